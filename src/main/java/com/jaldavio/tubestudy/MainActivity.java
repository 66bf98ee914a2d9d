/*
 * Hosts the app's four-tab main screen and keeps the user's saved course list in static fields
 * that the course list screen and its adapter read and change directly. On creation it loads the
 * license flag and the course list, builds the custom tab views, links a ViewPager to the
 * TabLayout, and starts a background check of the store page for a newer version. The course list
 * is saved as JSON in shared preferences. Depending on the login state reported by
 * UserActivity.databaseFB, it is then either passed through that object or also written as a
 * serialized file. Reading falls back to that file when the JSON leaves the list empty. tabLayout
 * and viewPager are set only in onCreate, so static helpers that use them do nothing useful before
 * then.
 */
package com.jaldavio.tubestudy;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity {
    /**
     * Static so cambioTab and other classes can switch tabs without an activity reference;
     * assigned in onCreate, so null before the first creation.
     */
    static TabLayout tabLayout;
    static ViewPager viewPager;
    /**
     * Indexed by tab position in onTabUnselected, so it needs one entry for each of the four tabs.
     */
    private int[] tabIcons = {
            R.drawable.img_buscar,
            R.drawable.img_miscursos,
            R.drawable.img_corazon ,
            R.drawable.img_info
    };
    private int[] tabIconsSelect = {
            R.drawable.img_buscarselect,
            R.drawable.img_miscursosselect,
            R.drawable.img_corazonselect,
            R.drawable.img_infoselect,
    };

    Context context =this;
    SharedPreferences mPrefs;
    SharedPreferences pref;
    private static final String PRODUCT_ID = "com.jaldavio.tubestudypremiun";
    /**
     * In-memory course list shared with MisCursosActivity and MisCursosAdapter, which hold this
     * same list object; the read methods assign a new list rather than filling this one, so an
     * adapter created before a reload keeps showing the old list.
     */
    static List<Listas> listasTusCursos = new ArrayList<>();
    static List<Listas> listasTusFavoritos = new ArrayList<>();
    /**
     * Row indexes of the item whose options panel is open; they start at -1, which is not a valid
     * position, and MisCursosAdapter sets nOpcionesCurso to the tapped row.
     */
    static int nOpcionesClase=-1;
    static int nOpcionesFav=-1;
    static int nOpcionesCurso=-1;
    static boolean opcionesClaseDesplegadas=false;
    static boolean opcionesFavDesplegadas=false;
    static boolean opcionesCursoDesplegadas=false;
    /**
     * Cross-screen signal flags: one screen sets a flag and another polls and clears it, as
     * MisCursosActivity does with actualizaTusCursos.
     */
    static boolean actualizaTemasPlayerTab =false;
    static boolean actualizaNotificacionTab =false;
    static boolean actualizaFavoritos =false;
    static boolean actualizaTusCursos =false;
    static boolean licencia=false;
    static boolean busquedaRealizada=false;
    static boolean limpiaBusqueda=false;
    static boolean volverABuscarTemario=true;
    static boolean cancelarBuscar=false;
    static boolean unaHoraSinAnuncios=false;
    /**
     * Receives the results that onActivityResult passes on; stays null until some other code
     * assigns it.
     */
    static TabFragment5 _tempFragment;


    static boolean tempNotificaciones;
private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Saves listasTusCursos as JSON under key miscursos in the itubeumiscursos preferences, using
     * commit so the write finishes before continuing. When UserActivity.databaseFB reports
     * isLogado it then calls actualizaDatos; otherwise it also writes the serialized file. Any
     * exception, including a failed file write, is caught and ignored, so callers never see
     * ParseException or IOException from here.
     */
    public static void salvaMisCursosEnDisco(Context context) throws ParseException {
        // save the task list to preference
        try {

            SharedPreferences prefs = context.getSharedPreferences("itubeumiscursos", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(listasTusCursos);
            editor.putString("miscursos", json);
            editor.commit();

            if (UserActivity.databaseFB.isLogado()) {
               UserActivity.databaseFB.actualizaDatos();
            }else {
                salvaMisCursosEnDiscoInterno(context);
            }
        } catch (Exception e) {
        }


    }


    /**
     * Same JSON save as salvaMisCursosEnDisco, but it always writes the serialized file and skips
     * the databaseFB step; an IOException from the file write is only printed, after the JSON has
     * already been committed.
     */
    public static void salvaMisCursosEnDiscoPrimeraVez(Context context) throws ParseException {
        // save the task list to preference
        try {

            SharedPreferences prefs = context.getSharedPreferences("itubeumiscursos", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(listasTusCursos);
            editor.putString("miscursos", json);
            editor.commit();
            salvaMisCursosEnDiscoInterno( context);



        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Writes the list with Java serialization to a fixed path under the app's databases directory,
     * replacing any earlier file; this requires Listas and its fields to be Serializable. The
     * context parameter is not used.
     */
    private static void  salvaMisCursosEnDiscoInterno(Context context)throws IOException {
        ObjectOutputStream objos = new ObjectOutputStream(new
                FileOutputStream("/data/data/com.jaldavio.tubestudy/databases/tusCursos.db"));
        objos.writeObject(listasTusCursos);
        objos.close();

    }

    /**
     * Reads back the file written by salvaMisCursosEnDiscoInterno and replaces listasTusCursos
     * with the unchecked cast result; throws if the file is missing or its stored classes no
     * longer match.
     */
    private static void leerMisCursosEnDiscoInterno(Context context)throws IOException, ClassNotFoundException {
        ObjectInputStream objis = new ObjectInputStream(new
                FileInputStream("/data/data/com.jaldavio.tubestudy/databases/tusCursos.db"));
        listasTusCursos = (List<Listas>) objis.readObject();
        objis.close();
    }

    /**
     * Stores PlayerActivity.listaEnvioActivity, the single course handed to the player, in its own
     * serialized file; leerListaEnvioEnDiscoInterno restores it the same way.
     */
    static void salvaListaEnvioEnDiscoInterno(Context context)throws IOException {
        ObjectOutputStream objos = new ObjectOutputStream(new
                FileOutputStream("/data/data/com.jaldavio.tubestudy/databases/listaEnvio.db"));
        objos.writeObject(PlayerActivity.listaEnvioActivity);
        objos.close();

    }

    static void leerListaEnvioEnDiscoInterno(Context context)throws IOException, ClassNotFoundException {
        ObjectInputStream objis = new ObjectInputStream(new
                FileInputStream("/data/data/com.jaldavio.tubestudy/databases/listaEnvio.db"));
         PlayerActivity.listaEnvioActivity = (Listas) objis.readObject();
        objis.close();
    }


    private static RewardedVideoAd mRewardedVideoAd;


    /**
     * Loads the course list: stored JSON replaces the list when present, and if the list is still
     * empty the serialized file is tried. Errors from the file read are ignored, leaving whatever
     * the JSON step produced.
     */
    private void leerMisCursosDeDisco() throws JSONException{
        SharedPreferences prefs = getSharedPreferences("itubeumiscursos", Context.MODE_PRIVATE);
        String json = prefs.getString("miscursos", null);
        if(json!=null){
            Gson gson = new Gson();
            Type type = new TypeToken<List<Listas>>(){}.getType();
            listasTusCursos=gson.fromJson(json, type);
        }
        try {
            if (listasTusCursos.size() == 0) {
                leerMisCursosEnDiscoInterno(context);
            }
        }catch (Exception e){
        }


    }

    /**
     * JSON-only variant of leerMisCursosDeDisco with no file fallback; a missing key leaves the
     * list unchanged.
     */
    private void leeMisCursosDeMemoria(){
        SharedPreferences prefs = getSharedPreferences("itubeumiscursos", Context.MODE_PRIVATE);
        String json = prefs.getString("miscursos", null);
        if(json!=null){
            Gson gson = new Gson();
            Type type = new TypeToken<List<Listas>>(){}.getType();
            listasTusCursos=gson.fromJson(json, type);
        }

    }

static View misCursosTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The first-launch popup shows once: the default of true applies until the flag is stored
        // as false right after showing it.
        if(settings.getBoolean("IS_FIRST_TIME", true)){
            PopupActivity popupActivity = new PopupActivity (this);
            popupActivity.showDialog("");
            settings.edit().putBoolean("IS_FIRST_TIME",false).apply();
        }

        tabLayout = findViewById(R.id.tab_layout);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        AppRater.app_launched(this);

        // The license flag comes from preferences file MyPrefiTubeU and is false when never
        // stored.
        licencia=cargaLicenciaPref();

        // The list is static and outlives the activity, so it is cleared first; otherwise a reload
        // with no stored JSON would keep old entries and skip the file fallback, which runs only
        // on an empty list.
        listasTusCursos.clear();

        try {
            leerMisCursosDeDisco();
        }catch (JSONException ex){
            ex.printStackTrace();
        }

        ////insertar iconos customtab

        View seleccionTab = getLayoutInflater().inflate(R.layout.customtab, null);
        // Each tab gets a customtab view with an icon and a label; grey 808080 marks unselected
        // and FFB95B03 marks selected, and the listener below swaps both by tab position.
        seleccionTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_user);
        TextView textSeleccionTab =(TextView)seleccionTab.findViewById(R.id.textIcon);
        textSeleccionTab.setText(R.string.seleccion);
        textSeleccionTab.setTextColor(Color.parseColor("#"+"808080"));


        final View buscarTab = getLayoutInflater().inflate(R.layout.customtab, null);
        buscarTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_buscar);
        TextView textBuscarTab =(TextView)buscarTab.findViewById(R.id.textIcon);
        textBuscarTab.setTextColor(Color.parseColor("#"+"808080"));
        textBuscarTab.setText(R.string.buscar);


        misCursosTab = getLayoutInflater().inflate(R.layout.customtab, null);
        misCursosTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_miscursos);
        final TextView textMisCursosTab =(TextView)misCursosTab.findViewById(R.id.textIcon);
        textMisCursosTab.setTextColor(Color.parseColor("#"+"808080"));
        textMisCursosTab.setText(R.string.txtmiscursostab);


        View favTab = getLayoutInflater().inflate(R.layout.customtab, null);
        favTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_corazon);
        final TextView textIconFav =(TextView)favTab.findViewById(R.id.textIcon);
        textIconFav.setTextColor(Color.parseColor("#"+"808080"));
        textIconFav.setText(R.string.txtfavtab);

        final View infoTab = getLayoutInflater().inflate(R.layout.customtab, null);
        infoTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_info);
        TextView textInfoTab =(TextView)infoTab.findViewById(R.id.textIcon);
        textInfoTab.setTextColor(Color.parseColor("#"+"808080"));
        textInfoTab.setText(R.string.txtinfotab);



        ////fin insertar iconos customtab


        tabLayout.addTab(tabLayout.newTab().setCustomView(buscarTab));
        // The order of these addTab calls fixes the positions the listener switches on: 0 search,
        // 1 my courses, 2 seleccion, 3 info.
        tabLayout.addTab(tabLayout.newTab().setCustomView(misCursosTab));
        tabLayout.addTab(tabLayout.newTab().setCustomView(seleccionTab));
        tabLayout.addTab(tabLayout.newTab().setCustomView(infoTab));



            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


            viewPager = findViewById(R.id.pager);
            // The adapter is given the tab count, 4, so it has one page per tab.
            final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            // A limit of 3 with 4 pages keeps every other page alive while one is shown, so
            // fragments keep their state across tab switches.
            viewPager.setOffscreenPageLimit(3);
            // Swiping the pager moves the tab indicator; the tab listener below handles the other
            // direction.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The start tab is highlighted directly here because the custom selection listener is
        // attached only further down.
        misCursosTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_miscursosselect);
        textMisCursosTab.setTextColor(Color.parseColor("#"+"FFB95B03"));
        tabLayout.setScrollPosition(2, 0f, true);
        viewPager.setCurrentItem(1);
        // Drops any earlier tab-selected listeners so only the one added below reacts to taps.
        tabLayout.clearOnTabSelectedListeners();

           tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tapping a tab moves the pager, then paints that tab's custom view as
                    // selected.
                    viewPager.setCurrentItem(tab.getPosition());
                    switch(tab.getPosition()) {
                        case 0:
                            buscarTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_buscarselect);
                            textBuscarTab.setTextColor(Color.parseColor("#"+"FFB95B03"));
                            break;
                        case 1:
                            misCursosTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_miscursosselect);
                            textMisCursosTab.setTextColor(Color.parseColor("#"+"FFB95B03"));
                            break;
                        case 2:
                            seleccionTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_userselect);
                            textSeleccionTab.setTextColor(Color.parseColor("#"+"FFB95B03"));
                            break;
                        case 3:
                            infoTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_infoselect);
                            textInfoTab.setTextColor(Color.parseColor("#"+"FFB95B03"));
                            break;

                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Besides restoring the custom view, this sets the tab's standard icon from
                    // tabIcons at the same position.
                    tabLayout.getTabAt(tab.getPosition()).setIcon(tabIcons[tab.getPosition()]);
                    switch(tab.getPosition()) {

                        case 0:
                            buscarTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_buscar);
                            textBuscarTab.setTextColor(Color.parseColor("#"+"808080"));

                            break;

                        case 1:
                            misCursosTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_miscursos);
                            textMisCursosTab.setTextColor(Color.parseColor("#"+"808080"));

                            break;
                        case 2:
                            seleccionTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_user);
                            textSeleccionTab.setTextColor(Color.parseColor("#"+"808080"));

                            break;
                        case 3:
                            infoTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.img_info);
                            textInfoTab.setTextColor(Color.parseColor("#"+"808080"));
                                break;
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

            });


        //// INICIA ACTUALIZACIÓN
        try {
            currentVersion = "";
            // versionName of the installed package; it stays empty if the lookup fails, which then
            // fails float parsing and suppresses the update prompt.
            currentVersion = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        GetVersionCode getVersionCode=  new GetVersionCode();
        // Runs the store lookup off the main thread; its result arrives in onPostExecute on the
        // main thread.
        getVersionCode.execute();

        ///FIN ACTUALIZACIÓN
    }

    private String currentVersion;
    /**
     * GetVersionCode appends the package name to this prefix to reach the app's store page.
     */
    static String urlTienda = "https://play.google.com/store/apps/details?id=";


    /**
     * Runs one ping through Runtime.exec and blocks until it exits, returning true only for exit
     * status 0; because waitFor blocks, it should not run on the main thread.
     */
    public boolean isConnected() throws InterruptedException, IOException
    {
        String command = "ping -c 1 google.com";
        return (Runtime.getRuntime().exec (command).waitFor() == 0);
    }

    static int numeroAnunciosTotal =5;
    static int numeroAnunciosMostrados=0;

    public static void muestraDialogoQuitarAnuncios(Context context) {
    }


    /**
     * Fetches the app's public store page and pulls out the listed version text for comparison
     * with the installed one.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                // Jsoup blocks here for up to 30000 ms, which is why this work sits in
                // doInBackground.
                Document document = Jsoup.connect(urlTienda + MainActivity.this.context.getPackageName() )
                        .timeout(30000)
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    // Finds elements whose own text contains Current Version and reads their
                    // sibling elements; each sibling overwrites newVersion, so the last sibling of
                    // the last match wins. No match or an IOException returns null.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;

        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // Null or empty means the lookup found nothing, so no dialog is shown.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // both stay 0 unless both versions parse
                float onlineVersionTemp =0;
                float currentVersionTemp;
                try{
                    float parsedOnline = Float.parseFloat(onlineVersion);
                    currentVersionTemp=Float.parseFloat(MainActivity.this.currentVersion);
                    // Example: store text 2.1 and installed 2.0 parse to 2.1 > 2.0, so the dialog
                    // appears.
                    onlineVersionTemp = parsedOnline;
                } catch (Exception e) {
                    currentVersionTemp = 0;
                }

                Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
                if (onlineVersionTemp > currentVersionTemp){
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this.context).create();
                    alertDialog.setTitle(getResources().getString(R.string.actualizacion));
                    alertDialog.setIcon(R.drawable.iconoapp);
                    alertDialog.setMessage(MainActivity.this.getString(R.string.actualizacion_disponible));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.Actualizar),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                       // Tries the store app's market: link first; when no
                                       // activity handles it, ActivityNotFoundException falls back
                                       // to the web page.
                                       startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.context.getPackageName())));
                                    } catch (ActivityNotFoundException anfe) {
                                       startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.context.getPackageName())));
                                    }
                                }
                            });

                    alertDialog.setButton(android.content.DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Moves the tab indicator and the pager together; any exception, such as tabLayout being null
     * before onCreate has run, is ignored.
     */
    static void cambioTab(int i){
        try {
            tabLayout.setScrollPosition(i, 0f, true);
            viewPager.setCurrentItem(i);
        } catch (Exception e){
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the search tab after a search, back sets limpiaBusqueda and stays put. On any other
        // tab it returns to tab 0, and on tab 0 with no search it finishes. Back is reported as
        // handled; any other key gets the system default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(viewPager.getCurrentItem()==0 && busquedaRealizada) {

                // Only sets the flag; clearing the search is left to code that reads
                // limpiaBusqueda, and back does not leave the tab here.
                limpiaBusqueda=true;
                return true;
            }
            else if (!(viewPager.getCurrentItem()==0)) {
                tabLayout.setScrollPosition(0, 0f, true);
                viewPager.setCurrentItem(0);
            } else{
                finish();
            }


            // Disable back button..............
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(_tempFragment!=null) {
            // Results go on to _tempFragment after the default handling; with no fragment stored
            // they stop here.
            _tempFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens MyPrefiTubeU and keeps it in pref; returns false when no licencia value has been
     * saved.
     */
    private boolean cargaLicenciaPref(){
        pref = context.getSharedPreferences("MyPrefiTubeU" , Context.MODE_PRIVATE);
        return pref.getBoolean("licencia",false);


    }

}
