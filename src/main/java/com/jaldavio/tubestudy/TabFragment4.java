/*
 * Supplies the favourites tab by inflating its layout. onActivityCreated only calls the
 * superclass, so the declared list, adapter and option fields are never assigned here.
 */
package com.jaldavio.tubestudy;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.api.services.youtube.model.PlaylistItem;

import java.util.List;

public class TabFragment4 extends Fragment {

    List<PlaylistItem> playlistItemList;
    private ListView lst_videos;
    private MisFavoritosAdapter adapter;
    // opciones clases guardadas
    static TextView opcion1Fav;
    static TextView opcion2Fav;
    static TextView opcion3Fav;
    static RelativeLayout fondoOscuroOpcionesMisFavoritos;
    static LinearLayout layoutOpcionesMisFavoritos;
    private Handler handler;

    public TabFragment4() {}

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.activity_misfavoritos, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
