/*
 * Checks AlertViewAndroid's dialogs under Robolectric. NativeSide shadows the static
 * onClickCallback, so button presses are recorded in a list and no native code runs. show asks for
 * a dialog, runs the main looper and checks its title and message. press clicks one button, runs
 * the looper again and checks that the dialog has closed.
 */
package com.cydarel.breaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cydarel.breaker", shadows = AlertViewAndroidTest.NativeSide.class)
public class AlertViewAndroidTest {
    /**
     * Started before each test because launchApp initialises the ad library, which reports to the
     * ad server.
     */
    @Rule public Host host = new Host();

    /** The game's native side: records each press it is told of. */
    @Implements(AlertViewAndroid.class)
    public static class NativeSide {
        /**
         * Static so the shadow's static method can reach it, and cleared at the start of the test
         * because nothing else resets it.
         */
        static final List<String> clicks = new ArrayList<>();

        @Implementation
        protected static void onClickCallback(int buttonIndex, int alertId) {
            // Each press is recorded as "buttonIndex/alertId", so one list comparison checks both
            // values.
            clicks.add(buttonIndex + "/" + alertId);
        }
    }

    private AlertDialog show(int buttons, int id) {
        ((AlertViewAndroid) AlertViewAndroid.createInstance()).showAlertView("Quit?", "Leave the game", buttons, "Yes", "No", id);
        // showAlertView may post its work to the main thread, and idling runs that work before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
        assertEquals("Leave the game", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertShowsItsTextAndButtonsAndReportsEachPress() {
        NativeSide.clicks.clear();
        host.launchApp();

        AlertDialog two = show(2, 7);
        // With two buttons the labels are swapped: the positive button carries the second label
        // and the negative button the first.
        assertEquals("No", two.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Yes", two.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(two, AlertDialog.BUTTON_POSITIVE);
        press(show(2, 8), AlertDialog.BUTTON_NEGATIVE);

        AlertDialog one = show(1, 9);
        assertEquals("Yes", one.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // With one button only the positive button is visible, and it carries the first label.
        assertEquals(View.GONE, one.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        press(one, AlertDialog.BUTTON_POSITIVE);

        // Dialog 7's positive button ("No") reports index 1. Dialog 8's negative button ("Yes")
        // and dialog 9's only button ("Yes") both report 0. So the index follows the order of the
        // labels passed in, not the button's role.
        assertEquals(List.of("1/7", "0/8", "0/9"), NativeSide.clicks);
    }
}
