/*
 * Callback that VPopupActivity registers with CommService. On ad data it passes the first image to
 * showBitmap and stores the target URL and ad code on the activity. Events and button data are
 * ignored.
 */
package com.zallaVo.inven101.views.popup;

import android.graphics.Bitmap;

import com.zallaVo.inven101.CommServiceCallBackStub;
import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;

final class VPopupCallback extends CommServiceCallBackStub {

	private VPopupActivity activity;

	VPopupCallback(VPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onEvent(int command) {
	}

	@Override
	public final void onAdData(AdData adData) {
		Bitmap[] images = adData.getImages();
		// An empty image array throws ArrayIndexOutOfBoundsException here, before linkUrl and
		// popupId are updated.
		activity.showBitmap(images[0]);

		activity.linkUrl = adData.getTargetUrl();
		activity.popupId = adData.getAdCode();
	}

	@Override
	public final void onFloatingButtonData(FloatingButtonData floatingButtonData) {
	}

}
