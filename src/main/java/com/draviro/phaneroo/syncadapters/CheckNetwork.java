/*
 * Reports whether the device has an active network that is both available and connected, using the
 * system ConnectivityManager.
 */
package com.draviro.phaneroo.syncadapters;

import android.content.Context;
import android.net.ConnectivityManager;

public class CheckNetwork {

    private static final String TAG = CheckNetwork.class.getSimpleName();

    public static boolean isInternetAvailable(Context context) {
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, so the method returns false.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            flag = true;
        }
        return flag;
    }
}
