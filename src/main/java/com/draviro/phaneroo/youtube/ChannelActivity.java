/*
 * Shows a YouTube channel page inside a WebView built in code and used as the whole content view.
 * JavaScript is enabled, and a plain WebViewClient keeps the page's link navigation inside this
 * view rather than passing it to another app.
 */
package com.draviro.phaneroo.youtube;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The ministry's YouTube channel in a web view.
 */
public class ChannelActivity extends AppCompatActivity {

    public static final String CHANNEL_URL = "https://www.youtube.com/c/EXAMPLECHURCH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(CHANNEL_URL);
    }
}
