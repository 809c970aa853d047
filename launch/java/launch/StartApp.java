/*
 * The start command's host. Robolectric stands in for the device: this starts the stub salon
 * server, points the app at it, creates the manifest's Picasso provider, launches the manifest's
 * launcher activity with the push extras given as -Dpush.<extra>=<value>, grants the location
 * permissions when they are asked for, lets the splash pass and the downloads finish, and prints
 * what the screen shows and the screens it opened. The tests launch the app through it too.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.SalonServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final String PACKAGE = "com.fenvarix.panicosalon";

    private static ShadowActivity.PermissionsRequest answeredRequest;

    @Test
    public void start() throws Exception {
        Intent launchIntent = launchIntent();
        for (String extra : new String[]{"type", "message", "module_id", "salon_id", "GOTO_SPECIALS"}) {
            String value = System.getProperty("push." + extra);
            if (value == null) {
                continue;
            }
            if (extra.endsWith("_id")) {
                launchIntent.putExtra(extra, Integer.parseInt(value));
            } else if (extra.equals("GOTO_SPECIALS")) {
                launchIntent.putExtra(extra, Boolean.parseBoolean(value));
            } else {
                launchIntent.putExtra(extra, value);
            }
        }
        Activity home = launch(launchIntent);
        settle(home, 1500);
        System.out.println(describe(home));
        for (Intent opened; (opened = shadowOf(home).getNextStartedActivity()) != null; ) {
            System.out.println("opened: " + opened + " " + opened.getExtras());
        }
    }

    /** Starts the stub server and makes the launcher activity's intent. */
    public static Intent launchIntent() throws Exception {
        // as in a new process: no local receivers are left from an earlier launch
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        System.setProperty("salon.server", SalonServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, PACKAGE + ".com.squareup.picasso");
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
    }

    /** Launches the intent's activity and waits until the splash has given way to the home screen. */
    public static Activity launch(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        int homeId = activity.getResources().getIdentifier("location_name", "id", PACKAGE);
        waitFor(activity, () -> activity.findViewById(homeId) != null);
        return activity;
    }

    /** Runs the main thread for ms while background work goes on, granting asked permissions. */
    public static void settle(Activity activity, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answeredRequest) {
                answeredRequest = request;
                shadowOf(RuntimeEnvironment.getApplication())
                        .grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Settles until the condition holds; fails after 10 s. */
    public static void waitFor(Activity activity, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            settle(activity, 20);
        }
    }

    /** The activity's title, each text on it by view id, and every dialog that is up. */
    public static String describe(Activity activity) {
        StringBuilder screen = new StringBuilder("screen: " + activity.getTitle() + "\n");
        describe(activity.getWindow().getDecorView(), screen);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
                screen.append("dialog: ").append(shadow.getTitle()).append(" | ").append(shadow.getMessage());
                if (((AlertDialog) dialog).getListView() != null) {
                    screen.append(" | items: ").append(Arrays.toString(shadow.getItems()));
                }
                screen.append("\n");
            }
        }
        return screen.toString();
    }

    private static void describe(View view, StringBuilder screen) {
        if (view instanceof TextView && view.getId() != View.NO_ID && view.isShown()) {
            screen.append("  ").append(view.getResources().getResourceEntryName(view.getId()))
                    .append(": ").append(((TextView) view).getText()).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
