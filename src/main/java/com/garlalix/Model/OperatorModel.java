package com.garlalix.Model;

/**
 * An operator in a filter spinner, parsed by Gson from the server's list.
 */
public class OperatorModel {
    private String operator_name;

    public String getOperator_name() {
        return operator_name;
    }
}
