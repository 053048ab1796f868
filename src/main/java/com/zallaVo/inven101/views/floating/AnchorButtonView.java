package com.zallaVo.inven101.views.floating;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image button a floating view is anchored on.
 */
public class AnchorButtonView extends ImageView {

    public AnchorButtonView(Context context) {
        super(context);
    }
}
