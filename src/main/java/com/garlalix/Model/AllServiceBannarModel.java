package com.garlalix.Model;

/**
 * One offer banner: the image file name under Config.BASE_URL_IMAGE_BANNER.
 */
public class AllServiceBannarModel {
    private String banner;

    public String getBanner() {
        return banner;
    }
}
