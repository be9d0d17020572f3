/*
 * Decides whether to prompt for an update from the values Remote Config currently holds; check
 * reads them and does not fetch. It returns early unless the required flag is true. It then
 * compares this app's versionName with the named latest version through isOlder, and when the app
 * is behind it calls the listener with the store URL and feature text. The Builder collects the
 * context and listener; its check builds a checker and runs it at once.
 */
package com.draviro.phaneroo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Compares the app's version with the latest one that Remote Config names, and calls back with
 * the store URL and the new feature when the app is older and the update is required.
 */
public class ForceUpdateChecker {

    private static final String TAG = ForceUpdateChecker.class.getSimpleName();

    /**
     * Names of the Remote Config parameters that check reads.
     */
    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";
    public static final String KEY_UPDATE_FEATURE = "force_update_feature";

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl, String feature);
    }

    private final Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    public ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void check() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        if (!remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) return;
        String latestVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
        String appVersion = getAppVersion(context);
        // An empty latest version skips the prompt, and so does a missing listener.
        if (!TextUtils.isEmpty(latestVersion) && isOlder(appVersion, latestVersion) && onUpdateNeededListener != null) {
            onUpdateNeededListener.onUpdateNeeded(remoteConfig.getString(KEY_UPDATE_URL), remoteConfig.getString(KEY_UPDATE_FEATURE));
        }
    }

    /** True when version a is below b, compared number by number ("2.3.9" < "2.3.66"). */
    static boolean isOlder(String a, String b) {
        // Parts are split on dots. A side with fewer parts counts the missing ones as 0, so "2.3"
        // and "2.3.0" compare equal and give false.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    private static int parse(String part) {
        try {
            // Non-digits are stripped first, so "9-beta" reads 9. A part with no digits, or one
            // too large for an int, reads 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
            // An empty version parses as 0, so it is older than any latest version that has a
            // nonzero part.
            return "";
        }
    }

    public static class Builder {

        private final Context context;
        private OnUpdateNeededListener onUpdateNeededListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
            this.onUpdateNeededListener = onUpdateNeededListener;
            return this;
        }

        public ForceUpdateChecker build() {
            return new ForceUpdateChecker(context, onUpdateNeededListener);
        }

        /**
         * Returns the checker it ran, so the caller can keep it.
         */
        public ForceUpdateChecker check() {
            ForceUpdateChecker forceUpdateChecker = build();
            forceUpdateChecker.check();
            return forceUpdateChecker;
        }
    }
}
