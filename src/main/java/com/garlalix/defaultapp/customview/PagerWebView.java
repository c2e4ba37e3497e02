/*
 * A plain WebView subclass that adds no behaviour of its own.
 */
package com.garlalix.defaultapp.customview;

import android.content.Context;
import android.webkit.WebView;

public class PagerWebView extends WebView {

    public PagerWebView(Context context) {
        super(context);
    }
}
