/*
 * Robolectric tests for the shop flow from home through Categories, CartList and CartCheckout to a
 * placed order, run against the stub SalonServer. Stripe.approveTokensForTest decides whether card
 * tokens are approved, and PayPal results are fed back through the activity shadow. The helpers
 * walk the screens: next builds whichever activity was started last, categories and shop tap
 * through the lists, checkout waits for payment info, and pay fills the card form. The cart lives
 * in the static Globals.cartList, so setUp clears it and the saved activities before each test,
 * and tearDown switches token approval off again.
 */
package com.fenvarix.panicosalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.panicosalon.constants.Globals;
import com.fenvarix.panicosalon.products.CartCheckout;
import com.fenvarix.panicosalon.products.CartList;
import com.fenvarix.panicosalon.products.Categories;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

import launch.StartApp;
import stubserver.SalonServer;

/** Home -> Shop -> Categories -> CartList -> CartCheckout -> order, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    SpaHome home;

    @Before
    public void setUp() throws Exception {
        Intent launchIntent = StartApp.launchIntent();
        SalonServer.reset();
        // These lists are static, so without clearing they would keep items from earlier tests in
        // the same run.
        Globals.cartList.clear();
        Globals.savedActivities.clear();
        home = StartTest.home(launchIntent);
        shadowOf(home).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // Turns approval back off so a test that approved tokens cannot affect the next one.
        Stripe.approveTokensForTest(false);
    }

    /** Builds the screen that the activity started last. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails right away if the last started screen is not the expected class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle on the real intent, so the screen gets its extras as it would
        // in the app.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Shop -> Categories, its products listed. */
    Categories categories() throws Exception {
        // ic4 item 0 is the shop entry; the wait ends once the content is a ListView, which
        // Categories only shows after products arrive.
        home.findViewById(R.id.ic4).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Categories categories = next(home, Categories.class);
        StartApp.waitFor(categories, () -> HomeScreenTest.content(categories) instanceof ListView);
        return categories;
    }

    /** Shop -> Categories, then taps these products; returns the cart last opened. */
    CartList shop(int... products) throws Exception {
        Categories categories = categories();
        CartList cart = null;
        // Each tap adds the product at that row and starts a new CartList; the last one built is
        // returned. For example, shop(0, 0, 1) gives the first product with quantity 2 plus the
        // second.
        for (int product : products) {
            ListView list = (ListView) HomeScreenTest.content(categories);
            list.performItemClick(null, product, product);
            cart = next(categories, CartList.class);
        }
        return cart;
    }

    /** The cart's checkout with its payment info loaded. */
    CartCheckout checkout(CartList cart) throws Exception {
        // The click saves the cart under "productsobj" before CartCheckout starts; loaded() then
        // waits for its payment info.
        cart.findViewById(R.id.checkoutCart).performClick();
        CartCheckout checkout = next(cart, CartCheckout.class);
        StartApp.waitFor(checkout, () -> loaded());
        return checkout;
    }

    @Test
    public void shopListsTheServersProductsAndATapAddsOne() throws Exception {
        Categories categories = categories();
        ListView list = (ListView) HomeScreenTest.content(categories);
        assertEquals("Argan Shampoo - $18.50", list.getItemAtPosition(0));
        assertEquals("Styling Cream - $12.00", list.getItemAtPosition(2));
        // Two taps on the same row merge into one cart entry with quantity 2.
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 2, 2);
        assertEquals(1, Globals.cartList.size());
        assertEquals(2, Globals.cartList.get(0).getQuantity());
        assertEquals(CartList.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cartRowsFollowPlusMinusAndDelete() throws Exception {
        // Row 0 at 18.50 plus row 1 give 58.50, so row 1 costs 40.00.
        CartList cart = shop(0, 1);
        ListView list = cart.findViewById(R.id.cartItems);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Argan Shampoo", text(row, R.id.title));
        assertEquals("Moisturizing, 8 oz", text(row, R.id.varient));
        assertEquals("Products price: $18.50", text(row, R.id.price));
        // The image starts as the loading_icon placeholder.
        assertEquals(R.drawable.loading_icon,
                shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals("Total: $58.50", text(cart, R.id.cartTotal));

        // Plus gives 2 × 18.50 + 40.00 = 77.00.
        row.findViewById(R.id.adding).performClick();
        assertEquals("2", text(row, R.id.quantity));
        assertEquals("Total: $77.00", text(cart, R.id.cartTotal));
        // Two minus taps stop at quantity 1 and never drop to 0, so the total returns to 58.50.
        row.findViewById(R.id.subing).performClick();
        row.findViewById(R.id.subing).performClick();
        assertEquals("1", text(row, R.id.quantity));
        assertEquals("Total: $58.50", text(cart, R.id.cartTotal));

        // Delete asks for confirmation first; only after OK and a settle does the cart shrink to
        // one row, with the total at 18.50.
        list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this item from the cart?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle(cart, 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Argan Shampoo", Globals.cartList.get(0).getName());
        assertEquals("Total: $18.50", text(cart, R.id.cartTotal));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void checkoutTotalsTaxOnlyTheTaxedPart() throws Exception {
        // The cart is 2 × 18.50 + 40.00 = 77.0 with 5.0 shipping. The 8% tax, 2.96, equals 0.08 ×
        // 37.00, so only the first product is taxed. 77.0 + 5.0 + 2.96 = 84.96.
        CartList cart = shop(0, 0, 1);
        CartCheckout checkout = checkout(cart);
        assertEquals("CHECKOUT", text(checkout, R.id.header));
        assertEquals("Sub Total:  $77.0", text(checkout, R.id.cartAmount));
        assertEquals("Flat Shipping Rate:  $5.0", text(checkout, R.id.shippingAmount));
        assertEquals("Tax(8%):  $2.96", text(checkout, R.id.tax));
        assertEquals("Total Amount:  $84.96", text(checkout, R.id.total));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.member_layout).getVisibility());

        // Without the second product in the cart, the member section is hidden.
        Globals.cartList.remove(1);
        assertEquals(View.GONE, checkout(cart).findViewById(R.id.member_layout).getVisibility());

        // Without payment_info on the server, checkout shows an error alert, and its OK finishes
        // the screen.
        SalonServer.data().remove("payment_info");
        CartCheckout failed = checkout(cart);
        assertEquals("Error. Please try again later", alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle(failed, 0);
        assertTrue(failed.isFinishing());
    }

    /** No progress dialog is up. */
    static boolean loaded() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return !(latest instanceof ProgressDialog && latest.isShowing());
    }

    String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    String applyCode(CartCheckout checkout, String code) throws Exception {
        ((TextView) checkout.findViewById(R.id.promoCode)).setText(code);
        checkout.findViewById(R.id.apply).performClick();
        StartApp.waitFor(checkout, () -> loaded());
        return text(checkout, R.id.promocode_status);
    }

    @Test
    public void promoCodesTakePercentOrFixedAmounts() throws Exception {
        CartCheckout checkout = checkout(shop(0, 0, 1));
        // SAVE10 takes 10% off: 77.0 × 0.9 = 69.3. Tax is 0.08 × (37.00 − 7.70) = 2.34, since the
        // whole discount comes off the taxed part. The total is 69.3 + 5 + 2.34 = 76.64.
        assertEquals("Promocode applied successfully.", applyCode(checkout, "SAVE10"));
        assertEquals("Sub Total:  $69.3", text(checkout, R.id.cartAmount));
        assertEquals("Tax(8%):  $2.34", text(checkout, R.id.tax));
        assertEquals("Total Amount:  $76.64", text(checkout, R.id.total));

        // FIVEOFF takes 5 off: 77 − 5 = 72, tax 0.08 × (37 − 5) = 2.56, total 72 + 5 + 2.56 =
        // 79.56.
        applyCode(checkout, "FIVEOFF");
        assertEquals("Sub Total:  $72.0", text(checkout, R.id.cartAmount));
        assertEquals("Total Amount:  $79.56", text(checkout, R.id.total));

        // An unknown code shows a red status, and editing the code field clears the status text.
        assertEquals("Invalid promo code.", applyCode(checkout, "NOPE"));
        assertEquals(0xFFFF0000, ((TextView) checkout.findViewById(R.id.promocode_status)).getCurrentTextColor());
        ((TextView) checkout.findViewById(R.id.promoCode)).setText("NOP");
        assertEquals("", text(checkout, R.id.promocode_status));

        // A cart holding only the 12.00 product keeps its 12.0 subtotal after FIVEOFF.
        Globals.cartList.clear();
        CartCheckout small = checkout(shop(2));
        applyCode(small, "FIVEOFF");
        assertEquals("Sub Total:  $12.0", text(small, R.id.cartAmount));
    }

    /** Fills the card and taps Checkout. */
    static void pay(CartCheckout checkout, String number, String month, String year, String cvv) {
        ((TextView) checkout.findViewById(R.id.cardNum)).setText(number);
        ((TextView) checkout.findViewById(R.id.cardExp_month)).setText(month);
        ((TextView) checkout.findViewById(R.id.cardExp_year)).setText(year);
        ((TextView) checkout.findViewById(R.id.cardCode)).setText(cvv);
        checkout.findViewById(R.id.checkout).performClick();
    }

    @Test
    public void cardChecksComeBeforeStripe() throws Exception {
        CartCheckout checkout = checkout(shop(0));
        // Each failed check shows its toast and stops the payment. The form is also rewritten on
        // the way: month "1" becomes "01" and year "30" becomes "2030".
        pay(checkout, "", "12", "2030", "123");
        assertEquals("Please enter card number", ShadowToast.getTextOfLatestToast());
        pay(checkout, "4242424242424242", "1", "2", "123");
        assertEquals("Please enter valid card expiry date", ShadowToast.getTextOfLatestToast());
        assertEquals("01", text(checkout, R.id.cardExp_month));
        pay(checkout, "4242424242424242", "1", "30", "12");
        assertEquals("Please enter valid cvv", ShadowToast.getTextOfLatestToast());
        assertEquals("2030", text(checkout, R.id.cardExp_year));
        // A card number with one digit changed gets an "Invalid Details" alert.
        pay(checkout, "4242424242424241", "1", "30", "123");
        assertEquals("Invalid Details", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A well-formed card whose token is not approved ends in a "Validation Error" decline, and
        // no order is posted.
        pay(checkout, "4242424242424242", "1", "30", "123");
        StartApp.waitFor(checkout, () -> "Your card was declined.".equals(alert()));
        assertEquals("Validation Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(SalonServer.posted("order").isEmpty());
    }

    @Test
    public void approvedCardPostsTheOrderAndClearsTheCart() throws Exception {
        Globals.savePreferences(home, "fname", "Ana");
        Globals.savePreferences(home, "email", "ana@example.com");
        CartList cart = shop(0, 1);
        CartCheckout checkout = checkout(cart);
        ((TextView) checkout.findViewById(R.id.member_name)).setText("Ana M");
        ((TextView) checkout.findViewById(R.id.stylist_name)).setText("Dana");
        // With approval on, the card yields a "tok_" token and the order is posted with the saved
        // name and email.
        Stripe.approveTokensForTest(true);
        pay(checkout, "4242424242424242", "12", "2030", "1234");
        StartApp.waitFor(checkout, () -> !SalonServer.posted("order").isEmpty()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        Map<String, String> order = SalonServer.posted("order").get(0);
        assertTrue(order.get("stripe_token").startsWith("tok_"));
        assertTrue(order.get("products").contains("Argan Shampoo"));
        assertEquals("Ana", order.get("fname"));
        assertEquals("ana@example.com", order.get("email"));
        // 18.50 + 40.00 + 5.00 shipping + 0.08 × 18.50 tax = 64.98.
        assertEquals("64.98", order.get("amount"));
        assertEquals("Ana M", order.get("member_name"));
        assertEquals("Dana", order.get("stylist_name"));
        assertEquals("624", order.get("salon_id"));

        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank you!", shadowOf(thanks).getTitle().toString());
        // The neutral button of the thanks dialog empties the cart and finishes both the cart and
        // checkout screens.
        thanks.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        StartApp.settle(checkout, 0);
        assertTrue(Globals.cartList.isEmpty());
        assertTrue(cart.isFinishing());
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void refusedOrderSaysThePaymentIsKept() throws Exception {
        shop(0);
        // Checkout is built without an intent after "productsobj" is set to "[]", so it works from
        // that empty saved cart. The paid card then gets the "payment kept" alert, and no order is
        // posted.
        Globals.savePreferences(home, "productsobj", "[]");
        CartCheckout checkout = Robolectric.buildActivity(CartCheckout.class).setup().get();
        StartApp.waitFor(checkout, () -> loaded());
        Stripe.approveTokensForTest(true);
        pay(checkout, "4242424242424242", "12", "2030", "123");
        StartApp.waitFor(checkout, () -> alert().startsWith("Payment successful, but the server isn't available."));
        assertTrue(SalonServer.posted("order").isEmpty());
    }

    @Test
    public void payPalPaymentsComeBackToTheOrder() throws Exception {
        CartCheckout checkout = checkout(shop(0));
        checkout.findViewById(R.id.paypal).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(checkout).getNextStartedActivityForResult();
        Intent payPal = forResult.intent;
        assertEquals(PaymentActivity.class.getName(), payPal.getComponent().getClassName());
        // PayPal starts for result with request code 0. Its amount is 18.50 + 5.00 + 1.48 tax =
        // 24.98.
        assertEquals(0, forResult.requestCode);
        assertTrue(payPal.hasExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION));
        PayPalPayment payment = payPal.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        assertTrue(payment.getAmountAsLocalizedString().contains("24.98"));

        // A canceled result posts no order, and RESULT_EXTRAS_INVALID shows the error alert.
        shadowOf(checkout).receiveResult(payPal, Activity.RESULT_CANCELED, null);
        StartApp.settle(checkout, 100);
        assertTrue(SalonServer.posted("order").isEmpty());

        shadowOf(checkout).receiveResult(payPal, PaymentActivity.RESULT_EXTRAS_INVALID, null);
        assertEquals("Error processing the payment, please try later", alert());

        // The proof and the confirmation are built with ReflectionHelpers, so an OK result with a
        // confirmation can be fed back; that result posts the order for 24.98.
        ProofOfPayment proof = ReflectionHelpers.callConstructor(ProofOfPayment.class,
                ClassParameter.from(String.class, "approved"), ClassParameter.from(String.class, "PAY-123"),
                ClassParameter.from(String.class, "2026-12-17T10:00:00Z"), ClassParameter.from(String.class, "sale"),
                ClassParameter.from(String.class, "TX-9"));
        PaymentConfirmation confirmation = ReflectionHelpers.callConstructor(PaymentConfirmation.class,
                ClassParameter.from(String.class, "sandbox"), ClassParameter.from(PayPalPayment.class, payment),
                ClassParameter.from(ProofOfPayment.class, proof));
        shadowOf(checkout).receiveResult(payPal, Activity.RESULT_OK,
                new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation));
        StartApp.waitFor(checkout, () -> !SalonServer.posted("order").isEmpty());
        assertEquals("24.98", SalonServer.posted("order").get(0).get("amount"));
    }
}
