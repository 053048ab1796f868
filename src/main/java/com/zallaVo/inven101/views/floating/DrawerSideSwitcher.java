/*
 * Turns a selected Side into DrawerItemContainerView alignment: RIGHT calls alignRight and LEFT
 * calls alignLeft.
 */
package com.zallaVo.inven101.views.floating;

import com.zallaVo.inven101.views.floating.side.Side;

public final class DrawerSideSwitcher {

	private DrawerItemContainerView view;

	DrawerSideSwitcher(DrawerItemContainerView view) {
		this.view = view;
	}

	public final void onSideSelected(Side side) {
		switch (side) {
		case RIGHT:
			view.alignRight();
			break;
		case LEFT:
			view.alignLeft();
			break;
		}
	}

}
