/*
 * Fetches the shop's product list from Globals.PROD_URL_PRODUCTS on a background task and parses
 * it with Gson. It then shows one "name - $price" row per product. A tap merges that product into
 * the static Globals.cartList and opens CartList, so the cart persists across screens. Rows are
 * built in the same order as products, and that order lets a row position double as a product
 * index.
 */
package com.fenvarix.panicosalon.products;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarix.panicosalon.ServerMethod;
import com.fenvarix.panicosalon.TitledActivity;
import com.fenvarix.panicosalon.constants.Globals;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;

/**
 * Lists the shop's products. A tap puts one in the cart and opens it.
 */
public class Categories extends TitledActivity {

    /**
     * Starts empty and is replaced by the parsed list; the click listener indexes it by row
     * position.
     */
    ArrayList<ProductObj> products = new ArrayList<ProductObj>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GetProducts().execute();
    }

    /**
     * Matches by id: if the product is already in the cart, its quantity goes up by one and
     * nothing is added. Otherwise the tapped object itself goes in with the quantity it already
     * has. In ShopTest, two taps on row 2 leave one cart entry with quantity 2.
     */
    void addToCart(ProductObj product) {
        for (ProductObj inCart : Globals.cartList) {
            if (inCart.getId().equals(product.getId())) {
                inCart.setQuantity(inCart.getQuantity() + 1);
                return;
            }
        }
        Globals.cartList.add(product);
    }

    class GetProducts extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the main thread; its result string goes to onPostExecute on the main
            // thread.
            return ServerMethod.getSourceCode(Globals.PROD_URL_PRODUCTS);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A parse exception is only logged and leaves products unchanged. A null or empty body
            // can make Gson return null, and the check below catches that case.
            try {
                products = new Gson().fromJson(s, new TypeToken<ArrayList<ProductObj>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both a null and an empty list show a non-cancelable alert whose OK closes this
            // screen, so no list is shown.
            if (products == null || products.isEmpty()) {
                Utils.showIosAlertAndGoBack(Categories.this, "Shop", "No products found.", false);
                return;
            }
            ArrayList<String> rows = new ArrayList<String>();
            for (ProductObj product : products) {
                // %.2f keeps two decimals, e.g. price 12.0 gives "Styling Cream - $12.00".
                rows.add(product.getName() + String.format(" - $%.2f", product.getPrice()));
            }
            showList(rows).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position maps straight to the product because rows were added in
                    // list order.
                    addToCart(products.get(position));
                    startActivity(new Intent(Categories.this, CartList.class));
                }
            });
        }
    }
}
