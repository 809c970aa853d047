/*
 * Builds a WebView in code and makes it the whole content view, then loads the intent's "url"
 * extra. JavaScript is turned on. Setting a plain WebViewClient makes followed links load inside
 * this view instead of handing them to a browser app.
 */
package com.fenvarix.panicosalon.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvarix.panicosalon.TitledActivity;

/**
 * Loads its "url" extra in a web view under its "title".
 */
public class WebviewLoad extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
