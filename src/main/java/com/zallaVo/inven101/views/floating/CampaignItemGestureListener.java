/*
 * Turns gestures on a campaign item into actions. A single tap opens the item through its view,
 * and a mostly horizontal fling picks a side through the item view's side switcher. All other
 * callbacks do nothing.
 */
package com.zallaVo.inven101.views.floating;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zallaVo.inven101.views.floating.side.Side;

final class CampaignItemGestureListener implements GestureDetector.OnGestureListener {
    private CampaignItemView itemView;

    CampaignItemGestureListener(CampaignItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown lets the GestureDetector go on to report the tap or fling for
        // this gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        itemView.openItem();
        return true;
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
        // A fling with more than 250 px of vertical travel is ignored. Example: from (300,100) to
        // (150,120), dx is 150, which is more than 120, so a speed of more than 200 px/s selects
        // LEFT. A rightward fling of the same size selects RIGHT.
        if (Math.abs(e1.getY() - e2.getY()) > 250) return false;

        if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
            itemView.sideSwitcher.onSideSelected(Side.LEFT);
        } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
            itemView.sideSwitcher.onSideSelected(Side.RIGHT);
        }

        return false;
    }
}
