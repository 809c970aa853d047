/*
 * A LinearLayout built from XML through the (Context, AttributeSet) constructor, which layout
 * inflation calls. The host activity is handed over afterwards with setActivity.
 */
package com.fenvarix.panicosalon.footer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The home screen's footer bar.
 */
public class HomeFooter extends LinearLayout {

    Activity activity;

    public HomeFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
