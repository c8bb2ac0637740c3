/*
 * Shows the signed-in user's donation history. onCreateView wires a Volley queue, the real list
 * and a placeholder list, then loadDonations sends one authenticated GET. While that request runs
 * the placeholder list is shown, and when it completes exactly one of the donation list or the
 * empty layout is visible. parseDonations finds the array in the response and maps each entry to a
 * Donation, using a fixed campaign name when none is attached. Without a token no request is made
 * and a login prompt is shown.
 */
package com.example.sparkfundapp.ui.donations;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.sparkfundapp.R;
import com.example.sparkfundapp.adapters.DonationAdapter;
import com.example.sparkfundapp.models.Donation;
import com.example.sparkfundapp.utils.TokenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonationsFragment extends Fragment {

    private static final String TAG = "DonationsFragment";
    private static final String DONATIONS_URL = "https://fundraiser-portal.example/api/profile/donations";

    private RequestQueue requestQueue;
    private TokenManager tokenManager;
    private RecyclerView donationsRecyclerView;
    /**
     * Shows placeholder rows while the request runs and is hidden on every way the request can
     * end.
     */
    private RecyclerView shimmerRecyclerView;
    private DonationAdapter donationAdapter;
    private DonationAdapter shimmerAdapter;
    private List<Donation> donationList;
    private LinearLayout emptyDonationsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_donations, container, false);

        requestQueue = Volley.newRequestQueue(requireContext());
        tokenManager = new TokenManager(requireContext());

        initializeViews(view);
        setupRecyclerView();
        setupShimmerRecyclerView();
        // Called last because it toggles the views and adapters created just before.
        loadDonations();

        return view;
    }

    private void initializeViews(View view) {
        donationsRecyclerView = view.findViewById(R.id.donations_recycler);
        shimmerRecyclerView = view.findViewById(R.id.shimmer_donations_recycler);
        emptyDonationsLayout = view.findViewById(R.id.empty_donations_layout);
    }

    private void setupRecyclerView() {
        donationList = new ArrayList<>();
        donationAdapter = new DonationAdapter(donationList);
        donationsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        donationsRecyclerView.setAdapter(donationAdapter);
    }

    private void setupShimmerRecyclerView() {
        // Create 5 shimmer placeholder items
        List<Donation> shimmerData = new ArrayList<>();
        // Five blank Donation objects feed the same adapter type as the real list; the count only
        // sets how many placeholder rows appear.
        for (int i = 0; i < 5; i++) {
            shimmerData.add(new Donation()); // Empty objects for shimmer
        }

        shimmerAdapter = new DonationAdapter(shimmerData);
        shimmerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        shimmerRecyclerView.setAdapter(shimmerAdapter);
    }

    private void loadDonations() {
        String token = tokenManager.getToken();

        // Checked before any view changes, so a logged-out user goes straight to the login prompt
        // and no request is sent.
        if (token == null) {
            showLoginRequired();
            return;
        }

        // Show shimmer, hide donations
        shimmerRecyclerView.setVisibility(View.VISIBLE);
        donationsRecyclerView.setVisibility(View.GONE);
        emptyDonationsLayout.setVisibility(View.GONE);

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                DONATIONS_URL,
                null,
                response -> {
                    // Hidden before parsing so that both the success path and the parse-failure
                    // path end with the placeholders gone.
                    shimmerRecyclerView.setVisibility(View.GONE);

                    try {
                        List<Donation> donations = parseDonations(response);

                        if (donations.isEmpty()) {
                            showEmptyState("No donations yet");
                        } else {
                            // The parsed list reaches the adapter through updateData; donationList
                            // is not changed here.
                            donationAdapter.updateData(donations);
                            donationsRecyclerView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // Any entry missing uuid, amount or status, or a campaign object without a
                        // title, makes the whole response fail here.
                        Log.e(TAG, "Error parsing donations: " + e.getMessage());
                        showEmptyState("Error loading donations");
                    }
                },
                error -> {
                    // Volley errors, such as no network or a non-2xx status, also clear the
                    // placeholders before the failure message is shown.
                    shimmerRecyclerView.setVisibility(View.GONE);
                    Log.e(TAG, "Error loading donations: " + error.getMessage());
                    showEmptyState("Failed to load donations");
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Built on each call, using the token captured when the request was created.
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
     * Unlike showEmptyState, this sets both the title and the message.
     */
    private void showLoginRequired() {
        emptyDonationsLayout.setVisibility(View.VISIBLE);
        donationsRecyclerView.setVisibility(View.GONE);
        shimmerRecyclerView.setVisibility(View.GONE);

        TextView emptyTitle = emptyDonationsLayout.findViewById(R.id.empty_title);
        TextView emptyMessage = emptyDonationsLayout.findViewById(R.id.empty_message);

        if (emptyTitle != null) emptyTitle.setText("Login Required");
        if (emptyMessage != null) emptyMessage.setText("Please log in to view your donation history");
    }

    /**
     * Tries donations before data, then falls back to the first key whose value is an array; for
     * example, {"data":[...],"donations":[...]} uses donations. If the response holds no array at
     * all, the result is an empty list.
     */
    private List<Donation> parseDonations(JSONObject response) throws JSONException {
        List<Donation> donations = new ArrayList<>();
        JSONArray donationsArray;

        if (response.has("donations")) {
            donationsArray = response.getJSONArray("donations");
        } else if (response.has("data")) {
            donationsArray = response.getJSONArray("data");
        } else {
            donationsArray = findFirstJSONArray(response);
        }

        for (int i = 0; i < donationsArray.length(); i++) {
            JSONObject donationJson = donationsArray.getJSONObject(i);
            Donation donation = new Donation();

            donation.setId(donationJson.getString("uuid"));
            donation.setAmount(donationJson.getDouble("amount"));
            donation.setStatus(donationJson.getString("status"));
            // The null fallback leaves createdAt null, not empty text, when created_at is missing.
            donation.setCreatedAt(donationJson.optString("created_at", null));

            // The isNull check catches "campaign": null, which getJSONObject would reject; in
            // either case the name falls back to "Unknown Campaign".
            if (donationJson.has("campaign") && !donationJson.isNull("campaign")) {
                JSONObject campaign = donationJson.getJSONObject("campaign");
                donation.setCampaignName(campaign.getString("title"));
            } else {
                donation.setCampaignName("Unknown Campaign");
            }

            donations.add(donation);
        }

        return donations;
    }

    /**
     * Returns the first key's JSONArray in the JSONObject's key iteration order, or a new empty
     * array, so the result is never null.
     */
    private JSONArray findFirstJSONArray(JSONObject response) throws JSONException {
        Iterator<String> keys = response.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = response.get(key);
            if (value instanceof JSONArray) {
                return response.getJSONArray(key);
            }
        }
        return new JSONArray();
    }

    /**
     * Only the message text changes; the title keeps whatever the layout already shows.
     */
    private void showEmptyState(String message) {
        emptyDonationsLayout.setVisibility(View.VISIBLE);
        donationsRecyclerView.setVisibility(View.GONE);
        shimmerRecyclerView.setVisibility(View.GONE);

        TextView emptyMessage = emptyDonationsLayout.findViewById(R.id.empty_message);
        if (emptyMessage != null) {
            emptyMessage.setText(message);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            // Cancelling by TAG keeps pending responses from reaching views that no longer exist.
            // stop then halts the queue, and a recreated view builds a new one.
            requestQueue.cancelAll(TAG);
            requestQueue.stop();
        }
    }
}
