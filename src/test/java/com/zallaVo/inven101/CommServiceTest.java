/*
 * Drives CommService through the library as an app would. start builds a plain activity,
 * initialises PFG_Lib with a listener that records into heard, waits for the service binding, and
 * registers a callback stub that records into got. The tests send ActLogData through
 * mService.handleRequest. They then compare what the local AdServer received and answered with the
 * ads, events and listener calls that came back. Together they cover popup loading with image
 * decoding, failed and malformed answers, terminate, and how each request kind maps to a path, its
 * fields and the ad link.
 */
package com.zallaVo.inven101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zallaVo.inven101.type.ActionType.*;
import static com.zallaVo.inven101.type.AdType.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cydarel.breaker.Host;
import com.zallaVo.inven101.data.ActLogData;
import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class CommServiceTest {
    @Rule public Host host = new Host();

    private final List<String> heard = new ArrayList<>(); // the lib's listener
    private final List<Object> got = new ArrayList<>();   // a client's callback on the bound service
    /**
     * Kept so a test can pause and resume the activity that initialised the library.
     */
    private ActivityController<Activity> activity;

    /** An activity inits the lib; once bound, a client registers its callback, as the popup does. */
    private PFG_Lib start(String code) throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup();
        PFG_Lib lib = new PFG_Lib(activity.get());
        lib.setPopupListener(new PFG_Listener() {
            public void onLoad() { heard.add("load"); }
            public void onShow() {}
            public void onFailure(int reason) { heard.add("failure " + reason); }
            public void onClose() {}
        });
        lib.init(code, activity.get());
        // mService is set only once binding completes, so registering before that would
        // dereference null.
        Host.idleUntil("the bound service", () -> lib.mService != null);
        // Registered straight on the service, so got receives the same callbacks a popup client
        // would.
        lib.mService.registerCallback(new CommServiceCallBackStub() {
            public void onAdData(AdData adData) { got.add(adData); }
            public void onFloatingButtonData(FloatingButtonData data) { got.add(data); }
            public void onEvent(int event) { got.add(event); }
        });
        return lib;
    }

    private List<AdData> ads() {
        List<AdData> ads = new ArrayList<>();
        for (Object o : got) {
            if (o instanceof AdData) ads.add((AdData) o);
            // A floating answer carries several ads in one FloatingButtonData. Flattening them
            // lets the tests count and search every ad the same way.
            if (o instanceof FloatingButtonData) ads.addAll(Arrays.asList(((FloatingButtonData) o).getAdDatas()));
        }
        return ads;
    }

    private long logs(String type) {
        return host.server.received("/aclogin").stream().filter(e -> type.equals(e.request.optString("logtype"))).count();
    }

    @Test
    public void popupAdReachesCallbacksWithItsImageAndListenerHearsOnLoad() throws Exception {
        start("breaker").mService.handleRequest(new ActLogData(1, POPUP_END));
        Host.idleUntil("the ad", () -> !ads().isEmpty());
        AdData ad = ads().get(0);
        // The first /adseh exchange, whose "data" object is the served ad, compared field by field
        // with the AdData that reached the callback.
        JSONObject served = host.server.received("/adseh").get(0).answerJson().getJSONObject("data");
        assertEquals(served.getString("adcode"), ad.getAdCode());
        assertEquals(served.getString("surl"), ad.getImgUrl());
        // The image exchange records the size and colour the server drew. Matching the width and
        // pixel (1,1) shows that the bitmap handed to the callback is the decoded download.
        JSONObject png = host.server.received("/img/" + ad.getAdCode() + ".png").get(0).answerJson();
        Bitmap image = ad.getImages()[0];
        assertEquals(png.getInt("size"), image.getWidth());
        assertEquals(Color.parseColor(png.getString("color")), image.getPixel(1, 1));
        assertTrue(heard.contains("load"));
    }

    @Test
    public void failedAndMalformedAnswersEndInOnFailure2ThenRelease() throws Exception {
        host.launchApp(); // the launcher's lib, with no listener, hears the failure too
        AdServer noPopups = host.serve("src/test/resources/no_floating_ads.json"); // it has no popup_end ad, so it answers res 1
        PFG_Lib lib = start("breaker");
        lib.mService.handleRequest(new ActLogData(1, POPUP_END));
        // Waits for the listener's onFailure with reason 2.
        Host.idleUntil("onFailure(2)", () -> heard.contains("failure 2"));
        // Shows that this failure comes from an answer whose res is 1, the fail code.
        assertEquals(1, noPopups.received("/adseh").get(0).answerJson().getInt("res"));
        // releaseResources: the floating UI no longer follows the activities
        lib.startFloatingADUI(PFG_Lib.FLOATING_AD_SINGLE_BUTTON_MODEL);
        // Clears the recorded starts, so that only starts caused by the pause and resume below
        // would show.
        shadowOf(Host.app()).clearStartedServices();
        // If the lifecycle callbacks were still registered, this resume would call
        // showFloatingADUI. No service start being recorded is the sign that they were removed.
        activity.pause().resume();
        assertNull(shadowOf(Host.app()).getNextStartedService());

        // Drops the earlier bindings, so the next start binds against the new server address.
        Host.endProcess();
        heard.clear();
        System.setProperty("pfg.server", host.server.base() + "/nowhere"); // 404s with empty bodies
        host.launchApp();
        start("breaker").mService.handleRequest(new ActLogData(1, POPUP_END));
        Host.idleUntil("onFailure(2)", () -> heard.contains("failure 2"));
        // The request reached the missing path once, and its empty 404 body is the malformed
        // answer that again ends in reason 2.
        assertEquals(1, host.server.received("/nowhere/adseh").size());
        assertFalse(heard.contains("load"));
    }

    @Test
    public void terminateSendsExitLogAndEvent4Unbinds() throws Exception {
        PFG_Lib lib = start("breaker");
        // The connection must be bound before terminate for the unbind check below to mean
        // anything.
        assertTrue(shadowOf(Host.app()).getBoundServiceConnections().contains(lib.mConnection));
        lib.terminate();
        // terminate delivers event 4 to registered callbacks, sends one exit log and unbinds.
        Host.idleUntil("event 4", () -> got.contains(4));
        assertEquals(1, logs(ACT_LOG_EXIT.getValue()));
        assertFalse(shadowOf(Host.app()).getBoundServiceConnections().contains(lib.mConnection));
    }

    @Test
    public void eachKindReachesItsPathAndEachAdTypeItsLink() throws Exception {
        PFG_Lib lib = start("breaker");
        // The start's own /aclogin logs must finish first; otherwise they could arrive after a
        // count is taken below and shift the index being read.
        Host.idleUntil("the start's logs", () -> logs("execute") == 1);
        Object[][] kinds = { // the request, then its path and fields
            {new ActLogData(1, POPUP_END), "/adseh adtype=popup_end"},
            {new ActLogData(ACT_LOG_UNKNOWN), "/aclogin logtype=unknown adcode= adtype="},
            {new ActLogData(ACT_LOG_POPUP_CLOSE, POPUP_END, "P1"), "/aclogin logtype=popup_close adcode=P1 adtype=popup_end"},
            {new ActLogData("K5", "P1"), "/adviewok synckey=K5 adcode=P1"},
            {new ActLogData("K6", "F1", FLOATING_AD), "/adviewok_fl synckey=K6 adtype=floating_ad data=[{\"adcode\":\"F1\"}]"},
            {new ActLogData(FLOATING_AD, ACT_LOG_FB_CLICK), "/inven_act adtype=floating_ad logtype=fb_click"},
            {new ActLogData(41, FLOATING_AD), "/adseh_fl adtype=floating_ad"},
            {new ActLogData(42, FLOATING_AD_SINGLE_BTN), "/adseh_floatingad_sb adtype=floating_ad_sb"},
        };
        for (Object[] kind : kinds) {
            // The first token is the path and the rest are name=value fields.
            String[] expected = ((String) kind[1]).split(" ");
            String path = expected[0];
            // Counts the earlier requests on this path, so get(before) is exactly the request sent
            // next.
            int before = host.server.received(path).size();
            lib.mService.handleRequest((ActLogData) kind[0]);
            Host.idleUntil(path, host.received(path, before + 1));
            JSONObject request = host.server.received(path).get(before).request;
            assertEquals(path, "breaker", request.getString("appcode"));
            // Every kind carries the app code and the same device id.
            assertEquals(path, CommService.deviceId, request.getString("uuid"));
            for (int i = 1; i < expected.length; i++) {
                String[] field = expected[i].split("=", 2);
                // The limit of 2 keeps any '=' inside the value. Comparing through toString lets
                // the JSON "data" array match its compact text.
                assertEquals(path, field[1], request.get(field[0]).toString());
            }
        }

        // The count covers the popup ad plus the ads of the two floating answers.
        Host.idleUntil("the ads", () -> ads().size() == 1 + 3 + 2);
        // Popup links carry no T field, while floating links carry T= followed by their inventory
        // code.
        String[][] types = {{"/adseh", ""}, {"/adseh_fl", "&T=" + FLOATING_AD.getCode()},
            {"/adseh_floatingad_sb", "&T=" + FLOATING_AD_SINGLE_BTN.getCode()}};
        for (String[] type : types) {
            JSONObject answer = host.server.received(type[0]).get(0).answerJson();
            JSONArray served = answer.optJSONArray("data");
            // The popup answer's "data" is a single object and the floating answers' is a list, so
            // the object is wrapped to share the loop.
            if (served == null) served = new JSONArray().put(answer.getJSONObject("data"));
            for (int i = 0; i < served.length(); i++) {
                JSONObject ad = served.getJSONObject(i);
                String code = ad.getString("adcode");
                // The answer's top-level synckey wins, and the ad's own synckey is used only when
                // the answer has none.
                String syncKey = answer.optString("synckey", ad.optString("synckey"));
                // For floating ad F1 the expected link is turl + "?Q=F1&I=" + device id +
                // "&T=FA&S=" + sync key + "&A=breaker".
                String link = ad.getString("turl") + "?Q=" + code + "&I=" + CommService.deviceId + type[1] + "&S=" + syncKey + "&A=breaker";
                // Finds the received ad by its code, whichever callback delivered it.
                assertEquals(link, ads().stream().filter(a -> code.equals(a.getAdCode())).findFirst().get().getTargetUrl());
            }
        }
    }
}
