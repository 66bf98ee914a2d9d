/*
 * Checks tab 3 of MainActivity in two cases: with no purchase, and with a billing service that
 * reports the premium product as owned. prepara starts the store server, makes AsyncTasks run
 * inline, presets the first-run and app-rater preferences, and clears the licence preferences and
 * static fields. tabInfo launches MainActivity, selects tab 3 and returns the view of
 * MainActivity._tempFragment. Without a purchase, the share and certificate links still start
 * their intents. When a purchase is found, the licence is set both in memory and in the
 * preferences.
 */
package com.jaldavio.tubestudy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import com.android.vending.billing.IInAppBillingService;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import tienda.PaginaTienda;

/** The info tab (tab 3, TabFragment5) inside MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    private final PaginaTienda tienda = new PaginaTienda("1.0");
    private SharedPreferences licencia;

    @Before
    public void prepara() {
        MainActivity.urlTienda = tienda.iniciar();
        // AsyncTasks now run on the thread that starts them, so any background billing work is
        // finished by the time tabInfo returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context c = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("IS_FIRST_TIME", false).commit();
        c.getSharedPreferences("apprater", 0).edit().putBoolean("dontshowagain", true).commit();
        licencia = c.getSharedPreferences("MyPrefiTubeU", Context.MODE_PRIVATE);
        // compraHallada stores licencia=true, so clearing it here keeps the results independent of
        // test order.
        licencia.edit().clear().commit();
        MainActivity.licencia = false;
        // Nulled so tabInfo cannot return a fragment left over from an earlier test; MainActivity
        // has to set it again when tab 3 is shown.
        MainActivity._tempFragment = null;
    }

    @After
    public void para() {
        tienda.parar();
    }

    private View tabInfo() {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, MainActivity.viewPager.getCurrentItem());
        return MainActivity._tempFragment.getView();
    }

    @Test
    public void compartirYCertificadosSinLicencia() {
        View v = tabInfo();
        assertFalse(MainActivity.licencia);
        assertEquals(View.INVISIBLE, v.findViewById(R.id.txtComprado).getVisibility());
        assertFalse(licencia.getBoolean("licencia", false));

        v.findViewById(R.id.layoutCompartir).performClick();
        // tabInfo keeps no reference to the activity, so the started intent is read from the
        // application's shadow.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        // The chooser wraps the real share intent, which is read from EXTRA_INTENT.
        i = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("text/plain", i.getType());
        assertTrue(i.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("\n\nhttps://play.google.com/store/apps/details?id=com.jaldavio.tubestudy"));

        // The certificate link opens CertificadoActivity even though no licence has been bought.
        v.findViewById(R.id.txtPdf).performClick();
        i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CertificadoActivity.class.getName(), i.getComponent().getClassName());
    }

    /** A billing service that owns the premium product: set up here, in test code only. */
    static class Pagado extends IInAppBillingService.Stub {
        /**
         * The calls not used by the purchase check return 0 or an empty Bundle.
         */
        public int isBillingSupported(int v, String p, String t) { return 0; }
        public Bundle getBuyIntent(int v, String p, String s, String t, String d) { return new Bundle(); }
        public int consumePurchase(int v, String p, String t) { return 0; }
        /**
         * Reports response code 0 and one owned item, the premium product, with placeholder
         * purchase data and signature lists of the same length.
         */
        public Bundle getPurchases(int v, String p, String t, String c) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(Arrays.asList("com.jaldavio.tubestudypremiun")));
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList("{}")));
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList("firma")));
            return b;
        }
    }

    @Test
    public void compraHallada() {
        // Must be registered before tabInfo starts MainActivity, so that binding to the vending
        // billing service gets Pagado's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), new Pagado());
        View v = tabInfo();
        assertTrue(MainActivity.licencia);
        assertTrue(licencia.getBoolean("licencia", false));
        assertEquals(View.VISIBLE, v.findViewById(R.id.txtComprado).getVisibility());
        // With the licence, the buy button is hidden with INVISIBLE and the purchased label is
        // shown instead.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.btnComprar).getVisibility());
    }
}
