/*
 * Subscribed methods change the passed model in place; Pluggable finds this class through @Plugin
 * and calls them by reflection with the context and the model.
 */
package com.garlalix.defaultapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garlalix.plugin.plugins.annotation.Plugin;
import com.garlalix.plugin.plugins.annotation.Subscribe;
import com.garlalix.plugin.plugins.model.ActionModel;
import com.garlalix.plugin.plugins.utils.PluginUtils;

/**
 * The tests' plugin: "say" answers at once with its config's prefix, "ask" waits on another screen.
 */
@Plugin(type = "echo")
public class EchoPlugin {

    @Subscribe(action = "say")
    public void say(Context context, ActionModel model) {
        model.success = true;
        // config must not be null; a missing "prefix" puts the text "null" in front. With prefix
        // "echo: " and data "some text", the result is {"text":"echo: some text"}.
        model.result = "{\"text\":\"" + model.config.get("prefix") + model.data + "\"}";
    }

    @Subscribe(action = "ask")
    public void ask(Context context, ActionModel model) {
        // Marked pending before the other screen starts, so the answer waits for onActivityResult.
        model.resultPending = true;
        PluginUtils.startActivity(context, model, new Intent(context, Activity.class));
    }
}
