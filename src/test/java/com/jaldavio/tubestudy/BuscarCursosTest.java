/*
 * Robolectric tests of the course search on tab 0 and of the course preview, each driving a
 * WebView by hand. A test reads the URL the fragment or activity loaded, calls onPageFinished
 * itself, and then feeds built HTML to the JavaScript interface registered as HtmlHandler, as the
 * page's dump script would. The helpers bloque and clase build the markup the handlers parse and
 * pagina wraps it. desdeElPuente delivers that HTML from a background looper, which shows that the
 * rows change only once the main looper runs. setUp resets the static state MainActivity and
 * PlayerActivity keep between tests and fixes the locale to US, so the word put before each query
 * is course.
 */
package com.jaldavio.tubestudy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import tienda.PaginaTienda;

/** Search courses (TabFragment2 on tab 0), preview and save a course (Tab2Activity). */
@RunWith(RobolectricTestRunner.class)
public class BuscarCursosTest {

    /**
     * Prefix of every search URL the tests expect; each search appends its query and an sp
     * parameter.
     */
    private static final String RESULTADOS = "https://m.youtube.com/results?search_query=";
    /**
     * The URL loaded to make the page hand its whole HTML to HtmlHandler; when it is the last
     * loaded URL, a dump was asked for.
     */
    private static final String VOLCADO = "javascript:HtmlHandler.handleHtml(document.documentElement.outerHTML);";
    private final PaginaTienda tienda = new PaginaTienda("1.0");
    private Locale localeAntes;
    private MainActivity main;
    private View vista;

    @Before
    public void setUp() {
        MainActivity.urlTienda = tienda.iniciar();
        // The previous default is kept so tearDown can restore it; US is set because the query's
        // leading word follows the locale.
        localeAntes = Locale.getDefault();
        Locale.setDefault(Locale.US);
        // MainActivity and PlayerActivity keep these as static fields, so values from an earlier
        // test would leak in without this reset.
        MainActivity.listasTusCursos.clear();
        MainActivity.licencia = false;
        MainActivity.busquedaRealizada = false;
        MainActivity.limpiaBusqueda = false;
        PlayerActivity.listaEnvioActivity = null;
    }

    @After
    public void tearDown() {
        tienda.parar();
        Locale.setDefault(localeAntes);
    }

    // one block of the mobile results page, as TabFragment2.HtmlHandler reads it (n null: no count)
    private static String bloque(String id, String titulo, String autor, String n) {
        // Each block is a thumbnail img followed by a metadata link holding the playlist id, a
        // headline, the author byline and, when given, a second byline with the count, in that
        // order.
        return "<img class=\"cover video-thumbnail-img\" src=\"file:///tmp/" + id + ".jpg\">"
                + "<div class=\"compact-media-item-metadata\"><a class=\"compact-media-item-metadata-content\" href=\"/playlist?list=" + id + "\">"
                + "<h4 class=\"compact-media-item-headline\">" + titulo + "</h4>"
                + "<div class=\"compact-media-item-byline small-text\">" + autor + "</div>"
                + (n == null ? "" : "<div class=\"compact-media-item-byline small-text\">" + n + " videos</div>")
                + "</a></div>";
    }

    // one class of the mobile playlist page, as Tab2Activity.HtmlHandler reads it
    private static String clase(String id, String titulo, String tiempo) {
        // The duration is the link text and the video id sits in the watch link's v parameter;
        // list is always PLcurso.
        return "<a class=\"compact-media-item-image\" href=\"/watch?v=" + id + "&amp;list=PLcurso&amp;index=1\">" + tiempo + "</a>"
                + "<h4 class=\"compact-media-item-headline\">" + titulo + "</h4>";
    }

    private static String pagina(String cuerpo) {
        return "<html><head></head><body>" + cuerpo + "</body></html>";
    }

    // the WebView calls its JavaScript interface on a thread of its own
    private static void desdeElPuente(Runnable llamada) {
        HandlerThread puente = new HandlerThread("JavaBridge");
        puente.start();
        new Handler(puente.getLooper()).post(llamada);
        // The handler thread's looper is idled directly, so the call has run on that thread before
        // this returns; quitSafely then ends the thread.
        shadowOf(puente.getLooper()).idle();
        puente.quitSafely();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void arrancaBuscador() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // MainActivity opens on tab 1, so the pager is moved to tab 0 and idled to make the search
        // fragment's view exist.
        MainActivity.viewPager.setCurrentItem(0);
        idle();
        // The fragment is found by type among the activity's fragments, and its root view is kept
        // for all later lookups.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabFragment2) vista = f.getView();
        }
    }

    private ShadowWebView web() {
        return shadowOf((WebView) vista.findViewById(R.id.mWebviewListas));
    }

    private void buscaConBoton(String texto) {
        ((EditText) vista.findViewById(R.id.txtBuscarCurso)).setText(texto);
        vista.findViewById(R.id.btnBuscarCurso).performClick();
        idle();
    }

    private void entregaResultados(String html) {
        ((TabFragment2.HtmlHandler) web().getJavascriptInterface("HtmlHandler")).handleHtml(html);
        idle();
    }

    private ListView lista() {
        return vista.findViewById(R.id.listViewBusqueda);
    }

    private List<Integer> numeros() {
        List<Integer> n = new ArrayList<>();
        // Collects each row's class count in adapter order, which lets tests check both sorting
        // and which blocks were kept.
        for (int i = 0; i < lista().getAdapter().getCount(); i++) n.add(((Listas) lista().getAdapter().getItem(i)).getnVideos());
        return n;
    }

    private Intent pulsaFila(ListView l, int i) {
        // A row view is made from the adapter so performItemClick has a view to pass; the started
        // activity's intent is then read from the application shadow.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void buscaCursosYAbreUno() {
        arrancaBuscador();
        // Added before any results arrive, so the PLmio block later matches a course of mine.
        MainActivity.listasTusCursos.add(new Listas("PLmio", "MIO", "", "Yo", true, false, 30));
        assertTrue(lista().getHeight() > 0); // the empty banner under it takes no room

        // an empty query starts nothing, from the button or the keyboard
        buscaConBoton("");
        ((EditText) vista.findViewById(R.id.txtBuscarCurso)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Neither way ran a search, so the WebView has loaded no URL at all.
        assertNull(web().getLastLoadedUrl());

        // button: locale word, accents and punctuation removed, encoded; first spinner at 0
        buscaConBoton("Cómo java's 2.0");
        // Trace: Cómo java's 2.0 loses the accent to give Como, and the apostrophe and the dot to
        // give javas and 20; its words are then joined with + after course.
        assertEquals(RESULTADOS + "course+Como+javas+20&sp=CAASAhAD", web().getLastLoadedUrl());
        web().getWebViewClient().onPageFinished((WebView) vista.findViewById(R.id.mWebviewListas), web().getLastLoadedUrl());
        // The dump is asked for after a delay, so the clock is moved one second forward.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(VOLCADO, web().getLastLoadedUrl());

        // the page's first block is taken for no result; 600 classes or more are left out; the
        // page hands its HTML from a thread of its own and the rows change on the UI thread
        TabFragment2.HtmlHandler h = (TabFragment2.HtmlHandler) web().getJavascriptInterface("HtmlHandler");
        // Of these five blocks, PL0 is skipped as the first and PLbig is left out with 1.234
        // classes, leaving PLa 12, PLmio 30 and PLc 5 in page order.
        desdeElPuente(() -> h.handleHtml(pagina(bloque("PL0", "cero", "Nadie", "9")
                + bloque("PLa", "Java basico", "Ana", "12") + bloque("PLbig", "Enorme", "Eva", "1.234")
                + bloque("PLmio", "Mio", "Yo", "30") + bloque("PLc", "Java corto", "Luis", "5"))));
        // Still empty: the handler ran on the bridge thread, and the new rows wait on the main
        // looper.
        assertEquals(0, lista().getAdapter().getCount());
        idle();
        assertEquals(3, lista().getAdapter().getCount());
        View fila = lista().getAdapter().getView(0, null, lista());
        // Titles are shown in upper case and the count is followed by the word classes.
        assertEquals("JAVA BASICO", ((TextView) fila.findViewById(R.id.video_title)).getText().toString());
        assertEquals("Ana", ((TextView) fila.findViewById(R.id.video_description)).getText().toString());
        assertEquals("12 classes", ((TextView) fila.findViewById(R.id.txtNVideos)).getText().toString());
        // Row 0 is PLa, not mine, so its marker is hidden; row 1 is PLmio, which matches the
        // course in listasTusCursos, so its marker shows.
        assertEquals(View.INVISIBLE, fila.findViewById(R.id.layoutMarcaMiCurso).getVisibility());
        assertEquals(View.VISIBLE, lista().getAdapter().getView(1, null, lista()).findViewById(R.id.layoutMarcaMiCurso).getVisibility());

        // second spinner: fewer classes first, then more classes first
        Spinner orden2 = vista.findViewById(R.id.txtOrdenPorRelevancia);
        orden2.setSelection(1);
        idle();
        // Sorting reorders the same three rows: fewer first gives PLc, PLa, PLmio, and more first
        // reverses that.
        assertEquals(List.of(5, 12, 30), numeros());
        orden2.setSelection(2);
        idle();
        assertEquals(List.of(30, 12, 5), numeros());

        // a row not mine opens Tab2Activity with it; my course opens Tab2ActivityCursos
        Intent abre = pulsaFila(lista(), 1);
        assertEquals(Tab2Activity.class.getName(), abre.getComponent().getClassName());
        assertEquals("PLa", PlayerActivity.listaEnvioActivity.getId());
        abre = pulsaFila(lista(), 0);
        assertEquals(Tab2ActivityCursos.class.getName(), abre.getComponent().getClassName());
        // For a course of mine, the saved Listas object itself is handed over, not a copy built
        // from the search row.
        assertSame(MainActivity.listasTusCursos.get(0), PlayerActivity.listaEnvioActivity);

        // first spinner at 1 searches again with the other sp
        ((Spinner) vista.findViewById(R.id.txtOrdePorVideos)).setSelection(1);
        idle();
        assertEquals(RESULTADOS + "course+Como+javas+20&sp=CAMSAhAD", web().getLastLoadedUrl());

        // keyboard action
        ((EditText) vista.findViewById(R.id.txtBuscarCurso)).setText("python");
        ((EditText) vista.findViewById(R.id.txtBuscarCurso)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // The keyboard search keeps the sp chosen by the first spinner before.
        assertEquals(RESULTADOS + "course+python&sp=CAMSAhAD", web().getLastLoadedUrl());
        // the list scrolled to its end asks the page for more
        shadowOf(lista()).getOnScrollListener().onScrollStateChanged(lista(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(VOLCADO, web().getLastLoadedUrl());

        // a suggestion of listaCursos (a "1" line is a header, not a suggestion)
        LinearLayout sugerencias = vista.findViewById(R.id.layoutCursosSeleccionados);
        // Child 0 is a header line, so it has no click listener; child 1 is the first real
        // suggestion.
        assertEquals("Programming", ((TextView) sugerencias.getChildAt(0)).getText().toString());
        assertFalse(sugerencias.getChildAt(0).hasOnClickListeners());
        sugerencias.getChildAt(1).performClick();
        idle();
        assertEquals("Java", ((EditText) vista.findViewById(R.id.txtBuscarCurso)).getText().toString());
        // A suggestion fills the box and searches with it at once, using the current sp.
        assertEquals(RESULTADOS + "course+Java&sp=CAMSAhAD", web().getLastLoadedUrl());

        // clear button
        vista.findViewById(R.id.btnBorrarBusqueda).performClick();
        assertEquals("", ((EditText) vista.findViewById(R.id.txtBuscarCurso)).getText().toString());
        assertEquals(View.VISIBLE, vista.findViewById(R.id.layoutSugerencias).getVisibility());
        // Clearing shows the suggestions again and resets the static busquedaRealizada that the
        // back key reads.
        assertFalse(MainActivity.busquedaRealizada);
    }

    @Test
    public void previsualizaYGuardaCurso() {
        arrancaBuscador();
        // as TabFragment2 does before opening Tab2Activity
        Tab2Activity.datosObtenidos = false;
        // Tab2Activity reads the course to preview from the static
        // PlayerActivity.listaEnvioActivity; its count of 4 is the number of classes the parsed
        // page must reach.
        PlayerActivity.listaEnvioActivity = new Listas("PLcurso", "CURSO JAVA", "file:///tmp/c.jpg", "Ana", false, false, 4);
        PlayerActivity.listaEnvioActivity.setDuracionTotalMin(0);
        Tab2Activity t2 = Robolectric.buildActivity(Tab2Activity.class).setup().get();
        idle();
        ShadowWebView web = shadowOf((WebView) t2.findViewById(R.id.mWebViewClases));
        // The preview loads the course's mobile playlist page, built from the id.
        assertEquals("https://m.youtube.com/playlist?list=PLcurso", web.getLastLoadedUrl());

        ((Tab2Activity.HtmlHandler) web.getJavascriptInterface("HtmlHandler")).handleHtml(pagina(
                clase("v1", "Intro", "7:40") + clase("v2", "Setup", "0:45")
                        + clase("v3", "Clases", "1:02:30") + clase("v4", "Fin", "55:10")));
        // The handler's work reaches the screen through the main looper, so the clock is advanced
        // 100 ms.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ListView temas = t2.findViewById(R.id.listViewTemas);
        assertEquals(4, temas.getAdapter().getCount());
        View fila = temas.getAdapter().getView(2, null, temas);
        assertEquals("Clases", ((TextView) fila.findViewById(R.id.txtTituloClase)).getText().toString());
        assertEquals("62 min", ((TextView) fila.findViewById(R.id.txtMinutosClase)).getText().toString());
        List<Integer> minutos = new ArrayList<>();
        for (Clases c : PlayerActivity.listaEnvioActivity.getTemario()) minutos.add(c.getTiempoVideoMin());
        // Trace: 7:40 gives 7, 0:45 gives 1, 1:02:30 gives 62 and 55:10 gives 55 minutes.
        assertEquals(List.of(7, 1, 62, 55), minutos);
        // Video ids are kept in page order.
        assertEquals(List.of("v1", "v2", "v3", "v4"), PlayerActivity.listaEnvioActivity.getListItem());
        // Trace: 7 + 1 + 62 + 55 = 125 minutes, shown as 2 h 5 min.
        assertEquals("2 h 5 min", ((TextView) t2.findViewById(R.id.txtTiempoTotal)).getText().toString());

        // opened again (the same search row), the course is read anew: no class twice
        t2 = Robolectric.buildActivity(Tab2Activity.class).setup().get();
        ((Tab2Activity.HtmlHandler) shadowOf((WebView) t2.findViewById(R.id.mWebViewClases)).getJavascriptInterface("HtmlHandler"))
                .handleHtml(pagina(clase("v1", "Intro", "7:40") + clase("v2", "Setup", "0:45")
                        + clase("v3", "Clases", "1:02:30") + clase("v4", "Fin", "55:10")));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        temas = t2.findViewById(R.id.listViewTemas);
        // The second run still shows four rows and four ids, so the class list is rebuilt rather
        // than appended to.
        assertEquals(4, temas.getAdapter().getCount());
        assertEquals(List.of("v1", "v2", "v3", "v4"), PlayerActivity.listaEnvioActivity.getListItem());

        // a row starts the player on that class
        Intent player = pulsaFila(temas, 2);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // Row 2 hands the player both its video id and its index.
        assertEquals("v3", player.getStringExtra("videoid"));
        assertEquals(2, player.getIntExtra("videonum", -1));

        // add to my courses: list, prefs JSON, tab 1 told, "go to my courses" asked
        final int[] avisos = {0};
        // A local receiver counts broadcasts with this action; exactly one must arrive per save.
        LocalBroadcastManager.getInstance(t2).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                avisos[0]++;
            }
        }, new IntentFilter("actualizaTabFragment3"));
        t2.findViewById(R.id.btnAnadirMisCursos).performClick();
        idle();
        assertEquals(View.INVISIBLE, t2.findViewById(R.id.btnAnadirMisCursos).getVisibility());
        assertEquals(1, MainActivity.listasTusCursos.size());
        assertEquals("PLcurso", MainActivity.listasTusCursos.get(0).getId());
        assertTrue(MainActivity.listasTusCursos.get(0).isMiCurso());
        assertEquals(4, MainActivity.listasTusCursos.get(0).getTemario().size());
        // The course, classes included, is also written as JSON to the prefs file and key that
        // MainActivity loads my courses from at start.
        String json = t2.getSharedPreferences("itubeumiscursos", Context.MODE_PRIVATE).getString("miscursos", "");
        assertTrue(json.contains("\"id\":\"PLcurso\"") && json.contains("\"v4\""));
        assertEquals(1, avisos[0]);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(t2.getString(R.string.dialoganadidocursos), shadowOf(dialogo).getMessage().toString());
        // Accepting the dialog moves the pager to tab 1 and finishes the preview.
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertTrue(t2.isFinishing());

        // another course's preview leaves my course's classes; left before its page is read, its
        // page is stopped
        PlayerActivity.listaEnvioActivity = new Listas("PLotro", "OTRO", "file:///tmp/o.jpg", "Eva", false, false, 9);
        ActivityController<Tab2Activity> otro = Robolectric.buildActivity(Tab2Activity.class).setup();
        // Building a preview of another course leaves the saved course's four classes in place.
        assertEquals(4, MainActivity.listasTusCursos.get(0).getTemario().size());
        otro.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is pressed and then the rest of the lifecycle runs; the WebView must be destroyed
        // even though its page was never read.
        otro.pause().stop().destroy();
        assertTrue(shadowOf((WebView) otro.get().findViewById(R.id.mWebViewClases)).wasDestroyCalled());
    }

    @Test
    public void erroresDeLasPaginas() {
        arrancaBuscador();
        // a byline without the count, or a count that is no number, leaves that block out: later
        // blocks are still read; a block past the thumbnails shows no image
        buscaConBoton("java");
        // Trace: PL0 is skipped, PLb has no count and PLx's count is Mix, so both drop; PLa 5, PLc
        // 7 and PLd 8 remain, and PLd, without its img, is still listed with title D.
        String resultados = bloque("PL0", "cero", "Nadie", "9") + bloque("PLa", "A", "Ana", "5")
                + bloque("PLb", "B", "Eva", null) + bloque("PLx", "X", "Eva", "Mix") + bloque("PLc", "C", "Luis", "7")
                + bloque("PLd", "D", "Ana", "8").replaceFirst("<img[^>]*>", "");
        entregaResultados(pagina(resultados));
        assertEquals(List.of(5, 7, 8), numeros());
        assertEquals("D", ((TextView) lista().getAdapter().getView(2, null, lista()).findViewById(R.id.video_title)).getText().toString());
        // the next dump holds the same blocks and one more: only that one is added
        entregaResultados(pagina(resultados + bloque("PLe", "E", "Luis", "4")));
        assertEquals(List.of(5, 7, 8, 4), numeros());
        // at most 100 rows
        buscaConBoton("java");
        StringBuilder muchos = new StringBuilder();
        // 106 blocks, 105 after the first is skipped, still make only 100 rows.
        for (int i = 0; i < 106; i++) muchos.append(bloque("PL" + i, "c" + i, "a", "3"));
        entregaResultados(pagina(muchos.toString()));
        assertEquals(100, lista().getAdapter().getCount());

        // a playlist page with fewer classes than the course's count asks for more
        PlayerActivity.listaEnvioActivity = new Listas("PLcurso", "CURSO", "file:///tmp/c.jpg", "Ana", false, false, 4);
        Tab2Activity t2 = Robolectric.buildActivity(Tab2Activity.class).setup().get();
        idle();
        ShadowWebView web = shadowOf((WebView) t2.findViewById(R.id.mWebViewClases));
        Tab2Activity.HtmlHandler h = (Tab2Activity.HtmlHandler) web.getJavascriptInterface("HtmlHandler");
        h.handleHtml(pagina(clase("v1", "Intro", "7:40") + clase("v2", "Setup", "0:45")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With too few classes another dump is asked for, and no row is shown yet.
        assertEquals(VOLCADO, web.getLastLoadedUrl());
        assertEquals(0, ((ListView) t2.findViewById(R.id.listViewTemas)).getAdapter().getCount());
        // the next pass brings no more (deleted or private videos): those found are the classes,
        // handed from the page's own thread and added on the UI thread
        desdeElPuente(() -> h.handleHtml(pagina(clase("v1", "Intro", "7:40") + clase("v2", "Setup", "0:45"))));
        // The ids stay empty until the main looper runs the posted update.
        assertEquals(0, PlayerActivity.listaEnvioActivity.getListItem().size());
        idle();
        assertEquals(List.of("v1", "v2"), PlayerActivity.listaEnvioActivity.getListItem());
        assertEquals(2, ((ListView) t2.findViewById(R.id.listViewTemas)).getAdapter().getCount());
    }
}
