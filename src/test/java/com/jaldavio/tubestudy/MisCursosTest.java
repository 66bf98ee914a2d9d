package com.jaldavio.tubestudy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

import tienda.PaginaTienda;

/** My courses on tab 1 (TabFragment3), and MisCursosActivity, started by intent. */
@RunWith(RobolectricTestRunner.class)
public class MisCursosTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private PaginaTienda tienda;

    @Before
    public void limpia() {
        tienda = new PaginaTienda("0.1");
        MainActivity.urlTienda = tienda.iniciar();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("IS_FIRST_TIME", false).commit();
        MainActivity.listasTusCursos = new ArrayList<>();
        MainActivity.actualizaTemasPlayerTab = false;
        MainActivity.actualizaTusCursos = false;
        MainActivity.opcionesCursoDesplegadas = false;
        MainActivity.licencia = false;
        UserActivity.databaseFB = null;
        UserActivity.userID = "";
        PlayerActivity.listaEnvioActivity = null;
    }

    @After
    public void para() {
        tienda.parar();
    }

    private static Listas curso(String id, int porcentaje) {
        Listas l = EstudiarCursoTest.curso(id);
        l.setPorcetajeRealizadoCurso(porcentaje);
        return l;
    }

    private static View tab1(MainActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabFragment3) return f.getView();
        }
        throw new AssertionError("no TabFragment3");
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // The saved courses show with their progress; a row opens Tab2ActivityCursos; options, delete
    // and confirm removes the course, also after a new start.
    @Test
    public void misCursosConProgresoYBorrar() {
        MainActivity.listasTusCursos.add(curso("PL1", 40));
        MainActivity.listasTusCursos.add(curso("PL2", 0));
        MainActivity.salvaMisCursosEnDisco(app);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        View v = tab1(a);
        ListView lst = v.findViewById(R.id.listViewBusqueda);

        assertEquals(2, lst.getAdapter().getCount());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.layoutTextoNoCursos).getVisibility());
        View fila = lst.getAdapter().getView(0, null, lst);
        assertEquals("Java desde cero", texto(fila, R.id.video_title));
        assertEquals("3 classes", texto(fila, R.id.txtNVideos));
        assertEquals("40%", texto(fila, R.id.txtPorcentajeMisCursos));

        lst.performItemClick(fila, 0, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Tab2ActivityCursos.class.getName(), i.getComponent().getClassName());
        assertSame(MainActivity.listasTusCursos.get(0), PlayerActivity.listaEnvioActivity);
        assertTrue(MainActivity.actualizaTemasPlayerTab);

        fila.findViewById(R.id.imgOpcionesCurso).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.layoutOpcionesMisCursos).getVisibility());
        v.findViewById(R.id.txtOpcion3Curso).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.INVISIBLE, v.findViewById(R.id.layoutOpcionesMisCursos).getVisibility());
        assertEquals(1, lst.getAdapter().getCount());

        c.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, MainActivity.listasTusCursos.size());
        assertEquals("PL2", MainActivity.listasTusCursos.get(0).getId());
    }

    // No courses: placeholder, "log in" link to tab 2 and search button to tab 0; cancelling the
    // delete keeps the course; the broadcast refreshes the list and hides the link once signed in.
    @Test
    public void sinCursosEnlacesYRefresco() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View v = tab1(a);
        ListView lst = v.findViewById(R.id.listViewBusqueda);
        assertEquals(View.VISIBLE, v.findViewById(R.id.layoutTextoNoCursos).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.txtLogate).getVisibility());
        v.findViewById(R.id.txtLogate).performClick();
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        v.findViewById(R.id.botonBuscar).performClick();
        assertEquals(0, MainActivity.viewPager.getCurrentItem());

        MainActivity.listasTusCursos.add(curso("PL3", 10));
        UserActivity.userID = "u1";
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("actualizaTabFragment3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lst.getAdapter().getCount());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.layoutTextoNoCursos).getVisibility());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.txtLogate).getVisibility());

        lst.getAdapter().getView(0, null, lst).findViewById(R.id.imgOpcionesCurso).performClick();
        v.findViewById(R.id.txtOpcion3Curso).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, MainActivity.listasTusCursos.size());
    }

    // MisCursosActivity (started by intent) lists the same courses and opens one; it refreshes once
    // per actualizaTusCursos, leaves the player's flag alone and stops polling when destroyed.
    @Test
    public void misCursosActivityAbreUnCurso() {
        MainActivity.listasTusCursos.add(curso("PL4", 0));
        ActivityController<MisCursosActivity> c = Robolectric.buildActivity(MisCursosActivity.class).setup();
        MisCursosActivity m = c.get();
        ListView lst = m.findViewById(R.id.listViewBusqueda);
        assertEquals(View.INVISIBLE, m.findViewById(R.id.layoutTextoNoCursos).getVisibility());
        lst.performItemClick(lst.getAdapter().getView(0, null, lst), 0, 0);
        assertEquals(Tab2ActivityCursos.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertSame(MainActivity.listasTusCursos.get(0), PlayerActivity.listaEnvioActivity);

        MainActivity.listasTusCursos.clear();
        MainActivity.actualizaTusCursos = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(MainActivity.actualizaTusCursos);
        assertTrue(MainActivity.actualizaTemasPlayerTab);
        assertEquals(View.VISIBLE, m.findViewById(R.id.layoutTextoNoCursos).getVisibility());

        c.pause().stop().destroy();
        MainActivity.actualizaTusCursos = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(MainActivity.actualizaTusCursos);
    }
}
