/*
 * Shows a PDF stored in the TubeStudy folder of the public Downloads directory, named by the
 * "nombrefile" extra of the launching intent, and offers a button to share that file. The share
 * handler first checks that the file exists, then sends it as application/pdf through a chooser.
 * If the file is missing, the tap does nothing.
 */
package com.jaldavio.tubestudy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class PDFViewer extends AppCompatActivity {

    private static final String NOMBRE_DIRECTORIO = "TubeStudy";
    /**
     * The activity itself, kept so the click listener can pass it to FileProvider and
     * startActivity.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);

        // getExtras() returns null when the intent has no extras, and this line would then throw,
        // so the launcher must always supply "nombrefile".
        String nombreFile = getIntent().getExtras().getString("nombrefile");

        PDFView pdfView = (PDFView) findViewById(R.id.pdfView);
        // Example: nombrefile "cert.pdf" resolves to Downloads/TubeStudy/cert.pdf.
        pdfView.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),NOMBRE_DIRECTORIO+"/"+nombreFile))
                .load();

        TextView btnCompartir = (TextView) findViewById(R.id.btnCompartirVisor);
        btnCompartir.setOnClickListener(new View.OnClickListener() {
        @Override
            public void onClick(View arg0) {

                Intent share = new Intent(Intent.ACTION_SEND);
                // The read grant lets the receiving app open the content URI passed in
                // EXTRA_STREAM.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),NOMBRE_DIRECTORIO+"/"+nombreFile);
                if (file.exists()) {

                    final File parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    share.setType("application/pdf");

                    // From API 24 the file goes through the FileProvider; before, as a file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File ficheroPdf = new File(parentPath.getAbsolutePath() + "/" + NOMBRE_DIRECTORIO + "/" + nombreFile);
                        // The authority is the package name plus ".fileprovider"; it must match a
                        // provider declared for this app whose paths cover this file.
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", ficheroPdf));
                    }else{
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }

                    share.putExtra(Intent.EXTRA_SUBJECT, "TubeStudy");
                    share.putExtra(Intent.EXTRA_TEXT, PDFViewer.this.getString(R.string.certificado));
                    context.startActivity(Intent.createChooser(share, PDFViewer.this.getString(R.string.compartircert)));

                }


            }
    });

    }
}
