// Stand-in for the Google Mobile Ads SDK (not served by any registry): the banner view that
// layouts declare as <com.google.android.gms.ads.AdView>; an empty FrameLayout, no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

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
