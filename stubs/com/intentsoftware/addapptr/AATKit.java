// Stand-in for AATKit (AddApptr ad mediation, com.intentsoftware.addapptr), not served:
// no ad ever loads. Native placements have no ad; a sticky banner is an empty view whose
// listener is told there is no ad each time it starts reloading.
package com.intentsoftware.addapptr;

import android.app.Activity;
import android.app.Application;

public final class AATKit {
    static Application application;

    private AATKit() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static NativeAdPlacement createNativeAdPlacement(String name, boolean supportsMainImage) {
        return new NativeAdPlacement();
    }

    public static StickyBannerPlacement createStickyBannerPlacement(String name) {
        return new StickyBannerPlacement();
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }
}
