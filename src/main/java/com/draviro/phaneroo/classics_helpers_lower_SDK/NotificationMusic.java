/*
 * Shows an ongoing foreground notification for the sermon a SermonsService is playing, with a
 * collapsed and an expanded custom layout that carry title, speaker, album, cover art and
 * play/pause and cancel buttons. Each button fires a broadcast to one of the two nested receivers,
 * which act through the static service field that every notify call overwrites, so shown buttons
 * always reach the latest service. notifySong or notifySong_Sermon must run before notifyPaused,
 * which reuses the builder and views they leave in the instance fields and does nothing without
 * them. Tapping the notification body opens the player activity with the current sermon.
 */
package com.draviro.phaneroo.classics_helpers_lower_SDK;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.activities.Classic_PlayerActivity_lower_SDK;
import com.draviro.phaneroo.retrofit.models.AlbumItem;
import com.draviro.phaneroo.retrofit.models.SermonItem;
import com.draviro.phaneroo.services.SermonsService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class NotificationMusic extends NotificationSimple {

    /**
     * The context is set on the first notify call only; every notify call records its service, so
     * the buttons reach the one playing now.
     */
    static Context context = null;
    /**
     * Set by each notify call and read by cancel to remove the notification by ID.
     */
    static NotificationManager notificationManager;
    static SermonsService service = null;
    /**
     * Kept after a notify call so notifyPaused can rebuild the same notification with a changed
     * icon.
     */
    NotificationCompat.Builder notificationBuilder = null;
    RemoteViews notificationView;
    RemoteViews expNotificationView;

    /**
     * Handles the play/pause button. It acts on the service recorded by the last notify call.
     */
    public static class NotificationPlayButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (service != null) {
                service.togglePlayback();
            } else
                cancel();
        }
    }

    /**
     * Handles the cancel button: stops the recorded service's media player, or calls cancel when
     * no service has been recorded.
     */
    public static class NotificationCancelButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (service != null) {
                service.stopMediaPlayer();
            } else
                cancel();
        }

    }

    /**
     * The implicit superclass constructor runs first and takes the next notification ID.
     */
    public NotificationMusic() {
        notificationView = null;
    }

    /**
     * Removes every notification this app has posted, not only the music one.
     */
    public static void cancelAll(Context con) {
        NotificationManager notificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


    /**
     * Acts only when a notify call has recorded a service; otherwise it does nothing.
     * stopForeground(true) drops the service's foreground state and removes its notification
     * before the service's own teardown methods run.
     */
    public static void cancel() {
        if (service != null) {
            service.stopForeground(true);

            service.removeNotification();
            service.onDestroy();
            // Uses the ID in the shared static field, which the most recently constructed
            // NotificationSimple subclass instance set.
            if (notificationManager != null) notificationManager.cancel(NOTIFICATION_ID);
        }
    }


    /**
     * Builds the notification for a sermon that belongs to an album and makes the service a
     * foreground service with it.
     */
    public void notifySong(Context con, SermonsService s, final SermonItem sermonItem, AlbumItem mAlbumItem) {

        if (context == null) context = con;
        service = s;

        Intent intent = new Intent(con, Classic_PlayerActivity_lower_SDK.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(SermonsService.INTENT_EXTRA_CURRENT_SERMON, sermonItem);
        // The player activity has to read the album under this exact string key.
        intent.putExtra("com.draviro.phaneroo.services.SermonsService.INTENT_EXTRA_FULL_ALBUM", mAlbumItem);

        // With request code 0 and FLAG_UPDATE_CURRENT the same PendingIntent is reused on every
        // call, and its extras are replaced with this sermon and album, so the notification always
        // opens the latest track.
        PendingIntent mediaPendingIntent = PendingIntent.getActivity(con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Kept in fields so notifyPaused can swap the play icon later and keep the expanded view.
        notificationView = new RemoteViews("com.draviro.phaneroo", R.layout.classics_notification_custom_layout);
        expNotificationView = new RemoteViews("com.draviro.phaneroo", R.layout.classics_notification_custom_expanded_layout);

        // Below API 21 line one keeps the color given by the layout.
        if (Build.VERSION.SDK_INT >= 21) {
            notificationView.setTextColor(R.id.notification_base_line_one, con.getResources().getColor(R.color.amber_700));
            expNotificationView.setTextColor(R.id.notification_base_line_one, con.getResources().getColor(R.color.amber_700));
        }

        notificationView.setTextViewText(R.id.notification_base_line_one, sermonItem.getSermonTitle());
        expNotificationView.setTextViewText(R.id.notification_base_line_one, sermonItem.getSermonTitle());
        notificationView.setTextViewText(R.id.notification_base_line_two, sermonItem.getSermonSpeaker());
        expNotificationView.setTextViewText(R.id.notification_base_line_two, sermonItem.getSermonSpeaker());
        // Only the expanded layout has a third line, which shows the album.
        expNotificationView.setTextViewText(R.id.notification_expanded_base_line_three, sermonItem.getSermonAlbum());


        // The callback only updates the two RemoteViews. If the bitmap arrives after
        // startForeground has posted the notification, it appears once the notification is posted
        // again, as notifyPaused does.
        Glide.with(con)
                .load(sermonItem.getSermonImage())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(150, 150) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        notificationView.setImageViewBitmap(R.id.notification_base_image, resource);
                        expNotificationView.setImageViewBitmap(R.id.notification_expanded_base_image, resource);
                    }
                });
        Intent play = new Intent(con, NotificationPlayButtonHandler.class);
        play.putExtra("action", "togglePause");
        // With request code 0 and no flags, a matching broadcast PendingIntent that already exists
        // is returned unchanged. The play and cancel intents name different receiver classes, so
        // they stay distinct, and the shown receivers never read the action extra.
        PendingIntent pendingPlay = PendingIntent.getBroadcast(con, 0, play, 0);
        notificationView.setOnClickPendingIntent(R.id.notification_base_play, pendingPlay);
        expNotificationView.setOnClickPendingIntent(R.id.notification_base_play, pendingPlay);

        Intent cancel = new Intent(con, NotificationCancelButtonHandler.class);
        cancel.putExtra("action", "cancel");
        PendingIntent pendingCancel = PendingIntent.getBroadcast(con, 0, cancel, 0);
        notificationView.setOnClickPendingIntent(R.id.notification_base_collapse, pendingCancel);
        expNotificationView.setOnClickPendingIntent(R.id.notification_base_collapse, pendingCancel);

        notificationBuilder = new NotificationCompat.Builder(con);
        notificationBuilder.setContentIntent(mediaPendingIntent)
                .setSmallIcon(R.drawable.notification_logo)
                .setTicker("Playing '" + sermonItem.getSermonTitle())
                .setOngoing(true)
                .setContentTitle(sermonItem.getSermonTitle())
                .setContentText(sermonItem.getSermonSpeaker())
                .setContent(notificationView);

        Notification notification = notificationBuilder.build();
        // bigContentView exists only from API 16, so older devices show just the collapsed layout.
        if (Build.VERSION.SDK_INT >= 16) notification.bigContentView = expNotificationView;
        // Assigning replaces every flag the builder set with these three, which keep the
        // notification ongoing and undismissable by clearing.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;

        notificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts the notification under NOTIFICATION_ID and ties it to the service. A later call
        // with the same ID replaces it.
        s.startForeground(NOTIFICATION_ID, notification);
    }


    /**
     * Same as notifySong but with no album. Because the content PendingIntent uses
     * FLAG_UPDATE_CURRENT, an album extra left there by an earlier notifySong is dropped.
     */
    public void notifySong_Sermon(Context con, SermonsService s, final SermonItem sermonItem) {

        if (context == null) context = con;
        service = s;

        Intent intent = new Intent(con, Classic_PlayerActivity_lower_SDK.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra(SermonsService.INTENT_EXTRA_CURRENT_SERMON, sermonItem);
        PendingIntent mediaPendingIntent = PendingIntent.getActivity(con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationView = new RemoteViews("com.draviro.phaneroo", R.layout.classics_notification_custom_layout);
        expNotificationView = new RemoteViews("com.draviro.phaneroo", R.layout.classics_notification_custom_expanded_layout);

        if (Build.VERSION.SDK_INT >= 21) {
            notificationView.setTextColor(R.id.notification_base_line_one, con.getResources().getColor(R.color.amber_700));
            expNotificationView.setTextColor(R.id.notification_base_line_one, con.getResources().getColor(R.color.amber_700));
        }

        notificationView.setTextViewText(R.id.notification_base_line_one, sermonItem.getSermonTitle());
        expNotificationView.setTextViewText(R.id.notification_base_line_one, sermonItem.getSermonTitle());
        notificationView.setTextViewText(R.id.notification_base_line_two, sermonItem.getSermonSpeaker());
        expNotificationView.setTextViewText(R.id.notification_base_line_two, sermonItem.getSermonSpeaker());
        expNotificationView.setTextViewText(R.id.notification_expanded_base_line_three, sermonItem.getSermonAlbum());


        Glide.with(con)
                .load(sermonItem.getSermonImage())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(150, 150) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        notificationView.setImageViewBitmap(R.id.notification_base_image, resource);
                        expNotificationView.setImageViewBitmap(R.id.notification_expanded_base_image, resource);
                    }
                });
        Intent play = new Intent(con, NotificationPlayButtonHandler.class);
        play.putExtra("action", "togglePause");
        PendingIntent pendingPlay = PendingIntent.getBroadcast(con, 0, play, 0);
        notificationView.setOnClickPendingIntent(R.id.notification_base_play, pendingPlay);
        expNotificationView.setOnClickPendingIntent(R.id.notification_base_play, pendingPlay);

        Intent cancel = new Intent(con, NotificationCancelButtonHandler.class);
        cancel.putExtra("action", "cancel");
        PendingIntent pendingCancel = PendingIntent.getBroadcast(con, 0, cancel, 0);
        notificationView.setOnClickPendingIntent(R.id.notification_base_collapse, pendingCancel);
        expNotificationView.setOnClickPendingIntent(R.id.notification_base_collapse, pendingCancel);

        notificationBuilder = new NotificationCompat.Builder(con);
        notificationBuilder.setContentIntent(mediaPendingIntent)
                .setSmallIcon(R.drawable.notification_logo)
                .setTicker("Playing '" + sermonItem.getSermonTitle())
                .setOngoing(true)
                .setContentTitle(sermonItem.getSermonTitle())
                .setContentText(sermonItem.getSermonSpeaker())
                .setContent(notificationView);

        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= 16) notification.bigContentView = expNotificationView;
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;

        notificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        s.startForeground(NOTIFICATION_ID, notification);
    }


    /**
     * true shows the play icon and false the pause icon. The notification is posted again with the
     * expanded view and flags as before.
     */
    public void notifyPaused(boolean isPaused) {

        // Returns until a notify call has built the views and builder.
        if (notificationView == null || notificationBuilder == null) return;
        int resource = isPaused ? R.drawable.notification_playcc : R.drawable.pause_light;
        notificationView.setImageViewResource(R.id.notification_base_play, resource);
        notificationBuilder.setContent(notificationView);
        // Reposting under the same ID replaces the notification already shown, built as notifySong
        // built it.
        Notification notification = notificationBuilder.build();
        notification.bigContentView = expNotificationView;
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
        // Posts through the service recorded by the last notify call, under the same ID, so the
        // shown notification is replaced in place.
        service.startForeground(NOTIFICATION_ID, notification);
    }
}
