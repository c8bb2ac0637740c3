/*
 * Mutable bean shared by backend notifications and on-device recommendations; the adapter reads
 * title, message, createdAt and read to draw a row.
 */
package com.example.sparkfundapp.models;

/**
 * A notification from the backend, or a campaign recommendation made on the device.
 */
public class Notification {
    private int id;
    private String uuid;
    private String title;
    private String message;
    private String type;
    /**
     * False shows the unread dot in the list, and a new instance starts unread because the default
     * is false.
     */
    private boolean read;
    private String actionUrl;
    /**
     * Kept as display text; it is not parsed here.
     */
    private String createdAt;

    public void setId(int id) { this.id = id; }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }

    public void setActionUrl(String actionUrl) { this.actionUrl = actionUrl; }

    public String getCreatedAt() { return createdAt; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
}
