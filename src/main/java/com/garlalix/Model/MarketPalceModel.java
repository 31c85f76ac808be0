/*
 * Stores an int image value and a name. The unqualified Item_Name = item_Name assignments reach
 * the field because Java names are case-sensitive.
 */
package com.garlalix.Model;

public class MarketPalceModel {
    private int item_img;
    private String Item_Name;

    public MarketPalceModel(int item_img, String item_Name) {
        this.item_img = item_img;
        Item_Name = item_Name;
    }

    public int getItem_img() {
        return item_img;
    }

    public void setItem_img(int item_img) {
        this.item_img = item_img;
    }

    public String getItem_Name() {
        return Item_Name;
    }

    public void setItem_Name(String item_Name) {
        Item_Name = item_Name;
    }
}
