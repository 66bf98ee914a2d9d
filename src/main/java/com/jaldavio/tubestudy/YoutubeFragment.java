package com.jaldavio.tubestudy;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * Hosts a YouTube player child fragment that plays videoId fullscreen.
 */
public class YoutubeFragment extends Fragment {
    String videoId= "tt2k8PGm-TI";
    YouTubePlayer youTubePlayer;
    int posicionSeg = 0;
    private static final String API_KEY = "YOUR_YOUTUBE_PLAYER_API_KEY";
    /**
     * Must be called before the player initializes, because videoId is read in
     * onInitializationSuccess.
     */
    public void setVideoId(String video) {
        videoId= video;
    }

    /** Segundo del vídeo en el que empieza, como videoId antes de que arranque el reproductor. */
    public void setPosicionSeg(int segundos) {
        posicionSeg = segundos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.you_tube_api, container, false);

        // A player fragment kept by the child manager (view made again) is reused, not doubled.
        YouTubePlayerSupportFragment youTubePlayerSupportFragment = (YouTubePlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.youtube_layout);
        if (youTubePlayerSupportFragment == null) {
            youTubePlayerSupportFragment = YouTubePlayerSupportFragment.newInstance();
            // The player fragment must be attached to youtube_layout before initialize() is called.
            getChildFragmentManager().beginTransaction().add(R.id.youtube_layout, youTubePlayerSupportFragment).commit();
        }

        // Initializing YouTube Player
        youTubePlayerSupportFragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                YouTubePlayer youTubePlayer, boolean wasRestored) {
                YoutubeFragment.this.youTubePlayer = youTubePlayer;
                // Starting video
                if (!wasRestored) {
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    youTubePlayer.setFullscreen(true);
                    youTubePlayer.loadVideo(videoId, posicionSeg * 1000);
                    youTubePlayer.play();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult error) {
                // Error while initialising YouTube player
                String errorMessage = error.toString();
                // Failure is shown to the user and logged, and no retry is made.
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                Log.d("errorMessage:", errorMessage);
            }
        });


        return view;
    }
}
