/*
 * Connects PopupActivity to CommService. On connect it stores the remote interface on the activity
 * and registers PopupCallback. It then sends an ActLogData request tagged AdType.POPUP_END, which
 * is expected to lead to the ad data arriving. On disconnect it clears the interface.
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

final class PopupServiceConnection implements ServiceConnection {

	private PopupActivity activity;

	PopupServiceConnection(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName component, IBinder binder) {
		activity.service = CommServiceStub.asInterface(binder);
		try {
			Log.d("test", "onServiceConnected.. !");
			// The log request below is sent only after registration succeeds, so the callback is
			// in place before any ad data can come back.
			activity.service.registerCallback(activity.callback);
			try {
				if (activity.service != null) {
					ActLogData actLog = new ActLogData(1,
							AdType.POPUP_END);
					activity.service.handleRequest(actLog);
				} else {
					Log.d("TEST", "mService is null..");
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		} catch (RemoteException e) {
			// A failed registration is logged, and the log request is skipped.
			Log.e("test", "onServiceConnected error", e);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName component) {
		// Cleared so that closePopup and PopupCallback skip their remote calls.
		activity.service = null;
	}

}
