/*
 * Starts the store page server and launches MainActivity, then closes the first dialog with its OK
 * button. It then selects each tab in turn and prints the tab label and the text of every visible
 * TextView on that page. It makes no assertions; the output is for reading.
 */
package com.jaldavio.tubestudy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tienda.PaginaTienda;

/**
 * Ejemplo de arranque (no entra en la bateria de tests): lanza MainActivity en Robolectric, cierra
 * el popup de bienvenida e imprime los textos visibles de cada una de las cuatro pestanas.
 * mvn -B -q test -Dtest=EjemploArranque -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class EjemploArranque {

    @Test
    public void arranca() {
        PaginaTienda tienda = new PaginaTienda("1.0");
        MainActivity.urlTienda = tienda.iniciar();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes that startup showed a dialog with a botonOK view; if no dialog was shown,
        // getLatestDialog returns null and the call fails.
        ShadowDialog.getLatestDialog().findViewById(R.id.botonOK).performClick();
        for (int i = 0; i < MainActivity.tabLayout.getTabCount(); i++) {
            MainActivity.tabLayout.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            TextView etiqueta = MainActivity.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.textIcon);
            System.out.println("== Tab " + i + ": " + etiqueta.getText());
            // Asks the pager's adapter for page i's fragment after the tab has been selected and
            // the looper drained; imprimeTextos accepts a null view.
            Fragment pagina = (Fragment) MainActivity.viewPager.getAdapter().instantiateItem(MainActivity.viewPager, i);
            imprimeTextos(pagina.getView());
        }
        tienda.parar();
    }

    /**
     * Walks the view tree depth first and skips any view that is not VISIBLE together with all its
     * children, so hidden sections print nothing. Buttons are TextViews too, so their labels are
     * printed as well.
     */
    private static void imprimeTextos(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                imprimeTextos(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
