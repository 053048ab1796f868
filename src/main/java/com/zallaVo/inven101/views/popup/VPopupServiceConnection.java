/*
 * Connects VPopupActivity to CommService. It stores the remote interface on the activity,
 * registers VPopupCallback and marks the activity connected. It then sends an ActLogData request
 * tagged AdType.POPUP_END. On disconnect it clears the interface.
 */
package com.zallaVo.inven101.views.popup;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zallaVo.inven101.CommServiceStub;
import com.zallaVo.inven101.data.ActLogData;
import com.zallaVo.inven101.type.AdType;

final class VPopupServiceConnection implements ServiceConnection {

	private VPopupActivity activity;

	VPopupServiceConnection(VPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName component, IBinder binder) {
		activity.service = CommServiceStub.asInterface(binder);
		try {
			Log.d("test", "onServiceConnected.. !");
			activity.service.registerCallback(activity.callback);
			try {
				if (activity.service != null) {
					// connected becomes true only after registerCallback succeeds; it is never
					// reset on disconnect.
					activity.connected = true;
					ActLogData actLog = new ActLogData(
							1,
							AdType.POPUP_END);
					activity.service.handleRequest(actLog);
				} else {
					Log.d("TEST", "mService is null..");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		} catch (RemoteException e) {
			// A failed registration is logged, leaving connected false and skipping the log
			// request.
			Log.e("test", "onServiceConnected error", e);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName component) {
		// Cleared so that closePopup skips its remote call and unbinding, and leaves the unbind to
		// onDestroy.
		activity.service = null;
	}

}
