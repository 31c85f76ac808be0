/*
 * Has the same shape as ItemModel: an int image value and a name String passed to the sole
 * constructor in that order, then read and replaced through accessors.
 */
package com.garlalix.Model;

public class ItemFinancialModel {


    private int item_img;
    private String Item_Name;

    public ItemFinancialModel(int item_img, String item_Name){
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
