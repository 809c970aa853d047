/*
 * Rows are built once in onCreate from the static lists, so they must be filled before the screen
 * opens. Each row joins a name and its description.
 */
package com.fenvarix.panicosalon.gallery;

import android.os.Bundle;

import com.fenvarix.panicosalon.TitledActivity;

import java.util.ArrayList;

/**
 * Lists the gallery entries handed over in the static lists, which are parallel by position.
 */
public class GalleryUrlActivity extends TitledActivity {

    public static ArrayList<String> items = new ArrayList<String>();
    public static ArrayList<String> itemNames = new ArrayList<String>();
    public static ArrayList<String> itemdesc = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<String>();
        // The loop runs over itemNames, so itemdesc must be at least as long or get throws
        // IndexOutOfBoundsException. For example, names A and B with descriptions x and y give the
        // rows "A\nx" and "B\ny".
        for (int i = 0; i < itemNames.size(); i++) {
            rows.add(itemNames.get(i) + "\n" + itemdesc.get(i));
        }
        showList(rows);
    }
}
