/*
 * Robolectric tests of MainActivity's start-up. Before each test the local PaginaTienda page is
 * started and its returned value is stored in the static MainActivity.urlTienda; the page is
 * stopped after the test. The first test follows the first-run popup through to the account tab,
 * then checks that a stored flag keeps the popup from coming back. The second seeds saved
 * preferences and walks the back key through its three outcomes. Both tests read the activity's
 * static tabLayout, viewPager and course list rather than fields of the instance.
 */
package com.jaldavio.tubestudy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tienda.PaginaTienda;

@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {
    private final PaginaTienda tienda = new PaginaTienda("1.0");

    @Before
    public void antes() {
        // Done in @Before so every activity built by a test sees this test's store address.
        MainActivity.urlTienda = tienda.iniciar();
    }

    @After
    public void despues() {
        tienda.parar();
    }

    private MainActivity arranca() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs create, start and resume; idling the main looper then runs anything they
        // posted, so the assertions see the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private String etiqueta(int tab) {
        // Reads the label drawn in the tab's custom view, not the tab's own text.
        return ((TextView) MainActivity.tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.textIcon)).getText().toString();
    }

    @Test
    public void arrancaConPopupYCuatroPestanas() {
        MainActivity a = arranca();
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(4, MainActivity.tabLayout.getTabCount());
        assertEquals("Search", etiqueta(0));
        assertEquals("My courses", etiqueta(1));
        assertEquals("Account", etiqueta(2));
        assertEquals("Info", etiqueta(3));
        // The pager opens on tab 1, not on tab 0.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals(4, MainActivity.viewPager.getAdapter().getCount());
        assertTrue(((PagerAdapter) MainActivity.viewPager.getAdapter()).getItem(2) instanceof UserActivity);

        popup.findViewById(R.id.btnAcceder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        // Pressing the popup's button closes it and moves the pager from 1 to 2, and tab 2's label
        // takes a fixed colour.
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        TextView texto = MainActivity.tabLayout.getTabAt(2).getCustomView().findViewById(R.id.textIcon);
        assertEquals(Color.parseColor("#FFB95B03"), texto.getCurrentTextColor());

        // Segundo arranque: el popup ya no sale; OK lo cerraba sin cambiar de pestana
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("IS_FIRST_TIME", true));
        // Clearing the shadow's record means a null latest dialog can only come from the second
        // launch showing none.
        ShadowDialog.reset();
        arranca();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cargaCursosGuardadosYTeclaAtras() {
        Context c = RuntimeEnvironment.getApplication();
        // Seeds the prefs file and key that hold my courses with one course as JSON, before the
        // activity is built, so it is loaded on start.
        c.getSharedPreferences("itubeumiscursos", Context.MODE_PRIVATE).edit()
                .putString("miscursos", "[{\"id\":\"PL1\",\"nombre\":\"JAVA\",\"imagen\":\"file:///hqdefault.jpg\",\"autor\":\"Ana\",\"nVideos\":3}]").commit();
        // Marks the first run as done so no popup covers the screen.
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("IS_FIRST_TIME", false).commit();
        ActivityController<MainActivity> control = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = control.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MainActivity.listasTusCursos.size());
        assertEquals("JAVA", MainActivity.listasTusCursos.get(0).getNombre());

        // Atras desde otra pestana vuelve a la 0; en la 0 tras una busqueda solo limpia; sin busqueda sale
        KeyEvent atras = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, atras));
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        // The search flags are static, so the test sets them directly instead of running a real
        // search.
        MainActivity.busquedaRealizada = true;
        MainActivity.limpiaBusqueda = false;
        a.onKeyDown(KeyEvent.KEYCODE_BACK, atras);
        assertTrue(MainActivity.limpiaBusqueda);
        assertFalse(a.isFinishing());
        MainActivity.busquedaRealizada = false;
        a.onKeyDown(KeyEvent.KEYCODE_BACK, atras);
        assertTrue(a.isFinishing());
    }
}
