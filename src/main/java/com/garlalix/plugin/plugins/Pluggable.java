/*
 * At construction, finds every class annotated @Plugin through the class index and keeps one
 * instance of each, made with its public no-argument constructor; a class that can't be built is
 * printed and skipped. publish then runs, for each plugin whose @Plugin type equals the model's
 * type, every public @Subscribe method whose action equals the model's action, passing it the
 * context and the model. Afterwards the model goes to the observer whether or not any method ran.
 * destroy drops the observer, plugins and context, after which publish returns at once.
 */
package com.garlalix.plugin.plugins;

import android.content.Context;

import com.garlalix.plugin.plugins.annotation.Plugin;
import com.garlalix.plugin.plugins.annotation.Subscribe;
import com.garlalix.plugin.plugins.model.ActionModel;

import org.atteo.classindex.ClassIndex;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Holds one instance of each @Plugin class and hands each action to its @Subscribe methods.
 */
public class Pluggable {

    private Context mContext;
    private Action1<ActionModel> mObserver;
    private List<Object> mPlugins = new ArrayList<>();

    public Pluggable(Context context, Action1<ActionModel> observer) {
        mContext = context;
        mObserver = observer;
        for (Class<?> pluginClass : ClassIndex.getAnnotated(Plugin.class)) {
            try {
                mPlugins.add(pluginClass.getConstructor().newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * calls the plugin methods subscribed to the model's type and action, then hands the model to
     * the observer
     */
    public void publish(ActionModel model) {
        if (mObserver == null) {
            return;
        }
        for (Object plugin : mPlugins) {
            // equals is called on the annotation's non-null type, so a model with a null type
            // matches no plugin and skips straight to the observer.
            if (!plugin.getClass().getAnnotation(Plugin.class).type().equals(model.type)) {
                continue;
            }
            for (Method method : plugin.getClass().getMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.action().equals(model.action)) {
                    try {
                        // A method that throws is printed and the loop goes on, so other
                        // subscribers and the observer still run.
                        method.invoke(plugin, mContext, model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Plugins change the model in place, so the observer sees the result, success and
        // resultPending they set.
        mObserver.call(model);
    }

    public void destroy() {
        mObserver = null;
        mPlugins.clear();
        mContext = null;
    }
}
