package com.garlalix.Model;

/**
 * A bill category of BBPS route 2 ("category" of bbpsCategory2), shown by name in BBPS2.
 */
public class BBPSCategory2Model {
    private String name;

    public String getName() {
        return name;
    }
}
