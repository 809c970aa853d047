/*
 * Rows are built once in onCreate from the static availableApt, so entries must be in place before
 * the screen starts. Each appointment becomes one multi-line row.
 */
package com.fenvarix.panicosalon.appointments;

import android.os.Bundle;

import com.fenvarix.panicosalon.TitledActivity;

import java.util.ArrayList;

/**
 * Lists the last-minute appointments handed over in availableApt.
 */
public class AvailableApptList extends TitledActivity {

    public static ArrayList<AvailableApptObj> availableApt = new ArrayList<AvailableApptObj>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<String>();
        for (AvailableApptObj appt : availableApt) {
            // Each row spans three lines, e.g. "D T\nCut with S\nN". A null field prints as the
            // word null.
            rows.add(appt.getDate() + " " + appt.getTime() + "\n" + appt.getService() + " with "
                    + appt.getWith() + "\n" + appt.getNotes());
        }
        showList(rows);
    }
}
