package com.draviro.phaneroo;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

/**
 * The host's own WallpaperManager shadow names a class that SDK 35 lacks, so the manager cannot
 * load: this one keeps the bitmap it is given, as the device's wallpaper store would.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaper {

    static Bitmap wallpaper;

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        return Shadow.newInstanceOf(WallpaperManager.class);
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }

    @Resetter
    public static void reset() {
        wallpaper = null;
    }
}
