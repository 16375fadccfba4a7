package com.zendavan.iperiodfree;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Cancels every navigation the loaded page tries to start.
 */
public class MyWebViewClient extends WebViewClient {
    /**
     * Returning true reports the URL as handled, so the WebView never loads it.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }
}
