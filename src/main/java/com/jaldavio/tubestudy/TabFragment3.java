/*
 * Shows the user's saved courses from the shared list MainActivity.listasTusCursos and lets them
 * open or delete one. Tapping a row makes that course the player's list, saves it, flags the
 * player topics for reload and opens Tab2ActivityCursos. A local broadcast named
 * "actualizaTabFragment3" rebuilds the list and the sign-in hint. A slide-in options panel over a
 * dark overlay offers deletion, which asks for confirmation, resets the course's playback
 * progress, removes it and saves the list. The receiver is registered in onActivityCreated and
 * onResume and removed in onPause and onStop.
 */
package com.jaldavio.tubestudy;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.api.services.youtube.model.PlaylistItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TabFragment3 extends Fragment {

    List<PlaylistItem> playlistItemList;
    private ListView lst_videos;
    private MisCursosAdapter adapter;
    private TextView txtLogate;
    // opciones cursos guardados
    static TextView opcion3Curso;
    /**
     * Dark overlay behind the options panel; a touch on it closes the panel.
     */
    static RelativeLayout fondoOscuroOpcionesMisCursos;
    static LinearLayout layoutOpcionesMisCursos;

    /**
     * Message shown in place of the list when there are no saved courses.
     */
    private RelativeLayout layoutTextoNoCursos;

    private Handler handler;

    TabFragment3 context = this;

   /**
    * Runs on each "actualizaTabFragment3" local broadcast, so additions or removals made elsewhere
    * in the shared course list appear here.
    */
   private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A size below 1 means the list is empty, so the empty-list message is shown.
            if (MainActivity.listasTusCursos.size() < 1) {
                layoutTextoNoCursos.setVisibility(View.VISIBLE);
            }
            else{
                layoutTextoNoCursos.setVisibility(View.INVISIBLE);
            }

            // A new adapter is built over the shared list so the ListView shows that list's
            // current contents.
            adapter = new MisCursosAdapter(getContext(), MainActivity.listasTusCursos);
            lst_videos.setAdapter(adapter);
            lst_videos.invalidateViews();
            Log.d("broadcastt"," actualiza TabFragment3 ");

            // Uses getView(), so this depends on the view existing; the receiver is only
            // registered once the view has been created.
            txtLogate = (TextView) getView().findViewById(R.id.txtLogate);
            txtLogate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping the hint switches the main tabs to index 2.
                    MainActivity.cambioTab(2);
                }
            });

            // An empty UserActivity.userID shows the hint; any other value hides it.
            if(!UserActivity.userID.equals("")){
                txtLogate.setVisibility(View.INVISIBLE);
            }
            else {
                txtLogate.setVisibility(View.VISIBLE);
            }


        }

    };



    public TabFragment3() {}

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.activity_miscursos, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // actualiza la pantalla
        layoutTextoNoCursos =  (RelativeLayout) getView().findViewById(R.id.layoutTextoNoCursos);
        // Registered here, after the view exists, because the receiver writes to views it finds
        // through getView().
        LocalBroadcastManager.getInstance(getContext()).registerReceiver((receiver),
                new IntentFilter("actualizaTabFragment3"));


        txtLogate = (TextView) getView().findViewById(R.id.txtLogate);
        txtLogate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.cambioTab(2);
            }
        });

        if(!UserActivity.userID.equals("")){
            txtLogate.setVisibility(View.INVISIBLE);
        }
        else {
            txtLogate.setVisibility(View.VISIBLE);
        }




        playlistItemList = new ArrayList<PlaylistItem>();
        handler = new Handler();

        lst_videos = (ListView) getView().findViewById(R.id.listViewBusqueda);

        Button botonBuscar = (Button) getView().findViewById(R.id.botonBuscar);
        botonBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search button switches the main tabs to index 0.
                MainActivity.cambioTab(0);
            }
        });


        // The row position indexes MainActivity.listasTusCursos directly, which holds because the
        // adapter is built over that same list.
        lst_videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // el curso elegido pasa a ser la lista del PlayerActivity
                PlayerActivity.listaEnvioActivity = MainActivity.listasTusCursos.get(position);

                try {
                    // A save failure is only printed; the course still opens.
                    MainActivity.salvaListaEnvioEnDiscoInterno(getContext());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // reseteamos la lista temas si la cambiamos o la nueva es repetida para que se establezca nuevamente la ultima reproducción
                MainActivity.actualizaTemasPlayerTab = true;

                // ir al activity de la lista de reproduccion
                Intent intentCurso = new Intent(getActivity(), Tab2ActivityCursos.class);
                getActivity().startActivity(intentCurso);
            }
        });//Item Click Listener for listview

        adapter = new MisCursosAdapter(getContext(), MainActivity.listasTusCursos);
        lst_videos.setAdapter(adapter);

        // Needs the inflated view, so it runs after the list setup.
        instanciaOpcionesCurso();

    }


    /**
     * Clears the open-panel flag and plays the 300 ms hide animation and overlay fade, then after
     * the same 300 ms makes the views invisible, so they vanish only once the animation ends.
     */
    private void ocultaOpcionesCurso(){
        MainActivity.opcionesCursoDesplegadas = false;
        layoutOpcionesMisCursos = (LinearLayout) getView().findViewById(R.id.layoutOpcionesMisCursos);
        Animation efectoOcultarOpciones = AnimationUtils.loadAnimation(getContext(), R.anim.anim_ocultar_opcionesclase);
        efectoOcultarOpciones.setDuration(300);
        layoutOpcionesMisCursos.startAnimation(efectoOcultarOpciones);
        fondoOscuroOpcionesMisCursos.animate().alpha(0.f).setDuration(300).start();

        // ocultar al final
        new Handler().postDelayed(new Runnable() {
            public void run() {
                fondoOscuroOpcionesMisCursos.setVisibility(View.INVISIBLE);
                layoutOpcionesMisCursos.setVisibility(View.INVISIBLE);
                opcion3Curso.setVisibility(View.INVISIBLE);

                // Each overlay touch handler removes itself, so it is set again here for the next
                // time the panel is opened.
                fondoOscuroOpcionesMisCursos.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ocultaOpcionesCurso();
                        // para evitar que se siga reproduciendo el click por seguir tocado
                        fondoOscuroOpcionesMisCursos.setOnTouchListener(null);
                        return true;
                    }
                });

            }
        }, 300);
    }

    /**
     * Starts the options panel hidden: a zero-duration hide animation puts it in its hidden
     * position at once.
     */
    private void instanciaOpcionesCurso(){

        layoutOpcionesMisCursos = (LinearLayout) getView().findViewById(R.id.layoutOpcionesMisCursos);
        layoutOpcionesMisCursos.setVisibility(View.INVISIBLE);
        fondoOscuroOpcionesMisCursos = (RelativeLayout) getView().findViewById(R.id.layoutOscureceOpcionesMisCursps);
        Animation efectoOcultarOpciones = AnimationUtils.loadAnimation(getContext(), R.anim.anim_ocultar_opcionesclase);
        efectoOcultarOpciones.setDuration(0);
        layoutOpcionesMisCursos.startAnimation(efectoOcultarOpciones);
        // A touch anywhere on the overlay closes the panel; the handler removes itself so the
        // further events of the same touch do not run the close a second time.
        fondoOscuroOpcionesMisCursos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ocultaOpcionesCurso();
                // para evitar que se siga reproduciendo el click por seguir tocado
                fondoOscuroOpcionesMisCursos.setOnTouchListener(null);
                return true;
            }
        });

        // opcion eliminar curso
        opcion3Curso = (TextView) getView().findViewById(R.id.txtOpcion3Curso);
        opcion3Curso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preguntaEliminarCurso();
            }
        });

    }



    /**
     * Both buttons close the options panel, and only Accept deletes; setCancelable(false) further
     * down replaces the earlier true, so the dialog can be closed only with its buttons.
     */
    private void preguntaEliminarCurso(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.dialogBorrarCurso);
        builder.setCancelable(true);

        builder.setPositiveButton(
                R.string.aceptar,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Deletes the course whose index is held in MainActivity.nOpcionesCurso.
                        eliminaCurso(MainActivity.nOpcionesCurso);
                        ocultaOpcionesCurso();

                    }
                });

        builder.setNegativeButton(
                R.string.cancelar,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ocultaOpcionesCurso();
                    }
                });
        builder.setCancelable(false);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Resets every topic of the course at nCurso, clears its saved flag and removes it; for
     * example, with nCurso 2 and five topics, all five are reset, then index 2 is removed and
     * later courses move down one place. Any exception, such as an index outside the list, is
     * swallowed, and the list refresh and save below still run.
     */
    private void eliminaCurso(int nCurso){

        try {
            // recorremos los temas para borrar el resume de reproduccion
            // y recorremos reproducciones temas para borrar las posiciones
            for (int i = 0; i < MainActivity.listasTusCursos.get(nCurso).getTemario().size(); i++) {
                // ponemos a 0 la porcentaje reproducido para eliminar el resume actual
                // de la clase
                MainActivity.listasTusCursos.get(nCurso).getTemario().get(i).setPorcentajeReproducido(0);
                MainActivity.listasTusCursos.get(nCurso).getTemario().get(i).setPosicionReproduccionSeg(0);
                // quitamos si está ultima reproducción
                MainActivity.listasTusCursos.get(nCurso).getTemario().get(i).setUltimoReproducido(false);

            }

            // ponemos a falso el guardar como preferido
            MainActivity.listasTusCursos.get(nCurso).setMiCurso(false);
            // se elimina el objeto de la lista
            MainActivity.listasTusCursos.remove(nCurso);
        }catch(Exception e){
            // el curso no estaba en mis cursos
        }
        // Runs after the removal so the rebuilt adapter and the empty-list message reflect the
        // shorter list.
        actualizaCursos();
        // los temas del reproductor se tienen que actualizar
        MainActivity.actualizaTemasPlayerTab = true;
        // hay que salvarlo de nuevo ya que se ha eliminado el curso seleccionado
        MainActivity.salvaMisCursosEnDisco(getView().getContext());

    }

    /**
     * Rebinds the ListView to the shared course list and updates the empty-list message to match.
     */
    private void actualizaCursos(){
        adapter = new MisCursosAdapter(getContext(), MainActivity.listasTusCursos);
        lst_videos.setAdapter(adapter);
        lst_videos.invalidateViews();
        ocultaFondoNoCursos();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so broadcasts are handled only while the fragment
        // is in the foreground.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver((receiver),
                new IntentFilter("actualizaTabFragment3"));
        actualizaCursos();
        ocultaFondoNoCursos();

        // The root view must hold focus to receive key events for the listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean evt = false;
                // Back is consumed only while the options panel is open; otherwise false is
                // returned and normal back handling goes on.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && MainActivity.opcionesCursoDesplegadas) {
                    // handle back button
                    MainActivity.opcionesCursoDesplegadas = false;
                    ocultaOpcionesCurso();
                    evt = true;
                }

                return evt;
            }
        });
    }

    /**
     * Shows the empty-list message when there are no saved courses and hides it otherwise.
     */
    public void ocultaFondoNoCursos(){
        RelativeLayout mensajeNoCursos = (RelativeLayout) getView().findViewById(R.id.layoutTextoNoCursos);
        if (MainActivity.listasTusCursos.size() < 1) {
            mensajeNoCursos.setVisibility(View.VISIBLE);
        }
        else{
            mensajeNoCursos.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
    @Override
    public void onStop () {
        super.onStop();
        // Removes the receiver again when the fragment stops, matching the removal in onPause.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }


}
