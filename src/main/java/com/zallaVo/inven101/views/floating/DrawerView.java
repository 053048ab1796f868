package com.zallaVo.inven101.views.floating;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zallaVo.inven101.data.AdData;
import com.zallaVo.inven101.data.FloatingButtonData;

/**
 * The floating drawer: the anchor button, with the served icon set, beside a container of the
 * served ads that the anchor opens and closes.
 */
public class DrawerView extends FrameLayout {
    boolean expanded = false;
    AnchorButtonView anchorButton;
    DrawerItemContainerView itemContainer;
    Listener statusListener;

    private FloatingButtonData buttonData;

    public DrawerView(Context context) {
        super(context);

        LinearLayout drawerLayout = new LinearLayout(context);
        drawerLayout.setOrientation(LinearLayout.HORIZONTAL);
        drawerLayout.setBackgroundColor(Color.TRANSPARENT);

        anchorButton = new AnchorButtonView(context);
        anchorButton.setOnClickListener(new DrawerViewClickListener(this));
        drawerLayout.addView(anchorButton);

        itemContainer = new DrawerItemContainerView(context);
        itemContainer.setVisibility(View.GONE);
        drawerLayout.addView(itemContainer);

        addView(drawerLayout);
    }

    /**
     * Ends a previous click's work; nothing is left to do.
     */
    static void reset() {
    }

    public void setOnStatusChangeListener(Listener listener) {
        this.statusListener = listener;
    }

    public void setFloatingButtonData(FloatingButtonData buttonData) {
        this.buttonData = buttonData;
        anchorButton.setImageBitmap(buttonData.getIconData().getNormalBitmap());

        itemContainer.removeAllViews();
        itemContainer.currentIndex = 0;
        for (AdData adData : buttonData.getAdDatas()) {
            itemContainer.addItem(new CampaignItemView(getContext(), adData));
        }
        itemContainer.setVisibility(View.GONE);
        expanded = false;
    }

    /**
     * The code of the ad shown; needs setFloatingButtonData first.
     */
    public final String getCurrentAdCode() {
        return buttonData.getAdDatas()[itemContainer.currentIndex].getAdCode();
    }

    public final boolean isExpanded() {
        return expanded;
    }

    final void closeItems() {
        itemContainer.setVisibility(View.GONE);
        if (expanded) {
            expanded = false;
            statusListener.onHide();
        }
    }

    /**
     * Ends a peek: the anchor shows its normal icon again.
     */
    final void collapse() {
        anchorButton.setImageBitmap(buttonData.getIconData().getNormalBitmap());
    }

    final void peekLeft() {
        anchorButton.setImageBitmap(buttonData.getIconData().getLeftHideBitmap());
    }

    final void peekRight() {
        anchorButton.setImageBitmap(buttonData.getIconData().getRightHideBitmap());
    }

    /**
     * Also set on the anchor button, so touches on it reach the same listener as touches on the
     * frame.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        anchorButton.setOnTouchListener(listener);
    }
}
