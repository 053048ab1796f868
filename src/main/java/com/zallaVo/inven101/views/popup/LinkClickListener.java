/*
 * Click handler that opens PopupActivity's current linkUrl in whichever app handles ACTION_VIEW
 * for it.
 */
package com.zallaVo.inven101.views.popup;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class LinkClickListener implements View.OnClickListener {

	private PopupActivity activity;

	LinkClickListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.linkUrl));
		// FLAG_ACTIVITY_NEW_TASK is needed because activity.context is the application context,
		// not an Activity.
		linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.context.startActivity(linkIntent);
	}

}
