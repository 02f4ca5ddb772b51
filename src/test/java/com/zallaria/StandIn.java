package com.zallaria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.StandInServer;

/** The web service stand-in, started once per test JVM; the app is pointed at it through service.url. */
final class StandIn {
    static StandInServer server;

    static synchronized StandInServer start() throws Exception {
        if (System.getProperty("service.url") == null) {
            server = StandInServer.start(0);
            System.setProperty("service.url", server.url());
        }
        // Robolectric creates no content providers: Picasso.get() takes its context from this one
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zallaria.com.squareup.picasso");
        return server;
    }

    /** Runs the main looper (where replies are delivered) until the condition holds, 10 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
