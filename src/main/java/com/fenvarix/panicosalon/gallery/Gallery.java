/*
 * The title can be overridden by a "galName" extra. This runs after TitledActivity's onCreate, so
 * galName wins when both extras are present.
 */
package com.fenvarix.panicosalon.gallery;

import android.os.Bundle;

import com.fenvarix.panicosalon.TitledActivity;

public class Gallery extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("galName") != null) {
            setTitle(getIntent().getStringExtra("galName"));
        }
    }
}
