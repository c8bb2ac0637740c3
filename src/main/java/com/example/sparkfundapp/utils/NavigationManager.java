package com.example.sparkfundapp.utils;

import android.view.Menu;
import android.view.MenuItem;

import com.example.sparkfundapp.R;

/**
 * Utility class to manage navigation menu visibility
 */
public class NavigationManager {
    
    /**
     * Setup navigation menu with proper visibility based on user role
     */
    public static void setupNavigationMenu(Menu menu, TokenManager tokenManager) {
        // Get menu items
        MenuItem navCampaigns = menu.findItem(R.id.nav_campaigns);
        // findItem returns null for an id the menu lacks. Only these two items and nav_logout are
        // null-checked. The menu must contain nav_campaigns, nav_donations and nav_profile.
        MenuItem navMyCampaigns = menu.findItem(R.id.nav_my_campaigns);
        MenuItem navCreateCampaign = menu.findItem(R.id.nav_create_campaign);
        MenuItem navDonations = menu.findItem(R.id.nav_donations);
        
        // Check if user is logged in
        boolean isLoggedIn = tokenManager.isLoggedIn();
        
        // Show/hide menu items based on authentication status
        navCampaigns.setVisible(isLoggedIn);
        
        navDonations.setVisible(isLoggedIn);
        
        // Add profile menu item if logged in
        MenuItem navProfile = menu.findItem(R.id.nav_profile);
        navProfile.setVisible(isLoggedIn);
        
        // Update logout button text based on login status
        MenuItem navLogout = menu.findItem(R.id.nav_logout);
        if (navLogout != null) {
            // When logged out, the same item serves as a Login entry with a different title and
            // icon.
            if (isLoggedIn) {
                navLogout.setTitle("Logout");
                navLogout.setIcon(R.drawable.ic_logout);
            } else {
                navLogout.setTitle("Login");
                navLogout.setIcon(R.drawable.ic_campaigns);
            }
        }
        
        // If user is verified campaign owner, show campaign management items
        if (tokenManager != null && tokenManager.isVerifiedCampaignOwner()) {
            // Show My Campaigns and Create Campaign for verified campaign owners
            if (navMyCampaigns != null) {
                navMyCampaigns.setVisible(true);
            }
            if (navCreateCampaign != null) {
                navCreateCampaign.setVisible(true);
            }
        }
        
        // Everyone else (signed out, donor, or owner NOT verified): hide campaign management items
        if (tokenManager != null && !tokenManager.isVerifiedCampaignOwner()) {
            // This condition excludes the one above, so at most one of the two branches runs.
            if (navMyCampaigns != null) {
                navMyCampaigns.setVisible(false);
            }
            if (navCreateCampaign != null) {
                navCreateCampaign.setVisible(false);
            }
        }
    }
    
    /**
     * Handle navigation item selection
     * @return true if the item should be blocked, false otherwise
     */
    public static boolean handleNavigationItemClick(MenuItem item, TokenManager tokenManager) {
        // Blocks only nav_campaigns and nav_create_campaign, and only for an unverified campaign
        // owner. A null tokenManager never blocks here, but setupNavigationMenu needs it non-null
        // because isLoggedIn is called before its null checks.
        int itemId = item.getItemId();
        
        // Handle campaign-related menu items
        if (itemId == R.id.nav_campaigns) {
            // Check if user is campaign owner but not verified
            if (tokenManager != null && tokenManager.isCampaignOwner() && !tokenManager.isVerifiedCampaignOwner()) {
                return true; // Block navigation
            }
        }
        
        // Handle create campaign specifically
        if (itemId == R.id.nav_create_campaign) {
            if (tokenManager != null && tokenManager.isCampaignOwner() && !tokenManager.isVerifiedCampaignOwner()) {
                return true; // Block navigation
            }
        }
        
        return false; // Not blocked
    }
}
