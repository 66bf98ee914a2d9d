// Stand-in for PDFView of android-pdf-viewer (com.github.barteksc.pdfviewer): the real view needs
// the native pdfium library, which cannot load under Robolectric. This one draws nothing; it keeps
// the file that load() was asked to show and logs when it is missing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;

public class PDFView extends View {

    private File file;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File source;

        private Configurator(File source) {
            this.source = source;
        }

        public void load() {
            file = source;
            if (source == null || !source.isFile()) {
                Log.e("PDFView", "load error: no such file " + source);
            }
        }
    }
}
