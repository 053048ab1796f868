/*
 * Callback pair that is notified when a floating view is shown or hidden.
 */
package com.zallaVo.inven101.views.floating;

public interface Listener {

	void onShow();
	void onHide();

}
