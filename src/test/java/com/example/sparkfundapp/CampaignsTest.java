/*
 * Drives the campaigns list, the campaign detail screen, and the donation and campaign-creation
 * web views through MainActivity. The inherited setup restarts BackendStub before each test. List
 * tests reach the list from the drawer or from a navigation Bundle, filter it with category chips
 * and the search box, and wait on the adapter count because backend answers arrive asynchronously.
 * A tap on a list row only records an intent, so openDetail builds CampaignDetailActivity from
 * that intent by hand. The web-view tests call the WebViewClient and WebChromeClient callbacks
 * directly to stand for page loads, redirects and file picking, then check results, dialogs and
 * toasts.
 */
package com.example.sparkfundapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sparkfundapp.ui.campaigns.CampaignDetailActivity;
import com.example.sparkfundapp.ui.campaigns.CreateCampaignWebViewActivity;
import com.example.sparkfundapp.ui.donations.DonationWebViewActivity;
import com.example.sparkfundapp.utils.TokenManager;
import com.google.android.material.chip.ChipGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import stubs.BackendStub;

/** Jobs 7 to 10: campaigns, campaign detail, and the donate and create-campaign web views. */
public class CampaignsTest extends AppTest {

    /**
     * Looked up on each call rather than kept, so it always reads the list of the fragment
     * currently shown, even after navigation has replaced it.
     */
    private RecyclerView list() {
        return view(R.id.campaigns_recycler);
    }

    /**
     * Both checks must hold in the same pass, so an adapter that already has the count while the
     * list is still hidden does not end the wait; waitFor fails after 15 seconds if that state
     * never comes.
     */
    private void waitForCount(int count) {
        waitFor(() -> list().getVisibility() == View.VISIBLE && list().getAdapter().getItemCount() == count);
    }

    /**
     * Clicks each chip whose label equals the name exactly, case included. A name with no matching
     * chip clicks nothing and leaves the filter as it was. The cast needs every child of the group
     * to be a TextView.
     */
    private void tapChip(String name) {
        ChipGroup chips = view(R.id.chip_group);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (((TextView) chips.getChildAt(i)).getText().toString().equals(name)) {
                chips.getChildAt(i).performClick();
            }
        }
    }

    /**
     * The text is set first, then IME_ACTION_SEARCH goes through onEditorAction, the same path the
     * keyboard's search key takes, so the screen acts on the new text.
     */
    private void search(String text) {
        EditText input = view(R.id.search_input);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Reaches the same campaigns destination as the drawer does, with is_my_campaigns set to true,
     * which switches the list to the signed-in user's own campaigns; idle lets the fragment start
     * its load.
     */
    private void myCampaigns() {
        Bundle args = new Bundle();
        args.putBoolean("is_my_campaigns", true);
        nav().navigate(R.id.nav_campaigns, args);
        idle();
    }

    /** Opens the detail screen the way a tap on a list row does. */
    private CampaignDetailActivity openDetail(String uuid) {
        menu(R.id.nav_campaigns);
        // Only two uuids are handled: c-solar maps to the word solar and any other uuid maps to
        // mangrove. Each word narrows the list to exactly one row, which waitForCount(1) then
        // requires before tapping row 0.
        search(uuid.equals("c-solar") ? "solar" : "mangrove");
        waitForCount(1);
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        // Under Robolectric the tap only records the started intent. Building the detail activity
        // from that same intent gives it exactly the extras the list passed, and the assert checks
        // that the uuid is among them.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(uuid, intent.getStringExtra("CAMPAIGN_UUID"));
        CampaignDetailActivity detail = Robolectric.buildActivity(CampaignDetailActivity.class, intent).setup().get();
        // The raised amount is empty until the campaign answer is applied, so a non-empty value
        // marks the screen as loaded before any field is read.
        waitFor(() -> !((TextView) detail.findViewById(R.id.raised_amount)).getText().toString().isEmpty());
        return detail;
    }

    /**
     * Built by hand because these tests call shouldOverrideUrlLoading directly instead of loading
     * pages. Only getUrl carries test data; the other answers are fixed as a main-frame GET with a
     * gesture and no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void listFiltersByChipAndSearchAndOpensDetail() {
        startApp();
        menu(R.id.nav_campaigns);
        waitForCount(5);
        // The chips are awaited apart from the list. Four appear here, against the single chip
        // left when the backend is down, as the failure test checks.
        waitFor(() -> this.<ChipGroup>view(R.id.chip_group).getChildCount() == 4);
        // Health narrows the five campaigns to two, and the title check pins which of the two
        // comes first.
        tapChip("Health");
        waitForCount(2);
        assertEquals("Clean Water for Barangay San Roque", ((TextView) list().findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.campaign_title)).getText().toString());
        // The search applies on top of the Health chip. The solar campaign is not in Health, so
        // nothing matches and the empty message shows instead.
        search("solar");
        waitForText(R.id.empty_message, "No campaigns found");
        // Going back to All keeps the search term, so only the solar campaign remains, and its row
        // is the one tapped.
        tapChip("All");
        waitForCount(1);
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CampaignDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c-solar", intent.getStringExtra("CAMPAIGN_UUID"));
    }

    @Test
    public void myCampaignsArgumentListsTheOwnersOwnAndReloadsAfterCreate() {
        startAppAs("owner@sparkfund.test", "owner123");
        myCampaigns();
        waitForCount(3);
        view(R.id.btn_create_campaign).performClick();
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateCampaignWebViewActivity.class.getName(), create.getComponent().getClassName());
        // receiveResult feeds the activity's result callback directly, with the status extra that
        // the create screen sets on success. The toast and the reload follow from that callback
        // alone.
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().putExtra("CAMPAIGN_STATUS", "success"));
        assertEquals("Campaign created successfully!", ShadowToast.getTextOfLatestToast());
        // Still three after the reload, because the create page never ran and BackendStub holds no
        // new campaign.
        waitForCount(3);
    }

    @Test
    public void myCampaignsArgumentAsksGuestToLogInAndPendingOwnerToVerify() {
        startApp();
        // As a guest, the my-campaigns list shows a login prompt in its empty state instead of a
        // list.
        myCampaigns();
        assertEquals("Login Required", text(R.id.empty_title));
        // startAppAs builds a new MainActivity and puts it in the activity field, so the next
        // myCampaigns call runs against the signed-in one.
        startAppAs("pending@sparkfund.test", "pending123");
        myCampaigns();
        assertEquals("Verification Required", text(R.id.empty_title));
    }

    @Test
    public void unreachableBackendShowsTheFailureState() {
        // Stopped after the @Before start, so every request made in this test fails.
        BackendStub.stop();
        startApp();
        menu(R.id.nav_campaigns);
        waitForText(R.id.empty_message, "Failed to load campaigns");
        // Only one chip is left when categories cannot load, against four when the backend
        // answers.
        assertEquals(1, this.<ChipGroup>view(R.id.chip_group).getChildCount());
    }

    @Test
    public void detailShowsTheCampaignFollowsAndDonates() {
        startAppAs("donor@sparkfund.test", "donor123");
        CampaignDetailActivity detail = openDetail("c-solar");
        assertEquals("Solar Lamps for Island Schools", ((TextView) detail.findViewById(R.id.campaign_title)).getText().toString());
        // The amounts are in pesos with two decimals, and the percentage is raised over goal:
        // 5,000 / 50,000 × 100 = 10.
        assertEquals("₱5,000.00", ((TextView) detail.findViewById(R.id.raised_amount)).getText().toString());
        assertEquals("₱50,000.00", ((TextView) detail.findViewById(R.id.goal_amount)).getText().toString());
        assertEquals("10%", ((TextView) detail.findViewById(R.id.progress_percentage)).getText().toString());
        assertEquals("2 donors", ((TextView) detail.findViewById(R.id.donors_count)).getText().toString());
        assertEquals("Olivia Reyes", ((TextView) detail.findViewById(R.id.organizer_name)).getText().toString());
        assertEquals("Cebu City, Philippines", ((TextView) detail.findViewById(R.id.organizer_location)).getText().toString());
        // The section stays hidden for a donor, who does not own this campaign.
        assertEquals(View.GONE, detail.findViewById(R.id.management_section).getVisibility());

        TextView follow = detail.findViewById(R.id.follow_button);
        // The follow state is fetched after the campaign loads, so the label is awaited instead of
        // being read at once.
        waitFor(() -> follow.getText().toString().equals("Follow"));
        follow.performClick();
        waitFor(() -> follow.getText().toString().startsWith("Following"));
        assertEquals("You are now following this campaign.", ShadowToast.getTextOfLatestToast());
        // A second detail screen, opened anew, gets its follow state from the backend. Showing
        // Following there proves the follow was stored, not only shown on the first screen.
        TextView reopened = openDetail("c-solar").findViewById(R.id.follow_button);
        waitFor(() -> reopened.getText().toString().startsWith("Following"));
        // A click on the first screen again unfollows, and its label goes back to Follow.
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("Follow"));

        detail.findViewById(R.id.donate_button).performClick();
        // The donate tap is read from the detail activity's own started intents, not
        // MainActivity's, and carries both the uuid and the title.
        Intent donate = shadowOf(detail).getNextStartedActivity();
        assertEquals(DonationWebViewActivity.class.getName(), donate.getComponent().getClassName());
        assertEquals("c-solar", donate.getStringExtra("CAMPAIGN_UUID"));
        assertEquals("Solar Lamps for Island Schools", donate.getStringExtra("CAMPAIGN_TITLE"));

        // Closed before its campaign arrives, the screen takes no late answer.
        Intent solar = new Intent().putExtra("CAMPAIGN_UUID", "c-solar");
        // Created and destroyed without ever resuming. settle waits a second and then idles, so a
        // late answer would already have been applied; an empty raised amount shows it was not.
        CampaignDetailActivity closed = Robolectric.buildActivity(CampaignDetailActivity.class, solar)
                .create().destroy().get();
        settle();
        assertEquals("", ((TextView) closed.findViewById(R.id.raised_amount)).getText().toString());
    }

    @Test
    public void ownerSeesManagementAndGuestIsAskedToLogInToFollow() {
        startAppAs("owner@sparkfund.test", "owner123");
        // c-mangrove belongs to this owner, and the management section appears only once ownership
        // is known, hence the wait.
        CampaignDetailActivity mine = openDetail("c-mangrove");
        waitFor(() -> mine.findViewById(R.id.management_section).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.btn_edit_campaign).performClick();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(CreateCampaignWebViewActivity.class.getName(), edit.getComponent().getClassName());
        // Edit opens the same creation web view as create, told apart by the EDIT_MODE extra.
        assertTrue(edit.getBooleanExtra("EDIT_MODE", false));
        mine.findViewById(R.id.btn_manage_updates).performClick();
        assertEquals("Updates management coming soon", ShadowToast.getTextOfLatestToast());

        // Logging out through the drawer clears the session, so the next detail screen opens as a
        // guest's.
        menu(R.id.nav_logout);
        CampaignDetailActivity guest = openDetail("c-solar");
        assertEquals(View.GONE, guest.findViewById(R.id.management_section).getVisibility());
        guest.findViewById(R.id.follow_button).performClick();
        assertEquals("Please login to follow campaigns", ShadowToast.getTextOfLatestToast());
        // Built with no intent, the detail screen has no campaign uuid and finishes itself during
        // setup.
        assertTrue(Robolectric.buildActivity(CampaignDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void donateWebViewInjectsTokenAndReportsSuccessAndCancel() {
        startAppAs("donor@sparkfund.test", "donor123");
        // The token saved by the login is the one the page must receive.
        String token = new TokenManager(activity).getToken();
        Intent intent = new Intent().putExtra("CAMPAIGN_UUID", "c-solar").putExtra("CAMPAIGN_TITLE", "Solar");
        DonationWebViewActivity donate = Robolectric.buildActivity(DonationWebViewActivity.class, intent).setup().get();
        WebView web = donate.findViewById(R.id.donation_webview);
        // The page address carries the campaign uuid as its id query parameter.
        assertEquals("https://fundraiser-portal.example/pages/campaigns/detail.html?id=c-solar",
                shadowOf(web).getLastLoadedUrl());
        // Robolectric loads nothing, so onPageFinished is called by hand. The client then
        // evaluates JavaScript that hands the saved token to the page's AuthManager.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("AuthManager.setToken(\"" + token + "\")"));

        // A URL whose payment_status query is success is intercepted, returning true. The success
        // dialog shows and RESULT_OK is set before the user presses anything.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://x.example/pay?payment_status=success")));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Donation Successful!", shadowOf(dialog).getTitle());
        assertEquals(Activity.RESULT_OK, shadowOf(donate).getResultCode());
        // Pressing the dialog's positive button finishes the screen once the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(donate.isFinishing());

        // A new activity is needed because the first one is finishing. A path containing
        // donation_cancelled brings the cancel dialog and puts cancelled in the DONATION_STATUS
        // result extra.
        DonationWebViewActivity again = Robolectric.buildActivity(DonationWebViewActivity.class, intent).setup().get();
        WebView web2 = again.findViewById(R.id.donation_webview);
        assertTrue(shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, request("https://x.example/donation_cancelled")));
        assertEquals("Donation Cancelled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("cancelled", shadowOf(again).getResultIntent().getStringExtra("DONATION_STATUS"));
    }

    @Test
    public void createWebViewInjectsTokenOnPortalPagesAndReportsOutcome() {
        startAppAs("owner@sparkfund.test", "owner123");
        CreateCampaignWebViewActivity create = Robolectric.buildActivity(CreateCampaignWebViewActivity.class).setup().get();
        WebView web = create.findViewById(R.id.campaign_webview);
        // With no extras, the screen opens the portal's create page.
        assertEquals("https://portal.example/pages/campaigns/create.html", shadowOf(web).getLastLoadedUrl());
        // A finished page on another host gets no script, as the null last script shows. The token
        // is injected only once a portal-host page finishes.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://other.example/pages/campaigns/create.html");
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://portal.example/pages/campaigns/create.html");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(new TokenManager(activity).getToken()));

        // The file callback stores the first chosen URI as the activity title, where the test can
        // read it back after the chooser returns.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> create.setTitle(uris[0].toString()), null);
        // The chooser is started for a result. receiveResult then returns one content URI in the
        // data field, and it reaches the callback.
        Intent chooser = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(create).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
        assertEquals("content://photos/1", create.getTitle().toString());

        // A failure URL is intercepted and shown as a toast, but the screen stays open so the user
        // can try again.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://portal.example/campaign_failed")));
        assertEquals("Failed to create campaign. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // Back does not leave at once; it asks through an exit dialog first.
        create.onBackPressed();
        assertEquals("Exit Campaign Creation", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Reaching the campaigns list page counts as success. The screen sets RESULT_OK with
        // CAMPAIGN_STATUS success and then finishes.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://portal.example/pages/campaigns/list.html")));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals("success", shadowOf(create).getResultIntent().getStringExtra("CAMPAIGN_STATUS"));
        assertTrue(create.isFinishing());
    }
}
