/*
 * Shows the saved course list from MainActivity.listasTusCursos through MisCursosAdapter, with a
 * message when the list is empty. Tapping a row stores that course in
 * PlayerActivity.listaEnvioActivity, raises actualizaTemasPlayerTab and opens Tab2ActivityCursos.
 * A repeating Handler task polls MainActivity.actualizaTusCursos and, when it is set, clears it
 * and refreshes the list and the message; onDestroy stops that loop.
 */
package com.jaldavio.tubestudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.api.services.youtube.model.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class MisCursosActivity extends AppCompatActivity {


    Context context = this;
    String packageName;
    List<PlaylistItem> playlistItemList;
    private Handler handler;
    ListView lst_videos;
    MisCursosAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName=this.context.getPackageName();
        setContentView(R.layout.activity_miscursos);
        playlistItemList=new ArrayList<>();
        handler = new Handler();
        lst_videos = (ListView)findViewById(R.id.listViewBusqueda);
        final RelativeLayout layoutTextoNoCursos=(RelativeLayout)findViewById(R.id.layoutTextoNoCursos);
        // The message is shown only when the list is empty; INVISIBLE keeps its layout space.
        if(MainActivity.listasTusCursos.size()==0){
            layoutTextoNoCursos.setVisibility(View.VISIBLE);
        }else{
            layoutTextoNoCursos.setVisibility(View.INVISIBLE);
        }



        lst_videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes listasTusCursos directly, which matches because the
                // adapter wraps that same list.
                PlayerActivity.listaEnvioActivity = MainActivity.listasTusCursos.get( position);
                MainActivity.actualizaTemasPlayerTab=true;
                Intent intent = new Intent(MisCursosActivity.this, Tab2ActivityCursos.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                startActivity(intent);


            }
        });
        adapter=new MisCursosAdapter( this.context,MainActivity.listasTusCursos);
        lst_videos.setAdapter(adapter);
//Se añade a una cola de tareas que se ejecutará dentro de 1 segundo
        handler = new Handler();
        // The first check runs after 1 s, then every 2 s until the screen is destroyed.
        // The Handler was created on the main thread, so the runOnUiThread block runs at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before refreshing, so one change causes one refresh even
                // though the check repeats.
                if(MainActivity.actualizaTusCursos){
                    MainActivity.actualizaTusCursos=false;

                    MisCursosActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(MainActivity.listasTusCursos.size()==0){
                                layoutTextoNoCursos.setVisibility(View.VISIBLE);
                            }else{
                                layoutTextoNoCursos.setVisibility(View.INVISIBLE);
                            }
                            // Redraws the rows and tells the adapter the shared list changed, so
                            // added, removed or edited courses appear.
                            MisCursosActivity.this.lst_videos.invalidateViews();
                            adapter.notifyDataSetChanged();
                        }
                    });



                }
//Se añade de nuevo a la cola de tareas
                handler.postDelayed(this, 2000);
            }
        }, 1000);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating check; without it the task would keep reposting itself after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
