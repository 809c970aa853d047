/*
 * Runs product checkout: onCreate builds a shipping-address JSON from saved preferences, starts
 * the PayPal service and fetches tax, shipping and key data, which setPaymentValues turns into
 * displayed totals. A promo code triggers another lookup and recomputes the totals. Payment goes
 * either through PayPal's PaymentActivity, returning in onActivityResult, or through a Stripe card
 * token from doStripePayment. Both paths set transactionID and run PostOrderDetails, which posts
 * the order and, on success, clears the cart and finishes the saved activities. The amounts live
 * in fields shared by the UI handlers and the background tasks.
 */
package com.fenvarix.panicosalon.products;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.fenvarix.panicosalon.R;
import com.fenvarix.panicosalon.ServerMethod;
import com.fenvarix.panicosalon.constants.Globals;
import com.fenvarix.panicosalon.header.Header;
import com.fenvarix.utilslib.Utils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CartCheckout extends Activity {

    EditText cardNum, cardExpiryMonth, cardExpiryYear, cardCvv, coupon, stylist_name, member_name;
    TextView subTotal, shipping, tax, totalAmount, applyBtn, promocodeStatus;
    Button checkout;
    /**
     * Dollar amounts shared across the tasks: setPaymentValues writes sub_total, taxAmount and
     * total_amount, and GetPaymentInfo writes shippingAmount and taxPerc, which is a fraction,
     * e.g. 0.08 for a tax_value of "8".
     */
    float sub_total = 0, total_amount = 0, shippingAmount = 0, taxAmount = 0, taxPerc = 0;
    String fnameStr, lnameStr, emailStr, phoneStr, addrStr, cityStr, countryStr, zipStr, cardNumStr, cardExpStr, cardExpMonthStr, cardExpYearStr, cardCVVStr,
            clientId, slcId, customerId;
    /**
     * transactionID starts empty and is filled by the PayPal result or the Stripe token id.
     * couponStr holds the last code sent for lookup.
     */
    String stripeToken, publishableKey, paypalClientId, perc, shipVal, transactionID = "", productsStr = "", shippingStr = "", couponStr = "";
    /**
     * stripeCentsAmt is set by doStripePayment and read by GetTransaction.
     */
    int stripeCentsAmt, PAYMENT_GATEWAY_TYPE = 1;
    Button paypalBtn;
    Context ctx;

    /**
     * Sandbox environment used by the PayPal configuration built in onCreate.
     */
    private static final String CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_SANDBOX;

    LinearLayout memberLayout;

    PayPalPayment thingToBuy;
    PayPalConfiguration config;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_checkout);

        ctx = this;

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        customerId = Globals.loadPreferences(ctx, "customer_id");
        slcId = Globals.loadPreferences(ctx, "slc_id");
        clientId = Globals.loadPreferences(ctx, "client_id");

        paypalBtn = findViewById(R.id.paypal);

        // Registers this screen so the order-success dialog finishes it along with the other saved
        // activities.
        Globals.savedActivities.add(CartCheckout.this);
        Header h = findViewById(R.id.header);
        h.setActivityAndTitle(this, "CHECKOUT");

        // The cart's products as a stored string, posted unchanged with the order.
        productsStr = Globals.loadPreferences(ctx, "productsobj");


        subTotal = findViewById(R.id.cartAmount);
        shipping = findViewById(R.id.shippingAmount);
        applyBtn = findViewById(R.id.apply);
        promocodeStatus = findViewById(R.id.promocode_status);
        tax = findViewById(R.id.tax);
        totalAmount = findViewById(R.id.total);
        cardNum = findViewById(R.id.cardNum);
        memberLayout = findViewById(R.id.member_layout);
        // The member and stylist fields appear only when Globals.getExTotalPrice exceeds 1;
        // PostOrderDetails reads their text later.
        if (Globals.getExTotalPrice() > 1) {
            memberLayout.setVisibility(View.VISIBLE);
        } else {
            memberLayout.setVisibility(View.GONE);
        }
        stylist_name = findViewById(R.id.stylist_name);
        member_name = findViewById(R.id.member_name);
        cardExpiryMonth = findViewById(R.id.cardExp_month);
        cardExpiryYear = findViewById(R.id.cardExp_year);
        coupon = findViewById(R.id.promoCode);
        cardCvv = findViewById(R.id.cardCode);
        checkout = findViewById(R.id.checkout);

        fnameStr = Globals.loadPreferences(ctx, "fname");
        lnameStr = Globals.loadPreferences(ctx, "lname");
        emailStr = Globals.loadPreferences(ctx, "email");
        phoneStr = Globals.loadPreferences(ctx, "phone");
        addrStr = Globals.loadPreferences(ctx, "address");
        cityStr = Globals.loadPreferences(ctx, "city");
        countryStr = Globals.loadPreferences(ctx, "country");
        zipStr = Globals.loadPreferences(ctx, "zip");
        // Builds {"shipping_address": {...}} from the saved profile fields, with country_id and
        // zone_id fixed at "1" and the country reused as the zone. On a JSON error, shippingStr
        // stays empty.
        try {
            JSONObject j1 = new JSONObject();
            j1.put("firstname", fnameStr);
            j1.put("lastname", lnameStr);
            j1.put("country_id", "1");
            j1.put("zone_id", "1");
            j1.put("zone", countryStr);
            j1.put("address_1", addrStr);
            j1.put("city", cityStr);
            j1.put("country", countryStr);
            j1.put("postcode", zipStr);

            JSONObject j2 = new JSONObject();
            j2.put("shipping_address", j1);

            shippingStr = j2.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        paypalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Charges whatever total_amount holds at tap time, converted through its decimal
                // string, so 58.2 becomes a BigDecimal of 58.2 in USD. onActivityResult checks for
                // request code 0.
                thingToBuy = new PayPalPayment(new BigDecimal(String.valueOf(total_amount)), "USD",
                        Globals.SALON_NAME, PayPalPayment.PAYMENT_INTENT_SALE);
                Intent intent = new Intent(CartCheckout.this, PaymentActivity.class);
                intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
                intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
                startActivityForResult(intent, 0);
            }
        });

        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardNumStr = cardNum.getText().toString();
                cardExpMonthStr = cardExpiryMonth.getText().toString();
                cardExpYearStr = cardExpiryYear.getText().toString();
                cardCVVStr = cardCvv.getText().toString();
                // The expiry is normalized before validation: month "3" becomes "03" and year "25"
                // becomes "2025", and the padded values are written back into the fields.
                if (cardExpMonthStr.length() == 1) {
                    cardExpMonthStr = "0" + cardExpMonthStr;
                }

                if (cardExpYearStr.length() == 2) {
                    cardExpYearStr = "20" + cardExpYearStr;
                }

                cardExpiryMonth.setText(cardExpMonthStr);
                cardExpiryYear.setText(cardExpYearStr);
                cardExpStr = cardExpMonthStr + "/" + cardExpYearStr;

                // The checks run in order and stop at the first failure: an empty card number, an
                // expiry not in MM/YYYY form such as "03/2025", then a CVV with other than 3 or 4
                // characters. Only input that passes all three reaches doStripePayment.
                if (cardNumStr.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter card number", Toast.LENGTH_SHORT).show();
                } else if (cardExpStr.length() == 0 || !cardExpStr.matches("([0-9]{2})/([0-9]{4})")) {
                    Toast.makeText(getApplicationContext(), "Please enter valid card expiry date", Toast.LENGTH_SHORT).show();
                } else if (cardCVVStr.length() < 3 || cardCVVStr.length() > 4) {
                    Toast.makeText(getApplicationContext(), "Please enter valid cvv", Toast.LENGTH_SHORT).show();
                } else {
                    doStripePayment();
                }
            }
        });

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the lookup so the text watcher can tell whether the field still
                // holds the last code sent.
                couponStr = coupon.getText().toString().trim();
                new GetPromoCode().execute();
            }
        });

        coupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the promo status once the text differs from the last code sent, so a
                // success or error line never sits next to a different code.
                String text = coupon.getText().toString().trim();
                if (!couponStr.equals(text)) {
                    promocodeStatus.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The same configuration goes to the service here and to PaymentActivity on every PayPal
        // tap.
        config = new PayPalConfiguration()
                .environment(CONFIG_ENVIRONMENT)
                .clientId("YOUR_PAYPAL_CLIENT_ID")
                .merchantName(Globals.SALON_NAME);

        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        startService(intent);

        // The totals stay at zero until this fetch returns and calls setPaymentValues.
        new GetPaymentInfo().execute();


    }

    @Override
    protected void onDestroy() {
        // Stops the PayPal service started in onCreate.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 0, from the PayPal button, is handled as a payment. A
        // cancellation is only logged, and invalid extras show an alert.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm != null) {
                try {
                    Log.i("CartCheckout", confirm.toJSONObject().toString(4));

                    JSONObject jo = confirm.toJSONObject();
                    // Checks for the key text before reading the "response" object, whose "id"
                    // becomes the transaction id. Any JSON failure shows an error alert and posts
                    // nothing.
                    if (jo.toString().contains("response")) {

                        JSONObject jsonRes = jo.getJSONObject("response");

                        transactionID = jsonRes.getString("id");

                    }

                    // Without an id the order is not posted.
                    if (transactionID.length() > 0) {
                        new PostOrderDetails().execute();
                    }

                } catch (JSONException e) {
                    Utils.showIosAlert(CartCheckout.this, "Error", "Error processing the payment, please try again!");
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.i("CartCheckout", "The user canceled.");
        } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            Utils.showIosAlert(CartCheckout.this, "Error", "Error processing the payment, please try later");
        }
    }

    /**
     * Starts from Globals.getTotalPrice on every call, so a second coupon replaces the first
     * instead of stacking. Type "P" takes a percentage: 10 on 80 gives 72. Type "F" takes a flat
     * amount only when the subtotal reaches minAmount: 5 off with a minimum of 30 turns 80 into 75
     * but leaves 20 unchanged. A zero discount or any other type keeps the full total.
     */
    void setPaymentValues(float discount, String discountType, float minAmount) {
        sub_total = Globals.getTotalPrice();
        if (discount > 0) {
            if (discountType.equalsIgnoreCase("P")) {
                sub_total -= ((discount / 100) * sub_total);
            } else if (discountType.equalsIgnoreCase("F")) {
                if (sub_total >= minAmount)
                    sub_total -= discount;
            }
        }

        // Tax applies to sub_total minus Globals.getExTotalPrice. With 50 and 10 at 8%, tax is 40
        // × 0.08 = 3.2, and with shipping of 5 the total is 58.2.
        taxAmount = (sub_total - Globals.getExTotalPrice()) * taxPerc;
        total_amount = sub_total + shippingAmount + taxAmount;
        // Rounded to cents because this value is charged through PayPal or Stripe and posted with
        // the order.
        total_amount = getValidValue(total_amount);

        subTotal.setText("Sub Total: " + " $" + getValidValue(sub_total));
        shipping.setText("Flat Shipping Rate: " + " $" + getValidValue(shippingAmount));
        tax.setText("Tax(" + perc + "%): " + " $" + getValidValue(taxAmount));
        totalAmount.setText("Total Amount: " + " $" + getValidValue(total_amount));

    }


    /**
     * Rounds through a two-decimal string, so 3.14159 becomes "3.14" and then 3.14. Locale.US
     * forces a dot separator, so Float.parseFloat can read the string back whatever the device
     * locale.
     */
    float getValidValue(float val) {
        return Float.parseFloat(String.format(Locale.US, "%.2f", val));
    }

    /**
     * Five rounds, each base64-encoding the string through Globals.base64Encode and then reversing
     * its characters.
     */
    String encryptCard(String cardNumber) {
        for (int i = 0; i < 5; i++) {
            cardNumber = Globals.base64Encode(cardNumber);
            cardNumber = new StringBuffer(cardNumber).reverse().toString();
        }
        return cardNumber;
    }

    /**
     * The current time as an abbreviated month, two-digit day, four-digit year and 12-hour time
     * with an AM/PM marker, using US names whatever the device locale.
     */
    private String getStringFromDate() {
        java.text.DateFormat df = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US);
        return df.format(new Date());
    }

    /**
     * Posts the order once payment has succeeded, which is why every failure message includes the
     * transaction id.
     */
    class PostOrderDetails extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        String memberName = "";
        String stylistName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The text fields are read here on the UI thread; doInBackground runs off it and uses
            // only these copied strings.
            memberName = member_name.getText().toString();
            stylistName = stylist_name.getText().toString();

            pd = new ProgressDialog(ctx);
            pd.setCancelable(false);
            pd.setMessage("Please wait..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            Log.d("CartCheckout", "doInBackground: CartCheckout");
            // Sends the amounts as float strings together with the customer, shipping and product
            // data and the Stripe token; onPostExecute parses the returned string.
            return ServerMethod.postOrder(Globals.PROD_ORDER, total_amount + "", clientId, Globals.SALON_ID + "", slcId, fnameStr, lnameStr, emailStr, phoneStr, productsStr, shippingStr, total_amount + "", taxAmount + "", taxAmount + "", shippingAmount + "", sub_total + "", stripeToken, memberName, stylistName);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("CartCheckout", "order response: " + s);

            pd.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(s);

                // Only a true "status" counts as success. A false status or an unparseable
                // response shows the transaction id with a support message and goes back.
                if (jsonObject.getBoolean("status")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle("Thank you!");
                    builder.setCancelable(false);
                    builder.setMessage("Order placed successfully." + " You will receive an email receipt. Please note your transaction id " + transactionID + " for future reference.");
                    builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming clears the shared cart and finishes every saved activity,
                            // this one included, since onCreate added it to the list.
                            Globals.cartList.clear();
                            try {
                                for (Activity act : Globals.savedActivities) {
                                    act.finish();
                                }
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                    });
                    try {
                        builder.create().show();
                    } catch (Exception ignored) {
                    }
                } else {
                    Utils.showIosAlertAndGoBack((Activity) ctx, "", "Payment successful, but the server isn't available. Please save the transaction id " + transactionID + ", and contact support.", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.showIosAlertAndGoBack((Activity) ctx, "", "Payment successful, but the server isn't available. Please save the transaction id " + transactionID + ", and contact support.", false);
            }

        }
    }

    /**
     * Fetches the tax, shipping and key data, then computes the first totals with no discount.
     */
    class GetPaymentInfo extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ctx);
            pd.setMessage("Loading..");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {

            return ServerMethod.getSourceCode(Globals.PROD_URL_PAYMENT_INFO);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("CartCheckout", "onPostExecute: " + s);
            pd.dismiss();
            float disc = 0, mini = 0;
            String disType = "";
            try {
                JSONObject jsonObject = new JSONObject(s);
                perc = jsonObject.getString("tax_value");
                shipVal = jsonObject.getString("shipping");
                // Empty strings become "0" so they parse. perc stays a string because the tax
                // label shows it as is.
                if (shipVal.length() == 0) {
                    shipVal = "0";
                }
                if (perc.length() == 0) {
                    perc = "0";
                }
                publishableKey = jsonObject.getString("publishable_key");
                paypalClientId = jsonObject.getString("secret_key");

                // For example, tax_value "8" gives a taxPerc of 0.08, and shipping "5" gives a
                // shippingAmount of 5.
                taxPerc = Float.parseFloat(perc) / 100;
                shippingAmount = Float.parseFloat(shipVal);
                setPaymentValues(disc, disType, mini);
            } catch (JSONException e) {
                e.printStackTrace();
                // Missing keys or an invalid response show an error and leave the screen.
                Utils.showIosAlertAndGoBack((Activity) ctx, "", "Error. Please try again later", false);
            }

        }
    }

    /**
     * Relies on cardExpStr having passed the MM/YYYY check in the checkout handler, so both parts
     * parse as integers.
     */
    void doStripePayment() {
        // The cast truncates toward zero: 12.5 becomes 1250 cents.
        stripeCentsAmt = (int) (total_amount * 100);    //amount in cents
        String[] expSplit = cardExpStr.split("/");
        int exMonth = Integer.parseInt(expSplit[0]);
        int exYear = Integer.parseInt(expSplit[1]);
        final ProgressDialog pd = new ProgressDialog(ctx);
        pd.setMessage("Please wait..");
        Stripe stripe = new Stripe(ctx, publishableKey);
        Card cardToSave = new Card(cardNumStr, exMonth, exYear, cardCVVStr);
        // The card is validated locally first; only a valid card shows the progress dialog and
        // requests a token.
        if (cardToSave.validateCard()) {
            pd.show();
            stripe.createToken(
                    cardToSave,
                    new TokenCallback() {
                        public void onSuccess(Token token) {
                            pd.dismiss();
                            // The token id serves both as the Stripe token sent with the order and
                            // as the transaction id shown to the user.
                            stripeToken = token.getId();
                            if (stripeToken != null) {
                                transactionID = stripeToken;
                                new PostOrderDetails().execute();
                            }
                        }

                        public void onError(Exception error) {
                            pd.dismiss();
                            Utils.showIosAlert((Activity) ctx, "Validation Error", error.getLocalizedMessage());
                        }
                    });
        } else {
            Utils.showIosAlert((Activity) ctx, "Invalid Details", "Card details are invalid. Enter valid data");
        }
    }

    /**
     * Charges stripeCentsAmt against stripeToken on the server. A true status stores the returned
     * transaction_id, and a false one shows the server's msg.
     */
    class GetTransaction extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ctx);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... strings) {
            return ServerMethod.doStripePayment(Globals.PROD_URL_PAYMENT, stripeToken, stripeCentsAmt + "");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getBoolean("status")) {
                    transactionID = jsonObject.getString("transaction_id");
                } else {
                    Utils.showIosAlert((Activity) ctx, "", jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.showIosAlert((Activity) ctx, "", "Error occured, Please try again later..");
            }
        }
    }

    /**
     * Looks up couponStr on the server; status 1 recomputes the totals with the coupon's type,
     * discount and minimum total.
     */
    class GetPromoCode extends AsyncTask<Void, String, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ctx);
            pd.setMessage("");
            pd.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // JSON errors are only printed, leaving the status text and the totals unchanged.
            pd.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getInt("status") == 1) {

                    promocodeStatus.setTextColor(Color.GREEN);
                    promocodeStatus.setText("Promocode applied successfully.");

                    JSONObject couponInfo = jsonObject.getJSONObject("coupon_info");
                    String type = couponInfo.getString("type");
                    float discount = Float.parseFloat(couponInfo.getString("discount"));
                    float minAmount = Float.parseFloat(couponInfo.getString("total"));

                    setPaymentValues(discount, type, minAmount);
                } else {

                    promocodeStatus.setTextColor(Color.RED);
                    promocodeStatus.setText(jsonObject.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Uri.encode escapes the code so that spaces or reserved characters do not break the
            // URL.
            return ServerMethod.getSourceCode(Globals.PROD_URL_COUPON + Uri.encode(couponStr));
        }
    }
}
