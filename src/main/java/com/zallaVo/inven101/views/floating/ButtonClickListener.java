/*
 * Forwards every click on the view it is attached to into SingleButtonView.openCurrentLink,
 * whatever view was clicked.
 */
package com.zallaVo.inven101.views.floating;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

	private SingleButtonView view;

	ButtonClickListener(SingleButtonView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.openCurrentLink();
	}

}
