package com.garlalix.Model;

/**
 * A plan-category tab; its title is also the category sent for the plans.
 */
public class Tab_Model {
    private final String tabTitle;

    public Tab_Model(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public String getTabTitle() {
        return tabTitle;
    }
}
