/*
 * Drives MainActivity as a guest, donor, pending owner and verified owner through My Campaigns,
 * Donations, Notifications and Profile, checking list rows, empty-state titles, dialogs, toasts
 * and started activities. Two helpers read RecyclerView state so each wait can poll for a row
 * count or a cell's text. A third counts live Volley dispatcher threads to show that screens left
 * behind stop their requests.
 */
package com.example.sparkfundapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.example.sparkfundapp.ui.campaigns.CreateCampaignWebViewActivity;
import com.example.sparkfundapp.ui.notifications.NotificationsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 to 14: my campaigns, donations, notifications and profile, as MainActivity opens them. */
public class AccountTest extends AppTest {

    /**
     * Text of one field in the row at that adapter position; the row must be bound on screen,
     * otherwise the holder lookup is null and the test fails.
     */
    private String row(int list, int position, int field) {
        RecyclerView recycler = view(list);
        return ((TextView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(field)).getText().toString();
    }

    private int count(int list) {
        RecyclerView recycler = view(list);
        // -1 for a hidden list, so a list kept out of view with stale items never matches an
        // expected count; the guest case asserts exactly -1.
        return recycler.getVisibility() == View.VISIBLE ? recycler.getAdapter().getItemCount() : -1;
    }

    @Test
    public void myCampaignsListsTheVerifiedOwnersCampaignsWithStatus() {
        startAppAs("owner@sparkfund.test", "owner123");
        menu(R.id.nav_my_campaigns);
        // The third row shows the pending badge, because the owner's list is the one that carries
        // a status.
        waitFor(() -> count(R.id.campaigns_recycler) == 3);
        assertEquals("Mangrove Replanting Drive", row(R.id.campaigns_recycler, 2, R.id.campaign_title));
        assertEquals("pending", row(R.id.campaigns_recycler, 2, R.id.status_badge));
        assertEquals(View.GONE, view(R.id.search_input).getVisibility());
        view(R.id.btn_create_campaign).performClick();
        assertEquals(CreateCampaignWebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCampaignsChecksLoginOwnerAndVerification() {
        startApp();
        // Each account reaches the screen and gets a different refusal title: login first, then
        // owner role, then verification.
        navigate(R.id.nav_my_campaigns);
        assertEquals("Login Required", text(R.id.empty_title));
        startAppAs("donor@sparkfund.test", "donor123");
        navigate(R.id.nav_my_campaigns);
        assertEquals("Campaign Owner Access Required", text(R.id.empty_title));
        startAppAs("pending@sparkfund.test", "pending123");
        navigate(R.id.nav_my_campaigns);
        assertEquals("Verification Required", text(R.id.empty_title));
        assertEquals(View.GONE, view(R.id.btn_create_campaign).getVisibility());
        // The button is GONE, yet performClick still runs its listener, which answers a pending
        // owner with the Verification Pending dialog.
        view(R.id.btn_create_campaign).performClick();
        assertEquals("Verification Pending", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void donationsShowPlaceholdersThenTheUsersDonations() {
        startAppAs("donor@sparkfund.test", "donor123");
        nav().navigate(R.id.nav_donations);
        // Running the pending transaction at once lets the five placeholder rows be counted before
        // any answer arrives.
        current().getParentFragmentManager().executePendingTransactions();
        assertEquals(5, count(R.id.shimmer_donations_recycler));
        waitFor(() -> count(R.id.donations_recycler) == 3);
        assertEquals(View.GONE, view(R.id.shimmer_donations_recycler).getVisibility());
        assertEquals("Solar Lamps for Island Schools", row(R.id.donations_recycler, 0, R.id.donation_campaign));
        // Shows the fil-PH peso format that DonationAdapter applies to a 1500 amount.
        assertEquals("₱1,500.00", row(R.id.donations_recycler, 0, R.id.donation_amount));
        assertEquals("2026-10-05 10:00:00", row(R.id.donations_recycler, 0, R.id.donation_date));
        assertEquals("pending", row(R.id.donations_recycler, 2, R.id.status_badge));
    }

    @Test
    public void donationsSayNoneYetOrLoginRequired() {
        startAppAs("pending@sparkfund.test", "pending123");
        menu(R.id.nav_donations);
        waitForText(R.id.empty_message, "No donations yet");
        menu(R.id.nav_logout);
        menu(R.id.nav_donations);
        assertEquals("Login Required", text(R.id.empty_title));
    }

    @Test
    public void notificationsListTheUsersThenRecommendationsAndTapMarksRead() {
        startAppAs("donor@sparkfund.test", "donor123");
        menu(R.id.nav_notifications);
        // Six rows: the user's three notifications first, then recommendations from index 3 on.
        waitFor(() -> count(R.id.notifications_recycler_view) == 6);
        RecyclerView list = view(R.id.notifications_recycler_view);
        assertEquals("Thank you for your donation", row(R.id.notifications_recycler_view, 0, R.id.notification_title));
        assertEquals("🔥 Recommended: Solar Lamps for Island Schools", row(R.id.notifications_recycler_view, 3, R.id.notification_title));
        View unread = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unread_indicator);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.unread_indicator).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The tap rebinds the list, so the wait also checks that row 0 is bound again before
        // reading its dot.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.unread_indicator).getVisibility() == View.INVISIBLE);
        menu(R.id.nav_home);
        menu(R.id.nav_notifications);
        waitFor(() -> count(R.id.notifications_recycler_view) == 6);
        RecyclerView reloaded = view(R.id.notifications_recycler_view);
        // After leaving and returning, row 0 stays read while row 2 is still unread, so only the
        // tapped notification changed.
        assertEquals(View.INVISIBLE, reloaded.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unread_indicator).getVisibility());
        assertEquals(View.VISIBLE, reloaded.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.unread_indicator).getVisibility());
    }

    @Test
    public void guestNotificationsAreTheRecommendationsAloneAndClearingDropsLateAnswers() {
        startApp();
        // clearData on a fragment that was never attached must not throw.
        new NotificationsFragment().clearData();
        menu(R.id.nav_notifications);
        ((NotificationsFragment) current()).clearData();
        settle();
        // Clearing right after opening drops the answers still in flight: the list stays hidden
        // and the empty layout shows.
        assertEquals(-1, count(R.id.notifications_recycler_view));
        assertEquals(View.VISIBLE, view(R.id.empty_notifications_layout).getVisibility());

        menu(R.id.nav_home);
        menu(R.id.nav_notifications);
        waitFor(() -> count(R.id.notifications_recycler_view) == 3);
        assertEquals("🔥 Recommended: Solar Lamps for Island Schools", row(R.id.notifications_recycler_view, 0, R.id.notification_title));
    }

    private static long requestThreads() {
        // Counts live Volley NetworkDispatcher threads; each request queue starts its own, so a
        // screen that leaves its queue running raises the count.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void screensLeftBehindStopTheirRequestThreads() {
        startAppAs("owner@sparkfund.test", "owner123");
        long before = requestThreads();
        for (int round = 0; round < 3; round++) {
            menu(R.id.nav_my_campaigns);
            menu(R.id.nav_donations);
            menu(R.id.nav_notifications);
            menu(R.id.nav_home);
        }
        // Three rounds through every screen must end with no more dispatcher threads than before
        // the rounds began.
        waitFor(() -> requestThreads() <= before);
    }

    @Test
    public void profileLoadsPicksDateSavesAndReloads() {
        startAppAs("donor@sparkfund.test", "donor123");
        menu(R.id.nav_profile);
        waitForText(R.id.et_first_name, "Dana");
        assertEquals("1995-04-12", text(R.id.et_dob));
        assertEquals("Metro Manila", text(R.id.et_province));

        view(R.id.et_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based: month 0 with day 5 comes out as 01-05 in the field.
        picker.updateDate(1990, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-01-05", text(R.id.et_dob));
        this.<TextView>view(R.id.et_city).setText("Makati");
        view(R.id.btn_save).performClick();
        waitFor(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));

        this.<TextView>view(R.id.et_city).setText("unsaved");
        // Cancel reloads what was last saved, replacing the unsaved city with the saved one.
        view(R.id.btn_cancel).performClick();
        waitForText(R.id.et_city, "Makati");
        menu(R.id.nav_home);
        menu(R.id.nav_profile);
        waitForText(R.id.et_dob, "1990-01-05");
        assertEquals("Makati", text(R.id.et_city));
    }

    @Test
    public void profileRefusedBirthDateGivesTheDateToastAndKeepsTheServerCopy() {
        startAppAs("donor@sparkfund.test", "donor123");
        menu(R.id.nav_profile);
        waitForText(R.id.et_first_name, "Dana");
        // A day/month/year birth date is refused with the date toast. Cancel then restores the
        // stored date and the stored city, so the city change in that same save was not kept
        // either.
        this.<TextView>view(R.id.et_dob).setText("12/04/1995");
        this.<TextView>view(R.id.et_city).setText("Pasig");
        view(R.id.btn_save).performClick();
        waitFor(() -> "Please check your date of birth".equals(ShadowToast.getTextOfLatestToast()));
        view(R.id.btn_cancel).performClick();
        waitForText(R.id.et_dob, "1995-04-12");
        assertEquals("Quezon City", text(R.id.et_city));
    }
}
