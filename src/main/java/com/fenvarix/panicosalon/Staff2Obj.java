/*
 * A plain holder for one staff record. Setters fill the package-visible fields, and getName is the
 * only getter; Staff2List uses it to label rows.
 */
package com.fenvarix.panicosalon;

public class Staff2Obj {

    /**
     * Every value is stored as a String, including the id, order and status. The fields are
     * package-private, so code in this package can read them directly. Any field that is never set
     * stays null.
     */
    String staff_id, name, designation, image, description, product1_name, product1, product2_name, product2, product3_name, product3, product4_name, product4, staff_order, email, password, phone, status, gallery_url, url, hours, staff_services;

    /**
     * Returns null until setName has been called.
     */
    public String getName() {
        return name;
    }

    /**
     * Each setter stores its argument as given, with no trimming, null check or conversion.
     */
    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Products come in four numbered slots, each pairing a name with a value. The slots are
     * separate fields, so a fifth slot would need its own new fields and setters.
     */
    public void setProduct1_name(String product1_name) {
        this.product1_name = product1_name;
    }

    public void setProduct1(String product1) {
        this.product1 = product1;
    }

    public void setProduct2_name(String product2_name) {
        this.product2_name = product2_name;
    }

    public void setProduct2(String product2) {
        this.product2 = product2;
    }

    public void setProduct3_name(String product3_name) {
        this.product3_name = product3_name;
    }

    public void setProduct3(String product3) {
        this.product3 = product3;
    }

    public void setProduct4_name(String product4_name) {
        this.product4_name = product4_name;
    }

    public void setProduct4(String product4) {
        this.product4 = product4;
    }

    public void setStaff_order(String staff_order) {
        this.staff_order = staff_order;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGallery_url(String gallery_url) {
        this.gallery_url = gallery_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setStaff_services(String staff_services) {
        this.staff_services = staff_services;
    }
}
