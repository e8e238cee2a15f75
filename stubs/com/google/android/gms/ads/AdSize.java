package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad size. Only the smart banner is used.
 */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
