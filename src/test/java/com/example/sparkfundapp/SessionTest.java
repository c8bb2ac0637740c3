/*
 * Tests login, registration, the drawer and the stored session end to end through MainActivity,
 * and also tests NavigationManager and TokenManager directly. The UI tests type into the login
 * form, then follow the navigation destination, the drawer header and the menu items as role and
 * verification change. The last two tests build a TokenManager on the application and inflate the
 * drawer menu into a PopupMenu, so they run with no activity.
 */
package com.example.sparkfundapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.example.sparkfundapp.ui.campaigns.CreateCampaignWebViewActivity;
import com.example.sparkfundapp.utils.NavigationManager;
import com.example.sparkfundapp.utils.TokenManager;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 4, 5 and 6: login, register, the menus and the session, through MainActivity. */
public class SessionTest extends AppTest {

    /**
     * Reads the live NavigationView menu, so visibility and titles are whatever MainActivity last
     * set.
     */
    private Menu drawer() {
        return this.<NavigationView>view(R.id.nav_view).getMenu();
    }

    /**
     * Header view 0 holds the name, email and status lines read here.
     */
    private String header(int id) {
        return ((TextView) this.<NavigationView>view(R.id.nav_view).getHeaderView(0).findViewById(id)).getText().toString();
    }

    /**
     * Fills both fields and taps without waiting. Each caller decides what to wait for, since some
     * inputs are rejected before any request is sent.
     */
    private void typeAndLogin(String email, String password) {
        this.<TextView>view(R.id.edit_text_email).setText(email);
        this.<TextView>view(R.id.edit_text_password).setText(password);
        view(R.id.button_login).performClick();
    }

    @Test
    public void loginChecksFieldsShowsServerMessageAndSignsIn() {
        startApp();
        // As a guest, the logout item is titled Login and opens the login screen, where the
        // toolbar is hidden.
        assertEquals("Login", drawer().findItem(R.id.nav_logout).getTitle().toString());
        menu(R.id.nav_logout);
        assertEquals(R.id.nav_login, nav().getCurrentDestination().getId());
        assertEquals(View.GONE, view(R.id.toolbar).getVisibility());

        // An email of only a space counts as empty, so the input is trimmed before the check, and
        // the toast comes without a request. A wrong password, by contrast, needs the server's
        // answer and is awaited.
        typeAndLogin(" ", "");
        assertEquals("Please enter both email and password.", ShadowToast.getTextOfLatestToast());
        typeAndLogin("donor@sparkfund.test", "wrong");
        waitFor(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));

        // Leaving the screen while the answer is on its way drops the login.
        typeAndLogin("donor@sparkfund.test", "donor123");
        // Back is pressed before the answer lands. settle gives the answer a second to arrive, and
        // no saved token shows it was dropped.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        assertNull(new TokenManager(activity).getToken());

        menu(R.id.nav_logout);
        typeAndLogin("donor@sparkfund.test", "donor123");
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.nav_home);
        assertEquals("Login Successful!", ShadowToast.getTextOfLatestToast());
        String token = new TokenManager(activity).getToken();
        // No log message may contain the token or the u-donor identifier.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token) || log.msg.contains("u-donor")));
        assertEquals(View.VISIBLE, view(R.id.toolbar).getVisibility());
        assertTrue(new TokenManager(activity).isDonor());
        assertEquals("Dana Cruz", header(R.id.tv_user_name));
        assertEquals("donor@sparkfund.test", header(R.id.tv_user_email));
        assertEquals("Donor", header(R.id.tv_user_status));
        assertEquals("Logout", drawer().findItem(R.id.nav_logout).getTitle().toString());
        assertTrue(drawer().findItem(R.id.nav_donations).isVisible());

        // Opening login while signed in, the go-back button returns home.
        navigate(R.id.nav_login);
        view(R.id.button_go_back).performClick();
        idle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
    }

    @Test
    public void registerGoesThroughRoleSelectionToThePortalPage() {
        startApp();
        navigate(R.id.nav_login);
        // Register leads to role selection, whose back button returns to login.
        view(R.id.button_register).performClick();
        idle();
        assertEquals(R.id.nav_role_selection, nav().getCurrentDestination().getId());
        view(R.id.button_back).performClick();
        idle();
        assertEquals(R.id.nav_login, nav().getCurrentDestination().getId());

        view(R.id.button_register).performClick();
        idle();
        // Choosing campaign owner opens the registration web view with role=campaign_owner in its
        // URL; the fragment's root view is the WebView itself.
        view(R.id.button_campaign_owner).performClick();
        idle();
        assertEquals(R.id.nav_registration_webview, nav().getCurrentDestination().getId());
        assertEquals("https://portal.example/pages/auth/register.html?role=campaign_owner",
                shadowOf((WebView) current().requireView()).getLastLoadedUrl());
    }

    @Test
    public void menuFollowsRoleBlocksPendingOwnerAndLogoutClearsTheSession() {
        startAppAs("pending@sparkfund.test", "pending123");
        assertEquals("Paolo Santos", header(R.id.tv_user_name));
        // The pending owner's header names the pending status, and the create item stays hidden.
        assertEquals("Campaign owner · verification pending", header(R.id.tv_user_status));
        assertFalse(drawer().findItem(R.id.nav_create_campaign).isVisible());
        // Campaigns is blocked for a pending owner: navigation stays on home, and a toast explains
        // the pending verification.
        menu(R.id.nav_campaigns);
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your campaign owner account is pending verification."));

        // Logout goes straight to login, so the same activity signs in the verified owner next.
        menu(R.id.nav_logout);
        assertEquals(R.id.nav_login, nav().getCurrentDestination().getId());
        typeAndLogin("owner@sparkfund.test", "owner123");
        waitFor(() -> nav().getCurrentDestination().getId() == R.id.nav_home);
        assertEquals("Verified campaign owner", header(R.id.tv_user_status));
        assertTrue(drawer().findItem(R.id.nav_my_campaigns).isVisible());
        assertTrue(drawer().findItem(R.id.nav_create_campaign).isVisible());
        menu(R.id.nav_my_campaigns);
        assertEquals(R.id.nav_my_campaigns, nav().getCurrentDestination().getId());
        // Create starts the web view activity while the destination stays on my campaigns, still
        // there four seconds later.
        menu(R.id.nav_create_campaign);
        assertEquals(CreateCampaignWebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.id.nav_my_campaigns, nav().getCurrentDestination().getId());
        // Back from a drawer destination goes home with nothing below it, so drawer picks do not
        // pile up on the back stack.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(R.id.nav_home, nav().getCurrentDestination().getId());
        assertNull(nav().getPreviousBackStackEntry());

        menu(R.id.nav_profile);
        waitForText(R.id.et_first_name, "Olivia");
        TextView firstName = view(R.id.et_first_name);
        // Logout clears the profile form already filled, and it resets the header and the menu to
        // the guest state.
        menu(R.id.nav_logout);
        assertEquals("", firstName.getText().toString());
        assertEquals(R.id.nav_login, nav().getCurrentDestination().getId());
        assertNull(new TokenManager(activity).getToken());
        assertEquals("Guest", header(R.id.tv_user_name));
        assertEquals("Login", drawer().findItem(R.id.nav_logout).getTitle().toString());
        assertFalse(drawer().findItem(R.id.nav_my_campaigns).isVisible());
        assertFalse(drawer().findItem(R.id.nav_create_campaign).isVisible());
    }

    /**
     * Writes straight into the application's TokenManager storage. A null user writes nothing, so
     * it gives a guest only while nothing has been saved earlier in the test.
     */
    private static TokenManager signIn(String user) throws Exception {
        TokenManager tokens = new TokenManager(RuntimeEnvironment.getApplication());
        if (user != null) {
            tokens.saveToken("t");
            tokens.saveUserData(new JSONObject(user));
        }
        return tokens;
    }

    private static Menu drawerMenu() {
        // Inflates the drawer menu into a PopupMenu with no anchor, giving a real Menu to hand to
        // NavigationManager without MainActivity.
        PopupMenu popup = new PopupMenu(RuntimeEnvironment.getApplication(), null);
        popup.inflate(R.menu.navigation_drawer);
        return popup.getMenu();
    }

    @Test
    public void navigationManagerShowsItemsPerRoleAndBlocksThePendingOwner() throws Exception {
        Menu menu = drawerMenu();
        NavigationManager.setupNavigationMenu(menu, signIn(null));
        // For a guest, campaigns and profile are hidden and the logout item is titled Login.
        assertFalse(menu.findItem(R.id.nav_campaigns).isVisible());
        assertFalse(menu.findItem(R.id.nav_profile).isVisible());
        assertEquals("Login", menu.findItem(R.id.nav_logout).getTitle().toString());

        TokenManager pending = signIn("{\"role\":\"campaign_owner\",\"verification_status\":\"pending\"}");
        NavigationManager.setupNavigationMenu(menu, pending);
        assertTrue(menu.findItem(R.id.nav_campaigns).isVisible());
        assertFalse(menu.findItem(R.id.nav_my_campaigns).isVisible());
        // handleNavigationItemClick returns true where it takes the click itself. A pending
        // owner's campaigns and create clicks are taken (blocked); donations is not.
        assertTrue(NavigationManager.handleNavigationItemClick(menu.findItem(R.id.nav_campaigns), pending));
        assertTrue(NavigationManager.handleNavigationItemClick(menu.findItem(R.id.nav_create_campaign), pending));
        assertFalse(NavigationManager.handleNavigationItemClick(menu.findItem(R.id.nav_donations), pending));

        TokenManager verified = signIn("{\"role\":\"campaign_owner\",\"verification_status\":\"approved\"}");
        NavigationManager.setupNavigationMenu(menu, verified);
        assertTrue(menu.findItem(R.id.nav_my_campaigns).isVisible());
        assertTrue(menu.findItem(R.id.nav_create_campaign).isVisible());
        assertEquals("Logout", menu.findItem(R.id.nav_logout).getTitle().toString());
        // For a verified owner the campaigns click is not taken, so the caller's navigation
        // handles it.
        assertFalse(NavigationManager.handleNavigationItemClick(menu.findItem(R.id.nav_campaigns), verified));
    }

    @Test
    public void tokenManagerSavesRoleFlagsAndNameAndLogsOutCompletely() throws Exception {
        // An approved owner with a null email_verified_at passes both owner checks but not
        // isVerified, so the two verifications are separate. An empty last name leaves just the
        // first name.
        TokenManager tokens = signIn("{\"role\":\"campaign_owner\",\"verification_status\":\"approved\","
                + "\"first_name\":\"Ana\",\"last_name\":\"\",\"email_verified_at\":null}");
        assertTrue(tokens.isCampaignOwner());
        assertTrue(tokens.isVerifiedCampaignOwner());
        assertFalse(tokens.isVerified());
        assertEquals("Ana", tokens.getUserName());

        // Each save replaces the whole record. A donor record with email_verified_at set turns
        // isVerified true, and with no first name the name falls back to User.
        tokens.saveUserData(new JSONObject("{\"role\":\"donor\",\"email_verified_at\":\"2026-01-01\"}"));
        assertFalse(tokens.isCampaignOwner());
        assertTrue(tokens.isVerified());
        assertEquals("User", tokens.getUserName());
        // A first name with no role still yields User.
        tokens.saveUserData(new JSONObject("{\"first_name\":\"No role\"}"));
        assertEquals("User", tokens.getUserName());

        // After completeLogout the session reads as logged out and unverified, and verifyLogout
        // reports that nothing remains.
        tokens.completeLogout();
        assertFalse(tokens.isLoggedIn());
        assertTrue(tokens.verifyLogout());
        assertFalse(tokens.isVerified());
    }
}
