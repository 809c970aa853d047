package com.fenvarix.panicosalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.estimote.coresdk.scanning.scheduling.SystemAlarmManager;
import com.fenvarix.beaconlib.BeaconTracker;
import com.fenvarix.panicosalon.constants.Globals;
import com.fenvarix.panicosalon.geofence.GeofenceReceiver;
import com.fenvarix.panicosalon.modules.Specials;
import com.fenvarix.panicosalon.webview.WebviewLoad;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import launch.StartApp;
import stubserver.SalonServer;

/** Start, salon data, website settings, push token, pushpops and the Estimote receiver. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    Intent launchIntent;

    @Before
    public void setUp() throws Exception {
        launchIntent = StartApp.launchIntent();
        SalonServer.reset();
        SpaHome.phonenumber = null;
    }

    Activity home() throws Exception {
        return home(launchIntent);
    }

    /** Launches the app as the start command does and waits until the salon data is in. */
    static SpaHome home(Intent launchIntent) throws Exception {
        SpaHome.phonenumber = null;
        SpaHome home = (SpaHome) StartApp.launch(launchIntent);
        StartApp.waitFor(home, () -> SpaHome.phonenumber != null);
        StartApp.settle(home, 300);
        return home;
    }

    @Test
    public void splashThenHomeTitledWithTheLocation() throws Exception {
        Activity home = Robolectric.buildActivity(SpaHome.class, launchIntent).setup().get();
        assertNull(home.findViewById(R.id.location_name));
        StartApp.waitFor(home, () -> home.findViewById(R.id.location_name) != null);
        assertEquals("Covington", ((TextView) home.findViewById(R.id.location_name)).getText().toString());
    }

    @Test
    public void offlineShowsTheErrorAndDownloadsNothing() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity home = StartApp.launch(launchIntent);
        StartApp.settle(home, 500);
        assertEquals("Please check your internet connection and try again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(SpaHome.phonenumber);
        assertTrue(SalonServer.posted("push_token").isEmpty());
    }

    @Test
    public void salonDataFillsTheAppAndSetsTheGeofence() throws Exception {
        Activity home = home();
        assertEquals("985-555-0142", SpaHome.phonenumber);
        assertEquals("frontdesk@example.com", SpaHome.emailString);
        assertEquals("30.4755", SpaHome.lat);
        assertEquals("-90.1009", SpaHome.lon);
        assertEquals(1, SpaHome.show_cancel);
        assertEquals(0, SpaHome.show_appt);
        assertEquals("Tue-Fri 9am-7pm, Sat 8am-5pm", Globals.loadPreferences(home, "hours"));
        assertEquals(2, Globals.socialmodels.size());
        assertEquals(2, Globals.reviewsmodels.size());
        assertEquals(3, Globals.menu.size());
        assertEquals("Bridal Hair", Globals.menu.get(1).getModule_name());
        assertEquals(2, Globals.events.size());
        assertEquals(601, Globals.specials.get(0).getModule_id());
        assertEquals("701", Globals.loadPreferences(home, "apptid"));
        assertEquals("https://gift.example.com/examplesalon", Globals.loadPreferences(home, "giftcard_url"));
        assertEquals("online,request", Globals.loadPreferences(home, "booking_types"));
        assertEquals("https://www.yelp.com/biz/example-salon", Globals.loadPreferences(home, "yelp_url"));
        assertEquals("3", Globals.loadPreferences(home, "review_prompt"));
        assertEquals("2", Globals.getBeaconsDataHM(home).get("624").getSalonBeaconArrayList().get(1).getMinor());
        assertTrue(BeaconTracker.getInstance(home, "624").isSpecialBeaconEnabled());

        assertEquals(PackageManager.PERMISSION_GRANTED, home.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        assertEquals(GeofenceReceiver.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void gotoSpecialsOpensTheSpecials() throws Exception {
        launchIntent.putExtra("GOTO_SPECIALS", true);
        Activity home = home();
        Intent specials = shadowOf(home).getNextStartedActivity();
        if (specials.getComponent() == null) {
            specials = shadowOf(home).getNextStartedActivity(); // the location permission request
        }
        assertEquals(Specials.class.getName(), specials.getComponent().getClassName());
        assertEquals("Monthly Specials", specials.getStringExtra("title"));
    }

    @Test
    public void shopUrlFromTheWebsiteSettingsOpensInTheWebView() throws Exception {
        SalonServer.data().getAsJsonObject("website_settings").addProperty("Shop_URL", "https://shop.example.com/");
        Activity home = home();
        home.findViewById(R.id.ic4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent shop = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewLoad.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://shop.example.com/", shop.getStringExtra("url"));
    }

    @Test
    public void pushTokenIsKeptAndPosted() throws Exception {
        Activity home = home();
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        StartApp.waitFor(home, () -> !SalonServer.posted("push_token").isEmpty());
        assertEquals(token, Globals.RegistrationId);
        Map<String, String> posted = SalonServer.posted("push_token").get(0);
        assertEquals(token, posted.get("token"));
        assertTrue(posted.containsKey("uniqueAddress"));
    }

    @Test
    public void pushpopsBroadcastDownloadsAgainWithoutDuplicates() throws Exception {
        Activity home = home();
        SalonServer.data().getAsJsonObject("salon_data").addProperty("config_phone", "985-555-0199");
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(home.getPackageName() + ".pushpops"));
        StartApp.waitFor(home, () -> "985-555-0199".equals(SpaHome.phonenumber));
        assertEquals(2, Globals.socialmodels.size());
        assertEquals(2, Globals.reviewsmodels.size());
        assertEquals(3, Globals.menu.size());
    }

    @Test
    public void destroyedHomeLoadsNothingMore() throws Exception {
        ActivityController<SpaHome> early = Robolectric.buildActivity(SpaHome.class, launchIntent).setup();
        early.pause().stop().destroy();
        StartApp.settle(early.get(), 2500);
        assertNull(early.get().findViewById(R.id.location_name));

        SpaHome.phonenumber = null;

        ActivityController<SpaHome> controller = Robolectric.buildActivity(SpaHome.class, launchIntent).setup();
        StartApp.waitFor(controller.get(), () -> SpaHome.phonenumber != null);
        controller.pause().stop().destroy();
        SalonServer.data().getAsJsonObject("salon_data").addProperty("config_phone", "985-555-0199");
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent(controller.get().getPackageName() + ".pushpops"));
        StartApp.settle(controller.get(), 1000);
        assertEquals("985-555-0142", SpaHome.phonenumber);
    }

    @Test
    public void estimoteAlarmReceiverIsDisabled() throws Exception {
        Activity home = home();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, home.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(home, SystemAlarmManager.AlarmBroadcastReceiver.class)));
    }
}
