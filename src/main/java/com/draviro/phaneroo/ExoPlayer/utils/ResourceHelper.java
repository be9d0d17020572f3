/*
 * Reads a color attribute from the application's own manifest theme, not from the theme of the
 * passed context.
 */
package com.draviro.phaneroo.ExoPlayer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;

/**
 * Encapsulates getting resources from the Android system.
 */
public class ResourceHelper {



    /**
     * Makes a context for this same package and applies the manifest theme to it, then resolves
     * attribute id. It returns defaultColor if the theme lacks the attribute, but 0 if the package
     * lookup throws.
     */
    public static int getThemeColor(Context context, int id, int defaultColor) {
        String pkg = context.getPackageName();
        int result = 0;
        try {
            Context pkgContext = context.createPackageContext(pkg, 0);
            pkgContext.setTheme(context.getPackageManager().getApplicationInfo(pkg, 0).theme);
            TypedArray a = pkgContext.getTheme().obtainStyledAttributes(new int[]{id});
            result = a.getColor(0, defaultColor);
            a.recycle();
            return result;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

}
