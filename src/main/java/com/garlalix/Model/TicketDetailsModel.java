package com.garlalix.Model;

/**
 * A support ticket as the ticket list shows it, parsed by Gson. retailer_name and retailer_email
 * are those of the user who raised it.
 */
public class TicketDetailsModel {
    private String ticket_id;
    private String title;
    private String description;
    private String service;
    private String complain;
    private String status;
    private String date;
    private String retailer_name;
    private String retailer_email;

    public String getTicket_id() {
        return ticket_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getService() {
        return service;
    }

    public String getComplain() {
        return complain;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getRetailer_name() {
        return retailer_name;
    }

    public String getRetailer_email() {
        return retailer_email;
    }
}
