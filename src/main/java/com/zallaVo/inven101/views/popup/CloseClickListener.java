/*
 * Close-button handler that hands every click to PopupActivity.closePopup, which logs the close,
 * unbinds and finishes.
 */
package com.zallaVo.inven101.views.popup;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private PopupActivity activity;

	CloseClickListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.closePopup();
	}

}
