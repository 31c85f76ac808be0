/*
 * Pairs a history_name string with an int front_img; the constructor requires both values up
 * front, and the setters can replace either one later without any checks.
 */
package com.garlalix.Model;

public class OtherServiceModel {

    private String history_name;
    private int front_img;

    public OtherServiceModel(String history_name, int front_img) {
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
