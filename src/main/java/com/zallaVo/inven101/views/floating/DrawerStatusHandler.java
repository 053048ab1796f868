/*
 * Reports the floating drawer's show and hide events to the bound comm interface as act logs. On
 * show it sends a click log and then an impression log carrying the service's syncKey and the
 * drawer's current ad code. On hide it sends only the impression log. Nothing is sent while
 * commInterface is null.
 */
package com.zallaVo.inven101.views.floating;

import android.os.RemoteException;

import com.zallaVo.inven101.data.ActLogData;
import com.zallaVo.inven101.type.ActionType;
import com.zallaVo.inven101.type.AdType;

final class DrawerStatusHandler implements Listener {
    private FloatingADDrawerService service;

    DrawerStatusHandler(FloatingADDrawerService service) {
        this.service = service;
    }

    @Override
    public final void onShow() {
        // Each request has its own try, so a RemoteException on the click log still lets the
        // impression log go out.
        try {
            if (this.service.commInterface != null) {
                ActLogData actLog = new ActLogData(AdType.FLOATING_AD, ActionType.ACT_LOG_FB_CLICK);
                this.service.commInterface.handleRequest(actLog);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // The ad code is read when the drawer is shown, so the impression names whichever ad the
        // drawer shows at that moment.
        try {
            if (this.service.commInterface != null) {
                ActLogData impressionLog = new ActLogData(this.service.syncKey, this.service.drawerView.getCurrentAdCode(), AdType.FLOATING_AD);
                this.service.commInterface.handleRequest(impressionLog);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onHide() {
        try {
            if (this.service.commInterface != null) {
                ActLogData impressionLog = new ActLogData(this.service.syncKey, this.service.drawerView.getCurrentAdCode(), AdType.FLOATING_AD);
                this.service.commInterface.handleRequest(impressionLog);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
