/*
 * Receives CommService callbacks for FloatingADSingleButtonService and writes their results into
 * that service's fields. Floating button data is stored with its sync key and icon data and handed
 * to the button view. The label is then updated and the button is moved to its initial position.
 * Ad data is ignored.
 */
package com.zallaVo.inven101.views.floating;

import com.zallaVo.inven101.CommServiceCallBackStub;
import com.zallaVo.inven101.PFG_Lib;
import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;

final class SingleButtonCallback extends CommServiceCallBackStub {

	private FloatingADSingleButtonService service;

	SingleButtonCallback(FloatingADSingleButtonService service) {
		this.service = service;
	}

	/**
	 * ON_FAILED hides the button and FLOATING_AD_DATA_DOWNLOAD_FAILED stops the service; other
	 * values are ignored.
	 */
	@Override
	public final void onEvent(int command) {
		if (command == PFG_Lib.ON_FAILED) {
			service.hideButton();
		}
		if (command == PFG_Lib.FLOATING_AD_DATA_DOWNLOAD_FAILED) {
			service.stopSelf();
		}
	}

	@Override
	public final void onAdData(AdData adData) {
	}

	@Override
	public final void onFloatingButtonData(FloatingButtonData floatingButtonData) {
		service.syncKey = floatingButtonData.getSyncKey();
		service.buttonData = floatingButtonData;
		service.iconData = floatingButtonData.getIconData();
		service.buttonView.setFloatingButtonData(floatingButtonData);
		service.updateButtonLabel();
		service.moveToInitPosition();
		// Visibility is decided last, after the data, label and position are set, from whether
		// packageName is the foreground app.
		if (service.isAppInForeground(service.packageName))
			service.showButton();
		else
			service.hideButton();
	}

}
