package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner: a blank placeholder as high as a smart banner, with no
 * network. A load completes once the view is laid out; a click opens and closes the ad.
 */
public class AdView extends View {

    private AdListener mAdListener = new AdListener() {
    };
    private String mAdUnitId;
    private boolean mLoading;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdListener.onAdOpened();
                mAdListener.onAdClosed();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        // Only the smart banner is served.
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Sends no request, whereas the SDK fetches an ad over the network; here onAdLoaded is posted
     * after the view's next layout.
     */
    public void loadAd(AdRequest request) {
        mLoading = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Smart banner heights: 32 dp up to 400 dp of screen height, 50 dp up to 720 dp, else 90 dp.
        float density = getResources().getDisplayMetrics().density;
        float screenDp = getResources().getDisplayMetrics().heightPixels / density;
        int heightDp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(heightDp * density), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mLoading) {
            mLoading = false;
            post(new Runnable() {
                @Override
                public void run() {
                    mAdListener.onAdLoaded();
                }
            });
        }
    }
}
