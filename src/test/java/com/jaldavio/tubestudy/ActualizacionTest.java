/*
 * Checks the update prompt that MainActivity shows at launch. MainActivity.urlTienda is pointed at
 * a local page whose version each test sets. A newer version must show a dialog whose positive
 * button starts a view intent for the app's store listing. An equal version, or "1.2.3", must show
 * nothing. AsyncTasks run inline and the main looper is idled, so the check finishes before the
 * assertions.
 */
package com.jaldavio.tubestudy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import tienda.PaginaTienda;

/** MainActivity.GetVersionCode against the stand-in store page. */
@RunWith(RobolectricTestRunner.class)
public class ActualizacionTest {
    private final PaginaTienda tienda = new PaginaTienda("1.0");

    @Before
    public void prepara() {
        MainActivity.urlTienda = tienda.iniciar();
        // Runs AsyncTask work on the calling thread, so the version check completes during setup
        // and idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context c = RuntimeEnvironment.getApplication();
        // Preset before any launch so that the first-run flag is off and the rating dialog is
        // marked not to show again, which leaves the update dialog as the only one under test.
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("IS_FIRST_TIME", false).commit();
        c.getSharedPreferences("apprater", 0).edit().putBoolean("dontshowagain", true).commit();
    }

    @After
    public void para() {
        tienda.parar();
    }

    private AlertDialog arrancaConVersion(String version) {
        tienda.setVersion(version);
        // The latest dialog persists across launches, so it is compared with the one from before
        // the launch; an unchanged reference means none was shown.
        AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == antes ? null : d;
    }

    @Test
    public void versionMasNuevaOfreceActualizar() {
        AlertDialog d = arrancaConVersion("1.1");
        assertNotNull(d);
        assertTrue(d.isShowing());
        assertEquals("Update available", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The store listing is opened through its market-scheme address for this package.
        assertEquals("market://details?id=com.jaldavio.tubestudy", i.getDataString());
    }

    @Test
    public void versionIgualOIlegibleNoOfreceNada() {
        assertNull(arrancaConVersion("1.0"));
        // Each call builds a new MainActivity, so the two versions are checked on separate
        // launches within one test.
        assertNull(arrancaConVersion("1.2.3"));
    }
}
