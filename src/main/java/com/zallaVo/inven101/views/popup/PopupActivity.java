/*
 * Shows an image ad in a dimmed window that takes 80% of the screen's width and height. A tappable
 * image sits above a close button. onCreate builds the layout and binds to CommService.
 * PopupServiceConnection then registers PopupCallback and sends an opening log. When ad data
 * arrives, PopupCallback fills in the image, linkUrl and popupId. Tapping the image opens linkUrl,
 * and the close button logs a close tagged with popupId before unbinding and finishing.
 */
package com.zallaVo.inven101.views.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallaVo.inven101.CommService;
import com.zallaVo.inven101.ICommService;
import com.zallaVo.inven101.ICommServiceCallBack;
import com.zallaVo.inven101.PFG_Listener;
import com.zallaVo.inven101.data.ActLogData;
import com.zallaVo.inven101.type.ActionType;
import com.zallaVo.inven101.type.AdType;

public class PopupActivity extends Activity {
	/**
	 * The application context from onCreate. It is used to build the views and by
	 * LinkClickListener to start the browser.
	 */
	Context context;

	final String className = this.getClass().getName();
	private ImageView imageView;
	/**
	 * Replaced with a default in onCreate while still empty, and overwritten by
	 * PopupCallback.onAdData.
	 */
	String linkUrl = "";
	/**
	 * Ad code from the last ad data. It is sent with the close log, and stays empty if no data
	 * arrived.
	 */
	String popupId = "";
	/**
	 * Remote CommService interface. PopupServiceConnection sets it and resets it to null on
	 * disconnect.
	 */
	ICommService service = null;
	ICommServiceCallBack callback = new PopupCallback(this);
	/**
	 * True while the bindService call from onCreate holds a binding. It stops onDestroy from
	 * unbinding after closePopup already has.
	 */
	private boolean bound = false;

	private ServiceConnection serviceConnection = new PopupServiceConnection(
			this);

	/**
	 * The close log is sent only while service is connected. A RemoteException is printed and the
	 * close goes on anyway.
	 */
	protected final void closePopup() {
		try {
			if (service != null) {
				ActLogData actLog = new ActLogData(ActionType.ACT_LOG_POPUP_CLOSE,
						AdType.POPUP_END, popupId);
				service.handleRequest(actLog);
			} else {
				Log.d("TEST", "mService is null..");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		PFG_Listener listener = null;
		if (listener != null)
			listener.onClose();
		// Unbinding here, and then clearing bound, keeps onDestroy from unbinding a second time.
		unbindService(serviceConnection);
		bound = false;
		finish();
	}

	/**
	 * Leaving by the back key, or being destroyed by the system, skips closePopup, so the binding
	 * is released here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bound)
			unbindService(serviceConnection);
	}

	/**
	 * Wraps the bitmap with this activity's resources so it scales for the screen density.
	 */
	public final void showImage(Bitmap image) {
		BitmapDrawable bit = new BitmapDrawable(getResources(), image);
		imageView.setImageDrawable(bit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getApplicationContext();
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		final WindowManager mgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		final Display currentDisplay = mgr.getDefaultDisplay();
		final DisplayMetrics dm = new DisplayMetrics();
		currentDisplay.getMetrics(dm);

		// On a 1080x1920 screen this gives an 864x1536 popup.
		final int popupWidth = (int) (dm.widthPixels * 0.8);
		final int popupHeight = (int) (dm.heightPixels * 0.8);

		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				popupWidth, popupHeight);

		LinearLayout androidPopupLayout = new LinearLayout(context);
		androidPopupLayout.setLayoutParams(mainLayoutParams);
		androidPopupLayout.setOrientation(LinearLayout.VERTICAL);

		// Weighted, so it takes what the button row below leaves.
		final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1);

		imageView = new ImageView(context);
		imageView.setLayoutParams(imageParams);

		// Nothing has been bound yet at this point, so no callback has set linkUrl and the default
		// link is used until onAdData replaces it.
		if (linkUrl == "") {
			linkUrl = "http://daum.net";
		}

		imageView.setOnClickListener(new LinkClickListener(this));
		androidPopupLayout.addView(imageView);

		// 하단 버튼 레이아웃
		LinearLayout buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		// The connection registers PopupCallback, whose onResult sets the image, link and popup
		// id. closePopup or onDestroy undoes this binding.
		Intent intent = new Intent(context, CommService.class);
		intent.setAction(ICommService.class.getName());
		bound = this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		Button popupClose = new Button(context);
		// The height comes from the full screen, not the popup: on a 1920-pixel screen the button
		// is 384 pixels high, and the weighted image gets about 1152 of the popup's 1536.
		int height = (int) (dm.heightPixels * 0.2);

		LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);

		popupClose.setLayoutParams(closeButtonParams);

		popupClose.setOnClickListener(new CloseClickListener(this));

		buttonLayout.addView(popupClose);
		androidPopupLayout.addView(buttonLayout);

		setContentView(androidPopupLayout);
	}
}
