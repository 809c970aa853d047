/*
 * Stand-in for the maker's beacon library, which is bound to a BLE device. It keeps the special
 * beacon flag of each salon.
 */
package com.fenvarix.beaconlib;

import android.content.Context;

import java.util.HashMap;

public class BeaconTracker {

    private static final HashMap<String, BeaconTracker> trackers = new HashMap<String, BeaconTracker>();

    private boolean specialBeaconEnabled;

    public static synchronized BeaconTracker getInstance(Context context, String salonId) {
        if (!trackers.containsKey(salonId)) {
            trackers.put(salonId, new BeaconTracker());
        }
        return trackers.get(salonId);
    }

    public void enableSpecialBeacon(boolean enable) {
        specialBeaconEnabled = enable;
    }

    public boolean isSpecialBeaconEnabled() {
        return specialBeaconEnabled;
    }
}
