/*
 * The listener field links the two halves of one permission round: requestDynamicPermissions sets
 * it only when a request actually goes out, and onRequestPermissionsResult reads it when the
 * answer comes back. A listener whose permissions are all held already is called back at once and
 * is not stored. A denial or an empty answer returns without any callback.
 */
package com.fenvarix.panicosalon;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Asks for the permissions a listener names that are not granted yet, and calls it back once all
 * of them are.
 */
public class DynamicPermissionsActivity extends Activity {

    /**
     * Tags this class's requests; results that carry any other code are ignored.
     */
    private static final int PERMISSIONS_RC = 100;

    /**
     * Set only when a request is sent; a later request replaces it.
     */
    private DynamicPermissionsListener permissionsListener;

    public interface DynamicPermissionsListener {

        void addRequiredPermissions(LinkedHashSet<String> requiredPermissions);

        void onRequestedPermissionsGranted();
    }

    public void requestDynamicPermissions(DynamicPermissionsListener listener) {
        // LinkedHashSet keeps the listener's order and drops duplicate names, so each permission
        // is asked for once.
        LinkedHashSet<String> requiredPermissions = new LinkedHashSet<String>();
        listener.addRequiredPermissions(requiredPermissions);

        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : requiredPermissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, e.g. both location permissions already granted, the callback runs
        // at once and no system dialog appears.
        if (missing.isEmpty()) {
            listener.onRequestedPermissionsGranted();
        } else {
            permissionsListener = listener;
            requestPermissions(missing.toArray(new String[missing.size()]), PERMISSIONS_RC);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The platform sends an empty array when the request is cancelled; without this check the
        // loop below would pass and report everything as granted.
        if (requestCode != PERMISSIONS_RC || permissionsListener == null || grantResults.length == 0) {
            return;
        }
        // One denial among several, e.g. GRANTED then DENIED, returns here and the listener is not
        // called.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        permissionsListener.onRequestedPermissionsGranted();
    }
}
