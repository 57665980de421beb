package android.app.wallpaper;

/**
 * Stands in for android.app.wallpaper.WallpaperDescription (API 36), which the SDK 35 android-all
 * jar lacks but Robolectric 4.18.1's ShadowWallpaperManager names in its fields and methods; without
 * it WallpaperManager cannot even be loaded under Robolectric on SDK 35. Nothing calls it there.
 */
public final class WallpaperDescription {
}
