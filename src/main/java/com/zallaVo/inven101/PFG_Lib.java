/*
 * Client entry point an app uses to run the ad library: init stores the app code, registers
 * activity lifecycle callbacks and binds the background comm service; startFloatingADUI,
 * showFloatingADUI, hideFloatingADUI and stopFloatingBtnUIService drive a floating button service
 * chosen by model; terminate stops that UI and sends the exit action log. Flags carry state
 * between calls: isFBStarted gates show and hide, onFloatingButtonShowing stops repeated hides,
 * and mFloatingADUIModel picks which service later commands address. init should run first, since
 * binding and the floating service both carry appCode.
 */
package com.zallaVo.inven101;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zallaVo.inven101.data.ActLogData;
import com.zallaVo.inven101.type.ActionType;
import com.zallaVo.inven101.views.floating.FloatingADDrawerService;
import com.zallaVo.inven101.views.floating.FloatingADSingleButtonService;
import com.zallaVo.inven101.views.popup.PopupActivity;

/**
 * Class for implementing library.
 */
public class PFG_Lib {

    /**
     * Model values for startFloatingADUI; any value other than FLOATING_AD_DRAWER_MODEL selects
     * the single-button service.
     */
    public static final int FLOATING_AD_SINGLE_BUTTON_MODEL = 1;

    public static final int FLOATING_AD_DRAWER_MODEL = 2;

    /**
     * A response code broadcast by MessageHandler, not a model value; it sits alongside ON_LOAD
     * and ON_FAILED as codes 1 to 3.
     */
    public static final int FLOATING_AD_DATA_DOWNLOAD_FAILED = 3;

    private final String LOG_TAG = "[PFG_Library]";

    public static final int
            ON_LOAD = 1,
            ON_FAILED = 2;

    /**
     * The Android context passed to the constructor of {@link PFG_Lib}.
     */
    Context mContext;

    /**
     * The callback interface for notifying events such as successful pop-up or ad
     * close.
     */
    PFG_Listener mPFG_Listener;

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;

    private String appCode;

    private boolean onPopupShowing = false;

    private boolean isDebuggable = false;

    private boolean isMovable = false;

    /**
     * True from startFloatingADUI until stopFloatingBtnUIService. Show and hide send nothing while
     * it is false.
     */
    boolean isFBStarted = false;

    /**
     * True after start or show and false after hide or stop; hide sends nothing while it is false,
     * so repeated hides send one command.
     */
    private boolean onFloatingButtonShowing = false;

    /**
     * Set only by startFloatingADUI; 0 before that, which the switch statements treat like the
     * single-button model.
     */
    private int mFloatingADUIModel = 0;

    private int mFloatingAD_X = 0;

    private int mFloatingAD_Y = 0;

    /**
     * Null at construction; terminate and unbindCommService check for null before calling it, and
     * terminate logs instead of sending when it is null.
     */
    ICommService mService = null;

    ICommServiceCallBack mCallBack = new LibCallBack(this);

    /**
     * The helper object for IPC with background communication service.
     */
    ServiceConnection mConnection = new LibServiceConnection(this);

    /**
     * Instantiates a new 'PFG_Lib' object with provided context.
     * @param c Android context (See {@link #mContext}).
     */
    public PFG_Lib( Context c ) {
        mContext = c;
    }

    private void bindCommService() {
        // The app code extra is whatever init stored, so binding before init sends a null code;
        // BIND_AUTO_CREATE creates the service if it isn't running.
        Intent i = new Intent( mContext, CommService.class );
        i.putExtra( "intentAppCode", appCode );
        i.putExtra( "intentBindFrom", "bindMain" );
        i.setAction( ICommService.class.getName() );
        mContext.bindService( i, mConnection, Context.BIND_AUTO_CREATE );
    }

    final void logDebug( String msg ) {
        if (isDebuggable) {
            Log.d( LOG_TAG, msg );
        }
    }

    private boolean checkSimCountry() {
        boolean isKor = false;
        TelephonyManager tMgr = (TelephonyManager) mContext.getSystemService( Context.TELEPHONY_SERVICE );
        String sims = tMgr.getSimCountryIso();
        if ( sims.toLowerCase().equals( "kr" ) ) {
            isKor = true;
        }
        return true;
    }

    // Unbinds from the comm service and unregisters the callback.
    static void unbindCommService( PFG_Lib lib ) {
        // Each step has its own try so a failed unbind, for example when not bound, still lets the
        // callback be unregistered.
        try {
            lib.mContext.unbindService( lib.mConnection );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        try {
            if ( lib.mService != null ) {
                lib.mService.unregisterCallback( lib.mCallBack );
            }
        }
        catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the activity lifecycle callbacks that init registered.
     */
    final void releaseResources() {
        if ( mActivityLifecycleCallbacks != null ) {
            ( (Application) mContext.getApplicationContext() ).unregisterActivityLifecycleCallbacks( mActivityLifecycleCallbacks );
        }
    }

    /**
     * Called once the exit log has been sent: the activity callbacks and the binding are released.
     */
    final void finishExit() {
        releaseResources();
        unbindCommService( this );
    }

    public void hideFloatingADUI() {
        checkSimCountry();
        logDebug( "hideFloatingADUI, FB is status " + isFBStarted + " / onFloatingButtonShowing = " + onFloatingButtonShowing );
        // Both flags must be true; after a hide, a show is needed before the next hide sends
        // anything.
        if ( isFBStarted && onFloatingButtonShowing ) {
            Intent intent;
            switch (mFloatingADUIModel) {

                case FLOATING_AD_DRAWER_MODEL:
                    intent = new Intent( mContext, FloatingADDrawerService.class );
                    break;
                default:
                    intent = new Intent( mContext, FloatingADSingleButtonService.class );
                    break;
            }
            intent.setAction( "PFG_Lib_Definitions.ACTION_FB_CONTROL_HIDE" );
            mContext.startService( intent );
            onFloatingButtonShowing = false;
        }
    }

    public void init( String code, Activity activity ) {
        appCode = code;
        // The code is also saved in private preferences under "appCode"; apply writes to disk
        // asynchronously.
        SharedPreferences.Editor editor = mContext.getSharedPreferences( "PFG_SharedPreference", Context.MODE_PRIVATE ).edit();
        editor.putString( "appCode", appCode );
        editor.apply();
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
            // Releasing first means calling init again replaces the earlier lifecycle callbacks
            // instead of registering a second set.
            releaseResources();
            mActivityLifecycleCallbacks = new PFGActivityCallbacks( this );
            // Lifecycle callbacks exist only from API 14, so older devices skip this step but
            // still bind.
            activity.getApplication().registerActivityLifecycleCallbacks( mActivityLifecycleCallbacks );
        }

        bindCommService();
    }

    public void setFBInitPosition( int x, int y ) {
        mFloatingAD_X = x;
        mFloatingAD_Y = y;
    }

    public void setMovable() {
        isMovable = true;
    }

    public void setPopupListener( PFG_Listener listener ) {
        mPFG_Listener = listener;
    }

    public void showFloatingADUI() {

        checkSimCountry();

        // Unlike hide, this does not check onFloatingButtonShowing, so each call sends a show
        // command while the UI is started.
        if ( isFBStarted ) {
            Intent intent;
            switch (mFloatingADUIModel) {

                case FLOATING_AD_DRAWER_MODEL:
                    intent = new Intent( mContext, FloatingADDrawerService.class );
                    break;
                default:
                    intent = new Intent( mContext, FloatingADSingleButtonService.class );
                    break;
            }
            intent.setAction( "PFG_Lib_Definitions.ACTION_FB_CONTROL_SHOW" );
            mContext.startService( intent );
            onFloatingButtonShowing = true;
        }
    }

    /**
     * Starts the popup activity.
     */
    public void showPopup() {
        Intent intent = new Intent( mContext, PopupActivity.class );
        // FLAG_ONE_SHOT lets the pending intent be sent once; it is sent at once, and a cancelled
        // intent is only printed.
        PendingIntent pi = PendingIntent.getActivity( mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT );
        try {
            pi.send();
        }
        catch ( PendingIntent.CanceledException e ) {
            e.printStackTrace();
        }
    }

    public void startFloatingADUI( int currentModel ) {

        boolean isServiceRunning = false;
        ActivityManager manager = ( ActivityManager ) mContext.getSystemService( Context.ACTIVITY_SERVICE );
        // Scans all running services for CommService in this app's package; binding happens only
        // when none is found, so an already running service is not bound again here.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices( Integer.MAX_VALUE )) {
            if ( CommService.class.getName().equals( service.service.getClassName() ) ) {
                if ( mContext.getPackageName().equals( service.service.getPackageName() ) ) {
                    isServiceRunning = true;
                    break;
                }
            }
        }
        if ( isServiceRunning ) {
            logDebug( "commService is already running." );
        }
        else {
            logDebug( "commService is not running" );
            bindCommService();
        }

        checkSimCountry();

        // Stored so later show, hide and stop calls address the same service this call starts.
        mFloatingADUIModel = currentModel;

        Intent intent;
        switch ( currentModel ) {
            case FLOATING_AD_DRAWER_MODEL:
                intent = new Intent( mContext, FloatingADDrawerService.class );
                break;
            default:
                intent = new Intent( mContext, FloatingADSingleButtonService.class );
                break;
        }

        // Start reuses the show action, adding position, movability and app code extras that show
        // and hide do not send.
        intent.setAction( "PFG_Lib_Definitions.ACTION_FB_CONTROL_SHOW" );
        intent.putExtra( "initPositionX", mFloatingAD_X );
        intent.putExtra( "initPositionY", mFloatingAD_Y );
        intent.putExtra( "floatingUIMovable", isMovable );
        intent.putExtra( "intentAppCode", appCode );
        mContext.startService( intent );

        isFBStarted = true;
        onFloatingButtonShowing = true;
    }

    public void stopFloatingBtnUIService() {

        logDebug( "stopFloatingBtnUIService, FB is status " + isFBStarted );

        checkSimCountry();

        // The service is stopped only if started, but both flags are reset either way, so calling
        // stop twice sends one stop.
        if ( isFBStarted ) {

            Intent intent;
            switch (mFloatingADUIModel) {

                case FLOATING_AD_DRAWER_MODEL:
                    intent = new Intent( mContext, FloatingADDrawerService.class );
                    break;
                default:
                    intent = new Intent( mContext, FloatingADSingleButtonService.class );
                    break;
            }
            mContext.stopService( intent );
        }

        isFBStarted = false;
        onFloatingButtonShowing = false;
    }

    public void terminate() {
        logDebug( "terminate() has been called." );
        // The floating UI is stopped before the exit log is sent; this method does not unbind,
        // which finishExit does.
        stopFloatingBtnUIService();
        try {
            if ( mService != null ) {
                // ServiceResponseTask treats an actionLog reply equal to this exit code specially,
                // calling sendFloatingAdLoadedMessage.
                ActLogData data = new ActLogData( ActionType.ACT_LOG_EXIT );
                mService.handleRequest( data );
            }
            else {
                logDebug( "comm service is not connected." );
            }
        }
        catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }
}
