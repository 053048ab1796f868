package com.cydarel.breaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import adserver.AdServer;

/**
 * The host's part, as Android does it: the ad-server stand-in on this machine, the app pointed at
 * it, and the components the app starts started from the intents it sent. Bound services are
 * created and bound by Robolectric (robolectric.bindRealServices).
 */
public class Host extends ExternalResource {
    public AdServer server;
    private final String inventory;
    private final List<AdServer> servers = new ArrayList<>();

    public Host() {
        this(AdServer.INVENTORY);
    }

    public Host(String inventory) {
        this.inventory = inventory;
    }

    @Override
    protected void before() throws Throwable {
        server = serve(inventory);
    }

    @Override
    protected void after() {
        // The app's requests still queued or in flight finish first: one cut off as its stand-in
        // stops can wait for an answer forever, and every later request queues behind it.
        CountDownLatch drained = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        try {
            drained.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (AdServer started : servers) started.stop();
    }

    /** Starts an ad-server stand-in on inventoryPath and points the app at it; it stops when the test ends. */
    public AdServer serve(String inventoryPath) throws IOException {
        AdServer started = new AdServer(inventoryPath).start(0);
        servers.add(started);
        System.setProperty("pfg.server", started.base());
        return started;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public AppActivity launchApp() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** As when the app's process ends: Android drops every connection it left bound. */
    public static void endProcess() {
        for (ServiceConnection connection : new java.util.ArrayList<>(shadowOf(app()).getBoundServiceConnections())) {
            app().unbindService(connection);
        }
    }

    /** Starts the service from the next start the app sent to it, as Android would. */
    public <T extends Service> T startService(Class<T> cls) {
        return startServiceController(cls).get();
    }

    /** As startService, keeping the controller that delivers the app's later starts to the service. */
    public <T extends Service> ServiceController<T> startServiceController(Class<T> cls) {
        Intent intent = nextStart(cls);
        assertTrue("no start sent for " + cls, intent != null);
        return Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    /** The next start the app sent to cls, or null; Robolectric records binds among the starts, and those are passed over. */
    public static Intent nextStart(Class<? extends Service> cls) {
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (cls.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    /** Starts the activity whose intent the app sent last, as Android would. */
    public <T extends Activity> T startActivity(Class<T> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertTrue("no start sent for " + cls, intent != null && cls.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper, with the app's network threads, until done holds (10 s at most). */
    public static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Whether the server has received count requests on path. */
    public BooleanSupplier received(String path, int count) {
        return () -> server.received(path).size() >= count;
    }
}
