package com.garlalix.Model;

/**
 * One operator tile of FastagRechargeAdapter: a name and an image file name under
 * Config.BASE_URL_IMAGE.
 */
public class FastTagRechargeModel {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
