// Stand-in for the Google Mobile Ads SDK (not served by any registry): SDK start-up, which does nothing here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
