/*
 * Shows the signed-in user's own campaigns in a list, but only after three access checks from
 * TokenManager pass: logged in, campaign owner and verified owner. onCreateView builds a Volley
 * queue and a TokenManager, wires the views and adapter, then runs the checks. The first check
 * that fails replaces the list with an explanatory empty state and hides the create button. When
 * all three pass, one authenticated GET fetches the campaigns, parseCampaigns turns the JSON into
 * Campaign objects, and the list given to the adapter is refilled. Tapping a row opens its detail
 * screen, and the create button repeats the checks before opening the creation screen.
 */
package com.example.sparkfundapp.ui.campaigns;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.sparkfundapp.R;
import com.example.sparkfundapp.adapters.CampaignAdapter;
import com.example.sparkfundapp.models.Campaign;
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

public class MyCampaignsFragment extends Fragment {

    private static final String TAG = "MyCampaignsFragment";
    /**
     * Endpoint for the current user's campaigns; loadMyCampaigns calls it with the stored bearer
     * token.
     */
    private static final String MY_CAMPAIGNS_URL = "https://fundraiser-portal.example/api/profile/campaigns";

    private RequestQueue requestQueue;
    private TokenManager tokenManager;
    private RecyclerView campaignsRecyclerView;
    private CampaignAdapter campaignAdapter;
    /**
     * Passed to CampaignAdapter in setupRecyclerView; loadMyCampaigns refills it in place and then
     * calls notifyDataSetChanged.
     */
    private List<Campaign> campaignList;
    private LinearLayout emptyCampaignsLayout;
    private MaterialButton btnCreateCampaign;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_campaigns, container, false);

        // Initialize dependencies
        requestQueue = Volley.newRequestQueue(requireContext());
        tokenManager = new TokenManager(requireContext());

        // Order matters: setupRecyclerView and the access checks use views found by
        // initializeViews, and the checks need tokenManager, which is set just above.
        initializeViews(view);
        setupRecyclerView();
        checkAccessAndLoadCampaigns();

        return view;
    }

    private void initializeViews(View view) {
        campaignsRecyclerView = view.findViewById(R.id.campaigns_recycler);
        emptyCampaignsLayout = view.findViewById(R.id.empty_campaigns_layout);
        btnCreateCampaign = view.findViewById(R.id.btn_create_campaign);

        // Hide search and filter for my campaigns
        View searchInput = view.findViewById(R.id.search_input);
        View chipGroup = view.findViewById(R.id.chip_group);
        // Either view may be missing from this layout, so each one is hidden only if it was found.
        if (searchInput != null) searchInput.setVisibility(View.GONE);
        if (chipGroup != null) chipGroup.setVisibility(View.GONE);

        if (btnCreateCampaign != null) {
            // Shown by default here; a failed access check hides it again, and both successful
            // load paths show it again.
            btnCreateCampaign.setVisibility(View.VISIBLE);
            btnCreateCampaign.setOnClickListener(v -> {
                navigateToCreateCampaign();
            });
        }
    }

    private void setupRecyclerView() {
        campaignList = new ArrayList<>();
        // Row taps reach onCampaignClicked through this method reference.
        campaignAdapter = new CampaignAdapter(campaignList, this::onCampaignClicked);
        
        campaignsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        campaignsRecyclerView.setAdapter(campaignAdapter);
    }

    /**
     * Checks run from least to most specific, so a logged-out user sees the login message rather
     * than the owner or verification one. The network is used only when all three checks pass.
     */
    private void checkAccessAndLoadCampaigns() {
        if (!tokenManager.isLoggedIn()) {
            showLoginRequired();
            return;
        }

        if (!tokenManager.isCampaignOwner()) {
            showNotCampaignOwner();
            return;
        }

        if (!tokenManager.isVerifiedCampaignOwner()) {
            showVerificationRequired();
            return;
        }

        loadMyCampaigns();
    }

    /**
     * Shows the empty layout with a login prompt and hides both the list and the create button.
     */
    private void showLoginRequired() {
        emptyCampaignsLayout.setVisibility(View.VISIBLE);
        campaignsRecyclerView.setVisibility(View.GONE);

        if (btnCreateCampaign != null) {
            btnCreateCampaign.setVisibility(View.GONE);
        }

        updateEmptyState(
                "Login Required",
                "Please login to view your campaigns"
        );
    }

    private void showNotCampaignOwner() {
        emptyCampaignsLayout.setVisibility(View.VISIBLE);
        campaignsRecyclerView.setVisibility(View.GONE);

        if (btnCreateCampaign != null) {
            btnCreateCampaign.setVisibility(View.GONE);
        }

        updateEmptyState(
                "Campaign Owner Access Required",
                "This feature is available only for campaign owners"
        );
    }

    private void showVerificationRequired() {
        emptyCampaignsLayout.setVisibility(View.VISIBLE);
        campaignsRecyclerView.setVisibility(View.GONE);

        if (btnCreateCampaign != null) {
            btnCreateCampaign.setVisibility(View.GONE);
        }

        updateEmptyState(
                "Verification Required",
                "Your campaign owner account needs to be verified to view your campaigns"
        );
    }

    /**
     * Looks up the title and message TextViews inside the empty layout on every call and sets
     * whichever exist; a missing view is skipped.
     */
    private void updateEmptyState(String title, String message) {
        TextView emptyTitle = emptyCampaignsLayout.findViewById(R.id.empty_title);
        TextView emptyMessage = emptyCampaignsLayout.findViewById(R.id.empty_message);

        if (emptyTitle != null) emptyTitle.setText(title);
        if (emptyMessage != null) emptyMessage.setText(message);
    }

    private void loadMyCampaigns() {
        // Hide list and empty state while loading
        campaignsRecyclerView.setVisibility(View.GONE);
        emptyCampaignsLayout.setVisibility(View.GONE);

        // If no token is stored, the screen falls back to the login prompt, so no request is ever
        // sent without a token.
        String token = tokenManager.getToken();
        if (token == null) {
            showLoginRequired();
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                MY_CAMPAIGNS_URL,
                null,
                response -> {
                    try {
                        // Volley delivers this listener on the main thread, so views are updated
                        // directly here.
                        List<Campaign> myCampaigns = parseCampaigns(response);

                        // An empty array is an expected result, not an error: the empty state
                        // explains it and the create button stays available.
                        if (myCampaigns.isEmpty()) {
                            showEmptyState("You haven't created any campaigns yet");

                            // Still show create button for authorized users
                            if (btnCreateCampaign != null) {
                                btnCreateCampaign.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Refilled in place before notifyDataSetChanged redraws all rows.
                            campaignList.clear();
                            campaignList.addAll(myCampaigns);
                            campaignAdapter.notifyDataSetChanged();

                            campaignsRecyclerView.setVisibility(View.VISIBLE);

                            // Show create button for authorized users
                            if (btnCreateCampaign != null) {
                                btnCreateCampaign.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        // A wrapper key that holds a non-array, or any campaign missing uuid,
                        // title or goal_amount, ends up here. The whole response is then dropped,
                        // not just the bad entry.
                        Log.e(TAG, "Error parsing campaigns: " + e.getMessage());
                        showEmptyState("Error loading your campaigns");
                    }
                },
                error -> {
                    // Covers network failures, timeouts and non-2xx statuses reported by Volley;
                    // the create button keeps the visibility it already had.
                    Log.e(TAG, "Error loading campaigns: " + error.getMessage());
                    showEmptyState("Failed to load your campaigns");
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The header map is rebuilt on each call, using the token captured when the
                // request was created.
                headers.put("Authorization", "Bearer " + token);
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        // The tag lets onDestroyView cancel this request.
        request.setTag(TAG);
        requestQueue.add(request);
    }

    /**
     * Finds the campaign array by trying data, then campaigns, then user_campaigns, and otherwise
     * the first key whose value is an array. For example, {"data":[...]} uses data even if
     * campaigns is also present, while {"items":[...]} is reached only through the fallback. An
     * object with no array gives an empty list, which the caller shows as the no-campaigns state.
     */
    private List<Campaign> parseCampaigns(JSONObject response) throws JSONException {
        List<Campaign> campaigns = new ArrayList<>();
        JSONArray campaignsArray = null;

        // Accept the known wrapper keys
        if (response.has("data")) {
            campaignsArray = response.getJSONArray("data");
        } else if (response.has("campaigns")) {
            campaignsArray = response.getJSONArray("campaigns");
        } else if (response.has("user_campaigns")) {
            campaignsArray = response.getJSONArray("user_campaigns");
        } else {
            // Fall back to the first array in the response
            campaignsArray = findFirstJSONArray(response);
        }

        if (campaignsArray != null) {
            for (int i = 0; i < campaignsArray.length(); i++) {
                JSONObject campaignJson = campaignsArray.getJSONObject(i);
                Campaign campaign = createCampaignFromJson(campaignJson);
                campaigns.add(campaign);
            }
        }

        return campaigns;
    }

    /**
     * Walks the keys in the JSONObject's iteration order and returns the first whose value is a
     * JSONArray. When there are several arrays, that order decides which one is used, and if there
     * are none a new empty array comes back.
     */
    private JSONArray findFirstJSONArray(JSONObject response) throws JSONException {
        Iterator<String> keysIterator = response.keys();

        while (keysIterator.hasNext()) {
            String key = keysIterator.next();
            Object value = response.get(key);

            if (value instanceof JSONArray) {
                return response.getJSONArray(key);
            }
        }

        // Return an empty JSONArray instead of null
        return new JSONArray();
    }

    /**
     * Builds one Campaign. uuid, title and goal_amount are required and throw JSONException when
     * absent; short_description, featured_image and progress_percentage fall back to empty text or
     * 0.
     */
    private Campaign createCampaignFromJson(JSONObject json) throws JSONException {
        Campaign campaign = new Campaign();

        // Required string fields
        campaign.setUuid(json.getString("uuid"));
        campaign.setTitle(json.getString("title"));
        campaign.setShortDescription(json.optString("short_description", ""));

        campaign.setGoalAmount(json.getDouble("goal_amount"));

        // current_amount may arrive as a string or a number
        double currentAmount = 0.0;
        // A missing current_amount means 0.0. A string such as "1500.50" is parsed to 1500.5, and
        // any other value is read with getDouble.
        if (json.has("current_amount")) {
            Object currentAmountObj = json.get("current_amount");
            if (currentAmountObj instanceof String) {
                currentAmount = Double.parseDouble((String) currentAmountObj);
            } else {
                currentAmount = json.getDouble("current_amount");
            }
        }
        campaign.setCurrentAmount(currentAmount);

        campaign.setFeaturedImage(json.optString("featured_image", ""));
        campaign.setProgressPercentage(json.optInt("progress_percentage", 0));

        // Status is optional
        if (json.has("status")) {
            // Without a status key setStatus is never called, so the Campaign keeps its own
            // default.
            campaign.setStatus(json.getString("status"));
        }

        return campaign;
    }

    /**
     * Used for both empty and failed loads; the title is always "No Campaigns" and only the
     * message changes.
     */
    private void showEmptyState(String message) {
        emptyCampaignsLayout.setVisibility(View.VISIBLE);
        campaignsRecyclerView.setVisibility(View.GONE);
        updateEmptyState("No Campaigns", message);
    }

    /**
     * Starts CampaignDetailActivity with the campaign's uuid and IS_MY_CAMPAIGN set to true. Any
     * exception while starting it becomes a short toast instead of a crash.
     */
    private void onCampaignClicked(Campaign campaign) {
        try {
            // Open native campaign detail activity
            Intent intent = new Intent(getActivity(), CampaignDetailActivity.class);
            intent.putExtra("CAMPAIGN_UUID", campaign.getUuid());
            intent.putExtra("IS_MY_CAMPAIGN", true);
            startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(getContext(), "Campaign details not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Navigate to create campaign
     */
    private void navigateToCreateCampaign() {
        // Check login first
        if (!tokenManager.isLoggedIn()) {
            // Checked again at tap time so the login state is current when the user acts, not only
            // when the view was built.
            Toast.makeText(getContext(), "Please log in to create a campaign", Toast.LENGTH_SHORT).show();
            return;
        }

        // Check verification status
        if (tokenManager.isVerifiedCampaignOwner()) {
            // Verified - launch create campaign
            launchCreateCampaign();
        } else if (tokenManager.isCampaignOwner()) {
            // Pending verification
            showVerificationPendingDialog();
        } else {
            // Not a campaign owner
            Toast.makeText(getContext(), "This feature is for verified campaign owners only", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launch create campaign activity
     */
    private void launchCreateCampaign() {
        try {
            // Any exception while starting the creation screen is shown as a toast.
            Intent intent = new Intent(getActivity(), CreateCampaignWebViewActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Create campaign feature not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void showVerificationPendingDialog() {
        // The OK button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(requireContext())
                .setTitle("Verification Pending")
                .setMessage("Your campaign owner account is pending verification. You'll be able to create campaigns once approved.")
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancel any pending requests
        if (requestQueue != null) {
            // Cancelling by TAG keeps tagged responses from reaching this view after it is gone.
            // stop then halts the queue, and onCreateView builds a new queue if the view is
            // created again.
            requestQueue.cancelAll(TAG);
            requestQueue.stop();
        }
    }
}
