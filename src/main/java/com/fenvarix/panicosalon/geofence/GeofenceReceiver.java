/*
 * Each broadcast only logs one line through Utils.log and then returns, so no work is left running
 * after onReceive.
 */
package com.fenvarix.panicosalon.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvarix.utilslib.Utils;

/**
 * Fired by the repeating alarm that SpaHome.setGeofenceSettings sets.
 */
public class GeofenceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.log(this, "Geofence alarm");
    }
}
