/*
 * Stand-in for the Stripe SDK (a billing service that can't be had here). Every card is declined,
 * unless a test's own call to approveTokensForTest(true) says otherwise. The answer comes on the
 * main thread, as Stripe's does.
 */
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

public class Stripe {

    private static boolean approveTokens = false;

    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void approveTokensForTest(boolean approve) {
        approveTokens = approve;
    }

    public void createToken(final Card card, final TokenCallback callback) {
        final boolean approved = approveTokens && publishableKey != null && card.validateCard();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (approved) {
                    callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "")));
                } else {
                    callback.onError(new Exception("Your card was declined."));
                }
            }
        });
    }
}
