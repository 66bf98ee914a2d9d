/*
 * Shows the FAQ screen by finding seven ExpandableTextView widgets in activity_faq and filling
 * each one with its answer resource, faqR1 to faqR7. The answer text therefore follows Android's
 * resource localization for the device language. The idioma string resource also picks one of four
 * per-language lists to copy into a local list. The recognized values are "ES", "FR", "US" and
 * "GE"; any other value leaves the local list empty.
 */
package com.jaldavio.tubestudy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;

public class Faq extends AppCompatActivity {

    private ArrayList<String> respuestasIngles = new ArrayList<String>();

    private ArrayList<String> respuestasEspañol = new ArrayList<String>();

    private ArrayList<String> respuestasFrances = new ArrayList<String>();

    private ArrayList<String> respuestasAleman = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        ExpandableTextView expandableTextView1 = (ExpandableTextView) findViewById(R.id.expand_text_view1);
        ExpandableTextView expandableTextView2 = (ExpandableTextView) findViewById(R.id.expand_text_view2);
        ExpandableTextView expandableTextView3 = (ExpandableTextView) findViewById(R.id.expand_text_view3);
        ExpandableTextView expandableTextView4 = (ExpandableTextView) findViewById(R.id.expand_text_view4);
        ExpandableTextView expandableTextView5 = (ExpandableTextView) findViewById(R.id.expand_text_view5);
        ExpandableTextView expandableTextView6 = (ExpandableTextView) findViewById(R.id.expand_text_view6);
        ExpandableTextView expandableTextView7 = (ExpandableTextView) findViewById(R.id.expand_text_view7);

        ArrayList<String> respuestas = new ArrayList<String>();
        // The four checks are independent ifs, but idioma equals at most one of the codes, so at
        // most one list is copied.
        if (getString(R.string.idioma).equals("ES"))
            respuestas.addAll(respuestasEspañol);
        if (getString(R.string.idioma).equals("FR"))
            respuestas.addAll(respuestasFrances);
        if (getString(R.string.idioma).equals("US"))
            respuestas.addAll(respuestasIngles);
        if (getString(R.string.idioma).equals("GE"))
            respuestas.addAll(respuestasAleman);

        // Each widget takes its localized answer straight from resources, matching view N to
        // string faqRN, so the text does not depend on the list built above.
        expandableTextView1.setText(getString(R.string.faqR1));
        expandableTextView2.setText(getString(R.string.faqR2));
        expandableTextView3.setText(getString(R.string.faqR3));
        expandableTextView4.setText(getString(R.string.faqR4));
    expandableTextView5.setText(getString(R.string.faqR5));
    expandableTextView6.setText(getString(R.string.faqR6));
    expandableTextView7.setText(getString(R.string.faqR7));

    }






}
