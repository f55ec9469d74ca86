// Stand-in for AATKit (com.intentsoftware.addapptr), a sticky banner placement: its view stays
// empty and startAutoReload() tells the listener onNoAd.
package com.intentsoftware.addapptr;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class StickyBannerPlacement {
    private View placementView;
    private StickyBannerPlacementListener listener;

    StickyBannerPlacement() {
    }

    public void setListener(StickyBannerPlacementListener listener) {
        this.listener = listener;
    }

    public View getPlacementView() {
        if (placementView == null) {
            placementView = new FrameLayout(AATKit.application);
        }
        return placementView;
    }

    /**
     * Posts one onNoAd to the main thread and never repeats it, unlike a real auto-reload;
     * stopAutoReload() cannot cancel a posted call.
     */
    public void startAutoReload() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAd(StickyBannerPlacement.this);
                }
            }
        });
    }

    public void stopAutoReload() {
    }
}
