// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), nativead.NativeAdView:
// a plain FrameLayout; the ad's views handed to it are not used, as no ad is ever loaded.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdChoicesView(AdChoicesView view) {
    }

    public void setBodyView(View view) {
    }

    public void setHeadlineView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setCallToActionView(View view) {
    }
}
