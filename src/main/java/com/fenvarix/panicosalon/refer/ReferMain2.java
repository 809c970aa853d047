/*
 * A TitledActivity screen that, right after its base setup, calls the inherited reloadOnBroadcast.
 */
package com.fenvarix.panicosalon.refer;

import android.os.Bundle;

import com.fenvarix.panicosalon.TitledActivity;

public class ReferMain2 extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reloadOnBroadcast();
    }
}
