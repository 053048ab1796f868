package com.zallaVo.inven101.views.floating;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the drawer's campaign items and shows one at a time; flings over it page through them.
 */
public class DrawerItemContainerView extends LinearLayout {
    /**
     * Index of the item shown.
     */
    int currentIndex = 0;

    private GestureDetector gestureDetector;

    public DrawerItemContainerView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new DrawerItemGestureListener(this));
        setGravity(Gravity.LEFT);
    }

    final void addItem(CampaignItemView item) {
        item.sideSwitcher = new DrawerSideSwitcher(this);
        item.setVisibility(getChildCount() == currentIndex ? View.VISIBLE : View.GONE);
        addView(item);
    }

    private static void showItem(DrawerItemContainerView view, int index) {
        int count = view.getChildCount();
        view.getChildAt(view.currentIndex).setVisibility(View.GONE);
        view.currentIndex = (index + count) % count;
        view.getChildAt(view.currentIndex).setVisibility(View.VISIBLE);
    }

    static void showNextItem(DrawerItemContainerView view) {
        showItem(view, view.currentIndex + 1);
    }

    static void showPreviousItem(DrawerItemContainerView view) {
        showItem(view, view.currentIndex - 1);
    }

    final void alignLeft() {
        setGravity(Gravity.LEFT);
    }

    final void alignRight() {
        setGravity(Gravity.RIGHT);
    }

    /**
     * Every touch over the items also reaches the paging gestures; the items still get it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }
}
