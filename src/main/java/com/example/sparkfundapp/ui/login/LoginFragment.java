/*
 * Shows the email and password sign-in screen and sends the login request. A tap on the login
 * button checks that both fields are filled, then POSTs them as JSON through a Volley queue. A
 * good answer has its token and user object stored through TokenManager, MainActivity is told, and
 * the app moves to home. A failed answer shows the server's "message" text when it can be read.
 * The action bar is hidden while this view exists and shown again when it is destroyed, and any
 * login still in flight is cancelled then.
 */
package com.example.sparkfundapp.ui.login;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.sparkfundapp.MainActivity;
import com.example.sparkfundapp.R;
import com.example.sparkfundapp.utils.TokenManager;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

    private static final String TAG = "LoginFragment";
    /**
     * The answer to this POST must hold a string "token" and an object "user", or the success path
     * reports a format error.
     */
    private static final String LOGIN_URL = "https://api.crowdfunding.example/api/auth/login";

    private TextInputEditText emailEditText, passwordEditText;
    private Button loginButton, registerButton, goBackButton;
    private NavController navController;
    /**
     * Stays null until the first login attempt and is reset to null in onDestroyView, so each new
     * view builds its own queue.
     */
    private RequestQueue queue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        // Found through the activity's nav host rather than the inflated view, which is not yet
        // attached to the window while onCreateView runs.
        navController = Navigation.findNavController(requireActivity(), R.id.nav_host_fragment_content_main);
        emailEditText = view.findViewById(R.id.edit_text_email);
        passwordEditText = view.findViewById(R.id.edit_text_password);
        loginButton = view.findViewById(R.id.button_login);
        registerButton = view.findViewById(R.id.button_register);
        goBackButton = view.findViewById(R.id.button_go_back);

        loginButton.setOnClickListener(v -> attemptLogin());
        registerButton.setOnClickListener(v -> navController.navigate(R.id.action_nav_login_to_nav_role_selection));
        // Hidden only when the host is MainActivity with an action bar; onDestroyView makes the
        // same check before showing it again.
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getSupportActionBar() != null) {
            ((MainActivity) getActivity()).getSupportActionBar().hide();
        }
        // Goes to the home destination by its id rather than popping back to the previous screen.
        goBackButton.setOnClickListener(v -> navController.navigate(R.id.nav_home));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A login still on its way is dropped with the view, so its answer never meets a
        // detached fragment.
        if (queue != null) {
            // The shared tag set in attemptLogin is what lets cancelAll find the pending login.
            queue.cancelAll(TAG);
            queue.stop();
            queue = null;
        }
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getSupportActionBar() != null) {
            ((MainActivity) getActivity()).getSupportActionBar().show();
        }
    }

    private void attemptLogin() {
        // Both values are trimmed, so a field holding only spaces counts as empty and is rejected
        // below.
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();

        Log.d(TAG, "Attempting login for email: " + email);

        // A blank field stops here, before any queue or request is created.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(getContext(), "Please enter both email and password.", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("email", email);
            requestBody.put("password", password);
            Log.d(TAG, "JSON Request Payload prepared for email: " + email);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // One queue serves every login attempt while this view exists.
        if (queue == null) {
            queue = Volley.newRequestQueue(requireContext());
        }

        // Volley calls both listeners on the main thread, which is why they can show toasts
        // directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                LOGIN_URL,
                requestBody,
                response -> {
                    Log.d(TAG, "Login API Success Response received");
                    try {
                        // If "token" or "user" is missing, getString or getJSONObject throws,
                        // nothing is stored, and the user sees the format error.
                        String token = response.getString("token");
                        JSONObject user = response.getJSONObject("user");
                        handleLoginSuccess(token, user);

                    } catch (JSONException e) {
                        Log.e(TAG, "JSON Parsing Error: " + e.getMessage());
                        Toast.makeText(getContext(), "Server response format error.", Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    // This default is kept when there is no HTTP answer at all, or when the error
                    // body is not JSON with a "message" string.
                    String errorMessage = "Login failed. Check network or credentials.";
                    if (error.networkResponse != null) {
                        Log.e(TAG, "Volley Error Status Code: " + error.networkResponse.statusCode);
                        try {
                            // The body is decoded with the platform's default charset; a 401 whose
                            // body is {"message":"Invalid credentials"} shows exactly that text.
                            String responseBody = new String(error.networkResponse.data);
                            JSONObject errorObject = new JSONObject(responseBody);
                            errorMessage = errorObject.getString("message");
                            Log.e(TAG, "Detailed API Error: " + errorMessage);
                        } catch (Exception e) {
                            Log.e(TAG, "Response parsing failed or no 'message' field: " + e.getMessage());
                        }
                    } else {
                        Log.e(TAG, "Generic Network Error: " + error.getMessage());
                    }

                    Log.e("Login Error", "Volley Error: " + errorMessage);
                    Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Content-Type is sent here as a header as well as by Volley's JSON body handling.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json");
                Log.d(TAG, "Request Headers: " + headers.toString());
                return headers;
            }
        };

        // Without this tag, onDestroyView could not cancel the request when the view goes away.
        jsonObjectRequest.setTag(TAG);
        queue.add(jsonObjectRequest);
    }

    /**
     * The token and user are stored before MainActivity is told and before navigation, so both are
     * already in place for whatever those steps read.
     */
    private void handleLoginSuccess(String token, JSONObject user) {
        // SAVE TOKEN AND USER DATA
        TokenManager tokenManager = new TokenManager(requireContext());
        tokenManager.saveToken(token);
        tokenManager.saveUserData(user);

        // Debug user data
        Log.d(TAG, "User logged in - Role: " + tokenManager.getUserRole() +
                ", Verification: " + tokenManager.getVerificationStatus());

        // Only the last ten characters are logged: a 40-character token logs characters 30 to 39,
        // and a token of ten or fewer is logged whole.
        Log.d("TokenManager", "Token successfully saved. Suffix: ..." + (token.length() > 10 ? token.substring(token.length() - 10) : token));
        Log.d(TAG, "Parsed User Object with " + user.length() + " fields");

        Toast.makeText(getContext(), "Login Successful!", Toast.LENGTH_SHORT).show();

        // UPDATE UI AFTER SUCCESSFUL LOGIN
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onUserLoggedIn();
        }

        // NAVIGATE TO HOME
        navigateToHome();
    }

    // Navigates to the home screen
    private void navigateToHome() {
        // NavController.navigate throws when the action does not start from the current
        // destination; that case is logged and shown as a toast.
        try {
            Log.i(TAG, "Navigating to home...");
            navController.navigate(R.id.action_nav_login_to_nav_home);
        } catch (Exception e) {
            Log.e(TAG, "Navigation error: " + e.getMessage());
            Toast.makeText(getContext(), "Navigation error occurred", Toast.LENGTH_SHORT).show();
        }
    }
}
