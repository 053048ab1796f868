/*
 * Builds one drawer entry as a vertical column, the ad's first image centred above its name in 10
 * dip white text. Every touch on the entry goes to a gesture detector whose listener is given this
 * view, and openItem starts a VIEW intent for the ad's target URL. DrawerItemContainerView.addItem
 * fills in sideSwitcher.
 */
package com.zallaVo.inven101.views.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaVo.inven101.data.AdData;

/**
 * One ad of the drawer: its image above its name. A tap opens the ad's link.
 */
public class CampaignItemView extends LinearLayout {
    /**
     * Null until DrawerItemContainerView.addItem sets it to a switcher bound to the container that
     * holds this item.
     */
    DrawerSideSwitcher sideSwitcher;

    private AdData adData;
    private GestureDetector gestureDetector;

    public CampaignItemView(Context context, AdData adData) {
        super(context);
        this.adData = adData;
        gestureDetector = new GestureDetector(context, new CampaignItemGestureListener(this));

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView image = new ImageView(context);
        // The ad must already hold at least one image, because an empty array makes this index
        // throw while the view is being built.
        image.setImageBitmap(adData.getImages()[0]);
        addView(image);

        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER_HORIZONTAL);
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        name.setTextColor(Color.WHITE);
        name.setText(adData.getAdName());
        addView(name);
    }

    /**
     * Opens the ad's link as SingleButtonView.openCurrentLink does.
     */
    final void openItem() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(adData.getTargetUrl()));
        // Android needs this flag when the context is not an activity. With it, the link opens in
        // a new task of whichever app handles VIEW for the URL.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view claims a gesture's later events only when the listener's answer to ACTION_DOWN
        // is true, because that answer is what gets returned here.
        return gestureDetector.onTouchEvent(event);
    }
}
