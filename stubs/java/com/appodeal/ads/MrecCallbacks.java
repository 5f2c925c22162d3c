/*
 * Stand-in for com.appodeal.ads.MrecCallbacks (the Appodeal ad SDK, which no registry here
 * serves), written for this project; not the real library. The stand-in Appodeal loads nothing,
 * so nothing ever calls these.
 */
package com.appodeal.ads;

public interface MrecCallbacks {
    void onMrecLoaded(boolean isPrecache);

    void onMrecFailedToLoad();

    void onMrecShown();

    void onMrecShowFailed();

    void onMrecClicked();

    void onMrecExpired();
}
