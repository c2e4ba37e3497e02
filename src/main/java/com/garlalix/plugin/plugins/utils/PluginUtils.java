/*
 * Attaches an ActionModel to an intent and starts it for a result.
 */
package com.garlalix.plugin.plugins.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garlalix.plugin.plugins.model.ActionModel;

public class PluginUtils {
    public static final String DATA = "_plugin_data";
    public static final int CUSTOM_ACTION_REQUEST_CODE = 5604;


    /**
     * Context must be an Activity or the cast throws; the result returns with request code 5604.
     */
    public static void startActivity(Context context,ActionModel actionModel,Intent intent){
        intent.putExtra(DATA,actionModel);
        ((Activity)context).startActivityForResult(intent,CUSTOM_ACTION_REQUEST_CODE);

    }
}
