/*
 * A TextView used as a screen's title bar and created from XML; setActivityAndTitle shows the
 * given title as the view's text.
 */
package com.fenvarix.panicosalon.header;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title bar of a screen.
 */
public class Header extends TextView {

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivityAndTitle(Activity activity, String title) {
        setText(title);
    }
}
