/*
 * Stand-in for the Estimote SDK's SystemAlarmManager (not served): only its alarm receiver, which
 * the manifest declares and the app disables.
 */
package com.estimote.coresdk.scanning.scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemAlarmManager {

    public static class AlarmBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
