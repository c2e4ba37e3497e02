/*
 * Common base for the app's activities. On creation it estimates the screen diagonal in inches,
 * compares it to the min_tablet_size resource, stores the tablet flag both in the static IS_TABLET
 * and in PreferencesManager, and registers itself with BaseApplication. Pause, stop, post-resume
 * and destroy are each forwarded to BaseApplication after the framework call. It also holds the
 * top and bottom ToolBarController instances and one Gson that callers such as the plugin handler
 * use to parse JSON.
 */
package com.garlalix.defaultapp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.garlalix.android.lib.R;
import com.garlalix.defaultapp.customview.PagerWebView;
import com.garlalix.defaultapp.io.PreferencesManager;
import com.garlalix.defaultapp.io.ToolBarController;
import com.garlalix.defaultapp.util.Log;
import com.google.gson.Gson;

/**
 * Base Activity with common methods and actions , avoid repeat Code...
 */
public class BaseActivity extends FragmentActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Boolean : contains if the current device is tablet or not
     */
    public static boolean IS_TABLET = false;
    /**
     * toolbar positions passed to the toolbar controllers
     */
    public static final String TOP = "top";
    public static final String BOTTOM = "bottom";


    /**
     * key of the saved state flag
     */
    private static final String STATE = "state";

    protected boolean mIsLaunch;
    /**
     * bottom toolbar controller
     */
    public ToolBarController mBottomWebviewController;

    /**
     * top toolbar controller
     */
    public ToolBarController mTopWebviewController;

    protected PopUpWindowController mPopUpWindowController;
    private Gson gson = new Gson();

    public ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            Log.d(TAG, "state : " + savedInstanceState.getBoolean(STATE));
        }

        shareHelper = new ShareHelper();

        // The resource must hold a number; Double.parseDouble throws otherwise.
        double minTabletSize = Double.parseDouble(getResources().getString(R.string.min_tablet_size));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixels divided by dpi give inches per axis; for example 1080x1920 at 480 dpi gives 2.25
        // and 4, so the diagonal is sqrt(5.0625 + 16), about 4.59 inches.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.d(TAG, "Screen inches for this device: " + screenInches);

        // The comparison is strict, so a diagonal exactly equal to the minimum counts as a phone.
        // Both branches write the flag, so a value left from an earlier run is overwritten.
        if (screenInches > minTabletSize) {
            BaseActivity.IS_TABLET = true;
            PreferencesManager.instance(this).setTablet(true);
        } else {
            BaseActivity.IS_TABLET = false;
            PreferencesManager.instance(this).setTablet(false);
        }
        ((BaseApplication) getApplication()).setActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is read back only in onCreate, where it is just logged.
        outState.putBoolean(STATE, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((BaseApplication) getApplication()).onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((BaseApplication) getApplication()).onStop();
    }

    @Override
    protected void onPostResume() {
        // The application's resume hook runs from post-resume rather than from onResume.
        super.onPostResume();
        ((BaseApplication) getApplication()).onResume();
    }

    /**
     * init the top toolbar for all apps
     *
     * @param h
     * @param view
     */
    public void initTopToolbars(Handler h, PagerWebView view) {
        // The controller is created once; later calls only rebind it to the new web view.
        if (mTopWebviewController == null)
            mTopWebviewController = new ToolBarController(this, view, h, TOP);
        mTopWebviewController.setWebView(view);
    }

    /**
     * init the bottom toolbar controller
     *
     * @param h
     * @param view
     */
    public void initBottomToolbar(Handler h, PagerWebView view) {

        // Unlike the top toolbar, every call replaces the previous bottom controller with a new
        // one.
        mBottomWebviewController = new ToolBarController(this, view, h, BOTTOM);
        mBottomWebviewController.setWebView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((BaseApplication) getApplication()).onActivityClose();
    }

    /**
     * getter method for top toolbar controller
     *
     * @return
     */
    public ToolBarController getTopToolbar() {
        return mTopWebviewController;

    }

    public Gson getGson() {
        return gson;
    }

}
