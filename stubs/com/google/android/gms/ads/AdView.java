/*
 * Stand-in for the AdMob banner view (com.google.android.gms.ads), an ad service that is not
 * rebuilt here: an empty view the layout can hold; loadAd shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
