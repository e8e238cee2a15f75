package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMob SDK's interstitial: a placeholder loaded with no network, shown once as a
 * plain full-screen dialog that can be dismissed.
 */
public class InterstitialAd {

    private final Context mContext;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        // The placeholder serves any ad unit.
    }

    /**
     * Loads with no network and is ready after the next main-looper pass; the SDK fetches an ad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen).show();
    }
}
