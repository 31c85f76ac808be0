/*
 * Pairs an int image value with a name String, set through the only constructor in (image, name)
 * order, the reverse of HistoryItemModel; there is no no-argument constructor.
 */
package com.garlalix.Model;

public class InsuranceItemModel {

    private int item_img;
    private String Item_Name;


    public InsuranceItemModel(int item_img, String item_Name){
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
