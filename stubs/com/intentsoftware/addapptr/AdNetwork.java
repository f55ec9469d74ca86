// Stand-in for AATKit (com.intentsoftware.addapptr), AdNetwork: the networks NativeAdsHandler names.
package com.intentsoftware.addapptr;

public enum AdNetwork {
    ADMOB, DFP
}
