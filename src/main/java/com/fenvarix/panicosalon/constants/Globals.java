/*
 * Holds the fixed salon identity and every endpoint URL, all derived from the one SERVER base when
 * the class loads. It also keeps mutable static lists and flags that screens fill and read, plus
 * helpers for preferences, connectivity, dialogs and cart totals. Because the URLs are static
 * final, the salon.server property must be set before Globals is first touched; StartApp sets it
 * before launching for this reason.
 */
package com.fenvarix.panicosalon.constants;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.panicosalon.pojos.BeaconData;
import com.fenvarix.panicosalon.products.ProductObj;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Globals {

    /**
     * Every endpoint below appends this id, e.g. salon_data/624.
     */
    public static final int SALON_ID = 624;
    public static final String SALON_NAME = "Example Salon - Covington";
    public static final String SALON_URL = "https://www.example.com/";
    public static final String SALON_FB_URL = "https://www.facebook.com/examplesalon";
    public static final String SALON_TWITTER_URL = "https://twitter.com/examplesalon";
    public static final String SALON_INSTAGRAM_URL = "https://www.instagram.com/examplesalon";
    /**
     * A prefix only; goPlayStore appends the package name to form the store page URL.
     */
    public static final String PLAY_STORE_SHARE = "https://play.google.com/store/apps/details?id=";
    public static final String AMAZON_SHARE = "https://www.amazon.com/gp/mas/dl/android?p=";

    /**
     * Every server URL is built from this base, read from the "salon.server" system property.
     */
    public static final String SERVER = System.getProperty("salon.server", "http://127.0.0.1:8765/");

    public static final String ALL_SALON_DATA = SERVER + "salon_data/" + SALON_ID;
    public static final String URL_SETTINGS = SERVER + "website_settings/" + SALON_ID;
    /**
     * PUSH_TOKEN and PROD_URL_COUPON end in a slash so that a caller can append a further path
     * segment.
     */
    public static final String PUSH_TOKEN = SERVER + "push_token/" + SALON_ID + "/";
    public static final String LASTMIN_APPTS = SERVER + "last_min_appts/" + SALON_ID;
    public static final String URL_SLC_APPTS = SERVER + "slc_appts/" + SALON_ID;
    public static final String SALON_NEWSLETTER = SERVER + "newsletter/" + SALON_ID;
    public static final String STAFF2_URL = SERVER + "staff/" + SALON_ID;
    public static final String URL_CHECK_VERSION = SERVER + "version/" + SALON_ID;
    public static final String PROD_URL_PRODUCTS = SERVER + "products/" + SALON_ID;
    public static final String PROD_URL_COUPON = SERVER + "coupon/" + SALON_ID + "/";
    public static final String PROD_ORDER = SERVER + "order/" + SALON_ID;
    public static final String PROD_URL_PAYMENT_INFO = SERVER + "payment_info/" + SALON_ID;
    public static final String PROD_URL_PAYMENT = SERVER + "payment/" + SALON_ID;

    public static String RegistrationId = "";
    public static int LOGIN_TYPE = 0;
    /** 1 logs in through BookLogin, any other value through CustomLogin. */
    public static int LOGIN_SCREEN_TYPE = 1;
    public static int IS_INTEGRATION_ENABLED = 1;
    public static int currentMenuId = 0;
    public static boolean fromApptorMenu = false;
    /**
     * Only GALLERY_ID has no initializer, so it starts at 0 until a screen assigns it;
     * getGalleryURL reads it at call time.
     */
    public static int GALLERY_ID, GALLERY_ID_1 = 1, GALLERY_ID_2 = 2, GALLERY_ID_3 = 3, GALLERY_ID_4 = 4;
    public static int LASTMIN_APPT_ID, APPT_ID;

    /**
     * These shared module lists start empty and are filled from server data; every screen sees
     * whatever the last writer left in them.
     */
    public static List<ModuleModel> menu = new ArrayList<ModuleModel>();
    public static List<ModuleModel> gallery = new ArrayList<ModuleModel>();
    public static List<ModuleModel> events = new ArrayList<ModuleModel>();
    public static List<ModuleModel> staff2 = new ArrayList<ModuleModel>();
    public static List<ModuleModel> last_min_appointment = new ArrayList<ModuleModel>();
    public static List<ModuleModel> appointments = new ArrayList<ModuleModel>();
    public static List<ModuleModel> specials = new ArrayList<ModuleModel>();
    public static List<SocialModel> socialmodels = new ArrayList<SocialModel>();
    public static List<SocialModel> reviewsmodels = new ArrayList<SocialModel>();

    public static ArrayList<ProductObj> cartList = new ArrayList<ProductObj>();
    public static ArrayList<Activity> savedActivities = new ArrayList<Activity>();

    /**
     * Built on each call rather than at class load, so it follows the current GALLERY_ID; for
     * example, 2 gives SERVER plus "gallery/2".
     */
    public static String getGalleryURL() {
        return SERVER + "gallery/" + GALLERY_ID;
    }

    /**
     * Returns false when there is no active network or when it is not connected. The caller's app
     * needs the network-state permission for this call.
     */
    public static boolean haveInternet(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getDeviceId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * "" when the key was never saved.
     */
    public static String loadPreferences(Context ctx, String key) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, "");
    }

    /**
     * Writes go through Utils while loadPreferences reads the default shared preferences directly.
     * A value reads back only if Utils writes to that same default file.
     */
    public static void savePreferences(Context ctx, String key, String value) {
        Utils.savePreferences(ctx, key, value);
    }

    public static void log(Object tag, String message) {
        Utils.log(tag, message);
    }

    /**
     * Only the first running task's top activity is checked, by comparing class names; an empty
     * list or a missing top activity gives false. Since Android 5 the list covers only the
     * caller's own tasks.
     */
    public static boolean isTopActivity(Context ctx, Class activityClass) {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity != null
                && tasks.get(0).topActivity.getClassName().equals(activityClass.getName());
    }

    /**
     * Beacon data of every salon, keyed by salon id, kept as Gson JSON in the preferences.
     */
    public static HashMap<String, BeaconData> getBeaconsDataHM(Context ctx) {
        HashMap<String, BeaconData> beaconsData = new Gson().fromJson(loadPreferences(ctx, "beacons_data"),
                new TypeToken<HashMap<String, BeaconData>>() {
                }.getType());
        // Gson returns null for empty input, so an unsaved key yields a new empty map instead of
        // null.
        return beaconsData == null ? new HashMap<String, BeaconData>() : beaconsData;
    }

    /**
     * Loads the stored map, replaces or adds the entry under this salon's id, and writes the whole
     * map back as JSON.
     */
    public static void saveBeaconsDataToSp(Context ctx, BeaconData beaconData) {
        HashMap<String, BeaconData> beaconsData = getBeaconsDataHM(ctx);
        beaconsData.put(beaconData.getSalonId(), beaconData);
        savePreferences(ctx, "beacons_data", new Gson().toJson(beaconsData));
    }

    public static boolean emailValidate(String email) {
        // Matches against the platform's email pattern; a null email throws a NullPointerException
        // here.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String base64Encode(String text) {
        // getBytes uses the platform default charset, and NO_WRAP keeps the output on one line;
        // for example, "ab" encodes to "YWI=".
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    public static float getVersionFloat(Context ctx) {
        try {
            // A versionName such as "2.1" parses to 2.1f. One with two dots, such as "2.1.3",
            // throws NumberFormatException and the method returns 0.
            return Float.parseFloat(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
        } catch (Exception e) {
            Log.d("Globals", "getVersionFloat: " + e);
            return 0;
        }
    }

    public static void goPlayStore(final Context ctx, String title, String message) {
        // The OK button opens the store page with an ACTION_VIEW intent. The builder is cancelable
        // by default, so dismissing the dialog skips the store.
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(PLAY_STORE_SHARE + ctx.getPackageName())));
                    }
                })
                .show();
    }

    /**
     * Sums price times quantity over the cart; for example, two items at 5.0 and one at 2.5 give
     * 12.5. An empty cart gives 0.
     */
    public static float getTotalPrice() {
        float total = 0;
        for (ProductObj product : cartList) {
            total += product.getPrice() * product.getQuantity();
        }
        return total;
    }

    /**
     * Total of the tax-exempt products only.
     */
    public static float getExTotalPrice() {
        // The same loop counts only products whose tax_exempt flag is set, so the taxable part is
        // getTotalPrice minus this.
        float total = 0;
        for (ProductObj product : cartList) {
            if (product.isTax_exempt()) {
                total += product.getPrice() * product.getQuantity();
            }
        }
        return total;
    }
}
