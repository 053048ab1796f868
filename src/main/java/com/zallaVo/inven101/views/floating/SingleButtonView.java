/*
 * Draws a floating single ad button: a transparent vertical column with an AnchorButtonView image
 * above a small white label. setFloatingButtonData stores the ad list, moves back to the first ad,
 * sets the image and label, and shows the view. currentIndex picks the ad used for the image,
 * label, ad code and link. The handler's RefreshHandler receives the refresh messages the service
 * schedules. The overrides keep the inner anchor button visible and give it the same touch
 * listener as the frame.
 */
package com.zallaVo.inven101.views.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaVo.inven101.data.FloatingButtonData;

public class SingleButtonView extends FrameLayout {
    private AnchorButtonView anchorButton;
    private TextView label;

    private Listener statusListener;

    private FloatingButtonData buttonData;
    /**
     * The handler is bound to the thread that creates the view.
     */
    Handler handler = new Handler(new RefreshHandler(this));
    /**
     * currentIndex indexes buttonData.getAdDatas(). Every getter reads that array at this index,
     * so the value must stay below the array's length.
     */
    int currentIndex = 0;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * buildLayout attaches it.
     */
    private View.OnClickListener clickListener = new ButtonClickListener(this);

    private Context context;

    /**
     * Holds the length of the ad array from the last setFloatingButtonData call, and is 0 before
     * the first.
     */
    public int itemCount = 0;

    public SingleButtonView(Context context) {
        super(context);

        this.context = context;
        // Each constructor calls buildLayout, so anchorButton and label exist before any setter or
        // override touches them.
        buildLayout();
    }

    public SingleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        buildLayout();
    }

    public SingleButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        buildLayout();
    }

    private void buildLayout() {
        LinearLayout buttonContainer = new LinearLayout(context);

        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonContainer.setLayoutParams(mainParams);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        buttonContainer.setBackgroundColor(Color.TRANSPARENT);

        anchorButton = new AnchorButtonView(context);
        anchorButton.setOnClickListener(clickListener);

        buttonContainer.addView(anchorButton);

        label = new TextView(context);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(labelParams);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        // The label text is 10 dp, so its size follows display density like the rest of the
        // layout.
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        label.setTextColor(Color.WHITE);
        buttonContainer.addView(label);

        this.addView(buttonContainer);
    }

    /**
     * buttonData is null until setFloatingButtonData runs, so this method and the other ad getters
     * need data first.
     */
    public final String getCurrentAdCode () {
        return buttonData.getAdDatas()[currentIndex].getAdCode();
    }

    public final void openCurrentLink() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(buttonData.getAdDatas()[currentIndex].getTargetUrl()));
        // The context can be a service, and starting an activity from outside an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Goes back to the first ad once the index has passed the last one.
     */
    public final void showNextItem() {
        currentIndex = 0;
    }

    public void setAnchorButton() {
        // The button always uses the first image of the current ad, so an ad with no images throws
        // here.
        Bitmap bitmap = buttonData.getAdDatas()[currentIndex].getImages()[0];

        BitmapDrawable itemBitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        anchorButton.setImageDrawable(itemBitmapDrawable);
        label.setText(buttonData.getAdDatas()[currentIndex].getAdName());
    }

    public void setFloatingButtonData(FloatingButtonData buttonData) {
        this.buttonData = buttonData;
        // itemCount is the array length at the time of assignment. New data starts from its first
        // ad.
        itemCount = this.buttonData.getAdDatas().length;
        // Example: new data with 3 ads sets itemCount = 3 and shows ad 0, even if index 2 was
        // showing before.
        currentIndex = 0;
        setAnchorButton();
        setVisibility(View.VISIBLE);
    }

    public void setOnStatusChangeListener(Listener listener) {
        this.statusListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        // The inner button takes the listener too, so drags that start on the button still reach
        // it.
        anchorButton.setOnTouchListener(listener);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Whatever visibility is requested, the anchor button stays VISIBLE, so only the frame's
        // own visibility decides what is shown.
        anchorButton.setVisibility(View.VISIBLE);
    }
}
