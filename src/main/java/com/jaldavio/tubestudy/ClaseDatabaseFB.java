/*
 * Syncs the user's course list (MainActivity.listasTusCursos) with the Firebase Realtime Database
 * under users/<userID>. The list is stored as a Gson JSON string in "MisCursos", next to the
 * e-mail, the name and a day/month/year last-connection date. compruebaDatos and leeDatos listen
 * on the user node: when "MisCursos" exists they can replace the local list and save it to disk,
 * otherwise subirPrimerosDatos uploads the local list. actualizaDatos and salvaDatosEnFirebase
 * push the local list up. Most paths end with local broadcasts so screens refresh, and most of
 * them act only after setLogado(true).
 */
package com.jaldavio.tubestudy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClaseDatabaseFB {

    /**
     * Points at the user node after compruebaDatos and at the database root after either upload
     * method.
     */
    private DatabaseReference mDatabase;

    /**
     * userID, nombreUser and emailUser build the upload paths and values, so they must be set
     * first, through the four-argument constructor or compruebaDatos; leeDatos sets only userID
     * and nombreUser.
     */
    Context context;
    String userID;
    String nombreUser;
    String emailUser;

    /**
     * Gates actualizaDatos, leeDatos and subirPrimerosDatos, and whether compruebaDatos takes the
     * cloud list. salvaDatosEnFirebase does not check it.
     */
    boolean logado;

    public ClaseDatabaseFB(Context context, String userID, String nombreUser, String emailUser) {
        this.context = context;
        this.userID = userID;
        this.nombreUser = nombreUser;
        this.emailUser = emailUser;
    }

    /**
     * Leaves userID, both names and logado at their defaults (null, null, null, false).
     */
    public ClaseDatabaseFB(Context context) {
        this.context = context;
    }

    public boolean isLogado() {
        return logado;
    }

    public void setLogado(boolean logado) {
        this.logado = logado;
    }

    /**
     * Stores the account fields for later uploads, then reads the user node once it loads. The
     * cloud list replaces the local one only when logged in and different. If the node has no
     * "MisCursos", the local list is uploaded instead.
     */
    public void compruebaDatos(Context context, String userID, String nombreUser, String emailUser){
        this.context = context;
        this.userID = userID;
        this.nombreUser = nombreUser;
        this.emailUser = emailUser;



        final ProgressDialog dialogo = ProgressDialog.show(context, context.getString(R.string.datosdelacuenta), context.getString(R.string.sincronizandodatos) + nombreUser, true);

        // A one-element array lets the anonymous listener write a value that a captured local
        // variable could not hold, because captured locals must be effectively final.
        final String[] jsonMisCursos = {null};

        mDatabase = FirebaseDatabase.getInstance().getReference().child("users").child(userID);



        // addValueEventListener stays attached, so this callback runs on the first load and again
        // on every later change to the node, including changes written by this class's own
        // uploads.
        mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot userData) {
                List<Listas> listaFB = new ArrayList<>();
                // A missing "MisCursos" makes getValue() return null, and toString then throws;
                // the catch turns that into "no cloud data".
                try {
                    //extraemos el Json de firebase
                    jsonMisCursos[0] = userData.child("MisCursos").getValue().toString();

                }catch (Exception e){
                    jsonMisCursos[0] = null;
                }
                if(jsonMisCursos[0]!=null) {
                    Gson gson = new Gson();
                    Type tipoObjetoListas = new TypeToken<List<Listas>>() {}.getType();
                    listaFB = gson.fromJson(jsonMisCursos[0], tipoObjetoListas);

                    // With a session, a cloud list other than the one just uploaded replaces the
                    // local one and is saved, as in leeDatos.
                    if (isLogado() && !jsonMisCursos[0].equals(gson.toJson(MainActivity.listasTusCursos))) {
                        MainActivity.listasTusCursos = listaFB;
                        MainActivity.salvaMisCursosEnDiscoPrimeraVez(context);
                    }
                    // Runs whether or not the local list was replaced, so the tab and the user
                    // screen refresh after every callback that finds data.
                    actualizaCursos();

                } else {
                    // With no cloud list, the local list is uploaded as the first data;
                    // subirPrimerosDatos does nothing when not logged in.
                    Log.d("databaseFB","actauliza datos no exisite usuario");
                    //sube los primeros datos
                    subirPrimerosDatos();
                }
                dialogo.dismiss();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                dialogo.dismiss();
            }
        });



}
    /**
     * Writes the list and the account fields whatever logado is. The context is used only for the
     * dialog and the broadcast. The dialog closes right after the writes are queued, not when the
     * server confirms them.
     */
    public void salvaDatosEnFirebase(Context context){


        final ProgressDialog dialogo = ProgressDialog.show(context, context.getString(R.string.datosdelacuenta), context.getString(R.string.sincronizandodatos) + nombreUser, true);
        dialogo.show();
        Gson gson = new Gson();
        String misCursosJson = gson.toJson(MainActivity.listasTusCursos);
        // Formatted with the default locale and time zone as two-digit day, two-digit month and
        // four-digit year.
        String fechaActual = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        mDatabase = FirebaseDatabase.getInstance().getReference();


        mDatabase.child("users").child(userID).child("MisCursos").setValue(misCursosJson);
        mDatabase.child("users").child(userID).child("e-mail").setValue(emailUser);
        mDatabase.child("users").child(userID).child("nombre").setValue(nombreUser);
        mDatabase.child("users").child(userID).child("UltimaConexion").setValue(fechaActual);

        dialogo.dismiss();

        // Refreshes only the user screen; unlike actualizaCursos, no tab broadcast is sent.
        Intent i = new Intent("actualizaUserActivity");
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    /**
     * Silent upload with no dialog and no broadcast; a no-op when not logged in.
     */
    public void actualizaDatos(){
        if(!isLogado())return;
        //preparar datos
        Gson gson = new Gson();
        String misCursosJson = gson.toJson(MainActivity.listasTusCursos);
        String fechaActual = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        mDatabase = FirebaseDatabase.getInstance().getReference();


        mDatabase.child("users").child(userID).child("MisCursos").setValue(misCursosJson);
        mDatabase.child("users").child(userID).child("e-mail").setValue(emailUser);
        mDatabase.child("users").child(userID).child("nombre").setValue(nombreUser);
        mDatabase.child("users").child(userID).child("UltimaConexion").setValue(fechaActual);

    }


    /**
     * Unlike compruebaDatos, the cloud list replaces the local one whenever it exists, even when
     * the two are equal. When not logged in it returns before any dialog is shown.
     */
    public void leeDatos(Context context, String userID, String nombreUser){
        if(!isLogado())return;

        this.context = context;
        this.userID = userID;
        this.nombreUser = nombreUser;

        final ProgressDialog dialogo = ProgressDialog.show(context, context.getString(R.string.datosdelacuenta), context.getString(R.string.sincronizandodatos) + nombreUser, true);

        final String[] jsonMisCursos = {null};



        FirebaseDatabase.getInstance().getReference()
                .child("users").child(userID)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot userData) {
                        List<Listas> listaFB = new ArrayList<>();
                        // Checked again because the listener stays attached: after
                        // setLogado(false), later changes to the node only dismiss the dialog.
                        if(isLogado()) {
                            try {
                                //extraemos el Json de firebase
                                jsonMisCursos[0] = userData.child("MisCursos").getValue().toString();

                            }catch (Exception e){
                                jsonMisCursos[0] = null;
                            }

                            if (jsonMisCursos[0] != null) {
                                Gson gson = new Gson();
                                Type tipoObjetoListas = new TypeToken<List<Listas>>() {}.getType();
                                listaFB = gson.fromJson(jsonMisCursos[0], tipoObjetoListas);

                                // The cloud copy wins without comparison, and any local changes
                                // not yet uploaded are overwritten both in memory and on disk.
                                MainActivity.listasTusCursos = listaFB;
                                MainActivity.salvaMisCursosEnDiscoPrimeraVez(context);
                                actualizaCursos();


                            } else {
                                subirPrimerosDatos();
                            }
                        }
                        dialogo.dismiss();

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        dialogo.dismiss();
                    }
                });




    }

    /**
     * Uses the stored context and account fields, so compruebaDatos or leeDatos must have set them
     * before this runs.
     */
    private void subirPrimerosDatos(){

        if(!isLogado())return;

        final ProgressDialog dialogo = ProgressDialog.show(context, context.getString(R.string.datosdelacuenta), context.getString(R.string.sincronizandodatos) + nombreUser, true);
        dialogo.show();

        Gson gson = new Gson();
        String misCursosJson = gson.toJson(MainActivity.listasTusCursos);
        String fechaActual = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();

        // ponemos los datos
        reference.child("users").child(userID).child("MisCursos").setValue(misCursosJson);
        reference.child("users").child(userID).child("e-mail").setValue(emailUser);
        reference.child("users").child(userID).child("nombre").setValue(nombreUser);
        reference.child("users").child(userID).child("UltimaConexion").setValue(fechaActual);

        dialogo.dismiss();
        actualizaCursos();
    }





    /**
     * Delegates to leeDatos with the stored context, userID and name, so it shares leeDatos's
     * logado check.
     */
    private void preguntaSiSincroniza(){
        leeDatos(context, userID,nombreUser);

    }
    /**
     * Sends two local broadcasts; only receivers registered with LocalBroadcastManager in this
     * process get them.
     */
    private void actualizaCursos(){
        //activitymain actualiza curso
        Intent tab = new Intent("actualizaTabFragment3");
        LocalBroadcastManager.getInstance(context).sendBroadcast(tab);
        //actualizauseractivity
        Intent intentUsuario = new Intent("actualizaUserActivity");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentUsuario);

    }



}
