/*
 * Tests VPopupActivity, which plays the served ad's video in a YouTubePlayerView. A tap on the
 * player view opens the ad link, then the activity closes with a close log. A player
 * initialization failure gives either a toast or an error dialog whose result starts
 * initialization again. The @Before step launches the app, builds the activity and waits until
 * popupId is filled from the served ad.
 */
package com.zallaVo.inven101.views.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.cydarel.breaker.Host;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.zallaVo.inven101.type.ActionType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VPopupActivityTest {
    @Rule public Host host = new Host();
    private VPopupActivity popup;
    private YouTubePlayerView playerView;

    @Before
    public void open() throws Exception {
        host.launchApp();
        popup = Robolectric.buildActivity(VPopupActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
        playerView = (YouTubePlayerView) layout.getChildAt(0);
        Host.idleUntil("the served ad", () -> !popup.popupId.isEmpty());
    }

    private Object player(String field) {
        // Reads, by reflection, a private field of the player object kept inside the player view,
        // to see the style and video id the activity set.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(playerView, "player"), field);
    }

    @Test
    public void playsChromelessAndALinkTapOpensTheServedLinkAndClosesWithTheCloseLog() throws Exception {
        assertEquals(YouTubePlayer.PlayerStyle.CHROMELESS, player("style"));
        assertEquals("FaxGWhzjRaA", player("videoId"));
        ViewGroup row = (ViewGroup) ((ViewGroup) playerView.getParent()).getChildAt(1);
        // The row below the player is exactly as tall as its first child.
        assertEquals(row.getChildAt(0).getHeight(), row.getHeight());

        playerView.performClick();
        JSONObject served = host.server.received("/adseh").get(0).answerJson().getJSONObject("data");
        String code = served.getString("adcode");
        Intent link = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Only the start of the link is fixed: turl, then the ad code, then further parameters
        // after the &.
        assertTrue(link.getDataString(), link.getDataString().startsWith(served.getString("turl") + "?Q=" + code + "&"));
        Host.idleUntil("the close log", () -> host.server.received("/aclogin").stream()
                .anyMatch(e -> ActionType.ACT_LOG_POPUP_CLOSE.getValue().equals(e.request.optString("logtype")) && code.equals(e.request.optString("adcode"))));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void initFailureShowsAToastOrTheErrorDialogWhoseReturnInitializesAgain() {
        popup.onInitializationFailure(playerView, YouTubeInitializationResult.INTERNAL_ERROR);
        // The two failure results take different branches: INTERNAL_ERROR shows a toast only,
        // while SERVICE_MISSING below adds no toast but shows an error dialog.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Clearing the player's videoId first makes a new initialization visible, since the id
        // comes back only if the activity initializes again.
        ReflectionHelpers.setField(ReflectionHelpers.getField(playerView, "player"), "videoId", null);
        popup.onInitializationFailure(playerView, YouTubeInitializationResult.SERVICE_MISSING);
        assertEquals(1, ShadowToast.shownToastCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult fix = shadowOf(popup).getNextStartedActivityForResult();
        // The dialog's positive button starts an activity for result with request code 1; the id
        // stays null until that result comes back OK.
        assertEquals(1, fix.requestCode);
        assertNull(player("videoId"));
        shadowOf(popup).receiveResult(fix.intent, Activity.RESULT_OK, null);
        assertEquals("FaxGWhzjRaA", player("videoId"));
    }
}
