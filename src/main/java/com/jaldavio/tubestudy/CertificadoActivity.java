/*
 * Lets the user pick one of their own courses, type a student name and produce a landscape A4 PDF
 * certificate in Downloads/TubeStudy, which they can then view or share. onCreate copies
 * MainActivity.listasTusCursos into the static listaCursosCert, sizes the list and wires the
 * buttons. The generate button checks the course choice and the name, then
 * isStoragePermissionGranted either starts a worker thread running creaDocumento or asks for the
 * write permission. onRequestPermissionsResult resumes that work for request code 1, or opens the
 * file list for code 2. creaDocumento reads the chosen course through ncursoSeleccionado, writes
 * the file located by crearFichero and getRuta, marks the course as certified in both lists and
 * returns to the UI thread to show verCertificado; its failures end in errorCreandoCertificado.
 */
package com.jaldavio.tubestudy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CertificadoActivity extends AppCompatActivity {


    /**
     * Folder under Downloads that holds the certificates; getRuta, nCertificadosCreados and the
     * share action each build the same path from it.
     */
    private static final String
            NOMBRE_DIRECTORIO = "TubeStudy",
            ETIQUETA_ERROR = "ERROR";
    /**
     * Holds only the file name, not the path. creaDocumento sets it to certificate plus a
     * timestamp and .pdf, and verCertificado later passes it to the viewer and builds the share
     * path from it, so both rely on the creaDocumento call that just finished.
     */
    private String nombreDocumento = "certificate";

    Context context = this;
    /**
     * Static so the chosen course id outlives the activity instance; onCreate keeps it only if
     * that course is still in MainActivity.listasTusCursos.
     */
    static  String seleccionadoCertCursoID = "";
    /**
     * Static copy of the user's courses shown in the list; ncursoSeleccionado indexes positions in
     * it.
     */
    static List<Listas> listaCursosCert = new ArrayList<>();
    EditText textNombreAlumno;
    MisCursosAdapterCert adapter;
    ListView lvCursosCert;
    /**
     * Position of the chosen course in listaCursosCert, read by the worker thread when it runs
     * rather than when it is created.
     */
    int ncursoSeleccionado;
    /**
     * Read from the name field when the generate button is pressed; creaDocumento replaces it with
     * its cut and upper-cased form.
     */
    String nombreAlumnoCert = "";
    /**
     * Created once in onCreate and shown while a certificate is written; creaDocumento and
     * errorCreandoCertificado close it.
     */
    ProgressDialog progressDialog;

    /**
     * Each generation request assigns a fresh thread here and starts it.
     */
    Thread threadCreandoCert;


    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificado);

        nombreDocumento = "certificate";

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.generandocertificado));


        TextView txtVerMisCert = (TextView)findViewById(R.id.txtVerMisCert);

        textNombreAlumno = (EditText)findViewById(R.id.textNombreAlumno);
        textNombreAlumno.setFocusableInTouchMode(true);
        textNombreAlumno.setOnEditorActionListener(new DoneOnEditorActionListener());
        // Rebuilt from scratch on each onCreate, because the static list would otherwise keep the
        // entries from an earlier visit and show them twice.
        listaCursosCert.clear();
        // el id guardado vale solo si su curso sigue en mis cursos
        String idGuardado = seleccionadoCertCursoID;
        // Cleared first, so a stale id whose course is no longer listed leaves nothing selected,
        // and the generate button then asks for a choice.
        seleccionadoCertCursoID = "";

        // Copies the courses in the same order, so a position in listaCursosCert matches the
        // position in MainActivity.listasTusCursos.
        for (int i=0; i<MainActivity.listasTusCursos.size(); i++){
            listaCursosCert.add(MainActivity.listasTusCursos.get(i));
            // el curso del certificado es el que se dibuja elegido, también al volver a la pantalla
            if (MainActivity.listasTusCursos.get(i).getId().equals(idGuardado)) {
                ncursoSeleccionado = i;
                seleccionadoCertCursoID = idGuardado;
            }



        }

        TextView textSeleccionaCurso = (TextView)findViewById(R.id.txtSeleccioneCurso);

        // An empty course list switches the prompt to the no-courses message; the list is still
        // set up, just with no rows.
        if (listaCursosCert.size()<1){

            textSeleccionaCurso.setText(R.string.aunnotienesninguncurso);
        }else textSeleccionaCurso.setText(R.string.seleccionecurso);

        lvCursosCert = (ListView)findViewById(R.id.lvCursosCert);
        adapter = new MisCursosAdapterCert(context , listaCursosCert);
        lvCursosCert.setAdapter(adapter);

        //// Ajusta la altura de la lista a la suma de la de todos sus elementos
        ListAdapter listadapter = lvCursosCert.getAdapter();

        if (listadapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listadapter.getCount(); i++) {
                View listItem = listadapter.getView(i, null, lvCursosCert);
                // UNSPECIFIED specs let each row report its natural height.
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = lvCursosCert.getLayoutParams();

            // Adds one divider between each pair of rows: three rows of 120 px with a 2 px divider
            // give 360 + 2 × 2 = 364 px.
            params.height = totalHeight
                    + (lvCursosCert.getDividerHeight() * (listadapter.getCount() - 1));
            lvCursosCert.setLayoutParams(params);
            lvCursosCert.requestLayout();



        }


        lvCursosCert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Closes the keyboard opened for the name field so it does not stay over the list
                // after a choice.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // Stores both the id, which the generate button checks, and the position, which
                // creaDocumento uses to read the course.
                seleccionadoCertCursoID = listaCursosCert.get(position).getId();
                ncursoSeleccionado = position;
                // Forces the visible rows to be rebuilt so the new selection is drawn.
                lvCursosCert.invalidateViews();
                adapter.notifyDataSetChanged();

            }
        });
        ////

        try {
            // Appends the number of PDF files already in the certificates folder. Any exception
            // while counting, such as a missing folder, leaves the label unchanged.
            txtVerMisCert.setText(txtVerMisCert.getText() + "\n" +
                    "(" + nCertificadosCreados() + " " + getString(R.string.certificados) +
                    ")");
        }catch (Exception e){}

        txtVerMisCert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens the list of saved certificates, asking for the storage permission first
                // when needed.
                isStoragePermissionGrantedVer();


            }
        });

        TextView txtObtenerCert = (TextView) findViewById(R.id.txtObtenerCert);
        txtObtenerCert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nombreAlumnoCert = textNombreAlumno.getText().toString();

                // The checks run in this order: a course must be chosen first, then a non-empty
                // name, and only then is the permission checked and the document started. An id
                // shorter than two characters, including the empty default, counts as no
                // selection.
                if (seleccionadoCertCursoID.length()<2){
                    try {
                        // Closes the progress dialog in case it is showing; any error from doing
                        // so is ignored.
                        progressDialog.dismiss();
                    }catch (Exception e){}

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.seleccioneuncursodelalista).setTitle(R.string.informacion)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }

                            });
                    builder.create();
                    builder.show();
                } else if (nombreAlumnoCert.length()<1){
                    try {
                        progressDialog.dismiss();
                    }catch (Exception e){}
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.tecleenombrealumno).setTitle(R.string.informacion)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }

                            });
                    builder.create();
                    builder.show();



                } else {
                    isStoragePermissionGranted();
                }

            }
        });


    }

    /**
     * Serves the view-certificates action. On Android 6 and later the write permission is checked
     * at run time: if it is granted the method opens ListaFilesActivity and returns true. If not,
     * it explains why, requests the permission with code 2 and returns false, and
     * onRequestPermissionsResult opens the list once the permission is granted. Older versions
     * grant the permission at install, so the list opens directly.
     */
    public  boolean isStoragePermissionGrantedVer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("permisos","Permission is granted");

                Intent intent = new Intent(context, ListaFilesActivity.class);
                startActivity(intent);


                return true;
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.notenemospermisos).setTitle("INFO")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                dialog.cancel();
                                ActivityCompat.requestPermissions(CertificadoActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }

                        });
                builder.create();
                builder.show();
                return false;
            }
        } else {



            Intent intent = new Intent(context, ListaFilesActivity.class);
            startActivity(intent);

            return true;
        }
    }

    /**
     * Same permission check as isStoragePermissionGrantedVer, but a granted permission starts
     * certificate generation on a new thread, and a missing one is requested with code 1, which
     * onRequestPermissionsResult uses to start the same work. The return value only says whether
     * generation started, not whether it succeeded.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("permisos","Permission is granted");

                progressDialog.show();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                    }
                });

                // The PDF is written off the UI thread. creaDocumento returns to the UI thread
                // itself for the result dialog, and both checked exceptions go to
                // errorCreandoCertificado.
                threadCreandoCert = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Reads the course at ncursoSeleccionado when the thread runs and
                            // passes its completion percentage, name and author.
                            creaDocumento(listaCursosCert.get(ncursoSeleccionado).getPorcetajeRealizadoCurso(),
                                    listaCursosCert.get(ncursoSeleccionado).getNombre(),
                                    listaCursosCert.get(ncursoSeleccionado).getAutor());
                        } catch (IOException e) {
                            errorCreandoCertificado(e);
                        } catch (DocumentException e) {
                            errorCreandoCertificado(e);
                        }


                    }
                });

                threadCreandoCert.start();



                return true;
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.notenemospermisos).setTitle("INFO")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                dialog.cancel();
                                ActivityCompat.requestPermissions(CertificadoActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            }

                        });
                builder.create();
                builder.show();
                return false;
            }
        } else {

            Log.v("permisos","Permission is granted");


            // runOnUiThread runs this at once, because the click already arrives on the UI thread;
            // the message is set again before showing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    progressDialog.setMessage(getString(R.string.generandocertificado));
                    progressDialog.show();


                }
            });

            threadCreandoCert = new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.d("certificado", "boolean = " + listaCursosCert.get(ncursoSeleccionado).isCertificado());


                    try {

                        creaDocumento(listaCursosCert.get(ncursoSeleccionado).getPorcetajeRealizadoCurso(),
                                listaCursosCert.get(ncursoSeleccionado).getNombre(),
                                listaCursosCert.get(ncursoSeleccionado).getAutor());
                    } catch (IOException e) {
                        errorCreandoCertificado(e);
                    } catch (DocumentException e) {
                        errorCreandoCertificado(e);
                    }


                }
            });

            threadCreandoCert.start();

            return true;

        }
    }

    /**
     * Warns that a certificate already exists. From Lollipop on it uses the Material alert theme,
     * and the OK button does nothing beyond closing the dialog.
     */
    private void mensajeCertificadoYaCreado() {


        AlertDialog.Builder dlgAlert;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dlgAlert  = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        }
        else
        {
            dlgAlert  = new AlertDialog.Builder(context);
        }

        dlgAlert .setTitle(R.string.certificadoyacreado0);
        dlgAlert .setMessage(R.string.certificadoyacreado);

        dlgAlert .setPositiveButton("OK",

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
        dlgAlert .setIcon(android.R.drawable.ic_dialog_alert);
        dlgAlert .show();


    }

    /**
     * Builds the certificate PDF on the calling thread, which the callers make a worker thread. It
     * shortens the texts, derives the file name and the hours, lays paragraphs over a background
     * image, then marks the course as certified and shows verCertificado on the UI thread. The
     * duration is read from listaCursosCert at ncursoSeleccionado, so the arguments and that field
     * must refer to the same course. IOException, including an unavailable folder, and
     * DocumentException propagate to the caller.
     */
    private void creaDocumento(int porcentaje,
                               String nombreCurso,
                               String autor) throws IOException, DocumentException {


        int limiteCaracteres = 66;

        String nombreCursoCorto = nombreCurso;

        // Names over 66 characters keep their first 66 plus an ellipsis; the 55-character cut
        // further down then applies to that result.
        if (nombreCurso.length()>limiteCaracteres)    nombreCursoCorto = nombreCurso.substring(0,limiteCaracteres) + "...";
        String autorCorto = autor;

        if (autor.length()>limiteCaracteres)   autorCorto = autor.substring(0,limiteCaracteres) + "...";


        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time =&gt; " + calendar.getTime());
        // Timestamp down to the second for the file name, so certificates made in different
        // seconds get different names.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Date printed on the certificate, in the device locale's long style.
        DateFormat timeFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        Log.d("dia", "" + timeFormat);


        String formattedDate = df.format(calendar.getTime());
        String date = timeFormat.format(calendar.getTime());
        nombreDocumento = "certificate";

        // Yields certificate followed by 14 digits for year, month, day, hour, minute and second,
        // then .pdf.
        nombreDocumento = nombreDocumento + formattedDate + ".pdf";

        String horasCert = "0";

        // Above 90 percent completion the full course duration is certified; otherwise the hours
        // are prorated. A 300-minute course at 50 percent gives 300 × 50 / 100 / 60 = 2.5, printed
        // with one decimal in the default locale, for example as 2,5 where the comma is the
        // decimal mark. At 95 percent it gives the full 300 / 60 = 5 hours.
        if (porcentaje>90){

            horasCert=    String.format("%.1f", listaCursosCert.get(ncursoSeleccionado).getDuracionTotalMin()/60f);

        }else {
            // If the calculation throws, the hours stay at 0.
            try {
                horasCert = String.format("%.1f", listaCursosCert.get(ncursoSeleccionado).getDuracionTotalMin() * porcentaje / 100f / 60f);
            }catch (Exception e){}

        }

        // A null file means external storage is not mounted or the folder could not be made; the
        // IOException then sends the failure to errorCreandoCertificado.
        File file = crearFichero(nombreDocumento);
        if (file == null) throw new IOException("Downloads/" + NOMBRE_DIRECTORIO + " no disponible");



        // A4 rotated to landscape.
        Document document = new Document(PageSize.A4.rotate());
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        document.setMargins(0, 0, 0, 0);


        // Agregar fondo al documento
        PdfContentByte canvas = writer.getDirectContentUnder();
        // Drawn on the under-content layer, so every paragraph added later appears on top of it.
        // The resource must be a bitmap drawable for the cast below to work.
        Drawable drawable = getResources().getDrawable(R.drawable.nuevo_cert4);

        // Obtener el mapa de bits de la imagen
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

        // Convertir el mapa de bits en bytes
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Encoded to JPEG at full quality because iText builds its Image from encoded image bytes,
        // not from an Android Bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();

// Crear el objeto de imagen para añadir al lienzo
        Image background = Image.getInstance(byteArray);
        background.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight()); // Puedes ajustar el tamaño según tus necesidades
        // The percent is chosen so the image width matches the page width: for an image 1684 units
        // wide on an 842-unit landscape page, 100 / 1684 × 842 = 50 percent.
        background.scalePercent(100 / background.getWidth() * document.getPageSize().getWidth());
        // Anchored at the bottom-left corner, where the PDF origin lies.
        background.setAbsolutePosition(0, 0); // Ajustar la posición según tus necesidades
        canvas.addImage(background);




        //// FUENTES

        BaseFont baseFont = BaseFont.createFont("assets/fonts/fontcert.ttf", "UTF-8", BaseFont.EMBEDDED);


        // Paragraphs and Fonts
        Font fontBlanca = new Font(Font.FontFamily.HELVETICA, 25, Font.BOLD, BaseColor.WHITE);
        // These sizes and colours set how much height each line takes and so where it lands on the
        // background; the title and the subtitle use the embedded certificate font.
        Font fontParrafo1 = new Font(Font.FontFamily.HELVETICA, 20, Font.BOLD, new BaseColor(94, 53, 2));
        Font fontParrafo2 = new Font(baseFont, 55, Font.BOLD, new BaseColor(94, 53, 2));
        Font fontParrafo3 = new Font(baseFont, 20, Font.BOLDITALIC, BaseColor.DARK_GRAY);
        Font fontParrafo5 = new Font(Font.FontFamily.HELVETICA, 16, Font.NORMAL, new BaseColor(94, 53, 2));
        Font fontParrafo5b = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL, BaseColor.DARK_GRAY);
        Font fontParrafo6 = new Font(Font.FontFamily.HELVETICA, 18, Font.NORMAL, BaseColor.DARK_GRAY);
        Font fontParrafo7 = new Font(Font.FontFamily.HELVETICA, 13, Font.NORMAL, BaseColor.DARK_GRAY);
        Font fontParrafo7b = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL, BaseColor.DARK_GRAY);
        Font fontParrafo8 = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL, BaseColor.DARK_GRAY);


        Paragraph parrafo2 = new Paragraph(getString(R.string.certificado).toUpperCase(), fontParrafo2);
        parrafo2.setMultipliedLeading(1.2f);

        Paragraph parrafo3 = new Paragraph(" " + getString(R.string.tiempoaprendizaje) + " ", fontParrafo3);
        parrafo3.setMultipliedLeading(1.1f);

        Paragraph vacia = new Paragraph(" ", fontBlanca);
        vacia.setMultipliedLeading(1.3f);

        // The student name is cut to 40 characters and upper-cased in the field itself, so the
        // same form appears in the large name line and in the signature line.
        int limiteCaracteresAlumno  = 40;
        if (nombreAlumnoCert.length()>limiteCaracteresAlumno)  {
            nombreAlumnoCert = nombreAlumnoCert.substring(0,limiteCaracteresAlumno);
        }
        nombreAlumnoCert = nombreAlumnoCert.toUpperCase();
        Log.d("nombrea" , "" + nombreAlumnoCert);
        Paragraph parrafo4 = new Paragraph(nombreAlumnoCert, fontBlanca);


        // The leading spaces shift the right-aligned date. The next paragraph pads with spaces so
        // that Date sits well to the right of the student's name.
        Paragraph paragraph7 = new Paragraph("       " + date,fontParrafo7);
        paragraph7.setMultipliedLeading(1.2f);

        Paragraph paragraph8 = new Paragraph(
                nombreAlumnoCert  + "                                                                            Date", fontParrafo8);



        // The small statement repeats the hours inside a sentence; paragraph6b prints the hours
        // alone in the larger font.
        Paragraph paragraph6 = new Paragraph(getString(R.string.estedocumentocertifica) + " " + horasCert + " " + getString(R.string.horascert) , fontParrafo5b);
        Paragraph paragraph6b = new Paragraph(horasCert + " " + getString(R.string.horascert), fontParrafo6);

        String nombreCurso1 = nombreCursoCorto;
        int limiteCaracteresCurso  = 55;
        // A second cut at 55 characters: a 70-character name becomes its first 66 plus ... (69
        // characters) above, then its first 55 plus ... here.
        if (nombreCurso1.length()>limiteCaracteresCurso) nombreCurso1 = nombreCurso1.substring(0,limiteCaracteresCurso) + "...";
        Paragraph paragraph5 = new Paragraph(nombreCurso1, fontParrafo1);
        paragraph5.setMultipliedLeading(1.95f);



        Paragraph aligncenter = new Paragraph("" ,fontParrafo5);



        Paragraph paragraphVacia3 = new Paragraph(" ");
        Paragraph paragraphVacia7 = new Paragraph(" ", fontParrafo8);




        Paragraph paragraph9 = new Paragraph(" ");


        Paragraph paragraph10 = new Paragraph(getString(R.string.elcursoseharealizado), fontParrafo8);
        Paragraph paragraph11 = new Paragraph(getString(R.string.concontenidosde), fontParrafo8);
        Paragraph paragraph12 = new Paragraph(getString(R.string.lashorashansido), fontParrafo8);
        Paragraph paragraph13 = new Paragraph(getString(R.string.desarrollador), fontParrafo8);





        Paragraph paragraph15 = new Paragraph(" ");
        Paragraph paragraph14;
        // The user line carries the user's id and email only when UserActivity.userID is
        // non-empty; otherwise a blank paragraph takes its place.
        if (!"".equals(UserActivity.userID)){
            paragraph14 = new Paragraph( "ID User: " + UserActivity.userID + ", Email User: " + UserActivity.emailUser, fontParrafo7b);
        }else paragraph14 = new Paragraph( " ");



        parrafo2.setAlignment(Paragraph.ALIGN_RIGHT);
        parrafo3.setAlignment(Paragraph.ALIGN_RIGHT);
        vacia.setAlignment(Paragraph.ALIGN_RIGHT);
        parrafo4.setAlignment(Paragraph.ALIGN_RIGHT);

        paragraph7.setAlignment(Paragraph.ALIGN_RIGHT);
        paragraph6.setAlignment(Paragraph.ALIGN_RIGHT);
        paragraph6b.setAlignment(Paragraph.ALIGN_RIGHT);
        paragraph5.setAlignment(Paragraph.ALIGN_RIGHT);
        aligncenter.setAlignment(Paragraph.ALIGN_LEFT);

        paragraphVacia3.setAlignment(Paragraph.ALIGN_CENTER);

        paragraph9.setAlignment(Paragraph.ALIGN_CENTER);



        paragraph10.setAlignment(Paragraph.ALIGN_RIGHT);
        paragraph11.setAlignment(Paragraph.ALIGN_RIGHT);
        paragraph12.setAlignment(Paragraph.ALIGN_RIGHT);
        paragraph13.setAlignment(Paragraph.ALIGN_RIGHT);



        paragraph14.setAlignment(Paragraph.ALIGN_RIGHT);

        paragraph8.setAlignment(Paragraph.ALIGN_RIGHT);






        // The order of additions sets the vertical position: title, subtitle, six blank lines,
        // student name, course name and hours, five small blank lines, then the date, the
        // name-and-Date line, the user line, the statement and the four fixed lines. Adding or
        // removing a spacer moves everything below it relative to the background.
        document.add(parrafo2);
        document.add(parrafo3);
        document.add(paragraphVacia3);
        document.add(paragraphVacia3);
        document.add(paragraphVacia3);
        document.add(paragraphVacia3);
        document.add(paragraphVacia3);
        document.add(paragraphVacia3);
        document.add(parrafo4);
        document.add(paragraph5);
        document.add(paragraph6b);

        document.add(paragraphVacia7);
        document.add(paragraphVacia7);
        document.add(paragraphVacia7);
        document.add(paragraphVacia7);
        document.add(paragraphVacia7);


        document.add(paragraph7);
        document.add(paragraph8);
        document.add(paragraph14);
        document.add(paragraph6);

        document.add(paragraph10);
        document.add(paragraph11);
        document.add(paragraph12);
        document.add(paragraph13);


        // Closing finishes writing the PDF; the file is incomplete until this returns.
        document.close();
        Log.d("documento","creado");



        //// actualizado boolean certificado en lista de cursos

        try {
            progressDialog.dismiss();
        }catch (Exception e){}

        // Marks the course as certified in MainActivity's list too, so other screens see the
        // change. Each update is wrapped so that a failure does not stop the result dialog.
        for (int n=0; n<MainActivity.listasTusCursos.size(); n++){

            if (MainActivity.listasTusCursos.get(n).getId()==listaCursosCert.get(ncursoSeleccionado).getId()){
                try {
                    MainActivity.listasTusCursos.get(n).setCertificado(true);
                }catch (Exception e){}
            }
        }


        try {
            listaCursosCert.get(ncursoSeleccionado).setCertificado(true);
        }catch (Exception e){}

        // Dialogs must be shown on the UI thread, and this method runs on the worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                verCertificado();

            }
        });



    }

    /**
     * El certificado no se ha podido crear (sin almacenamiento, error del documento): se cierra la
     * espera y se avisa, en el hilo de la interfaz.
     */
    private void errorCreandoCertificado(Exception e) {
        e.printStackTrace();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.errorcertificado, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Appends the given number of one-space paragraphs to paragraph; a count of zero or less adds
     * none.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Logs an analytics event named by accion that carries detalle under the single parameter
     * GenerarCertificado.
     */
    private void sendEventFirebase(String accion, String detalle){

        Bundle bundle = new Bundle();
        bundle.putString("GenerarCertificado", detalle);
        mFirebaseAnalytics.logEvent(accion, bundle);

    }


    /**
     * Shows the result with three choices and cannot be dismissed with the back button. View opens
     * PDFViewer with only the file name, share sends the file, and exit closes the dialog.
     */
    private void verCertificado(){

        AlertDialog.Builder dialogoCertCreado = new AlertDialog.Builder(context);
        dialogoCertCreado.setTitle(R.string.certificadocreado);

        dialogoCertCreado.setMessage(R.string.elcertificadosehacreadoen);

        dialogoCertCreado.setCancelable(false);
        dialogoCertCreado.setPositiveButton(getString(R.string.ver),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {




                        Intent intent = new Intent(context, PDFViewer.class);
                        intent.putExtra("nombrefile",nombreDocumento);
                        startActivity(intent);



                    }
                });
        dialogoCertCreado.setNeutralButton(getString(R.string.salir), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();


            }
        });

        dialogoCertCreado.setNegativeButton(getString(R.string.compartir), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {



                Intent intent = new Intent(Intent.ACTION_SEND);
                // Lets the receiving app read the content URI that is used on Android 7 and later.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), NOMBRE_DIRECTORIO + "/" +  nombreDocumento);


                // Shares only when the file is on disk; otherwise the dialog just closes.
                if(file.exists()){

                    File carpeta = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                    intent.setType("vnd.android.cursor.dir/email");


                    // From Android 7 a file URI may not leave the app, so a FileProvider content
                    // URI is used. Its authority, the package name plus .fileprovider, must match
                    // the provider the app declares.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {



                        // la app que lo recibe lo lee por el FileProvider, con el permiso concedido
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                                getPackageName() + ".fileprovider", new File(
                                        carpeta.getAbsolutePath() + "/" +  NOMBRE_DIRECTORIO + "/" +  nombreDocumento )));

                    } else  intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));


                    intent.putExtra(Intent.EXTRA_SUBJECT, "TubeStudy");
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.certificado));

                    context.startActivity(Intent.createChooser(intent, getString(R.string.compartircert)));

                }



                dialog.cancel();



            }
        });


        AlertDialog alertCertCreado = dialogoCertCreado.create();
        alertCertCreado.show();


    }

    /**
     * Returns the File for nombreFichero inside getRuta without creating it, or null when the
     * folder is unavailable.
     */
    public static File crearFichero(String nombreFichero) throws IOException {
        File ruta = getRuta();
        File fichero = null;
        if (ruta != null)
            fichero = new File(ruta, nombreFichero);

        return fichero;
    }

    /**
     * Returns Downloads/TubeStudy and creates it if needed. mkdirs returns false when the folder
     * already exists, so exists decides between reuse and failure, and null is returned when the
     * folder cannot be made. When external storage is not mounted, ruta stays null and callers get
     * null as well.
     */
    public static File getRuta() {

        // El fichero será almacenado en un directorio dentro del directorio
        // Descargas
        File ruta = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ruta = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), NOMBRE_DIRECTORIO);

            if (ruta != null) {
                if (!ruta.mkdirs()) {
                    if (!ruta.exists()) {
                        return null;
                    }
                }
            }
        }


        return ruta;
    }



    /**
     * Only the first result is checked. Request code 1 resumes certificate generation and code 2
     * opens the certificate list; a denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.v("permisos","Permission: "+permissions[0]+ "was "+grantResults[0]);

            if (requestCode==1){


                // Shown before the worker starts, as in isStoragePermissionGranted.
                progressDialog.show();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                    }
                });

                threadCreandoCert = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            creaDocumento(listaCursosCert.get(ncursoSeleccionado).getPorcetajeRealizadoCurso(),
                                    listaCursosCert.get(ncursoSeleccionado).getNombre(),
                                    listaCursosCert.get(ncursoSeleccionado).getAutor());
                        } catch (IOException e) {
                            errorCreandoCertificado(e);
                        } catch (DocumentException e) {
                            errorCreandoCertificado(e);
                        }


                    }
                });

                threadCreandoCert.start();


            }

            if (requestCode==2){

                Intent intent = new Intent(context, ListaFilesActivity.class);
                startActivity(intent);
            }
            //resume tasks needing this permission
        }
    }


    /**
     * Counts the entries in Downloads/TubeStudy that are not folders and whose names end in the
     * three characters pdf, matched case-sensitively. A missing folder makes listFiles return null
     * so the loop throws, which the catch in onCreate absorbs; a file name shorter than three
     * characters also throws.
     */
    public int nCertificadosCreados() {
        List<String> ficherosPdf = new ArrayList<>();

        //Leo la ruta
        File ruta = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), NOMBRE_DIRECTORIO);
        //listo los ficheros
        File[] listOfFiles = ruta.listFiles();
        for (int i = 0; i < listOfFiles.length; i++) {
            if (listOfFiles[i].isDirectory())
                //no es un archivo
                ;
            else {
                //es un archivo

                //Controlamos extensión del fichero
                int longitud = listOfFiles[i].getName().length();
                String extension = listOfFiles[i].getName().substring(longitud - 3);
                if (extension.equals("pdf")) {

                    ficherosPdf.add(listOfFiles[i].getName());
                }

            }
        }

        return ficherosPdf.size();
    }

    private void setBackground(Document subDocument) {




    }


}
