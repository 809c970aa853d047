/*
 * Binds each cart product to a row showing its image, name, description, price and quantity, with
 * buttons to raise or lower the quantity or delete the item. Each edit changes the ProductObj or
 * the shared Globals.cartList directly and then calls CartList.refreshTotalView.
 */
package com.fenvarix.panicosalon.products;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.panicosalon.R;
import com.fenvarix.panicosalon.constants.Globals;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Static, so all adapter instances share one inflater, and each constructor call replaces it
     * with one from its own activity.
     */
    private static LayoutInflater inflater = null;
    /**
     * Backing list read by getCount, getItem and getView; it is the reference passed to the
     * constructor, not a copy of it.
     */
    ArrayList<ProductObj> prodList;


    public CartAdapter(Activity a, ArrayList<ProductObj> prods) {
        activity = a;
        prodList = prods;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return prodList.size();
    }

    public Object getItem(int position) {
        return prodList.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when an earlier item is removed.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is reused when the list supplies one, and product_cart_new is inflated
        // only otherwise; every view below is rebound on each call.
        if (convertView == null)
            vi = inflater.inflate(R.layout.product_cart_new, null);

        // The listeners below capture this object, so after rebinding, a recycled row's buttons
        // act on the product it now shows and not on the one it held before.
        final ProductObj obj = prodList.get(position);

        final TextView title = vi.findViewById(R.id.title);
        final TextView varient = vi.findViewById(R.id.varient);
        final TextView price = vi.findViewById(R.id.price);
        final TextView quantity = vi.findViewById(R.id.quantity);
        ImageView thumb_image = vi.findViewById(R.id.image);
        final ImageView delete = vi.findViewById(R.id.delete);
        final ImageView add = vi.findViewById(R.id.adding);
        final ImageView sub = vi.findViewById(R.id.subing);

        // Picasso loads the first product image asynchronously and shows loading_icon until the
        // image arrives.
        Picasso.get()
                .load(obj.getImage1())
                .placeholder(R.drawable.loading_icon)
                .into(thumb_image);


        title.setText(obj.getName());
        varient.setText(obj.getDesc());
        // Shows two decimals, so a price of 4.5 appears as "Products price: $4.50".
        price.setText(String.format("Products price: $%.2f", obj.getPrice()));
        quantity.setText(obj.getQuantity() + "");

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is updated first and the label is then read back from it, so the text
                // always matches the stored quantity.
                obj.setQuantity(obj.getQuantity() + 1);
                quantity.setText(obj.getQuantity() + "");
                CartList.refreshTotalView();
            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap at 2 gives 1; at 1 nothing changes, but the label and totals are still
                // refreshed.
                int count = obj.getQuantity();
                // Quantity never goes below 1
                if (count > 1) {
                    obj.setQuantity(count - 1);
                }
                quantity.setText(obj.getQuantity() + "");
                CartList.refreshTotalView();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal needs confirmation: only the Yes button deletes, and No just closes the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Delete");
                builder.setMessage("Are you sure you want to delete this item from the cart?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the index captured when this row was bound from
                        // Globals.cartList; notifyDataSetChanged then redraws the rows so later
                        // items move into the freed positions.
                        Globals.cartList.remove(position);
                        notifyDataSetChanged();
                        CartList.refreshTotalView();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        return vi;
    }
}
