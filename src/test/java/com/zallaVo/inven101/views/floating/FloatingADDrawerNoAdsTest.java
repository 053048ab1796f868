/*
 * Checks the drawer model when the Host rule's ad server uses an inventory with no floating ads:
 * the app's listener must hear one failure, with reason 3, and FloatingADDrawerService must stop
 * itself.
 */
package com.zallaVo.inven101.views.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cydarel.breaker.Host;
import com.zallaVo.inven101.PFG_Lib;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingADDrawerNoAdsTest {
    @Rule public Host host = new Host("src/test/resources/no_floating_ads.json");

    @Test
    public void answerWithNoAdsFailsWithThreeAndStopsTheDrawer() throws Exception {
        host.launchApp(); // the launcher's lib, with no listener, hears the failure too
        FloatingADDrawerServiceTest.Failures failures = new FloatingADDrawerServiceTest.Failures();
        FloatingADDrawerServiceTest.startFloatingUI(PFG_Lib.FLOATING_AD_DRAWER_MODEL, failures);
        FloatingADDrawerService service = host.startService(FloatingADDrawerService.class);
        Host.idleUntil("the failure", () -> !failures.isEmpty());
        // Comparing the whole list, not just its first element, proves exactly one failure was
        // reported.
        assertEquals(Arrays.asList(3), failures);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
