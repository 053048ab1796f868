/*
 * Lets the user drag the collapsed floating drawer by writing directly into the service's shared
 * window params and flags. Nothing happens until the service is ready. While the drawer is
 * expanded, each touch only restarts the 3 s hide timer. When a drag is released, x snaps back to
 * 0 and the service is marked snappedLeft and anchored, then the timer restarts;
 * ServiceMessageCallback later uses these flags to peek the drawer at the edge.
 */
package com.zallaVo.inven101.views.floating;

import android.view.MotionEvent;
import android.view.View;

final class DrawerTouchListener implements View.OnTouchListener {
    private FloatingADDrawerService service;
    /**
     * These are raw screen coordinates of the last ACTION_DOWN. Moves are measured against them,
     * not against view-local coordinates, because the view itself moves while dragging.
     */
    private float downRawX;
    private float downRawY;

    DrawerTouchListener(FloatingADDrawerService service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!this.service.ready) {
            // Do nothing
        } else if (this.service.drawerView.isExpanded()) {
            // ServiceMessageCallback handles message 1. Removing it before sending keeps only one
            // pending, so it fires 3000 ms after the last touch.
            this.service.hideHandler.removeMessages(1);
            this.service.hideHandler.sendEmptyMessageDelayed(1, 3000);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();

                    this.service.dragStartX = this.service.windowParams.x;
                    this.service.dragStartY = this.service.windowParams.y;

                    // While the drawer is peeking at the screen edge, the down is consumed without
                    // collapsing. The next move clears atScreenEdge and collapses the drawer.
                    if (this.service.atScreenEdge) return true;

                    this.service.drawerView.collapse();
                    this.service.dragged = false;
                    this.service.atScreenEdge = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Returning true after a drag consumes the up event, so a drag does not also
                    // count as a click on the drawer.
                    if (this.service.dragged) {
                        this.service.dragged = false;
                        // With TOP|START gravity, x = 0 is the left screen edge. Every drag
                        // therefore ends snapped left, wherever it was released.
                        this.service.windowParams.x = 0;
                        this.service.snappedLeft = true;
                        this.service.windowManager.updateViewLayout(service.drawerView, this.service.windowParams);
                        this.service.anchored = true;

                        this.service.hideHandler.removeMessages(1);
                        this.service.hideHandler.sendEmptyMessageDelayed(1, 3000);

                        return true;
                    } else {
                        this.service.hideHandler.removeMessages(1);
                        this.service.hideHandler.sendEmptyMessageDelayed(1, 3000);

                        break;
                    }
                case MotionEvent.ACTION_MOVE:
                    if (this.service.atScreenEdge) {
                        this.service.atScreenEdge = false;
                        this.service.drawerView.collapse();
                    }

                    // Example: down at raw (500,800) and now at (530,870) gives dy = 70, which is
                    // more than 50, so the window moves to dragStart + (30,70). Moves within 50 px
                    // on both axes leave the window in place and reset dragged, so small jitter
                    // still acts as a tap.
                    int xChange = (int) (event.getRawX() - downRawX);
                    int yChange = (int) (event.getRawY() - downRawY);

                    if (Math.abs(xChange) > 50 || Math.abs(yChange) > 50) {
                        this.service.windowParams.x = this.service.dragStartX + xChange;
                        this.service.windowParams.y = this.service.dragStartY + yChange;
                        this.service.windowManager.updateViewLayout(this.service.drawerView, this.service.windowParams);

                        this.service.dragged = true;

                        return true;
                    } else {
                        this.service.dragged = false;
                        break;
                    }
            }
        }

        return false;
    }
}
