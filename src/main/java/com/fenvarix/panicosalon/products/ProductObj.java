package com.fenvarix.panicosalon.products;

/**
 * A shop product as the server lists it; quantity is how many are in the cart.
 */
public class ProductObj {

    String id, name, desc, image1;
    float price;
    int quantity = 1;
    boolean tax_exempt;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage1() {
        return image1;
    }

    public float getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isTax_exempt() {
        return tax_exempt;
    }
}
