/*
 * Checks that Faq's seven expandable views show the answer strings faqR1 to faqR7 in order, and
 * that Privacidad shows the English policy text from its heading to its closing line.
 */
package com.jaldavio.tubestudy;

import static org.junit.Assert.*;

import android.widget.TextView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Faq and Privacidad, started by intent. */
@RunWith(RobolectricTestRunner.class)
public class FaqPrivacidadTest {
    @Test
    public void faqMuestraLasSieteRespuestas() {
        Faq a = Robolectric.buildActivity(Faq.class).setup().get();
        int[] vistas = {R.id.expand_text_view1, R.id.expand_text_view2, R.id.expand_text_view3,
                R.id.expand_text_view4, R.id.expand_text_view5, R.id.expand_text_view6, R.id.expand_text_view7};
        int[] textos = {R.string.faqR1, R.string.faqR2, R.string.faqR3, R.string.faqR4,
                R.string.faqR5, R.string.faqR6, R.string.faqR7};
        // vistas and textos both have seven entries, and index i pairs each view with its answer.
        for (int i = 0; i < 7; i++) {
            ExpandableTextView v = a.findViewById(vistas[i]);
            assertEquals(a.getString(textos[i]), v.getText().toString());
        }
    }

    @Test
    public void privacidadEnIngles() {
        Privacidad a = Robolectric.buildActivity(Privacidad.class).setup().get();
        // The idioma string is "US" only when the English resources are in use, which the start
        // and end checks below rely on.
        assertEquals("US", a.getString(R.string.idioma));
        String t = ((TextView) a.findViewById(R.id.txtPrivacidad)).getText().toString();
        // The text starts with a newline before the heading and ends with two newlines after the
        // closing line.
        assertTrue(t.startsWith("\nPRIVACY POLICY\n"));
        assertTrue(t.endsWith("© TubeStudy. All rights reserved\n\n"));
    }
}
