package com.zallaVo.inven101;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Shows the floating UI only while the app is in the foreground: an activity pausing hides it and
 * one resuming shows it again.
 */
final class PFGActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    private PFG_Lib lib;

    PFGActivityCallbacks(PFG_Lib lib) {
        this.lib = lib;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.lib.showFloatingADUI();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.lib.hideFloatingADUI();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
