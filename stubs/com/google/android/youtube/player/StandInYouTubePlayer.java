// Stand-in for the YouTube Android Player API (not served by any registry): the player handed out
// by YouTubePlayerSupportFragment. It shows nothing; it records the loaded video id and its
// current time is the playing time since play(), on SystemClock.elapsedRealtime() (paused stops it).
package com.google.android.youtube.player;

import android.os.SystemClock;

public class StandInYouTubePlayer implements YouTubePlayer {

    private String videoId;
    private boolean playing;
    private long playedMillis;
    private long playingSince;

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

    /** Records the video id and goes back to its start, paused until play(). */
    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        playing = false;
        playedMillis = 0;
    }

    @Override
    public void play() {
        if (!playing) {
            playing = true;
            playingSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void pause() {
        if (playing) {
            playedMillis += SystemClock.elapsedRealtime() - playingSince;
            playing = false;
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getCurrentTimeMillis() {
        long t = playedMillis + (playing ? SystemClock.elapsedRealtime() - playingSince : 0);
        return (int) Math.min(t, Integer.MAX_VALUE);
    }

    /** The length is not known without the real service. */
    @Override
    public int getDurationMillis() {
        return 0;
    }

    /** Stand-in only: the id given to loadVideo, or null. */
    public String getVideoId() {
        return videoId;
    }
}
