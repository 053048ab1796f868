package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player (no registry serves the API): only the
 * members this app calls. It plays nothing.
 */
public interface YouTubePlayer {

    enum PlayerStyle {
        DEFAULT, CHROMELESS
    }

    void setPlayerStyle(PlayerStyle style);

    void loadVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
