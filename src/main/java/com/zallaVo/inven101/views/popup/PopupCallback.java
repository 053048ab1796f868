/*
 * Callback that PopupActivity registers with CommService. On ad data it shows the first image,
 * stores the target URL and ad code on the activity, and sends a log request built from the sync
 * key and ad code. Events and floating button data are ignored.
 */
package com.zallaVo.inven101.views.popup;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.zallaVo.inven101.CommServiceCallBackStub;
import com.zallaVo.inven101.data.ActLogData;
import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;

final class PopupCallback extends CommServiceCallBackStub {

	private PopupActivity activity;

	PopupCallback(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onEvent(int command) {
	}

	@Override
	public final void onAdData(AdData adData) {
		Bitmap[] images = adData.getImages();
		// Only the first image is shown; an empty array throws ArrayIndexOutOfBoundsException.
		activity.showImage(images[0]);

		activity.linkUrl = adData.getTargetUrl();
		// popupId is set before the log is built, so the log below carries this ad's code.
		activity.popupId = adData.getAdCode();

		Log.d(activity.className, "callback received.");

		try {
			if (activity.service != null) {
				// The log goes out only while the activity still holds a service.
				ActLogData actLog = new ActLogData(
						adData.getSyncKey(), activity.popupId);
				activity.service.handleRequest(actLog);
			} else {
				Log.d("TEST", "mService is null..");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFloatingButtonData(FloatingButtonData floatingButtonData) {
	}

}
