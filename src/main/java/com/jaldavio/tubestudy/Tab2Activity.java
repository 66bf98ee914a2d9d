/*
 * Shows a preview of one course and lists its classes by scraping the mobile YouTube playlist page
 * in a hidden AdvancedWebView. The course being shown is read from and written back to
 * PlayerActivity.listaEnvioActivity. The page HTML reaches the JavaScript bridge
 * HtmlHandler.handleHtml, which parses it with Jsoup. While the thumbnail count grows toward the
 * expected video count, actualizaWeb clicks the continuation button again. Once the count stops,
 * each thumbnail becomes a Clases row plus an id and title appended to listaEnvioActivity, and a
 * row tap opens PlayerActivity at that index. The add button resets progress, appends the course
 * to MainActivity.listasTusCursos, broadcasts a refresh and saves to disk.
 */
package com.jaldavio.tubestudy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import im.delight.android.webview.AdvancedWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Tab2Activity extends AppCompatActivity {

    private YouTube.Videos.List videoListResponse;
    private static YouTube youtube;
    private FirebaseAnalytics mFirebaseAnalytics;
    private boolean añadirAMisCursos = false;
    private boolean mAutoRotation = false;
    ArrayList<String> idTempVideos = new ArrayList<>();
    ArrayList<Integer> minVideosTemp = new ArrayList<>();

    static int numeroVideosLista;
    static boolean datosObtenidos;
    /**
     * Static and shared: onCreate clears it, handleHtml fills it on the UI thread, and
     * anadeCursoAMisCursos stores it as the course's syllabus.
     */
    static List<Clases> listaTemas = new ArrayList<>();
    /**
     * Static so that the static expandeListView can resize it without an instance.
     */
    private static ListView lstTemas;
    private clasesAdapter adapter;
    String url;
    private ImageView imgImagenPrincipal;
    private TextView txtTitulo;
    private TextView txtAutor;
    private TextView txtnClasesAutor;
    private TextView txtTiempoTotal;
    private Button btnAnadirMisCursos;
    private Handler handler;
    private YouTubePlayerView youtubePlayerView;
    private ProgressDialog espera;
    private ProgressDialog progressDialog;
    private Context context = this;
    private static final long NUMBER_OF_VIDEOS_RETURNED = 50;
    private YouTube.PlaylistItems.List playlistItemRequest;
    private List<PlaylistItem> playlistItemList;
    private RelativeLayout layoutFree;
    private int lastTopValue = 0;
    boolean resultadoEnBusquedaDB = false;
    boolean finResultadoEnBusquedaDB = false;
    private ImageView backgroundImage;
    int totalTiempoCurso = 0;
    private int nvideos;


    //IDs Admob
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    /**
     * Static because the static actualizaWeb drives the same scraper WebView that buscaVideos sets
     * up; it holds only the latest activity's view.
     */
    static AdvancedWebView mWebViewClases;


    /**
     * Builds the header, dialogs and ads, empties the per-course lists, starts the scrape with
     * buscaVideos and wires the row taps; the rows themselves arrive later from handleHtml.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_tab2);
        LinearLayout layoutCabecera = findViewById(R.id.layoutCabecera);


        // The blurred copy is loaded into an off-screen ImageView and only then used as the header
        // background; if loading fails the header keeps its layout background.
        ImageView img = new ImageView(this);
        try {
            Picasso.with(context)
                    .load(PlayerActivity.listaEnvioActivity.getImagen())
                    .transform(new BlurTransformation(context, 25, 3)).into(img, new Callback() {
                @Override
                public void onSuccess() {
                    layoutCabecera.setBackgroundDrawable(img.getDrawable());

                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
        }


        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        // Resets the shared cancel flag that onKeyDown sets on back.
        MainActivity.cancelarBuscar = false;
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");


        // Spinner shown during the whole scrape; its Cancel button finishes the activity, and it
        // is not cancelable by touch or back.
        espera = new ProgressDialog(context);
        espera.setButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        espera.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        espera.setMessage(getString(R.string.obteniendo));
        espera.setCancelable(false);


        // With a license the banner is not loaded and is collapsed to height 0 instead of being
        // removed.
        mAdView = (AdView) findViewById(R.id.adViewPreview);
        if (!MainActivity.licencia) {
            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
        } else {
            ViewGroup.LayoutParams params = mAdView.getLayoutParams();
            params.height = 0;
            mAdView.setLayoutParams(params);
        }


        // The interstitial is created only without a license, so mInterstitialAd stays null when
        // licensed; onItemClick touches it only in the unlicensed branch.
        AdRequest adRequest = null;
        if (!MainActivity.licencia) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        // Called before listaEnvioActivity is used below; read errors are only printed, and the
        // activity goes on with whatever listaEnvioActivity then holds.
        try {

            MainActivity.leerListaEnvioEnDiscoInterno(context);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            listaTemas = PlayerActivity.listaEnvioActivity.getTemario();
        } catch (Exception e) {
        }

        // The classes of this course, its duration and id list are emptied before scraping (not
        // those of the course shown before). The ids appended in handleHtml then line up by index
        // with the list rows, and onItemClick looks them up by position.
        listaTemas.clear();
        PlayerActivity.listaEnvioActivity.setDuracionTotalMin(0);
        PlayerActivity.listaEnvioActivity.listItem.clear();
        PlayerActivity.listaEnvioActivity.tituloItem.clear();
        lstTemas = (ListView) findViewById(R.id.listViewTemas);
        adapter = new clasesAdapter(context, listaTemas);
        lstTemas.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lstTemas.invalidateViews();

        // True only when the system auto-rotate setting is 1; a missing setting defaults to 0, so
        // false.
        ContentResolver cResolver = getContentResolver();
        mAutoRotation = Settings.System.getInt(cResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1;


        handler = new Handler();
        new Timer();


        playlistItemList = new ArrayList<>();

        txtnClasesAutor = (TextView) findViewById(R.id.txtnClasesAutor2);
        txtTiempoTotal = (TextView) findViewById(R.id.txtTiempoTotal);
        txtTitulo = (TextView) findViewById(R.id.txtTitulo);
        txtAutor = (TextView) findViewById(R.id.txtAutor);
        imgImagenPrincipal = (ImageView) findViewById(R.id.imgImagenPrincipal2);
        btnAnadirMisCursos = (Button) findViewById(R.id.btnAnadirMisCursos);

        // A course already in the user's list hides the add button; otherwise it is shown and
        // hides itself on its first tap.
        if (PlayerActivity.listaEnvioActivity.isMiCurso() == true) {
            btnAnadirMisCursos.setVisibility(View.INVISIBLE);
        } else {
            btnAnadirMisCursos.setVisibility(View.VISIBLE);
        }

        // Order matters: the course is added and saved before the dialog that may finish the
        // activity is shown.
        btnAnadirMisCursos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnAnadirMisCursos.setVisibility(View.INVISIBLE);
                anadeCursoAMisCursos();
                preguntaSiIrACursos();
            }
        });

        // The spinner is shown before buscaVideos so progress messages from the WebView have a
        // visible dialog to update.
        espera.show();
        buscaVideos();

        adapter.notifyDataSetChanged();
        lstTemas.invalidateViews();

        txtAutor.setText("" + PlayerActivity.listaEnvioActivity.getAutor());
        // A count below 1 shows the "obtaining" text; handleHtml writes this label again once the
        // rows are built.
        if (PlayerActivity.listaEnvioActivity.getnVideos() < 1) {
            txtnClasesAutor.setText(R.string.obteniendoclases);
        } else {
            txtnClasesAutor.setText(PlayerActivity.listaEnvioActivity.getnVideos() + getString(R.string.clases));
        }


        try {
            Picasso.with(context)
                    .load(PlayerActivity.listaEnvioActivity.getImagen())
                    .into(imgImagenPrincipal);
        } catch (Exception e) {
        }
        txtTitulo.setText(PlayerActivity.listaEnvioActivity.getNombre());


        // Cleared here so that other screens reading the shared flag do not refresh the player tab
        // for this preview.
        MainActivity.actualizaTemasPlayerTab = false;


        // Final copy so the click listener and ad listener can reuse the same request; it is null
        // when licensed but only read in the unlicensed branch.
        final AdRequest finalAdRequest = adRequest;
        lstTemas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                MainActivity.muestraDialogoQuitarAnuncios(context);
                // Logs event "ReproduccionPrevia" with value "videon " plus the row index, e.g.
                // "videon 3" for the fourth row.
                sendEventFirebase("ReproduccionPrevia", "videon " + position);

                if (!MainActivity.licencia) {
                    // A loaded interstitial is shown and the player opens from onAdClosed;
                    // otherwise the player opens at once and a reload starts unless one is already
                    // loading.
                    if (mInterstitialAd.isLoaded()) {

                        mInterstitialAd.show();

                    } else {
                        if (!mInterstitialAd.isLoading()) {
                            mInterstitialAd.loadAd(finalAdRequest);
                        }
                        Intent intent = new Intent(Tab2Activity.this, PlayerActivity.class);
                        // getListItem() is indexed by the row position, which works because
                        // handleHtml appends ids in the same order as the rows.
                        intent.putExtra("videoid", PlayerActivity.listaEnvioActivity.getListItem().get(position));
                        intent.putExtra("videonum", position);
                        startActivity(intent);

                    }
                    // Set after show() but before the ad can close, so closing the ad reloads the
                    // next one and then opens the tapped video.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Load the next interstitial.
                            mInterstitialAd.loadAd(finalAdRequest);
                            Intent intent = new Intent(Tab2Activity.this, PlayerActivity.class);
                            intent.putExtra("videoid", PlayerActivity.listaEnvioActivity.getListItem().get(position));
                            intent.putExtra("videonum", position);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Licensed users go straight to the player with the same extras.
                    Intent intent = new Intent(Tab2Activity.this, PlayerActivity.class);
                    intent.putExtra("videoid", PlayerActivity.listaEnvioActivity.getListItem().get(position));
                    intent.putExtra("videonum", position);
                    startActivity(intent);
                }

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // left before the playlist was read: the scraper stops calling back
        ((WebView) findViewById(R.id.mWebViewClases)).destroy();
    }

    /**
     * Configures the hidden scraper and loads the playlist page; everything after that is driven
     * by onPageFinished and the HtmlHandler bridge.
     */
    private void buscaVideos() {
        mWebViewClases = findViewById(R.id.mWebViewClases);
        mWebViewClases.setVisibility(View.INVISIBLE);
        // JavaScript is required both for the continuation click and for the bridge named
        // "HtmlHandler" that receives the page HTML.
        mWebViewClases.getSettings().setJavaScriptEnabled(true);
        mWebViewClases.addJavascriptInterface(new HtmlHandler(), "HtmlHandler");
        // Images are not downloaded; only the markup is parsed, and the duration text and href
        // attributes come from the HTML.
        mWebViewClases.getSettings().setBlockNetworkImage(true);
        mWebViewClases.setMixedContentAllowed(true);
        mWebViewClases.setDesktopMode(false);
        mWebViewClases.setThirdPartyCookiesEnabled(false);
        mWebViewClases.setCookiesEnabled(false);
        mWebViewClases.getSettings().setAppCacheEnabled(true);
        mWebViewClases.getSettings().setAppCachePath(context.getCacheDir().getPath());
        // LOAD_NO_CACHE makes each visit fetch the playlist fresh, so the row count reflects the
        // current page.
        mWebViewClases.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebViewClases.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebViewClases.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebViewClases.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Loads the page at a very small initial scale; the view is invisible and is only parsed.
        mWebViewClases.setInitialScale(5);

        // Page load progress is echoed into the spinner text, e.g. "Searching 40%"; posting to the
        // UI thread keeps the dialog update on the main thread.
        mWebViewClases.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, final int progress) {
                runOnUiThread(() -> espera.setMessage("Searching " + progress + "%"));

            }
        });

        // After each page finish the continuation button is clicked once and the current HTML is
        // sent to handleHtml straight away; later pages are fetched by actualizaWeb.
        mWebViewClases.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // The click script takes the first element with class
                        // nextcontinuation-button; its result is ignored.
                        mWebViewClases.evaluateJavascript("javascript:(function(){l=document.getElementsByClassName('nextcontinuation-button')[0];l.click();})()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                        // Serialises the whole document and passes it to the Java bridge, which
                        // starts the count check in handleHtml.
                        mWebViewClases.loadUrl("javascript:HtmlHandler.handleHtml(document.documentElement.outerHTML);");
                    }
                }, 0);
            }

        });


        String id = PlayerActivity.listaEnvioActivity.getId();

        // The course id is used as the playlist's list parameter of the mobile YouTube URL; the
        // second argument is AdvancedWebView's own load option.
        mWebViewClases.loadUrl("https://m.youtube.com/playlist?list=" + id, false);


    }


    /**
     * Rebinds a fresh adapter to the shared listaTemas and redraws the list.
     */
    private void actualizaListViewClases() {
        adapter = new clasesAdapter(context, listaTemas);
        lstTemas.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lstTemas.invalidateViews();

    }

    /**
     * Positive answer switches MainActivity to tab 1 and closes this preview; negative just
     * dismisses; the dialog cannot be cancelled by touching outside or by back.
     */
    private void preguntaSiIrACursos() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage(R.string.dialoganadidocursos);
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                R.string.ir,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        MainActivity.cambioTab(1);
                        finish();
                    }
                });

        builder1.setNegativeButton(
                R.string.cancelar,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder1.setCancelable(false);
        AlertDialog alert11 = builder1.create();
        alert11.show();

    }

    /**
     * Marks the shown course as the user's own with tab notifications on, then stores the scraped
     * rows as its syllabus with progress cleared.
     */
    private void anadeCursoAMisCursos() {

        PlayerActivity.listaEnvioActivity.setMiCurso(true);
        PlayerActivity.listaEnvioActivity.setNotificacionesTab(true);
        // Every row starts unplayed: not started, not last played, 0 percent and position 0
        // seconds.
        for (int i = 0; i < listaTemas.size(); i++) {
            listaTemas.get(i).setEmpezado(false);
            listaTemas.get(i).setUltimoReproducido(false);
            listaTemas.get(i).setPorcentajeReproducido(0);
            listaTemas.get(i).setPosicionReproduccionSeg(0);
        }
        PlayerActivity.listaEnvioActivity.setTemario(listaTemas);
        // The same listaEnvioActivity object is appended, so later changes to it also show in
        // MainActivity.listasTusCursos.
        MainActivity.listasTusCursos.add(PlayerActivity.listaEnvioActivity);
        // Broadcast first, so listeners refresh in memory, then the list is written to disk.
        actualizaCursos();
        MainActivity.salvaMisCursosEnDisco(context);
    }

    /**
     * Sizes the ListView to show every row at once by measuring each row unconstrained; e.g. 3
     * rows of 100 px with 2 px dividers give 300 + 2*2 = 304 px.
     */
    public static void expandeListView() {
        ListAdapter listAdapter = lstTemas.getAdapter();
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();
            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each row view is built fresh from the adapter only to be measured; it is not
                // attached to the list.
                View item = listAdapter.getView(itemPos, null, lstTemas);
                item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalItemsHeight += item.getMeasuredHeight();
            }
            // Get total height of all item dividers.
            int totalDividersHeight = lstTemas.getDividerHeight() * (numberOfItems - 1);
            // Get padding
            int totalPadding = 0;


            // Set list height.
            ViewGroup.LayoutParams params = lstTemas.getLayoutParams();
            // totalPadding stays 0, so the list's own padding is not added to the height.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            lstTemas.setLayoutParams(params);
            lstTemas.requestLayout();
        }
    }


    /**
     * Closes the spinner, hides the add button and shows a non-cancelable error whose OK switches
     * MainActivity to tab 0 and finishes this activity.
     */
    private void muestraDialogoNoExiste() {
        espera.dismiss();
        btnAnadirMisCursos.setVisibility(View.INVISIBLE);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setMessage(context.getString(R.string.haocurridounerror));
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        MainActivity.cambioTab(0);
                        finish();
                    }
                });
        builder1.setCancelable(false);
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Back sets the shared cancel flag and finishes this activity; the event is still passed to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // verificamos si se presiono el boton regresar
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            MainActivity.cancelarBuscar = true;
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * clave is the analytics event name; the parameter key is always "ReproduccionPrevia" and
     * valor its value.
     */
    private void sendEventFirebase(String clave, String valor) {

        Bundle bundle = new Bundle();
        bundle.putString("ReproduccionPrevia", valor);
        mFirebaseAnalytics.logEvent(clave, bundle);
    }

    /**
     * Local broadcast with action "actualizaTabFragment3"; only receivers registered in this app
     * for that action get it.
     */
    private void actualizaCursos() {

        Intent intent = new Intent("actualizaTabFragment3");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


    }

    /**
     * Bridge object whose handleHtml is exposed to page JavaScript; it keeps clasesLeidas across
     * passes, so one instance is created per buscaVideos call.
     */
    class HtmlHandler {
        /** Thumbnails on the page at the last pass; -1 before the first. */
        int clasesLeidas = -1;

        HtmlHandler() {
        }

        /**
         * The WebView calls bridge methods on its own background thread, which is why every view
         * change below is posted to the UI thread.
         */
        @JavascriptInterface
        public void handleHtml(String html) {
            html.split("url");
            // Thumbnails (class compact-media-item-image) and headlines (class
            // compact-media-item-headline) are paired by index, so the headline list must have at
            // least as many entries as the thumbnails.
            Document doc = Jsoup.parse(html);
            Elements links = doc.getElementsByClass("compact-media-item-image");
            Elements nombres = doc.getElementsByClass("compact-media-item-headline");


            // Shows progress as found / expected, e.g. "12 / 20" after the first page of a
            // 20-video course.
            runOnUiThread(() -> espera.setMessage(getString(R.string.obteniendo) + " " + links.size() + " / " + PlayerActivity.listaEnvioActivity.getnVideos()));

            // While fewer thumbnails than the expected video count are on the page, another
            // continuation is requested. This method then runs again from actualizaWeb. The rows
            // are built once links.size() reaches getnVideos(), or when a continuation brings no
            // more (deleted or private videos are not shown).
            if (links.size() < PlayerActivity.listaEnvioActivity.getnVideos() && links.size() != clasesLeidas) {
                // The count is kept so that a pass showing the same number stops the loop; e.g.
                // expected 20, passes of 12, 18, 18 build 18 rows.
                clasesLeidas = links.size();
                // actualizaWeb creates Handlers and calls the WebView, so it is started on the UI
                // thread via the view's queue.
                mWebViewClases.post(new Runnable() {
                    @Override
                    public void run() {
                        actualizaWeb();
                    }
                });


            } else {

                // Reset so a repeated build does not add to an earlier total.
                totalTiempoCurso = 0;
                for (int i = 0; i < links.size(); i++) {
                    // The video id is the last "=" part before the first "&" of the href, e.g.
                    // "/watch?v=abc&list=xyz" gives "abc".
                    final String id = links.get(i).attr("href").split("&")[0].split("=")[links.get(i).attr("href").split("&")[0].split("=").length - 1];
                    final String nombre = nombres.get(i).text();
                    // Duration text is split on ":"; "12:34" gives 12 minutes, "0:45" is raised to
                    // 1, "1:02:30" gives 60 + 2 = 62, and any other shape gives 0.
                    String[] partesDuracion = links.get(i).text().split(":");
                    int minutos = 0;
                    if (partesDuracion.length == 2) {
                        minutos = Integer.parseInt(partesDuracion[0]);
                        if (minutos < 1) {
                            minutos = 1;
                        }
                    } else {
                        minutos = 0;
                    }
                    // Hours are converted to minutes and the seconds part is dropped.
                    if (partesDuracion.length == 3) {
                        minutos = Integer.parseInt(partesDuracion[0]) * 60;
                        minutos += Integer.parseInt(partesDuracion[1]);
                        if (minutos < 1) {
                            minutos = 1;
                        }
                    }
                    final int minutosClase = minutos;
                    // The row and its id are added on the UI thread, where the list reads them,
                    // ahead of the posts below.
                    runOnUiThread(() -> {
                        listaTemas.add(new Clases(nombre, 0, false, false, minutosClase));
                        PlayerActivity.listaEnvioActivity.listItem.add(id);
                        PlayerActivity.listaEnvioActivity.tituloItem.add(nombre);
                    });
                    // The total is summed on this thread while the rows are added on the UI
                    // thread; it is stored in listaEnvioActivity below.
                    totalTiempoCurso += minutos;
                }

                // Posted after the row additions, so the list is measured only once it holds every
                // row; the scraper view is then hidden and destroyed.
                mWebViewClases.post(new Runnable() {
                    @Override
                    public void run() {
                        expandeListView();
                        mWebViewClases.setVisibility(View.GONE);
                        mWebViewClases.destroy();
                    }
                });

                espera.dismiss();
                PlayerActivity.listaEnvioActivity.setDuracionTotalMin(totalTiempoCurso);
                // The short delay lets the queued row additions land before the adapter is told
                // and the labels are filled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lstTemas.invalidateViews();
                                adapter.notifyDataSetChanged();
                                // Minutes split into hours and remainder, e.g. 125 gives 2 hours
                                // and 5, shown as "2" + horas text + "5 min"; under an hour only
                                // minutes are shown.
                                int horas = (int) (PlayerActivity.listaEnvioActivity.getDuracionTotalMin() / 60);
                                int minutos = (int) (PlayerActivity.listaEnvioActivity.getDuracionTotalMin() % 60);
                                if (horas == 0) {
                                    txtTiempoTotal.setText(minutos + getString(R.string.min));
                                } else {
                                    txtTiempoTotal.setText(horas + getString(R.string.horas) + minutos + " min");

                                }
                                // The class count label uses the expected count from
                                // listaEnvioActivity, not the number of rows built.
                                txtnClasesAutor.setText(PlayerActivity.listaEnvioActivity.getnVideos() + getString(R.string.clases));
                                if (PlayerActivity.listaEnvioActivity.getnVideos() < 1) {
                                    txtnClasesAutor.setText(R.string.obteniendoclases);
                                } else {
                                    txtnClasesAutor.setText(PlayerActivity.listaEnvioActivity.getnVideos() + getString(R.string.clases));
                                }
                                espera.dismiss();
                            }
                        });
                    }
                }, 10);
            }
        }
    }

    /**
     * Static continuation step: clicks the next-page button at once, then after 1000 ms sends the
     * page HTML to handleHtml again so the newly loaded items can be counted.
     */
    public static void actualizaWeb() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebViewClases.evaluateJavascript("javascript:(function(){l=document.getElementsByClassName('nextcontinuation-button')[0];l.click();})()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        }, 0);
        // The one-second wait gives the continuation time to load; a slower load just yields an
        // equal count, and that equal count ends the loop.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebViewClases.loadUrl("javascript:HtmlHandler.handleHtml(document.documentElement.outerHTML);");
            }
        }, 1000);

    }

}
