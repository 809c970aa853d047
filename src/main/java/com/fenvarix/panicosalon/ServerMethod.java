/*
 * Each method builds a form parameter map using the server's field names and hands it, with the
 * caller's URL, to Utils.post. getSourceCode is the exception: it opens a plain connection and
 * lets Utils.read fetch the body. No method keeps or shares state, so results depend only on the
 * arguments and the server.
 */
package com.fenvarix.panicosalon;

import android.content.Context;

import com.fenvarix.utilslib.Utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Calls to the salon server. Each returns the answer's body, or "" on any failure.
 */
public class ServerMethod {

    /**
     * Any exception while building the URL, opening the connection or reading through Utils.read
     * is caught, its stack trace printed, and an empty string returned.
     */
    public static String getSourceCode(String url) {
        try {
            return Utils.read((HttpURLConnection) new URL(url).openConnection());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Posts an empty parameter map, so the URL alone selects what the server answers.
     */
    public static String postGetAvailableAppts(String url) {
        return Utils.post(url, new HashMap<String, String>());
    }

    /**
     * An instance method, unlike the others here; it sends the single slc_id field.
     */
    public String getSlcAppts(String url, String slcId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("slc_id", slcId);
        return Utils.post(url, params);
    }

    /**
     * Only the email field is posted, under the name "email".
     */
    public static String postNewsLetter(Context ctx, String url, String email) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        return Utils.post(url, params);
    }

    /**
     * Each argument maps one to one onto its snake_case form field. Values go out exactly as
     * given, so amounts, totals and tax must already be formatted strings; nothing here converts
     * or checks them.
     */
    public static String postOrder(String url, String amount, String clientId, String salonId, String slcId,
                                   String fname, String lname, String email, String phone, String products,
                                   String shipping, String total, String tax, String taxAmount,
                                   String shippingAmount, String subTotal, String stripeToken,
                                   String memberName, String stylistName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("amount", amount);
        params.put("client_id", clientId);
        params.put("salon_id", salonId);
        params.put("slc_id", slcId);
        params.put("fname", fname);
        params.put("lname", lname);
        params.put("email", email);
        params.put("phone", phone);
        params.put("products", products);
        params.put("shipping", shipping);
        params.put("total", total);
        params.put("tax", tax);
        params.put("tax_amount", taxAmount);
        params.put("shipping_amount", shippingAmount);
        params.put("sub_total", subTotal);
        params.put("stripe_token", stripeToken);
        params.put("member_name", memberName);
        params.put("stylist_name", stylistName);
        return Utils.post(url, params);
    }

    /**
     * The cents string goes out unchanged under the amount field, next to the token.
     */
    public static String doStripePayment(String url, String token, String cents) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("amount", cents);
        return Utils.post(url, params);
    }
}
