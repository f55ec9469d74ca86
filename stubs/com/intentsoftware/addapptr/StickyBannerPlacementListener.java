// Stand-in for AATKit (com.intentsoftware.addapptr), the sticky banner's listener. Only onNoAd is
// ever called.
package com.intentsoftware.addapptr;

public interface StickyBannerPlacementListener {
    void onHaveAd(StickyBannerPlacement placement);

    void onNoAd(StickyBannerPlacement placement);
}
