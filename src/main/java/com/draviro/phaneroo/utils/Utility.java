/*
 * Posts an ongoing notification for the radio through the NotificationManager, with no foreground
 * service; a tap opens MainActivity.
 */
package com.draviro.phaneroo.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.activities.MainActivity;

public class Utility {

    /**
     * Each call posts under this one id, so a new title replaces the notification already shown
     * rather than adding another.
     */
    public static final int NOTIFICATION_ID = 1111;

    /**
     * Posts the "now playing" notification of the radio; its tap opens the app.
     */
    public static void initNotification(String title, Context ctx) {
        // Request code 0 and FLAG_UPDATE_CURRENT reuse one pending intent across calls.
        PendingIntent open = PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                .setSmallIcon(R.drawable.notification_logo)
                .setContentTitle(title)
                .setContentText("Now playing")
                .setOngoing(true)
                .setContentIntent(open);
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
