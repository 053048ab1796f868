package com.cydarel.breaker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * Not a test: the README's start command (mvn test -Dtest=AppStart). It launches the game under
 * Robolectric against the ad-server stand-in and prints what the server received.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule public Host host = new Host();

    @Test
    public void start() throws Exception {
        host.launchApp();
        Host.idleUntil("the start's logs", () -> host.server.received("/aclogin").size() >= 2 && !host.server.received("/dedatain").isEmpty());
        System.out.println("The ad server received:");
        for (AdServer.Exchange exchange : host.server.received()) {
            System.out.println("  " + exchange);
        }
    }
}
