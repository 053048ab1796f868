/*
 * Shows a native Android alert dialog for cocos2d-x game code and reports the pressed button
 * through a native callback. The constructor stores the current Cocos2dxActivity in a static
 * field. showAlertView builds the dialog on that activity's UI thread. Each button's listener
 * passes a button index and the caller's alert id to onClickCallback.
 */
package com.cydarel.breaker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AlertViewAndroid {

	/**
	 * Static and shared by every instance. Each construction overwrites it, so dialogs attach to
	 * the activity current at the latest construction.
	 */
	private static Cocos2dxActivity cocos2dxActivity;

	public AlertViewAndroid() {
		cocos2dxActivity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
	}

	public static Object createInstance() {
		Log.v("cocos2d-x debug info", "createInstance");
		return new AlertViewAndroid();
	}

	public static native void onClickCallback(int nButtonIndex, int alertId);

	public void showAlertView(final String title, final String message, final int buttonCount, final String positiveButtonTitle, final String negativeButtonTitle, final int id) {
		cocos2dxActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.v("cocos2d-x debug info", "showAlertView");
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(cocos2dxActivity);

				alertDialogBuilder.setTitle( title );
				alertDialogBuilder.setMessage( message );

				// With two or more buttons, the positive slot shows negativeButtonTitle and
				// reports 1, and the negative slot shows positiveButtonTitle and reports 0. With
				// one button, only positiveButtonTitle appears and reports 0.
				if (buttonCount > 1) {
					alertDialogBuilder.setPositiveButton(negativeButtonTitle, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							onClickCallback(1, id);
						}
					});
					alertDialogBuilder.setNegativeButton(positiveButtonTitle, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							onClickCallback(0, id);
						}
					});
				} else {
					alertDialogBuilder.setPositiveButton(positiveButtonTitle, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							onClickCallback(0, id);
						}
					});
				}
				
				// Back press and outside taps cannot dismiss it, so the user closes it only
				// through a button.
				alertDialogBuilder.setCancelable(false);

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.setCanceledOnTouchOutside(false);

				// show it
				alertDialog.show();
			}
		});
	}
}
