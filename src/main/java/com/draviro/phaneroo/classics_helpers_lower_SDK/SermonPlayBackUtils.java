/*
 * Formats a duration in milliseconds as space-separated hours, minutes and seconds, and logs the
 * result.
 */
package com.draviro.phaneroo.classics_helpers_lower_SDK;

import android.util.Log;

import java.util.concurrent.TimeUnit;

public class SermonPlayBackUtils {
    private static String TAG = SermonPlayBackUtils.class.getSimpleName();
    private static final int MILLISECONS = 1000;
    /**
     * Input is milliseconds. Minutes and seconds are remainders: 3,725,000 gives "   1  2  5".
     */
    public static String sermonDuration(int sermonDuration) {

        String formattedDuration = "";
        // Hours are not wrapped, so 90,000,000 ms gives "   25  0  0". The value is never
        // zero-padded, and a negative input gives negative parts.
        formattedDuration =  formattedDuration + "   " + TimeUnit.MILLISECONDS.toHours(sermonDuration) + "  " + TimeUnit.MILLISECONDS.toMinutes(sermonDuration) % 60 + "  " + TimeUnit.MILLISECONDS.toSeconds(sermonDuration) % 60;
        Log.d(TAG,"formattedDuration time is" +formattedDuration);
        return formattedDuration;
    }
}
