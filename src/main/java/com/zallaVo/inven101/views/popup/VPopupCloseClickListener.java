/*
 * Close-button handler that hands every click to VPopupActivity.closePopup, which logs the close,
 * unbinds and finishes.
 */
package com.zallaVo.inven101.views.popup;

import android.view.View;

final class VPopupCloseClickListener implements View.OnClickListener {

	private VPopupActivity activity;

	VPopupCloseClickListener(VPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.closePopup();
	}

}
