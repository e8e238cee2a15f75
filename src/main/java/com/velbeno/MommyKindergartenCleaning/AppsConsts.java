/*
 * Shared constants: the folder name for saved photos, names of native messages, ad unit ids, and a
 * static slot for the activity.
 */
package com.velbeno.MommyKindergartenCleaning;

public class AppsConsts {
    public static AppActivity contxt = null;
	public static final String PROJECT_NAME = "DirtyPetsWashingLaundry";
    /**
     * Key under which sendInAppMsgToCpp stores its single value.
     */
    public static final String BUNDLE_ID = "bundleid";
	public static final String LOAD_ADMOB ="loadADMob";
	public static final String LOAD_APDMOB_INTER ="loadAdmobInter";
	public static final String AD_MOB_BANNER_ID = "ca-app-pub-0000000000000000/0000000000"; //banner
	public static final String AD_MOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/1111111111"; //interstatial
}
