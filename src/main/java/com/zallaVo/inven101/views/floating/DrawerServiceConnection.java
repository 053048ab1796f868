/*
 * Connects FloatingADDrawerService to CommService. On connect it stores the remote interface and
 * registers the service's DrawerCallback, so button data can come back. It then sends one
 * ActLogData request tagged AdType.FLOATING_AD.
 */
package com.zallaVo.inven101.views.floating;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.zallaVo.inven101.CommServiceStub;
import com.zallaVo.inven101.data.ActLogData;
import com.zallaVo.inven101.type.AdType;

final class DrawerServiceConnection implements ServiceConnection {

	private FloatingADDrawerService service;

	DrawerServiceConnection(FloatingADDrawerService service) {
		this.service = service;
	}

	@Override
	public final void onServiceConnected(ComponentName component,
			IBinder binder) {
		service.commInterface = CommServiceStub.asInterface(binder);
		try {
			// If registerCallback throws RemoteException, the empty outer catch swallows it and
			// the log request below is never sent.
			service.commInterface.registerCallback(service.callback);
			try {
				if (service.commInterface != null) {
					ActLogData actLogData = new ActLogData(
							41,
							AdType.FLOATING_AD);
					service.commInterface.handleRequest(actLogData);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} catch (RemoteException e) {
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName component) {
		// The system calls this when CommService's process goes away, and calls onServiceConnected
		// again if it comes back.
		service.commInterface = null;
	}
}
