/*
 * Pairs a label String with an int image value. The only constructor takes both in (name, image)
 * order, so Java supplies no no-argument constructor.
 */
package com.garlalix.Model;

public class HistoryItemModel {
    private String history_name;
    private int front_img;

    public HistoryItemModel(String history_name, int front_img){
        this.history_name = history_name;
        this.front_img = front_img;
    }

    public String getHistory_name() {
        return history_name;
    }

    public void setHistory_name(String history_name) {
        this.history_name = history_name;
    }

    public int getFront_img() {
        return front_img;
    }

    public void setFront_img(int front_img) {
        this.front_img = front_img;
    }
}
