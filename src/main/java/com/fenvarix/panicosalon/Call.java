package com.fenvarix.panicosalon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Call {

    /**
     * Opens the dialer with the salon's phone number.
     */
    public void call(Context ctx) {
        ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SpaHome.phonenumber)));
    }
}
