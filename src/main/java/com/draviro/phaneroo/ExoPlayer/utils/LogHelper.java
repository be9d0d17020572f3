/*
 * Builds log tags and writes debug and warning logs whose message parts are joined with no
 * separator.
 */
package com.draviro.phaneroo.ExoPlayer.utils;

import android.util.Log;

public class LogHelper {

    private static final String LOG_PREFIX = "phaneroo_";
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        String tag = LOG_PREFIX + cls.getSimpleName();
        // Cut to the 23-character tag limit older Android versions enforce: the 9-character prefix
        // plus "MediaBrowserFragment" (20) makes 29, cut to 23.
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    public static void d(String tag, Object... messages) {
        Log.d(tag, join(messages));
    }

    public static void w(String tag, Object... messages) {
        Log.w(tag, join(messages));
    }

    private static String join(Object... messages) {
        StringBuilder sb = new StringBuilder();
        // A null part is appended as "null".
        for (Object m : messages) sb.append(m);
        return sb.toString();
    }
}
