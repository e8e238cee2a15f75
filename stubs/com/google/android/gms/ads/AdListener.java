package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad listener: the callbacks the game overrides, empty by default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
