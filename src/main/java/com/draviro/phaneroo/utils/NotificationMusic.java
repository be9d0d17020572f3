/*
 * Shows the playing sermon as the foreground notification of SermonsService. notifySong builds a
 * custom RemoteViews layout with the title, speaker and a pause icon, then starts the service in
 * the foreground. notifyPaused swaps that icon and reposts under the same NOTIFICATION_ID, which
 * replaces the shown notification. The service and notification manager are static and shared by
 * all instances, so the static cancel can stop the foreground state without an instance.
 * notifyPaused acts only on an instance that has run notifySong.
 */
package com.draviro.phaneroo.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.classics_helpers_lower_SDK.NotificationSimple;
import com.draviro.phaneroo.fragments_lower_sdk.SermonsFragmentActivity;
import com.draviro.phaneroo.podcast.SermonsService;
import com.draviro.phaneroo.retrofit.models.Song_Container;

/**
 * The ongoing foreground notification of the playing sermon. Its tap reopens the player on that
 * sermon through the "songToPlay_restore" extra.
 */
public class NotificationMusic extends NotificationSimple {

    static NotificationManager notificationManager;
    static SermonsService service = null;
    NotificationCompat.Builder notificationBuilder = null;
    RemoteViews notificationView;

    public NotificationMusic() {
        notificationView = null;
    }

    public static void cancel() {
        if (service != null) {
            service.stopForeground(true);
            if (notificationManager != null) notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    public void notifySong(Context con, SermonsService s, final Song_Container song) {
        service = s;

        Intent intent = new Intent(con, SermonsFragmentActivity.class);
        // With CLEAR_TOP, if SermonsFragmentActivity already exists in the task, the activities
        // above it are cleared instead of a second copy starting.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("songToPlay_restore", song);
        // Request code 0 matches the earlier pending intent each time, and FLAG_UPDATE_CURRENT
        // replaces its extras, so a tap restores the newest sermon rather than the first.
        PendingIntent mediaPendingIntent = PendingIntent.getActivity(con, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RemoteViews loads the layout from the package named here, which must be this app's for
        // the resource ids to resolve.
        notificationView = new RemoteViews("com.draviro.phaneroo", R.layout.classics_notification_custom_layout);
        notificationView.setTextViewText(R.id.notification_base_line_one, song.getTitle());
        notificationView.setTextViewText(R.id.notification_base_line_two, song.getSpeaker());
        notificationView.setImageViewResource(R.id.notification_base_play, R.drawable.pause_light);

        notificationBuilder = new NotificationCompat.Builder(con);
        notificationBuilder.setContentIntent(mediaPendingIntent)
                .setSmallIcon(R.drawable.notification_logo)
                .setTicker("Playing '" + song.getTitle())
                .setOngoing(true)
                .setContentTitle(song.getTitle())
                .setContentText(song.getSpeaker())
                .setContent(notificationView);

        Notification notification = notificationBuilder.build();
        // This assignment replaces any flags that build set; together these flags keep the user
        // from clearing the notification.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
        notificationManager = (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
        s.startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Paused shows the play icon, playing shows pause.
     */
    public void notifyPaused(boolean isPaused) {
        if (notificationView == null || notificationBuilder == null) return;
        notificationView.setImageViewResource(R.id.notification_base_play, isPaused ? R.drawable.notification_playcc : R.drawable.pause_light);
        notificationBuilder.setContent(notificationView);
        service.startForeground(NOTIFICATION_ID, notificationBuilder.build());
    }
}
