/*
 * Base activity for YouTube players that handles failed initialization. A recoverable error shows
 * the library's error dialog with request code 1. When that dialog's activity returns,
 * onActivityResult initializes the subclass's provider again. Any other error shows a toast.
 */
package com.zallaVo.inven101.views.popup;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
		implements YouTubePlayer.OnInitializedListener {

	protected abstract YouTubePlayer.Provider getProvider();

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request code 1 matches the one passed to getErrorDialog below, so only a return from the
		// recovery dialog starts a retry.
		if (requestCode == 1) {
			getProvider().initialize("YOUR_YOUTUBE_API_KEY",
					this);
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
		if (result.isUserRecoverableError()) {
			result.getErrorDialog(this, 1).show();
		} else {
			// Errors the user cannot fix only get a toast, and no retry is made.
			Toast.makeText(this, "errorMessage", Toast.LENGTH_LONG).show();
		}
	}
}
