/*
 * Toggles the drawer's item container when the anchor button is clicked. The expanded flag is kept
 * in step with the container's visibility, and the status listener's onShow runs each time the
 * container opens. Before toggling, an expanded drawer is collapsed, or otherwise
 * DrawerView.reset() is called. The branches chosen by screen x and SDK level all perform the same
 * toggle.
 */
package com.zallaVo.inven101.views.floating;

import android.os.Build;
import android.view.View;

final class DrawerViewClickListener implements View.OnClickListener{
    private DrawerView drawerView;

    DrawerViewClickListener(DrawerView drawerView) {
        this.drawerView = drawerView;
    }

    @Override
    public void onClick(View v) {
        int[] coords = new int[2];

        if (this.drawerView.expanded) {
            this.drawerView.collapse();
        } else {
            DrawerView.reset();
        }

        // coords[0] is the anchor button's left edge on screen in pixels. Only the choice of
        // branch depends on it.
        this.drawerView.anchorButton.getLocationOnScreen(coords);

        if (coords[0] > 400) {
            if (this.drawerView.itemContainer.getVisibility() == View.VISIBLE) {
                this.drawerView.expanded = false;
                this.drawerView.itemContainer.setVisibility(View.GONE);
            } else {
                this.drawerView.expanded = true;
                this.drawerView.itemContainer.setVisibility(View.VISIBLE);
                this.drawerView.statusListener.onShow();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                if (this.drawerView.itemContainer.getVisibility() == View.VISIBLE) {
                    this.drawerView.expanded = false;
                    this.drawerView.itemContainer.setVisibility(View.GONE);
                } else {
                    // In this branch the container is made visible before the flag is set; the
                    // other branches set the flag first.
                    this.drawerView.itemContainer.setVisibility(View.VISIBLE);
                    this.drawerView.expanded = true;
                    this.drawerView.statusListener.onShow();
                }
            } else {
                if (this.drawerView.itemContainer.getVisibility() == View.VISIBLE) {
                    this.drawerView.expanded = false;
                    this.drawerView.itemContainer.setVisibility(View.GONE);
                } else {
                    this.drawerView.expanded = true;
                    this.drawerView.itemContainer.setVisibility(View.VISIBLE);
                    this.drawerView.statusListener.onShow();
                }
            }
        }
    }
}
