/*
 * Robolectric tests of FloatingADDrawerService as an app drives it through PFG_Lib. After its
 * /adseh_fl answer arrives, the service shows a drawer window whose anchor toggles a row of ad
 * items. The drawer logs clicks and impressions, pages on a fling, opens a link on a tap, snaps to
 * an edge after a drag and obeys hide and show starts. Tests start the UI with startFloatingUI,
 * start the service through the Host rule and mostly wait for service.ready before checking views.
 * The static helpers also serve the single-button and no-ads tests.
 */
package com.zallaVo.inven101.views.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydarel.breaker.Host;
import com.zallaVo.inven101.PFG_Lib;
import com.zallaVo.inven101.PFG_Listener;
import com.zallaVo.inven101.type.ActionType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * At xhdpi one dp is two pixels, so the 20/30 dp start position arrives as window x 40 and y 60.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class FloatingADDrawerServiceTest {
    @Rule public Host host = new Host();
    private PFG_Lib lib;
    private ServiceController<FloatingADDrawerService> controller;
    private FloatingADDrawerService service;
    private long down, step;

    /** Records the failures the app hears. */
    static final class Failures extends ArrayList<Integer> implements PFG_Listener {
        public void onLoad() {}
        public void onShow() {}
        public void onFailure(int reason) { add(reason); }
        public void onClose() {}
    }

    /** As an app starts the floating UI: init, a listener, position 20/30 dp, movable, then the model. */
    static PFG_Lib startFloatingUI(int model, PFG_Listener listener) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PFG_Lib lib = new PFG_Lib(activity);
        lib.init("breaker", activity);
        lib.setPopupListener(listener);
        lib.setFBInitPosition(20, 30);
        lib.setMovable();
        lib.startFloatingADUI(model);
        return lib;
    }

    static Bitmap bitmap(View image) {
        // Gives the Bitmap inside the view's BitmapDrawable, so assertSame proves a view shows the
        // very bitmap held in the service's data; any other view or drawable type throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    /** The app opened the link of the answer's ad at index, requested on path, with the type code. */
    static void assertOpenedLink(Host host, String path, String type, JSONObject answer, int index) throws Exception {
        Intent link = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        JSONObject ad = answer.getJSONArray("data").getJSONObject(index);
        String uuid = host.server.received(path).get(0).request.getString("uuid");
        // Expected form: turl?Q=adcode&I=uuid&T=type&S=synckey&A=breaker. Here uuid comes from the
        // app's first request on path, type is FA for the drawer or FS for the single button, and
        // breaker is the code given to init.
        assertEquals(ad.getString("turl") + "?Q=" + ad.getString("adcode") + "&I=" + uuid + "&T=" + type + "&S="
                + answer.getString("synckey") + "&A=breaker", link.getDataString());
    }

    /** The start the app sent last, delivered to the running service. */
    static void deliver(ServiceController<?> controller) {
        // Robolectric only records startService calls, so the recorded intent is fed to
        // onStartCommand by hand; without this, a hide or show would never reach the service.
        controller.withIntent(Host.nextStart(controller.get().getClass())).startCommand(0, 2);
    }

    private void start() {
        lib = startFloatingUI(PFG_Lib.FLOATING_AD_DRAWER_MODEL, new Failures());
        controller = host.startServiceController(FloatingADDrawerService.class);
        service = controller.get();
    }

    private JSONObject startWithData() throws Exception {
        start();
        // Views are filled only once ready is set, so checks wait for it and then read the first
        // answer on /adseh_fl.
        Host.idleUntil("the drawer's data", () -> service.ready);
        return host.server.received("/adseh_fl").get(0).answerJson();
    }

    /** A touch event 20 ms after the one before, in the gesture its DOWN began. */
    private void touch(View v, int action, float x) {
        if (action == MotionEvent.ACTION_DOWN) { down = SystemClock.uptimeMillis(); step = 0; }
        // A gesture's events are 20 ms apart: DOWN at its own time, then +20, +40 and +60, all at
        // y 20. The swipe below therefore covers 150 px in 60 ms.
        MotionEvent event = MotionEvent.obtain(down, down + 20 * step++, action, x, 20, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    private void assertImpression(int index, JSONObject answer, String adcode) throws Exception {
        // Waits until index + 1 impressions have reached the server, then checks that the one at
        // index carries the answer's synckey and the given ad code first in its data.
        Host.idleUntil("impression " + index, host.received("/adviewok_fl", index + 1));
        JSONObject impression = host.server.received("/adviewok_fl").get(index).request;
        assertEquals(answer.getString("synckey"), impression.getString("synckey"));
        assertEquals(adcode, impression.getJSONArray("data").getJSONObject(0).getString("adcode"));
    }

    @Test
    public void windowHoldsServedIconAndAdsAtItsPositionAndReceiptIsSent() throws Exception {
        JSONObject answer = startWithData();
        Host.idleUntil("the receipt", host.received("/floating_ad_received", 1));
        assertEquals(answer.getString("synckey"), host.server.received("/floating_ad_received").get(0).request.getString("synckey"));

        DrawerView drawer = service.drawerView;
        assertTrue(drawer.isAttachedToWindow());
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertEquals(40, service.windowParams.x);
        assertEquals(60, service.windowParams.y);
        assertSame(service.iconData.getNormalBitmap(), bitmap(drawer.anchorButton));
        JSONArray ads = answer.getJSONArray("data");
        // There is one item per ad, in answer order, each showing the ad's first image and its
        // adname_kr text.
        assertEquals(ads.length(), drawer.itemContainer.getChildCount());
        for (int i = 0; i < ads.length(); i++) {
            CampaignItemView item = (CampaignItemView) drawer.itemContainer.getChildAt(i);
            assertSame(service.buttonData.getAdDatas()[i].getImages()[0], bitmap(item.getChildAt(0)));
            assertEquals(ads.getJSONObject(i).getString("adname_kr"), ((TextView) item.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void anchorTapTogglesItemsWithLogsFlingPagesAndItemTapOpensLink() throws Exception {
        JSONObject answer = startWithData();
        JSONArray ads = answer.getJSONArray("data");
        View anchor = service.drawerView.anchorButton;
        View items = service.drawerView.itemContainer;

        anchor.performClick();
        assertEquals(View.VISIBLE, items.getVisibility());
        Host.idleUntil("the click log", host.received("/inven_act", 1));
        assertEquals(ActionType.ACT_LOG_FB_CLICK.getValue(), host.server.received("/inven_act").get(0).request.getString("logtype"));
        assertImpression(0, answer, ads.getJSONObject(0).getString("adcode"));

        // A leftward swipe over the items from x 10 to -140; reopening them afterwards reports the
        // second ad, so the fling paged one ad forward.
        touch(items, MotionEvent.ACTION_DOWN, 10);
        touch(items, MotionEvent.ACTION_MOVE, -50);
        touch(items, MotionEvent.ACTION_MOVE, -110);
        touch(items, MotionEvent.ACTION_UP, -140);
        anchor.performClick();
        assertEquals(View.GONE, items.getVisibility());
        anchor.performClick();
        String second = ads.getJSONObject(1).getString("adcode");
        assertImpression(1, answer, second);

        // DOWN and UP at the same x make a tap, which opens the link of the page now shown, the
        // second ad, with type FA.
        touch(items, MotionEvent.ACTION_DOWN, 10);
        touch(items, MotionEvent.ACTION_UP, 10);
        assertOpenedLink(host, "/adseh_fl", "FA", answer, 1);
    }

    @Test
    public void dragMovesWindowReleaseSnapsToEdgeTimerPeeksAndNextDragStartsThere() throws Exception {
        startWithData();
        View anchor = service.drawerView.anchorButton;
        touch(anchor, MotionEvent.ACTION_DOWN, 10);
        touch(anchor, MotionEvent.ACTION_MOVE, 90);
        assertEquals(40 + 80, service.windowParams.x);
        touch(anchor, MotionEvent.ACTION_UP, 90);
        // On release the window snaps to x 0, the left edge, still showing the normal icon.
        assertEquals(0, service.windowParams.x);
        assertSame(service.iconData.getNormalBitmap(), bitmap(anchor));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSame(service.iconData.getLeftHideBitmap(), bitmap(anchor));

        // The next drag starts from the snapped x 0, not from 120, so another 80 px drag ends at
        // 80.
        touch(anchor, MotionEvent.ACTION_DOWN, 300);
        touch(anchor, MotionEvent.ACTION_MOVE, 380);
        assertEquals(80, service.windowParams.x);
    }

    @Test
    public void showIsIgnoredBeforeDataThenHideAndShowWork() throws Exception {
        start();
        // A show delivered before the data arrives is ignored: the drawer stays GONE until ready
        // and then turns visible by itself.
        lib.showFloatingADUI();
        deliver(controller);
        assertEquals(View.GONE, service.drawerView.getVisibility());

        Host.idleUntil("the drawer's data", () -> service.ready);
        assertEquals(View.VISIBLE, service.drawerView.getVisibility());
        lib.hideFloatingADUI();
        deliver(controller);
        assertEquals(View.GONE, service.drawerView.getVisibility());
        lib.showFloatingADUI();
        deliver(controller);
        assertEquals(View.VISIBLE, service.drawerView.getVisibility());
    }
}
