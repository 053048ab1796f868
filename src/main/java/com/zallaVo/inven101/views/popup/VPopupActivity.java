/*
 * Video counterpart of PopupActivity. It takes 80% of the screen's width and height, with a
 * YouTube player above a close button. onCreate builds the layout, starts initializing the player
 * and binds to CommService. VPopupServiceConnection registers VPopupCallback, which updates
 * linkUrl and popupId from ad data. Tapping the player opens linkUrl and closes the popup. Closing
 * logs the close with popupId and then unbinds while service is set.
 */
package com.zallaVo.inven101.views.popup;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.zallaVo.inven101.CommService;
import com.zallaVo.inven101.ICommService;
import com.zallaVo.inven101.ICommServiceCallBack;
import com.zallaVo.inven101.data.ActLogData;
import com.zallaVo.inven101.type.ActionType;
import com.zallaVo.inven101.type.AdType;

public class VPopupActivity extends YouTubeFailureRecoveryActivity {

	Context context;

	private YouTubePlayerView playerView;
	/**
	 * Default target used until VPopupCallback.onAdData replaces it.
	 */
	String linkUrl = "http://google.com";
	String popupId = "";
	ICommService service = null;
	ICommServiceCallBack callback = new VPopupCallback(this);
	/**
	 * Set true by VPopupServiceConnection once the callback is registered.
	 */
	boolean connected;
	/**
	 * True while the binding from onCreate is held; it decides whether onDestroy unbinds.
	 */
	private boolean bound = false;

	private ServiceConnection serviceConnection = new VPopupServiceConnection(
			this);

	public final void showBitmap(Bitmap image) {
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), image);
	}

	@Override
	protected final YouTubePlayer.Provider getProvider() {
		return playerView;
	}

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

		// Unbinding depends on service, not on bound. After a disconnect the binding stays until
		// onDestroy, which still sees bound as true.
		if (service != null) {
			unbindService(serviceConnection);
			bound = false;
		}
		finish();
	}

	/**
	 * Leaving by the back key, or closing after the service was lost, leaves the binding; it is
	 * released here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bound)
			unbindService(serviceConnection);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getApplicationContext();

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
		final LinearLayout.LayoutParams playerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1);

		playerView = new YouTubePlayerView(context);
		playerView.setLayoutParams(playerParams);
		// Initializing with this as the listener leads to onInitializationSuccess here or
		// onInitializationFailure in the base class.
		playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

		// This listener starts the link and then calls closePopup, so one tap ends the popup.
		playerView.setOnClickListener(new VPopupLinkClickListener(this));
		androidPopupLayout.addView(playerView);

		// 하단 버튼 레이아웃
		LinearLayout buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		Intent intent = new Intent(context, CommService.class);
		intent.setAction(ICommService.class.getName());
		bound = this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

		Button popupClose = new Button(context);
		// The height comes from the full screen: 384 pixels on a 1920-pixel screen, which leaves
		// the player about 1152 of the popup's 1536.
		int height = (int) (dm.heightPixels * 0.2);

		LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);

		popupClose.setLayoutParams(closeButtonParams);

		popupClose.setOnClickListener(new VPopupCloseClickListener(this));

		buttonLayout.addView(popupClose);
		androidPopupLayout.addView(buttonLayout);

		setContentView(androidPopupLayout);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		// A restored player keeps its previous state, so the style and video are set only on a
		// fresh start.
		if (!wasRestored) {
			// CHROMELESS hides all player controls.
			player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
			player.loadVideo("FaxGWhzjRaA");
		}
	}
}
