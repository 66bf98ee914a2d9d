package com.jaldavio.tubestudy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import tienda.PaginaTienda;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Tab2ActivityCursos and PlayerActivity: study a saved course and watch a class. */
@RunWith(RobolectricTestRunner.class)
public class EstudiarCursoTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void limpia() {
        MainActivity.listasTusCursos = new ArrayList<>();
        MainActivity.actualizaTemasPlayerTab = false;
        MainActivity.licencia = false;
        UserActivity.databaseFB = null;
        UserActivity.userID = "";
        PlayerActivity.listaEnvioActivity = null;
    }

    /** Clases v1 (10 min), v2 (125 min), v3 (10 min) of 145 min. */
    static Listas curso(String id) {
        Listas l = new Listas(id, "Java desde cero", "file:///hqdefault.jpg", "Profe", true, false, 3);
        int[] min = {10, 125, 10};
        for (int i = 0; i < 3; i++) {
            l.getTemario().add(new Clases("Clase " + (i + 1), 0, false, false, "v" + (i + 1), min[i]));
            l.getListItem().add("v" + (i + 1));
        }
        l.setDuracionTotalMin(145);
        return l;
    }

    /** What MainActivity.leerListaEnvioEnDiscoInterno hands back: a serialized copy of the course. */
    static Listas copia(Listas l) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        new ObjectOutputStream(b).writeObject(l);
        return (Listas) new ObjectInputStream(new ByteArrayInputStream(b.toByteArray())).readObject();
    }

    private static void pasa(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String texto(Tab2ActivityCursos t, int id) {
        return ((TextView) t.findViewById(id)).getText().toString();
    }

    private List<Listas> guardados() {
        String json = app.getSharedPreferences("itubeumiscursos", Context.MODE_PRIVATE).getString("miscursos", null);
        return json == null ? null : new Gson().<List<Listas>>fromJson(json, new TypeToken<List<Listas>>() {}.getType());
    }

    // Course screen: header, rows, start button and row open the right class; after the player the course
    // percentage is recomputed on the course in my courses although the screen holds a disk copy.
    @Test
    public void estudiaUnCursoGuardado() throws Exception {
        Listas mio = curso("PL1");
        MainActivity.listasTusCursos.add(mio);
        PlayerActivity.listaEnvioActivity = copia(mio);
        ActivityController<Tab2ActivityCursos> c = Robolectric.buildActivity(Tab2ActivityCursos.class).setup();
        Tab2ActivityCursos t = c.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Java desde cero", texto(t, R.id.txtTitulo));
        assertEquals("Profe", texto(t, R.id.txtAutor));
        assertEquals("3 classes", texto(t, R.id.txtnClasesAutor));
        assertEquals("2 h 25 min", texto(t, R.id.txtTiempoTotalLista));
        assertEquals("Start course", texto(t, R.id.txtContinuarEstudiando));
        ListView lst = t.findViewById(R.id.listViewTemas);
        assertEquals(4, lst.getAdapter().getCount()); // header + 3 classes
        assertTrue(lst.getHeight() > 0);
        View fila = lst.getAdapter().getView(2, null, lst);
        assertEquals("Clase 2", texto(fila, R.id.txtTituloClase));
        assertEquals("125 min", texto(fila, R.id.txtMinutosClase));

        t.findViewById(R.id.btnContinuarEstudiando).performClick();
        Intent i = shadowOf(t).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("v1", i.getStringExtra("videoid"));
        assertEquals(0, i.getIntExtra("videonum", -1));

        lst.performItemClick(null, 2, 2);
        i = shadowOf(t).getNextStartedActivity();
        assertEquals("v2", i.getStringExtra("videoid"));
        assertEquals(1, i.getIntExtra("videonum", -1));

        c.pause().stop();
        ActivityController<PlayerActivity> p = Robolectric.buildActivity(PlayerActivity.class, i).setup();
        pasa(Duration.ofMinutes(29));
        p.pause();
        pasa(Duration.ofSeconds(1)); // the screen polls actualizaTemasPlayerTab every second
        c.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MainActivity.actualizaTemasPlayerTab);
        assertEquals(20, mio.getPorcetajeRealizadoCurso()); // 29 of 145 min
        fila = lst.getAdapter().getView(2, null, lst);
        assertEquals("23%", texto(fila, R.id.txtPorcentajeClase)); // 29 of 125 min
        assertEquals("Continue studying", texto(t, R.id.txtContinuarEstudiando));
    }

    // Course screen branches: a course under one hour and one already started, whose button continues the
    // last-played class.
    @Test
    public void continuaLaUltimaClase() {
        Listas mio = curso("PL2");
        mio.setDuracionTotalMin(45);
        mio.getTemario().get(2).setUltimoReproducido(true);
        MainActivity.listasTusCursos.add(mio);
        PlayerActivity.listaEnvioActivity = mio;
        ActivityController<Tab2ActivityCursos> c = Robolectric.buildActivity(Tab2ActivityCursos.class).setup();
        Tab2ActivityCursos t = c.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("45 min", texto(t, R.id.txtTiempoTotalLista));
        assertEquals("Continue studying", texto(t, R.id.txtContinuarEstudiando));
        t.findViewById(R.id.btnContinuarEstudiando).performClick();
        Intent i = shadowOf(t).getNextStartedActivity();
        assertEquals("v3", i.getStringExtra("videoid"));
        assertEquals(2, i.getIntExtra("videonum", -1));

        // keys other than back keep their default (volume)
        assertFalse(t.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // once closed, the screen no longer takes the player's flag
        c.pause().stop().destroy();
        MainActivity.actualizaTemasPlayerTab = true;
        pasa(Duration.ofSeconds(2));
        assertTrue(MainActivity.actualizaTemasPlayerTab);
    }

    // Course screen error path: with no course to read, the screen shows its error and OK closes it
    @Test
    public void sinDatosDelCurso() {
        Tab2ActivityCursos t = Robolectric.buildActivity(Tab2ActivityCursos.class).setup().get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(t.getString(R.string.corrupto), shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(t.isFinishing());
    }

    // Player: watching class 3 of a course of mine records its progress and saves the course in my
    // courses, although PlayerActivity.listaEnvioActivity is the copy read back from disk; the
    // course percentage the screen recomputes is saved too, and the class goes on where it stopped.
    @Test
    public void verUnaClaseGuardaSuAvance() throws Exception {
        Listas mio = curso("PL3");
        mio.getTemario().get(0).setUltimoReproducido(true);
        MainActivity.listasTusCursos.add(mio);
        PlayerActivity.listaEnvioActivity = copia(mio);
        Robolectric.buildActivity(Tab2ActivityCursos.class).setup().pause();
        Intent i = new Intent(app, PlayerActivity.class).putExtra("videoid", "v3").putExtra("videonum", 2);
        ActivityController<PlayerActivity> p = Robolectric.buildActivity(PlayerActivity.class, i).setup();
        shadowOf(Looper.getMainLooper()).idle();
        pasa(Duration.ofMinutes(5));
        p.pause();

        Clases clase = MainActivity.listasTusCursos.get(0).getTemario().get(2);
        assertEquals(300, clase.getPosicionReproduccionSeg());
        assertTrue(clase.isEmpezado());
        assertEquals(50, clase.getPorcentajeReproducido());
        assertFalse(clase.isTerminado());
        assertFalse(MainActivity.listasTusCursos.get(0).getTemario().get(0).isUltimoReproducido());
        assertTrue(clase.isUltimoReproducido());
        assertTrue(MainActivity.actualizaTemasPlayerTab);
        assertEquals(300, guardados().get(0).getTemario().get(2).getPosicionReproduccionSeg());

        p.resume();
        pasa(Duration.ofMinutes(4)); // 9 of 10 min: finished from 90 %
        p.pause();
        clase = guardados().get(0).getTemario().get(2);
        assertEquals(90, clase.getPorcentajeReproducido());
        assertTrue(clase.isTerminado());

        // the screen recomputes the course (9 of 145 min) and a new start reads that
        pasa(Duration.ofSeconds(1));
        assertEquals(6, mio.getPorcetajeRealizadoCurso());
        PaginaTienda tienda = new PaginaTienda("1.0");
        MainActivity.urlTienda = tienda.iniciar();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        tienda.parar();
        assertNotSame(mio, MainActivity.listasTusCursos.get(0));
        assertEquals(6, MainActivity.listasTusCursos.get(0).getPorcetajeRealizadoCurso());

        // a second visit starts at the stored 540 s and leaving later stores more
        PlayerActivity.listaEnvioActivity = MainActivity.listasTusCursos.get(0);
        p = Robolectric.buildActivity(PlayerActivity.class, i).setup();
        shadowOf(Looper.getMainLooper()).idle();
        pasa(Duration.ofSeconds(30));
        p.pause();
        assertEquals(570, guardados().get(0).getTemario().get(2).getPosicionReproduccionSeg());
    }

    // Player branches: a class watched past its length counts 100 %; a course that is not mine (the
    // preview of Tab2Activity) is recorded on the class but saves nothing.
    @Test
    public void claseDeUnCursoQueNoEsMio() {
        PlayerActivity.listaEnvioActivity = curso("PL4");
        Intent i = new Intent(app, PlayerActivity.class).putExtra("videoid", "v1").putExtra("videonum", 0);
        ActivityController<PlayerActivity> p = Robolectric.buildActivity(PlayerActivity.class, i).setup();
        pasa(Duration.ofMinutes(12));
        p.pause();

        Clases clase = PlayerActivity.listaEnvioActivity.getTemario().get(0);
        assertEquals(100, clase.getPorcentajeReproducido());
        assertTrue(clase.isTerminado());
        assertNull(guardados());

        // the player's view made again keeps one player
        FragmentManager fm = p.get().getSupportFragmentManager();
        Fragment yt = fm.findFragmentById(R.id.contenedorYoutube);
        fm.beginTransaction().detach(yt).commitNow();
        fm.beginTransaction().attach(yt).commitNow();
        assertEquals(1, yt.getChildFragmentManager().getFragments().size());
    }
}
