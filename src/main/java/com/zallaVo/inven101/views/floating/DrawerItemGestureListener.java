/*
 * Lets a horizontal fling on the drawer's item container page through its items. It uses the same
 * thresholds as the campaign item gesture: right-to-left shows the next item and left-to-right
 * shows the previous one.
 */
package com.zallaVo.inven101.views.floating;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DrawerItemGestureListener implements GestureDetector.OnGestureListener {
    private DrawerItemContainerView containerView;

    DrawerItemGestureListener(DrawerItemContainerView containerView) {
        this.containerView = containerView;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps are not consumed here, so the item views inside the container still handle their
        // own clicks.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Example: from (400,50) to (260,90) at -900 px/s, the vertical travel is 40, dx is 140
        // and the speed is high enough, so showNextItem runs. A sideways move of 120 px or less
        // does nothing.
        if (Math.abs(e1.getY() - e2.getY()) > 250) return false;

        if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
            DrawerItemContainerView.showNextItem(containerView);
        } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
            DrawerItemContainerView.showPreviousItem(containerView);
        }

        return false;
    }
}
