/*
 * Holds a single DrawerView reference, fixed at construction, for other code in the package to
 * read.
 */
package com.zallaVo.inven101.views.floating;

public final class DrawerViewHolder {
    final DrawerView drawerView;

    DrawerViewHolder(DrawerView instance) {
        drawerView = instance;
    }
}
