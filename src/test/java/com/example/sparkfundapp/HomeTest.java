/*
 * Checks the home screen as MainActivity hosts it, for a guest, for each signed-in role and with
 * the backend down. The stats and the carousel come from backend answers, so they are awaited,
 * while the quick-action cards navigate at once. The create card's outcome depends on the
 * session's role and verification: a login prompt for a guest, a restriction or pending dialog for
 * a donor or pending owner, and the creation web view for a verified owner.
 */
package com.example.sparkfundapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sparkfundapp.ui.campaigns.CreateCampaignWebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.BackendStub;

/** Jobs 2 and 3: Home as MainActivity hosts it, against the backend stand-in. */
public class HomeTest extends AppTest {

    /**
     * Home's carousel uses the campaigns_recycler id, found within the home layout shown here.
     */
    private RecyclerView carousel() {
        return view(R.id.campaigns_recycler);
    }

    @Test
    public void guestSeesWelcomeStatsCarouselAndQuickActions() {
        startApp();
        assertEquals("Welcome!", text(R.id.tv_welcome));
        assertEquals("Please login to see your data", text(R.id.tv_email_status));
        // Only the campaign count is awaited; donations and impact are read straight after, on the
        // expectation that they are filled together. Impact is shortened to thousands, so 8,500
        // shows as ₱8.5K.
        waitForText(R.id.tv_campaigns_count, "5");
        assertEquals("3", text(R.id.tv_donations_count));
        assertEquals("₱8.5K", text(R.id.tv_impact_count));
        // The carousel holds three items even though five campaigns exist.
        waitFor(() -> carousel().getAdapter().getItemCount() == 3);
        // Hidden for a guest; guestCreateCardPromptsForLogin still clicks it, since performClick
        // does not check visibility.
        assertEquals(View.GONE, view(R.id.create_card).getVisibility());

        LinearLayoutManager layout = (LinearLayoutManager) carousel().getLayoutManager();
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition());
        // Four seconds of looper time move the carousel on by exactly one item with no user input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, layout.findFirstCompletelyVisibleItemPosition());

        // Each quick-action card opens its own destination. Going back through the Home menu item
        // between taps makes each tap start from home.
        view(R.id.explore_card).performClick();
        idle();
        assertEquals(R.id.nav_campaigns, nav().getCurrentDestination().getId());
        menu(R.id.nav_home);
        view(R.id.donations_card).performClick();
        idle();
        assertEquals(R.id.nav_donations, nav().getCurrentDestination().getId());
        menu(R.id.nav_home);
        view(R.id.profile_card).performClick();
        idle();
        assertEquals(R.id.nav_profile, nav().getCurrentDestination().getId());
        menu(R.id.nav_home);
        view(R.id.tv_see_all).performClick();
        idle();
        assertEquals(R.id.nav_campaigns, nav().getCurrentDestination().getId());
    }

    @Test
    public void verifiedOwnerIsWelcomedAndCreatesFromTheCard() {
        startAppAs("owner@sparkfund.test", "owner123");
        waitForText(R.id.tv_welcome, "Welcome, Olivia Reyes!");
        assertEquals("Logged in as: owner@sparkfund.test", text(R.id.tv_email_status));
        assertEquals(View.GONE, view(R.id.verification_section).getVisibility());
        // Only the verified owner has the card shown. Its click launches the creation web view,
        // and a success result brings the toast.
        assertEquals(View.VISIBLE, view(R.id.create_card).getVisibility());
        view(R.id.create_card).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateCampaignWebViewActivity.class.getName(), create.getComponent().getClassName());
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().putExtra("CAMPAIGN_STATUS", "success"));
        assertEquals("Campaign created successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingOwnerSeesBannerAndPendingDialog() {
        startAppAs("pending@sparkfund.test", "pending123");
        waitForText(R.id.tv_welcome, "Welcome, Paolo Santos!");
        assertEquals(View.VISIBLE, view(R.id.verification_section).getVisibility());
        assertEquals("Campaign Owner Verification Pending", text(R.id.verification_title));
        assertEquals(View.GONE, view(R.id.create_card).getVisibility());
        // Clicked although hidden: a pending owner gets the pending dialog instead of the creation
        // screen.
        view(R.id.create_card).performClick();
        assertEquals("Verification Pending", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void donorGetsTheRestrictionDialog() {
        startAppAs("donor@sparkfund.test", "donor123");
        waitForText(R.id.tv_welcome, "Welcome, Dana Cruz!");
        assertEquals(View.GONE, view(R.id.verification_section).getVisibility());
        // A donor gets the restriction dialog instead of the creation screen.
        view(R.id.create_card).performClick();
        assertEquals("Campaign Creation Restricted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void guestCreateCardPromptsForLogin() {
        startApp();
        view(R.id.create_card).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Login Required", shadowOf(prompt).getTitle());
        // The positive button takes the guest to the login destination.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(R.id.nav_login, nav().getCurrentDestination().getId());
    }

    @Test
    public void unreachableBackendFallsBackToZeroStatsAndEmptyCarousel() throws Exception {
        // With the backend down, the main content still appears, filled with zeros and an empty
        // carousel instead of an error.
        BackendStub.stop();
        startApp();
        waitFor(() -> view(R.id.main_content_layout).getVisibility() == View.VISIBLE);
        assertEquals("0", text(R.id.tv_campaigns_count));
        assertEquals("0", text(R.id.tv_donations_count));
        assertEquals("₱0", text(R.id.tv_impact_count));
        assertEquals(0, carousel().getAdapter().getItemCount());
    }
}
