/*
 * Searches for course playlists by loading a mobile results page in a hidden web view and reading
 * its HTML, then lists the matches and opens the one tapped. A search starts from the text box,
 * the search button, a suggestion tap or the first spinner; it builds a query prefixed with the
 * locale's word for course and calls buscaListas, which loads the page. When the page finishes, or
 * when the list is scrolled to its end, a javascript: URL hands the page HTML to HtmlHandler.
 * HtmlHandler parses it on the UI thread into listasEncontradas, the list the adapter shows, then
 * refreshes the view and dismisses the shared progress dialog. Tapping an entry may first show an
 * interstitial ad, then stores the entry in PlayerActivity.listaEnvioActivity and starts a course
 * activity; a polling runnable clears the search when MainActivity sets its flag.
 */
package com.jaldavio.tubestudy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.SearchResult;
import com.google.common.io.BaseEncoding;
import com.google.firebase.analytics.FirebaseAnalytics;

import im.delight.android.webview.AdvancedWebView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class TabFragment2 extends Fragment {

    private FirebaseAnalytics mFirebaseAnalytics;
    private InterstitialAd mInterstitialClases;
    private AdView mAdView;
    private AdvancedWebView mWebviewListas;
    /**
     * Reset to false at the start of each search from the box, the button or the first spinner.
     */
    boolean mostradoCursosEncontrados = false;
    private boolean alternar = false;
    private int intentos = 0;
    /**
     * Kept as the ARGB hex form Color.parseColor accepts.
     */
    private String colorPrimario = "#FFB95B03";
    AdRequest requestadMisClases = null;

    private String ordenRelevancia = "relevance";
    private String ordenVideos = "videoCount";
    private String cursoABuscar = "curso \"en espa\u00f1ol\"";
    /**
     * Set by the first spinner; buscaListas picks the page's sort parameter from the spinner
     * position itself.
     */
    private String orden = ordenVideos;
    /**
     * Backing list of the adapter; HtmlHandler appends to it, the second spinner sorts it in place
     * and each new search clears it, so changes must be followed by a notifyDataSetChanged call.
     */
    private List<Listas> listasEncontradas = new ArrayList<>();
    /** Blocks of the results page read so far in this search. */
    private int bloquesLeidos = 1;

    private List<SearchResult> searchResultList;
    private List<SearchResult> playlistDetail;
    private List<PlaylistItem> playlistItemList;

    private BuscarAdapter adapter;
    private ListView lst_videos;
    ImageView img_circuloEspera;
    RelativeLayout layoutEspera;
    private EditText txtBuscarCurso;
    RotateAnimation rotate;
    private Handler handler;
    private RelativeLayout layoutReferencia;
    private Spinner txtOrdenPorVideos, ordenClases;
    private String packageName;
    boolean resultadoEnBusquedaDB = false;
    boolean finResultadoEnBusquedaDB = false;
    private ProgressDialog espera;

    //youtube
    private static final long NUMBER_OF_VIDEOS_RETURNED = 20;

    private static YouTube youtube;
    int playlistNVideos;
    /**
     * Maps each key character to a replacement; the group marked for lower-case letters and the
     * group marked for upper-case letters map to the same set of target characters.
     */
    private static Map<Character, Character> MAP_NORM = new HashMap<Character, Character>();
    private ArrayList<Integer> nVideosListaEncontradas;

    static {
        MAP_NORM.put('\u03ac','\u03b1');// FOR LOWER LETTER
        MAP_NORM.put('\u03ad','\u03b5');
        MAP_NORM.put('\u03af','\u03b9');
        MAP_NORM.put('\u03cc','\u03bf');
        MAP_NORM.put('\u03cd','\u03c5');
        MAP_NORM.put('\u03ae','\u03b7');
        MAP_NORM.put('\u03c2','\u03c3');
        MAP_NORM.put('\u03ce','\u03c9');
        MAP_NORM.put('\u0386','\u03b1');// FOR UPPER LETTER
        MAP_NORM.put('\u0388','\u03b5');
        MAP_NORM.put('\u038a','\u03b9');
        MAP_NORM.put('\u038c','\u03bf');
        MAP_NORM.put('\u038e','\u03c5');
        MAP_NORM.put('\u0389','\u03b7');
        MAP_NORM.put('\u038f','\u03c9');
    }

    public static final HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();

    public static final JsonFactory JSON_FACTORY = new AndroidJsonFactory();

    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    public static int alternarTemas=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.activity_buscar, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a licence the interstitial is created and starts loading here, before the
        // item-click listener below can need it.
        if (!MainActivity.licencia) {
            ActivaAD();
        }

        // One dialog serves every search: circuloEspera(true) or a suggestion tap shows it, and
        // HtmlHandler dismisses it after a page dump is read. Not cancelable, so the user waits
        // for that dump.
        espera = new ProgressDialog(getContext());
        espera.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        espera.setMessage(getString(R.string.ampliandoVistas));
        espera.setCancelable(false);

        // Get the Google Mobile Ads banner ad object
        mAdView = (AdView) getView().findViewById(R.id.adViewBuscar);

        // Start loading the ad for banners in the background
        if (!MainActivity.licencia) {
            // An empty request; the banner loads in the background and fills the view when it
            // arrives.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            // With a licence the banner is collapsed to zero height as well as hidden, so it takes
            // no space in the layout.
            ViewGroup.LayoutParams params = mAdView.getLayoutParams();
            params.height = 0;
            mAdView.setLayoutParams(params);
            mAdView.setVisibility(View.GONE);
        }

        packageName = getContext().getPackageName();

        playlistItemList = new ArrayList<>();
        handler = new Handler();

        // FIND VIEWS
        lst_videos = (ListView) getView().findViewById(R.id.listViewBusqueda);
        ImageView btnBuscar = (ImageView) getView().findViewById(R.id.btnBuscarCurso);
        ImageView btnBorrarTxtBusqueda = (ImageView) getView().findViewById(R.id.btnBorrarBusqueda);
        txtBuscarCurso = (EditText) getView().findViewById(R.id.txtBuscarCurso);
        img_circuloEspera = (ImageView) getView().findViewById(R.id.imgcirculoespera);
        layoutEspera = (RelativeLayout) getView().findViewById(R.id.layoutEspera);
        layoutReferencia = (RelativeLayout) getView().findViewById(R.id.layoutSugerencias);
        txtOrdenPorVideos = (Spinner) getView().findViewById(R.id.txtOrdePorVideos);
        ordenClases = (Spinner) getView().findViewById(R.id.txtOrdenPorRelevancia);
        mWebviewListas = (AdvancedWebView) getView().findViewById(R.id.mWebviewListas);

        // CREA ADAPTADOR Y LISTVIEW LISTVIEW
        adapter = new BuscarAdapter(getContext(), listasEncontradas);
        // The adapter holds listasEncontradas itself, so later changes to that list show after
        // notifyDataSetChanged.
        lst_videos.setAdapter(adapter);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        btnBorrarTxtBusqueda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box also marks the search as not done and brings back the
                // suggestions panel with the keyboard open.
                txtBuscarCurso.setText("");
                MainActivity.busquedaRealizada = false;
                txtBuscarCurso.requestFocus();
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(txtBuscarCurso, 0);
                layoutReferencia.setVisibility(View.VISIBLE);

            }
        });

        txtBuscarCurso.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard whenever the box loses focus, for example when the list is
                // touched.
                if(hasFocus==false){
                    InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(txtBuscarCurso.getWindowToken(), 0);
                }
            }
        });

        txtBuscarCurso.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Runs for any editor action; the return of true consumes the action in every
                // case.
                mostradoCursosEncontrados = false;
                lst_videos.setSelection(0);
                // The suggestions panel is hidden even when the text is empty and no search
                // follows.
                layoutReferencia.setVisibility(View.INVISIBLE);
                cursoABuscar = txtBuscarCurso.getText().toString();
                String lang = traduceIdioma();
                if (!cursoABuscar.equals("")) {
                    // Example: with a Spanish locale, typing "java" gives "curso java", which
                    // buscaListas then normalizes and encodes.
                    cursoABuscar = lang + " " + cursoABuscar;
                    sendEventFirebase("busquedaCursos", cursoABuscar);
                    // Old results are cleared and the adapter told before the new search, so the
                    // list is empty while the page loads.
                    listasEncontradas.clear();
                    adapter.notifyDataSetChanged();
                    MainActivity.busquedaRealizada = true;
                    circuloEspera(true);
                    // Asynchronous: only starts the page load; results come back through
                    // HtmlHandler.
                    buscaListas();
                    //cierra el teclado virtual
                    InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(txtBuscarCurso.getWindowToken(), 0);
                }
                return true;
            }
        });

        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mostradoCursosEncontrados = false;
                lst_videos.setSelection(0);
                layoutReferencia.setVisibility(View.INVISIBLE);
                // Set before the empty check, so an empty box still marks a search as done.
                MainActivity.busquedaRealizada = true;
                cursoABuscar = txtBuscarCurso.getText().toString();
                String lang = traduceIdioma();
                if (!cursoABuscar.equals("")) {
                    cursoABuscar = lang + " " + cursoABuscar;
                    listasEncontradas.clear();
                    adapter.notifyDataSetChanged();
                    MainActivity.busquedaRealizada = true;
                    sendEventFirebase("busquedaCursos", cursoABuscar);
                    circuloEspera(true);
                    buscaListas();
                    InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(txtBuscarCurso.getWindowToken(), 0);
                }
            }
        });

        // SELECCIONA SI LISTAS ORDENADAS POR VIDEOS O POR VISTAS
        ArrayAdapter<CharSequence> adapterSpinner = ArrayAdapter.createFromResource(getContext(),
                R.array.orden1,
                R.layout.my_spinner);
        txtOrdenPorVideos.setAdapter(adapterSpinner);
        txtOrdenPorVideos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both positions re-read the box and reset the list position; buscaListas then
                // reads the spinner position again to choose the sort parameter.
                if (position == 0) {
                    orden = ordenVideos;
                    MainActivity.busquedaRealizada = true;
                    mostradoCursosEncontrados = false;
                    lst_videos.setSelection(0);
                    cursoABuscar = txtBuscarCurso.getText().toString();
                }
                if (position == 1) {
                    orden = ordenVideos;
                    MainActivity.busquedaRealizada = true;
                    mostradoCursosEncontrados = false;
                    lst_videos.setSelection(0);
                    cursoABuscar = txtBuscarCurso.getText().toString();
                }
                // Any selection with text in the box re-runs the search; this listener can also
                // fire when the spinner is first laid out.
                if (!cursoABuscar.equals("")) {
                    // PONEMOS LA PALABRA CURSO EN EL IDIOMA DEL SMARTPHONE
                    String lang = traduceIdioma();
                    cursoABuscar = lang + " " + cursoABuscar;
                    listasEncontradas.clear();
                    adapter.notifyDataSetChanged();
                    MainActivity.busquedaRealizada = true;
                    circuloEspera(true);
                    buscaListas();
                    InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(txtBuscarCurso.getWindowToken(), 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<CharSequence> adapterSpinner2 = ArrayAdapter.createFromResource(getContext(),
                R.array.orden2,
                R.layout.my_spinner);
        ordenClases.setAdapter(adapterSpinner2);
        ordenClases.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 sorts by the natural ordering of Listas, position 2 by its reverse,
                // and any other position keeps the current order; the list is refreshed in every
                // case.
                if(position==1){
                    Collections.sort(listasEncontradas);
                }
                if(position==2){
                    Collections.sort(listasEncontradas, Collections.reverseOrder());
                }
                actualizaListViewBusquedas();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lst_videos.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Fires once the list has stopped and cannot scroll further down, that is, the
                // user has reached the last loaded result.
                if(!view.canScrollList(1) & scrollState == SCROLL_STATE_IDLE ) {
                    //código que se ejecuta cuando se llega al final del scroll.
                    if(listasEncontradas.size()<100){
                        // After 10 ms the dialog is shown and the hidden page is scrolled far down
                        // so it loads more results into the same document.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                espera.setMessage(getString(R.string.buscandomascursos));
                                espera.show();
                                    mWebviewListas.scrollTo(0,1000000000);
                                }
                        }, 10);
                        // One second later the whole document is handed to HtmlHandler, which
                        // reads only the blocks past bloquesLeidos, so results already listed are
                        // not added twice.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                espera.setMessage(getString(R.string.buscandomascursos) + " 100%");
                                mWebviewListas.loadUrl("javascript:HtmlHandler.handleHtml(document.documentElement.outerHTML);");
                            }
                        }, 1000);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        lst_videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // An entry already saved in the user's courses is opened from the saved copy; any
                // other entry is opened from the search result.
                int listaesta = dimeSiEstaLaIDenMiscursos(listasEncontradas.get(position).getId());
                if (listaesta == -1) {

                    if (!MainActivity.licencia) {

                        // The ad is shown only when one has finished loading; otherwise the list
                        // opens at once and a new load starts for the next tap.
                        if (mInterstitialClases.isLoaded()) {
                            mInterstitialClases.show();
                            // A new load is requested right after showing so the next tap can have
                            // an ad ready.
                            mInterstitialClases.loadAd(requestadMisClases);
                            // Replaces the listener set in ActivaAD, so the list opens only after
                            // the user closes the ad.
                            mInterstitialClases.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {

                                    // Tells Tab2Activity to fetch the list's data again, since a
                                    // different list is about to open.
                                    Tab2Activity.datosObtenidos=false;
                                    // LOAD LISTAENVIOACTIVITY BEFORE OPEN TAB2ACTIVITY
                                    PlayerActivity.listaEnvioActivity = listasEncontradas.get(position);
                                    // The total duration is reset because it is not known for a
                                    // list taken from search results.
                                    PlayerActivity.listaEnvioActivity.setDuracionTotalMin(0);
                                    MainActivity.actualizaTemasPlayerTab = true;
                                    try {
                                        // The chosen list is written to internal storage before
                                        // the activity starts, so it can be read back from there;
                                        // a write failure is only logged and the activity still
                                        // opens.
                                        MainActivity.salvaListaEnvioEnDiscoInterno(getContext());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(getActivity(), Tab2Activity.class);
                                    getActivity().startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {

                                }

                                @Override
                                public void onAdLeftApplication() {


                                }

                                @Override
                                public void onAdLoaded() {

                                }

                                @Override
                                public void onAdOpened() {

                                }
                            });
                        }else{
                            // The else branch opens the list directly and starts loading an ad for
                            // a later tap.
                            mInterstitialClases.loadAd(requestadMisClases);
                            Tab2Activity.datosObtenidos=false;
                            // LOAD LISTAENVIOACTIVITY BEFORE OPEN TAB2ACTIVITY
                            PlayerActivity.listaEnvioActivity = listasEncontradas.get(position);
                            PlayerActivity.listaEnvioActivity.setDuracionTotalMin(0);
                            MainActivity.actualizaTemasPlayerTab = true;
                            try {
                                MainActivity.salvaListaEnvioEnDiscoInterno(getContext());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(getActivity(), Tab2Activity.class);
                            getActivity().startActivity(intent);
                        }
                    }else{
                        // Licensed users skip ads and open the search result directly.
                        Tab2Activity.datosObtenidos=false;
                        // LOAD LISTAENVIOACTIVITY BEFORE OPEN TAB2ACTIVITY
                        PlayerActivity.listaEnvioActivity = listasEncontradas.get(position);
                        PlayerActivity.listaEnvioActivity.setDuracionTotalMin(0);
                        MainActivity.actualizaTemasPlayerTab = true;
                        try {
                            MainActivity.salvaListaEnvioEnDiscoInterno(getContext());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getActivity(), Tab2Activity.class);
                        getActivity().startActivity(intent);
                    }
                }else {
                    // Uses the stored entry at the found index rather than the search result, and
                    // opens Tab2ActivityCursos instead of Tab2Activity; no ad is shown here.
                    PlayerActivity.listaEnvioActivity = MainActivity.listasTusCursos.get(listaesta);
                    MainActivity.actualizaTemasPlayerTab = true;
                    try {
                        MainActivity.salvaListaEnvioEnDiscoInterno(getContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(getActivity(), Tab2ActivityCursos.class);
                    getActivity().startActivity(intent);
                }
            }
        });



        // Shows whatever listasEncontradas already holds when the view is created again.
        actualizaListViewBusquedas();

        handler = new Handler();
        // Polls every 500 ms, after a first one-second delay, for a clear request set from
        // elsewhere. The runnable posts itself again on every run until the view is destroyed.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // The flag is reset before acting, so each request clears the box and shows the
                // suggestions once.
                if (MainActivity.limpiaBusqueda == true) {
                    MainActivity.limpiaBusqueda = false;
                    txtBuscarCurso.setText("");
                    layoutReferencia.setVisibility(View.VISIBLE);
                    MainActivity.busquedaRealizada = false;
                }

                // Reposts on the same handler field, so onDestroyView's removeCallbacksAndMessages
                // stops the loop.
                handler.postDelayed(this, 500);
            }
        }, 1000);

        final LinearLayout layoutGrupoMarcados = (LinearLayout) getView().findViewById(R.id.layoutCursosSeleccionados);
        // Each line of this resource is a suggestion; a line starting with "1" is a section
        // header.
        String texto = getString(R.string.listaCursos);
        // PASSAR TEXTO PARA UM ARRAY
        String[] listaCursos = texto.split("\n");

        for(int i=0; i<listaCursos.length; i++) {
            // Empty lines, such as from a trailing or doubled newline, add no view.
            if(listaCursos[i].length()>0) {
                final TextView valueTV = new TextView(getContext());
                // Example: lines "1Programming", "Java" give a full-width dark header
                // "Programming" that cannot be tapped and a tappable entry "Java".
                if (listaCursos[i].substring(0,1).equals("1")) {
                    valueTV.setBackgroundColor(Color.DKGRAY);
                    valueTV.setTextColor(Color.WHITE);
                    // Strips the leading "1" marker so only the header text is shown.
                    listaCursos[i] = listaCursos[i].substring(1,listaCursos[i].length());
                    valueTV.setPadding(15, 10, 5, 10);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    valueTV.setLayoutParams(layoutParams);
                }else{
                    valueTV.setTextColor(Color.parseColor("#FF773A01"));
                    valueTV.setPadding(25, 5, 5, 5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    valueTV.setLayoutParams(layoutParams);
                    // CREA LOS LISTENER
                    valueTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            espera.show();
                            cursoABuscar = valueTV.getText().toString();
                            buscarReferencia();
                        }
                    });
                }
                valueTV.setText(listaCursos[i]);
                valueTV.setTextSize(15);
                layoutGrupoMarcados.addView(valueTV);
            }
        }

        final ScrollView scrollCursosSelec = (ScrollView) getView().findViewById(R.id.scrollViewCursosSelec);
        // Returns false so the scroll view still handles the touch after the keyboard is hidden.
        scrollCursosSelec.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(txtBuscarCurso.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * Starts a search for cursoABuscar: normalizes and encodes the query, sets up the hidden web
     * view and loads the results page; the outcome arrives later in HtmlHandler.handleHtml.
     */
    private void buscaListas() {

        espera.setMessage(getString(R.string.ampliandoVistas));
        // Restarts block counting for the new page; see the comment on bloquesLeidos.
        bloquesLeidos = 1;

        List <String> listaURL = new ArrayList<String>();
        List <String> listaNombres = new ArrayList<String>();
        nVideosListaEncontradas = new ArrayList<Integer>();
        List<String> listaMiniatura = new ArrayList<String>();
        List<String> listaLink = new ArrayList<String>();

        // ELIMINAMOS CARACTERES ESPECIALES (APOSTROFE, PUNTO)
        cursoABuscar = removeAccents(cursoABuscar);
        cursoABuscar = cursoABuscar.replace("'","");
        cursoABuscar = cursoABuscar.replace(".","");

        // BUSQUEDA EN https://m.youtube.com/results capturando la salida codigo fuente HTML
        try {
            // URLEncoder turns spaces into '+' and escapes other reserved characters so the query
            // fits in the URL below.
            cursoABuscar = URLEncoder.encode(cursoABuscar,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The page is only read for its HTML, so it stays hidden behind the list.
        mWebviewListas.setVisibility(View.INVISIBLE);
        mWebviewListas.setAlpha(0.1f);

        mWebviewListas.getSettings().setJavaScriptEnabled(true);
        // The name must match the object used in the javascript: URLs, "HtmlHandler.handleHtml".
        mWebviewListas.addJavascriptInterface(new HtmlHandler(), "HtmlHandler");
        // A mobile browser user agent so the site serves the mobile page whose class names
        // HtmlHandler looks for.
        mWebviewListas.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.1.1; en-gb; Build/KLP) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30");
        mWebviewListas.setMixedContentAllowed(true);
        mWebviewListas.setDesktopMode(false);
        mWebviewListas.setThirdPartyCookiesEnabled(false);
        mWebviewListas.setCookiesEnabled(false);
        // Images are not fetched; HtmlHandler only reads the image src attributes.
        mWebviewListas.getSettings().setBlockNetworkImage(true);

        //mejora carga
        mWebviewListas.getSettings().setAppCacheEnabled(true);
        mWebviewListas.getSettings().setAppCachePath(getContext().getCacheDir().getPath());
        mWebviewListas.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebviewListas.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebviewListas.setInitialScale(5);

        // Each search installs this client again; DesactivaWebview swaps it out after a dump is
        // read, so only the first finish of each search triggers the automatic dump.
        mWebviewListas.setWebViewClient(new WebViewClient() {

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The one-second wait gives the page time to fill its results before the HTML is
                // read.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        espera.setMessage(getString(R.string.ampliandoVistas) + "100%");
                        mWebviewListas.loadUrl("javascript:HtmlHandler.handleHtml(document.documentElement.outerHTML);");

                    }
                }, 1000);
            }
        });

        String sp = "CAMSAhAD";
        // Spinner position 1 selects one sort parameter and every other position the other one.
        int posicionOrden = txtOrdenPorVideos.getSelectedItemPosition();
        if(posicionOrden==1){
            sp = "CAMSAhAD";
        }else{
            sp = "CAASAhAD";
        }
        // The second argument is the AdvancedWebView loadUrl flag for preventing caching.
        mWebviewListas.loadUrl("https://m.youtube.com/results?search_query=" + cursoABuscar + "&sp=" + sp, true);
    }

    /**
     * Creates a new interstitial on each call and starts loading it; the listener requests a new
     * ad after a failed load or after the user leaves the app from an ad.
     */
    private void ActivaAD() {

        // INICIALIZA ANUNCIOS INTERSTITIAL
        mInterstitialClases = new InterstitialAd(getContext());
        mInterstitialClases.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestadMisClases = new AdRequest.Builder().build();
        mInterstitialClases.loadAd(requestadMisClases);
        mInterstitialClases.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode){
                // Cargamos un nuevo anuncio
                mInterstitialClases.loadAd(requestadMisClases);
            }
            @Override
            public void onAdClosed(){
            }
            @Override
            public void onAdLeftApplication(){
                // Cargamos un nuevo anuncio
                mInterstitialClases.loadAd(requestadMisClases);
            }
        });
    }

    /**
     * Returns the word for course in the device language, used as the query prefix; example:
     * language "fr" becomes "FR" and gives "cours", while a language not listed gives "course".
     */
    private String traduceIdioma() {
        String lang = Locale.getDefault().getLanguage().toUpperCase();

        String traducido = "";
        switch (lang) {
            case "EN":
                traducido = "course";
                break;
            case "ES":
                traducido = "curso";
                break;
            case "FR":
                traducido = "cours";
                break;
            case "CA":
                traducido = "curso";
                break;
            case "PT":
                traducido = "curso";
                break;
            case "IT":
                traducido = "corsi";
                break;
            case "DE":
                traducido = "kurse";
                break;
            default:
                traducido = "course";
                break;
        }
        return traducido;
    }

    /**
     * Runs a search for a tapped suggestion: shows its text in the box, removes the word "curso"
     * and adds the locale's word. Example in English: "curso Java" becomes " Java" and then
     * "course  Java".
     */
    private void buscarReferencia(){
            layoutReferencia.setVisibility(View.INVISIBLE);
            txtBuscarCurso.setText(cursoABuscar);
            cursoABuscar = cursoABuscar.replace("curso","");
            if (!cursoABuscar.equals("")) {
                String lang = traduceIdioma();
                cursoABuscar= lang + " " + cursoABuscar;
                // The list is cleared and refreshed at once, so old results vanish while the new
                // page loads.
                listasEncontradas.clear();
                MainActivity.busquedaRealizada = true;
                finResultadoEnBusquedaDB = false;
                resultadoEnBusquedaDB = false;
                sendEventFirebase("busquedaCursos", cursoABuscar);
                actualizaListViewBusquedas();
                buscaListas();
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(txtBuscarCurso.getWindowToken(), 0);
            }
    }

    /**
     * Shows or dismisses the shared progress dialog.
     */
    private void circuloEspera(boolean activo) {
        if (activo == true) {
            espera.show();
        } else {
            espera.dismiss();
        }
    }

    /**
     * Can be called from any thread, since the work is posted to the UI thread.
     */
    private void actualizaListViewBusquedas() {
        // CARGA LA LISTA CON CURSOS BUSCADOS EN INTERNET

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                lst_videos.invalidateViews();

                // CON ESTO HACE LAS ANIMACIONES DE LA LISTVIEW
                lst_videos.smoothScrollToPosition(lst_videos.getLastVisiblePosition() + 1);
                int lastVisible=lst_videos.getLastVisiblePosition();
                lst_videos.smoothScrollToPosition(lastVisible + 1);

            }
        });
    }

    /**
     * Returns the SHA-1 of the package's first signing certificate as upper-case hex, or null when
     * the package or algorithm is not found or there are no signatures.
     */
    private String getSHA1(String packageName) {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                byte[] signatureBytes = signature.toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(signatureBytes);
                // Returns inside the loop, so only the first signature is hashed.
                return BaseEncoding.base16().encode(md.digest());
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    // DEVUELVE LA POSICION DE LA LISTA SI SE ENCUENTRA SINO RETORNA -1
    private int dimeSiEstaLaIDenMiscursos(String id){
        for(int i=0; i < MainActivity.listasTusCursos.size(); i++){
            if(id.equals(MainActivity.listasTusCursos.get(i).getId())){
                return i;
            }
        }
        return -1;
    }
    /**
     * Same lookup as dimeSiEstaLaIDenMiscursos, over MainActivity.listasTusFavoritos.
     */
    private int dimeSiEstaLaIDenMisFavoritos(String id){
        for(int i=0; i < MainActivity.listasTusFavoritos.size(); i++){
            if(id.equals(MainActivity.listasTusFavoritos.get(i).getId())){
                return i;
            }
        }
        return -1;
    }
    /**
     * The event takes its name from the caller, but the parameter key is always "busquedaCursos".
     */
    private void sendEventFirebase(String name, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("busquedaCursos", content);
        mFirebaseAnalytics.logEvent(name, bundle);

    }

    /**
     * Replaces upper- and lower-case acute-accented vowels with plain ones; other characters, such
     * as ñ or ü, are left as they are. Example: "Programación" gives "Programacion".
     */
    public  static String removeAccents(String input) {
        input = input.replace("\u00c1","A");
        input = input.replace("\u00c9","E");
        input = input.replace("\u00cd","I");
        input = input.replace("\u00d3","O");
        input = input.replace("\u00da","U");
        input = input.replace("\u00e1","a");
        input = input.replace("\u00e9","e");
        input = input.replace("\u00ed","i");
        input = input.replace("\u00f3","o");
        input = input.replace("\u00fa","u");

        return input;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a new interstitial is created each time the fragment comes
        // back.
        ActivaAD();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes all pending runnables on this handler, which stops the clear-search polling and
        // any queued HtmlHandler work.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Posted through the handler so the swap happens on the UI thread after the current dump is
     * read; the new client does nothing extra, so later page finishes hand no HTML over.
     */
    private void DesactivaWebview(){
        handler.post(new Runnable() {
        public void run() {
            mWebviewListas.setWebViewClient(new WebViewClient() {
                @Override public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        }
        });
    }

    /**
     * Bridge object that the web view exposes to page JavaScript under the name "HtmlHandler".
     */
    class HtmlHandler {
        /**
         * Called from page JavaScript off the UI thread; the work is posted to handler, created on
         * the UI thread in onActivityCreated, because it touches listasEncontradas and the views.
         */
        @JavascriptInterface
        public void handleHtml(String html) {
            // Read on the UI thread, where the list shows listasEncontradas.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    Document doc = Jsoup.parse(html);

                    // Each metadata block is one result; thumbnails are collected separately
                    // across the whole page.
                    Elements listaNombres = doc.getElementsByClass("compact-media-item-metadata");
                    Elements listaMiniaturas = doc.getElementsByClass("cover video-thumbnail-img");
                    int totalListas = listaNombres.size();

                    // Starts past the blocks read by earlier dumps of this search, because each dump of
                    // the page holds every result loaded so far and only the newer ones should be read;
                    // blocks left out are not read again. A new search starts at 1: the page's first
                    // block is not read.
                    for (int i = bloquesLeidos; i < totalListas; ++ i) {
                        // Progress is recorded before any skip below, so a left-out block is never
                        // read again in this search.
                        bloquesLeidos = i + 1;
                        // The href of the block's link, whose last '='-separated part becomes the
                        // list id.
                        String link = listaNombres.get(i).getElementsByClass("compact-media-item-metadata-content").attr("href");

                        String titulo = listaNombres.get(i).getElementsByClass("compact-media-item-headline").text();
                        Elements estadisticasTemp = listaNombres.get(i).getElementsByClass("compact-media-item-byline small-text");
                        String autor ="" ;
                        int indexVistas=1;
                        String estadisticas="";
                        try {
                            // Throws when the block has fewer than two byline entries; the first
                            // is read as the author, the second as the statistics.
                            autor = estadisticasTemp.get(0).text();
                            indexVistas=1;
                            estadisticas = estadisticasTemp.get(indexVistas).text();
                        }catch (Exception e){
                            // A metadata block without both byline entries is left out; later blocks
                            // on the page are still read.
                            continue;
                        }
                        String[] infoPlaylistMetadata = estadisticas.split(" ");

                        // Thumbnails are read with the same index as the metadata blocks; a block past
                        // the end of a shorter thumbnail list gets no image.
                        String miniatura = i < listaMiniaturas.size() ? listaMiniaturas.get(i).attr("src") : "";
                        // Example: "/playlist?list=PLabc" splits into "/playlist?list" and
                        // "PLabc", so the id is "PLabc"; a link without '=' is used whole.
                        String[] partesLink = link.split("=");
                        String id = partesLink[partesLink.length-1];

                        // The first word of the second byline is read as the video count after stripping
                        // '.', ',' and narrow no-break space separators, so "1.234" and "1,234" both give
                        // 1234. A block whose first word is not digits is left out.
                        int nVideos;
                        try {
                            nVideos = Integer.valueOf(infoPlaylistMetadata[0].replace(".","").replace(",","").replace("\u202f",""));
                        } catch (NumberFormatException e) {
                            continue;
                        }

                        // LISTAR LAS LISTAS CON MENOS DE 600 VIDEOS, HASTA 100 LISTAS
                        if(!autor.contains("Autor Ejemplo")) {
                            // Lists of 600 videos or more are skipped, and once 100 entries are
                            // held nothing more is added.
                            if (nVideos < 600 && listasEncontradas.size() < 100) {
                                // The title is stored in upper case; the fifth argument marks
                                // whether the id is already in the user's courses.
                                listasEncontradas.add(new Listas(id, titulo.toUpperCase(), miniatura, autor, dimeSiEstaLaIDenMiscursos(id) != -1, false, nVideos));
                            }
                        }
                    }

                    // After every dump the list is refreshed, the dialog dismissed and the
                    // automatic dump turned off until the next search.
                    actualizaListViewBusquedas();
                    circuloEspera(false);
                    DesactivaWebview();
                }
            });
        }
    }

}
