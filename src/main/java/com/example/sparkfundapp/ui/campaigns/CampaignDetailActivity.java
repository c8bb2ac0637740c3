/*
 * Shows one campaign, identified by a UUID passed in the launching intent. It loads the campaign
 * JSON, fills the screen, then asks the server for the follow state and checks ownership. The
 * follow button posts to the server and redraws from the server's reply. The donate and edit
 * buttons open web-view screens with the same UUID. Every request goes through one Volley queue
 * and carries TAG, so onDestroy can cancel the ones still pending.
 */
package com.example.sparkfundapp.ui.campaigns;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.example.sparkfundapp.R;
import com.example.sparkfundapp.ui.donations.DonationWebViewActivity;
import com.example.sparkfundapp.utils.TokenManager;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignDetailActivity extends AppCompatActivity {
    /**
     * Used for log output and as the request tag that onDestroy cancels by.
     */
    private static final String TAG = "CampaignDetailActivity";
    private static final String CAMPAIGN_BASE_URL = "https://crowdfund.example/api/campaigns/";
    /**
     * The %s is filled with the campaign UUID through String.format.
     */
    private static final String FOLLOW_STATUS_URL = "https://crowdfund.example/api/campaigns/%s/follow-status";

    // UI Elements
    private ImageView campaignImage;
    private TextView campaignTitle, campaignDescription, campaignStory;
    private TextView raisedAmount, goalAmount, progressPercentage, donorsCount;
    private TextView organizerName, organizerLocation;
    private LinearProgressIndicator progressBar;
    private Button donateButton, followButton;

    // Management section
    private LinearLayout managementSection;
    private Button btnEditCampaign, btnManageUpdates;


    // Data
    private String campaignUUID;
    /**
     * Holds the last campaign response; the ownership check reads it after the screen has been
     * filled.
     */
    private JSONObject campaignData;
    private RequestQueue requestQueue;
    private TokenManager tokenManager;
    /**
     * Set only from a successful server reply, never flipped locally, so it follows the server's
     * answer.
     */
    private boolean isFollowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_detail);

        // Get campaign UUID from intent
        campaignUUID = getIntent().getStringExtra("CAMPAIGN_UUID");
        // Without a UUID, no URL can be built, so the screen closes before any view or request is
        // set up.
        if (campaignUUID == null) {
            Toast.makeText(this, "Campaign not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Views must be looked up before listeners are attached and before a response tries to
        // fill them.
        initializeViews();
        setupClickListeners();
        loadCampaignDetails();
    }

    private void initializeViews() {
        requestQueue = Volley.newRequestQueue(this);
        tokenManager = new TokenManager(this);

        // Campaign content
        campaignImage = findViewById(R.id.campaign_image);
        campaignTitle = findViewById(R.id.campaign_title);
        campaignDescription = findViewById(R.id.campaign_description);
        campaignStory = findViewById(R.id.campaign_story);

        // Progress section
        raisedAmount = findViewById(R.id.raised_amount);
        goalAmount = findViewById(R.id.goal_amount);
        progressPercentage = findViewById(R.id.progress_percentage);
        donorsCount = findViewById(R.id.donors_count);
        progressBar = findViewById(R.id.progress_bar);

        // Organizer info
        organizerName = findViewById(R.id.organizer_name);
        organizerLocation = findViewById(R.id.organizer_location);

        // Buttons
        donateButton = findViewById(R.id.donate_button);
        followButton = findViewById(R.id.follow_button);

        // Management section
        managementSection = findViewById(R.id.management_section);
        btnEditCampaign = findViewById(R.id.btn_edit_campaign);
        btnManageUpdates = findViewById(R.id.btn_manage_updates);

    }

    private void setupClickListeners() {
        donateButton.setOnClickListener(v -> openDonationWebView());
        followButton.setOnClickListener(v -> followCampaign());

        btnEditCampaign.setOnClickListener(v -> editCampaign());
        btnManageUpdates.setOnClickListener(v -> manageUpdates());

        findViewById(R.id.back_button).setOnClickListener(v -> finish());
    }

    /**
     * The campaign is fetched without an Authorization header, unlike the follow calls.
     */
    private void loadCampaignDetails() {
        String url = CAMPAIGN_BASE_URL + campaignUUID;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        campaignData = response;
                        // displayCampaignData throws on a missing required field. In that case the
                        // follow-status load and the ownership check below are skipped, and only
                        // the error toast appears.
                        displayCampaignData();
                        loadFollowStatus();
                        checkIfUserOwnsCampaign();                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing campaign data: " + e.getMessage());
                        Toast.makeText(this, "Error loading campaign", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    Log.e(TAG, "Error loading campaign: " + error.getMessage());
                    Toast.makeText(this, "Failed to load campaign", Toast.LENGTH_SHORT).show();
                });

        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * The section shows only when the user is logged in and the campaign's user.uuid matches the
     * stored user's uuid. A campaign with no user object throws here; the error is logged and the
     * section stays hidden.
     */
    private void checkIfUserOwnsCampaign() {
        try {
            if (campaignData != null && tokenManager.isLoggedIn()) {
                String campaignOwnerUUID = campaignData.getJSONObject("user").getString("uuid");
                JSONObject userData = tokenManager.getUserData();

                if (userData != null) {
                    String currentUserUUID = userData.getString("uuid");

                    // If current user is the campaign owner, show management options
                    if (campaignOwnerUUID.equals(currentUserUUID)) {
                        showManagementOptions();
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error checking campaign ownership: " + e.getMessage());
        }
    }


    private void showManagementOptions() {
        // runOnUiThread runs the change at once when already on the main thread, or posts it there
        // otherwise.
        runOnUiThread(() -> {
            managementSection.setVisibility(View.VISIBLE);
        });
    }

    private void loadFollowStatus() {
        // Without a token, the follow state can't be asked for, so the button shows plain Follow
        // and no request is sent.
        String token = tokenManager.getToken();
        if (token == null) {
            updateFollowButton(false);
            return;
        }

        String url = String.format(FOLLOW_STATUS_URL, campaignUUID);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // Only a successful parse changes isFollowing. On a parse or network
                        // error, the button shows Follow but the field keeps its earlier value.
                        isFollowing = response.getBoolean("is_following");
                        updateFollowButton(isFollowing);
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing follow status: " + e.getMessage());
                        updateFollowButton(false);
                    }
                },
                error -> {
                    Log.e(TAG, "Error loading follow status: " + error.getMessage());
                    updateFollowButton(false);
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * getString, getDouble and getInt throw when title, short_description, description,
     * current_amount, goal_amount, progress_percentage or donations_count is missing. The image,
     * user and location are checked first and are simply skipped when absent or null.
     */
    private void displayCampaignData() throws JSONException {
        // Basic info
        campaignTitle.setText(campaignData.getString("title"));
        campaignDescription.setText(campaignData.getString("short_description"));
        campaignStory.setText(campaignData.getString("description"));

        // Load image
        if (campaignData.has("featured_image") && !campaignData.isNull("featured_image")) {
            String imageUrl = campaignData.getString("featured_image");
            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder_image)
                    .into(campaignImage);
        }

        // Progress data
        double currentAmount = campaignData.getDouble("current_amount");
        double goal = campaignData.getDouble("goal_amount");
        // The percentage comes from the server rather than from current_amount / goal, so the bar
        // and label show exactly what the server reports.
        int percentage = campaignData.getInt("progress_percentage");

        // Format currency
        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(new Locale("fil", "PH"));
        raisedAmount.setText(currencyFormatter.format(currentAmount));
        goalAmount.setText(currencyFormatter.format(goal));
        // %% gives a literal percent sign; for example, 45 becomes "45%".
        progressPercentage.setText(String.format("%d%%", percentage));
        // The indicator's default range is 0 to 100, so the raw percentage is used directly as
        // progress.
        progressBar.setProgress(percentage);

        // Donor count
        int donations = campaignData.getInt("donations_count");
        // The label calls these donors, but the count read is donations_count, so it is the number
        // of donations.
        donorsCount.setText(String.format("%d donors", donations));

        // Organizer info
        if (campaignData.has("user") && !campaignData.isNull("user")) {
            JSONObject user = campaignData.getJSONObject("user");
            organizerName.setText(user.getString("name"));

            if (user.has("location") && !user.isNull("location")) {
                organizerLocation.setText(user.getString("location"));
            }
        }
    }

    private void openDonationWebView() {
        Intent intent = new Intent(this, DonationWebViewActivity.class);
        intent.putExtra("CAMPAIGN_UUID", campaignUUID);
        // The title is taken from the TextView, so before the campaign loads it passes whatever
        // text the layout started with.
        intent.putExtra("CAMPAIGN_TITLE", campaignTitle.getText().toString());
        startActivity(intent);
    }

    /**
     * One POST to the follow endpoint is used whether the user is following or not. The reply's
     * is_following gives the new state, so repeated taps toggle it on the server.
     */
    private void followCampaign() {
        String token = tokenManager.getToken();
        if (token == null) {
            Toast.makeText(this, "Please login to follow campaigns", Toast.LENGTH_SHORT).show();
            return;
        }

        // The URL looks like CAMPAIGN_BASE_URL + uuid + "/follow", for example
        // .../campaigns/abc/follow.
        String url = CAMPAIGN_BASE_URL + campaignUUID + "/follow";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null,
                response -> {
                    try {
                        boolean nowFollowing = response.getBoolean("is_following");
                        // getString throws when message is missing. The state update and toast are
                        // then both skipped, even if is_following was read.
                        String message = response.getString("message");

                        isFollowing = nowFollowing;
                        updateFollowButton(isFollowing);
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing follow response: " + e.getMessage());
                    }
                },
                error -> {
                    Log.e(TAG, "Error following campaign: " + error.getMessage());
                    Toast.makeText(this, "Failed to follow campaign", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * The followed style uses white text on the primary color; the unfollowed style inverts this
     * to black text on white.
     */
    private void updateFollowButton(boolean following) {
        runOnUiThread(() -> {
            if (following) {
                followButton.setText("Following \ud83e\udef6\ud83c\udffb");
                followButton.setTextColor(getColor(R.color.white));
                followButton.setBackgroundColor(getColor(R.color.primaryColor));
            } else {
                followButton.setText("Follow");
                followButton.setBackgroundColor(getColor(R.color.white));
                followButton.setTextColor(getColor(R.color.black));
            }
        });
    }

    private void editCampaign() {
        // Open the web-based campaign editor
        try {
            // Edit mode reuses the campaign-creation web view, passing the flag and the UUID as
            // extras.
            Intent intent = new Intent(this, CreateCampaignWebViewActivity.class);
            intent.putExtra("EDIT_MODE", true);
            intent.putExtra("CAMPAIGN_UUID", campaignUUID);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Edit feature not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void manageUpdates() {

        Toast.makeText(this, "Updates management coming soon", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A response still on its way never reaches the destroyed screen.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
            // After stop(), the queue's dispatcher threads end. The queue is built once per
            // activity in initializeViews, so it is never reused.
            requestQueue.stop();
        }
    }
}
