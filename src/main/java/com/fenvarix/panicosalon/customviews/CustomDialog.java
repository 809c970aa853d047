/*
 * Wraps an AlertDialog.Builder behind chained calls: message and positiveButton configure the
 * builder and return this, and show then builds and displays the dialog.
 */
package com.fenvarix.panicosalon.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with one button.
 */
public class CustomDialog {

    private final AlertDialog.Builder builder;

    public interface OnPositiveButtonClick {

        void positiveButtonClick(CustomDialog customDialog);
    }

    public CustomDialog(Context context) {
        // Not cancelable, so neither back nor an outside tap dismisses it; only a button closes
        // it, and only if one was set.
        builder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public CustomDialog message(String message) {
        builder.setMessage(message);
        return this;
    }

    public CustomDialog positiveButton(String text, final OnPositiveButtonClick listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Passes this wrapper rather than the DialogInterface. The click also closes the
                // dialog, as AlertDialog buttons do.
                listener.positiveButtonClick(CustomDialog.this);
            }
        });
        return this;
    }

    public void show() {
        builder.show();
    }
}
