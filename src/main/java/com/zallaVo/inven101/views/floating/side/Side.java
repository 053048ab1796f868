/*
 * The two horizontal sides, LEFT and RIGHT, that DrawerSideSwitcher maps to drawer alignment.
 */
package com.zallaVo.inven101.views.floating.side;

public enum Side {
	LEFT, RIGHT
}
