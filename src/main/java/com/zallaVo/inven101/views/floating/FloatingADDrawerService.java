/*
 * Runs the floating drawer as an overlay window. onCreate builds a DrawerView, adds it to the
 * window manager anchored top-left, and binds to CommService. The first onStartCommand does setup:
 * a process check, screen width, hiding the view, storing the start position and enabling drag.
 * Later starts handle only SHOW and HIDE actions. The package-private fields are shared state that
 * DrawerTouchListener, DrawerStatusHandler and ServiceMessageCallback read and write, and SHOW is
 * ignored until refreshDrawerView sets ready. onDestroy unbinds, unregisters the callback and
 * removes the window.
 */
package com.zallaVo.inven101.views.floating;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zallaVo.inven101.CommService;
import com.zallaVo.inven101.ICommService;
import com.zallaVo.inven101.ICommServiceCallBack;
import com.zallaVo.inven101.data.FloatingButtonData;
import com.zallaVo.inven101.data.IconData;

public class FloatingADDrawerService extends Service {
    /**
     * DrawerStatusHandler sends this value with every impression log it builds.
     */
    protected String syncKey;

    private Context context;
    private SharedPreferences prefs;
    protected String packageName;

    WindowManager windowManager;
    WindowManager.LayoutParams windowParams;

    DrawerView drawerView;
    /**
     * The start position is in dp, and -999 marks a missing value, which makes moveToInitPosition
     * fall back to the stored preferences.
     */
    private int initX, initY;

    boolean dragged = false;

    int dragStartX, dragStartY;
    private int screenWidth;

    protected FloatingButtonData buttonData;
    protected IconData iconData;

    private boolean isBound = false;

    /**
     * Every drag release sets this to true. ServiceMessageCallback reads it to choose between
     * peekLeft and peekRight.
     */
    boolean snappedLeft = false;
    /**
     * While false, both the drag listener and the SHOW action do nothing.
     */
    boolean ready = false;

    // service connection
    private ServiceConnection connection = null;
    ICommService commInterface = null;
    ICommServiceCallBack callback = null;

    /**
     * ServiceMessageCallback sets this when the drawer peeks at the edge; DrawerTouchListener
     * clears it on the next move.
     */
    boolean atScreenEdge = false;

    // Set once a drag has ended and the drawer was snapped to the edge
    boolean anchored = false;

    /**
     * Compares each running process name exactly against packageName.
     */
    private boolean isProcessRunning(final String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
            if (packageName.equals(info.processName)) return true;
        }

        return false;
    }

    final void moveToInitPosition() {
        // Each coordinate missing from the intent (-999) is filled from the preferences saved by
        // an earlier start. If either one is still -999, the drawer is hidden instead of placed.
        if (initX == -999) initX = prefs.getInt("fbInitX", -999);
        if (initY == -999) initY = prefs.getInt("fbInitY", -999);

        if (initX == -999 || initY == -999) {
            hide();
            return;
        }

        // Stored values are in dp. Example: 20 dp at density 2.0 gives 40 px.
        windowParams.x = dpToPx(initX);
        windowParams.y = dpToPx(initY);
        windowManager.updateViewLayout(drawerView, windowParams);
    }

    /**
     * New data makes the drawer ready: SHOW and the touch listener work from now on.
     */
    final void refreshDrawerView() {
        ready = true;
    }

    final void show() {
        moveToInitPosition();
        drawerView.setVisibility(View.VISIBLE);
    }

    final void hide() {
        drawerView.closeItems();
        drawerView.setVisibility(View.GONE);
    }

    /**
     * The cast truncates. Example: 3 dp at density 1.5 gives 4.5, which becomes 4 px.
     */
    private int dpToPx (int dpValue) {
        float expectedPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        return (int) expectedPx;
    }

    /**
     * These listeners receive this during field initialisation, before onCreate. They only keep
     * the reference and read the service's fields later, when events arrive.
     */
    private View.OnTouchListener touchListener = new DrawerTouchListener(this);
    private Listener statusListener = new DrawerStatusHandler(this);

    /*
    숨김 관련 핸들러
     */
    Handler hideHandler = new Handler(new ServiceMessageCallback(this));

    /*
    Android Services
     */

    protected final boolean isAppInForeground(String packageName) {
        // Returns true only when a process with exactly this name has IMPORTANCE_FOREGROUND.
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

        // The callback and connection are created once. onDestroy releases the same objects: it
        // passes the connection to unbindService and the callback to unregisterCallback.
        if (callback == null) callback = new DrawerCallback(this);
        if (connection == null) connection = new DrawerServiceConnection(this);

        if (drawerView == null) {
            drawerView = new DrawerView(this);

            // These frame params size the drawer inside its window; the window itself is
            // WRAP_CONTENT, as built below.
            FrameLayout.LayoutParams mainParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            drawerView.setLayoutParams(mainParams);

            drawerView.setOnStatusChangeListener(statusListener);
        }

        // Main layout parameter
        windowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        // Position = top-left
        windowParams.gravity = Gravity.TOP + Gravity.START;

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // With TOP|START gravity, windowParams.x and y are offsets from the top-left corner.
        // FLAG_NOT_FOCUSABLE keeps key input going to the windows behind the overlay.
        windowManager.addView(drawerView, windowParams);
        // The view is attached but SHOW and drag stay off until refreshDrawerView runs.
        ready = false;

        try {
            Intent controlIntent = new Intent(context, CommService.class);
            controlIntent.setAction(ICommService.class.getName());
            controlIntent.putExtra("intentBindFrom", "bindUIService");

            // isBound records the result of bindService, so onDestroy unbinds only after a
            // successful bind. If bindService throws, isBound stays false.
            isBound = context.bindService(controlIntent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Teardown runs in order: unbind, unregister the callback while the interface is still
            // set, then remove the overlay. Setting drawerView to null makes
            // ServiceMessageCallback skip any message that arrives late.
            if (isBound) {
                context.unbindService(connection);
                isBound = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (commInterface != null) commInterface.unregisterCallback(callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (windowManager != null && drawerView != null) {
            windowManager.removeView(drawerView);
            drawerView = null;
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String logMessage = "onStartCommand : startID = " + startId + " / flags = " + flags + " intent = " + intent.toString();

        try {
            // startId 1 is the first start of this service instance and carries the setup extras.
            // Later starts are read only for their action.
            if (startId == 1) {
                packageName = getPackageName();
                if (this.packageName == null) stopSelf();
                if (!isProcessRunning(this.packageName)) stopSelf();

                // 휴대전화 해상도 가져오기
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);

                screenWidth = displayMetrics.widthPixels;

                // The drawer stays hidden until a SHOW action arrives after ready is set.
                hide();

                initX = intent.getIntExtra("initPositionX", -999);
                initY = intent.getIntExtra("initPositionY", -999);

                // The position is saved when either extra is present. Example: only initPositionX
                // = 30 saves fbInitX = 30 and fbInitY = -999, so moveToInitPosition later hides
                // the drawer.
                if (initX != -999 || initY != -999) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("fbInitX", initX);
                    editor.putInt("fbInitY", initY);

                    editor.apply();
                }

                // The floatingUIMovable extra defaults to false, which clears the touch listener
                // and leaves the drawer fixed in place.
                boolean floatingUIMovable = intent.getBooleanExtra("floatingUIMovable", false);

                if (floatingUIMovable) {
                    drawerView.setOnTouchListener(touchListener);
                } else {
                    drawerView.setOnTouchListener(null);
                }
            } else {
                int action;
                // The action strings map to 1 for show, 0 for hide and -1 for ignore. A null
                // action throws inside the try and is only printed.
                switch (intent.getAction()) {
                    case "PFG_Lib_Definitions.ACTION_FB_CONTROL_SHOW":
                        action = 1;
                        break;
                    case "PFG_Lib_Definitions.ACTION_FB_CONTROL_HIDE":
                        action = 0;
                        break;
                    default:
                        action = -1;
                        break;
                }

                switch (action) {
                    case 0:
                        hide();
                        break;
                    case 1:
                        // SHOW before ready is ignored. show() places the drawer first, so missing
                        // position data leaves it hidden.
                        if (ready) show();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the process is killed, START_REDELIVER_INTENT makes the system restart the service
        // with the last intent.
        return START_REDELIVER_INTENT;
    }
}
