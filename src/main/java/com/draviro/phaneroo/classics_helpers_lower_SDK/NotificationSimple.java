/*
 * Posts simple titled notifications under an ID taken from a counter that every instance,
 * including subclasses, shares. The constructor writes the ID into a static field, so all
 * instances post under the ID of the one built most recently. Posting again with that ID replaces
 * the notification already shown.
 */
package com.draviro.phaneroo.classics_helpers_lower_SDK;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.draviro.phaneroo.R;

public class NotificationSimple {

    protected static int NOTIFICATION_ID;
    protected static int LAST_NOTIFICATION_ID = 1;

    public NotificationSimple() {
        // NOTIFICATION_ID is static, so this write changes it for every instance. The first object
        // gets 1 and the second gets 2, after which both post under 2.
        this.NOTIFICATION_ID = LAST_NOTIFICATION_ID;
        LAST_NOTIFICATION_ID = NOTIFICATION_ID + 1;
    }

    /**
     * Posts a notification with an icon, title and text that opens nothing when tapped.
     */
    public void notify(Context context, String title, String text) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.store_50x50).setContentTitle(title).setContentText(text);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    public void notify(Context context, Class<?> activity2open, String title, String text) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.store_50x50).setContentTitle(title).setContentText(text);

        Intent resultIntent = new Intent(context, activity2open);
        // Request code 0 and no flags make Android reuse an existing PendingIntent for the same
        // activity instead of creating a new one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }
}
