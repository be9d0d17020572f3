package com.draviro.phaneroo.ExoPlayer.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public class TvHelper {
    private static final String TAG = LogHelper.makeLogTag(TvHelper.class);

    /**
     * Check if running on TV UI mode.
     *
     * @param context context to check.
     * @return boolean if running on TV UI mode.
     */
    public static boolean isTvUiMode(final Context context) {
        UiModeManager uiModeManager = (UiModeManager)
                context.getSystemService(Context.UI_MODE_SERVICE);
        boolean result = uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        if (result) {
            LogHelper.d(TAG, "Running in TV mode");
        } else {
            LogHelper.d(TAG, "Running on a non-TV mode");
        }
        return result;
    }
}
