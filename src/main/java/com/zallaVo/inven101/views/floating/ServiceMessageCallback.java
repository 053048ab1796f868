/*
 * Handles the drawer service's delayed message 1. After destroy it does nothing. An expanded
 * drawer is reset, and an anchored drawer whose left edge sits at screen x 0 peeks toward its
 * snapped side and is marked atScreenEdge. Any other drawer is collapsed.
 */
package com.zallaVo.inven101.views.floating;

import android.os.Handler;
import android.os.Message;

final class ServiceMessageCallback implements Handler.Callback {
    private FloatingADDrawerService service;

    ServiceMessageCallback(FloatingADDrawerService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (service.drawerView == null) {
        } else if (service.drawerView.isExpanded()) {
            DrawerView.reset();
        } else if (service.anchored) {
            int[] coords = new int[2];
            service.drawerView.getLocationOnScreen(coords);

            // Peek animation -> 버튼만 살짝 보이게
            if (coords[0] == 0) {
                service.atScreenEdge = true;
                if (service.snappedLeft) service.drawerView.peekLeft();
                else service.drawerView.peekRight();
            }
        } else {
            service.drawerView.collapse();
        }

        // Returning false lets the Handler's own handleMessage run, and that method is empty for
        // this plain Handler.
        return false;
    }
}
