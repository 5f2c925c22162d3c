/*
 * Stand-in for com.appodeal.ads.Appodeal (the Appodeal ad SDK, which no registry here serves),
 * written for this project; not the real library. A plain stand-in for the ad service: it
 * reaches no ad network, loads nothing and shows no ad. isLoaded is always false, show does
 * nothing and returns false, and the MREC callbacks are never called.
 */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

    /** The medium-rectangle ad type (the value the SDK gives it). */
    public static final int MREC = 256;

    private Appodeal() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static void setBannerViewId(int bannerViewId) {
    }

    public static void setMrecViewId(int mrecViewId) {
    }

    public static void setMrecCallbacks(MrecCallbacks callbacks) {
    }

    /** No ad of any type is ever loaded. */
    public static boolean isLoaded(int adTypes) {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public static boolean show(Activity activity, int adTypes) {
        return false;
    }
}
