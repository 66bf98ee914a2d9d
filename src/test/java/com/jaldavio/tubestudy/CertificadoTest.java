/*
 * Robolectric tests of the certificate screen. Choosing a seeded course, typing a name and
 * pressing obtain starts a background thread, exposed as threadCreandoCert, that writes a PDF into
 * Downloads/TubeStudy and marks the course certified. Tests join that thread, idle the main looper
 * to bring up the result, read the PDF's text with iText, and follow the share, view and
 * list-files paths. Shared files are checked to leave as FileProvider content URIs. The second
 * test covers the input checks, the two permission request codes and unmounted storage.
 */
package com.jaldavio.tubestudy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CertificadoTest {

    /**
     * The one permission both tests grant or deny through the application shadow.
     */
    static final String[] PERMISO = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Longer than the 40 characters the certificate keeps.
     */
    static final String NOMBRE = "josefina maria de los angeles fernandez-salinas"; // 47 letras
    Application app;
    File carpeta;

    @Before
    public void prepara() {
        app = RuntimeEnvironment.getApplication();
        // Storage is reported as mounted; the last test unmounts it to force the error path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Downloads inside the external storage, as on a device (the FileProvider's root)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // The folder where the PDFs are expected; pdfs() lists only this folder.
        carpeta = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TubeStudy");
        // These are static and outlive a test, so the picked course, the user id and the course
        // list are reset before two courses with known minutes and percentage done are added.
        CertificadoActivity.seleccionadoCertCursoID = "";
        UserActivity.userID = "";
        MainActivity.listasTusCursos.clear();
        MainActivity.listasTusCursos.add(curso("PLjava01", "Java desde cero", 300, 50));
        MainActivity.listasTusCursos.add(curso("PLpython2", "Python para todos", 620, 95));
    }

    static Listas curso(String id, String nombre, long min, int porcentaje) {
        // Every course is marked as mine, with 12 videos; only the minutes and the percentage
        // vary.
        Listas l = new Listas(id, nombre, "", "Autor " + id, true, false, 12);
        l.setDuracionTotalMin(min);
        l.setPorcetajeRealizadoCurso(porcentaje);
        return l;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    CertificadoActivity abre() {
        CertificadoActivity a = Robolectric.buildActivity(CertificadoActivity.class).setup().get();
        idle();
        return a;
    }

    static void elige(CertificadoActivity a, int fila) {
        // The click goes through the ListView shadow, which fires the item click listener for that
        // row.
        shadowOf((ListView) a.findViewById(R.id.lvCursosCert)).performItemClick(fila);
        idle();
    }

    static void pulsaObtener(CertificadoActivity a, String nombre) {
        ((EditText) a.findViewById(R.id.textNombreAlumno)).setText(nombre);
        a.findViewById(R.id.txtObtenerCert).performClick();
        idle();
    }

    // espera al hilo que crea el pdf y deja que se muestre el diálogo del resultado
    static void esperaCertificado(CertificadoActivity a) throws Exception {
        assertNotNull("no se empezó a crear el certificado", a.threadCreandoCert);
        // join waits up to 60 s; idle then runs what the thread left for the main looper, such as
        // the result dialog.
        a.threadCreandoCert.join(60000);
        idle();
    }

    String textoPdf(File f) throws Exception {
        PdfReader reader = new PdfReader(f.getAbsolutePath());
        String texto = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        return texto;
    }

    File[] pdfs() {
        File[] f = carpeta.listFiles((d, n) -> n.endsWith(".pdf"));
        // listFiles gives null when the folder is absent, so a missing folder counts as zero PDFs.
        return f == null ? new File[0] : f;
    }

    // lo que ve la app que recibe el envío: un content:// del FileProvider, con permiso de lectura
    String enviado(Intent envio) {
        Uri uri = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue((envio.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The query runs through the provider, so the name and size come from it, not from the
        // file.
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)) + " " + c.getLong(c.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    static String mensaje(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void creaVeCompartirYListaElCertificado() throws Exception {
        shadowOf(app).grantPermissions(PERMISO);
        CertificadoActivity a = abre();
        // No certificate exists yet, so the count text holds no (1 .
        assertFalse(((TextView) a.findViewById(R.id.txtVerMisCert)).getText().toString().contains("(1 "));

        elige(a, 1);
        // The row click stores the course id in a static field, which outlives this screen.
        assertEquals("PLpython2", CertificadoActivity.seleccionadoCertCursoID);
        // "hecho" en el teclado del nombre lo oculta
        EditText campo = a.findViewById(R.id.textNombreAlumno);
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(campo, 0);
        campo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        pulsaObtener(a, NOMBRE);
        esperaCertificado(a);

        File[] f = pdfs();
        assertEquals(1, f.length);
        String nombreFile = f[0].getName();
        assertTrue(nombreFile, nombreFile.matches("certificate\\d{14}\\.pdf"));
        String texto = textoPdf(f[0]);
        // Trace: the first 40 characters, ending at fernandez-, appear in capitals, but the first
        // 41, which add the s, do not, so the name is cut at 40.
        assertTrue(texto, texto.contains(NOMBRE.substring(0, 40).toUpperCase()));
        assertFalse(texto, texto.contains(NOMBRE.substring(0, 41).toUpperCase()));
        assertTrue(texto, texto.contains("Python para todos"));
        // Trace: 620 / 60 = 10.33, printed with one decimal as 10.3 before hours.
        assertTrue(texto, texto.contains(String.format("%.1f", 620 / 60f) + " hours")); // 95 %: todas
        assertTrue(MainActivity.listasTusCursos.get(1).isCertificado());
        assertFalse(MainActivity.listasTusCursos.get(0).isCertificado());

        // diálogo del resultado: compartir manda el pdf, ver lo abre en PDFViewer
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.elcertificadosehacreadoen), mensaje(d));
        // The negative button shares: a chooser wrapping ACTION_SEND whose stream is this PDF.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent elegir = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
        Intent envio = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals(f[0].getName() + " " + f[0].length(), enviado(envio));

        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent ver = shadowOf(a).getNextStartedActivity();
        assertEquals(PDFViewer.class.getName(), ver.getComponent().getClassName());
        assertEquals(nombreFile, ver.getStringExtra("nombrefile"));
        // The viewer is built from the captured intent, so its own share button is tested with the
        // same file.
        PDFViewer visor = Robolectric.buildActivity(PDFViewer.class, ver).setup().get();
        visor.findViewById(R.id.btnCompartirVisor).performClick();
        envio = shadowOf(visor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(f[0].getName() + " " + f[0].length(), enviado(envio));

        // la cuenta de certificados crece y "ver mis certificados" lo lista y lo abre
        CertificadoActivity b = abre();
        TextView verMis = b.findViewById(R.id.txtVerMisCert);
        // A new screen counts the file now in the folder.
        assertTrue(verMis.getText().toString(), verMis.getText().toString().contains("(1 " + b.getString(R.string.certificados) + ")"));
        verMis.performClick();
        Intent lista = shadowOf(b).getNextStartedActivity();
        assertEquals(ListaFilesActivity.class.getName(), lista.getComponent().getClassName());
        ListaFilesActivity l = Robolectric.buildActivity(ListaFilesActivity.class, lista).setup().get();
        idle();
        ListView lv = l.findViewById(R.id.lvFicheros);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(nombreFile, lv.getAdapter().getItem(0));
        assertEquals(View.GONE, l.findViewById(R.id.txtNoHayFicheros).getVisibility());
        shadowOf(lv).performItemClick(0);
        assertEquals(nombreFile, shadowOf(l).getNextStartedActivity().getStringExtra("nombrefile"));

        // la segunda pantalla, sin elegir de nuevo, certifica el curso que sigue dibujado elegido
        assertTrue(f[0].delete());
        pulsaObtener(b, "Ana");
        esperaCertificado(b);
        texto = textoPdf(pdfs()[0]);
        assertTrue(texto, texto.contains("Python para todos"));
    }

    @Test
    public void comprobacionesYPermisos() throws Exception {
        shadowOf(app).denyPermissions(PERMISO);
        CertificadoActivity a = abre();

        // sin curso elegido, aunque haya nombre
        pulsaObtener(a, "Luis");
        // With no course picked the dialog asks for one, even with a name typed.
        assertEquals(a.getString(R.string.seleccioneuncursodelalista), mensaje(ShadowAlertDialog.getLatestAlertDialog()));
        // con curso y sin nombre
        elige(a, 0);
        pulsaObtener(a, "");
        assertEquals(a.getString(R.string.tecleenombrealumno), mensaje(ShadowAlertDialog.getLatestAlertDialog()));
        // Neither failed check starts the thread.
        assertNull(a.threadCreandoCert);

        // "ver mis certificados" sin permiso: aviso, petición con código 2; concedido abre la lista (vacía)
        a.findViewById(R.id.txtVerMisCert).performClick();
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.notenemospermisos), mensaje(d));
        assertNull(shadowOf(a).getNextStartedActivity());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a).clearNextStartedActivities(); // la pantalla de permisos
        shadowOf(app).grantPermissions(PERMISO);
        // The result is delivered by calling the callback directly with code 2 and a grant.
        a.onRequestPermissionsResult(2, PERMISO, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent lista = shadowOf(a).getNextStartedActivity();
        assertEquals(ListaFilesActivity.class.getName(), lista.getComponent().getClassName());
        ListaFilesActivity l = Robolectric.buildActivity(ListaFilesActivity.class, lista).setup().get();
        // No PDF exists yet, so the empty-list text is shown.
        assertEquals(View.VISIBLE, l.findViewById(R.id.txtNoHayFicheros).getVisibility());
        // Denied again so the obtain path below meets the permission check.
        shadowOf(app).denyPermissions(PERMISO);

        // obtener sin permiso: aviso, petición con código 1; negado no crea nada, concedido sí
        pulsaObtener(a, "Luis");
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.notenemospermisos), mensaje(d));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a).clearNextStartedActivities();
        // A denial leaves no thread and no file.
        a.onRequestPermissionsResult(1, PERMISO, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(a.threadCreandoCert);
        assertEquals(0, pdfs().length);
        shadowOf(app).grantPermissions(PERMISO);
        a.onRequestPermissionsResult(1, PERMISO, new int[]{PackageManager.PERMISSION_GRANTED});
        esperaCertificado(a);
        assertEquals(1, pdfs().length);
        String texto = textoPdf(pdfs()[0]);
        assertTrue(texto, texto.contains("LUIS"));
        assertTrue(texto, texto.contains("Java desde cero"));
        // Trace: at 50 %, half of 300 minutes counts, 150 minutes, which is 2.5 hours.
        assertTrue(texto, texto.contains(String.format("%.1f", 300 * 50 / 100f / 60f) + " hours")); // 50 %: en proporción
        assertTrue(MainActivity.listasTusCursos.get(0).isCertificado());
        // Creating the certificate here starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());

        // the picked course left my courses: a new screen asks for a course again
        MainActivity.listasTusCursos.remove(0);
        CertificadoActivity b = abre();
        // seleccionadoCertCursoID still names PLjava01, now gone from the list, so the new screen
        // asks for a course.
        pulsaObtener(b, "Luis");
        assertEquals(b.getString(R.string.seleccioneuncursodelalista), mensaje(ShadowAlertDialog.getLatestAlertDialog()));
        // no storage: the wait closes and says so
        elige(b, 0);
        // Unmounted after the course is picked, so only the writing fails.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        pulsaObtener(b, "Luis");
        esperaCertificado(b);
        // The thread ends without a PDF; the progress dialog is dismissed and a toast reports the
        // error.
        assertFalse(b.progressDialog.isShowing());
        assertEquals(b.getString(R.string.errorcertificado), ShadowToast.getTextOfLatestToast());
    }
}
