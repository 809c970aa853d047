/*
 * Builds one row from each staff member's name in onCreate, so the static list must be filled
 * before the screen opens; later changes are not shown.
 */
package com.fenvarix.panicosalon;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Lists the staff handed over in staff2List.
 */
public class Staff2List extends TitledActivity {

    public static ArrayList<Staff2Obj> staff2List = new ArrayList<Staff2Obj>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<String>();
        for (Staff2Obj staff : staff2List) {
            rows.add(staff.getName());
        }
        showList(rows);
    }
}
