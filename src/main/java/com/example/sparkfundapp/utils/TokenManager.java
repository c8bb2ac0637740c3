/*
 * Stores the login token and the user's profile in a private SharedPreferences file and answers
 * login, role and verification questions from it. saveUserData takes the user JSON and flattens it
 * into separate string and boolean keys, so the getters read one value each without reparsing.
 * Being logged in depends only on the token key. The clearing methods remove different key sets:
 * logout empties the whole file, clearToken drops the four KEY_ entries, and clearUserSession
 * drops the flattened profile keys. Every write ends with apply, so changes are visible in memory
 * at once and reach disk later.
 */
package com.example.sparkfundapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenManager {
    private static final String PREF_NAME = "SparkFundPrefs";
    private static final String KEY_TOKEN = "auth_token";
    private static final String KEY_USER_ROLE = "user_role";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_VERIFICATION_STATUS = "verification_status";
    
    private SharedPreferences sharedPreferences;
    /**
     * Created once in the constructor and shared by every write method; each method stages its
     * changes on it and finishes with apply.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    public TokenManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void saveToken(String token) {
        editor.putString(KEY_TOKEN, token);
        editor.apply();
        Log.d("TokenManager", "Token saved successfully");
    }

    public String getToken() {
        return sharedPreferences.getString(KEY_TOKEN, null);
    }

    /**
     * Clears every key in the preferences file, including keys this class never names.
     */
    public void logout() {
        // Clear ALL shared preferences to ensure complete logout
        editor.clear();
        editor.apply();
        Log.d("TokenManager", "Complete logout - All preferences cleared");
    }
    
    public void clearToken() {
        editor.remove(KEY_TOKEN);
        editor.remove(KEY_USER_DATA);
        editor.remove(KEY_USER_ROLE);
        editor.remove(KEY_VERIFICATION_STATUS);
        editor.apply();
        Log.d("TokenManager", "Token and user data cleared");
    }
    
    /**
     * Removes the flattened profile and role flags but keeps auth_token, user_data, user_role and
     * verification_status, so isLoggedIn and getUserRole give the same answers afterwards.
     */
    public void clearUserSession() {
        // Clear user session data but keep some app preferences
        editor.remove("access_token");
        editor.remove("user_id");
        editor.remove("user_email");
        editor.remove("user_name");
        editor.remove("is_verified");
        editor.remove("is_campaign_owner");
        editor.remove("is_verified_campaign_owner");
        editor.apply();
        Log.d("TokenManager", "User session data cleared");
    }
    
    public void saveUserData(JSONObject userData) {
        try {
            String userDataJson = userData.toString();
            // getString throws when role is absent, which jumps to the catch before anything is
            // staged, so a profile without a role leaves storage unchanged.
            String role = userData.getString("role");
            // A missing status is stored as pending, the same default getVerificationStatus
            // returns.
            String verificationStatus = userData.optString("verification_status", "pending");
            
            // Save full user data
            editor.putString(KEY_USER_DATA, userDataJson);
            editor.putString(KEY_USER_ROLE, role);
            editor.putString(KEY_VERIFICATION_STATUS, verificationStatus);
            
            // Save user profile information
            String firstName = userData.optString("first_name", "");
            String lastName = userData.optString("last_name", "");
            String email = userData.optString("email", "");
            String emailVerifiedAt = userData.optString("email_verified_at", "");
            // optString gives an empty string for an absent key, and the text null is treated the
            // same way, so only a real timestamp value makes is_verified true.
            boolean isEmailVerified = emailVerifiedAt != null && !emailVerifiedAt.isEmpty() && !"null".equals(emailVerifiedAt);
            
            // Create full name
            String fullName = firstName + (lastName.isEmpty() ? "" : " " + lastName);
            // Example: first_name Ana with no last_name gives Ana; both empty gives User.
            if (fullName.trim().isEmpty()) {
                fullName = "User"; // Fallback
            }
            
            editor.putString("user_name", fullName);
            editor.putString("user_email", email);
            editor.putBoolean("is_verified", isEmailVerified);
            
            // Save user role information
            editor.putBoolean("is_campaign_owner", "campaign_owner".equals(role));
            // True only for role campaign_owner with status approved; an owner whose status is
            // pending or anything else gets is_campaign_owner true but this flag false.
            editor.putBoolean("is_verified_campaign_owner", 
                "campaign_owner".equals(role) && "approved".equals(verificationStatus));
            
            editor.apply();
            Log.d("TokenManager", "User data saved - Role: " + role + ", Email Verified: " + isEmailVerified + 
                  ", Verification Status: " + verificationStatus);
        } catch (JSONException e) {
            Log.e("TokenManager", "Error saving user data: " + e.getMessage());
        }
    }
    
    public String getUserRole() {
        return sharedPreferences.getString(KEY_USER_ROLE, null);
    }
    
    public String getVerificationStatus() {
        return sharedPreferences.getString(KEY_VERIFICATION_STATUS, "pending");
    }
    
    /**
     * Returns null both when no user JSON is stored and when the stored text fails to parse.
     */
    public JSONObject getUserData() {
        try {
            String userDataJson = sharedPreferences.getString(KEY_USER_DATA, null);
            if (userDataJson != null) {
                return new JSONObject(userDataJson);
            }
        } catch (JSONException e) {
            Log.e("TokenManager", "Error parsing user data: " + e.getMessage());
        }
        return null;
    }
    
    // Get user profile information
    public String getUserName() {
        // After saveUserData this key is never empty, because that method applies the same User
        // fallback.
        return sharedPreferences.getString("user_name", "User");
    }
    
    public String getUserEmail() {
        // The default applies only when no email was saved at all; saveUserData stores an empty
        // string for a missing email, so that case returns empty.
        return sharedPreferences.getString("user_email", "user@example.com");
    }
    
    public boolean isVerified() {
        return sharedPreferences.getBoolean("is_verified", false);
    }
    
    public boolean isCampaignOwner() {
        return sharedPreferences.getBoolean("is_campaign_owner", false);
    }
    
    public boolean isVerifiedCampaignOwner() {
        return sharedPreferences.getBoolean("is_verified_campaign_owner", false);
    }
    
    /**
     * A stored profile without a token still counts as logged out.
     */
    public boolean isLoggedIn() {
        return getToken() != null;
    }
    
    public boolean isDonor() {
        String userRole = getUserRole();
        return "donor".equals(userRole);
    }
    
    // Enhanced logout method that ensures complete user data clearing
    public void completeLogout() {
        // Clear all user-related data
        logout();
        
        // Also clear any cached user data
        clearToken();
        clearUserSession();
        
        // Verify logout was successful
        if (getToken() == null && !isLoggedIn()) {
            Log.d("TokenManager", "✅ Complete logout verified - User is fully logged out");
        } else {
            Log.e("TokenManager", "❌ Complete logout failed - User data still exists");
        }
    }
    
    // Method to verify logout status
    public boolean verifyLogout() {
        boolean tokenCleared = getToken() == null;
        boolean userDataCleared = getUserData() == null;
        boolean userRoleCleared = getUserRole() == null;
        
        Log.d("TokenManager", "Logout verification - Token cleared: " + tokenCleared + 
              ", User data cleared: " + userDataCleared + 
              ", User role cleared: " + userRoleCleared);
        
        // True only when the token, the stored user JSON and the role are all absent; unparsable
        // user JSON also counts as cleared because getUserData returns null for it.
        return tokenCleared && userDataCleared && userRoleCleared;
    }
}
