/*
 * Mutable bean for one donation, which DonationAdapter reads field by field.
 */
package com.example.sparkfundapp.models;

/**
 * One of the signed-in user's donations. A Donation with no fields set is a loading placeholder.
 */
public class Donation {
    private String id;
    /**
     * A double, formatted in pesos only when id is set.
     */
    private double amount;
    /**
     * Status and createdAt are strings shown verbatim, with no parsing here.
     */
    private String status;
    private String createdAt;
    private String campaignName;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getCreatedAt() { return createdAt; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }

    public String getCampaignName() { return campaignName; }
    public void setCampaignName(String campaignName) { this.campaignName = campaignName; }
}
