// Stand-in for the Google Play In-app Billing v3 AIDL interface (not served by any registry): with
// no store here, Stub.asInterface answers "unpaid" (no purchases, billing unavailable) unless the
// bound binder itself carries an IInAppBillingService, which only a test can hand in (e.g. a Stub
// subclass bound through Robolectric's ShadowApplication).
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The binder's own IInAppBillingService if it has one, else (and for null) the unpaid stand-in. */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder != null) {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IInAppBillingService) {
                    return (IInAppBillingService) local;
                }
            }
            return new Unpaid();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Answers as Play does for a user who bought nothing and cannot buy here. */
        private static final class Unpaid extends Stub {

            private static final int BILLING_RESPONSE_RESULT_OK = 0;
            private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
            private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

            private Unpaid() {
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
                return answer;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
                return answer;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
            }
        }
    }
}
