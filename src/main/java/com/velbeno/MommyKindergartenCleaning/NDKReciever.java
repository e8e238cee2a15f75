/*
 * Acts on requests from native game code, each arriving as a method that takes a JSON object,
 * against the hosting activity. It saves a PNG the game wrote to the app's files folder as a JPEG,
 * or sets it as wallpaper, and reports outcomes with toasts. It creates, shows or hides a top
 * banner ad, and passes interstitial requests straight to the activity. The banner is created at
 * most once, guarded by adCalled. Its first load reports the banner height back to native code
 * through sendInAppMsgToCpp, and showAd and hideAd skip all work until the banner exists.
 */
package com.velbeno.MommyKindergartenCleaning;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class NDKReciever {

    /**
     * Folder for saved photos; set only when external storage was mounted at construction,
     * otherwise it stays null.
     */
    private String FilePathTemp;
    private boolean isSdCardAvailable;
    AppActivity context;

    private String toastString;

    AdView adMobAdView;

    /**
     * Banner height in pixels, measured in onAdLoaded.
     */
    int height = 0;
    /**
     * Set on the first onAdLoaded, so the height is sent to native code once even if onAdLoaded
     * fires again.
     */
    boolean loaded = false;
    /**
     * Set when banner creation starts; it blocks a second creation and gates showAdLocal and
     * hideAdLocal.
     */
    boolean adCalled = false;
    LinearLayout adLayout;

    public NDKReciever(AppActivity mainActivityRef) {

        context = mainActivityRef;
        // Storage is checked only here, so this result decides for the life of the object whether
        // savePhoto writes.
        isSdCardAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if(isSdCardAvailable) {
            FilePathTemp = "/mnt/sdcard/" + AppsConsts.PROJECT_NAME;
            Log.d("Paths","Folder Path: "+ FilePathTemp);
            File folderTemp = new File(FilePathTemp);
            // The result of mkdirs is ignored, so a folder left by an earlier launch causes no
            // error.
            folderTemp.mkdirs();
        }
    }

    public void loadAdMobBanner(JSONObject objParams){

        loadAdMob();

    }

    /**
     * The params are not read; the activity shows the interstitial.
     */
    public void loadAdMobInterstitial(JSONObject objParams){

        context.displayInterstitial();

    }

    public void requestAdMobInterstitial(JSONObject objParams){

        context.interAdLoader();

    }

    /**
     * Decodes the PNG from the app's private files folder, writes it as a JPEG at quality 90 into
     * the photo folder, then toasts the outcome.
     */
    public void savePhoto(JSONObject prms) {
        if(isSdCardAvailable) {

            String FILE_PATH = "/data/data/"+context.getPackageName()+"/files/GalleryImageName.png";
            Log.d("Paths","File Path = "+FILE_PATH);
            Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH);

            // Quoted parts are literal, so names follow game_yyyyMMdd_HHmmss.jpg using the current
            // time, and two saves within one second get the same name.
            SimpleDateFormat filePathFormat = new SimpleDateFormat("'game_'yyyyMMdd_HHmmss'.jpg'");
            String fname = filePathFormat.format(new Date());
            File file = new File(FilePathTemp, fname);
            // A same-second name collision replaces the older file.
            if (file.exists()) {
                file.delete();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
                toastString = "Image has been saved successfully in your device SD card.";
                showToast();
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the partly written file is removed.
                file.delete();
                toastString = "Image could not be saved.";
                showToast();
            }
        }else{
            toastString = "SD Card not found.";
            showToast();
        }
    }

    /**
     * Uses the same PNG as savePhoto; failures are only logged, with no toast.
     */
    public void setWallpaper(JSONObject prms) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            String FILE_PATH = "/data/data/"+context.getPackageName()+"/files/GalleryImageName.png";
            Log.d("Paths","File Path2: "+FILE_PATH);
            Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH);

            wallpaperManager.setBitmap(imageBitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers set toastString first; exceptions from showing the toast are swallowed.
     */
    private void showToast(){
        try {
            Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {}
    }

    private void loadAdMob() {
        // Create the AdView

        try{
            // Without a connection nothing changes and adCalled stays false, so a later call can
            // try again.
            if(context.isConnectingToInternet(context) && !adCalled){
                adCalled = true;

                Log.d("AdMob","Inside Admob");

                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                Display display = context.getWindowManager().getDefaultDisplay();
                int width = display.getWidth();

                // The banner spans the full display width and sits at the top.
                LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                adParams.gravity = Gravity.TOP;

                adMobAdView = new AdView(context);
                adMobAdView.setAdSize(AdSize.SMART_BANNER);
                adMobAdView.setAdUnitId(AppsConsts.AD_MOB_BANNER_ID);

                // The emulator and the listed devices receive test ads.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("42251F46955AD2F6BF6A5E52062DAD06")
                        .addTestDevice("704AA18831F32CEA4A8AA82EAB9A8AF3")
                        .build();


                adMobAdView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {

                        int vis = adMobAdView.getVisibility();
                        // Briefly setting GONE and then restoring the previous visibility makes
                        // the view lay out again once ad content has arrived.
                        adMobAdView.setVisibility(View.GONE);
                        adMobAdView.setVisibility(vis);
                        adMobAdView.setBackgroundColor(Color.BLACK);

                        // getHeight is the laid-out height and is 0 if layout has not yet
                        // happened.
                        height = adMobAdView.getHeight();
                        Log.d("Ad load Status","Value: "+Integer.toString(height));

                        if(!loaded){
                            loaded = true;
                            Log.d("Ad load Status", "loaded and returning");

                            // Example: a 150-pixel banner sends returnFromBanner with
                            // {"bundleid":"150"}.
                            sendInAppMsgToCpp("returnFromBanner", Integer.toString(height));

                        }

                    }

                    @Override
                    public void onAdOpened() {
                        // Opening and closing an ad both reuse the focus restore below.
                        onAdLeftApplication();
                    }

                    /** Called when the user is about to return
                     *  to the application after clicking on an ad. */
                    @Override
                    public void onAdClosed() {
                        onAdLeftApplication();
                    }

                    /** Called when an ad leaves the application (e.g., to go to the browser). */
                    @Override
                    public void onAdLeftApplication() {
                        // Gives input focus back to the game's GL view so touches reach the game
                        // after the ad.
                        if (context.getCurrentFocus() != Cocos2dxGLSurfaceView.getInstance()) {
                            Cocos2dxGLSurfaceView.getInstance().requestFocus();
                        }
                    }
                });

                adMobAdView.loadAd(adRequest); //load ad
                adMobAdView.setBackgroundColor(Color.TRANSPARENT);
                // Added on top of the existing content view rather than replacing it.
                context.addContentView(adMobAdView, adParams);

            }

        }catch(Exception e){
            // adCalled may already be true here, so a failed creation is not retried.
            e.printStackTrace();
            Log.d("Ad load Status", "Failed");
        }
    }

    public void hideAd(JSONObject prms){
        Log.d("Ad load Status", "Hidden");
        hideAdLocal();
    }

    public void showAd(JSONObject prms){
        Log.d("Ad load Status", "Visible");
        showAdLocal();
    }

    private void hideAdLocal(){

        // Posted to the UI thread because the view may only be changed there.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Until loadAdMob has created the view, adMobAdView is null, so nothing is
                // touched.
                if(adCalled){
                    if(adMobAdView.isEnabled()){
                        adMobAdView.setEnabled(false);
                    }

                    if(adMobAdView.getVisibility() != View.INVISIBLE){
                        // INVISIBLE keeps the banner's layout space, unlike GONE.
                        adMobAdView.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });

    }

    private void showAdLocal(){

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(adCalled){

                    if(!adMobAdView.isEnabled()){
                        adMobAdView.setEnabled(true);
                    }

                    // Only INVISIBLE is undone, so a view set to some other hidden state stays as
                    // it is.
                    if(adMobAdView.getVisibility() == View.INVISIBLE){
                        adMobAdView.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    /**
     * Wraps one string under the bundleid key and sends it to native code as methodName; on a JSON
     * error it logs and sends the object as it stands.
     */
    public static void sendInAppMsgToCpp(String methodName,String paramsToCpp) {

        JSONObject params =  new JSONObject();
        try {
            params.accumulate(AppsConsts.BUNDLE_ID,paramsToCpp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNDKHelper.SendMessageWithParameters(methodName, params);
    }
}
