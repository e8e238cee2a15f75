/*
 * Robolectric tests that drive AppActivity the way the native side does. callFromCpp builds the
 * two-key JSON message, hands it to AndroidNDKHelper.ReceiveCppMessage and then idles the main
 * looper so the posted call runs. Each test first calls start(), which creates the activity and so
 * registers a new receiver. The ad classes load with no network, so banners and interstitials
 * appear in a plain test run.
 */
package com.velbeno.MommyKindergartenCleaning;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private AppActivity activity;

    private ViewGroup start() {
        // setup() creates, starts, resumes and shows the activity, so views get laid out, and the
        // banner needs a layout before it finishes loading.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        return activity.findViewById(android.R.id.content);
    }

    /** Writes the picture that the C++ side writes before savePhoto and setWallpaper. */
    private void writeGalleryImage() throws Exception {
        File png = new File("/data/data/" + activity.getPackageName() + "/files/GalleryImageName.png");
        png.getParentFile().mkdirs();
        // A 40 by 30 image, so setsWallpaper can check that the size comes through.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
    }

    /** Hands AndroidNDKHelper a message as the native side does, and lets the UI thread run. */
    private void callFromCpp(String methodName) {
        // The name is pasted into the JSON unescaped, so it must contain no quotes; params is
        // always an empty object.
        AndroidNDKHelper.ReceiveCppMessage("{\"calling_method_name\":\"" + methodName + "\",\"calling_method_params\":{}}");
        // Without idling, the message posted to the main-looper handler would not have run by the
        // time the assertions read its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsTheGame() {
        ViewGroup content = start();
        assertEquals(activity, AppsConsts.contxt);
        assertEquals(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
    }

    @Test
    public void skipsUnknownMethodAndBadJson() {
        File folder = new File("/mnt/sdcard/" + AppsConsts.PROJECT_NAME);
        // This is read before any call so the check covers whatever the calls might write; list()
        // is null for a missing folder, and assertArrayEquals accepts two nulls.
        String[] before = folder.list();
        start();
        callFromCpp("noSuchMethod");
        AndroidNDKHelper.ReceiveCppMessage("not json");
        // Storage is not mounted in this test, so savePhoto only shows the toast; getting it also
        // proves that the two skipped messages left the receiver working.
        callFromCpp("savePhoto");
        assertEquals("SD Card not found.", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(before, folder.list());
    }

    @Test
    public void loadsBannerOnceAndSendsItsHeightToCpp() {
        ViewGroup content = start();
        callFromCpp("loadAdMobBanner");
        callFromCpp("loadAdMobBanner");
        // The second load adds nothing, leaving the game view at index 0 and one banner at index
        // 1.
        assertEquals(2, content.getChildCount());
        AdView banner = (AdView) content.getChildAt(1);
        assertEquals(AppsConsts.AD_MOB_BANNER_ID, banner.getAdUnitId());
        assertEquals(0, banner.getTop());
        assertTrue(banner.getHeight() > 0);
        // sendInAppMsgToCpp hands the height to the native stand-in, which logs it.
        String json = "{\"calling_method_name\":\"returnFromBanner\",\"calling_method_params\":{\"bundleid\":\"" + banner.getHeight() + "\"}}";
        // Matching the exact text, with the height sent as a string under bundleid, and counting
        // one shows that the height was sent once despite two load calls.
        assertEquals(1, ShadowLog.getLogsForTag("cocos2dcpp").stream().filter(log -> log.msg.equals(json)).count());

        // Focus goes to the banner first, so the assertion shows that the click handling puts it
        // back on the game view.
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
        banner.performClick();
        assertTrue(Cocos2dxGLSurfaceView.getInstance().hasFocus());
    }

    @Test
    public void loadsBannerOnlyOnline() {
        ViewGroup content = start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored for the second load.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        callFromCpp("loadAdMobBanner");
        assertEquals(1, content.getChildCount());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        callFromCpp("loadAdMobBanner");
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void hidesAndShowsBanner() {
        ViewGroup content = start();
        // hideAd before any banner exists must leave the receiver working for the calls that
        // follow.
        callFromCpp("hideAd");
        callFromCpp("loadAdMobBanner");
        View banner = content.getChildAt(1);
        callFromCpp("hideAd");
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertFalse(banner.isEnabled());
        callFromCpp("showAd");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isEnabled());
    }

    @Test
    public void showsInterstitialOnlyOnceLoaded() {
        start();
        callFromCpp("loadAdMobInterstitial");
        // Loading alone shows no dialog; a dialog appears only once requestAdMobInterstitial has
        // run and another load follows.
        assertNull(ShadowDialog.getLatestDialog());
        callFromCpp("requestAdMobInterstitial");
        callFromCpp("loadAdMobInterstitial");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savesPhotoAsJpegNamedToTheSecond() throws Exception {
        // Saving needs mounted external storage; without it savePhoto only shows the SD card
        // toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
        writeGalleryImage();
        File folder = new File("/mnt/sdcard/" + AppsConsts.PROJECT_NAME);
        // The folder is emptied so that saved[0] is the file written by this call.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        // In a zone where it is afternoon now, a 12-hour clock would name the file wrongly.
        TimeZone zone = TimeZone.getDefault();
        // This picks a zone where it is 15:xx now: at 10:xx UTC, (48 - 10) % 24 - 9 = 5, giving
        // GMT+5. A 12-hour name would say 03 and parse about twelve hours off.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (48 - System.currentTimeMillis() / 3600000 % 24) % 24 - 9)));
        try {
            callFromCpp("savePhoto");
            File[] saved = folder.listFiles();
            // The parser uses the zone set above, as the name was written, so the parsed time
            // should be within seconds of now.
            long named = new SimpleDateFormat("'game_'yyyyMMdd_HHmmss'.jpg'").parse(saved[0].getName()).getTime();
            assertTrue(Math.abs(System.currentTimeMillis() - named) < 5000);
            // A JPEG file always starts with the bytes 0xFF 0xD8.
            assertArrayEquals(new byte[] {-1, -40}, Arrays.copyOf(Files.readAllBytes(saved[0].toPath()), 2)); // JPEG start
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
        assertEquals("Image has been saved successfully in your device SD card.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsWallpaper() throws Exception {
        start();
        writeGalleryImage();
        callFromCpp("setWallpaper");
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper bitmap keeps the 40 by 30 size of the gallery image written above.
        assertEquals(40, wallpaper.getWidth());
        assertEquals(30, wallpaper.getHeight());
    }
}
