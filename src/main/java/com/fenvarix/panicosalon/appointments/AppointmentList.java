/*
 * Besides TitledActivity's behaviour, it recreates itself on its reload broadcast, registering in
 * onCreate; onDestroy unregisters.
 */
package com.fenvarix.panicosalon.appointments;

import android.os.Bundle;

import com.fenvarix.panicosalon.TitledActivity;

public class AppointmentList extends TitledActivity {

    public static int shouldShowAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reloadOnBroadcast();
    }
}
