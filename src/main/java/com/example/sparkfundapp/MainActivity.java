/*
 * Hosts the app's navigation graph and sends drawer, bottom-bar and Home quick-action taps through
 * onNavigationItemSelected. That method first asks NavigationManager whether to refuse the tap,
 * handles logout and campaign creation itself, and hands every other item to NavigationUI.
 * TokenManager holds the session state they share: refreshSession reads it to rebuild the drawer
 * menu and header after onCreate, after LoginFragment's callback and after logout. A destination
 * listener brings back the bars the splash hid and makes Home the graph's start once the splash is
 * gone.
 */
package com.example.sparkfundapp;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.example.sparkfundapp.databinding.NavHeaderMainBinding;
import com.example.sparkfundapp.ui.notifications.NotificationsFragment;
import com.example.sparkfundapp.ui.profile.ProfileFragment;
import com.example.sparkfundapp.utils.NavigationManager;
import com.example.sparkfundapp.utils.TokenManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

/**
 * The launcher: toolbar, drawer and bottom nav around the navigation host. Every menu selection
 * passes NavigationManager's check first.
 */
public class MainActivity extends AppCompatActivity {

    private NavHostFragment navHost;
    private NavController navController;
    private AppBarConfiguration appBarConfiguration;
    private DrawerLayout drawer;
    private NavigationView navView;
    private TokenManager tokenManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tokenManager = new TokenManager(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        BottomNavigationView bottomNav = findViewById(R.id.bottom_nav_view);

        navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        navController = navHost.getNavController();
        // These six destinations are top level: the toolbar shows the drawer toggle on them
        // instead of an Up arrow, and navigating up from them opens the drawer.
        appBarConfiguration = new AppBarConfiguration.Builder(R.id.nav_home, R.id.nav_campaigns, R.id.nav_my_campaigns,
                R.id.nav_donations, R.id.nav_notifications, R.id.nav_profile).setOpenableLayout(drawer).build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        // setupWithNavController installs its own item listeners, and the two calls below replace
        // them so each tap passes through onNavigationItemSelected. The checked item still follows
        // destination changes.
        NavigationUI.setupWithNavController(navView, navController);
        NavigationUI.setupWithNavController(bottomNav, navController);
        navView.setNavigationItemSelectedListener(this::onNavigationItemSelected);
        bottomNav.setOnItemSelectedListener(this::onNavigationItemSelected);

        // SplashFragment hides the toolbar and bottom nav; every other screen shows them again.
        // Once the splash has left the back stack, the menus pop back to Home instead.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            if (destination.getId() != R.id.nav_splash) {
                controller.getGraph().setStartDestination(R.id.nav_home);
                toolbar.setVisibility(View.VISIBLE);
                bottomNav.setVisibility(View.VISIBLE);
            }
        });
        refreshSession();
    }

    /**
     * Returns whether the tapped item should show as selected. Refused taps, logout and campaign
     * creation return false, so the highlight stays on the screen actually shown.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        // A true answer refuses the tap: the pending-verification toast shows, the drawer stays
        // open and nothing navigates.
        if (NavigationManager.handleNavigationItemClick(item, tokenManager)) {
            Toast.makeText(this, "Your campaign owner account is pending verification. You'll be able to create campaigns once approved.", Toast.LENGTH_LONG).show();
            return false;
        }
        drawer.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.nav_logout) {
            // A guest skips logout, so no "Logged out" toast appears; the move to Login below
            // happens either way.
            if (tokenManager.isLoggedIn()) {
                logout();
            }
            // Drops the screens below, so that a menu tap afterwards doesn't restore them with Login on top.
            navController.navigate(R.id.nav_login, null, new NavOptions.Builder().setPopUpTo(R.id.nav_home, false).build());
            return false;
        }
        if (item.getItemId() == R.id.nav_create_campaign) {
            // An activity destination: the screen below stays as it is.
            navController.navigate(R.id.nav_create_campaign);
            return false;
        }
        return NavigationUI.onNavDestinationSelected(item, navController);
    }

    /**
     * Home's quick-action cards go where their drawer item goes, through the same checks.
     */
    public void navigateFromQuickAction(int destinationId) {
        // The id must belong to a drawer menu item, since the lookup goes through navView's menu.
        onNavigationItemSelected(navView.getMenu().findItem(destinationId));
    }

    /**
     * Called by LoginFragment once the token and user are saved.
     */
    public void onUserLoggedIn() {
        refreshSession();
    }

    private void logout() {
        // Clears the session first so that refreshSession below sees the logged-out state.
        tokenManager.completeLogout();
        // The primary navigation fragment is the screen the nav host currently shows. Only
        // Notifications and Profile have their displayed data wiped here; any other open screen is
        // left as it is.
        Fragment open = navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        if (open instanceof NotificationsFragment) {
            ((NotificationsFragment) open).clearData();
        } else if (open instanceof ProfileFragment) {
            ((ProfileFragment) open).clearProfileData();
        }
        refreshSession();
        Toast.makeText(this, "Logged out", Toast.LENGTH_SHORT).show();
    }

    private void refreshSession() {
        NavigationManager.setupNavigationMenu(navView.getMenu(), tokenManager);
        NavHeaderMainBinding header = NavHeaderMainBinding.bind(navView.getHeaderView(0));
        if (!tokenManager.isLoggedIn()) {
            header.tvUserName.setText("Guest");
            header.tvUserEmail.setText("Please log in");
            header.tvUserStatus.setText("Not logged in");
            return;
        }
        header.tvUserName.setText(tokenManager.getUserName());
        header.tvUserEmail.setText(tokenManager.getUserEmail());
        // Verified is checked before owner, so a user for whom both hold reads as "Verified
        // campaign owner".
        if (tokenManager.isVerifiedCampaignOwner()) {
            header.tvUserStatus.setText("Verified campaign owner");
        } else if (tokenManager.isCampaignOwner()) {
            header.tvUserStatus.setText("Campaign owner · verification pending");
        } else {
            header.tvUserStatus.setText("Donor");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // On a top-level destination this opens the drawer; elsewhere it pops one screen, and it
        // falls back to the activity's default when the controller cannot go up.
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }
}
