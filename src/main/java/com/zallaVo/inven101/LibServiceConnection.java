/*
 * Links a PFG_Lib to its bound service. On connect it stores the service interface in the library
 * and registers the library's callback with it. On disconnect it clears the stored interface, so
 * code using mService must handle null.
 */
package com.zallaVo.inven101;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

final class LibServiceConnection implements ServiceConnection {
    private PFG_Lib lib;

    LibServiceConnection(PFG_Lib lib) {
        this.lib = lib;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        this.lib.logDebug("onServiceConnected");
        this.lib.mService = CommServiceStub.asInterface(binder);
        try {
            this.lib.mService.registerCallback(this.lib.mCallBack);
        } catch (RemoteException e) {
            Log.e("test", "onServiceConnected error", e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.lib.mService = null;
    }
}
