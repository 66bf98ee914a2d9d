/*
 * Drives AppRater through real MainActivity launches and direct app_launched calls, with the
 * apprater preferences cleared before each test. The dialog appears only once there have been at
 * least 15 launches and a week has passed since the first one. The later and rate buttons leave it
 * showing on following launches, and rate also starts a view intent for the store listing. No
 * thanks sets dontshowagain, after which launches neither show the dialog nor raise launch_count.
 */
package com.jaldavio.tubestudy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import tienda.PaginaTienda;

/** AppRater, counted by MainActivity on every start. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    private final PaginaTienda tienda = new PaginaTienda("1.0");
    private SharedPreferences prefs;

    @Before
    public void prepara() {
        MainActivity.urlTienda = tienda.iniciar();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context c = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("IS_FIRST_TIME", false).commit();
        // Cleared so that launch_count and date_firstlaunch start fresh in every test.
        prefs = c.getSharedPreferences("apprater", 0);
        prefs.edit().clear().commit();
    }

    @After
    public void para() {
        tienda.parar();
    }

    private MainActivity arranca() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The dialog the launch showed, or null when it showed none. */
    private AlertDialog lanza(Context c) {
        AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
        // Counts one more launch without building a new activity.
        AppRater.app_launched(c);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == antes ? null : d;
    }

    private void pulsa(AlertDialog d, int boton) {
        d.getButton(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every button must dismiss the dialog it belongs to.
        assertFalse(d.isShowing());
    }

    @Test
    public void elArranqueNumero15TrasUnaSemanaPideValorar() {
        // Preset to 14 launches with the first one 8 days ago, so the next start is the 15th and
        // already past the week.
        prefs.edit().putLong("launch_count", 14)
                .putLong("date_firstlaunch", System.currentTimeMillis() - Duration.ofDays(8).toMillis()).commit();
        arranca();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("Your opinion matters", shadowOf(d).getTitle().toString());
        assertEquals(15, prefs.getLong("launch_count", 0));
    }

    @Test
    public void limitesYBotones() {
        MainActivity a = arranca();
        // The first start sets the count to 1, so the loop covers launches 2 to 14, none of which
        // shows the dialog.
        assertEquals(1, prefs.getLong("launch_count", 0));
        for (int i = 2; i <= 14; i++) assertNull(lanza(a));
        // 15 launches but less than 7 days since the first
        assertNull(lanza(a));
        // a week passes
        prefs.edit().putLong("date_firstlaunch", prefs.getLong("date_firstlaunch", 0) - Duration.ofDays(7).toMillis()).commit();
        // Launch 16, with the first launch now more than a week back, shows the dialog.
        AlertDialog d = lanza(a);
        assertNotNull(d);
        pulsa(d, AlertDialog.BUTTON_POSITIVE); // later
        d = lanza(a);
        assertNotNull(d);
        pulsa(d, AlertDialog.BUTTON_NEUTRAL); // rate
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=com.jaldavio.tubestudy", i.getDataString());
        d = lanza(a);
        assertNotNull(d);
        pulsa(d, AlertDialog.BUTTON_NEGATIVE); // no thanks
        // Count read after no thanks; the two launches below must show nothing and leave it
        // unchanged.
        long n = prefs.getLong("launch_count", 0);
        assertNull(lanza(a));
        assertNull(lanza(a));
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertEquals(n, prefs.getLong("launch_count", 0));
    }
}
