/*
 * Shows a filterable list of fundraising campaigns: either the public listing, or the signed-in
 * owner's own campaigns when the "is_my_campaigns" argument is true. onCreateView binds the views,
 * fetches categories into a chip group and starts the first campaign load. Choosing a chip or
 * submitting a search stores the new filter and runs the load again, which builds a query URL,
 * parses the JSON into Campaign objects and fills the list shared with the adapter. In
 * my-campaigns mode, reloads from search and chips pass back through the login and verified-owner
 * checks and send a bearer token; empty results and failures switch to the empty layout with a
 * message. Creating a campaign starts CreateCampaignWebViewActivity for a result, and a "success"
 * status refreshes the owner's list. All Volley requests carry one tag so onDestroyView can cancel
 * them.
 */
package com.example.sparkfundapp.ui.campaigns;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignsFragment extends Fragment {

    private static final String CAMPAIGNS_URL = "https://portal.example/api/campaigns";

    private static final String CATEGORIES_URL = "https://portal.example/api/categories";

    private static final String MY_CAMPAIGNS_URL = "https://portal.example/api/profile/campaigns";

    private RecyclerView campaignsRecyclerView;

    private LinearLayout emptyCampaignsLayout;

    private ChipGroup chipGroup;

    private EditText searchInput;

    private RequestQueue requestQueue;

    private TokenManager tokenManager;

    /**
     * Backing list handed to the adapter in setupRecyclerView; loads clear and refill this same
     * instance in place and then call notifyDataSetChanged.
     */
    private List<Campaign> campaignList;

    private CampaignAdapter campaignAdapter;

    /**
     * Slug of the checked chip; "all" means no category filter and is left out of the query
     * string.
     */
    private String currentCategory = "all";

    /**
     * Text last submitted from the search box; an empty string adds no search parameter.
     */
    private String currentSearch = "";

    /**
     * Set once the my-campaigns argument is seen; it decides whether search, chip changes and a
     * successful create reload the owner's list or the public one.
     */
    private boolean isMyCampaignsView = false;

    /**
     * Put on all three request types so onDestroyView can cancel every pending request with one
     * call.
     */
    private static final String TAG = "CampaignsFragment";

    /**
     * Matched in onActivityResult to recognise the result coming back from the create-campaign
     * screen.
     */
    private static final int REQUEST_CREATE_CAMPAIGN = 1001;

    public CampaignsFragment() {
    // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_campaigns, container, false);
        // The queue and token manager must exist before checkViewTypeAndLoadCampaigns reads login
        // state and sends requests.
        requestQueue = Volley.newRequestQueue(requireContext());
        tokenManager = new TokenManager(requireContext());
        // Views are bound first because setupRecyclerView and the loaders use them, and the
        // adapter must be in place before any campaigns response arrives and writes into
        // campaignList.
        initializeViews(view);
        setupRecyclerView();
        setupSearchInput();
        loadCategories();
        checkViewTypeAndLoadCampaigns();
        return view;
    }

    private void initializeViews(View view) {
        campaignsRecyclerView = view.findViewById(R.id.campaigns_recycler);
        emptyCampaignsLayout = view.findViewById(R.id.empty_campaigns_layout);
        chipGroup = view.findViewById(R.id.chip_group);
        searchInput = view.findViewById(R.id.search_input);
        View createButton = view.findViewById(R.id.btn_create_campaign);
        createButton.setOnClickListener(v -> navigateToCreateCampaign());
        // The create button is shown only in my-campaigns mode; in the public listing it is GONE
        // and takes no space.
        createButton.setVisibility(getArguments() != null && getArguments().getBoolean("is_my_campaigns", false) ? View.VISIBLE : View.GONE);
    }

    /**
     * In my-campaigns mode it checks login first, then verified-owner status, and shows the
     * matching empty state without sending a request if either fails. Search and chip changes in
     * that mode call this again, so both checks are repeated on each reload.
     */
    private void checkViewTypeAndLoadCampaigns() {
        // Check if we're showing "my campaigns" view
        if (getArguments() != null && getArguments().getBoolean("is_my_campaigns", false)) {
            // The flag is set before the checks, so even after a failed check, later search or
            // chip events route back here rather than to the public list.
            isMyCampaignsView = true;
            // Check authentication and permissions
            if (!tokenManager.isLoggedIn()) {
                showLoginRequired();
                return;
            }
            if (!tokenManager.isVerifiedCampaignOwner()) {
                showVerificationRequired();
                return;
            }
            loadMyCampaigns();
        } else {
            // Load all campaigns
            loadCampaigns();
        }
    }

    /**
     * Hides the list and writes a login prompt into the empty layout. The title and message are
     * looked up by ID; if an ID is not found, the first and second children are used when they are
     * TextViews. A view that still cannot be found is left unchanged.
     */
    private void showLoginRequired() {
        emptyCampaignsLayout.setVisibility(View.VISIBLE);
        campaignsRecyclerView.setVisibility(View.GONE);
        // Update empty state message
        TextView emptyTitle = emptyCampaignsLayout.findViewById(R.id.empty_title);
        TextView emptyMessage = emptyCampaignsLayout.findViewById(R.id.empty_message);
        if (emptyTitle == null && emptyCampaignsLayout.getChildCount() > 0) {
            View child = emptyCampaignsLayout.getChildAt(0);
            if (child instanceof TextView)
                emptyTitle = (TextView) child;
        }
        if (emptyMessage == null && emptyCampaignsLayout.getChildCount() > 1) {
            View child = emptyCampaignsLayout.getChildAt(1);
            if (child instanceof TextView)
                emptyMessage = (TextView) child;
        }
        if (emptyTitle != null) {
            emptyTitle.setText("Login Required");
        }
        if (emptyMessage != null) {
            emptyMessage.setText("Please log in to view your campaigns");
        }
    }

    /**
     * Uses the same lookup as showLoginRequired, with the verification wording.
     */
    private void showVerificationRequired() {
        emptyCampaignsLayout.setVisibility(View.VISIBLE);
        campaignsRecyclerView.setVisibility(View.GONE);
        // Update empty state message
        TextView emptyTitle = emptyCampaignsLayout.findViewById(R.id.empty_title);
        TextView emptyMessage = emptyCampaignsLayout.findViewById(R.id.empty_message);
        if (emptyTitle == null && emptyCampaignsLayout.getChildCount() > 0) {
            View child = emptyCampaignsLayout.getChildAt(0);
            if (child instanceof TextView)
                emptyTitle = (TextView) child;
        }
        if (emptyMessage == null && emptyCampaignsLayout.getChildCount() > 1) {
            View child = emptyCampaignsLayout.getChildAt(1);
            if (child instanceof TextView)
                emptyMessage = (TextView) child;
        }
        if (emptyTitle != null) {
            emptyTitle.setText("Verification Required");
        }
        if (emptyMessage != null) {
            emptyMessage.setText("Your campaign owner account needs to be verified to view your campaigns");
        }
    }

    private void setupRecyclerView() {
        // Created once here; later loads only mutate it, and taps on rows go to onCampaignClicked.
        campaignList = new ArrayList<>();
        // Create adapter with direct click handling
        campaignAdapter = new CampaignAdapter(campaignList, this::onCampaignClicked);
        campaignsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        campaignsRecyclerView.setAdapter(campaignAdapter);
    }

    private void setupSearchInput() {
        if (searchInput != null) {
            // Runs on an editor action such as the keyboard's search or done key, not on each
            // keystroke. Returning true consumes the action.
            searchInput.setOnEditorActionListener((v, actionId, event) -> {
                // Stored before reloading so the next URL build includes it; for example, "solar"
                // becomes search=solar in the query.
                currentSearch = searchInput.getText().toString();
                // Always use my campaigns search, behind its checks, if we're in my campaigns view
                if (isMyCampaignsView) {
                    checkViewTypeAndLoadCampaigns();
                } else {
                    loadCampaigns();
                }
                return true;
            });
        }
    }

    private void loadCategories() {
        // The category array is taken from "data", otherwise from the value under the response's
        // first key, otherwise it is empty and only the All chip appears. A first value that is
        // not an array throws a JSONException, and that case and a network error both fall back to
        // setupDefaultChips.
        JsonObjectRequest categoriesRequest = new JsonObjectRequest(Request.Method.GET, CATEGORIES_URL, null, response -> {
            try {
                JSONArray categoriesArray;
                if (response.has("data")) {
                    categoriesArray = response.getJSONArray("data");
                } else if (response.length() > 0) {
                    // Fallback: assume first property is the array
                    categoriesArray = response.getJSONArray(response.keys().next());
                } else {
                    categoriesArray = new JSONArray();
                }
                populateCategoryChips(categoriesArray);
            } catch (JSONException e) {
                setupDefaultChips();
            }
        }, error -> {
            setupDefaultChips();
        });
        categoriesRequest.setTag(TAG);
        requestQueue.add(categoriesRequest);
    }

    /**
     * Replaces any chips with a single checked All chip; no checked-state listener is attached
     * here.
     */
    private void setupDefaultChips() {
        chipGroup.removeAllViews();
        Chip allChip = createChip("All", "all");
        chipGroup.addView(allChip);
    }

    /**
     * Clears the old chips, adds All first, then one chip per category labelled with its name and
     * tagged with its slug. A category missing "name" or "slug" throws out to loadCategories,
     * whose fallback then removes every chip added so far.
     */
    private void populateCategoryChips(JSONArray categoriesArray) throws JSONException {
        chipGroup.removeAllViews();
        // Add "All" chip first
        Chip allChip = createChip("All", "all");
        chipGroup.addView(allChip);
        // Add category chips
        for (int i = 0; i < categoriesArray.length(); i++) {
            JSONObject category = categoriesArray.getJSONObject(i);
            Chip chip = createChip(category.getString("name"), category.getString("slug"));
            chipGroup.addView(chip);
        }
        // Set selection listener
        chipGroup.setOnCheckedStateChangeListener((group, checkedIds) -> {
            // An empty set means the checked chip was unchecked; that case is ignored and
            // currentCategory keeps its last value. Only the first checked id is read.
            if (!checkedIds.isEmpty()) {
                Chip selectedChip = group.findViewById(checkedIds.get(0));
                // The tag is the slug set in createChip, for example "all" or a category's slug.
                currentCategory = (String) selectedChip.getTag();
                // Always use my campaigns loading, behind its checks, if we're in my campaigns view
                if (isMyCampaignsView) {
                    checkViewTypeAndLoadCampaigns();
                } else {
                    loadCampaigns();
                }
            }
        });
    }

    /**
     * The tag carries the category slug that the selection listener reads back. The chip tagged
     * "all" starts checked so the unfiltered state is shown as selected at first.
     */
    private Chip createChip(String text, String tag) {
        Chip chip = new Chip(requireContext());
        chip.setText(text);
        chip.setTag(tag);
        chip.setCheckable(true);
        chip.setChipBackgroundColorResource(R.color.chip_background_color);
        chip.setTextColor(getResources().getColorStateList(R.color.chip_text_color, requireContext().getTheme()));
        if ("all".equals(tag)) {
            chip.setChecked(true);
        }
        return chip;
    }

    private void loadCampaigns() {
        // Both the list and the empty layout are hidden while the request is in flight; the
        // response shows exactly one of them again.
        campaignsRecyclerView.setVisibility(View.GONE);
        emptyCampaignsLayout.setVisibility(View.GONE);
        String url = buildCampaignsUrl();
        // Three outcomes end in the empty state with different messages: zero parsed campaigns, a
        // JSONException while parsing, and a network or HTTP error.
        JsonObjectRequest campaignsRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                List<Campaign> campaigns = parseCampaigns(response);
                if (campaigns.isEmpty()) {
                    showEmptyState("No campaigns found");
                } else {
                    campaignList.clear();
                    campaignList.addAll(campaigns);
                    campaignAdapter.notifyDataSetChanged();
                    campaignsRecyclerView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                showEmptyState("Error loading campaigns");
            }
        }, error -> {
            showEmptyState("Failed to load campaigns");
        });
        campaignsRequest.setTag(TAG);
        requestQueue.add(campaignsRequest);
    }

    /**
     * Follows the same flow as loadCampaigns, against the profile endpoint. The token is read once
     * and captured by getHeaders below.
     */
    private void loadMyCampaigns() {
        campaignsRecyclerView.setVisibility(View.GONE);
        emptyCampaignsLayout.setVisibility(View.GONE);
        String token = tokenManager.getToken();
        // Also covers the refresh from onActivityResult, which calls this directly without going
        // through checkViewTypeAndLoadCampaigns.
        if (token == null) {
            showLoginRequired();
            return;
        }
        String url = buildMyCampaignsUrl();
        JsonObjectRequest campaignsRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                List<Campaign> campaigns = parseCampaigns(response);
                if (campaigns.isEmpty()) {
                    showEmptyState("You haven't created any campaigns yet");
                } else {
                    campaignList.clear();
                    campaignList.addAll(campaigns);
                    campaignAdapter.notifyDataSetChanged();
                    campaignsRecyclerView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                showEmptyState("Error loading your campaigns");
            }
        }, error -> {
            showEmptyState("Failed to load your campaigns");
        }) {

            // Volley asks for headers when sending; the captured token is sent as a Bearer
            // credential and Accept asks for JSON.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                headers.put("Accept", "application/json");
                return headers;
            }
        };
        campaignsRequest.setTag(TAG);
        requestQueue.add(campaignsRequest);
    }

    /**
     * Worked example: with category "tech" and search "solar power", the base URL gets
     * "?category=tech&search=solar%20power". With "all" and an empty search, the base URL is
     * returned unchanged. Uri.encode escapes spaces and other reserved characters in each value.
     */
    private String buildCampaignsUrl() {
        StringBuilder urlBuilder = new StringBuilder(CAMPAIGNS_URL);
        List<String> params = new ArrayList<>();
        if (!"all".equals(currentCategory)) {
            params.add("category=" + Uri.encode(currentCategory));
        }
        if (!currentSearch.isEmpty()) {
            params.add("search=" + Uri.encode(currentSearch));
        }
        if (!params.isEmpty()) {
            urlBuilder.append("?").append(String.join("&", params));
        }
        return urlBuilder.toString();
    }

    /**
     * Builds the same query as buildCampaignsUrl, on the profile endpoint.
     */
    private String buildMyCampaignsUrl() {
        StringBuilder urlBuilder = new StringBuilder(MY_CAMPAIGNS_URL);
        List<String> params = new ArrayList<>();
        if (!"all".equals(currentCategory)) {
            params.add("category=" + Uri.encode(currentCategory));
        }
        if (!currentSearch.isEmpty()) {
            params.add("search=" + Uri.encode(currentSearch));
        }
        if (!params.isEmpty()) {
            urlBuilder.append("?").append(String.join("&", params));
        }
        return urlBuilder.toString();
    }

    /**
     * The array is taken from "data", "campaigns" or "user_campaigns", checked in that order; with
     * none present the list is empty, and callers show their no-results message. "uuid", "title"
     * and "goal_amount" are required: a missing one throws JSONException and discards the whole
     * batch. The other fields take defaults, for example progress 0 and current amount 0.0.
     */
    private List<Campaign> parseCampaigns(JSONObject response) throws JSONException {
        List<Campaign> campaigns = new ArrayList<>();
        JSONArray campaignsArray;
        if (response.has("data")) {
            campaignsArray = response.getJSONArray("data");
        } else if (response.has("campaigns")) {
            campaignsArray = response.getJSONArray("campaigns");
        } else if (response.has("user_campaigns")) {
            campaignsArray = response.getJSONArray("user_campaigns");
        } else {
            // Fallback: create empty array
            campaignsArray = new JSONArray();
        }
        for (int i = 0; i < campaignsArray.length(); i++) {
            JSONObject campaignJson = campaignsArray.getJSONObject(i);
            Campaign campaign = new Campaign();
            campaign.setUuid(campaignJson.getString("uuid"));
            campaign.setTitle(campaignJson.getString("title"));
            campaign.setShortDescription(campaignJson.optString("short_description", ""));
            campaign.setGoalAmount(campaignJson.getDouble("goal_amount"));
            campaign.setCurrentAmount(campaignJson.has("current_amount") ? campaignJson.getDouble("current_amount") : 0.0);
            campaign.setFeaturedImage(campaignJson.optString("featured_image", ""));
            campaign.setProgressPercentage(campaignJson.optInt("progress_percentage", 0));
            campaigns.add(campaign);
        }
        return campaigns;
    }

    /**
     * Shows the empty layout with the given message. If no view has the message ID, the text goes
     * to the first TextView child instead. The title is not changed here, so it keeps whatever an
     * earlier call set.
     */
    private void showEmptyState(String message) {
        emptyCampaignsLayout.setVisibility(View.VISIBLE);
        campaignsRecyclerView.setVisibility(View.GONE);
        // Update the empty message dynamically - find the TextView by ID
        TextView messageTextView = emptyCampaignsLayout.findViewById(R.id.empty_message);
        if (messageTextView == null) {
            // Fallback: try to find it by iterating through children
            for (int i = 0; i < emptyCampaignsLayout.getChildCount(); i++) {
                View child = emptyCampaignsLayout.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setText(message);
                    break;
                }
            }
        } else {
            messageTextView.setText(message);
        }
    }

    /**
     * Opens the detail screen keyed by the campaign's UUID under "CAMPAIGN_UUID"; any exception
     * while starting it becomes a toast instead of a crash.
     */
    private void onCampaignClicked(Campaign campaign) {
        try {
            Intent intent = new Intent(getActivity(), CampaignDetailActivity.class);
            intent.putExtra("CAMPAIGN_UUID", campaign.getUuid());
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Campaign details not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public method to navigate to create campaign WebView
     */
    public void navigateToCreateCampaign() {
        // After the login check there are three outcomes. Verified owners open the creation
        // screen, unverified owners get the pending dialog, and anyone else gets a toast.
        // Verification is tested before plain owner status, so a verified owner never sees the
        // dialog.
        if (!tokenManager.isLoggedIn()) {
            Toast.makeText(getContext(), "Please log in to create a campaign", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tokenManager.isVerifiedCampaignOwner()) {
            launchCreateCampaign();
        } else if (tokenManager.isCampaignOwner()) {
            showVerificationPendingDialog();
        } else {
            Toast.makeText(getContext(), "This feature is for verified campaign owners only", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Started for a result under REQUEST_CREATE_CAMPAIGN so onActivityResult can refresh after a
     * successful creation; a failure to start becomes a toast.
     */
    private void launchCreateCampaign() {
        try {
            Intent intent = new Intent(getActivity(), CreateCampaignWebViewActivity.class);
            startActivityForResult(intent, REQUEST_CREATE_CAMPAIGN);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Create campaign feature not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void showVerificationPendingDialog() {
        new AlertDialog.Builder(requireContext()).setTitle("Verification Pending").setMessage("Your campaign owner account is pending verification. You'll be able to create campaigns once approved.").setPositiveButton("OK", null).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK together with CAMPAIGN_STATUS "success" has an effect. The web screen's
        // failure path sets RESULT_CANCELED with "failed", and that result passes through here
        // without any message.
        if (requestCode == REQUEST_CREATE_CAMPAIGN) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                String status = data != null ? data.getStringExtra("CAMPAIGN_STATUS") : null;
                if ("success".equals(status)) {
                    Toast.makeText(getContext(), "Campaign created successfully!", Toast.LENGTH_SHORT).show();
                    // Refresh the campaigns list if we're viewing my campaigns
                    if (isMyCampaignsView) {
                        // The public listing is not refreshed; only the owner's list is reloaded,
                        // which sends a request only if a token is present.
                        loadMyCampaigns();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the tagged requests keeps late responses from touching views of a destroyed
        // layout; onCreateView builds a new queue if the view is recreated.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
            requestQueue.stop();
        }
    }
}
