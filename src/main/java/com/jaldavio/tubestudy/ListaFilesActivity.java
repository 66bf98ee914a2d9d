/*
 * Lists the names of the pdf files in the TubeStudy folder under the public Downloads directory,
 * and opens the tapped one in PDFViewer. onCreate first fills listaFicheros through leeFicheros,
 * then chooses between the empty message and the list. It hands that same list to an ArrayAdapter,
 * so the clicked position indexes straight into listaFicheros. The folder is read once per
 * creation, so files added later appear only when the activity is created again.
 */
package com.jaldavio.tubestudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lista los certificados (ficheros pdf de Downloads/TubeStudy). Al pulsar uno se abre en PDFViewer.
 */
public class ListaFilesActivity extends AppCompatActivity {

    private static final String NOMBRE_DIRECTORIO = "TubeStudy";
    Context context = this;
    List<String> listaFicheros = new ArrayList<>();
    ListView lvFicheros;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_files);

        // Must run before the empty check and the adapter, because both read listaFicheros.
        leeFicheros();

        TextView txtNoHayFicheros = (TextView) findViewById(R.id.txtNoHayFicheros);
        // A size of 0 shows the empty message, including when the folder does not exist and
        // leeFicheros returns early.
        if (listaFicheros.size() < 1) {
            txtNoHayFicheros.setVisibility(View.VISIBLE);
        } else {
            txtNoHayFicheros.setVisibility(View.GONE);
        }

        lvFicheros = (ListView) findViewById(R.id.lvFicheros);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, listaFicheros);
        lvFicheros.setAdapter(adapter);

        lvFicheros.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PDFViewer.class);
                // Only the bare file name goes in the "nombrefile" extra, because the list holds
                // names without their folder.
                intent.putExtra("nombrefile", listaFicheros.get(position));
                startActivity(intent);
            }
        });
    }

    private void leeFicheros() {
        // Cleared first so that a second call does not duplicate names.
        listaFicheros.clear();

        //Leo la ruta
        File ruta = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), NOMBRE_DIRECTORIO);
        //listo los ficheros
        File[] listOfFiles = ruta.listFiles();
        // sin carpeta todavía no hay certificados
        if (listOfFiles == null) return;

        for (int i = 0; i < listOfFiles.length; i++) {
            // solo los ficheros acabados en pdf, como en CertificadoActivity
            if (!listOfFiles[i].isDirectory() && listOfFiles[i].getName().endsWith("pdf")) {
                listaFicheros.add(listOfFiles[i].getName());
            }
        }
        // Natural String order is case-sensitive, so "Z.pdf" sorts before "a.pdf".
        Collections.sort(listaFicheros);
    }
}
