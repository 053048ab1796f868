/*
 * Follows a popup ad end to end. The launched app calls showPopup, and PopupActivity gets its ad
 * from /adseh, sends an impression on /adviewok and shows the served image. It opens the ad link
 * on an image tap, then closes from its bottom row with a close log on /aclogin and unbinds its
 * service connection.
 */
package com.zallaVo.inven101.views.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydarel.breaker.Host;
import com.zallaVo.inven101.PFG_Lib;
import com.zallaVo.inven101.type.ActionType;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {
    @Rule public Host host = new Host();

    @Test
    public void showPopupShowsTheAdSendsItsImpressionOpensItsLinkAndClosesWithTheCloseLog() throws Exception {
        Activity game = host.launchApp();
        new PFG_Lib(game).showPopup();
        PopupActivity popup = host.startActivity(PopupActivity.class);
        Host.idleUntil("the impression", host.received("/adviewok", 1));

        AdServer.Exchange served = host.server.received("/adseh").get(0);
        JSONObject ad = served.answerJson().getJSONObject("data");
        String code = ad.getString("adcode");
        JSONObject view = host.server.received("/adviewok").get(0).request;
        assertEquals(code, view.getString("adcode"));
        assertEquals(ad.getString("synckey"), view.getString("synckey"));

        ViewGroup layout = (ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) layout.getChildAt(0);
        // AdServer records an image answer as JSON holding the colour it painted, so the pixel at
        // 10,10 must be that solid colour.
        String colour = host.server.received("/img/" + code + ".png").get(0).answerJson().getString("color");
        assertEquals(Color.parseColor(colour), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10));

        image.performClick();
        Intent link = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Unlike the floating links, this one has no T parameter, and A is the appcode the app
        // sent with its request.
        assertEquals(ad.getString("turl") + "?Q=" + code + "&I=" + served.request.getString("uuid") + "&S=" + ad.getString("synckey")
                + "&A=" + served.request.getString("appcode"), link.getDataString());

        View row = layout.getChildAt(1);
        // The bottom row is a fifth of the screen height, truncated (0.2 × 1001 = 200.2 gives
        // 200), and it sits flush with the layout's bottom.
        assertEquals((int) (popup.getResources().getDisplayMetrics().heightPixels * 0.2), row.getHeight());
        assertEquals(layout.getHeight(), row.getBottom());
        ((ViewGroup) row).getChildAt(0).performClick();
        Host.idleUntil("the close log", () -> host.server.received("/aclogin").stream()
                .anyMatch(e -> ActionType.ACT_LOG_POPUP_CLOSE.getValue().equals(e.request.optString("logtype")) && code.equals(e.request.optString("adcode"))));
        assertTrue(popup.isFinishing());
        // The connection the popup bound is among Robolectric's unbound connections, so finishing
        // also unbinds it.
        assertTrue(shadowOf(Host.app()).getUnboundServiceConnections().contains(ReflectionHelpers.getField(popup, "serviceConnection")));
    }
}
