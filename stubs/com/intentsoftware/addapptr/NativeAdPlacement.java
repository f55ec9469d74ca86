// Stand-in for AATKit (com.intentsoftware.addapptr), a native ad placement: it never has an ad.
package com.intentsoftware.addapptr;

import com.intentsoftware.addapptr.ad.NativeAdData;

public class NativeAdPlacement {
    NativeAdPlacement() {
    }

    /** Nothing to load: answers false, as a placement that cannot start a reload. */
    public boolean reload() {
        return false;
    }

    public NativeAdData getNativeAd() {
        return null;
    }
}
