/*
 * Robolectric tests launch the activity and drive its page bridge directly, then read back the
 * last script the web view evaluated. They check the start page, the EchoPlugin round trip, the
 * callbacks for unanswered, malformed and pending actions, the tablet flag, the application
 * lifecycle hooks, toolbar rebinding and state restore. The static singletons are reset by
 * reflection before each test.
 */
package com.garlalix.defaultapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.garlalix.defaultapp.customview.PagerWebView;
import com.garlalix.defaultapp.io.PreferencesManager;
import com.garlalix.defaultapp.io.ToolBarController;
import com.garlalix.defaultapp.plugins.PluginsHandler;
import com.garlalix.defaultapp.ui.BaseActivity;
import com.garlalix.defaultapp.ui.BaseApplication;
import com.garlalix.plugin.plugins.Pluggable;
import com.garlalix.plugin.plugins.model.ActionModel;
import com.garlalix.plugin.plugins.utils.PluginUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The tail every expected callback script ends with: the model's action, type and data echoed
     * under "params", then the closing brace and call. Tests swap "echo" or "say" to match their
     * own type or action.
     */
    private static final String PARAMS = "\"params\":{\"action\":\"say\",\"type\":\"echo\",\"data\":\"some text\"}});";

    /** The app's singletons outlive a test's application: each test starts without them. */
    @Before
    public void freshSingletons() throws Exception {
        // Nulls each class's private static field "instance"; if either class renames that field,
        // getDeclaredField throws NoSuchFieldException and every test fails.
        for (Class<?> c : new Class<?>[] {PluginsHandler.class, PreferencesManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static ActivityController<GarlalixCruzActivity> launch() {
        return Robolectric.buildActivity(GarlalixCruzActivity.class).setup();
    }

    /**
     * Sends the JSON a page would send through the registered Bridge. Robolectric runs the test on
     * the main thread, so runOnUiThread dispatches at once and the script, or null if none ran, is
     * ready on return.
     */
    private static String post(GarlalixCruzActivity activity, String type, String action, String callback) {
        PagerWebView view = activity.getAllVisibleViews().get(0);
        ((GarlalixCruzActivity.Bridge) shadowOf(view).getJavascriptInterface(GarlalixCruzActivity.BRIDGE))
                .postAction("{\"type\":\"" + type + "\",\"action\":\"" + action
                        + "\",\"data\":\"some text\",\"callback\":\"" + callback + "\"}");
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    @Test
    public void launcherStartsTheWebViewOnTheStartPage() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        GarlalixCruzActivity activity = Robolectric.buildActivity(GarlalixCruzActivity.class, launch).setup().get();
        PagerWebView view = activity.getAllVisibleViews().get(0);
        // Checks that the manifest's launch intent resolves to this activity.
        assertEquals(GarlalixCruzActivity.class.getName(), launch.getComponent().getClassName());
        // The web view must be the first child of the content frame, as set by setContentView.
        assertSame(view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals("file:///android_asset/index.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void pageActionRoundTripsThroughPlugin() {
        // "echo: some text" is the config prefix "echo: " that EchoPlugin reads, plus the data
        // "some text"; the plugin's result appears under "data" and success is true.
        assertEquals("app.cb({\"data\":{\"text\":\"echo: some text\"},\"success\":true," + PARAMS,
                post(launch().get(), "echo", "say", "app.cb"));
    }

    @Test
    public void unansweredActionStillCallsBackWithoutSuccess() {
        // Type "none" matches no plugin, yet a callback still comes back, with the default "{}"
        // result and success false.
        assertEquals("app.cb({\"data\":{},\"success\":false," + PARAMS.replace("echo", "none"),
                post(launch().get(), "none", "say", "app.cb"));
    }

    @Test
    public void malformedCallbackNameGetsNoScript() {
        // A callback name with an empty segment, "app..cb", gets no script evaluated.
        assertNull(post(launch().get(), "echo", "say", "app..cb"));
    }

    @Test
    public void pendingActionIsAnsweredAfterTheOtherScreen() {
        GarlalixCruzActivity activity = launch().get();
        // "ask" marks the model pending and starts another screen, so no callback runs yet.
        assertNull(post(activity, "echo", "ask", "app.cb"));

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the other screen hands back a copy of the model, as a parcel would
        ActionModel model = activity.getGson().fromJson(
                activity.getGson().toJson(started.getSerializableExtra(PluginUtils.DATA)), ActionModel.class);
        model.result = "{\"text\":\"later\"}";
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(PluginUtils.DATA, model));
        // The result "later" comes from the returned model; success stays false because "ask"
        // never set it.
        assertEquals("app.cb({\"data\":{\"text\":\"later\"},\"success\":false," + PARAMS.replace("say", "ask"),
                shadowOf(activity.getAllVisibleViews().get(0)).getLastEvaluatedJavascript());
    }

    @Test
    public void destroyedPluggableDeliversNothing() {
        List<ActionModel> delivered = new ArrayList<>();
        // The observer collects every model that publish would deliver.
        Pluggable pluggable = new Pluggable(RuntimeEnvironment.getApplication(), delivered::add);
        pluggable.destroy();
        // destroy nulled the observer, so publish returns before touching any plugin.
        pluggable.publish(new ActionModel());
        assertTrue(delivered.isEmpty());
    }

    @Test
    public void tabletFlagFollowsScreenSize() {
        // The first launch uses the default phone-sized configuration, so IS_TABLET is false.
        launch();
        assertFalse(BaseActivity.IS_TABLET);
        // After switching to an xlarge 800x1280dp configuration, a new launch sets the static
        // IS_TABLET and stores true under "tablet", the same key PreferencesManager writes.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp-xlarge");
        GarlalixCruzActivity activity = launch().get();
        assertTrue(BaseActivity.IS_TABLET);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("tablet", false));
    }

    @Test
    public void applicationFollowsActivityLifecycle() {
        ActivityController<GarlalixCruzActivity> controller = launch();
        BaseApplication app = (BaseApplication) controller.get().getApplication();
        assertSame(controller.get(), app.getActivity());
        assertTrue(app.isForeground());
        // Pausing alone clears the foreground flag.
        controller.pause();
        assertFalse(app.isForeground());
        // After destroy, the application no longer holds the activity.
        controller.stop().destroy();
        assertNull(app.getActivity());
    }

    @Test
    public void toolbarsMoveToNewView() {
        GarlalixCruzActivity activity = launch().get();
        ToolBarController top = activity.getTopToolbar();
        ToolBarController bottom = activity.mBottomWebviewController;
        PagerWebView view = new PagerWebView(activity);
        activity.initTopToolbars(new Handler(), view);
        activity.initBottomToolbar(new Handler(), view);
        // The top controller is kept and pointed at the new view, while the bottom one is replaced
        // by a new controller.
        assertSame(top, activity.getTopToolbar());
        assertSame(view, top.mWebView);
        assertNotSame(bottom, activity.mBottomWebviewController);
    }

    @Test
    public void recreatedActivityLogsSavedState() {
        // the re-created activity gets a handler of its own, which answers on its view
        assertNotNull(post(launch().recreate().get(), "echo", "say", "app.cb"));
        assertTrue(ShadowLog.getLogsForTag("BaseActivity").stream().anyMatch(log -> log.msg.equals("state : true")));
    }
}
