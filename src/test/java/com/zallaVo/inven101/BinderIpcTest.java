/*
 * Sends each proxy's calls through a binder that only forwards transactions to a stub. asInterface
 * therefore finds no local interface and returns the proxy, which writes every argument to a
 * parcel for the stub to read back. Each stub records what it receives in got. The tests compare
 * text renderings from the of helpers, because unparcelled objects are new instances. The first
 * test covers CommService requests built with several ActLogData constructors, plus callback
 * registration; the second covers AdData, FloatingButtonData with icon bitmaps, and events.
 */
package com.zallaVo.inven101;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.zallaVo.inven101.data.ActLogData;
import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;
import com.zallaVo.inven101.data.IconData;
import com.zallaVo.inven101.type.ActionType;
import com.zallaVo.inven101.type.AdType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls across a binder that is not local, so every argument is written to a parcel and read back. */
@RunWith(RobolectricTestRunner.class)
public class BinderIpcTest {
    /**
     * Holds what the stub received, in arrival order. The first test removes each request record
     * as it checks it, so only the register and unregister records remain afterwards.
     */
    private final List<Object> got = new ArrayList<>();

    /** The other process's end of stub: it has no local interface and forwards each transaction. */
    private static IBinder remote(Binder stub) {
        // This binder has no attached interface, so queryLocalInterface gives null and asInterface
        // has to build a proxy, which the instanceof assertions confirm.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    private static String of(ActLogData d) {
        // Renders each field that must survive the parcel, so that equal strings show that no
        // field was lost or altered.
        return d.getKind() + " " + d.getAdType() + " " + d.getActionType() + " " + d.getAdCode() + " " + d.getSyncKey();
    }

    private static String of(Bitmap... bitmaps) {
        StringBuilder s = new StringBuilder();
        // Width, height and the hex pixel at (1,1) identify a bitmap, so a bitmap that is dropped,
        // resized or recoloured changes the string.
        for (Bitmap b : bitmaps) s.append(" ").append(b.getWidth()).append("x").append(b.getHeight()).append("#").append(Integer.toHexString(b.getPixel(1, 1)));
        return s.toString();
    }

    private static String of(FloatingButtonData f) {
        IconData i = f.getIconData();
        // Covers the five icon URLs and the three bitmaps the test sets, then each ad by its
        // toString together with its images.
        StringBuilder s = new StringBuilder(f.getAdType() + " " + f.getSyncKey() + " " + i.getNormalUrl() + " " + i.getCloseUrl()
                + " " + i.getBackgroundUrl() + " " + i.getLeftHideUrl() + " " + i.getRightHideUrl() + of(i.getNormalBitmap(), i.getLeftHideBitmap(), i.getRightHideBitmap()));
        for (AdData ad : f.getAdDatas()) s.append(" ").append(ad).append(of(ad.getImages()));
        return s.toString();
    }

    private static Bitmap bitmap(int size, int colour) {
        // The height is one more than the width, so swapping the two shows up in the rendering.
        // Sizes of 2 or more keep pixel (1,1) inside the bitmap.
        Bitmap b = Bitmap.createBitmap(size, size + 1, Bitmap.Config.ARGB_8888);
        b.setPixel(1, 1, colour);
        return b;
    }

    private static AdData ad(String code, int colour) {
        AdData ad = new AdData(code, "http://t/" + code, "http://i/" + code, "K1", "name " + code);
        ad.setImages(new Bitmap[] {bitmap(8, colour)});
        return ad;
    }

    @Test
    public void commServiceProxyCarriesRequestsAndCallbacks() throws Exception {
        ICommService proxy = CommServiceStub.asInterface(remote(new CommServiceStub() {
            public void registerCallback(ICommServiceCallBack cb) { got.add("register"); got.add(cb); }
            public void unregisterCallback(ICommServiceCallBack cb) { got.add("unregister"); got.add(cb); }
            // Returning "error" checks that the return value also crosses back through the reply
            // parcel.
            public String handleRequest(ActLogData data) { got.add(of(data)); return "error"; }
        }));
        assertTrue(proxy instanceof CommServiceProxy);
        ActLogData[] sent = {
            new ActLogData(1, AdType.POPUP_END),
            new ActLogData(ActionType.ACT_LOG_POPUP_CLOSE, AdType.POPUP_END, "P1"),
            new ActLogData("K6", "F1", AdType.FLOATING_AD),
            new ActLogData(AdType.FLOATING_AD, ActionType.ACT_LOG_FB_CLICK),
            new ActLogData(ActionType.ACT_LOG_EXIT),
            new ActLogData("K5", "F2"),
        };
        for (ActLogData data : sent) {
            assertEquals("error", proxy.handleRequest(data));
            // Removing the first record pairs each request with what it produced, so a missing or
            // extra call shifts the list and fails the test.
            assertEquals(of(data), got.remove(0));
        }

        ICommServiceCallBack callback = new LibCallBack(null);
        proxy.registerCallback(callback);
        proxy.unregisterCallback(callback);
        // The stub is expected to receive the very object that was registered, so the callback
        // crosses as a binder reference rather than as a copy.
        assertEquals(List.of("register", callback, "unregister", callback), got);
    }

    @Test
    public void callbackProxyCarriesAdDataFloatingButtonDataAndEvents() throws Exception {
        ICommServiceCallBack proxy = CommServiceCallBackStub.asInterface(remote(new CommServiceCallBackStub() {
            public void onAdData(AdData adData) { got.add(adData); }
            public void onFloatingButtonData(FloatingButtonData data) { got.add(data); }
            public void onEvent(int event) { got.add(event); }
        }));
        assertTrue(proxy instanceof CommServiceCallBackProxy);

        AdData ad = ad("P1", 0xFFD32F2F);
        proxy.onAdData(ad);
        IconData icon = new IconData();
        icon.setNormalUrl("n");
        icon.setCloseUrl("c");
        icon.setBackgroundUrl("b");
        icon.setLeftHideUrl("l");
        icon.setRightHideUrl("r");
        icon.setNormalBitmap(bitmap(4, 0xFF1E88E5));
        icon.setLeftHideBitmap(bitmap(5, 0xFF43A047));
        icon.setRightHideBitmap(bitmap(6, 0xFFFDD835));
        FloatingButtonData floating = new FloatingButtonData("FA", "K2", icon,
                new AdData[] {ad("F1", 0xFF388E3C), ad("F2", 0xFFF57C00)});
        proxy.onFloatingButtonData(floating);
        proxy.onEvent(4);

        // One record for each of the three calls, in the order they were made.
        assertEquals(3, got.size());
        AdData back = (AdData) got.get(0);
        // The received AdData is a new instance, so it is compared through its toString and image
        // rendering.
        assertEquals(ad + of(ad.getImages()), back + of(back.getImages()));
        assertEquals(of(floating), of((FloatingButtonData) got.get(1)));
        assertEquals(4, got.get(2));
    }
}
