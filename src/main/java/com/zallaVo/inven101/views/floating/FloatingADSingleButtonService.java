/*
 * Shows a single floating ad button as an overlay window, following the same pattern as the drawer
 * service. onCreate builds a SingleButtonView, adds it top-left, and binds to CommService with a
 * SingleButtonCallback. The first start stores the position, and later SHOW and HIDE intents
 * toggle visibility. The shown flag, set by updateButtonLabel, gates both SHOW and the impression
 * log in showButton.
 */
package com.zallaVo.inven101.views.floating;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zallaVo.inven101.CommService;
import com.zallaVo.inven101.ICommService;
import com.zallaVo.inven101.ICommServiceCallBack;
import com.zallaVo.inven101.data.ActLogData;
import com.zallaVo.inven101.data.FloatingButtonData;
import com.zallaVo.inven101.data.IconData;
import com.zallaVo.inven101.type.AdType;

public class FloatingADSingleButtonService extends Service {
    /**
     * Sent with each impression log.
     */
    protected String syncKey;
    protected String packageName;

    WindowManager windowManager;
    WindowManager.LayoutParams windowParams;

    SingleButtonView buttonView;
    private Context context;
    SharedPreferences prefs;

    // Data Objects
    protected FloatingButtonData buttonData;
    protected IconData iconData;

    ICommService commInterface = null;
    ICommServiceCallBack callback = null;
    private ServiceConnection connection = null;

    /**
     * Stays false until updateButtonLabel runs. Until then SHOW is ignored and showButton logs
     * nothing.
     */
    boolean shown = false;
    /**
     * The start position is in dp, and -999 means unset.
     */
    int initX, initY;
    boolean bound = false;

    /**
     * The button's status events go to a NullDrawerListener.
     */
    private Listener statusListener = new NullDrawerListener();

    private int dpToPx(int dpValue) {
        float expectedPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());

        return (int) expectedPx;
    }

    /**
     * The view becomes visible for any caller. The impression log for the current ad code goes out
     * only once shown is set and the interface is bound.
     */
    final void showButton() {
        buttonView.setVisibility(View.VISIBLE);

        if (shown) {
            try {
                if (commInterface != null) {
                    ActLogData impressionLog = new ActLogData(syncKey,
                            buttonView.getCurrentAdCode(), AdType.FLOATING_AD_SINGLE_BTN);
                    commInterface.handleRequest(impressionLog);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * New data: from now on the label and image move on to the next ad every 10 s, and SHOW shows
     * the button with its impression log.
     */
    final void updateButtonLabel() {
        // Removing message 1 before sending keeps a single refresh pending for the view's
        // RefreshHandler.
        buttonView.handler.removeMessages(1);
        buttonView.handler.sendEmptyMessageDelayed(1, 10000L);
        shown = true;
    }

    final void hideButton() {
        buttonView.setVisibility(View.GONE);
    }

    final void moveToInitPosition() {
        // Missing coordinates fall back to the stored preferences. If either is still -999, the
        // button is hidden.
        if (initX == -999) initX = prefs.getInt("fbInitX", -999);
        if (initY == -999) initY = prefs.getInt("fbInitY", -999);

        if (initX == -999 || initY == -999) {
            hideButton();
            return;
        }

        // Example: initX = 16 at density 3.0 gives x = 48 px.
        windowParams.x = dpToPx(initX);
        windowParams.y = dpToPx(initY);
        windowManager.updateViewLayout(buttonView, windowParams);
    }

    /*
    Android services
     */

    protected final boolean isAppInForeground(String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
            if (packageName.equals(info.processName) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        prefs = context.getSharedPreferences("PFG_SharedPreference", Context.MODE_PRIVATE);

        if (buttonView == null) {
            buttonView = new SingleButtonView(this);

            FrameLayout.LayoutParams mainParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            buttonView.setLayoutParams(mainParams);
            buttonView.setOnStatusChangeListener(statusListener);
        }

        windowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        windowParams.gravity = Gravity.TOP + Gravity.START;

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // With TOP|START gravity, the x and y params are offsets from the top-left corner of the
        // screen.
        windowManager.addView(buttonView, windowParams);

        if (callback == null) {
            callback = new SingleButtonCallback(this);
        }

        if (connection == null) {
            connection = new SingleButtonServiceConnection(this);
        }

        try {
            Intent controlIntent = new Intent(context, CommService.class);
            controlIntent.setAction(ICommService.class.getName());
            controlIntent.putExtra("intentBindFrom", "bindUIService");

            // bound records whether binding succeeded, so onDestroy unbinds only in that case.
            bound = context.bindService(controlIntent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // The unbind and unregister steps are each caught separately, so a failure in one
            // still lets the overlay be removed.
            if (bound) {
                context.unbindService(connection);
                bound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (commInterface != null) commInterface.unregisterCallback(callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // If the view or window manager is missing there is nothing to remove; otherwise the view
        // is removed and the field set to null.
        if (windowManager == null || buttonView == null) return;

        windowManager.removeView(buttonView);
        buttonView = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (startId == 1) {
                packageName = getPackageName();
                if (packageName == null) stopSelf();

                // Scans the running processes for an exact name match with this package.
                boolean running = false;
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
                    if (packageName.equals(info.processName)) {
                        running = true;
                        break;
                    }
                }
                if (!running) stopSelf();

                // Hidden until a SHOW action arrives once shown is set.
                hideButton();

                initX = intent.getIntExtra("initPositionX", -999);
                initY = intent.getIntExtra("initPositionY", -999);

                // The method returns early only when both extras are missing. Example: only
                // initPositionY = 40 saves fbInitX = -999 and fbInitY = 40, so moveToInitPosition
                // later hides the button.
                if (initX == -999 && initY == -999) return START_REDELIVER_INTENT;

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("fbInitX", initX);
                editor.putInt("fbInitY", initY);
                editor.apply();
            } else {
                // A null action throws inside the try and is only printed.
                switch (intent.getAction()) {
                    case "PFG_Lib_Definitions.ACTION_FB_CONTROL_SHOW":
                        // SHOW is ignored until updateButtonLabel has set shown.
                        if (shown) showButton();
                        break;
                    case "PFG_Lib_Definitions.ACTION_FB_CONTROL_HIDE":
                        hideButton();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return START_REDELIVER_INTENT;
    }
}
