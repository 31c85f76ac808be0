package com.garlalix.Model;

/**
 * One service's commission terms in the user's package, parsed by Gson.
 */
public class PackageModel {
    private String service;
    private String serviceProvider;
    private String commission;
    private String commissionType;

    public String getService() {
        return service;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public String getCommission() {
        return commission;
    }

    public String getCommissionType() {
        return commissionType;
    }
}
