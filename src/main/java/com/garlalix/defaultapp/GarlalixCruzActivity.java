/*
 * Builds one web view with JavaScript on, exposes a Bridge object to it under BRIDGE, lets the
 * base activity attach top and bottom toolbars to it, and then loads the bundled start page. The
 * page's postAction JSON becomes an ActionModel, which goes to the shared PluginsHandler on the UI
 * thread. When a screen started for a plugin returns with CUSTOM_ACTION_REQUEST_CODE, the returned
 * model, or else the handler's current one, is marked as no longer pending and sent back as the
 * response. onDestroy tears the handler down.
 */
package com.garlalix.defaultapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.garlalix.defaultapp.customview.PagerWebView;
import com.garlalix.defaultapp.plugins.PluginsHandler;
import com.garlalix.defaultapp.ui.BaseActivity;
import com.garlalix.plugin.plugins.model.ActionModel;
import com.garlalix.plugin.plugins.utils.PluginUtils;

import java.util.ArrayList;

/**
 * Launcher screen: one web view showing the start page, whose actions reach the plugins.
 */
public class GarlalixCruzActivity extends BaseActivity {

    /**
     * name under which the page finds the plugin bridge
     */
    public static final String BRIDGE = "garlalix";

    private static final String START_PAGE = "file:///android_asset/index.html";

    private PagerWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView = new PagerWebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The interface is added before loadUrl so the start page's script sees the bridge object
        // on its first load.
        mWebView.addJavascriptInterface(new Bridge(), BRIDGE);
        setContentView(mWebView);

        Handler h = new Handler();
        initTopToolbars(h, mWebView);
        initBottomToolbar(h, mWebView);

        PluginsHandler.getInstance(this);
        mWebView.loadUrl(START_PAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PluginUtils.CUSTOM_ACTION_REQUEST_CODE) {
            PluginsHandler handler = PluginsHandler.getInstance(this);
            // A screen that returns no Intent or no DATA extra falls back to the handler's current
            // model.
            ActionModel model = data != null && data.hasExtra(PluginUtils.DATA)
                    ? (ActionModel) data.getSerializableExtra(PluginUtils.DATA)
                    : handler.getCurModel();
            model.resultPending = false;
            handler.sendResponse(model);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginsHandler.destroy();
    }

    /**
     * the views on screen
     */
    public ArrayList<PagerWebView> getAllVisibleViews() {
        ArrayList<PagerWebView> views = new ArrayList<>();
        views.add(mWebView);
        return views;
    }

    /**
     * the page's bridge: postAction takes the action as JSON text,
     * {"type": ..., "action": ..., "data": ..., "callback": ...}
     */
    public class Bridge {

        @JavascriptInterface
        public void postAction(String json) {
            ActionModel model = getGson().fromJson(json, ActionModel.class);
            // JavascriptInterface methods run on a WebView thread, not the UI thread, so the JSON
            // is parsed here and only the plugin dispatch is posted to the UI thread.
            runOnUiThread(() -> PluginsHandler.getInstance(GarlalixCruzActivity.this).handleAction(model));
        }
    }
}
