/*
 * No-op Listener: onShow and onHide both return without doing anything.
 */
package com.zallaVo.inven101.views.floating;

final class NullDrawerListener implements Listener {

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

}
