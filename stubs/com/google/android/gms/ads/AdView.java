// Stand-in for the Google Mobile Ads SDK (not served by any registry): the banner view that
// layouts declare as <com.google.android.gms.ads.AdView>; it stays empty, no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing and calls nothing back. */
    public void loadAd(AdRequest adRequest) {
    }
}
