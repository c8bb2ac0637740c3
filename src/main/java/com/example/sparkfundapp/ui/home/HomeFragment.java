/*
 * Shows the home screen: a welcome line from the user's profile, three platform statistics, a
 * horizontal list of featured campaigns and quick-action cards. onCreateView binds the views, then
 * starts three independent Volley GET requests whose callbacks fill the UI on success or fall back
 * to placeholder text. The campaign list auto-scrolls through a Handler chain gated by
 * isAutoScrolling and currentPage, which the touch listener, the scroll listener and the lifecycle
 * methods share. Every request carries TAG so onDestroyView can cancel them. TokenManager's login
 * and role flags decide which cards and dialogs appear.
 */
package com.example.sparkfundapp.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.sparkfundapp.MainActivity;
import com.example.sparkfundapp.R;
import com.example.sparkfundapp.adapters.CampaignAdapter;
import com.example.sparkfundapp.models.Campaign;
import com.example.sparkfundapp.ui.campaigns.CreateCampaignWebViewActivity;
import com.example.sparkfundapp.utils.TokenManager;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    private static final String FEATURED_CAMPAIGNS_URL = "https://backend.example/api/campaigns/featured";
    private static final String STATS_URL = "https://backend.example/api/statistics";
    private static final String PROFILE_URL = "https://backend.example/api/profile";
    /**
     * Passed to startActivityForResult and matched again in onActivityResult to recognise the
     * campaign-creator result.
     */
    private static final int REQUEST_CREATE_CAMPAIGN = 1001;

    private TextView tvWelcome,
            tvEmailStatus,
            tvCampaignsCount,
            tvDonationsCount,
            tvImpactCount;

    private LinearLayout verificationSection;
    private LinearLayout shimmerLoadingLayout;
    private LinearLayout mainContentLayout;
    private MaterialButton btnResendVerification;
    private View exploreCard, createCard, donationsCard, profileCard;
    private RecyclerView campaignsRecyclerView;
    private TextView seeAllText;

    // Handler for auto-scrolling
    private Handler autoScrollHandler;
    private Runnable autoScrollRunnable;
    /**
     * A touch release waits twice this value, 6000 ms, before trying to restart.
     */
    private static final long AUTO_SCROLL_DELAY = 3000; // 3 seconds
    /**
     * Index of the campaign the auto-scroll last moved to. The scroll listener also reads it to
     * check that this item ended up centered.
     */
    private int currentPage = 0;
    /**
     * True while an auto-scroll chain is scheduled. startAutoScroll checks it to avoid posting a
     * second chain, and the runnable checks it to end the chain.
     */
    private boolean isAutoScrolling = false;

    private CampaignAdapter campaignAdapter;
    private List<Campaign> campaignList;
    private RequestQueue requestQueue;
    private TokenManager tokenManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Initialize Volley RequestQueue
        requestQueue = Volley.newRequestQueue(requireContext());
        tokenManager = new TokenManager(requireContext());

        // Order matters: views must be bound before setupAutoScroll and setupRecyclerView attach
        // listeners to campaignsRecyclerView. setupRecyclerView must create campaignList before
        // any load callback or auto-scroll reads it.
        initializeViews(view);
        setupAutoScroll();
        setupRecyclerView();
        loadUserData();
        loadPlatformStats();
        loadFeaturedCampaigns();
        setupClickListeners();
        updateButtonVisibility();

        return view;
    }

    private void initializeViews(View view) {
        tvWelcome = view.findViewById(R.id.tv_welcome);
        tvEmailStatus = view.findViewById(R.id.tv_email_status);
        verificationSection = view.findViewById(R.id.verification_section);
        btnResendVerification = view.findViewById(R.id.btn_resend_verification);

        exploreCard = view.findViewById(R.id.explore_card);
        createCard = view.findViewById(R.id.create_card);
        donationsCard = view.findViewById(R.id.donations_card);
        profileCard = view.findViewById(R.id.profile_card);

        seeAllText = view.findViewById(R.id.tv_see_all);

        tvCampaignsCount = view.findViewById(R.id.tv_campaigns_count);
        tvDonationsCount = view.findViewById(R.id.tv_donations_count);
        tvImpactCount = view.findViewById(R.id.tv_impact_count);

        shimmerLoadingLayout = view.findViewById(R.id.shimmer_loading_layout);
        mainContentLayout = view.findViewById(R.id.main_content_layout);

        campaignsRecyclerView = view.findViewById(R.id.campaigns_recycler);
    }

    private void setupAutoScroll() {
        // The no-argument Handler uses the looper of the calling thread, the main thread here, so
        // every posted runnable runs on the UI thread and may touch views.
        autoScrollHandler = new Handler();
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // When isAutoScrolling has been cleared or the list holds fewer than two items,
                // the runnable returns without reposting, which ends the chain.
                if (campaignList != null && campaignList.size() > 1 && isAutoScrolling) {
                    // Move to next campaign
                    currentPage++;
                    // Wraps around. With 3 campaigns the positions go 0, 1, 2, 0, and so on.
                    if (currentPage >= campaignList.size()) {
                        currentPage = 0;
                    }

                    Log.d(TAG, "Auto-scrolling to position: " + currentPage);
                    campaignsRecyclerView.smoothScrollToPosition(currentPage);

                    // Schedule next scroll
                    autoScrollHandler.postDelayed(this, AUTO_SCROLL_DELAY);
                }
            }
        };

        // Pause auto-scroll when user touches the RecyclerView
        campaignsRecyclerView.setOnTouchListener((v, event) -> {
            // A press or drag halts the chain at once. A release or cancel queues a restart that
            // only takes effect if the list still holds more than one item and no chain is already
            // running.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopAutoScroll();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Restart auto-scroll after user stops touching (with delay)
                    autoScrollHandler.postDelayed(() -> {
                        if (campaignList != null && campaignList.size() > 1) {
                            startAutoScroll();
                        }
                    }, AUTO_SCROLL_DELAY * 2);
                    break;
                case MotionEvent.ACTION_MOVE:
                    stopAutoScroll();
                    break;
            }
            // Returning false lets the RecyclerView still receive the gesture, so the user can
            // drag the list normally.
            return false; // Don't consume the event
        });
    }

    /**
     * The first move happens AUTO_SCROLL_DELAY after this call, not immediately. Repeated calls
     * while a chain is running do nothing.
     */
    public void startAutoScroll() {
        if (campaignList != null && campaignList.size() > 1 && !isAutoScrolling) {
            isAutoScrolling = true;
            Log.d(TAG, "Starting auto-scroll with " + campaignList.size() + " campaigns");
            autoScrollHandler.postDelayed(autoScrollRunnable, AUTO_SCROLL_DELAY);
        }
    }

    /**
     * Only removes autoScrollRunnable. Delayed restarts posted by the touch listener or after
     * loading remain queued until onPause clears the whole handler.
     */
    public void stopAutoScroll() {
        if (isAutoScrolling) {
            Log.d(TAG, "Stopping auto-scroll");
            isAutoScrolling = false;
            if (autoScrollHandler != null && autoScrollRunnable != null) {
                autoScrollHandler.removeCallbacks(autoScrollRunnable);
            }
        }
    }


    /**
     * Only a logged-in, verified campaign owner sees the create card. Logged-out users, unverified
     * owners and donors all get GONE. The same order of checks is used in
     * navigateToCreateCampaign.
     */
    private void updateButtonVisibility() {
        if (!tokenManager.isLoggedIn()) {
            // User is not logged in - hide create card
            createCard.setVisibility(View.GONE);
            return;
        }

        if (tokenManager.isVerifiedCampaignOwner()) {
            // Verified campaign owner - show create card
            createCard.setVisibility(View.VISIBLE);
        } else if (tokenManager.isCampaignOwner()) {
            // Unverified campaign owner - hide create card
            createCard.setVisibility(View.GONE);
        } else {
            // Donor - hide create card
            createCard.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        campaignList = new ArrayList<>();
        // The adapter is built over campaignList, and each item tap is routed to
        // onCampaignClicked.
        campaignAdapter = new CampaignAdapter(campaignList, this::onCampaignClicked);

        // Horizontal and not reversed, so position 0 is at the left and auto-scroll moves
        // rightward until it wraps.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        campaignsRecyclerView.setLayoutManager(layoutManager);
        campaignsRecyclerView.setAdapter(campaignAdapter);

        // Re-center the current item once scrolling settles
        campaignsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only acts after motion stops and only during auto-scroll, so a list the user has
                // dragged is left where it stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isAutoScrolling) {
                        // Check whether the current item is still centered
                        View snappedView = layoutManager.findViewByPosition(currentPage);
                        if (snappedView != null) {
                            int itemWidth = snappedView.getWidth();
                            int center = campaignsRecyclerView.getWidth() / 2;
                            // This is the item's horizontal midpoint. Example: an 800 px wide list
                            // and a 600 px item at x = 150 give a midpoint of 450 against a center
                            // of 400.
                            int itemCenter = (int) (snappedView.getX() + itemWidth / 2);
                            // Tolerates an offset of up to a quarter of the item width. In the
                            // example above the offset is 50 and the limit is 150, so no
                            // corrective scroll is issued.
                            if (Math.abs(itemCenter - center) > itemWidth / 4) {
                                // Item is not centered, snap to it
                                campaignsRecyclerView.smoothScrollToPosition(currentPage);
                            }
                        }
                    }
                }
            }
        });
    }

    private void setupClickListeners() {
        btnResendVerification.setOnClickListener(v -> resendVerificationEmail());

        exploreCard.setOnClickListener(v -> navigateToCampaigns());
        createCard.setOnClickListener(v -> navigateToCreateCampaign());
        donationsCard.setOnClickListener(v -> navigateToDonations());
        profileCard.setOnClickListener(v -> navigateToProfile());

        seeAllText.setOnClickListener(v -> navigateToCampaigns());
    }

    /**
     * Quick actions navigate only when the host is MainActivity. Any exception thrown during
     * navigation is logged rather than propagated.
     */
    private void navigateToDonations() {
        try {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).navigateFromQuickAction(R.id.nav_donations);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error navigating to donations: " + e.getMessage());
        }
    }

    private void navigateToProfile() {
        try {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).navigateFromQuickAction(R.id.nav_profile);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error navigating to profile: " + e.getMessage());
        }
    }

    /**
     * Without a stored token, placeholder text is shown and no request is sent. Otherwise the
     * token is sent as a Bearer header, and the response fills the welcome text and decides
     * whether the verification banner appears.
     */
    private void loadUserData() {
        // Get the token from TokenManager
        String token = tokenManager.getToken();

        if (token == null) {
            tvWelcome.setText("Welcome!");
            tvEmailStatus.setText("Please login to see your data");
            return;
        }

        // Make API request to get user profile
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, PROFILE_URL, null,
                response -> {
                    try {
                        // Handle different response structures
                        JSONObject user;

                        // A "user" object takes precedence over "data". A response with neither
                        // goes to the catch block below.
                        if (response.has("user")) {
                            // If response has "user" object
                            user = response.getJSONObject("user");
                        } else if (response.has("data")) {
                            user = response.getJSONObject("data");
                        } else {
                            throw new JSONException("No user data found in response");
                        }

                        // Get user information with fallbacks
                        String name = user.optString("name", "");
                        String email = user.optString("email", "");

                        // Fallback example: name "" with first_name "Ana" and last_name "" gives
                        // "Ana " trimmed to "Ana". When both parts are empty the trimmed result is
                        // "", so "User" is used.
                        if (name.isEmpty()) {
                            String firstName = user.optString("first_name", "");
                            String lastName = user.optString("last_name", "");
                            name = (firstName + " " + lastName).trim();
                            if (name.isEmpty()) {
                                name = "User";
                            }
                        }

                        // isNull is true both when the key is absent and when it holds JSON null,
                        // so either case counts as unverified.
                        boolean isEmailVerified = !user.isNull("email_verified_at");

                        tvWelcome.setText("Welcome, " + name + "!");
                        tvEmailStatus.setText("Logged in as: " + email);

                        // Verification logic
                        if (tokenManager.isCampaignOwner() && !tokenManager.isVerifiedCampaignOwner()) {
                            // Show verification pending for unverified campaign owners
                            verificationSection.setVisibility(View.VISIBLE);
                            // The pending-owner message takes precedence over the email check. In
                            // the email branch below, the banner shows whatever title and message
                            // it already holds.
                            TextView verificationTitle = verificationSection.findViewById(R.id.verification_title);
                            TextView verificationMessage = verificationSection.findViewById(R.id.verification_message);
                            verificationTitle.setText("Campaign Owner Verification Pending");
                            verificationMessage.setText("Your campaign owner account is pending verification. You'll be able to create campaigns once approved.");
                        } else if (!isEmailVerified) {
                            // Show email verification for unverified emails
                            verificationSection.setVisibility(View.VISIBLE);
                        } else {
                            verificationSection.setVisibility(View.GONE);
                        }

                        // Applied again after the profile arrives, so the create card reflects the
                        // TokenManager role flags at that point.
                        updateButtonVisibility();

                    } catch (JSONException e) {
                        // A malformed body leaves the banner and card visibility as they were and
                        // only changes the two text lines.
                        Log.e(TAG, "Error parsing profile: " + e.getMessage());
                        tvWelcome.setText("Welcome!");
                        tvEmailStatus.setText("Error loading profile data");
                    }
                },
                error -> {
                    Log.e(TAG, "Error loading profile: " + error.getMessage());
                    tvWelcome.setText("Welcome!");
                    tvEmailStatus.setText("Error loading user data");
                }) {
            // Builds the headers for this request only, using the token captured when loadUserData
            // ran.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        // The tag lets onDestroyView cancel this request along with the other two loads.
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * The shimmer stays up until one of the three outcomes calls updateStatsUI or setDefaultStats,
     * and both of those hide it.
     */
    private void loadPlatformStats() {
        // Show shimmer and hide main content
        shimmerLoadingLayout.setVisibility(View.VISIBLE);
        mainContentLayout.setVisibility(View.GONE);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, STATS_URL, null,
                response -> {
                    try {
                        // getBoolean throws when "success" is missing or not boolean-like, which
                        // also leads to the default stats.
                        if (response.getBoolean("success")) {
                            JSONObject data = response.getJSONObject("data");
                            updateStatsUI(data);
                        } else {
                            setDefaultStats();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing stats: " + e.getMessage());
                        setDefaultStats();
                    }
                },
                error -> {
                    Log.e(TAG, "Error loading stats: " + error.getMessage());
                    setDefaultStats();
                });

        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * Visibility is switched before parsing. If any of the three keys is missing, getInt or
     * getDouble throws, and the caller's catch resets all counts to defaults.
     */
    private void updateStatsUI(JSONObject data) throws JSONException {
        // Hide shimmer and show real content
        shimmerLoadingLayout.setVisibility(View.GONE);
        mainContentLayout.setVisibility(View.VISIBLE);

        int totalCampaigns = data.getInt("total_campaigns");
        double totalDonations = data.getDouble("total_raised");
        int totalDonors = data.getInt("total_donors");

        // Update UI with real data
        tvCampaignsCount.setText(String.valueOf(totalCampaigns));
        tvDonationsCount.setText(String.valueOf(totalDonors)); // Shows the donors count
        // total_raised goes through formatCurrency. The other two counts are shown as plain
        // integers.
        tvImpactCount.setText(formatCurrency(totalDonations));
    }

    /**
     * Used for a failed request, a false success flag and unparseable data alike, so the screen is
     * never left showing only the shimmer.
     */
    private void setDefaultStats() {
        // Hide shimmer and show main content even on error
        shimmerLoadingLayout.setVisibility(View.GONE);
        mainContentLayout.setVisibility(View.VISIBLE);

        tvCampaignsCount.setText("0");
        tvDonationsCount.setText("0");
        tvImpactCount.setText("₱0");
    }

    /**
     * The endpoint must return a top-level JSON array, since JsonArrayRequest parses the body as
     * one. A parse or network failure hands the adapter an empty list.
     */
    private void loadFeaturedCampaigns() {
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, FEATURED_CAMPAIGNS_URL, null,
                response -> {
                    try {
                        Log.d(TAG, "Campaigns API Response: " + response.toString());

                        List<Campaign> campaigns = parseCampaignsFromArray(response);

                        // Update adapter
                        campaignAdapter.updateData(campaigns);

                        Log.d(TAG, "Successfully loaded " + campaigns.size() + " campaigns");

                        // Start auto-scroll after data is loaded
                        if (campaigns.size() > 1) {
                            // Small delay to ensure RecyclerView is ready
                            autoScrollHandler.postDelayed(() -> {
                                // startAutoScroll checks its own conditions again, so this delayed
                                // call does nothing if a chain is already running.
                                startAutoScroll();
                            }, 500);
                        }

                    } catch (JSONException e) {
                        Log.e(TAG, "Error parsing campaigns: " + e.getMessage());
                        campaignAdapter.updateData(new ArrayList<>());
                    }
                },
                error -> {
                    Log.e(TAG, "Error loading campaigns: " + error.getMessage());
                    // networkResponse is only present when the server actually answered. For
                    // failures with no response, only the message is logged.
                    if (error.networkResponse != null) {
                        Log.e(TAG, "Network response code: " + error.networkResponse.statusCode);
                        Log.e(TAG, "Response data: " + new String(error.networkResponse.data));
                    }
                    campaignAdapter.updateData(new ArrayList<>());
                });

        // Add request to queue
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * Every element must parse: one bad campaign throws and the caller discards the whole batch.
     */
    private List<Campaign> parseCampaignsFromArray(JSONArray campaignsArray) throws JSONException {
        List<Campaign> campaigns = new ArrayList<>();

        for (int i = 0; i < campaignsArray.length(); i++) {
            JSONObject campaignJson = campaignsArray.getJSONObject(i);
            Campaign campaign = createCampaignFromJson(campaignJson);
            campaigns.add(campaign);
        }
        return campaigns;
    }

    /**
     * Accepts an object wrapper: the array under "data", then under "campaigns", and failing both
     * the first array-valued key the iterator yields. An object with no array gives an empty list.
     */
    private List<Campaign> parseCampaigns(JSONObject response) throws JSONException {
        List<Campaign> campaigns = new ArrayList<>();

        // Try different possible key names for the data array
        JSONArray dataArray = null;

        if (response.has("data")) {
            dataArray = response.getJSONArray("data");
        } else if (response.has("campaigns")) {
            dataArray = response.getJSONArray("campaigns");
        } else {
            // If no standard key, try to find the first array in the response
            dataArray = findFirstJSONArray(response);
        }

        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject campaignJson = dataArray.getJSONObject(i);
                Campaign campaign = createCampaignFromJson(campaignJson);
                campaigns.add(campaign);
            }
        }

        return campaigns;
    }

    /**
     * Only top-level values are checked. Arrays nested inside child objects are not searched.
     */
    private JSONArray findFirstJSONArray(JSONObject jsonObject) throws JSONException {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        }
        return new JSONArray(); // Return empty array if none found
    }

    /**
     * uuid, title and goal_amount are required and throw when missing. short_description and
     * featured_image default to "".
     */
    private Campaign createCampaignFromJson(JSONObject campaignJson) throws JSONException {
        Campaign campaign = new Campaign();

        campaign.setUuid(campaignJson.getString("uuid"));
        campaign.setTitle(campaignJson.getString("title"));
        campaign.setShortDescription(campaignJson.optString("short_description", ""));
        campaign.setGoalAmount(campaignJson.getDouble("goal_amount"));

        // Handle current_amount which might be String or double
        double currentAmount = 0;
        // A string such as "2500.50" is parsed with Double.parseDouble, and a number is read
        // directly. When the key is absent the amount stays 0.
        if (campaignJson.has("current_amount")) {
            Object amountObj = campaignJson.get("current_amount");
            if (amountObj instanceof String) {
                currentAmount = Double.parseDouble((String) amountObj);
            } else {
                currentAmount = campaignJson.getDouble("current_amount");
            }
        }
        campaign.setCurrentAmount(currentAmount);

        campaign.setFeaturedImage(campaignJson.optString("featured_image", ""));

        // Calculate progress
        int progress = (int) ((campaign.getCurrentAmount() / campaign.getGoalAmount()) * 100);
        // Progress truncates toward zero and is not capped. For example, 2500 of 10000 gives 25, 1
        // of 3 gives 33, and 15000 of 10000 gives 150.
        campaign.setProgressPercentage(progress);

        return campaign;
    }

    /**
     * Thresholds are checked largest first. For example, 2400000 gives "₱2.4M", 15300 gives
     * "₱15.3K" and 850 gives "₱850". String.format uses the device's default locale, so the
     * decimal separator follows it.
     */
    private String formatCurrency(double amount) {
        if (amount >= 1000000) {
            return "₱" + String.format("%.1fM", amount / 1000000);
        } else if (amount >= 1000) {
            return "₱" + String.format("%.1fK", amount / 1000);
        } else {
            return "₱" + String.format("%.0f", amount);
        }
    }

    // Action methods
    private void resendVerificationEmail() {
        Log.d(TAG, "Resend verification email clicked");
    }

    /**
     * Shared by the explore card and the "see all" link.
     */
    private void navigateToCampaigns() {
        try {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).navigateFromQuickAction(R.id.nav_campaigns);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error navigating to campaigns: " + e.getMessage());
        }
    }

    /**
     * Mirrors the role checks of updateButtonVisibility, so anyone who reaches this without being
     * a verified owner gets an explanatory dialog instead of the editor.
     */
    private void navigateToCreateCampaign() {
        Log.d(TAG, "Create campaign clicked");

        if (!tokenManager.isLoggedIn()) {
            // Show login prompt
            showLoginPrompt();

        } else if (tokenManager.isVerifiedCampaignOwner()) {
            // User is verified campaign owner - open in-app browser
            if (getActivity() instanceof MainActivity) {
                try {
                    Intent intent = new Intent(getActivity(), CreateCampaignWebViewActivity.class);
                    // The result comes back through onActivityResult under
                    // REQUEST_CREATE_CAMPAIGN.
                    startActivityForResult(intent, REQUEST_CREATE_CAMPAIGN);
                } catch (Exception e) {
                    Log.e(TAG, "Error launching create campaign: " + e.getMessage());
                    Toast.makeText(requireContext(), "Error opening campaign creator", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (tokenManager.isCampaignOwner()) {
            // User is campaign owner but not verified
            showVerificationPendingDialog();
        } else {
            // User is logged in but not a campaign owner (donor)
            showDonorRestrictionDialog();
        }
    }

    private void showLoginPrompt() {
        new AlertDialog.Builder(requireContext())
                .setTitle("Login Required")
                .setMessage("You need to log in to create a campaign.")
                .setPositiveButton("Login", (dialog, which) -> {
                    // Navigate to login screen
                    try {
                        // The NavController is looked up from this fragment's view, so the login
                        // destination must exist in that navigation graph.
                        NavController navController = Navigation.findNavController(requireView());
                        navController.navigate(R.id.nav_login);
                    } catch (Exception e) {
                        Log.e(TAG, "Error navigating to login: " + e.getMessage());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Informational only. OK just dismisses and nothing else changes.
     */
    private void showVerificationPendingDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle("Verification Pending")
                .setMessage("Your campaign owner account is pending verification. You'll be able to create campaigns once your account is approved by our team. This process usually takes 1-2 business days.")
                .setPositiveButton("OK", null)
                .show();
    }

    private void showDonorRestrictionDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle("Campaign Creation Restricted")
                .setMessage("This feature is available only for verified campaign owners. If you'd like to create campaigns, please register as a campaign owner.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Performs the same launch as the verified-owner branch of navigateToCreateCampaign, adding a
     * log line before and after.
     */
    private void launchCreateCampaignActivity() {
        try {
            Log.d(TAG, "Launching CreateCampaignWebViewActivity");
            Intent intent = new Intent(getActivity(), CreateCampaignWebViewActivity.class);
            startActivityForResult(intent, REQUEST_CREATE_CAMPAIGN);
            Log.d(TAG, "Activity launched successfully");
        } catch (Exception e) {
            Log.e(TAG, "Error launching create campaign: " + e.getMessage());
            Toast.makeText(requireContext(), "Error opening campaign creator", Toast.LENGTH_SHORT).show();
        }
    }

    private void onCampaignClicked(Campaign campaign) {
        Log.d(TAG, "Campaign clicked: " + campaign.getTitle());
    }

    @Override
    public void onResume() {
        // Resumes the chain only when there is something to cycle through. startAutoScroll also
        // ignores the call if a chain is already running.
        super.onResume();
        // Restart auto-scroll when fragment is visible
        if (campaignList != null && campaignList.size() > 1) {
            startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop auto-scroll when fragment is not visible, with any restart still waiting
        stopAutoScroll();
        // Clears every pending callback on the handler, including touch-release restarts and the
        // 500 ms start after loading, so none fires while the fragment is paused.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK is read through the activity instance, so getActivity() must be non-null when
        // this result is delivered.
        if (requestCode == REQUEST_CREATE_CAMPAIGN && resultCode == getActivity().RESULT_OK) {
            // Campaign was created successfully: show message and refresh the list
            Toast.makeText(getContext(), "Campaign created successfully!", Toast.LENGTH_SHORT).show();
            // Reloading replaces the adapter data and, with more than one campaign, schedules
            // another auto-scroll start.
            loadFeaturedCampaigns(); // Refresh the campaigns list
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the runnable here stops callbacks from reaching the RecyclerView of a view that
        // is being torn down.
        super.onDestroyView();
        // Clean up handler
        stopAutoScroll();

        // Clean up requests
        if (requestQueue != null) {
            // Cancelled Volley requests do not deliver their listeners, so no response can write
            // into the destroyed views.
            requestQueue.cancelAll(TAG);
            // stop() shuts down this queue's dispatchers. A recreated view gets a fresh queue from
            // onCreateView.
            requestQueue.stop();
        }
    }
}
