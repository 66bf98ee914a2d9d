// Stand-in for the YouTube Android Player API (not served by any registry): the player interface
// with the members the app uses.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlayerStyle(PlayerStyle style);

    void setFullscreen(boolean fullscreen);

    void loadVideo(String videoId, int timeMillis);

    void play();

    int getCurrentTimeMillis();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }
}
