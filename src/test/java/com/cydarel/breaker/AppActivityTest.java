/*
 * Launches AppActivity twice, with a simulated process end in between. Each time it counts the
 * /aclogin logs by logtype and the /dedatain device posts the local server received. Install and
 * device info are sent once, while execute is sent on every start.
 */
package com.cydarel.breaker;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Rule public Host host = new Host();

    private long logs(String type) {
        return host.server.received("/aclogin").stream().filter(e -> type.equals(e.request.optString("logtype"))).count();
    }

    @Test
    public void startSendsInstallAndDeviceInfoOnceAndExecuteEveryTime() throws Exception {
        host.launchApp();
        Host.idleUntil("first start's logs", () -> logs("install") == 1 && logs("execute") == 1 && host.server.received("/dedatain").size() == 1);
        AdServer.Exchange device = host.server.received("/dedatain").get(0);
        assertEquals(AppActivity.APP_CODE, device.request.getString("appcode"));

        // Drops every binding the first launch left, so the second launch binds again as it would
        // after a restart.
        Host.endProcess();
        host.launchApp();
        Host.idleUntil("second start's execute log", () -> logs("execute") == 2);
        assertEquals(1, logs("install"));
        assertEquals(1, host.server.received("/dedatain").size());
    }
}
