// Test host only: Robolectric 4.18's WallpaperManager shadow names this API-36 type in its fields and
// method signatures, so on the sdk-35 android-all (which lacks it) WallpaperManager cannot be loaded
// at all. An empty type of that name lets the shadow load; nothing of it is used below API 36.
package android.app.wallpaper;

public final class WallpaperDescription {
}
