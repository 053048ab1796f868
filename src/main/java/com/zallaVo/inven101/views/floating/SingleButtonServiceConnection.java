/*
 * Connects FloatingADSingleButtonService to CommService. It keeps the service's bound flag in step
 * with the connection and registers SingleButtonCallback, so button data can come back. After that
 * it sends one ActLogData request tagged AdType.FLOATING_AD_SINGLE_BTN.
 */
package com.zallaVo.inven101.views.floating;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.zallaVo.inven101.CommServiceStub;
import com.zallaVo.inven101.data.ActLogData;
import com.zallaVo.inven101.type.AdType;

final class SingleButtonServiceConnection implements ServiceConnection {

	private FloatingADSingleButtonService service;

	SingleButtonServiceConnection(FloatingADSingleButtonService service) {
		this.service = service;
	}

	@Override
	public final void onServiceConnected(ComponentName component,
			IBinder binder) {
		service.commInterface = CommServiceStub.asInterface(binder);
		// bound becomes true as soon as the binder arrives, even if registering the callback then
		// fails.
		service.bound = true;
		try {
			// A RemoteException here is swallowed by the empty outer catch, so the log request is
			// skipped.
			service.commInterface.registerCallback(service.callback);
			try {
				if (service.commInterface != null) {
					ActLogData actLog = new ActLogData(
							42,
							AdType.FLOATING_AD_SINGLE_BTN);
					service.commInterface.handleRequest(actLog);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} catch (RemoteException e) {
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName component) {
		// Both fields are reset together, so bound is never true while commInterface is null after
		// a disconnect.
		service.bound = false;
		service.commInterface = null;
	}

}
