/*
 * Runs the salon app's home screen as a hub for most features. onCreate shows a splash layout. A
 * Timer then posts to a main-thread Handler that swaps in the home layout and calls init(), which
 * starts DownloadPhoneNumber and WebsiteSettings. DownloadPhoneNumber fills Globals module lists,
 * static contact fields and preferences that tile handlers such as dyService, giftCards and
 * multiAppts read, then routes the current intent through onNewIntent into alertDialog. Static
 * helpers share the static ctx and the static dyService lists, and sign-in-gated actions set
 * Globals.LOGIN_TYPE before checking the saved slc_id.
 */
package com.fenvarix.panicosalon;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import com.estimote.coresdk.observation.region.beacon.BeaconRegion;
import com.estimote.coresdk.scanning.scheduling.SystemAlarmManager;
import com.estimote.coresdk.service.BeaconManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.beaconlib.BeaconTracker;
import com.fenvarix.panicosalon.appointments.AppointmentList;
import com.fenvarix.panicosalon.appointments.AvailableApptList;
import com.fenvarix.panicosalon.appointments.AvailableApptObj;
import com.fenvarix.panicosalon.bookonline.BookOnline;
import com.fenvarix.panicosalon.constants.Globals;
import com.fenvarix.panicosalon.constants.ModuleModel;
import com.fenvarix.panicosalon.constants.SocialModel;
import com.fenvarix.panicosalon.customviews.CustomDialog;
import com.fenvarix.panicosalon.events.EventsList;
import com.fenvarix.panicosalon.feedback.FeedbackMain;
import com.fenvarix.panicosalon.footer.HomeFooter;
import com.fenvarix.panicosalon.gallery.Gallery;
import com.fenvarix.panicosalon.gallery.GalleryUrlActivity;
import com.fenvarix.panicosalon.geofence.GeofenceReceiver;
import com.fenvarix.panicosalon.giftcards.GiftcardMain;
import com.fenvarix.panicosalon.helpers.LocationActivity;
import com.fenvarix.panicosalon.imagegallery.ImageAlbum;
import com.fenvarix.panicosalon.integration.BookLogin;
import com.fenvarix.panicosalon.integration.ConfirmAppts;
import com.fenvarix.panicosalon.integration.CustomLogin;
import com.fenvarix.panicosalon.integration.Login;
import com.fenvarix.panicosalon.integration.MillList;
import com.fenvarix.panicosalon.lottery.ScratchOff;
import com.fenvarix.panicosalon.loyalty.LoyaltyPoints;
import com.fenvarix.panicosalon.loyalty.LoyaltyRegister;
import com.fenvarix.panicosalon.modules.Menu;
import com.fenvarix.panicosalon.modules.Specials;
import com.fenvarix.panicosalon.modules.Videos;
import com.fenvarix.panicosalon.pojos.BeaconData;
import com.fenvarix.panicosalon.pojos.SalonBeacon;
import com.fenvarix.panicosalon.products.Categories;
import com.fenvarix.panicosalon.refer.ReferMain;
import com.fenvarix.panicosalon.refer.ReferMain2;
import com.fenvarix.panicosalon.reviews.ReviewDetail;
import com.fenvarix.panicosalon.reviews.ReviewsList;
import com.fenvarix.panicosalon.webview.WebviewLoad;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. It shows the main layout for two seconds, then swaps to the home layout and loads
 * the salon data. It also routes tile taps and replays the push notification extras carried by its
 * latest intent.
 */
public class SpaHome extends LocationActivity implements View.OnClickListener {

    private static final String TAG = "SpaHome ::";

    /*Beacons Integration*/
    private BeaconManager beaconManager;
    private boolean beaconIdentified = false;

    /**
     * Created in onCreate on the main thread, so runnables posted to it from the Timer's
     * background thread run where views may be changed.
     */
    Handler handler;

    public static boolean is_spa_home_visible = false;

    /**
     * Zero flags make PendingIntent.getBroadcast return the existing matching PendingIntent if one
     * is registered, or create it, without replacing its extras.
     */
    private static final int NO_FLAGS = 0;
    private static final int MULTI_ALARM_RC = 1;

    ImageView dots;
    ImageView ic1, ic2, ic3, ic4, ic5, ic6, ic7, ic8, ic9, ic10, ic11, ic12;
    ImageButton imgButton, fbLink, instagram, twitter, giftcards, shar, share;
    /**
     * Set from config_phone and config_emailid by DownloadPhoneNumber. emailUs addresses
     * emailString, so until that download succeeds the recipient is the empty default and
     * phonenumber is still null.
     */
    public static String phonenumber, emailString = "";

    /**
     * Holds the slc_id last read from preferences by account(), referFriend2(), loyaltyPoints(),
     * bookOnline() or appointmentList(). DownloadAppointments sends this field, so it reflects
     * whichever of those ran most recently.
     */
    String slcidStr = "";

    /**
     * Defaults that DownloadPhoneNumber overwrites with salon_latitude and salon_longitude once
     * the salon data downloads; both stay strings.
     */
    public static String lat = "30.379474", lon = "-90.094034";

    /**
     * Parsed with Integer.parseInt from show_cancel_appt and show_reschedule_appt in the salon
     * data, and 0 before any download has set them.
     */
    public static int show_cancel, show_appt;
    /**
     * Copied from salon_code in the salon data by DownloadPhoneNumber.
     */
    public static String amexcode = "";

    public static int datePicker;

    LinearLayout topbg, homebg;
    GeofenceReceiver geoReceiver;
    BroadcastReceiver pushpopsReceiver;
    Timer timer;

    /**
     * The activity instance used by the static helpers, the dialogs and the AsyncTasks; onCreate
     * assigns it only when SDK_INT is above 7 and isKindleFire() is false.
     */
    static Context ctx;

    /**
     * Shared by dyService and its chooser callback. Names and module ids are added in the same
     * order, so entry i of one list pairs with entry i of the other, and the callback reads them
     * again when an item is tapped.
     */
    static CharSequence[] dynCharSequenceItems;
    static List<String> dynListItems = new ArrayList<String>();
    static List<Integer> dynListvalues = new ArrayList<Integer>();
    List<String> list;
    List<Integer> listImg;
    ViewSwitcher switcher;
    VideoView vv;

    AsyncTask<Void, Void, Void> mRegisterTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The splash layout stays until the timer below swaps in R.layout.home.
        setContentView(R.layout.main);
        // An empty VmPolicy replaces any process-wide VM policy, so no VM-level StrictMode checks
        // run.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // ctx is set only on this branch, and the static helpers and download tasks read it.
        if (Build.VERSION.SDK_INT > 7 && !isKindleFire()) {
            ctx = this;
        }

        // java.util.Timer runs its tasks on its own background thread, which is why the layout
        // swap is posted through handler instead of being done inside run().
        timer = new Timer();
        handler = new Handler();

        // One-shot task after 2000 ms. onDestroy cancels the timer, so closing the screen sooner
        // stops both the swap and the first init().
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // home must be set before init(), which looks up R.id.layoutFooter,
                        // R.id.home_layout and R.id.location_name in it.
                        setContentView(R.layout.home);
                        init();
                    }
                });
            }
        }, 2000);

        disableEstimoteBroadCastReceiver();

        /*Firebase*/
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // The token is kept in Globals.RegistrationId even when offline; only the
                        // server registration below needs a connection. Because the listener is
                        // registered with this activity, the Tasks API drops it if the activity
                        // stops before the token arrives.
                        String newToken = instanceIdResult.getToken();
                        Utils.log(this, "newToken : " + newToken);
                        Globals.RegistrationId = newToken;

                        if (Globals.haveInternet(SpaHome.this)) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("uniqueAddress", Globals.getDeviceId(SpaHome.this));
                            // Registers the token by appending it and "/2/" to Globals.PUSH_TOKEN,
                            // with the device id sent as uniqueAddress; nothing acts on the reply
                            // beyond logging it.
                            Utils.makeServiceCall(SpaHome.this, Globals.PUSH_TOKEN + newToken + "/2/",
                                    hashMap, new ServiceResponseListener() {
                                        @Override
                                        public void onServiceResponse(String response) {
                                            Utils.log(this, "onSuccess() :: response : " + response);
                                        }
                                    });
                        }
                    }
                });

        // A local broadcast on "<package>.pushpops" reruns init(). That starts both downloads
        // again and, through DownloadPhoneNumber, replays the latest intent's push extras.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                pushpopsReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Utils.log(this, "LB SpaHome Triggered.");
                        init();
                    }
                }, new IntentFilter(getPackageName() + ".pushpops"));
    }

    /**
     * Turns off the beacon SDK's SystemAlarmManager.AlarmBroadcastReceiver component in the
     * package manager. DONT_KILL_APP keeps the running process alive. The disabled state persists
     * across restarts until something re-enables the component.
     */
    private void disableEstimoteBroadCastReceiver() {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, SystemAlarmManager.AlarmBroadcastReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        Utils.log(this, "Cancelled SystemAlarmManager.AlarmBroadcastReceiver");
    }


    /**
     * Starts ranging one BeaconRegion per stored beacon, reading back the salon beacon lists that
     * DownloadPhoneNumber saved through Globals.saveBeaconsDataToSp. Region ids join the salon id
     * and list index, so salon 624's third beacon becomes "624 :: 2" and ids stay distinct.
     * UUID.fromString and Integer.parseInt throw on a malformed proximity UUID, major or minor,
     * and nothing here catches that.
     */
    private void setRanging(final Context context) {
        Globals.log(this, "setRanging()");
        HashMap<String, BeaconData> beaconsDataHM = Globals.getBeaconsDataHM(ctx);

        for (String key : beaconsDataHM.keySet()) {
            BeaconData beaconData = beaconsDataHM.get(key);
            ArrayList<SalonBeacon> salonBeaconArrayList = beaconData.getSalonBeaconArrayList();
            for (int i = 0; i < salonBeaconArrayList.size(); i++) {
                SalonBeacon salonBeacon = salonBeaconArrayList.get(i);
                BeaconRegion beaconRegion = new BeaconRegion("" + beaconData.getSalonId() + " :: " + i,
                        UUID.fromString(salonBeacon.getProximityUUID()),
                        Integer.parseInt(salonBeacon.getMajor()),
                        Integer.parseInt(salonBeacon.getMinor()));
                Globals.log(this, "beaconRegion.toString() : " + beaconRegion.toString());
                beaconManager.startRanging(beaconRegion);
            }
        }
    }

    /**
     * True only when Build.MANUFACTURER matches one fixed manufacturer string exactly,
     * case-sensitive; onCreate and share() branch on it.
     */
    public static boolean isKindleFire() {

        return android.os.Build.MANUFACTURER.equals("Amazon");

    }

    /**
     * Opens Gallery for one gallery module, passing its display name, module_id and the fromgal
     * flag; offline it shows the alert instead. dyService calls this for Gallery modules, and the
     * cast to Activity needs ctx to be an Activity.
     */
    static void gallery(String name, Context ctx, int module_id) {


        if (Globals.haveInternet(ctx)) {
            Intent galIntent = new Intent(ctx, Gallery.class);
            galIntent.putExtra("galName", name);
            galIntent.putExtra("fromgal", true);
            galIntent.putExtra("module_id", module_id);
            ctx.startActivity(galIntent);
        } else {
            // no internet connection
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }
    }


    /**
     * Opens Staff2List for one staff module with an empty slc_id and fromTeamMenu set, checking
     * the connection first.
     */
    static void staff(Context ctx, int module_id, int salon_id) {

        if (Globals.haveInternet(ctx)) {
            Intent staffIntent = new Intent(ctx, Staff2List.class);
            staffIntent.putExtra("title", "Staff");
            staffIntent.putExtra("slc_id", "");
            staffIntent.putExtra("module_id", module_id);
            staffIntent.putExtra("fromTeamMenu", true);
            ctx.startActivity(staffIntent);
        } else {
            // no internet connection
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the pushpops receiver from onCreate and cancels the timer, so neither a
        // broadcast nor the delayed layout swap can call init() on a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushpopsReceiver);
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Runs after the splash delay and again on each pushpops broadcast. Each run checks the
     * connection, then either shows a blocking error or starts fresh DownloadPhoneNumber and
     * WebsiteSettings tasks, so every run reloads the salon data.
     */
    void init() {
        String msg = getIntent().getStringExtra("message");
        String type = getIntent().getStringExtra("type");

        HomeFooter homeFooter = findViewById(R.id.layoutFooter);
        homeFooter.setActivity(this);

        // back ground like or color
        homebg = findViewById(R.id.home_layout);

        TextView title = findViewById(R.id.location_name);
        // Shows Globals.SALON_NAME with a fixed brand prefix removed; a name without that prefix
        // is shown unchanged.
        title.setText(Globals.SALON_NAME.replace("Example Salon - ", ""));

        // Offline, the screen cannot load its data, so the dialog cannot be cancelled and its only
        // button ends the process.
        if (!Globals.haveInternet(SpaHome.this)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Error");
            alert.setCancelable(false);
            alert.setMessage("Please check your internet connection and try again later.");
            alert.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            // System.exit(0) ends the whole process, not just this activity.
                            System.exit(0);
                        }
                    });
            alert.create().show();
        } else {
            // Both tasks start together and can finish in either order. shopURL stays empty until
            // WebsiteSettings finishes, while the module lists fill when DownloadPhoneNumber
            // finishes.
            new DownloadPhoneNumber(type, msg).execute();

            /*Website Settings*/
            new WebsiteSettings().execute();
        }
    }

    /**
     * Schedules or cancels the repeating GeofenceReceiver broadcast based on two preferences:
     * geo_value in settings and start in PlusApp. Trace: on first launch with geo on, the alarm is
     * scheduled and start becomes false, and later calls do nothing. Turning geo off cancels the
     * alarm and sets start true, so turning it on again schedules it once more.
     */
    public static void setGeofenceSettings(Context ctx) {


        // start defaults to true, which marks the alarm as not yet scheduled.
        boolean first = ctx.getSharedPreferences("PlusApp", Context.MODE_PRIVATE).getBoolean(
                "start", true);

        Intent geofenceIntent = new Intent(ctx, GeofenceReceiver.class);
        // The same request code with an equal intent is what lets cancel() below find the same
        // PendingIntent that setRepeating registered.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, MULTI_ALARM_RC,
                geofenceIntent, NO_FLAGS);
        AlarmManager alarmManager = (AlarmManager) ctx
                .getSystemService(Context.ALARM_SERVICE);

        // geo_value defaults to true, so geofencing is on until that setting is turned off.
        boolean geoValue = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(
                "geo_value", true);
        if (geoValue) {

            if (first) {
                // ELAPSED_REALTIME_WAKEUP counts from boot, so a trigger at 1000 ms is already
                // past and fires at once, then repeats about every 10 s; from API 19 on,
                // setRepeating is inexact.
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000,
                        10000, pendingIntent);

                SharedPreferences.Editor editor = ctx
                        .getSharedPreferences("PlusApp", Context.MODE_PRIVATE).edit();
                editor.putBoolean("start", false);
                // commit() writes synchronously, so the flag is stored before the method returns.
                editor.commit();
            }
        } else {
            alarmManager.cancel(pendingIntent);

            SharedPreferences.Editor editor = ctx.getSharedPreferences("PlusApp", Context.MODE_PRIVATE)
                    .edit();
            editor.putBoolean("start", true);
            editor.commit();
        }

    }

    @Override
    public void onClick(View v) {

        // Routes taps by view id, and ids not listed are ignored. Each case hands off to the
        // helper that opens the screen or chooser for that tile.
        switch (v.getId()) {

            case R.id.messages:
                messages(ctx);
                break;
            case R.id.finish:
                onBackPressed();
                break;
            case R.id.myaccount:
                // With integration enabled the account tile goes through account() and its sign-in
                // check; otherwise it opens the appointment list directly.
                if (Globals.IS_INTEGRATION_ENABLED == 1) {
                    account();
                } else {
                    checkAppt();
                }
                break;
            case R.id.ic1:
                // The appointments tile checks the connection before showing its chooser, since
                // every option there leads to network work or online screens.
                if (Globals.haveInternet(ctx)) {
                    multiAppts();
                } else {
                    Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
                }
                break;
            case R.id.ic2:
                multiAboutUs();
                break;
            case R.id.ic3:
                loyaltyPoints();
                break;
            case R.id.ic4:
                multiGiftcards();
                break;
            case R.id.ic5:
                dyService("Service", Globals.menu);
                break;
            case R.id.ic6:
                loadUrlInWebView(ctx, "Example Salon Travel", "http://www.travel-partner.example/example-salon");
                break;
            case R.id.ic7:
                bridal();
                break;
            case R.id.ic8:
                promotions();
                break;
            case R.id.ic9:
                giftCards(ctx);
                break;
            case R.id.ic10:
                referFriend2();
                break;
            case R.id.ic11:
                reviews(ctx);
                break;
            case R.id.ic12:
                lottery();
                break;
            case R.id.beforeafter:
                beforeNAfter();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * LOGIN_TYPE 1 is set before the branch, so it holds 1 whichever screen opens. A non-blank
     * saved slc_id opens ConfirmAppts directly; otherwise the login screen picked by login()
     * opens.
     */
    void account() {
        Globals.LOGIN_TYPE = 1;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        if (slcidStr.trim().length() > 0) {
            confirmAppts();
        } else {
            login();
        }

    }

    void prodCategories() {
        startActivity(new Intent(SpaHome.this, Categories.class));
    }

    /**
     * Goes through the static Class helper, which checks connectivity before starting
     * ConfirmAppts.
     */
    void confirmAppts() {

        startActivity(ConfirmAppts.class);
    }


    /**
     * Chooser with two options: Shop passes the shopURL stored by WebsiteSettings to doShopAction,
     * and How To opens Videos.
     */
    void multiGiftcards() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SpaHome.this);
        alertDialog.setTitle("Choose an option to continue");

        CharSequence[] charSequenceItems = new CharSequence[]{"Shop", "How To"};

        alertDialog.setItems(charSequenceItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        switch (item) {
                            case 0:
                                doShopAction(shopURL);
                                break;
                            case 1:
                                videos();
                                break;
                        }

                    }
                });

        alertDialog.create().show();
    }


    /**
     * Opens a mail chooser addressed to emailString, which DownloadPhoneNumber fills with
     * config_emailid.
     */
    void emailUs() {

        Intent email = new Intent(Intent.ACTION_SEND);
        email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        email.setType("plain/text");
        email.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{emailString});
        email.putExtra(android.content.Intent.EXTRA_SUBJECT,
                "Contact Form from App");
        startActivity(Intent.createChooser(email, "Send mail via"));
    }

    static void messages(Context ctx) {

        startActivity(Messages.class);
    }

    void lottery() {
        startActivity(ScratchOff.class);
    }

    void loyalty() {

        startActivity(LoyaltyRegister.class);
    }

    void events() {
        startActivity(EventsList.class);
    }

    /**
     * Picks the login screen from Globals.LOGIN_SCREEN_TYPE: 1 opens BookLogin, and any other
     * value opens CustomLogin. Callers set Globals.LOGIN_TYPE first, so that value is already in
     * place when the screen opens.
     */
    void login() {

        if (Globals.LOGIN_SCREEN_TYPE == 1) {
            startActivity(BookLogin.class);
        } else {
            startActivity(CustomLogin.class);
        }

    }

    void beforeNAfter() {
        startActivity(new Intent(SpaHome.this, ImageAlbum.class));
    }

    public static void specials(Context ctx) {
        startActivity(Specials.class);
    }

    /**
     * Sets Globals.fromApptorMenu before opening Menu; multiServices sets Globals.currentMenuId
     * before calling this.
     */
    void services() {

        Globals.fromApptorMenu = true;
        startActivity(Menu.class);
    }

    void videos() {
        startActivity(Videos.class);
    }

    public static void addAppt(Context ctx) {

        startActivity(Reservation.class);
    }

    /**
     * Sets AppointmentList.shouldShowAlert to 1 before opening AppointmentList.
     */
    void checkAppt() {
        AppointmentList.shouldShowAlert = 1;
        startActivity(AppointmentList.class);
    }

    static void aboutUs(Context ctx) {

        startActivity(AboutUs.class);
    }


    static void contactUs(Context ctx) {

        startActivity(ContactUs.class);
    }

    public static void callUs() {
        new Call().call(ctx);
    }

    /**
     * Chooser of menus whose tap index maps to Globals.currentMenuId as index plus one; for
     * example Spa at index 1 gives 2. For SALON_ID 624 a fourth entry appears and maps to 4. Other
     * salons see three entries, so case 3 is reached only for that salon.
     */
    void multiServices() {

        List<String> listItems = new ArrayList<String>();
        listItems.add("Salon");
        listItems.add("Spa");
        listItems.add("Example Salon Man");
        if (Globals.SALON_ID == 624) {
            listItems.add("Partner Clinic");
        }
        Globals.fromApptorMenu = true;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SpaHome.this);
        alertDialog.setTitle("Choose a menu to continue");

        CharSequence[] charSequenceItems = listItems
                .toArray(new CharSequence[listItems.size()]);

        alertDialog.setItems(charSequenceItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        switch (item) {
                            case 0:
                                Globals.currentMenuId = 1;
                                services();
                                break;
                            case 1:
                                Globals.currentMenuId = 2;
                                services();
                                break;
                            case 2:
                                Globals.currentMenuId = 3;
                                services();
                                break;
                            case 3:
                                Globals.currentMenuId = 4;
                                services();
                                break;
                        }

                    }
                });

        alertDialog.create().show();
    }

    /**
     * Type of the last dyService call. The chooser callback reads this static field rather than a
     * captured local, so a later dyService call changes what a still-open chooser opens.
     */
    static String dyServiceType = "";

    /**
     * Filters one Globals module list into the shared dyn lists and opens the result. Service and
     * Gallery lists split on whether a name contains "bridal" in any case: with
     * Globals.currentMenuId 5 only those names are kept, otherwise they are dropped. Specials,
     * Events and Staff keep every entry. Example: menu [Hair, Bridal Hair, Nails] gives [Bridal
     * Hair] in bridal mode and [Hair, Nails] otherwise.
     */
    public static void dyService(String type, List<ModuleModel> list) {

        dyServiceType = type;

        Globals.fromApptorMenu = true;
        // Clearing first keeps entries from an earlier call out of this chooser.
        dynListItems.clear();
        dynListvalues.clear();

        dynCharSequenceItems = null;

        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getModule_name();
            int module_id = list.get(i).getModule_id();

            if ((type.equals("Service") && Globals.currentMenuId == 5) || (type.equals("Gallery") && Globals.currentMenuId == 5)) {
                if (name.toLowerCase().contains("bridal")) {
                    Log.d(TAG, "dyService:INSIDE CURRENT " + name + " " + module_id);

                    dynListItems.add(name);
                    dynListvalues.add(module_id);
                }
            } else {
                Log.d(TAG, "dyService:OUTSIDE CURRENT " + name + " " + module_id);
                if (type.equals("Service") || type.equals("Gallery")) {
                    if (!name.toLowerCase().contains("bridal")) {

                        dynListItems.add(name);
                        dynListvalues.add(module_id);
                    }
                } else {
                    dynListItems.add(name);
                    dynListvalues.add(module_id);
                }
            }
        }

        // Resets bridal mode after one use, so the next dyService call filters normally unless
        // bridal() sets 5 again.
        Globals.currentMenuId = 0;

        // With zero matches the code falls through to the Not found alert, titled with the type.
        if (dynListItems.size() > 0) {

            dynCharSequenceItems = dynListItems.toArray(new CharSequence[dynListItems.size()]);

            Log.d("size", "" + dynCharSequenceItems.length);

            // Two or more matches show a chooser, and exactly one opens directly below without
            // asking. With [Hair, Nails] the user picks; with [Bridal Hair] Menu opens at once.
            if (dynCharSequenceItems.length > 1) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
                alertDialog.setTitle("Choose an option to continue");

                alertDialog.setItems(dynCharSequenceItems,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int item) {

                                // Routes by dyServiceType. Service opens Menu and Events opens
                                // EventsList, each with title and module_id. Gallery and Staff go
                                // through the static helpers, which check connectivity, and
                                // Specials also passes Globals.SALON_ID. Any other type does
                                // nothing on tap.
                                if (dyServiceType.equals("Service")) {
                                    //Services
                                    ctx.startActivity(new Intent(ctx, Menu.class)
                                            .putExtra("title", dynListItems.get(item))
                                            .putExtra("module_id", dynListvalues.get(item)));

                                } else if (dyServiceType.equals("Gallery")) {
                                    //Gallery
                                    gallery(dynListItems.get(item), ctx, dynListvalues.get(item));

                                } else if (dyServiceType.equals("Events")) {
                                    //Events
                                    ctx.startActivity(new Intent(ctx, EventsList.class)
                                            .putExtra("title", dynListItems.get(item))
                                            .putExtra("module_id", dynListvalues.get(item)));

                                } else if (dyServiceType.equals("Staff")) {
                                    //Staff
                                    Log.d("size", String.valueOf(dynListvalues.get(item)));
                                    staff(ctx, dynListvalues.get(item), 0);

                                } else if (dyServiceType.equals("Specials")) {
                                    //Specials
                                    ctx.startActivity(new Intent(ctx, Specials.class)
                                            .putExtra("title", dynListItems.get(item))
                                            .putExtra("module_id", dynListvalues.get(item))
                                            .putExtra("salon_id", Globals.SALON_ID));
                                }
                            }
                        }
                );

                alertDialog.create().show();
            } else {


                // Same routing as the chooser, applied to the single entry at index 0.
                if (dyServiceType.equals("Service")) {
                    //Services
                    ctx.startActivity(new Intent(ctx, Menu.class)
                            .putExtra("title", dynListItems.get(0))
                            .putExtra("module_id", dynListvalues.get(0)));

                } else if (dyServiceType.equals("Gallery")) {
                    //Gallery
                    gallery(dynListItems.get(0), ctx, dynListvalues.get(0));

                } else if (dyServiceType.equals("Events")) {
                    //Events
                    ctx.startActivity(new Intent(ctx, EventsList.class)
                            .putExtra("title", dynListItems.get(0))
                            .putExtra("module_id", dynListvalues.get(0)));

                } else if (dyServiceType.equals("Staff")) {
                    //Staff
                    Log.d("size", String.valueOf(dynListvalues.get(0)));
                    staff(ctx, dynListvalues.get(0), 0);

                } else if (dyServiceType.equals("Specials")) {
                    //Specials
                    ctx.startActivity(new Intent(ctx, Specials.class)
                            .putExtra("title", dynListItems.get(0))
                            .putExtra("module_id", dynListvalues.get(0))
                            .putExtra("salon_id", Globals.SALON_ID));
                }

            }
        } else {

            Utils.showIosAlert((Activity) ctx, type, "Not found");

        }

    }

    /**
     * Chooser of the salon's social pages and website, each opened in WebviewLoad through
     * loadUrlInWebView with its URL from Globals.
     */
    void multiSocial() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
        alertDialog.setTitle("Choose an option to continue");

        CharSequence[] charSequenceItems = new CharSequence[]{"Facebook",
                "Twitter", "Instagram", "Website"};

        alertDialog.setItems(charSequenceItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        switch (item) {
                            case 0:
                                loadUrlInWebView(ctx, "Facebook",
                                        Globals.SALON_FB_URL);
                                break;
                            case 1:
                                loadUrlInWebView(ctx, "Twitter",
                                        Globals.SALON_TWITTER_URL);
                                break;
                            case 2:
                                loadUrlInWebView(ctx, "Instagram",
                                        Globals.SALON_INSTAGRAM_URL);
                                break;
                            case 3:
                                loadUrlInWebView(ctx, "Website",
                                        Globals.SALON_URL);
                                break;
                            case 4:
                                loadUrlInWebView(ctx, "Blog", "http://blog.example/blog-events/");
                                break;
                            case 5:
                                loadUrlInWebView(ctx, "Website",
                                        Globals.SALON_URL);
                                break;
                        }

                    }
                });

        alertDialog.create().show();

    }

    /**
     * Starts getAvailableAppts only when online; that task shows its own progress dialog and
     * result alerts.
     */
    void availableAppts() {
        if (Globals.haveInternet(ctx)) {
            new getAvailableAppts().execute();
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }

    }

    /**
     * Stores the id in Globals.GALLERY_ID before DownloadFilesImages starts, so it is set before
     * the task builds its URL with Globals.getGalleryURL().
     */
    void gallery(int id) {

        Globals.GALLERY_ID = id;


        new DownloadFilesImages().execute();

    }

    /**
     * Variant of gallery without a module_id extra, used by multiGallery after it sets
     * Globals.GALLERY_ID.
     */
    static void gallery(String galleryName, Context ctx) {

        if (Globals.haveInternet(ctx)) {
            Intent galIntent = new Intent(ctx, Gallery.class);
            galIntent.putExtra("galName", galleryName);
            galIntent.putExtra("fromgal", true);
            ctx.startActivity(galIntent);
        } else {
            // no internet connection
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }
    }

    /**
     * Variant that opens Staff2List titled Team, without module_id or fromTeamMenu.
     */
    static void staff(Context ctx) {

        if (Globals.haveInternet(ctx)) {
            Intent staffIntent = new Intent(ctx, Staff2List.class);
            staffIntent.putExtra("title", "Team");
            staffIntent.putExtra("slc_id", "");
            ctx.startActivity(staffIntent);
        } else {
            // no internet connection
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }
    }

    /**
     * The tap index 0 to 3 picks both the Globals.GALLERY_ID_1 to GALLERY_ID_4 value and the
     * matching display name passed to gallery().
     */
    void multiGallery() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SpaHome.this);
        alertDialog.setTitle("Choose the gallery to continue");

        CharSequence[] charSequenceItems = new CharSequence[]{"Color",
                "Weddings & Special Occasions", "Styling", "Skin Care"};

        alertDialog.setItems(charSequenceItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        switch (item) {
                            case 0:
                                Globals.GALLERY_ID = Globals.GALLERY_ID_1;
                                gallery("Color", SpaHome.this);
                                break;
                            case 1:
                                Globals.GALLERY_ID = Globals.GALLERY_ID_2;
                                gallery("Weddings & Special Occasions", SpaHome.this);
                                break;
                            case 2:
                                Globals.GALLERY_ID = Globals.GALLERY_ID_3;
                                gallery("Styling", SpaHome.this);
                                break;
                            case 3:
                                Globals.GALLERY_ID = Globals.GALLERY_ID_4;
                                gallery("Skin Care", SpaHome.this);
                                break;
                        }

                    }
                });

        alertDialog.create().show();
    }

    /**
     * Both options set Globals.currentMenuId to 5, so dyService keeps only bridal-named modules:
     * Bridal filters Globals.menu and Bridal Gallery filters Globals.gallery.
     */
    void bridal() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SpaHome.this);
        alertDialog.setTitle("Please select one");

        CharSequence[] charSequenceItems = new CharSequence[]{"Bridal", "Bridal Gallery"};

        alertDialog.setItems(charSequenceItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        switch (item) {
                            case 0:
                                //Bridal
                                Globals.fromApptorMenu = true;
                                Globals.currentMenuId = 5;
                                dyService("Service", Globals.menu);
                                break;
                            case 1:
                                Globals.currentMenuId = 5;
                                dyService("Gallery", Globals.gallery);
                                break;

                        }

                    }
                });

        alertDialog.create().show();
    }

    /**
     * Specials and Events go through dyService with their module lists; News asks for an email
     * address for the newsletter.
     */
    void promotions() {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SpaHome.this);
        alertDialog.setTitle("Please select one");

        CharSequence[] charSequenceItems = new CharSequence[]{"Specials",
                "Events",
                "News"

        };

        alertDialog.setItems(charSequenceItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        switch (item) {
                            case 0:
                                //Specials
                                dyService("Specials", Globals.specials);
                                break;
                            case 1:
                                //Events
                                dyService("Events", Globals.events);
                                break;
                            case 2:
                                //News
                                newsLetterDialog();
                                break;

                        }

                    }
                });

        alertDialog.create().show();
    }

    /**
     * Book Online prefers the appt_url preference saved from online_booking_url, and an empty
     * value falls back to bookOnline(). The other options open Reservation or search for
     * last-minute appointments.
     */
    void multiAppts() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SpaHome.this);
        alertDialog.setTitle("Choose to continue");

        CharSequence[] charSequenceItems;

        charSequenceItems = new CharSequence[]{"Book Online", "Request a new Appt",
                "Last Minute Appts"};

        alertDialog.setItems(charSequenceItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        switch (item) {
                            case 0:

                                String url = Globals.loadPreferences(ctx, "appt_url");
                                if (url.length() > 0) {
                                    loadUrlInWebView(ctx, "BookOnline", url);
                                } else {
                                    bookOnline();
                                }
                                break;
                            case 1:
                                addAppt(ctx);
                                break;
                            case 2:
                                availableAppts();
                                break;


                        }

                    }
                });

        alertDialog.create().show();
    }

    /**
     * About Us opens the AboutUs screen; Team lists Globals.staff2, filled from the Staff2 modules
     * key, through dyService.
     */
    void multiAboutUs() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SpaHome.this);
        alertDialog.setTitle("Choose to continue");

        CharSequence[] charSequenceItems;

        charSequenceItems = new CharSequence[]{"About Us", "Team"};

        alertDialog.setItems(charSequenceItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        switch (item) {
                            case 0:

                                aboutUs(SpaHome.this);
                                break;
                            case 1:

                                dyService("Staff", Globals.staff2);
                                break;


                        }

                    }
                });

        alertDialog.create().show();

    }

    /**
     * Opens WebviewLoad with title and url extras; unlike the Class-based helper, it does not
     * check the connection.
     */
    public static void loadUrlInWebView(Context ctx, String title, String url) {
        Intent webviewIntent = new Intent(ctx, WebviewLoad.class);
        webviewIntent.putExtra("title", title);
        webviewIntent.putExtra("url", url);
        ctx.startActivity(webviewIntent);
    }

    void directions() {

        startActivity(DirectionsHome.class);
    }

    void hours() {
        startActivity(Hours.class);
    }

    static void reviews(Context ctx) {

        startActivity(ReviewsList.class);
    }

    /**
     * A non-empty giftcard_url preference, saved from gift_card_url, opens in WebviewLoad;
     * otherwise the native GiftcardMain screen opens.
     */
    static void giftCards(Context ctx) {

        String url = Globals.loadPreferences(ctx, "giftcard_url");
        if (url.length() > 0) {
            loadUrlInWebView(ctx, "Gift Cards", url);
        } else {
            startActivity(GiftcardMain.class);
        }
    }

    /**
     * Any string containing "http" is treated as a URL for WebviewLoad. The empty default of
     * shopURL, which remains when WebsiteSettings has not finished or found no Shop_URL, opens
     * product Categories instead.
     */
    void doShopAction(String action) {
        if (action.contains("http")) {
            loadUrlInWebView(ctx, "Shop", action);
        } else {
            prodCategories();
        }
    }

    void feedback() {

        startActivity(FeedbackMain.class);
    }

    void referFriend() {

        startActivity(ReferMain.class);
    }

    /**
     * Sets LOGIN_TYPE 2, then opens ReferMain2 when a non-blank slc_id is saved, or the login
     * screen otherwise.
     */
    void referFriend2() {

        Globals.LOGIN_TYPE = 2;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        if (slcidStr.trim().length() > 0) {
            startActivity(ReferMain2.class);
        } else {
            login();
        }
    }

    /**
     * Same sign-in check with LOGIN_TYPE 7, leading to LoyaltyPoints.
     */
    void loyaltyPoints() {

        Globals.LOGIN_TYPE = 7;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        if (slcidStr.trim().length() > 0) {
            startActivity(LoyaltyPoints.class);
        } else {
            login();
        }
    }


    /**
     * Checks the connection itself, then sets LOGIN_TYPE 3 and chooses BookOnline or a login
     * screen. It passes Intents, so these calls go to Activity.startActivity and not to the static
     * Class helper.
     */
    void bookOnline() {

        if (Globals.haveInternet(ctx)) {

            Globals.LOGIN_TYPE = 3;
            slcidStr = Globals.loadPreferences(ctx, "slc_id");
            if (slcidStr.trim().length() > 0) {
                startActivity(new Intent(ctx, BookOnline.class));
            } else {
                if (Globals.LOGIN_SCREEN_TYPE == 1)
                    startActivity(new Intent(SpaHome.this, BookLogin.class));
                else
                    startActivity(new Intent(SpaHome.this, CustomLogin.class));
            }
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }
    }


    /**
     * Builds the share text from the app name, the salon name and a store link made of a Globals
     * prefix plus the package name, then opens the system chooser.
     */
    public static void share(Context ctx) {

        String appShareMessage = "Hi,\n\nCheck out the " + ctx.getString(R.string.app_name) + " - " + Globals.SALON_NAME + " mobile app!\n\n You can download it from\n\n" + Globals.PLAY_STORE_SHARE + ctx.getPackageName();
        // Devices matching isKindleFire() get the other Globals store prefix instead of
        // PLAY_STORE_SHARE.
        if(isKindleFire()){
            appShareMessage = "Hi,\n\nCheck out the " + ctx.getString(R.string.app_name) + " - " + Globals.SALON_NAME + " mobile app!\n\n You can download it from\n\n" + Globals.AMAZON_SHARE + ctx.getPackageName();
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name) + " - " + Globals.SALON_NAME);
        share.putExtra(Intent.EXTRA_TEXT, appShareMessage);
        ctx.startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * ACTION_VIEW on the salon URL; startActivity throws ActivityNotFoundException if no installed
     * app handles the URI, and the same holds for the three social methods below.
     */
    void website() {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(Globals.SALON_URL));
        startActivity(webIntent);
    }

    void facebook() {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(Globals.SALON_FB_URL));
        startActivity(webIntent);
    }

    void twitter() {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(Globals.SALON_TWITTER_URL));
        startActivity(webIntent);
    }

    void instagram() {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);
        webIntent.setData(Uri.parse(Globals.SALON_INSTAGRAM_URL));
        startActivity(webIntent);
    }

    void millenniumAppt() {

        startActivity(new Intent(SpaHome.this, Login.class));
    }

    void showToast(String message) {

        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Email prompt for the newsletter. OK checks the input with Globals.emailValidate before
     * starting NewsLetter, and Cancel only closes the dialog.
     */
    private void newsLetterDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SpaHome.this);
        alertDialog.setTitle("Email Address");
        alertDialog
                .setMessage("Please enter your email address *By entering your email address, your email address is secure with us, and will not be shared to any third party");

        // Set an EditText view to get user input
        final EditText input = new EditText(SpaHome.this);
        alertDialog.setView(input);

        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                        String mEmail = input.getText().toString();

                        // The length check rejects empty input before emailValidate sees it.
                        // Invalid input shows an alert and does not bring the prompt back.
                        if (mEmail.length() > 0 && Globals.emailValidate(mEmail)) {

                            dialog.dismiss();
                            new NewsLetter(input.getText().toString()).execute();

                        } else {
                            Utils.showIosAlert((Activity) ctx, "", "Please enter valid email address.");
                        }
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        alertDialog.show();
    }


    /**
     * Downloads the staff list from Globals.STAFF2_URL, fills the static Staff2List.staff2List and
     * opens Staff2List titled Staff. An empty array shows No Staff found; a response that does not
     * parse as an array is printed and nothing opens.
     */
    private class getStaff2 extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            pd.cancel();

            try {
                JSONArray jsonArray = new JSONArray(result);
                Log.v("dev", "staff array size" + jsonArray.length());
                if (jsonArray.length() == 0) {
                    Utils.showIosAlert(SpaHome.this, "Staff", "No Staff found.");
                } else {
                    // A fresh list replaces any earlier one, so opening the screen again never
                    // duplicates entries.
                    Staff2List.staff2List = new ArrayList<Staff2Obj>();
                    for (int k = 0; k < jsonArray.length(); k++) {

                        // Each record is parsed in its own try, so a record missing any of these
                        // keys is skipped and the loop moves on to the next one.
                        try {
                            JSONObject jsonobject = jsonArray.getJSONObject(k);
                            String staff_id = jsonobject.getString("staff_id");
                            String name = jsonobject.getString("name");
                            String designation = jsonobject
                                    .getString("designation");
                            String image = jsonobject.getString("image");
                            String description = jsonobject
                                    .getString("description");
                            String product1_name = jsonobject
                                    .getString("product1_name");
                            String product1 = jsonobject.getString("product1");
                            String product2_name = jsonobject
                                    .getString("product2_name");
                            String product2 = jsonobject.getString("product2");
                            String product3_name = jsonobject
                                    .getString("product3_name");
                            String product3 = jsonobject.getString("product3");
                            String product4_name = jsonobject
                                    .getString("product4_name");
                            String product4 = jsonobject.getString("product4");

                            String staff_order = jsonobject
                                    .getString("staff_order");
                            String email = jsonobject.getString("email");
                            String password = jsonobject.getString("password");
                            String phone = jsonobject.getString("phone");
                            String status = jsonobject.getString("status");

                            String gallery_url = jsonobject
                                    .getString("gallery_url");
                            String image_url = jsonobject.getString("url");
                            String hours = jsonobject.getString("hours");

                            // comma-separated list of the staff member's services
                            String staff_services = "";
                            JSONArray array = jsonobject
                                    .getJSONArray("service");
                            // Joins the service array with commas and no spaces: [Cut, Color]
                            // becomes Cut,Color, and an empty array leaves the empty string.
                            for (int i = 0; i < array.length(); i++) {
                                if (i == 0) {
                                    staff_services = array.getString(i);
                                } else {
                                    staff_services = staff_services + ","
                                            + array.getString(i);
                                }
                            }

                            Staff2Obj staff2 = new Staff2Obj();
                            staff2.setStaff_id(staff_id);
                            staff2.setName(name);
                            staff2.setDesignation(designation);
                            staff2.setImage(image);
                            staff2.setDescription(description);
                            staff2.setProduct1_name(product1_name);
                            staff2.setProduct1(product1);
                            staff2.setProduct2_name(product2_name);
                            staff2.setProduct2(product2);
                            staff2.setProduct3_name(product3_name);
                            staff2.setProduct3(product3);
                            staff2.setProduct4_name(product4_name);
                            staff2.setProduct4(product4);

                            staff2.setStaff_order(staff_order);
                            staff2.setEmail(email);
                            staff2.setPassword(password);
                            staff2.setPhone(phone);
                            staff2.setStatus(status);

                            staff2.setGallery_url(gallery_url);
                            staff2.setUrl(image_url);

                            staff2.setHours(hours);

                            staff2.setStaff_services(staff_services);

                            Staff2List.staff2List.add(staff2);

                        } catch (JSONException e) {
                            Log.v("dev", "exception" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    // Opens Staff2List even when every record was skipped, in which case the list
                    // is empty.
                    Intent subCat = new Intent(SpaHome.this, Staff2List.class);
                    subCat.putExtra("title", "Staff");
                    startActivity(subCat);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SpaHome.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            return ServerMethod.getSourceCode(Globals.STAFF2_URL);
        }

    }

    // download image
    private class DownloadFilesImages extends AsyncTask<Void, Integer, String> {

        ProgressDialog pd;

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            pd.cancel();

            try {
                // The result must be a JSON array of gallery entries; anything else, including a
                // failed download, is printed and nothing opens.
                JSONArray jsonArray1 = new JSONArray(result);

                if (jsonArray1.length() == 0) {
                    Utils.showIosAlert(SpaHome.this, "Gallery", "No images found.");
                } else {

                    // Three parallel lists, replaced on each load; index k of each holds the
                    // image, title and description of the same entry.
                    GalleryUrlActivity.items = new ArrayList<String>();
                    GalleryUrlActivity.itemNames = new ArrayList<String>();
                    GalleryUrlActivity.itemdesc = new ArrayList<String>();

                    for (int k = 0; k < jsonArray1.length(); k++) {
                        GalleryUrlActivity.items.add(jsonArray1.getJSONObject(k).getString("gallery_image"));
                        GalleryUrlActivity.itemNames.add(jsonArray1.getJSONObject(k).getString("gallery_title"));
                        GalleryUrlActivity.itemdesc.add(jsonArray1.getJSONObject(k).getString("gallery_description"));
                    }

                    startActivity(new Intent(SpaHome.this, GalleryUrlActivity.class));


                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(SpaHome.this);
            pd.setMessage("Loading..");
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            return ServerMethod.getSourceCode(Globals.getGalleryURL());
        }

    }

    // Check version available
    class CheckVersion extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Fetches Globals.URL_CHECK_VERSION; onPostExecute compares its current_version with the
         * installed version.
         */
        @Override
        protected String doInBackground(Void... params) {
            return ServerMethod.getSourceCode(Globals.URL_CHECK_VERSION);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("status")) {
                    String serverVersion = jsonObject.getString("current_version");

                    try {
                        // Compares as floats: server 2.1 against installed 2.0 sends the user to
                        // the store, while 2.10 parses to 2.1 and counts as equal to 2.1. A
                        // non-numeric value is printed and ignored.
                        float serverVersionFloat = Float.parseFloat(serverVersion);

                        if (serverVersionFloat > Globals.getVersionFloat(ctx)) {

                            //Go to Playstore
                            Globals.goPlayStore(ctx, Globals.SALON_NAME, "Please download latest " + Globals.SALON_NAME + " app from google playstore.");
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();


            }
        }
    }

    /**
     * Downloads Globals.ALL_SALON_DATA and spreads it over static fields, Globals lists and
     * preferences. Then, on the main thread, it enables the salon's special beacon, requests
     * location permissions and replays the current intent's push extras.
     */
    public class DownloadPhoneNumber extends
            AsyncTask<Void, Integer, Boolean> {
        ProgressDialog pd;
        String txt;

        boolean callLastMinWs;

        String type, msg;

        /**
         * type and msg are kept only for logging; replayPush() re-reads them from getIntent().
         */
        DownloadPhoneNumber(String type, String msg) {

            this.type = type;
            this.msg = msg;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            super.onPostExecute(result);
            try {
                // Cancelling is wrapped because pd can be null if onPreExecute failed before
                // creating it.
                pd.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // txt was written in doInBackground, and AsyncTask makes those writes visible here. It
            // stays null when the download or its first keys fail.
            phonenumber = txt;

            // A GOTO_SPECIALS extra opens specials only now, since dyService needs
            // Globals.specials filled.
            if (getIntent().getBooleanExtra("GOTO_SPECIALS", false)) {
                dyService("Specials", Globals.specials);
            }

            // Beacon tracking for the current salon id starts here, after the salon data and its
            // beacons have been saved.
            BeaconTracker.getInstance(SpaHome.this, String.valueOf(Globals.SALON_ID)).enableSpecialBeacon(true);

            // setGeofenceSettings runs from onRequestedPermissionsGranted, not directly here. The
            // push replay below is called right away, without waiting for that callback.
            requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {
                @Override
                public void addRequiredPermissions(LinkedHashSet<String> requiredPermissions) {
                    requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                @Override
                public void onRequestedPermissionsGranted() {
                    phonenumber = txt;
                    setGeofenceSettings(SpaHome.this);
                }
            });


            Globals.log(this, "DownloadPhoneNumber :: type : " + type);
            // Replays the latest intent's push extras now that the salon data is loaded.
            replayPush();
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            try {
                // pd uses the static ctx. If creating or showing it fails, the error is printed
                // and the download still runs.
                pd = new ProgressDialog(ctx);
                pd.setCancelable(false);
                pd.setMessage("Loading...");
                pd.show();

                // Cleared here on the main thread before doInBackground adds entries, so repeated
                // init() runs do not stack duplicates.
                Globals.socialmodels.clear();
                Globals.reviewsmodels.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Runs on a background thread, so the preference writes and static assignments below
            // happen off the UI thread.
            String s = ServerMethod.getSourceCode(Globals.ALL_SALON_DATA);

            try {
                JSONObject jo = new JSONObject(s);

                // These keys are read in order with getString. A missing one throws JSONException,
                // which skips every later line up to the catch and leaves later fields and
                // preferences as they were.
                txt = jo.getString("config_phone");
                emailString = jo.getString("config_emailid");
                Globals.savePreferences(ctx, "hours", jo.getString("config_hours"));
                lat = jo.getString("salon_latitude");
                lon = jo.getString("salon_longitude");

                show_cancel = Integer.parseInt(jo.getString("show_cancel_appt"));
                show_appt = Integer.parseInt(jo.getString("show_reschedule_appt"));
                amexcode = jo.getString("salon_code");

                // Social links are optional. The nested try lets a missing or malformed
                // social_media object leave the list empty without stopping the rest. Each key
                // becomes a title and its value the URL, in the order the keys iterate.
                try {
                    JSONObject jo1 = new JSONObject(jo.getString("social_media"));
                    Iterator<String> keys = jo1.keys();

                    while (keys.hasNext()) {
                        SocialModel socialmodel = new SocialModel();

                        String key = keys.next();
                        String value = jo1.getString(key);

                        socialmodel.setTitle(key);
                        socialmodel.setUrl(value);
                        Globals.socialmodels.add(socialmodel);
                    }
                } catch (Exception e) {
                }

                // Reviews go into Globals.reviewsmodels the same way, with the same optional
                // handling.
                try {
                    JSONObject jo1 = new JSONObject(jo.getString("Reviews"));
                    Iterator<String> keys = jo1.keys();

                    while (keys.hasNext()) {
                        SocialModel socialmodel = new SocialModel();

                        String key = keys.next();
                        String value = jo1.getString(key);

                        socialmodel.setTitle(key);
                        socialmodel.setUrl(value);
                        Globals.reviewsmodels.add(socialmodel);
                    }
                } catch (Exception e) {
                }

                try {
                    // The modules object is parsed again from its string form, and each
                    // parseModules call refills one Globals list. A failure anywhere in this block
                    // also skips the preference writes after it.
                    String moduleString = jo.get("modules").toString();
                    JSONObject json = new JSONObject(moduleString);
                    parseModules(json, "Menu", Globals.menu);
                    parseModules(json, "Gallery", Globals.gallery);
                    parseModules(json, "Events", Globals.events);
                    parseModules(json, "Staff2", Globals.staff2);
                    parseModules(json, "Last_min_appointments", Globals.last_min_appointment);
                    parseModules(json, "Specials", Globals.specials);
                    parseModules(json, "Appointments", Globals.appointments);

                    //for myaccount
                    Utils.savePreferences(ctx, "app_myaccount_settings", jo.getString("app_myaccount_settings"));
                    //for new rating review prompt value
                    Utils.savePreferences(ctx, "review_prompt", jo.optString(getResources().getString(R.string._reviewPrompt)));
                    // optString returns an empty string for an absent key, so these settings never
                    // throw; their key names come from string resources.
                    Utils.savePreferences(ctx, "google_url", jo.optString(getResources().getString(R.string._review_google_rl)));
                    Utils.savePreferences(ctx, "yelp_url", jo.optString(getResources().getString(R.string._yelp_review_url)));
                    Utils.savePreferences(ctx, "rating_type", jo.optString(getResources().getString(R.string._rating_review_type)));
                    Utils.savePreferences(ctx, "ob_group_booking", jo.optString(getResources().getString(R.string._obGroupBooking)));
                    Utils.savePreferences(ctx, "review_enabled", jo.optString(getResources().getString(R.string._review_enabled)));
                    Utils.savePreferences(ctx, "review_type", jo.optString("review_type"));

                } catch (Exception e) {
                }

                // These four getString calls throw when a key is absent, which skips the beacon
                // parsing below.
                Globals.savePreferences(ctx, "appt_url", jo.getString("online_booking_url"));
                Globals.savePreferences(ctx, "beacons", jo.getString("beacons"));
                Globals.savePreferences(ctx, "giftcard_url", jo.getString("gift_card_url"));
                Globals.savePreferences(ctx, "booking_types", jo.getString("appointment_booking_types"));



                /*Beacons*/
                Gson gson = new Gson();
                Type type = new TypeToken<List<SalonBeacon>>() {
                }.getType();
                // Gson maps the beacons JSON array to SalonBeacon objects. The list is wrapped
                // with the salon id and stored, and setRanging reads it back through
                // Globals.getBeaconsDataHM.
                ArrayList<SalonBeacon> salonBeaconArrayList = gson.fromJson(jo.getString("beacons"), type);
                BeaconData beaconData = new BeaconData(String.valueOf(Globals.SALON_ID), salonBeaconArrayList);
                Globals.saveBeaconsDataToSp(SpaHome.this, beaconData);

            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println("dev" + e.getMessage());
            }
            return null;
        }

    }

    /**
     * Refills list from the JSON array under key, one ModuleModel per object with module_id and
     * module_name. A missing key leaves the list empty. A bad entry stops the loop but keeps the
     * entries before it. Every exception is swallowed.
     */
    public void parseModules(JSONObject jsonObject, String key,
                             List<ModuleModel> list) {

        try {
            // Clearing first makes each load replace the list, so init() running again does not
            // duplicate modules.
            list.clear();

            JSONArray jsonArray = jsonObject.getJSONArray(key);
            Log.d("StringValue", jsonArray.toString());
            for (int k = 0; k < jsonArray.length(); k++) {
                ModuleModel valuemodel = new ModuleModel();


                int value = jsonArray.getJSONObject(k).getInt("module_id");
                String name = jsonArray.getJSONObject(k).getString(
                        "module_name");

                valuemodel.setModule_id(value);
                valuemodel.setModule_name(name);

                // For these two keys each entry's id is also stored globally and in preferences,
                // so with several entries the last wins: Appointments ids [12, 15] leave APPT_ID
                // 15 and apptid "15".
                if (key.equals("Last_min_appointments")) {
                    Globals.LASTMIN_APPT_ID = value;
                    Globals.savePreferences(ctx, "lma", "" + value);

                }

                if (key.equals("Appointments")) {
                    Globals.APPT_ID = value;
                    Globals.savePreferences(ctx, "apptid", "" + value);

                }

                Log.d("StringValue", value + "  " + name);
                list.add(valuemodel);

            }
            Log.d("Lastimin", "" + Globals.LASTMIN_APPT_ID);

        } catch (Exception e) {
        }
    }

    /**
     * Feeds the activity's current intent through onNewIntent, so push extras that started the
     * app are handled the same way as ones delivered later.
     */
    public void replayPush() {
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // super.onNewIntent does not replace the activity's intent, so setIntent makes the
        // dialog's OK and later replays act on this intent's extras.
        super.onNewIntent(intent);
        setIntent(intent);

        String msg = intent.getStringExtra("message");
        String type = intent.getStringExtra("type");
        Globals.log(this, " type :: " + type);
        Globals.log(this, " msg :: " + msg);
        System.out.print(type);

        if (type != null) {
            alertDialog(msg, type);
        }
    }

    /**
     * Shows msg with an OK button, and OK routes by notification type. The handler reads type,
     * salon_id and module_id from getIntent(), not from this method's parameters, so it acts on
     * the latest intent's extras. Missing ids default to 0.
     */
    public void alertDialog(String msg, String type) {
        new CustomDialog(ctx)
                .message(msg)
                .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                    @Override
                    public void positiveButtonClick(CustomDialog customDialog) {

                        // setResult only has an effect if this activity was started for a result.
                        setResult(RESULT_OK);
                        String msg = getIntent().getStringExtra("message");
                        String type = getIntent().getStringExtra("type");
                        int salon_id = getIntent().getIntExtra("salon_id", 0);
                        int module_id = getIntent().getIntExtra("module_id", 0);

                        if (type != null) {
                            // m collects the target for types 1 and 4 and is started after the
                            // chain; other types start their screens inside their own branch, so m
                            // stays null for them.
                            Intent m = null;
                            // rate us
                            if (type.equals("1")) {
                                m = new Intent(ctx, ReviewDetail.class);
                            } else if (type.equals("2")) {
                                Intent specialsIntent = new Intent(ctx, Specials.class);
                                specialsIntent.putExtra("module_id", module_id);
                                specialsIntent.putExtra("salon_id", salon_id);
                                specialsIntent.putExtra("title", "Special");
                                startActivity(specialsIntent);
                            } else if (type.equals("3")) {
                                // appointments
                                Utils.log(this, "AppointmentList :: type :" + type);

                                // If AppointmentList is already on top, a local broadcast whose
                                // action is its canonical class name goes to it instead of opening
                                // another copy. Otherwise integration decides between the
                                // sign-in-gated appointmentList() and checkAppt().
                                if (Globals.isTopActivity(ctx, AppointmentList.class)) {
                                    Utils.log(this, "AppointmentList :: isTopActivity()");
                                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(AppointmentList.class.getCanonicalName()));
                                } else {
                                    if (Globals.IS_INTEGRATION_ENABLED == 1) {
                                        appointmentList();
                                    } else {
                                        checkAppt();
                                    }
                                }
                            } else if (type.equals("4")) {
                                // Type 4 fills m with MillList and its title, started after the
                                // chain.
                                m = new Intent(ctx, MillList.class);
                                m.putExtra("title", "My Confirmed Appointments");
                            } else if (!type.equals("Customer alert") && !type.equals("5")) {
                                if (type.equals("6")) {
                                    lottery();
                                } else if (type.equals("7")) {
                                    Intent eventsIntent = new Intent(ctx, EventsList.class);
                                    eventsIntent.putExtra("module_id", module_id);
                                    eventsIntent.putExtra("salon_id", salon_id);
                                    eventsIntent.putExtra("title", "Events");
                                    startActivity(eventsIntent);
                                } else if (type.equals("10")) {
                                    // Unlike availableAppts(), this path starts the task without a
                                    // connection check.
                                    new getAvailableAppts().execute();
                                } else if (type.equals("11")) {
                                    // Same top-activity broadcast pattern as type 3, using
                                    // ReferMain2's canonical name.
                                    if (Globals.isTopActivity(ctx, ReferMain2.class)) {
                                        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(ReferMain2.class.getCanonicalName()));
                                    } else {
                                        if (Globals.IS_INTEGRATION_ENABLED == 1) {
                                            referFriend2();
                                        } else {
                                            referFriend();
                                        }
                                    }
                                } else if (type.equals("12")) {
                                    //GiftCards
                                    giftCards(SpaHome.this);
                                } else if (type.equals("13")) {
                                    //Loyalty Register
                                    loyalty();
                                } else if (type.equals("17")) {
                                    //Book Online
                                    bookOnline();
                                } else if (!type.equals("18") && msg != null && msg.length() > 0) {
                                    // Any remaining type other than 18 shows msg again in a plain
                                    // alert when it is non-empty; type 99 with msg Hi gives an
                                    // Alert box reading Hi.
                                    Utils.showIosAlert((Activity) ctx, "Alert", msg);
                                }
                            }

                            Globals.log(this, "notificationIntent : " + m);
                            // m goes through Activity.startActivity(Intent), which has no
                            // connection check.
                            if (m != null) {
                                startActivity(m);
                            }
                        }
                    }
                }).show();
    }

    /**
     * LOGIN_TYPE 6 marks the appointment path. A non-blank slc_id goes straight to checkAppt();
     * otherwise login() runs.
     */
    void appointmentList() {

        Globals.LOGIN_TYPE = 6;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        if (slcidStr.trim().length() > 0) {


            checkAppt();

        } else {
            login();
        }
    }

    /**
     * Starts new activity
     */
    static void startActivity(Class activityClass) {
        // Calls that pass a Class resolve to this overload, and calls that pass an Intent resolve
        // to Activity.startActivity and skip this check. It reads the static ctx, so it works only
        // after onCreate has set it.
        if (Globals.haveInternet(SpaHome.ctx)) {
            Context context = SpaHome.ctx;
            context.startActivity(new Intent(context, activityClass));
        } else {
            //no internet connection
            Utils.showIosAlert((Activity) SpaHome.ctx, "", "Please check your internet connection.");
        }
    }

    /**
     * Posts to Globals.LASTMIN_APPTS and fills the static AvailableApptList.availableApt, then
     * opens AvailableApptList or shows an alert saying why not.
     */
    class getAvailableAppts extends AsyncTask<Void, Integer, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SpaHome.this);
            pd.setMessage("Please wait...");
            // show() is wrapped so that a failure to display does not stop the task.
            try {
                pd.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(Void... params) {


            String s = ServerMethod
                    .postGetAvailableAppts(Globals.LASTMIN_APPTS);

            try {
                // Cleared first so a failed or empty search leaves no stale entries from an
                // earlier one.
                AvailableApptList.availableApt.clear();

                JSONObject jo = new JSONObject(s);
                // appt_list is read before msg is checked, so a response without it throws and
                // leaves the list empty.
                JSONArray characters = jo.getJSONArray("appt_list");

                // Entries are added only when msg equals true in any case; any other value leaves
                // the list empty.
                if (jo.getString("msg").equalsIgnoreCase("true")) {
                    for (int e = 0; e < characters.length(); e++) {

                        AvailableApptObj times = new AvailableApptObj();
                        JSONObject pList = characters.getJSONObject(e);

                        String appt_id = pList.getString("avail_appts_id");
                        String date = pList.getString("date");
                        String time = pList.getString("time");
                        String service = pList.getString("service");
                        String with = pList.getString("with");
                        String notes = pList.getString("notes");

                        times.setAppt_id(appt_id);
                        times.setDate(date);
                        times.setTime(time);
                        times.setService(service);
                        times.setWith(with);
                        times.setNotes(notes);

                        AvailableApptList.availableApt.add(times);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return s;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null response shows the retry error. A response that yielded no entries, including
            // one with msg false, shows the not found alert.
            if (s == null) {
                Utils.showIosAlert((Activity) ctx, "Error", "Please try again later");
            } else {
                if (AvailableApptList.availableApt.size() == 0) {
                    Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME, "No Last Minute Appts Found");
                } else {
                    startActivity(new Intent(SpaHome.this,
                            AvailableApptList.class));
                }
            }
        } // onPostExecute

    } // getAvailableAppts

    /**
     * Fetches appointments for slcidStr from Globals.URL_SLC_APPTS and opens ConfirmAppts.
     */
    public class DownloadAppointments extends AsyncTask<Void, Integer, String> {

        ProgressDialog pd;
        String txt;

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);
            pd.cancel();

            if (s.equals("")) {
                Utils.showIosAlert((Activity) ctx, "", "Cannot connect to the server. Please try again later.");
            } else {
                // Only a response containing the text status is parsed; any other non-empty reply
                // does nothing after the dialog closes.
                if (s.contains("status")) {

                    JSONObject jobj;
                    try {
                        jobj = new JSONObject(s);

                        jobj.getBoolean("status");

                        // ConfirmAppts.isMillorBiz becomes true for appt_type mill or biz in any
                        // case and false for other values; without appt_type it keeps its previous
                        // value.
                        if (s.contains("appt_type")) {
                            String appt_type = jobj.getString("appt_type");
                            if (appt_type.equalsIgnoreCase("mill") || appt_type.equalsIgnoreCase("biz")) {

                                ConfirmAppts.isMillorBiz = true;

                            } else {
                                ConfirmAppts.isMillorBiz = false;
                            }

                        }

                        startActivity(new Intent(SpaHome.this, ConfirmAppts.class));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pd = new ProgressDialog(SpaHome.this);
            pd.setMessage("Loading..");
            pd.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            // Sends whichever slc_id the last sign-in check loaded into slcidStr.
            return new ServerMethod().getSlcAppts(Globals.URL_SLC_APPTS, slcidStr);
        }
    }

    /**
     * Empty until WebsiteSettings stores Shop_URL; doShopAction treats this empty value as having
     * no shop URL.
     */
    private String shopURL = "";

    public static String encode(String text) {
        return "";
    }

    /**
     * Posts mEmail to Globals.SALON_NEWSLETTER and reports the outcome from the msg field of the
     * reply.
     */
    class NewsLetter extends AsyncTask<Void, Integer, String> {

        ProgressDialog pd;
        String mEmail;

        public NewsLetter(String email) {
            this.mEmail = email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(SpaHome.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            return ServerMethod.postNewsLetter(ctx, Globals.SALON_NEWSLETTER, mEmail);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            try {
                JSONObject jo = new JSONObject(result);
                // Only msg 1 counts as success, and any other number shows the error. A reply that
                // is not JSON or lacks msg is only printed.
                int msg = jo.getInt("msg");
                if (msg == 1) {
                    Utils.showIosAlert((Activity) ctx, "Success", "Your email address successfully added for Newsletter");
                } else {
                    Utils.showIosAlert((Activity) ctx, "Error", "Error occured. Please try again later");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Fetches Globals.URL_SETTINGS and keeps its Shop_URL for the Shop option.
     */
    public class WebsiteSettings extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            return ServerMethod.getSourceCode(Globals.URL_SETTINGS);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "onPostExecute: " + s);
            try {
                JSONObject jsonObject = new JSONObject(s);

                // shopURL changes only when the key is present, so a reply without it keeps the
                // previous value.
                if (jsonObject.has("Shop_URL")) {
                    shopURL = jsonObject.getString("Shop_URL");

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
