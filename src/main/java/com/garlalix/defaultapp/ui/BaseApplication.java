/*
 * Holds the current activity and a foreground flag that the lifecycle methods below set and clear.
 */
package com.garlalix.defaultapp.ui;

import android.app.Application;

public class BaseApplication extends Application {

    private BaseActivity mActivity;

    private boolean mForeground;

    public void setActivity(BaseActivity activity) {
        mActivity = activity;
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    public boolean isForeground() {
        return mForeground;
    }

    public void onResume() {
        mForeground = true;
    }

    /**
     * Pause and stop both clear the flag; only onResume sets it.
     */
    public void onPause() {
        mForeground = false;
    }

    public void onStop() {
        mForeground = false;
    }

    public void onActivityClose() {
        mActivity = null;
    }
}
