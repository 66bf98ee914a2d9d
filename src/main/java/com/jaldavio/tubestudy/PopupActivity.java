/*
 * Wraps a titleless Dialog that cannot be cancelled, created for the given activity. showDialog
 * builds and shows it with two buttons: one only closes it, the other switches MainActivity to tab
 * 2 and then closes it. dimiss closes the dialog built by the most recent showDialog call.
 */
package com.jaldavio.tubestudy;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class PopupActivity {

    Activity activity;
    Button botonOK;
    LinearLayout btnAcceder;
    Dialog dialog;

    public PopupActivity(Activity activity){
        this.activity = activity;
    }

    public void showDialog(String mensaje){

        // Each call builds a new Dialog and overwrites the field, so dimiss reaches only the
        // latest one.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and taps outside do not close it; only the two buttons or dimiss do.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.activity_popup);

        botonOK = (Button) dialog.findViewById(R.id.botonOK);
        btnAcceder = (LinearLayout) dialog.findViewById(R.id.btnAcceder);

        botonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            dialog.dismiss();
            }
        });

        btnAcceder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MainActivity.cambioTab(2);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public void dimiss(){
        // Before any showDialog call, dialog is null; the catch turns the resulting exception into
        // a printed stack trace.
        try {
            dialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
