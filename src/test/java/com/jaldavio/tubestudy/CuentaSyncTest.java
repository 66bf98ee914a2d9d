/*
 * Drives the account tab and cloud sync as a user would: each test seeds one saved course, starts
 * MainActivity on tab 2, signs in through the Login activity, and presses the upload, download and
 * sign-out buttons. After each step it checks three copies of the course list: the cloud node
 * users/<uid>/MisCursos, the static MainActivity.listasTusCursos, and the JSON saved in
 * preferences. UserActivity and MainActivity keep sign-in state and the list in static fields, so
 * prepara resets them and starts a PaginaTienda server for MainActivity's urlTienda. The Login
 * helpers stop MainActivity while Login is open and restart it afterwards.
 */
package com.jaldavio.tubestudy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tienda.PaginaTienda;

/** Account (UserActivity tab 2, Login) and cloud sync (ClaseDatabaseFB) through the app's own code. */
@RunWith(RobolectricTestRunner.class)
public class CuentaSyncTest {

    private PaginaTienda tienda;
    private ActivityController<MainActivity> mc;
    private MainActivity main;

    @Before
    public void prepara() {
        // Database and auth are reset first so that no cloud data or signed-in user from an
        // earlier test remains; the static sign-in fields below are cleared for the same reason.
        FirebaseDatabase.resetForTests();
        FirebaseAuth.getInstance().signOut();
        // Starting MainActivity in arranca has to create databaseFB again, because the tests call
        // isLogado() on it right afterwards.
        UserActivity.databaseFB = null;
        UserActivity.userID = "";
        UserActivity.nombreUser = null;
        UserActivity.emailUser = "";
        MainActivity.listasTusCursos = new ArrayList<>();
        // The URL that iniciar() returns is the one MainActivity uses, and termina stops this same
        // server after every test.
        tienda = new PaginaTienda("1.0");
        MainActivity.urlTienda = tienda.iniciar();
    }

    @After
    public void termina() {
        tienda.parar();
    }

    @Test
    public void entraSubeBajaGuardaYSale() {
        arranca("A");
        TextView txtLogate = main.findViewById(R.id.txtLogate);
        assertEquals(View.VISIBLE, txtLogate.getVisibility());

        // tab 2 -> Login; empty e-mail, then empty password: a Toast each, still signed out
        Login login = abreLogin();
        escribe(login, R.id.editNombre, "Ana");
        escribe(login, R.id.editPassword, "clave");
        login.findViewById(R.id.btnEntrar).performClick();
        idle();
        escribe(login, R.id.editEmail, "ana@ejemplo.com");
        escribe(login, R.id.editPassword, "");
        login.findViewById(R.id.btnEntrar).performClick();
        idle();
        // The first click had an e-mail missing and the second an empty password, so the two
        // toasts are one for each; only the text of the second is compared.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(login.getString(R.string.faltanemailcontrasena), ShadowToast.getTextOfLatestToast());
        assertEquals("", UserActivity.userID);
        // Both failed attempts leave the user signed out and Login still open, so the next click
        // in cierraLogin is the one that succeeds.
        assertFalse(UserActivity.databaseFB.isLogado());
        assertFalse(login.isFinishing());

        // signs in: compruebaDatos finds nothing in the cloud and uploads my course, then Login closes
        escribe(login, R.id.editPassword, "clave");
        cierraLogin(login);
        String uid = UserActivity.userID;
        assertFalse(uid.isEmpty());
        assertTrue(UserActivity.databaseFB.isLogado());
        // The cloud was empty for this new user, so the only course there is the one seeded
        // locally by arranca.
        assertEquals(Arrays.asList("A"), nube(uid));
        assertEquals("Ana", ((TextView) main.findViewById(R.id.txtNombreUser)).getText().toString());
        assertEquals("ana@ejemplo.com", ((TextView) main.findViewById(R.id.txtEmailUser)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutLogado).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layoutNoLogado).getVisibility());
        // Tab 1's link is hidden with INVISIBLE, not GONE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, txtLogate.getVisibility());

        // upload button
        MainActivity.listasTusCursos.add(curso("B"));
        main.findViewById(R.id.btnSubirDatos).performClick();
        idle();
        assertEquals(Arrays.asList("A", "B"), nube(uid));

        // local copy lost, download button brings it back and saves it
        MainActivity.listasTusCursos = new ArrayList<>();
        main.findViewById(R.id.btnBajarDatos).performClick();
        idle();
        assertEquals(Arrays.asList("A", "B"), ids(MainActivity.listasTusCursos));
        assertEquals(Arrays.asList("A", "B"), guardados());

        // a local save while signed in reaches the cloud (actualizaDatos)
        MainActivity.listasTusCursos.remove(0);
        // A save made through the static method with the activity as context also pushes the list
        // to the cloud while signed in; idle() lets that write finish before nube reads it.
        MainActivity.salvaMisCursosEnDisco(main);
        idle();
        assertEquals(Arrays.asList("B"), nube(uid));
        assertEquals(Arrays.asList("B"), ids(MainActivity.listasTusCursos));

        // sign out: tab 2 offers Login again, tab 1 the "log in" link
        main.findViewById(R.id.btnCerrarSesion).performClick();
        idle();
        assertEquals("", UserActivity.userID);
        assertFalse(UserActivity.databaseFB.isLogado());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutNoLogado).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layoutLogado).getVisibility());
        assertEquals(View.VISIBLE, txtLogate.getVisibility());
    }

    @Test
    public void nubeVaciaYSinSesion() {
        arranca("A");
        Context ctx = main;

        // signed out: a local save uploads nothing, leeDatos reads nothing and shows no dialog
        MainActivity.salvaMisCursosEnDisco(ctx);
        UserActivity.databaseFB.actualizaDatos();
        List<Listas> antes = MainActivity.listasTusCursos;
        Dialog popup = ShadowDialog.getLatestDialog();
        // The uid "otro" was never signed in; the checks below show no cloud node, the same list
        // object and the same latest dialog as before the call.
        UserActivity.databaseFB.leeDatos(ctx, "otro", "Otro");
        idle();
        assertNull(nube("otro"));
        assertSame(antes, MainActivity.listasTusCursos);
        assertSame(popup, ShadowDialog.getLatestDialog());

        // sign in, download (its listener stays), sign out
        Login login = abreLogin();
        escribe(login, R.id.editEmail, "eva@ejemplo.com");
        escribe(login, R.id.editPassword, "x");
        cierraLogin(login);
        String uid = UserActivity.userID;
        main.findViewById(R.id.btnBajarDatos).performClick();
        idle();
        main.findViewById(R.id.btnCerrarSesion).performClick();
        idle();

        // signed out: a change in the cloud does not replace my list, my saves stay local
        MainActivity.listasTusCursos = new ArrayList<>(Arrays.asList(curso("C")));
        // The test writes the cloud directly, as if another device had made the change. Since C
        // stays local and D stays in the cloud, the earlier download listener neither reads nor
        // writes once signed out.
        cursosNube(uid).setValue(new Gson().toJson(Arrays.asList(curso("D"))));
        MainActivity.salvaMisCursosEnDisco(ctx);
        idle();
        assertEquals(Arrays.asList("C"), ids(MainActivity.listasTusCursos));
        assertEquals(Arrays.asList("D"), nube(uid));

        // signing in again with courses in the cloud: the first sync takes the cloud copy and saves it
        login = abreLogin();
        escribe(login, R.id.editEmail, "eva@ejemplo.com");
        escribe(login, R.id.editPassword, "x");
        cierraLogin(login);
        // Signing in again with the same e-mail gives back the same uid, so the D written above is
        // the copy the first sync finds.
        assertEquals(uid, UserActivity.userID);
        assertEquals(Arrays.asList("D"), nube(uid));
        assertEquals(Arrays.asList("D"), ids(MainActivity.listasTusCursos));
        assertEquals(Arrays.asList("D"), guardados());

        // the cloud loses my courses: download keeps my list and uploads it
        MainActivity.listasTusCursos.add(curso("E"));
        // Writing null deletes the node, so the next download finds nothing there and uploads the
        // local list D, E instead.
        cursosNube(uid).setValue(null);
        main.findViewById(R.id.btnBajarDatos).performClick();
        idle();
        assertEquals(Arrays.asList("D", "E"), ids(MainActivity.listasTusCursos));
        assertEquals(Arrays.asList("D", "E"), nube(uid));
    }

    // ---- helpers ----

    private void arranca(String id) {
        // The course is written to the preferences before MainActivity starts, so its startup
        // loads this one course into listasTusCursos.
        prefs().edit().putString("miscursos", new Gson().toJson(Arrays.asList(curso(id)))).commit();
        mc = Robolectric.buildActivity(MainActivity.class).setup();
        main = mc.get();
        idle();
        // cambioTab is static and works on the activity just built; idle() lets the tab switch
        // finish before buttons are clicked.
        MainActivity.cambioTab(2);
        idle();
    }

    /** Tab 2's button opens Login; MainActivity goes to the background meanwhile. */
    private Login abreLogin() {
        main.findViewById(R.id.btnIrALogin).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), i.getComponent().getClassName());
        // MainActivity goes through pause and stop as it would when covered, so the
        // restart().resume() in cierraLogin is a valid lifecycle step; the account views are
        // checked only after that resume.
        mc.pause().stop();
        // Login is built from the intent MainActivity sent, so any extras it carries reach Login.
        return Robolectric.buildActivity(Login.class, i).setup().get();
    }

    /** Presses "sign in" and, once Login has closed, brings MainActivity back. */
    private void cierraLogin(Login login) {
        login.findViewById(R.id.btnEntrar).performClick();
        idle();
        assertTrue(login.isFinishing());
        // The test checks that Login is finishing before MainActivity is brought back, so the
        // views it reads next have been updated after the sign-in.
        mc.restart().resume();
        idle();
    }

    /**
     * The same preference file and key "miscursos" that arranca seeds and guardados reads back.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("itubeumiscursos", Context.MODE_PRIVATE);
    }

    private List<String> guardados() {
        return ids(new Gson().<List<Listas>>fromJson(prefs().getString("miscursos", null),
                new TypeToken<List<Listas>>() {}.getType()));
    }

    private static void escribe(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    /**
     * Only the id differs between courses; the tests compare lists through ids(), so the other
     * fields just need to be valid.
     */
    private static Listas curso(String id) {
        return new Listas(id, "Curso " + id, "img", "autor", true, false, 3);
    }

    private static List<String> ids(List<Listas> l) {
        List<String> r = new ArrayList<>();
        for (Listas c : l) r.add(c.getId());
        return r;
    }

    /**
     * Every cloud check and direct cloud write in these tests goes through this one path:
     * users/<uid>/MisCursos.
     */
    private static DatabaseReference cursosNube(String uid) {
        return FirebaseDatabase.getInstance().getReference().child("users").child(uid).child("MisCursos");
    }

    /** Ids of the courses stored in the cloud for uid, or null when there are none. */
    private static List<String> nube(String uid) {
        // A one-element array lets the anonymous listener hand back a value, because it can only
        // capture effectively final locals.
        final Object[] v = {null};
        cursosNube(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot s) {
                v[0] = s.getValue();
            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
        // The listener runs on the main looper, so it must be drained before v[0] holds the
        // snapshot.
        idle();
        if (v[0] == null) return null;
        // The node stores the course list as a single JSON string, which is why the value is cast
        // to String before Gson parses it.
        return ids(new Gson().<List<Listas>>fromJson((String) v[0], new TypeToken<List<Listas>>() {}.getType()));
    }

    /**
     * Runs every task queued on the main looper, including the Firebase callbacks and UI posts
     * that the assertions wait for.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
