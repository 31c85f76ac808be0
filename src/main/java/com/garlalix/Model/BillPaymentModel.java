/*
 * Pairs an int with a name for one item; the only constructor takes both, so there is no
 * no-argument way to build it.
 */
package com.garlalix.Model;

public class BillPaymentModel {
    private int item_img;
    private String Item_Name;

    public BillPaymentModel(int item_img, String Item_Name) {
        this.item_img = item_img;
        this.Item_Name = Item_Name;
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
