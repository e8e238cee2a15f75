package android.app.wallpaper;

/** Fixes the test host: Robolectric 4.18.1's wallpaper shadow at sdk 35 needs this API 36 class. */
public final class WallpaperDescription {
}
