/*
 * Shows one saved course as a list of lessons under a parallax header with the course's author,
 * title, lesson count, total length and a start or continue button. All course data comes from the
 * shared PlayerActivity.listaEnvioActivity object, and tapping a lesson or the button opens
 * PlayerActivity with that lesson's video id and zero-based index. Users without
 * MainActivity.licencia get a banner, plus an interstitial shown before playback whenever one is
 * loaded. While the screen lives, a handler polls the MainActivity.actualizaTemasPlayerTab flag
 * once a second to recompute progress, save the courses and rebuild the list.
 */
package com.jaldavio.tubestudy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class Tab2ActivityCursos extends AppCompatActivity {

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private boolean mAutoRotation = false;
    private Context context = this;
    /**
     * Lessons backing the adapter; reassigned to whatever getTemario returns on each refresh.
     * Lesson index j appears as list row j+1 because row 0 is the header.
     */
    private List<Clases> listaTemas = new ArrayList<Clases>();
    private ListView lstTemas;
    private clasesAdapterMisCursos adapter;
    private ImageView backgroundImage;
    private ImageView imgImagenPrincipal;
    private TextView txtnClasesAutor, txtTitulo, txtAutor, txtTiempoTotalLista;
    private FirebaseAnalytics mFirebaseAnalytics;


    private static final String PRODUCT_ID = "com.jaldavio.tubestudypremiun";

    private static final long NUMBER_OF_VIDEOS_RETURNED = 30;
    private static YouTube youtube;
    private YouTube.PlaylistItems.List playlistItemRequest;
    private List<PlaylistItem> playlistItemList;
    private IInAppBillingService mService;
    private int nvideos;
    private SharedPreferences pref;
    /**
     * Last seen top edge of the header image's visible rect; the parallax listener moves the image
     * only when this changes.
     */
    private int lastTopValue = 2;
    /**
     * ListView position of the last played lesson, counting the header as 0, so the lesson index
     * is this minus 1. The default 1 is the first lesson.
     */
    private int ultimaPocicion = 1;
    /**
     * Set when a lesson is flagged as last played or the user starts one here; it picks the start
     * or continue label.
     */
    private boolean cursoEmpezado = false;
    /**
     * Created on the main thread in onCreate, so the poll runs there too; onDestroy clears its
     * queue.
     */
    private Handler hActualiza;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tab2_micurso);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");


        //Hay que actualizar a la vez listaTemas y PlayerActivity.listaEnvioActivity.getTemario();

        hActualiza = new Handler();
        // Polls every 1000 ms for the shared MainActivity.actualizaTemasPlayerTab flag. The flag
        // is cleared before the refresh so each request is handled once, and the runnable reposts
        // itself on every run, whether or not it refreshed, until the screen is destroyed.
        hActualiza.postDelayed(new Runnable() {
            public void run() {
                //Se ejecuta tras 1 segundo (1000 ms)
                if (MainActivity.actualizaTemasPlayerTab) {
                    MainActivity.actualizaTemasPlayerTab = false;
                    actualizaLVTemas();
                }

                //Hago que handler se ejecute de nuevo tras 1 segundo (1000 ms)
                hActualiza.postDelayed(this, 1000);
            }
        }, 1000);

        // Anuncio
        mAdView = (AdView) findViewById(R.id.adViewTemas);
        AdRequest adRequest;
        // For licensed users no ad is requested and the banner is collapsed to zero pixels high
        // rather than removed, so the layout keeps its structure.
        if (!MainActivity.licencia) {
            adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            //Es pro
            ViewGroup.LayoutParams params = mAdView.getLayoutParams();
            // Changes the height to the specified *pixels*
            params.height = 0;
            mAdView.setLayoutParams(params);
        }


        //*********************** Cargar el nuevo Interstitial ************************/
        if (!MainActivity.licencia) {
            mInterstitialAd = new InterstitialAd(Tab2ActivityCursos.this);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        } else {
            // Null only for licensed users, whose click branches never load an ad.
            adRequest = null;
        }

//      Obtener datos para los vídeos de la Lista

        lstTemas = (ListView) findViewById(R.id.listViewTemas);

        // If getTemario throws, listaTemas stays the empty list cleared here and an error dialog
        // is shown, so the adapter still gets a non-null list.
        listaTemas.clear();
        try {
            listaTemas = PlayerActivity.listaEnvioActivity.getTemario();
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);


            builder.setMessage(R.string.errorTemario).setTitle("ERROR").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();


                }


            });


            AlertDialog alert11 = builder.create();
            alert11.show();

        }

        adapter = new clasesAdapterMisCursos(context, listaTemas);
        lstTemas.setAdapter(adapter);

        // The header takes position 0, which is why every lesson position below is shifted by one.
        // Passing false as isSelectable keeps taps on it away from the item click listener.
        ViewGroup cabeceraCurso = (ViewGroup) getLayoutInflater().inflate(R.layout.header_tab2_miscursos, lstTemas, false);
        lstTemas.addHeaderView(cabeceraCurso, null, false);
        backgroundImage = (ImageView) cabeceraCurso.findViewById(R.id.imgImagenPrincipal);

        // Efecto parallax de la imagen de cabecera
        lstTemas.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The visible rect's top is how many pixels of the image have scrolled off; moving
                // the image down by half of that makes it scroll at half the list's speed.
                // Example: 200 px hidden gives rect.top 200 and a Y of 100.
                Rect rect = new Rect();
                backgroundImage.getLocalVisibleRect(rect);

                if (lastTopValue != rect.top) {
                    lastTopValue = rect.top;
                    backgroundImage.setY((float) (rect.top / 2.0));
                }
            }
        });


        // True when the system auto-rotate setting is 1; the 0 default covers a missing setting.
        mAutoRotation = Settings.System.getInt(getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        playlistItemList = new ArrayList<>();

        txtnClasesAutor = (TextView) findViewById(R.id.txtnClasesAutor);
        txtTitulo = (TextView) findViewById(R.id.txtTitulo);
        txtAutor = (TextView) findViewById(R.id.txtAutor);
        txtTiempoTotalLista = (TextView) findViewById(R.id.txtTiempoTotalLista);
        imgImagenPrincipal = (ImageView) findViewById(R.id.imgImagenPrincipal);

        //obtenemos la última posición
        for (int j = 0; j < listaTemas.size(); j++) {
            if (listaTemas.get(j).isUltimoReproducido()) {
                ultimaPocicion = j + 1;
                cursoEmpezado = true;
            }
        }
        lstTemas.setSelection(ultimaPocicion);

        // Cargamos el tiempo total del listado
        txtTiempoTotalLista.setText(R.string.obteniendo);


        // Each header field has its own try so a missing author or image does not stop the rest.
        // Only a failing lesson count or title is treated as a corrupt course, whose dialog closes
        // the screen.
        try {
            txtAutor.setText("" + PlayerActivity.listaEnvioActivity.getAutor());
        } catch (Exception e) {


        }

        try {
//            Imagen de la lista
            Picasso.with(context).load(PlayerActivity.listaEnvioActivity.getImagen()).into(imgImagenPrincipal);
        } catch (Exception e) {
        }


        try {
            txtnClasesAutor.setText(PlayerActivity.listaEnvioActivity.getnVideos() + getString(R.string.clases));
            txtTitulo.setText(PlayerActivity.listaEnvioActivity.getNombre());
        } catch (Exception e) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage(R.string.corrupto).setCancelable(false).setTitle("ERROR").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //  Action for 'OK' Button

                    dialog.cancel();
                    onPause();
                    finish();


                }


            });


            AlertDialog alert11 = builder.create();
            alert11.show();

        }
        try {
            // Read errors are only printed; setup goes on with the course already in memory.
            MainActivity.leerListaEnvioEnDiscoInterno(context);


        } catch (IOException e) {

            e.printStackTrace();


        } catch (ClassNotFoundException e) {

            e.printStackTrace();

        }


        try {
            // Total minutes split into hours and remainder. Example: 135 gives 2 and 15, shown as
            // 2, the horas text, then 15 min. Under 60 only the total and the min text are shown.
            int hours = (int) (PlayerActivity.listaEnvioActivity.getDuracionTotalMin() / 60);
            int minutes = (int) (PlayerActivity.listaEnvioActivity.getDuracionTotalMin() % 60);

            if (hours == 0) {

                txtTiempoTotalLista.setText(PlayerActivity.listaEnvioActivity.getDuracionTotalMin() + getString(R.string.min));

            } else {
                txtTiempoTotalLista.setText(hours + getString(R.string.horas) + minutes + " min");


            }
        } catch (Exception e) {
            // sin datos del curso: queda el aviso de error de arriba
        }


        // Clears any refresh request raised before this screen existed, since the list was just
        // built from current data; the poller then acts only on later requests.
        MainActivity.actualizaTemasPlayerTab = false;


        // Final copy so the anonymous listeners can reuse the same request.
        final AdRequest finalRequestad = adRequest;
        lstTemas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                cursoEmpezado = true;//He empezado mi curso desde los cursos
                ultimaPocicion = position;
                // Logs the raw list position, header included.
                sendEventFirebase("ReproduccionMicurso", "videon " + position);
                if (!MainActivity.licencia) {


                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();

                    } else {

                        if (!mInterstitialAd.isLoading()) {//Cargo un nuevo Interstitial si no hay ninguno ni se está cargando
                            mInterstitialAd.loadAd(finalRequestad);
                        }
                        Intent intent = new Intent(Tab2ActivityCursos.this, PlayerActivity.class);
                        List<String> listItem = PlayerActivity.listaEnvioActivity.getListItem();
                        intent.putExtra("videoid", listItem.get(position - 1));//videoId
                        intent.putExtra("videonum", position - 1);//videoNum
                        startActivity(intent);
                    }

                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Load the next interstitial.
                            mInterstitialAd.loadAd(finalRequestad);
                            Intent intent = new Intent(Tab2ActivityCursos.this, PlayerActivity.class);

                            intent.putExtra("videoid", PlayerActivity.listaEnvioActivity.getListItem().get(position - 1));//videoId
                            intent.putExtra("videonum", position - 1);//videoNum
                            startActivity(intent);


                        }
                    });
                } else {
                    Intent intent = new Intent(Tab2ActivityCursos.this, PlayerActivity.class);
                    List<String> listItem = PlayerActivity.listaEnvioActivity.getListItem();
                    intent.putExtra("videoid", listItem.get(position - 1));//videoId
                    intent.putExtra("videonum", position - 1);//videoNum
                    startActivity(intent);
                }

            }
        });

        final LinearLayout btnContinuarEstudiando = (LinearLayout) findViewById(R.id.btnContinuarEstudiando);
        // Same ad and playback flow as a lesson tap, but it opens ultimaPocicion, read from the
        // field when the intent is built, so after an ad it uses the value current when the ad
        // closes.
        btnContinuarEstudiando.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cursoEmpezado = true;//He empezado mi curso desde los cursos
                if (!MainActivity.licencia) {


                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();

                    } else {

                        if (!mInterstitialAd.isLoading()) {//Cargo un nuevo Interstitial si no hay ninguno ni se está cargando
                            mInterstitialAd.loadAd(finalRequestad);
                        }
                        Intent intent = new Intent(Tab2ActivityCursos.this, PlayerActivity.class);
                        intent.putExtra("videoid", PlayerActivity.listaEnvioActivity.getListItem().get(ultimaPocicion - 1));//videoId
                        intent.putExtra("videonum", ultimaPocicion - 1);//videoNum
                        startActivity(intent);
                    }

                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Load the next interstitial.
                            mInterstitialAd.loadAd(finalRequestad);
                            Intent intent = new Intent(Tab2ActivityCursos.this, PlayerActivity.class);

                            intent.putExtra("videoid", PlayerActivity.listaEnvioActivity.getListItem().get(ultimaPocicion - 1));//videoId
                            intent.putExtra("videonum", ultimaPocicion - 1);//videoNum
                            startActivity(intent);


                        }
                    });
                } else {
                    Intent intent = new Intent(Tab2ActivityCursos.this, PlayerActivity.class);

                    intent.putExtra("videoid", PlayerActivity.listaEnvioActivity.getListItem().get(ultimaPocicion - 1));//videoId
                    intent.putExtra("videonum", ultimaPocicion - 1);//videoNum
                    startActivity(intent);


                }
            }
        });
        // Poner el cursor en el curso actual

        try {
            // Repeats the last-played search on the shared course itself; the last flagged lesson
            // wins, and any error leaves the earlier selection.
            for (int i = 0; i < PlayerActivity.listaEnvioActivity.getTemario().size(); i++) {
                if (PlayerActivity.listaEnvioActivity.getTemario().get(i).isUltimoReproducido()) {

                    // position 0 is the header
                    lstTemas.setSelection(i + 1);
                }
            }
        } catch (Exception e) {
        }


        //Cambio el texto del boton iniciarCurso según su estado o si lo he empezado

        TextView txtContinuarEstudiando = (TextView) findViewById(R.id.txtContinuarEstudiando);
        // Label chosen once here from cursoEmpezado; onResume sets it again from string resources.
        if (cursoEmpezado) {
            txtContinuarEstudiando.setText("Continuar Estudiando");
        } else {
            txtContinuarEstudiando.setText("Iniciar Curso");
        }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

    }

    //*****************************Métricas firebase
    private void sendEventFirebase(String evento, String valor) {

        Bundle bundle = new Bundle();
        bundle.putString("ReproduccionMicurso", valor);
        mFirebaseAnalytics.logEvent(evento, bundle);
    }

    /**
     * Adds up each lesson's playback position, divided by 60 into minutes, and stores it as a
     * percentage of the course's total minutes. Example: positions of 600 s and 300 s in a
     * 30-minute course give 15 minutes and 50 percent. With a total of 0, the float division gives
     * infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    private void ajustaPorcentajeCurso() {
        int duracionTotalMin = (int) PlayerActivity.listaEnvioActivity.getDuracionTotalMin();//Obtenemos la duración de toda la lista
        float posicionGlobal = 0;
        for (int i = 0; i < PlayerActivity.listaEnvioActivity.getTemario().size(); i++) {

            posicionGlobal = posicionGlobal + (PlayerActivity.listaEnvioActivity.getTemario().get(i).getPosicionReproduccionSeg() / 60);//Acumulo la posición a cada vuelta en min
        }


        PlayerActivity.listaEnvioActivity.setPorcetajeRealizadoCurso((int) ((posicionGlobal * 100) / duracionTotalMin));


    }

    /**
     * Run by the poller: recompute the percentage, save the courses through MainActivity, then
     * rebuild the adapter from the shared lessons and reselect the last played row. An exception
     * skips the remaining steps silently, so a failed save leaves the list as it was until the
     * next request.
     */
    private void actualizaLVTemas() {
        try {

            ajustaPorcentajeCurso();
            MainActivity.salvaMisCursosEnDisco(context);

            listaTemas = PlayerActivity.listaEnvioActivity.getTemario();


            adapter = new clasesAdapterMisCursos(getApplicationContext(), listaTemas);
            lstTemas.setAdapter(adapter);

            adapter.notifyDataSetChanged();
            lstTemas.invalidateViews();

            lstTemas.setSelection(ultimaPocicion);
        } catch (Exception e) {

        }
    }

    /**
     * Copies the shared course's lessons into the favourites entry with the same id, stopping at
     * the first match; with no match nothing is stored, but the current adapter is still told to
     * redraw.
     */
    private void actualizaListaTemas() {

        String idCurso = PlayerActivity.listaEnvioActivity.getId();

        for (int i = 0; i < MainActivity.listasTusFavoritos.size(); i++) {
            if (MainActivity.listasTusFavoritos.get(i).getId().equals(idCurso)) {
                MainActivity.listasTusFavoritos.get(i).setTemario(PlayerActivity.listaEnvioActivity.getTemario());

                break;
            }

        }

        adapter.notifyDataSetChanged();
        lstTemas.invalidateViews();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//Se puede mejorar cuando estén desplegadas las opciones
        // Back is consumed here; any other key gets the system default. The first Back press
        // only closes the lesson options; the next one closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MainActivity.opcionesClaseDesplegadas) {
                MainActivity.opcionesClaseDesplegadas = false;
            } else {
                onPause();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hex MD5 of the string's bytes in the platform default charset; masking with 0xFF and %02x
     * turns each of the 16 digest bytes into two lowercase digits, giving 32 characters. Returns
     * the empty string if MD5 is unavailable.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Before Honeycomb only the older text clipboard exists; from Honeycomb on the text goes in as
     * a plain-text clip labelled Copied Text. The toast confirms the copy in both cases.
     */
    private void copiaAlPortapepeles(Context context, String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }


        Toast.makeText(getBaseContext(), R.string.textocopiado, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending poll runnable; without this it keeps reposting itself and holds the
        // activity after it is gone.
        hActualiza.removeCallbacksAndMessages(null);
    }

    /**
     * Rebuilds the adapter from the shared lessons each time the screen returns, so changes made
     * during playback show up. onResume runs on the UI thread, so runOnUiThread runs the block at
     * once and an exception inside it reaches the surrounding catch.
     */
    @Override
    protected void onResume() {
        super.onResume();


        try {
            Log.d("listView", "clases");
            runOnUiThread(new Runnable() {

                public void run() {
                    listaTemas = PlayerActivity.listaEnvioActivity.getTemario();
                    adapter = new clasesAdapterMisCursos(getApplicationContext(), listaTemas);
                    lstTemas.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {

        }
        // Restores the last played row; ultimaPocicion may have changed through a tap or button
        // press before playback.
        lstTemas.setSelection(ultimaPocicion);


        //Cambio el texto del boton iniciarCurso según su estado
        TextView txtContinuarEstudiando = (TextView) findViewById(R.id.txtContinuarEstudiando);
        if (cursoEmpezado) {
            txtContinuarEstudiando.setText(context.getString(R.string.continuarestudiando));
        } else {
            txtContinuarEstudiando.setText(context.getString(R.string.iniciarcurso));
        }
    }


}
