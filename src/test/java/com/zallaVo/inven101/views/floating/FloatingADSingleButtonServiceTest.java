/*
 * Robolectric tests of FloatingADSingleButtonService, which shows one ad at a time from
 * /adseh_floatingad_sb at the app's chosen position once the app starts the single-button model.
 * The service sends an impression, opens the ad's link on a tap and rotates to the next ad every
 * ten seconds. It restarts from the first ad of new data, and hides, shows and detaches its view
 * when stopped. start() waits for the first impression rather than a ready flag, then keeps the
 * served ads in the ads field for the checks.
 */
package com.zallaVo.inven101.views.floating;

import static com.zallaVo.inven101.views.floating.FloatingADDrawerServiceTest.assertOpenedLink;
import static com.zallaVo.inven101.views.floating.FloatingADDrawerServiceTest.bitmap;
import static com.zallaVo.inven101.views.floating.FloatingADDrawerServiceTest.deliver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydarel.breaker.Host;
import com.zallaVo.inven101.CommService;
import com.zallaVo.inven101.PFG_Lib;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class FloatingADSingleButtonServiceTest {
    @Rule public Host host = new Host();
    private PFG_Lib lib;
    private ServiceController<FloatingADSingleButtonService> controller;
    private FloatingADSingleButtonService service;
    private JSONArray ads;

    private JSONObject start() throws Exception {
        lib = FloatingADDrawerServiceTest.startFloatingUI(PFG_Lib.FLOATING_AD_SINGLE_BUTTON_MODEL, new FloatingADDrawerServiceTest.Failures());
        controller = host.startServiceController(FloatingADSingleButtonService.class);
        service = controller.get();
        Host.idleUntil("the impression", host.received("/adviewok_fl", 1));
        JSONObject answer = host.server.received("/adseh_floatingad_sb").get(0).answerJson();
        ads = answer.getJSONArray("data");
        return answer;
    }

    private View button(int child) {
        // The button's first child is a group holding the ad image at index 0 and its name text at
        // index 1.
        return ((ViewGroup) service.buttonView.getChildAt(0)).getChildAt(child);
    }

    private void assertShows(int index) throws Exception {
        assertSame(service.buttonData.getAdDatas()[index].getImages()[0], bitmap(button(0)));
        assertEquals(ads.getJSONObject(index).getString("adname_kr"), ((TextView) button(1)).getText().toString());
    }

    @Test
    public void showsFirstAdAtItsPositionWithImpressionAndTapOpensItsLink() throws Exception {
        JSONObject answer = start();
        assertTrue(service.buttonView.isAttachedToWindow());
        assertEquals(View.VISIBLE, service.buttonView.getVisibility());
        // xhdpi doubles the 20/30 dp start position to 40/60 px.
        assertEquals(40, service.windowParams.x);
        assertEquals(60, service.windowParams.y);
        assertShows(0);
        JSONObject impression = host.server.received("/adviewok_fl").get(0).request;
        String code = ads.getJSONObject(0).getString("adcode");
        assertEquals(answer.getString("synckey"), impression.getString("synckey"));
        assertEquals(code, impression.getJSONArray("data").getJSONObject(0).getString("adcode"));

        button(0).performClick();
        // The link carries type FS and the first ad's code.
        assertOpenedLink(host, "/adseh_floatingad_sb", "FS", answer, 0);
    }

    @Test
    public void showsNextAdEveryTenSecondsAndWrapsToFirst() throws Exception {
        start();
        assertEquals(2, ads.length());
        // With two ads, 10 s shows index 1 and 20 s wraps back to index 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertShows(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertShows(0);
    }

    @Test
    public void newDataWithFewerAdsStartsFromItsFirst() throws Exception {
        start();
        // After 10 s the second ad is showing, so index 1 would not exist in the one-ad list
        // served next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AdServer oneAd = host.serve("src/test/resources/one_single_button_ad.json");
        // As Android does when CommService comes back: the connection is made again, and it asks anew.
        ServiceConnection connection = ReflectionHelpers.getField(service, "connection");
        connection.onServiceConnected(new ComponentName(Host.app(), CommService.class), (IBinder) service.commInterface);
        Host.idleUntil("the new data", () -> service.buttonData.getAdDatas().length == 1);
        // ads is replaced with the new answer so that assertShows compares against the one-ad
        // data.
        ads = oneAd.received("/adseh_floatingad_sb").get(0).answerJson().getJSONArray("data");
        assertShows(0);
    }

    @Test
    public void hideShowAndStop() throws Exception {
        start();
        lib.hideFloatingADUI();
        deliver(controller);
        assertEquals(View.GONE, service.buttonView.getVisibility());
        lib.showFloatingADUI();
        deliver(controller);
        assertEquals(View.VISIBLE, service.buttonView.getVisibility());
        // Showing again sends a second impression.
        Host.idleUntil("the impression when shown again", host.received("/adviewok_fl", 2));

        View view = service.buttonView;
        assertTrue(view.isAttachedToWindow());
        // stopFloatingBtnUIService only asks Android to stop the service. Robolectric records that
        // request, and destroy() runs onDestroy; once the main looper is idled, the view is
        // detached from the window.
        lib.stopFloatingBtnUIService();
        assertEquals(FloatingADSingleButtonService.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isAttachedToWindow());
    }
}
