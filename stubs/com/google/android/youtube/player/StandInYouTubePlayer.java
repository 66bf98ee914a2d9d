// Stand-in for the YouTube Android Player API (not served by any registry): the player handed out
// by YouTubePlayerSupportFragment. It shows nothing; it records the loaded video id and its
// current time is the start given to loadVideo plus the time since play(), on SystemClock.elapsedRealtime().
package com.google.android.youtube.player;

import android.os.SystemClock;

public class StandInYouTubePlayer implements YouTubePlayer {

    private String videoId;
    private int startMillis;
    private long playingSince = -1;

    StandInYouTubePlayer() {
    }

    /** No screen here: the style is not kept. */
    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    /** No screen here: nothing to resize. */
    @Override
    public void setFullscreen(boolean fullscreen) {
    }

    /** Records the video id and stays at timeMillis until play(). */
    @Override
    public void loadVideo(String videoId, int timeMillis) {
        this.videoId = videoId;
        startMillis = timeMillis;
        playingSince = -1;
    }

    @Override
    public void play() {
        playingSince = SystemClock.elapsedRealtime();
    }

    @Override
    public int getCurrentTimeMillis() {
        return startMillis + (playingSince < 0 ? 0 : (int) (SystemClock.elapsedRealtime() - playingSince));
    }
}
