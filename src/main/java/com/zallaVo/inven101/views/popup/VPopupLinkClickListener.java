/*
 * Click handler for the video popup that opens linkUrl with ACTION_VIEW and then closes the popup.
 */
package com.zallaVo.inven101.views.popup;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class VPopupLinkClickListener implements View.OnClickListener {

	private VPopupActivity activity;

	VPopupLinkClickListener(VPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.linkUrl));
		// NEW_TASK is needed because activity.context is the application context.
		linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.context.startActivity(linkIntent);

		// Closing right after the launch sends the close log and finishes the popup behind the
		// opened link.
		activity.closePopup();
	}

}
