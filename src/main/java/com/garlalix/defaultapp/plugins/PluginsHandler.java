/*
 * Bridges web-view JavaScript and a Pluggable plugin engine through one shared instance.
 * handleAction attaches each model's config, read as JSON from the app's plugin assets, and
 * publishes the model. Pluggable reports back through the observer built in the constructor, which
 * calls sendResponse once a model has no pending result. sendResponse checks the callback name,
 * wraps the model's result, success flag and request params into JSON, and runs the formatted
 * callback script in every visible web view.
 */
package com.garlalix.defaultapp.plugins;

import android.content.res.AssetManager;

import com.garlalix.android.lib.R;
import com.garlalix.defaultapp.GarlalixCruzActivity;
import com.garlalix.defaultapp.customview.PagerWebView;
import com.garlalix.defaultapp.ui.BaseActivity;
import com.garlalix.defaultapp.util.Utility;
import com.garlalix.plugin.plugins.Pluggable;
import com.garlalix.plugin.plugins.model.ActionModel;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class PluginsHandler {

  private static PluginsHandler instance;

  /**
   * Held weakly so the static singleton does not keep the activity alive after it is gone.
   */
  private WeakReference<BaseActivity> mActivity;

  private Action1 observer;

  Pluggable pluggable;

  ActionModel curModel;

  PluginsHandler(BaseActivity activity) {
    mActivity = new WeakReference<>(activity);

    observer = new Action1<ActionModel>() {
      @Override
      public void call(ActionModel actionModel) {
        // A model still flagged resultPending gets no response from this call.
        if (!actionModel.resultPending) {
          // send result back to javascript
          sendResponse(actionModel);
        }
      }
    };

    pluggable = new Pluggable(mActivity.get(), observer);
  }

  /**
   * Only the first call's activity is used; later calls return the same instance whatever they
   * pass, until destroy() clears it.
   */
  public static PluginsHandler getInstance(BaseActivity activity) {
    if (instance == null) {
      instance = new PluginsHandler(activity);
    }
    return instance;
  }

  private void destroyInstance() {
    pluggable.destroy();
    pluggable = null;
  }

  /**
   * Must come after getInstance, since it dereferences the instance directly; it also tears down
   * Pluggable.
   */
  public static void destroy() {
    instance.destroyInstance();
    instance = null;
  }

  /**
   * load each action's config from assets and publish it
   * @param models
   */
  public void handleAction(ActionModel... models) {
    AssetManager assetManager = mActivity.get()
        .getResources()
        .getAssets();

    for (ActionModel model : models) {
      try {
        // The config file name is the model type under plugin/; if opening or reading fails, the
        // model keeps its previous config and is still published below.
        InputStream is = assetManager.open("plugin/" + model.type);

        String config = Utility.convertStreamToString(is);
        model.config = mActivity.get().getGson().fromJson(config, Map.class);

      } catch (IOException e) {
        e.printStackTrace();
      }

      // Set before publishing, so getCurModel returns the model most recently sent, even when its
      // config failed to load.
      curModel = model;

      pluggable.publish(model);
    }
  }

  private JSONObject getResultObject(ActionModel model) {
    JSONObject result = new JSONObject();

    try {
      // model.result must be JSON object text; a JSONException here also skips the success and
      // params entries.
      result.put("data", new JSONObject(model.result));
      result.put("success", model.success);
      result.put("params", getParams(model));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return result;
  }

  private JSONObject getParams(ActionModel model) {
    JSONObject params = new JSONObject();

    try {
      params.put("action", model.action);
      params.put("type", model.type);
      params.put("data", model.data);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return params;
  }

  /**
   * send response to all visible web views
   * @param model
   */
  public void sendResponse(ActionModel model) {
    GarlalixCruzActivity activity = (GarlalixCruzActivity) mActivity.get();

    // A name that is not a dotted identifier ends the call without running any script.
    if (!isCallbackName(model.callback)) {
      return;
    }

    String js = mActivity.get()
        .getResources()
        .getString(R.string.js_otmpl_callback, model.callback, getResultObject(model).toString());

    ArrayList<PagerWebView> pagerWebViews = activity.getAllVisibleViews();

    for (int i=0;i<pagerWebViews.size();i++) {
      try {
        Utility.executejavaScript(js, pagerWebViews.get(i));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public ActionModel getCurModel() {
    return curModel;
  }

  /**
   * Accepts dot-separated Java identifiers: "app.onDone" passes, while "app..x", "app." (the -1
   * limit keeps the trailing empty part) and "1a" fail.
   */
  private static boolean isCallbackName(String name) {
    if (name == null || name.isEmpty()) {
      return false;
    }
    for (String part : name.split("\\.", -1)) {
      if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
        return false;
      }
      for (int i = 1; i < part.length(); i++) {
        char c = part.charAt(i);
        if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
          return false;
        }
      }
    }
    return true;
  }
}
