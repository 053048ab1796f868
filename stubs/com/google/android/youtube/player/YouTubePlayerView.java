package com.google.android.youtube.player;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the YouTube Android Player API's player view (no registry serves the API): a plain
 * view whose initialize hands the listener a player that keeps the style and the video it is
 * given and plays nothing.
 */
public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        super(context);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    private static final class Player implements YouTubePlayer {
        private PlayerStyle style = PlayerStyle.DEFAULT;
        private String videoId;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
        }
    }
}
