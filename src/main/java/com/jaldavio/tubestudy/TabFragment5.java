/*
 * Runs the info and premium screen: it binds to the in-app billing service, and once connected,
 * checks the user's purchases if MainActivity.licencia is false. The licence is stored as the
 * boolean "licencia" in shared preferences and mirrored in MainActivity.licencia, and it decides
 * whether the purchased text is shown. Other controls share the app as text, open the Login screen
 * or open CertificadoActivity. comprar starts a purchase flow whose result returns through
 * onActivityResult, and the service is unbound in onDestroy.
 */
package com.jaldavio.tubestudy;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.AndroidException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment5 extends Fragment {

    private static final String PRODUCT_ID = "com.jaldavio.tubestudypremiun";

    /**
     * Null until the billing service connects and again after it disconnects; comprar,
     * comprobarCompras and borrarCompraPrueba call it without a null check.
     */
    IInAppBillingService mService;

    private Button btnComprar;
    private TextView txtComprado;

    SharedPreferences pref;

    /**
     * Binding completes asynchronously, so the purchase check starts from here and not from
     * onActivityCreated.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            // A licence already marked true skips the purchase query.
            if (!MainActivity.licencia) {
                try {
                    comprobarCompras();
                } catch (AndroidException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_info, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Published in MainActivity._tempFragment and set back to null at the end of
        // onActivityResult.
        MainActivity._tempFragment = this;

        // Binds to the in-app billing service by action and package; BIND_AUTO_CREATE starts the
        // service if it is not running.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        getContext().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        // pref salvar licencia premiun
        pref = getContext().getSharedPreferences("MyPrefiTubeU", Context.MODE_PRIVATE);

        // iniciar booton compartir
        LinearLayout layoutCompartir = (LinearLayout) getView().findViewById(R.id.layoutCompartir);
        layoutCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is the app's share message followed by the store page address,
                // offered through a system chooser.
                String shareBody = getString(R.string.compartirMsg) + "\n\nhttps://play.google.com/store/apps/details?id=com.jaldavio.tubestudy";
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sharingIntent, "Share via");
                startActivity(shareIntent);
            }
        });

        btnComprar = (Button) getView().findViewById(R.id.btnComprar);
        txtComprado = (TextView) getView().findViewById(R.id.txtComprado);

        ImageView imgLogoInfo = (ImageView) getView().findViewById(R.id.imgLogoInfo);
        imgLogoInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Must run after btnComprar and txtComprado are found above, since cargaLicenciaPref
        // changes their visibility.
        MainActivity.licencia = cargaLicenciaPref();

        btnComprar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent loginIntent = new Intent(getContext(), Login.class);
                    startActivity(loginIntent);
            }
        });


        TextView txtpdf = (TextView) getView().findViewById(R.id.txtPdf);
        txtpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), CertificadoActivity.class));
            }
        });
    }

    /**
     * Reads the stored licence, false by default; the buy button is hidden in both branches and
     * the purchased text shows only when the licence is true.
     */
    private boolean cargaLicenciaPref(){
        boolean licencia = pref.getBoolean("licencia", false);
        if(!licencia)
        {
            btnComprar.setVisibility(View.INVISIBLE);
            txtComprado.setVisibility(View.INVISIBLE);
        }
        else
        {
            btnComprar.setVisibility(View.INVISIBLE);
            txtComprado.setVisibility(View.VISIBLE);
        }
        return licencia;
    }

    /**
     * apply() writes the preference in the background, while MainActivity.licencia changes at
     * once, so the rest of the app sees the new value right away.
     */
    private void guardaLicencia(boolean salvaLicencia){
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("licencia", salvaLicencia);
        editor.apply();

        MainActivity.licencia = salvaLicencia;

        if(!salvaLicencia)
        {
            btnComprar.setVisibility(View.INVISIBLE);
            txtComprado.setVisibility(View.INVISIBLE);
        }
        else
        {
            btnComprar.setVisibility(View.INVISIBLE);
            txtComprado.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the billing service, API version 3, for a buy intent for the given product and item
     * type; activityResult becomes the request code of the launched flow.
     */
    public void comprar(String idProducto, String tipo, int activityResult) throws AndroidException {
        //Si todo va bien, obtenemos un Bundle con los datos necesarios para llevar a
        //cabo la compra
        Bundle buyIntentBundle = mService.getBuyIntent(3, getActivity()
                .getPackageName(), idProducto, tipo, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");

        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        int wea = buyIntentBundle.getInt("RESPONSE_CODE");
        // Response 0 is the billing API's success code; the returned PendingIntent opens the
        // payment screen, and its result comes back with activityResult as the request code.
        if( wea == 0){

            if (pendingIntent != null) {
                //si todo ha ido bien iniciamos esta actividad para elegir el
                //método de pago utilizando la cuenta de Google
                getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(),
                        activityResult, new Intent(), 0, 0, 0);
            }

        }
        else if(wea == 7){
            Toast.makeText(getContext(), R.string.estaLicenciaEstaComprada, Toast.LENGTH_LONG).show();
            guardaLicencia(true);
        }
        else
        {
            Toast.makeText(getContext(), R.string.errorDesconocido, Toast.LENGTH_LONG).show();
            guardaLicencia(false);
        }

    }
    /**
     * Reads the user's in-app purchases, API version 3, with no continuation token; the item, data
     * and signature lists returned are aligned by index.
     */
    public void comprobarCompras() throws AndroidException, JSONException {
        //Se tratar de obtener un Bundle con todas las compras asociadas
        //a este usuario de google
        Bundle ownedItems = mService.getPurchases(3, getContext().getPackageName(),
                "inapp", null);

        int response = ownedItems.getInt("RESPONSE_CODE");
        //La respuesta 0 indica que todo esta correcto
        if (response == 0) {
            ArrayList<String> ownedSkus =
                    ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String>  purchaseDataList =
                    ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String>  signatureList =
                    ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            String continuationToken =
                    ownedItems.getString("INAPP_CONTINUATION_TOKEN");

            //Repasamos la lista con todos los productos que posee el usuario
            for (int i = 0; i < purchaseDataList.size(); ++i)
            {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                String sku = ownedSkus.get(i);

                //Si encontramos la key de esta compra, la licencia premiun queda guardada
                if(sku.equals(PRODUCT_ID)){
                    guardaLicencia(true);
                }
                else
                {
                    guardaLicencia(false);
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //si RESULT_OK (-1) todo ok
        if (requestCode == 1001) {
            if (resultCode == -1) {
                try {
                    JSONObject jo = new JSONObject("");
                    //El ID del producto
                    String orderID = jo.getString("productId");
                    //DESBLOQUEAMOS PRODUCTOS
                    btnComprar.setVisibility(View.INVISIBLE);
                    txtComprado.setVisibility(View.VISIBLE);
                    guardaLicencia(true);

                } catch (JSONException e) {
                    Toast.makeText(getContext(), R.string.falloAlTerminarLaCompra, Toast.LENGTH_LONG).show();
                    guardaLicencia(false);
                    e.printStackTrace();
                }
            }

        }

        // reset fragment
        MainActivity._tempFragment = null;

    }


    /**
     * Consumes the premium purchase through the billing service; a response of 0 clears the stored
     * licence, and a RemoteException is ignored.
     */
    public void borrarCompraPrueba()throws AndroidException {
        String ownItem = "inapp:" + getContext().getPackageName() + ":com.jaldavio.tubestudypremiun";
        try {
            //Se tratar de realizar la petición de eliminación al servicio in-app
            int response = mService.consumePurchase(3, getContext().getPackageName(), ownItem);
            if (response == 0)
            {
                guardaLicencia(false);
            }
        }
        catch(RemoteException e)
        {
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // mService is non-null only while connected, so the unbind runs only in that state.
        if (mService != null) {
            getContext().unbindService(mServiceConn);
        }
    }

}
