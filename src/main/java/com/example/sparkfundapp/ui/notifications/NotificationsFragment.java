/*
 * Builds one list of the user's server notifications followed by up to three campaign
 * recommendations made on the device. Loading is chained: the notifications GET runs first, and
 * whatever it yields, possibly nothing, is passed into the campaigns GET. Only when that second
 * request ends is the list shown, so the progress bar stays until both have answered. Every list
 * request sends the stored bearer token when there is one, and is tagged so clearData and
 * onDestroyView can cancel it. Tapping an unread server notification sends a PUT to mark it read,
 * and a success flips its flag in the list the adapter shows.
 */
package com.example.sparkfundapp.ui.notifications;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.sparkfundapp.R;
import com.example.sparkfundapp.adapters.NotificationAdapter;
import com.example.sparkfundapp.models.Notification;
import com.example.sparkfundapp.utils.TokenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsFragment extends Fragment {

    private RecyclerView notificationsRecycler;
    private ProgressBar progressBar;
    private View emptyLayout;
    private NotificationAdapter adapter;
    /**
     * The same list object is handed to the adapter; showNotifications and clearData change its
     * contents in place and never replace it, so the adapter keeps seeing the current data.
     */
    private List<Notification> notificationList;
    /**
     * A new queue is made in each onCreateView and stopped in onDestroyView.
     */
    private RequestQueue requestQueue;

    private static final String TAG = "Notifications";

    private static final String URL_NOTIFICATIONS = "https://api.crowdfunding.example/api/notifications";
    /**
     * Read only to build recommendation entries; its answer is never stored as server
     * notifications.
     */
    private static final String URL_CAMPAIGNS = "https://api.crowdfunding.example/api/campaigns";

    private TokenManager tokenManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        // The queue and tokenManager must exist before loadAllNotifications, because getHeaders
        // reads tokenManager when the request is sent.
        requestQueue = Volley.newRequestQueue(requireContext());
        tokenManager = new TokenManager(requireContext());

        initializeViews(view);
        loadAllNotifications(); // Load both real and campaign notifications

        return view;
    }

    private void initializeViews(View view) {
        notificationsRecycler = view.findViewById(R.id.notifications_recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
        emptyLayout = view.findViewById(R.id.empty_notifications_layout);

        notificationList = new ArrayList<>();
        adapter = new NotificationAdapter(notificationList, new NotificationAdapter.OnNotificationClickListener() {
            @Override
            public void onNotificationClick(Notification notification) {
                Log.d(TAG, "Notification clicked: " + notification.getTitle());
                // Don't try to mark campaign notifications as read (they're generated locally)
                if (!notification.isRead() && !notification.getType().equals("campaign_recommendation")) {
                    markAsRead(notification.getUuid());
                }
            }

            // Long clicks are accepted but do nothing.
            @Override
            public void onNotificationLongClick(Notification notification) {
            }
        });

        notificationsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        notificationsRecycler.setAdapter(adapter);
    }

    // Load both real notifications AND campaign recommendations
    private void loadAllNotifications() {
        // The loading state holds until showNotifications or showEmpty runs at the end of the
        // campaign step.
        showLoading();

        // Try real notifications API first
        loadRealNotifications();
    }

    // Try to load real notifications
    private void loadRealNotifications() {
        Log.d(TAG, "Loading real notifications from: " + URL_NOTIFICATIONS);

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                URL_NOTIFICATIONS,
                null,
                response -> {
                    Log.d(TAG, "✅ Notifications API Success");
                    try {
                        // On success the call to the campaign step happens inside
                        // processRealNotifications, so this listener only triggers it itself on a
                        // parse error.
                        processRealNotifications(response);
                    } catch (JSONException e) {
                        // Errors on single items are caught inside processRealNotifications, so
                        // this catch gets the rest: a list key that is not an array, or an element
                        // that is not an object. The campaign step then starts with an empty list.
                        Log.e(TAG, "❌ Error processing notifications", e);
                        // If real notifications fail, still try campaigns
                        loadCampaignRecommendations();
                    }
                },
                error -> {
                    // Any network or HTTP failure still goes on to the campaign step, with no
                    // server entries.
                    Log.e(TAG, "❌ Notifications API Failed: " + error.getMessage());
                    // If real notifications fail, still try campaigns
                    loadCampaignRecommendations();
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read when the request is sent, not when it is built; with no token
                // stored, the request goes out without an Authorization header.
                String authToken = tokenManager.getToken();
                if (authToken != null) {
                    headers.put("Authorization", "Bearer " + authToken);
                }
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        request.setTag(TAG);
        requestQueue.add(request);
    }

    // Process real notifications
    private void processRealNotifications(JSONObject response) throws JSONException {
        List<Notification> realNotifications = new ArrayList<>();

        // Check all possible response formats
        JSONArray notificationsArray = null;
        // Keys are tried in this order, so {"data":[...],"items":[...]} uses "data"; if none is
        // present the list stays empty and only recommendations follow.
        if (response.has("notifications")) {
            notificationsArray = response.getJSONArray("notifications");
        } else if (response.has("data")) {
            notificationsArray = response.getJSONArray("data");
        } else if (response.has("items")) {
            notificationsArray = response.getJSONArray("items");
        }

        if (notificationsArray != null && notificationsArray.length() > 0) {
            for (int i = 0; i < notificationsArray.length(); i++) {
                // This call sits outside the per-item try, so an element that is not an object
                // throws to the caller, and entries parsed before it are dropped.
                JSONObject notifObj = notificationsArray.getJSONObject(i);

                Notification notification = new Notification();
                // A missing or mistyped required field skips only that entry, and its index is
                // logged.
                try {
                    notification.setId(notifObj.getInt("id"));
                    notification.setUuid(notifObj.getString("uuid"));
                    notification.setTitle(notifObj.getString("title"));
                    notification.setMessage(notifObj.getString("message"));
                    notification.setType(notifObj.getString("type"));
                    // Stored as a number: 1 marks the entry read, and 0 or any other number marks
                    // it unread.
                    notification.setRead(notifObj.getInt("is_read") == 1);

                    // Set optional fields
                    if (notifObj.has("action_url") && !notifObj.isNull("action_url")) {
                        notification.setActionUrl(notifObj.getString("action_url"));
                    }

                    if (notifObj.has("created_at") && !notifObj.isNull("created_at")) {
                        notification.setCreatedAt(notifObj.getString("created_at"));
                    }

                    realNotifications.add(notification);
                    Log.d(TAG, "✅ Added REAL notification: " + notification.getTitle());

                } catch (JSONException e) {
                    Log.e(TAG, "Error parsing notification at index " + i + ": " + e.getMessage());
                }
            }
        }

        // Add campaign recommendations
        loadCampaignRecommendations(realNotifications);
    }

    // Load campaign recommendations
    private void loadCampaignRecommendations() {
        // Used by the failure paths, which have no server entries to carry forward.
        loadCampaignRecommendations(new ArrayList<>());
    }

    /**
     * realNotifications is captured by both listeners, so the server entries reach the screen
     * whether this request succeeds or fails.
     */
    private void loadCampaignRecommendations(List<Notification> realNotifications) {
        Log.d(TAG, "Loading campaign recommendations from: " + URL_CAMPAIGNS);

        JsonObjectRequest campaignsRequest = new JsonObjectRequest(
                Request.Method.GET,
                URL_CAMPAIGNS,
                null,
                response -> {
                    Log.d(TAG, "✅ Campaigns API Success");
                    try {
                        processCampaignRecommendations(response, realNotifications);
                    } catch (JSONException e) {
                        Log.e(TAG, "❌ Error processing campaigns", e);
                        // A parse failure here still shows the server entries, without
                        // recommendations.
                        showNotifications(realNotifications); // Show real notifications anyway
                    }
                },
                error -> {
                    Log.e(TAG, "❌ Campaigns API Failed: " + error.getMessage());
                    showNotifications(realNotifications); // Show real notifications anyway
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                String authToken = tokenManager.getToken();
                if (authToken != null) {
                    headers.put("Authorization", "Bearer " + authToken);
                }
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        campaignsRequest.setTag(TAG);
        requestQueue.add(campaignsRequest);
    }

    // Process campaigns and create recommendations
    private void processCampaignRecommendations(JSONObject response, List<Notification> realNotifications) throws JSONException {
        // A copy is made so the list passed in is not changed.
        List<Notification> allNotifications = new ArrayList<>(realNotifications);

        // Starts empty, so an answer with neither "data" nor "campaigns" adds no recommendations;
        // "data" is preferred when both exist.
        JSONArray campaignsArray = new JSONArray();
        if (response.has("data")) {
            campaignsArray = response.getJSONArray("data");
        } else if (response.has("campaigns")) {
            campaignsArray = response.getJSONArray("campaigns");
        }

        Log.d(TAG, "Found " + campaignsArray.length() + " campaigns for recommendations");

        // Add top 3 campaigns as recommendations
        for (int i = 0; i < Math.min(3, campaignsArray.length()); i++) {
            JSONObject campaign = campaignsArray.getJSONObject(i);
            String campaignTitle = campaign.optString("title", "");

            if (!campaignTitle.isEmpty()) {
                Notification notification = createNotification(
                        "🔥 Recommended: " + campaignTitle,
                        "You might be interested in this campaign",
                        "campaign_recommendation",
                        campaign.optString("created_at", ""),
                        true
                );
                allNotifications.add(notification);
                Log.d(TAG, "✅ Added CAMPAIGN recommendation: " + campaignTitle);
            }
        }

        showNotifications(allNotifications);
    }

    private Notification createNotification(String title, String message, String type,
                                            String createdAt, boolean isRead) {
        Notification notification = new Notification();
        // The uuid set next is random for each entry, which is what the click path compares, not
        // this id.
        notification.setId((int) System.currentTimeMillis());
        notification.setUuid(java.util.UUID.randomUUID().toString());
        notification.setTitle(title);
        notification.setMessage(message);
        notification.setType(type);
        notification.setRead(isRead);
        notification.setActionUrl("");

        // Set created date
        if (createdAt != null && !createdAt.isEmpty()) {
            notification.setCreatedAt(createdAt);
        } else {
            // Set current date
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
            notification.setCreatedAt(sdf.format(new java.util.Date()));
        }

        return notification;
    }

    /**
     * Despite its name, the parameter holds the notification's uuid, which is both the URL path
     * segment and the value matched in the list.
     */
    private void markAsRead(String notificationId) {
        String token = tokenManager.getToken();
        // With no stored token nothing is sent and the entry stays unread.
        if (token == null) {
            return;
        }

        // A uuid of "abc" gives URL_NOTIFICATIONS followed by "/abc/read".
        String url = URL_NOTIFICATIONS + "/" + notificationId + "/read";

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.PUT,
                url,
                null,
                response -> {
                    try {
                        // Only a true "success" changes local state; a missing key throws, is
                        // logged, and leaves the entry unread.
                        if (response.getBoolean("success")) {
                            // Update local list
                            for (Notification notification : notificationList) {
                                // The first entry with a matching uuid is updated and the loop
                                // stops.
                                if (notification.getUuid().equals(notificationId)) {
                                    notification.setRead(true);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            Log.d(TAG, "Notification marked as read: " + notificationId);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing mark as read response: " + e.getMessage());
                    }
                },
                error -> {
                    Log.e(TAG, "Error marking notification as read: " + error.getMessage());
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // This request is added without the tag, so cancelAll(TAG) does not reach it; only
        // stopping the queue in onDestroyView halts it.
        requestQueue.add(request);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // The list and the empty view are both hidden while loading, so only the progress bar
        // shows.
        notificationsRecycler.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void showNotifications(List<Notification> notifications) {
        // The list is emptied and refilled in place, keeping the object the adapter was given.
        notificationList.clear();
        notificationList.addAll(notifications);
        adapter.notifyDataSetChanged();

        // An empty result goes to showEmpty, which also hides the progress bar.
        if (notifications.isEmpty()) {
            showEmpty();
        } else {
            notificationsRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            Log.d(TAG, "🎉 Displaying " + notifications.size() + " total notifications");
        }
    }

    private void showEmpty() {
        notificationsRecycler.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Empties the list, cancels tagged loads still pending and shows the empty state; it does not
     * start a new load.
     */
    public void clearData() {
        Log.d(TAG, "🔄 Clearing notifications fragment data");
        // The null checks let this run before onCreateView has set up the views, list, adapter and
        // queue.
        if (notificationList != null) {
            notificationList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
        // initializeViews sets the recycler, progress bar and empty view together, so a set
        // recycler means showEmpty can use all three.
        if (notificationsRecycler != null) {
            showEmpty();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            // Tagged loads are cancelled first so their listeners never touch the destroyed views;
            // the queue is then stopped, and the next onCreateView creates a new one.
            requestQueue.cancelAll(TAG);
            requestQueue.stop();
        }
    }
}
