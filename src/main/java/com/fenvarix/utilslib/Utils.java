/*
 * Static helpers: debug logging tagged with an object's class name, string saving in the default
 * shared preferences, and two alert dialogs. It also has a form-encoded HTTP POST. makeServiceCall
 * runs post on an AsyncTask and gives the body to a listener on the main thread. post turns any
 * exception and any non-2xx answer into "", so callers check for an empty body instead of catching
 * errors.
 */
package com.fenvarix.utilslib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * The tag is the simple class name of the object passed, e.g. passing a CartList screen tags
     * the line "CartList"; a null tag throws a NullPointerException.
     */
    public static void log(Object tag, String message) {
        Log.d(tag.getClass().getSimpleName(), message);
    }

    /**
     * Saves a string in the app's default preferences, the store Globals.loadPreferences reads.
     */
    public static void savePreferences(Context ctx, String key, String value) {
        // commit writes the value synchronously on the calling thread and returns only after the
        // store is updated.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
    }

    public static void showIosAlert(Activity activity, String title, String message) {
        // A button with a null listener just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * OK finishes the activity.
     */
    public static void showIosAlertAndGoBack(final Activity activity, String title, String message, boolean cancelable) {
        // With cancelable false, neither back nor a tap outside dismisses the dialog, so OK is the
        // only way out and it finishes the activity.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Posts params to url off the main thread and hands the answer ("" on failure) to the listener
     * on the main thread.
     */
    public static void makeServiceCall(Context ctx, final String url, final HashMap<String, String> params,
                                       final ServiceResponseListener listener) {
        // Each call builds a new task. execute uses AsyncTask's default serial executor, so calls
        // wait for one another in order.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return post(url, params);
            }

            @Override
            protected void onPostExecute(String response) {
                // Runs on the main thread; an empty string here means the post failed or the
                // answer was not 2xx.
                listener.onServiceResponse(response);
            }
        }.execute();
    }

    /**
     * Posts params as a form to url and returns the answer's body, or "" on any failure.
     */
    public static String post(String url, Map<String, String> params) {
        try {
            // Builds key=value pairs joined by '&', both parts UTF-8 URL-encoded, e.g. {email: "a
            // b"} gives "email=a+b". A null value becomes "k=". The order follows the map's
            // iteration order.
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            // The cast only suits http and https URLs; any other scheme throws here and lands in
            // the catch.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Needed before getOutputStream, or no request body can be written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            // The body is written and closed before read asks for the response code.
            out.close();
            return read(connection);
        } catch (Exception e) {
            // Any exception lands here, from a bad URL, the network or the encoding; the caller
            // gets "" either way.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The body of a 2xx answer, or "" otherwise.
     */
    public static String read(HttpURLConnection connection) throws java.io.IOException {
        // Integer division groups status codes, e.g. 204 / 100 = 2 is read, while 404 / 100 = 4
        // returns "" without touching any error stream.
        if (connection.getResponseCode() / 100 != 2) {
            return "";
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies the body in 4096-byte chunks until read stops returning data.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        // Decodes the body as UTF-8, whatever charset the response declares.
        return body.toString("UTF-8");
    }
}
