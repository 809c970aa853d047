/*
 * Shows the shared Globals.cartList through a CartAdapter, with a running total underneath.
 * Checkout saves the cart as JSON under "productsobj" and then opens CartCheckout. The total label
 * sits in a static field so other code can call the static refreshTotalView without holding this
 * screen, which means an onCreate must run before any refresh.
 */
package com.fenvarix.panicosalon.products;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvarix.panicosalon.R;
import com.fenvarix.panicosalon.TitledActivity;
import com.fenvarix.panicosalon.constants.Globals;

/**
 * The cart: its products, their total and the way to checkout.
 */
public class CartList extends TitledActivity {

    /**
     * Static so the static refreshTotalView can reach it; it points at the label of the cart
     * screen created most recently.
     */
    static TextView totalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_list);
        Globals.savedActivities.add(this);

        totalView = findViewById(R.id.cartTotal);
        ((ListView) findViewById(R.id.cartItems)).setAdapter(new CartAdapter(this, Globals.cartList));
        refreshTotalView();

        findViewById(R.id.checkoutCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the next screen starts, so CartCheckout can find the current cart
                // under "productsobj"; ShopTest shows checkout uses this key when it is built
                // without an intent.
                Globals.savePreferences(CartList.this, "productsobj", new Gson().toJson(Globals.cartList));
                startActivity(new Intent(CartList.this, CartCheckout.class));
            }
        });
    }

    /**
     * Reformats from Globals.getTotalPrice with two decimals, e.g. a total of 58.5 gives "Total:
     * $58.50".
     */
    public static void refreshTotalView() {
        totalView.setText(String.format("Total: $%.2f", Globals.getTotalPrice()));
    }
}
