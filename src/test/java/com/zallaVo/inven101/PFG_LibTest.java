/*
 * Robolectric tests of two PFG_Lib rules. First, once startFloatingADUI has run, an activity pause
 * and resume sends FloatingADDrawerService a HIDE start and then a SHOW start. Second, CommService
 * answers a UI bind only after init has run. Each test goes through the init helper, which lets
 * posted main-thread work finish and then forgets the services started so far, so assertions see
 * only what later steps send.
 */
package com.zallaVo.inven101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cydarel.breaker.Host;
import com.zallaVo.inven101.views.floating.FloatingADDrawerService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PFG_LibTest {
    @Rule public Host host = new Host();

    private final ShadowApplication app = shadowOf(Host.app());

    private PFG_Lib init(ActivityController<Activity> activity) {
        PFG_Lib lib = new PFG_Lib(activity.get());
        lib.init("breaker", activity.get());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        app.clearStartedServices(); // what binding CommService recorded
        return lib;
    }

    @Test
    public void pauseAndResumeHideThenShowTheStartedFloatingUi() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        PFG_Lib lib = init(activity);
        // Before any floating UI is started, pausing and resuming must send nothing.
        activity.pause().resume();
        assertNull(app.getNextStartedService());

        lib.startFloatingADUI(PFG_Lib.FLOATING_AD_DRAWER_MODEL);
        // Drops the start made by startFloatingADUI itself, so the loop reads only the control
        // starts: HIDE first, then SHOW. The null check after the loop proves there are exactly
        // two.
        app.clearStartedServices();
        activity.pause().resume();
        for (String action : new String[] {"HIDE", "SHOW"}) {
            Intent sent = app.getNextStartedService();
            assertEquals(FloatingADDrawerService.class.getName(), sent.getComponent().getClassName());
            assertEquals("PFG_Lib_Definitions.ACTION_FB_CONTROL_" + action, sent.getAction());
        }
        assertNull(app.getNextStartedService());
    }

    @Test
    public void bindUIServiceTakesTheCodeInitSaved() {
        CommService service = Robolectric.buildService(CommService.class).create().get();
        Intent bind = new Intent(Host.app(), CommService.class).setAction(ICommService.class.getName())
                .putExtra("intentBindFrom", "bindUIService");
        // appCode is static and can outlive a test, so it is cleared before the bind; with no init
        // yet, onBind returns null.
        CommService.appCode = "";
        assertNull(service.onBind(bind));

        init(Robolectric.buildActivity(Activity.class).setup());
        // Clearing the static field again after init shows the binder comes from what init stored,
        // not from appCode alone.
        CommService.appCode = "";
        assertNotNull(service.onBind(bind));
    }
}
