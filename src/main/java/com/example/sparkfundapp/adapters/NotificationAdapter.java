/*
 * Binds each Notification to an item_notification row and sends a plain tap and a long press to
 * separate callbacks, each with the bound notification. The adapter has no refill method, so
 * whoever owns the list changes it and calls notify itself.
 */
package com.example.sparkfundapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sparkfundapp.R;
import com.example.sparkfundapp.models.Notification;

import java.util.List;

/**
 * Rows of title, message and date, with a dot on unread ones. Shows the very list it was given.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /**
     * Implemented by the screen that owns the list; both methods receive the notification bound to
     * the touched row at bind time.
     */
    public interface OnNotificationClickListener {
        void onNotificationClick(Notification notification);

        void onNotificationLongClick(Notification notification);
    }

    private final List<Notification> notifications;
    private final OnNotificationClickListener listener;

    public NotificationAdapter(List<Notification> notifications, OnNotificationClickListener listener) {
        this.notifications = notifications;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        holder.title.setText(notification.getTitle());
        holder.message.setText(notification.getMessage());
        holder.date.setText(notification.getCreatedAt());
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up the
        // same.
        holder.unread.setVisibility(notification.isRead() ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> listener.onNotificationClick(notification));
        // Returning true consumes the long press, so the plain-tap callback does not also fire.
        holder.itemView.setOnLongClickListener(v -> {
            listener.onNotificationLongClick(notification);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Views are found once per inflated row and reused on every rebind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, message, date;
        final View unread;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.notification_title);
            message = itemView.findViewById(R.id.notification_message);
            date = itemView.findViewById(R.id.notification_date);
            unread = itemView.findViewById(R.id.unread_indicator);
        }
    }
}
