/*
 * Robolectric tests that launch the home screen SpaHome against the stub SalonServer and drive it
 * through clicks on views and dialog items. Each test then checks which activity was started, what
 * the latest dialog says, or what the stub server recorded. setUp gives every test reset server
 * data and a fresh home. tap, push and signUp wrap the click-then-inspect steps and read results
 * from Robolectric's shadows of the activity and of the latest AlertDialog. Work that finishes
 * later is waited out with StartApp.settle and StartApp.waitFor.
 */
package com.fenvarix.panicosalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvarix.panicosalon.appointments.AppointmentList;
import com.fenvarix.panicosalon.appointments.AvailableApptList;
import com.fenvarix.panicosalon.constants.Globals;
import com.fenvarix.panicosalon.webview.WebviewLoad;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import launch.StartApp;
import stubserver.SalonServer;

/** The home screen's tiles, module picker, push routing, newsletter and last-minute appointments. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Recreated for each test by setUp.
     */
    SpaHome home;

    @Before
    public void setUp() throws Exception {
        Intent launchIntent = StartApp.launchIntent();
        // The server data is reset before home starts, so each test sees the stub's initial data.
        SalonServer.reset();
        home = StartTest.home(launchIntent);
        // Drops activities queued during launch, so the first getNextStartedActivity in a test
        // only sees what the test caused.
        shadowOf(home).clearNextStartedActivities();
    }

    /** Taps the view, then the given items of the dialogs it opens; returns the screen started. */
    String tap(int viewId, int... items) {
        // Each item clicks into whatever dialog is latest, so the items chain through nested
        // pickers, e.g. ic8 then 1 then 0 goes through a second dialog to EventsList.
        home.findViewById(viewId).performClick();
        for (int item : items) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        }
        Intent started = shadowOf(home).getNextStartedActivity();
        // Short names are relative to the package, e.g. ".products.Categories"; the result is null
        // when nothing was started.
        return started == null ? null : started.getComponent().getShortClassName();
    }

    static View content(Activity activity) {
        // The first child of the content frame, which is the root view the activity passed to
        // setContentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The message of the most recently shown alert dialog.
     */
    String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void tilesOpenTheirScreens() {
        // With no salon id or booking URL saved, the account, booking and ic10 tiles all lead to
        // BookLogin.
        assertEquals(".Messages", tap(R.id.messages));
        assertEquals(".integration.BookLogin", tap(R.id.myaccount));
        assertEquals(".integration.BookLogin", tap(R.id.ic1, 0));
        assertEquals(".Reservation", tap(R.id.ic1, 1));
        assertEquals(".AboutUs", tap(R.id.ic2, 0));
        assertEquals(".Staff2List", tap(R.id.ic2, 1));
        assertEquals(".integration.BookLogin", tap(R.id.ic3));
        assertEquals(".products.Categories", tap(R.id.ic4, 0));
        assertEquals(".modules.Videos", tap(R.id.ic4, 1));
        assertEquals(".modules.Menu", tap(R.id.ic5, 1));
        assertEquals(".webview.WebviewLoad", tap(R.id.ic6));
        assertEquals(".modules.Menu", tap(R.id.ic7, 0));
        assertEquals(".gallery.Gallery", tap(R.id.ic7, 1));
        assertEquals(".modules.Specials", tap(R.id.ic8, 0));
        assertEquals(".events.EventsList", tap(R.id.ic8, 1, 0));
        assertEquals(".webview.WebviewLoad", tap(R.id.ic9));
        assertEquals(".integration.BookLogin", tap(R.id.ic10));
        assertEquals(".reviews.ReviewsList", tap(R.id.ic11));
        assertEquals(".lottery.ScratchOff", tap(R.id.ic12));
        assertEquals(".imagegallery.ImageAlbum", tap(R.id.beforeafter));

        // Saving a salon id and a booking URL changes where several tiles lead: myaccount goes to
        // ConfirmAppts, booking opens the web view, ic3 goes to loyalty and ic10 to ReferMain2.
        // With an empty giftcard_url, ic9 opens GiftcardMain instead of the web view.
        Globals.savePreferences(home, "slc_id", "88");
        Globals.savePreferences(home, "appt_url", "https://book.example.com/");
        Globals.savePreferences(home, "giftcard_url", "");
        assertEquals(".integration.ConfirmAppts", tap(R.id.myaccount));
        assertEquals(".webview.WebviewLoad", tap(R.id.ic1, 0));
        assertEquals(".loyalty.LoyaltyPoints", tap(R.id.ic3));
        assertEquals(".giftcards.GiftcardMain", tap(R.id.ic9));
        assertEquals(".refer.ReferMain2", tap(R.id.ic10));

        // With no active network, ic11 starts nothing and shows the connection alert instead.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(tap(R.id.ic11));
        assertEquals("Please check your internet connection.", alert());

        tap(R.id.finish);
        assertTrue(home.isFinishing());
    }

    @Test
    public void dyServiceFiltersBridalAndPicks() {
        // ic5's picker offers exactly two items; choosing index 1 starts a screen titled "Nails"
        // with module_id 103.
        home.findViewById(R.id.ic5).performClick();
        assertEquals("[Hair, Nails]", java.util.Arrays.toString(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent menu = shadowOf(home).getNextStartedActivity();
        assertEquals("Nails", menu.getStringExtra("title"));
        assertEquals(103, menu.getIntExtra("module_id", 0));

        // ic7 item 0 leaves Globals.currentMenuId at 0, and item 1 starts a screen whose galName
        // is "Bridal Looks".
        tap(R.id.ic7, 0);
        assertEquals(0, Globals.currentMenuId);
        home.findViewById(R.id.ic7).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Bridal Looks", shadowOf(home).getNextStartedActivity().getStringExtra("galName"));

        // Called directly with the specials list, dyService starts a screen at once, with no
        // picker, carrying the title and salon_id 624.
        SpaHome.dyService("Specials", Globals.specials);
        Intent specials = shadowOf(home).getNextStartedActivity();
        assertEquals("Monthly Specials", specials.getStringExtra("title"));
        assertEquals(624, specials.getIntExtra("salon_id", 0));

        // The staff list starts module 401 with fromTeamMenu set.
        SpaHome.dyService("Staff", Globals.staff2);
        Intent team = shadowOf(home).getNextStartedActivity();
        assertEquals(401, team.getIntExtra("module_id", 0));
        assertTrue(team.getBooleanExtra("fromTeamMenu", false));

        // An empty list starts nothing; it shows a "Not found" alert titled with the service name.
        SpaHome.dyService("Events", Collections.emptyList());
        assertEquals("Not found", alert());
        assertEquals("Events", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Replays a push with these extras and taps OK on its dialog; returns the screen started. */
    String push(String type, String message) throws Exception {
        // setIntent plus replayPush re-runs home's push handling on these extras. The message
        // shows in an alert, and the screen only starts after OK.
        home.setIntent(new Intent().putExtra("type", type).putExtra("message", message)
                .putExtra("module_id", 601).putExtra("salon_id", 624));
        home.replayPush();
        assertEquals(message, alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // settle lets queued main-thread work run. waitFor then waits until a screen is queued or
        // no progress dialog is showing, because some push types load data before starting
        // anything.
        StartApp.settle(home, 0);
        StartApp.waitFor(home, () -> shadowOf(home).peekNextStartedActivity() != null
                || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        Intent started = shadowOf(home).getNextStartedActivity();
        return started == null ? null : started.getComponent().getShortClassName();
    }

    @Test
    public void pushesRouteByType() throws Exception {
        assertEquals(".reviews.ReviewDetail", push("1", "Rate us"));
        // onNewIntent carries a push into a running home the same way; type 2 leads to Specials.
        home.onNewIntent(new Intent().putExtra("type", "2").putExtra("message", "New special"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle(home, 0);
        assertEquals(".modules.Specials", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        assertEquals(".modules.Specials", push("2", "New special"));
        assertEquals(".integration.BookLogin", push("3", "Appointment changed"));
        assertEquals(".integration.MillList", push("4", "Confirmed"));
        assertEquals(".lottery.ScratchOff", push("6", "Scratch"));
        assertEquals(".events.EventsList", push("7", "Event"));
        assertEquals(".integration.BookLogin", push("11", "Refer"));
        assertEquals(".webview.WebviewLoad", push("12", "Gift cards"));
        assertEquals(".loyalty.LoyaltyRegister", push("13", "Join"));
        assertEquals(".integration.BookLogin", push("17", "Book"));
        // Types 5, 18 and 99 start nothing after OK, and the alert for 99 is titled "Alert".
        assertNull(push("5", "Nothing"));
        assertNull(push("18", "Nothing"));
        assertNull(push("99", "Heads up"));
        assertEquals("Heads up", alert());
        assertEquals("Alert", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        assertEquals(".appointments.AvailableApptList", push("10", "Openings"));

        // A real AppointmentList is built and reported as the top task, so the next type 3 push
        // finds it already open.
        ActivityController<AppointmentList> appointments = Robolectric.buildActivity(AppointmentList.class).setup();
        AppointmentList shown = appointments.get();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(home, AppointmentList.class);
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // No new screen starts. assertNotSame shows that the controller now holds a different
        // instance, so the open list was recreated.
        assertNull(push("3", "Appointment changed"));
        assertNotSame(shown, appointments.get());
    }

    /** Promotions -> News with this address; returns the alert's message. */
    String signUp(String email) throws Exception {
        // Promotions item 2 opens a dialog whose view is an EditText for the address.
        home.findViewById(R.id.ic8).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until a different dialog is the latest and it is not a progress dialog, i.e. the
        // sign-up result alert.
        StartApp.waitFor(home, () -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return alert();
    }

    @Test
    public void newsletterSignsUpValidAddressesOnce() throws Exception {
        // The first address is accepted and its email reaches the stub's newsletter posts. The
        // second gets the server's error message, and a malformed address is rejected with a
        // validation alert. After all three, exactly one newsletter post is recorded.
        assertEquals("Your email address successfully added for Newsletter", signUp("new@example.com"));
        assertEquals("new@example.com", SalonServer.posted("newsletter").get(0).get("email"));
        assertEquals("Error occured. Please try again later", signUp("regular@example.com"));
        assertEquals("Please enter valid email address.", signUp("not-an-address"));
        assertEquals(1, SalonServer.posted("newsletter").size());
    }

    @Test
    public void lastMinuteAppointmentsAreListed() throws Exception {
        // ic1 item 2 starts nothing right away; the list screen only starts once the appointments
        // arrive, hence the wait.
        assertNull(tap(R.id.ic1, 2));
        StartApp.waitFor(home, () -> shadowOf(home).peekNextStartedActivity() != null);
        AvailableApptList list = Robolectric.buildActivity(AvailableApptList.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Each row joins the date and time, the service with its stylist, and the discount with
        // newlines.
        assertEquals("12/18/2026 10:30 AM\nHaircut with Dana\n20% off",
                ((ListView) content(list)).getItemAtPosition(0));

        // Adding an empty last_min_appts array on the server yields the "No Last Minute Appts
        // Found" alert instead of a list.
        SalonServer.data().add("last_min_appts", new JsonArray());
        tap(R.id.ic1, 2);
        StartApp.waitFor(home, () -> "No Last Minute Appts Found".equals(alert()));
    }

    @Test
    public void geofenceShareCallAndWebView() {
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        // With geo_value false, setGeofenceSettings schedules no alarms but still sets "start" to
        // true in the PlusApp preferences.
        home.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("geo_value", false).commit();
        SpaHome.setGeofenceSettings(home);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(true, home.getSharedPreferences("PlusApp", Context.MODE_PRIVATE).getBoolean("start", false));

        SpaHome.share(home);
        // share starts a chooser; the wrapped intent's text ends with the Play Store share prefix
        // plus the package name.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Globals.PLAY_STORE_SHARE + home.getPackageName()));
        // MANUFACTURER is changed through ReflectionHelpers to get the Amazon link; the finally
        // restores it so later tests see the normal value.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
        try {
            SpaHome.share(home);
            share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Globals.AMAZON_SHARE + home.getPackageName()));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "robolectric");
        }

        // callUs starts a dial intent with the salon's number as a tel: URI.
        SpaHome.callUs();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:985-555-0142", dial.getDataString());

        // The started WebviewLoad is built for real, so the title and the URL the WebView loaded
        // can both be checked.
        SpaHome.loadUrlInWebView(home, "Blog", "https://blog.example.com/");
        WebviewLoad page = Robolectric.buildActivity(WebviewLoad.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Blog", page.getTitle().toString());
        assertEquals("https://blog.example.com/", shadowOf((WebView) content(page)).getLastLoadedUrl());
    }
}
