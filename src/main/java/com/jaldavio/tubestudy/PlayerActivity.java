package com.jaldavio.tubestudy;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.List;

/**
 * Reproduce la clase "videoid" del curso listaEnvioActivity desde donde se quedó. Al salir
 * (onPause) guarda en la clase "videonum" la posición, el porcentaje visto y si está terminada.
 */
public class PlayerActivity extends AppCompatActivity {

    static Listas listaEnvioActivity;

    Context context = this;
    private YoutubeFragment youtubeFragment;
    private String videoId;
    private int videoNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        Bundle extras = getIntent().getExtras();
        videoId = extras.getString("videoid");
        videoNum = extras.getInt("videonum");

        youtubeFragment = new YoutubeFragment();
        youtubeFragment.setVideoId(videoId);
        youtubeFragment.setPosicionSeg(listaEnvioActivity.getTemario().get(videoNum).getPosicionReproduccionSeg());
        // replace: tras girar la pantalla no se queda el fragment restaurado (sin el id del vídeo)
        getSupportFragmentManager().beginTransaction().replace(R.id.contenedorYoutube, youtubeFragment).commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        guardaReproduccion();
    }

    private void guardaReproduccion() {
        List<Clases> temario = listaEnvioActivity.getTemario();

        Clases clase = temario.get(videoNum);

        // segundos reproducidos; si el reproductor no ha arrancado se queda la posición que tenía
        int segundos = clase.getPosicionReproduccionSeg();
        try {
            segundos = youtubeFragment.youTubePlayer.getCurrentTimeMillis() / 1000;
        } catch (Exception e) {
        }

        clase.setPosicionReproduccionSeg(segundos);
        clase.setEmpezado(true);

        // porcentaje visto sobre la duración de la clase
        int porcentaje = 0;
        if (clase.getTiempoVideoMin() > 0) {
            porcentaje = segundos * 100 / (clase.getTiempoVideoMin() * 60);
        }
        if (porcentaje > 100) {
            porcentaje = 100;
        }
        clase.setPorcentajeReproducido(porcentaje);
        if (porcentaje >= 90) {
            clase.setTerminado(true);
        }

        // solo esta clase queda como la última reproducida
        for (int i = 0; i < temario.size(); i++) {
            temario.get(i).setUltimoReproducido(i == videoNum);
        }

        // Tab2ActivityCursos actualiza la lista de temas
        MainActivity.actualizaTemasPlayerTab = true;

        // si el curso es uno de mis cursos se guarda su temario; la lista vuelve a ser la de mis
        // cursos (la leída de disco es una copia) para que Tab2ActivityCursos le ponga el porcentaje
        for (int i = 0; i < MainActivity.listasTusCursos.size(); i++) {
            if (MainActivity.listasTusCursos.get(i).getId().equals(listaEnvioActivity.getId())) {
                MainActivity.listasTusCursos.get(i).setTemario(temario);
                listaEnvioActivity = MainActivity.listasTusCursos.get(i);
                MainActivity.salvaMisCursosEnDisco(context);
                try {
                    MainActivity.salvaListaEnvioEnDiscoInterno(context);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
