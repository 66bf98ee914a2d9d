/*
 * Shows a list of featured YouTube playlists found by a search and opens the one the user taps.
 * onActivityCreated prepares an interstitial ad when MainActivity.licencia is false, wires the
 * list click handler and starts YoutubeSearchListAPIPorMasVistos. That task builds Listas entries
 * in the background, flagging those already in MainActivity.listasTusFavoritos. onPostExecute then
 * swaps them into listasEncontradasMasVistos and rebuilds the adapter through handler. A tap
 * stores the chosen playlist in PlayerActivity.listaEnvioActivity, saves it and starts
 * Tab2ActivityCursos if the id is already in MainActivity.listasTusCursos, or Tab2Activity
 * otherwise, right away or after an interstitial closes.
 */
package com.jaldavio.tubestudy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class TabFragment1  extends Fragment {
    /**
     * A new adapter is created on every refresh instead of updating this one in place.
     */
    DestacadoAdapter adapter;
    ListView lst_destacados;
    /**
     * Raw items of the last search response; written on the background thread.
     */
    List<SearchResult> searchResultList;

    private static final long NUMBER_OF_VIDEOS_RETURNED = 50L;
    public static String apiKey="YOUR_YOUTUBE_DATA_API_KEY";
    private Handler handler;
    /**
     * Created only when there is no license, so it stays null for licensed users.
     */
    private InterstitialAd mInterstitialClases;
    String cursoABuscar="curso curso";
    AdRequest requestadMisClases=null;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Indexed by list position in the click handler, so it must be the same list the adapter was
     * built from; each search replaces it as a whole.
     */
    List<Listas> listasEncontradasMasVistos=new ArrayList<Listas>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Only inflates; view lookups wait for onActivityCreated, where getView() is already set.
        return inflater.inflate(R.layout.activity_tab5_destacados, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Ads are loaded only without a license; the listener keeps one ad loading in the
        // background.
        if (!MainActivity.licencia) {
            mInterstitialClases = new InterstitialAd(getContext());
            mInterstitialClases.setAdUnitId("YOUR_AD_UNIT_ID");
            requestadMisClases = new AdRequest.Builder().build();
            mInterstitialClases.loadAd(requestadMisClases);
            mInterstitialClases.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("publicidad", "cargado adCursos");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // A failed load is requested again at once, so retries continue until one
                    // succeeds.
                    mInterstitialClases.loadAd(requestadMisClases);
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                    // As soon as an ad opens, the next one starts loading so it can be ready for a
                    // later tap.
                    mInterstitialClases.loadAd(requestadMisClases);
                }

                @Override
                public void onAdClosed() {

                }
            });
        }
        // Created here on the main thread, so the runnables posted to it run on the main thread.
        handler = new Handler();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());




         lst_destacados = ((ListView) getView().findViewById(R.id.lst_destacados));

        String idioma= Locale.getDefault().getLanguage().toUpperCase();
        switch (idioma){
            case "CA":   cursoABuscar="curso curso";   break;
            case "ES":   cursoABuscar="curso curso";   break;
            case "EN":   cursoABuscar="course course";   break;
            case "FR":   cursoABuscar="course course";   break;
            case "DE":   cursoABuscar="kurse kurse";   break;
            case "PT":   cursoABuscar="curso curso";   break;
            case "IT":   cursoABuscar="corsi corsi";   break;
            default:
                cursoABuscar="curso curso"; break;
        }
        // The value set here is the query doInBackground sends to the search.
        cursoABuscar=getString(R.string.cursocurso);

        lst_destacados.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // Logs an event named "desdeDestacados" carrying the tapped playlist's name.
                sendEventFirebase("desdeDestacados",listasEncontradasMasVistos.get(position).getNombre());  //evento que se perfila en firebase

                MainActivity.muestraDialogoQuitarAnuncios(getContext());
                // Licensed users and those in the ad-free hour go straight to the playlist; the
                // other branches reach the same navigation before or after an ad.
                if (MainActivity.licencia || MainActivity.unaHoraSinAnuncios){
                    // An id already among the user's courses opens the saved course entry in
                    // Tab2ActivityCursos with actualizaTemasPlayerTab set; otherwise the search
                    // entry opens in Tab2Activity.
                    int indiceEnMiscursos=dimeSiEstaLaIDenMiscursos( listasEncontradasMasVistos.get(position).getId());
                    if (indiceEnMiscursos<0){
                        MainActivity.volverABuscarTemario=true;
                        PlayerActivity.listaEnvioActivity=listasEncontradasMasVistos.get(position);
                        try {
                            // A failed save is only logged; the activity is still started.
                            MainActivity.salvaListaEnvioEnDiscoInterno(getContext());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Intent mainIntent = new Intent(getActivity(), Tab2Activity.class);
                        getActivity().startActivity(mainIntent);
                    }else{
                        PlayerActivity.listaEnvioActivity=MainActivity.listasTusCursos.get(indiceEnMiscursos);
                        MainActivity.volverABuscarTemario=true;
                        MainActivity.actualizaTemasPlayerTab =true;
                        try {
                            MainActivity.salvaListaEnvioEnDiscoInterno(getContext());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Intent mainIntent = new Intent(getActivity(), Tab2ActivityCursos.class);
                        getActivity().startActivity(mainIntent);
                    }
                }else{
                    // If an ad is ready it is shown and navigation waits for it to close;
                    // otherwise navigation happens now.
                    if (mInterstitialClases.isLoaded()){
                        mInterstitialClases.show();
                        // Replaces the listener from onActivityCreated; this one requests the next
                        // ad on close rather than on open.
                        mInterstitialClases.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                Log.d("publicidad", "cargado adCursos");
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                mInterstitialClases.loadAd(requestadMisClases);
                            }

                            @Override
                            public void onAdLeftApplication() {

                            }

                            @Override
                            public void onAdOpened() {

                            }

                            @Override
                            public void onAdClosed() {
                                mInterstitialClases.loadAd(requestadMisClases);
                                // position is final and captured, so after the ad closes the entry
                                // at that index of the current list is opened.
                                int indiceEnMiscursos=dimeSiEstaLaIDenMiscursos( listasEncontradasMasVistos.get(position).getId());
                                if (indiceEnMiscursos<0){
                                    MainActivity.volverABuscarTemario=true;
                                    PlayerActivity.listaEnvioActivity=listasEncontradasMasVistos.get(position);
                                    try {
                                        MainActivity.salvaListaEnvioEnDiscoInterno(getContext());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Intent mainIntent = new Intent(getActivity(), Tab2Activity.class);
                                    getActivity().startActivity(mainIntent);
                                }else{
                                    PlayerActivity.listaEnvioActivity=MainActivity.listasTusCursos.get(indiceEnMiscursos);
                                    MainActivity.volverABuscarTemario=true;
                                    MainActivity.actualizaTemasPlayerTab =true;
                                    try {
                                        MainActivity.salvaListaEnvioEnDiscoInterno(getContext());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Intent mainIntent = new Intent(getActivity(), Tab2ActivityCursos.class);
                                    getActivity().startActivity(mainIntent);
                                }

                            }
                        });
                    } else{
                        // With no ad ready, the user goes through without one.
                        int indiceEnMiscursos=dimeSiEstaLaIDenMiscursos( listasEncontradasMasVistos.get(position).getId());
                        if (indiceEnMiscursos<0){
                            MainActivity.volverABuscarTemario=true;
                            PlayerActivity.listaEnvioActivity=listasEncontradasMasVistos.get(position);
                            try {
                                MainActivity.salvaListaEnvioEnDiscoInterno(getContext());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Intent mainIntent = new Intent(getActivity(), Tab2Activity.class);
                            getActivity().startActivity(mainIntent);
                        }else{
                            PlayerActivity.listaEnvioActivity=MainActivity.listasTusCursos.get(indiceEnMiscursos);
                            MainActivity.volverABuscarTemario=true;
                            MainActivity.actualizaTemasPlayerTab =true;
                            try {
                                MainActivity.salvaListaEnvioEnDiscoInterno(getContext());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Intent mainIntent = new Intent(getActivity(), Tab2ActivityCursos.class);
                            getActivity().startActivity(mainIntent);
                        }
                    }
                }

            }
        });


        // A new search runs each time the fragment's activity is created, so the list is fetched
        // again rather than read from storage.
        new YoutubeSearchListAPIPorMasVistos().execute();

    }
    /**
     * The event name is nombreEvento, and the single parameter "clickUser" holds elEvento.
     */
    private void sendEventFirebase (String nombreEvento, String elEvento){

        Bundle bundle = new Bundle();
        bundle.putString( "clickUser",  elEvento);
        mFirebaseAnalytics.logEvent(nombreEvento, bundle);


    }

    /**
     * Serializes the whole list with Gson under "destacados", writes it synchronously with commit,
     * then stamps the save time.
     */
    private void salvaListaDestacados(){
        SharedPreferences preferences= getContext().getSharedPreferences("itubeudestacados",Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(this.listasEncontradasMasVistos);
        prefsEditor.putString("destacados",  json);
        prefsEditor.commit();
        this.salvaFechaDestacados();
    }
    /**
     * When nothing has been stored, the current list is left as it is.
     */
    private void leerListaDestacados() throws JSONException{
        Context ctx=getContext();
        SharedPreferences preferences=ctx.getSharedPreferences("itubeudestacados",Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString("destacados", null);
        if (json!=null){
            Type type = new TypeToken<List<Listas>>(){}.getType();
            List<Listas> listas = gson.fromJson(json, type);
            for(int i=0;i<listas.size();i++){   }
            this.listasEncontradasMasVistos=listas;
        }
    }
    /**
     * Returns 0 when no save time has ever been written.
     */
    private long leeFechaDestacados(){
        SharedPreferences prefs = getContext().getSharedPreferences("MyPrefiTubeU", Context.MODE_PRIVATE);
        SharedPreferences preferences= getContext().getSharedPreferences("itubeudestacados",Context.MODE_PRIVATE);
        return preferences.getLong("fechaDestacados", 0);
    }
    /**
     * apply writes the timestamp asynchronously, after the list itself was committed.
     */
    private void salvaFechaDestacados(){
        long timeInMilliseconds = System.currentTimeMillis();
        SharedPreferences preferences= getContext().getSharedPreferences("itubeudestacados",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putLong("fechaDestacados", timeInMilliseconds);
        editor.apply();
    }
    /**
     * Linear scan that returns the index of the first course with the same id, or -1; for course
     * ids [A, B] and laId B it returns 1.
     */
    private int dimeSiEstaLaIDenMiscursos(String laId){
        int indice=-1;
        for (int i=0; i<MainActivity.listasTusCursos.size(); i++){
            if (laId.equals(MainActivity.listasTusCursos.get(i).getId())){
                indice=i;
                break;
            }
        }
        return indice;
    }
    /**
     * Same scan over the favorites list; the index is used only to tell whether the id is there.
     */
    private int dimeSiEstaLaIDenMisFavoritos(String laId){
        int indice=-1;
        for (int i=0; i<MainActivity.listasTusFavoritos.size(); i++){
            if (laId.equals(MainActivity.listasTusFavoritos.get(i).getId())){
                indice=i;
                break;
            }
        }
        return indice;
    }

    /**
     * Runs the search off the main thread. onPostExecute then shows its results in place of the
     * earlier ones, on the main thread.
     */
    private class YoutubeSearchListAPIPorMasVistos extends AsyncTask<Void, Void, Void> {
        // los resultados de esta búsqueda; la lista de la pantalla se cambia en el hilo principal
        List<Listas> encontradas = new ArrayList<Listas>();

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                        // Language code as given by Locale, passed as the relevance language of
                        // the search.
                        final String idioma= Locale.getDefault().getLanguage();
                        String packagename = getContext().getPackageName();
                        YouTube youtube = new YouTube.Builder(new NetHttpTransport(),
                                new JacksonFactory(), new HttpRequestInitializer() {
                            @Override
                            public void initialize(HttpRequest request) throws IOException {
                                String packageName =getContext(). getPackageName();
                                // Every request carries the app package name and signing
                                // certificate headers, which Google checks for an API key
                                // restricted to Android apps.
                                request.getHeaders().set("X-Android-Package", packageName);
                                request.getHeaders().set("X-Android-Cert", "YOUR_SIGNING_CERT_SHA1");
                            }
                        }).setApplicationName(packagename).build();
                      YouTube.Search.List search = youtube.search().list("id,snippet ");

                        /*
                         * It is important to set your YouTube Data API developer
                         * key to ensure your application has quota to make API
                         * requests.
                         */
                        search.setKey(apiKey);
                        // The query comes from cursoABuscar, so it must already be set when the
                        // task starts.
                        search.setQ(cursoABuscar);
                        search.setType("playlist");
                        search.setRelevanceLanguage(idioma);
                        search.setOrder("relevance");

                        // The fields mask trims the response to the playlist id, title, channel
                        // title and high thumbnail URL, which are the only values read below.
                        search.setFields("items(id/playlistId,snippet/title,snippet/channelTitle,snippet/thumbnails/high/url),nextPageToken,pageInfo");
                        // A single call returns at most 50 playlists, and only that one page is
                        // read.
                        search.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);

                        SearchListResponse searchResponse = search.execute();
                        searchResultList = searchResponse.getItems();

                        if (searchResultList != null) {
                            for (int i=0; i<searchResultList.size(); i++){
                                String urlImagen = searchResultList.get(i).getSnippet().getThumbnails().getHigh().getUrl();
                                // Titles are stored in upper case.
                                String nombre = searchResultList.get(i).getSnippet().getTitle().toUpperCase();
                                String idl = searchResultList.get(i).getId().getPlaylistId();
                                //sabemos si ya lo tenemos
                                int  indiceEnMiscursos=dimeSiEstaLaIDenMiscursos( idl);
                                int  indiceEnMisFavoritos=dimeSiEstaLaIDenMisFavoritos(   idl);
                                // esFav is true when the playlist's id appears in the favorites
                                // list.
                                boolean esFav=(indiceEnMisFavoritos !=-1);
                                Listas listita=new Listas(idl,nombre,urlImagen,searchResultList.get(i).getSnippet().getChannelTitle(),false, esFav);
                                // Results go to this search's own list, which replaces the
                                // shown one in onPostExecute.
                                encontradas.add(listita);


                            }


                    }

            }
            catch (IOException e) {
                // Any failure is only logged. The entries found before the failure are kept,
                // and onPostExecute still runs.
                e.printStackTrace();

            }
            catch (Throwable t) {
                // A result without a high thumbnail throws a NullPointerException at
                // getHigh().getUrl() and ends up here, ending the loop.
                t.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread; if the search failed before any result was added, the shown
            // list becomes empty.
            listasEncontradasMasVistos = encontradas;
            try{
                // Any error while refreshing the list is ignored.
                actualizaListViewDestacados();
            } catch (Exception e){

            }


            super.onPostExecute(result);
        }
    }


    private void actualizaListViewDestacados(){

         // Posting defers the rebuild to a later main-thread message, after the current one
         // finishes.
         handler.post(new Runnable() {
            @Override
            public void run() {
                try{
                      // While the fragment is detached getActivity() is null, so no adapter is set
                      // and the old one stays.
                      if (getActivity()!=null){
                        adapter = new DestacadoAdapter(getActivity(), listasEncontradasMasVistos);
                        lst_destacados.setAdapter(adapter);
                    }
                    } catch (Exception e){
                    // If building with the activity throws, the adapter is built again from
                    // getContext().
                    adapter = new DestacadoAdapter(getContext(), listasEncontradasMasVistos);
                    lst_destacados.setAdapter(adapter);
                }
                try{

                    // If no adapter has been set yet, this throws and the catch below ignores it.
                    adapter.notifyDataSetChanged();
                    lst_destacados.invalidateViews();
                } catch (Exception e){

                }
            }
        });
    }




}
