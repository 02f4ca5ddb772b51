/*
 * Starts one StandInServer per Robolectric sandbox and points the app at it through the
 * service.url property, then resets per-test state the app keeps in statics. Tests call start
 * (directly or through home), then drive screens with login, home and tap, and block with waitFor,
 * waitForReply or waitForAllReplies, which run the main looper where replies land. Unanswered
 * requests are tracked by listeners on the app's two Volley queues, which feed the pending set for
 * the test that is running.
 */
package com.zallaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.androidnetworking.AndroidNetworking;
import com.norvalia.AppController;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/** The web service stand-in, started once per Robolectric sandbox (the app reaches it through service.url), and test steps. */
final class StandIn {
    /**
     * Null until start runs, and stays null when service.url was set from outside.
     */
    static StandInServer server;
    /**
     * The application seen by the last start; a different one means a new test has begun.
     */
    private static Object application;
    /**
     * Empty until the first start; replaced with a fresh set for each test, so requests of earlier
     * tests are not counted.
     */
    private static Set<Request<?>> pending = Collections.emptySet();
    /**
     * Compared by identity, so each queue gets exactly one listener even when it outlives a test.
     */
    private static final Set<RequestQueue> tracked = Collections.newSetFromMap(new IdentityHashMap<>());

    static synchronized StandInServer start() throws Exception {
        // a test class with another graphics mode runs in its own Robolectric sandbox, with its own StandIn: each
        // sandbox starts a stand-in of its own, unless service.url was given from outside (tools/start.sh)
        if (server == null && System.getProperty("service.url", "").equals(System.getProperty("standin.url", ""))) {
            server = StandInServer.start(0);
        }
        // The properties are written again on every call so each sandbox's app reads this server's
        // url.
        if (server != null) {
            System.setProperty("standin.url", server.url());
            System.setProperty("service.url", server.url());
        }
        // Robolectric creates none of the manifest's content providers: these two start Picasso and Firebase
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zallaria.com.squareup.picasso");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zallaria.firebaseinitprovider");
        // saved pictures (logos, receipts) go to the test's own storage, not the machine's /data
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each test gets a new Application object, so identity tells a new test apart from a
        // second call in the same test.
        if (application != RuntimeEnvironment.getApplication()) { // a new test
            application = RuntimeEnvironment.getApplication();
            // statics that outlive a test: BasePage's last message dialog (its window gone, it cannot be
            // dismissed) and the local broadcast manager with the receivers of earlier tests' screens
            forget(Constants.class, "toastDialog");
            forget(LocalBroadcastManager.class, "mInstance");
            // Listeners keep writing into this new set through the static field, so queues tracked
            // in earlier tests also report to this test.
            pending = Collections.newSetFromMap(new ConcurrentHashMap<>());
            // Both the AndroidNetworking queue and AppController's queue are watched, so requests
            // from either kind of screen count.
            track(AndroidNetworking.requestQueue());
            track(AppController.getInstance().getRequestQueue());
        }
        return server;
    }

    /** Keeps this test's requests that are sent and not yet answered (their callbacks not yet run). */
    private static void track(RequestQueue queue) {
        // add returns false for a queue already tracked, which keeps it from getting a second
        // listener.
        if (!tracked.add(queue)) return;
        queue.addRequestEventListener((request, event) -> {
            // Only queued and finished events matter; a request leaves the set once it is
            // finished.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.add(request);
            else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.remove(request);
        });
    }

    private static void forget(Class<?> owner, String staticField) throws Exception {
        Field field = owner.getDeclaredField(staticField);
        field.setAccessible(true);
        // Passing null as the target works only for a static field; the value is set to null so
        // the class makes a fresh one on next use.
        field.set(null, null);
    }

    /** Runs the main looper (where replies are delivered) until the condition holds, 30 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 30 s deadline; an AssertionError ends the test if the condition never holds.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            // Idling runs the tasks posted to the main looper, where replies and their callbacks
            // arrive; the short sleep lets network threads progress between runs.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds, so callbacks posted together with the reply
        // also run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every request this test sent is answered and its callback has run, so that
     *  no reply reaches the screens of a test that has ended (while the next application is made). */
    static void waitForAllReplies() throws InterruptedException {
        waitFor(() -> pending.isEmpty());
    }

    /** Waits for the reply of the request just sent: its STCODE lands in ResponseString. */
    static void waitForReply() throws InterruptedException {
        // Works only after the caller has set STCODE to "", as submit, login and tap do.
        waitFor(() -> !ResponseString.getStcode().isEmpty());
    }

    /** The message of the dialog on screen, null if none. */
    static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts, and only if it has the standard message view.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Logs in on the launcher screen; returns the intent it started (null if none). */
    static Intent login(LoginActivity activity, String user, String password) throws Exception {
        ResponseString.setStcode("");
        ((EditText) activity.findViewById(R.id.login_userid)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // The dialog shown before the click is remembered so an older message is not taken for the
        // reply.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btn_login).performClick();
        // home opened, or the service's message shown
        waitFor(() -> activity.isFinishing() || (ShadowDialog.getLatestDialog() != before && shownMessage() != null));
        // Null when the login was refused and only a message was shown.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in (password demo123) and opens the home screen as the launcher does. */
    static HomePage home(String mobile) throws Exception {
        start();
        // The intent from login builds HomePage just as the launcher would have started it.
        Intent next = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, "demo123");
        HomePage home = Robolectric.buildActivity(HomePage.class, next).setup().visible().get();
        waitForAllReplies(); // the home screen's start-up requests are answered
        while (shadowOf(home).getNextStartedActivity() != null) ; // the start-up permission requests
        return home;
    }

    /** Taps the tile labelled so in a menu grid; returns the intent that started (null if none). */
    static Intent tap(Activity activity, RecyclerView grid, String label) {
        // Measuring and laying out makes the RecyclerView create its tile views; only tiles within
        // the 1080 by 4000 area are created and can be found.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (label.equals(((TextView) tile.findViewById(R.id.item_text)).getText().toString())) {
                // STCODE is cleared in case the tapped tile sends a request the caller waits for.
                ResponseString.setStcode("");
                tile.performClick();
                // Idling lets the click's handler run and start its screen before the intent is
                // read.
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        // No laid-out tile carried the label.
        throw new AssertionError("no tile " + label);
    }
}
