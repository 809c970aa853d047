/*
 * A title and link pair that can be set but has no getters.
 */
package com.fenvarix.panicosalon.constants;

public class SocialModel {

    String title, url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
