// Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk), ISBannerSize.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize LARGE = new ISBannerSize();

    private ISBannerSize() {
    }
}
