/*
 * Mutable bean for one campaign with plain getters and setters; CampaignAdapter reads every field
 * except uuid to fill a row.
 */
package com.example.sparkfundapp.models;

/**
 * One crowdfunding campaign as the list screens parse it from the backend.
 */
public class Campaign {
    /**
     * Carries the campaign's identity; equality is not defined here, so two objects with the same
     * uuid are still distinct.
     */
    private String uuid;
    private String title;
    private String shortDescription;
    /**
     * Both amounts are plain doubles that CampaignAdapter formats as pesos.
     */
    private double goalAmount;
    private double currentAmount;
    private String featuredImage;
    /**
     * Stored independently of the two amounts: changing them does not update it, and the progress
     * bar shows this value directly.
     */
    private int progressPercentage;
    private String status;

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getShortDescription() { return shortDescription; }
    public void setShortDescription(String shortDescription) { this.shortDescription = shortDescription; }

    public double getGoalAmount() { return goalAmount; }
    public void setGoalAmount(double goalAmount) { this.goalAmount = goalAmount; }

    public double getCurrentAmount() { return currentAmount; }
    public void setCurrentAmount(double currentAmount) { this.currentAmount = currentAmount; }

    public String getFeaturedImage() { return featuredImage; }
    public void setFeaturedImage(String featuredImage) { this.featuredImage = featuredImage; }

    public int getProgressPercentage() { return progressPercentage; }
    public void setProgressPercentage(int progressPercentage) { this.progressPercentage = progressPercentage; }

    /** Only the owner's list sets it; null elsewhere. */
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
