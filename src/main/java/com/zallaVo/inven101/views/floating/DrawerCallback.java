/*
 * Receives CommService callbacks for FloatingADDrawerService and writes their results straight
 * into that service's fields. Floating button data is stored along with its sync key and icon
 * data, handed to the drawer view, and then the drawer is redrawn and moved to its initial
 * position. Last, the drawer is shown or hidden depending on whether packageName is in the
 * foreground. Ad data is ignored.
 */
package com.zallaVo.inven101.views.floating;

import com.zallaVo.inven101.CommServiceCallBackStub;
import com.zallaVo.inven101.PFG_Lib;
import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;

final class DrawerCallback extends CommServiceCallBackStub {

	private FloatingADDrawerService service;

	DrawerCallback(FloatingADDrawerService service) {
		this.service = service;
	}

	/**
	 * ON_FAILED hides the drawer and FLOATING_AD_DATA_DOWNLOAD_FAILED stops the service; any other
	 * value does nothing.
	 */
	@Override
	public final void onEvent(int type) {
		if (type == PFG_Lib.ON_FAILED) {
			service.hide();
		}
		if (type == PFG_Lib.FLOATING_AD_DATA_DOWNLOAD_FAILED)
			service.stopSelf();
	}

	@Override
	public final void onAdData(AdData data) {
	}

	@Override
	public final void onFloatingButtonData(
			FloatingButtonData floatingButtonData) {
		service.syncKey = floatingButtonData.getSyncKey();
		service.buttonData = floatingButtonData;
		service.iconData = floatingButtonData.getIconData();
		service.drawerView.setFloatingButtonData(floatingButtonData);
		service.refreshDrawerView();
		service.moveToInitPosition();
		// stopSelf only asks the system to stop the service and does not leave this method, so the
		// foreground check below still runs.
		if (service.packageName == null) {
			service.stopSelf();
		}
		if (service.isAppInForeground(service.packageName))
			service.show();
		else
			service.hide();
	}

}
