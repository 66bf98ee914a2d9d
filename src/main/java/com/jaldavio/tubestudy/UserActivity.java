/*
 * Shows the user tab in one of two states, chosen by userID, where an empty string means no
 * session. The static fields hold the signed-in user and the shared ClaseDatabaseFB. Other screens
 * set them, and actualizaPantalla reads them to draw. The buttons open Login, upload, download or
 * sign out. A receiver registered from onResume to onPause redraws the screen when the
 * "actualizaUserActivity" broadcast arrives.
 */
package com.jaldavio.tubestudy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Pestaña de usuario (la 2). Sin sesión muestra el botón para ir a Login; con sesión el nombre, el
 * e-mail y los botones de subir, bajar y cerrar sesión.
 */
public class UserActivity extends Fragment {

    /**
     * Created by whichever opens first, this fragment or Login, and then shared by both.
     */
    static ClaseDatabaseFB databaseFB;
    /**
     * An empty string, not null, marks no session; actualizaPantalla calls equals on it, so it
     * must never be set to null.
     */
    static String userID = "";
    static String nombreUser;
    static String emailUser = "";

    private LinearLayout layoutNoLogado;
    private LinearLayout layoutLogado;
    private TextView txtNombreUser;
    private TextView txtEmailUser;

    /**
     * Receives only while the fragment is resumed, because it is registered in onResume and
     * removed in onPause.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            actualizaPantalla();
        }
    };

    public UserActivity() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // la base de datos se crea la primera vez que se abre la pantalla
        if (databaseFB == null) {
            // Built with the application context, which outlives the activity that hosts this
            // fragment.
            databaseFB = new ClaseDatabaseFB(getContext().getApplicationContext());
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.activity_user, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looked up here because the layout from onCreateView exists by now, so getView is not
        // null.
        layoutNoLogado = (LinearLayout) getView().findViewById(R.id.layoutNoLogado);
        layoutLogado = (LinearLayout) getView().findViewById(R.id.layoutLogado);
        txtNombreUser = (TextView) getView().findViewById(R.id.txtNombreUser);
        txtEmailUser = (TextView) getView().findViewById(R.id.txtEmailUser);

        // ir a la pantalla de login
        Button btnIrALogin = (Button) getView().findViewById(R.id.btnIrALogin);
        btnIrALogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(getContext(), Login.class);
                startActivity(loginIntent);
            }
        });

        // subir mis cursos a firebase
        Button btnSubirDatos = (Button) getView().findViewById(R.id.btnSubirDatos);
        btnSubirDatos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                databaseFB.salvaDatosEnFirebase(getContext());
            }
        });

        // bajar mis cursos de firebase
        Button btnBajarDatos = (Button) getView().findViewById(R.id.btnBajarDatos);
        btnBajarDatos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the static userID and nombreUser at click time, not when the listener was
                // set.
                databaseFB.leeDatos(getContext(), userID, nombreUser);
            }
        });

        // cerrar sesión
        Button btnCerrarSesion = (Button) getView().findViewById(R.id.btnCerrarSesion);
        btnCerrarSesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static user fields are cleared before redrawing, so actualizaPantalla sees
                // the empty userID and shows the signed-out layout.
                databaseFB.setLogado(false);
                FirebaseAuth.getInstance().signOut();
                userID = "";
                nombreUser = "";
                emailUser = "";
                actualizaPantalla();
                // mis cursos vuelve a mostrar el enlace para logarse
                Intent tab = new Intent("actualizaTabFragment3");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(tab);
            }
        });

        actualizaPantalla();
    }

    private void actualizaPantalla() {
        // Guards calls made while no view exists, when the layout fields cannot be drawn.
        if (getView() == null) return;

        // Any non-empty userID shows the signed-in layout with the stored name and e-mail.
        if (!userID.equals("")) {
            layoutNoLogado.setVisibility(View.GONE);
            layoutLogado.setVisibility(View.VISIBLE);
            txtNombreUser.setText(nombreUser);
            txtEmailUser.setText(emailUser);
        } else {
            layoutNoLogado.setVisibility(View.VISIBLE);
            layoutLogado.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so each registration is removed exactly once.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver((receiver),
                new IntentFilter("actualizaUserActivity"));
        // al volver de Login se pinta con los datos nuevos
        actualizaPantalla();
        // mis cursos estaba en pausa durante el login: oculta o muestra el enlace para logarse
        Intent tab = new Intent("actualizaTabFragment3");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(tab);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

}
