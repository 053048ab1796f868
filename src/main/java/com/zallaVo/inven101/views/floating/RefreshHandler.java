/*
 * Timer callback for SingleButtonView. Each message advances currentIndex, refreshes the anchor
 * button and schedules the next message 10 seconds later.
 */
package com.zallaVo.inven101.views.floating;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler implements Handler.Callback {

	private SingleButtonView view;

	RefreshHandler(SingleButtonView view) {
		this.view = view;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		view.currentIndex++;
		if (view.currentIndex >= view.itemCount)
			view.showNextItem();
		view.setAnchorButton();
		// Pending what=1 messages are dropped before the new one is posted, so at most one tick
		// stays queued.
		view.handler.removeMessages(1);
		view.handler.sendEmptyMessageDelayed(1, 10000L);

		return false;
	}

}
