package com.garlalix.defaultapp.io;

import android.os.Handler;

import com.garlalix.defaultapp.customview.PagerWebView;
import com.garlalix.defaultapp.ui.BaseActivity;

/**
 * controller of a toolbar at the given position, over the web view it controls
 */
public class ToolBarController {

    public PagerWebView mWebView;

    public ToolBarController(BaseActivity activity, PagerWebView view, Handler h, String position) {
        mWebView = view;
    }

    public void setWebView(PagerWebView view) {
        mWebView = view;
    }
}
