/*
 * Shows the signed-in user's profile as nine editable text fields. It fetches the profile with an
 * authenticated GET and saves it with a PUT of a JSON body to the same URL. onCreateView binds the
 * views, sets the listeners and blanks the form, and it starts a load only when the token manager
 * reports a login. Both requests share one Volley queue, one tag, one header builder and one retry
 * policy, so clearing the form or destroying the view cancels whichever request is pending. A
 * successful save reloads the form, and Cancel reloads it to discard edits.
 */
package com.example.sparkfundapp.ui.profile;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.sparkfundapp.R;
import com.example.sparkfundapp.utils.TokenManager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen that loads and saves the user's personal details.
 */
public class ProfileFragment extends Fragment {

    /**
     * Serves as both the log tag and the Volley request tag, so cancelAll(TAG) targets only this
     * screen's requests.
     */
    private static final String TAG = "ProfileFragment";
    /**
     * One endpoint handles both the read (GET) and the update (PUT).
     */
    private static final String URL_PROFILE = "https://app-server.example/api/profile";

    /**
     * These stay null until initializeViews runs. loadProfile and clearProfileData check each one
     * for null, while saveProfile and val do not.
     */
    private TextInputEditText etFirst, etLast, etEmail, etPhone, etDob, etAddress, etCity, etProvince, etCountry;
    private MaterialButton btnSave, btnCancel;

    /**
     * A new queue is created in every onCreateView and stopped in onDestroyView, so each view
     * lifetime has its own queue.
     */
    private RequestQueue requestQueue;
    private TokenManager tokenManager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        requestQueue = Volley.newRequestQueue(requireContext());
        tokenManager = new TokenManager(requireContext());

        initializeViews(view);
        setupClickListeners();

        // Initially clear all fields - will be populated by server
        clearProfileData();

        // Load fresh data from server when fragment starts
        if (tokenManager.isLoggedIn()) {
            // This runs after clearProfileData, so that method's cancelAll(TAG) cannot cancel this
            // load. Without a login no request is sent and the fields stay blank.
            loadProfile();
        }

        return view;
    }

    private void initializeViews(View view) {
        etFirst = view.findViewById(R.id.et_first_name);
        etLast = view.findViewById(R.id.et_last_name);
        etEmail = view.findViewById(R.id.et_email);
        etPhone = view.findViewById(R.id.et_phone);
        etDob = view.findViewById(R.id.et_dob);
        etAddress = view.findViewById(R.id.et_address);
        etCity = view.findViewById(R.id.et_city);
        etProvince = view.findViewById(R.id.et_province);
        etCountry = view.findViewById(R.id.et_country);
        btnSave = view.findViewById(R.id.btn_save);
        btnCancel = view.findViewById(R.id.btn_cancel);
    }

    private void setupClickListeners() {
        etDob.setOnClickListener(v -> showDatePicker());
        btnSave.setOnClickListener(v -> saveProfile());
        // Cancel refetches the server copy, which overwrites unsaved edits. The toast appears at
        // once, before the reload completes.
        btnCancel.setOnClickListener(v -> {
            loadProfile();
            Toast.makeText(requireContext(), "Changes discarded", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Copies the fetched profile into the form. The server may wrap the user under "user" or
     * "data", which unwrapUser strips. A missing or null key blanks its field instead of keeping
     * the old text. On failure the fields are left as they were and a toast shows the status code
     * and body.
     */
    private void loadProfile() {
        JsonObjectRequest req = new JsonObjectRequest(
                Request.Method.GET,
                URL_PROFILE,
                null,
                response -> {
                    JSONObject user = unwrapUser(response);

                    // Set each field individually, skipping views that are not present
                    if (etFirst != null) etFirst.setText(getSafeString(user, "first_name"));
                    if (etLast != null) etLast.setText(getSafeString(user, "last_name"));
                    if (etEmail != null) etEmail.setText(getSafeString(user, "email"));
                    if (etPhone != null) etPhone.setText(getSafeString(user, "mobile_number"));

                    // Date of Birth - try different field names
                    if (etDob != null) {
                        // Takes the first of these keys that holds a non-empty value. These are
                        // the same six names saveProfile writes.
                        String dob = getSafeStringFromMultiple(user, "date_of_birth", "dob", "birth_date", "birthdate", "birthday", "birth");
                        etDob.setText(dob);
                    }

                    // Address fields
                    if (etAddress != null) etAddress.setText(getSafeString(user, "address"));
                    if (etCity != null) etCity.setText(getSafeString(user, "city"));
                    // The Province field maps to the server's "state" key in both directions.
                    if (etProvince != null) etProvince.setText(getSafeString(user, "state"));
                    if (etCountry != null) etCountry.setText(getSafeString(user, "country"));

                    Log.d(TAG, "✅ Profile loaded successfully");
                },
                error -> {
                    String errorMsg = "Profile error: " + describeVolley(error);
                    Log.w(TAG, errorMsg);
                    Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return authHeaders();
            }
        };

        applyRetry(req);
        req.setTag(TAG);
        requestQueue.add(req);
    }

    /**
     * Blanks every field and cancels any request tagged TAG, so a load or save still in flight
     * will not deliver its response.
     */
    public void clearProfileData() {
        Log.d(TAG, "🔄 Clearing profile data");
        // Clear all form fields
        if (etFirst != null) etFirst.setText("");
        if (etLast != null) etLast.setText("");
        if (etEmail != null) etEmail.setText("");
        if (etPhone != null) etPhone.setText("");
        if (etDob != null) etDob.setText("");
        if (etAddress != null) etAddress.setText("");
        if (etCity != null) etCity.setText("");
        if (etProvince != null) etProvince.setText("");
        if (etCountry != null) etCountry.setText("");

        // Cancel any pending requests
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
    }

    /**
     * Returns "" for a missing key, a JSON null, or a value whose text is the word null. Numbers
     * and booleans come back as text through optString.
     */
    private String getSafeString(JSONObject json, String key) {
        try {
            if (json.isNull(key)) return "";
            String value = json.optString(key, "");
            return value.equals("null") ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the first key whose value is non-empty and not "null". For example, with
     * "date_of_birth" set to "" and "dob" set to "1990-01-01", it returns "1990-01-01". If no key
     * qualifies, it returns "".
     */
    private String getSafeStringFromMultiple(JSONObject json, String... keys) {
        for (String key : keys) {
            try {
                if (!json.isNull(key)) {
                    String value = json.optString(key, "");
                    if (!value.isEmpty() && !value.equals("null")) {
                        return value;
                    }
                }
            } catch (Exception e) {
                // Continue to next key
            }
        }
        return "";
    }

    /**
     * Disables the button to block repeat submits. resetSaveButton re-enables it on each exit that
     * runs: a JSON failure, a success or an error.
     */
    private void saveProfile() {
        // Show loading state
        btnSave.setEnabled(false);
        btnSave.setText("Saving...");

        JSONObject body = new JSONObject();
        try {
            // Always include basic fields
            body.put("first_name", val(etFirst));
            body.put("last_name", val(etLast));
            body.put("email", val(etEmail));
            body.put("mobile_number", val(etPhone));

            // Send Date of Birth under every field name
            String dob = val(etDob);
            // An empty date is left out entirely, so the server gets no birth-date keys rather
            // than blank ones.
            if (!dob.isEmpty()) {
                body.put("date_of_birth", dob);
                body.put("dob", dob);
                body.put("birth_date", dob);
                body.put("birthdate", dob);
                body.put("birthday", dob);
                body.put("birth", dob);
                Log.d(TAG, "📅 Date of Birth sent in all formats: " + dob);
            }

            // Address fields
            body.put("address", val(etAddress));
            body.put("city", val(etCity));
            body.put("state", val(etProvince));
            body.put("country", val(etCountry));

            Log.d(TAG, "📦 Request Body: " + body.toString(2));

        } catch (JSONException e) {
            Log.e(TAG, "❌ Error creating JSON body", e);
            Toast.makeText(requireContext(), "Error creating request", Toast.LENGTH_SHORT).show();
            resetSaveButton();
            return;
        }

        JsonObjectRequest req = new JsonObjectRequest(
                Request.Method.PUT,
                URL_PROFILE,
                body,
                response -> {
                    Log.d(TAG, "✅ Save successful: " + response.toString());
                    Toast.makeText(requireContext(), "Profile updated successfully", Toast.LENGTH_SHORT).show();

                    // Reload profile to show confirmed data from server
                    loadProfile();
                    resetSaveButton();
                },
                error -> {
                    Log.e(TAG, "❌ Save failed: " + error.getMessage());

                    // A null networkResponse means no HTTP reply arrived, for example a timeout
                    // after the retry or no connection.
                    if (error.networkResponse != null) {
                        try {
                            String errorBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            Log.e(TAG, "🔍 RAW ERROR: " + errorBody);

                            // Does a case-sensitive substring scan of the server's error text. Any
                            // mention of birth points the user to the date field, and anything
                            // else points to the required fields in general.
                            if (errorBody.contains("date of birth") || errorBody.contains("dob") || errorBody.contains("birth")) {
                                Toast.makeText(requireContext(), "Please check your date of birth", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(requireContext(), "Please check all required fields", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(requireContext(), "Update failed. Please try again", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(requireContext(), "Network error. Please check your connection", Toast.LENGTH_LONG).show();
                    }
                    resetSaveButton();
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // authHeaders returns a fresh mutable map, so these additions do not affect the
                // GET request's headers.
                Map<String, String> headers = authHeaders();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        applyRetry(req);
        req.setTag(TAG);
        requestQueue.add(req);
    }

    // Helper method to reset save button
    private void resetSaveButton() {
        if (btnSave != null) {
            btnSave.setEnabled(true);
            btnSave.setText("Save Changes");
        }
    }

    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        // The dialog opens on today's date. Its months are zero-based, so month + 1 is stored:
        // picking 5 March 2001 delivers month 2 and sets "2001-03-05".
        DatePickerDialog dp = new DatePickerDialog(
                requireContext(),
                (view, year, month, day) ->
                        etDob.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );
        dp.show();
    }

    /**
     * Builds a new map on each call. Authorization is added only when a token exists, while Accept
     * is always sent.
     */
    private Map<String, String> authHeaders() {
        Map<String, String> map = new HashMap<>();
        String token = tokenManager.getToken();
        if (token != null) {
            map.put("Authorization", "Bearer " + token);
        }
        map.put("Accept", "application/json");
        return map;
    }

    private void applyRetry(Request<?> req) {
        // Sets a 12-second timeout, one retry and a backoff multiplier of 1, so the retry's
        // timeout grows by 12 seconds to 24 seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(12000, 1, 1f));
    }

    /**
     * Returns the nested "user" object, else "data", else the response itself. If the chosen key
     * holds something other than an object, getJSONObject throws and the whole response is used.
     */
    private JSONObject unwrapUser(JSONObject res) {
        try {
            if (res.has("user")) return res.getJSONObject("user");
            if (res.has("data")) return res.getJSONObject("data");
        } catch (JSONException ignored) {}
        return res;
    }

    private String val(TextInputEditText et) {
        // Trims whitespace, so a field containing only spaces counts as empty, as in saveProfile's
        // date check.
        return et.getText() == null ? "" : et.getText().toString().trim();
    }

    /**
     * When an HTTP reply exists this yields text such as "code=422, body={...}"; otherwise it
     * yields the error's own string form.
     */
    private String describeVolley(VolleyError e) {
        if (e == null) return "unknown";
        NetworkResponse nr = e.networkResponse;
        if (nr != null && nr.data != null) {
            try {
                return "code=" + nr.statusCode + ", body=" + new String(nr.data, StandardCharsets.UTF_8);
            } catch (Exception ignored) {}
        }
        return String.valueOf(e);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled requests deliver no callbacks, so no response reaches views that are gone.
        // stop() then halts the queue, and the next onCreateView builds a new one.
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
            requestQueue.stop();
        }
    }
}
