package com.draviro.phaneroo.syncadapters;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.Room.DevotionalRm;
import com.draviro.phaneroo.Room.PhanerooDb;
import com.draviro.phaneroo.activities.DevotionalSlideActivity;
import com.draviro.phaneroo.activities.MainActivity;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.utils.Devotional;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.models.Author;
import com.draviro.phaneroo.retrofit.models.DevotionalItem;
import com.draviro.phaneroo.retrofit.responses.DevotionalsTodayResponse;
import com.draviro.phaneroo.utils.UserFunctions;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches today's devotionals, stores those with an id above the newest stored id, and can post a
 * single notification.
 */
public class DevotionalSyncAdapter extends AbstractThreadedSyncAdapter {
    String TAG = DevotionalSyncAdapter.class.getSimpleName();
    UserFunctions userFunctions;
    private NotificationManager mNotificationManager;
    PhanerooDb phanerooDb;
    String notificationTitle;
    long lastID;
    private boolean notificationFlag = false;

    /**
     * Accessor for the context the sync adapter is working with.
     * @return Context object
     */
    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Perform the actual synchronization with the Server.
     * @param account The info of the account being synchronized.
     * @param extras Data relevant to the current sync operation.
     * @param authority The authority under which the current sync request was made.
     * @param provider The ContentProviderClient object representing the content provider
     * identified by "authority."
     * @param syncResult An object to populate with results of the sync.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        // Log the account name
        Log.d(TAG, "onPerformSync for account[" + account.name + "]");
        // The database handle must be set before the check below reads it.
        phanerooDb = PhanerooDb.getAppDatabase(getContext());

        // The fetch and insert run here, on the sync thread, before onPerformSync returns; a
        // network failure is reported in syncResult.
        checkAndAddLastestDevotional(syncResult);

    }

    private String checkVersion() {
        String installedVersion = "";
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            installedVersion = pInfo.versionName;
            Log.i(TAG, "installed versionName " + installedVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installedVersion;
    }

    private void checkAndAddLastestDevotional(final SyncResult syncResult) {
        // firstRecord is taken as the latest stored devotional. An empty table gives -1, so every
        // server id counts as new.
        DevotionalRm devotionalRmFirst = phanerooDb.devotionalDao().firstRecord();
        if (devotionalRmFirst != null) {
            lastID = devotionalRmFirst.getId();
            Log.i(TAG, "Last DevotionalRm ID is " + lastID);
        } else {
            lastID = -1L;
        }

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<DevotionalsTodayResponse> call = apiInterface.getTodaysDevotional();

        Callback<DevotionalsTodayResponse> callback = new Callback<DevotionalsTodayResponse>() {
            @Override
            public void onResponse(Call<DevotionalsTodayResponse> call, Response<DevotionalsTodayResponse> response) {
                // Each sync decides anew whether it has something to tell
                notificationFlag = false;
                if (response.isSuccessful()) {
                    List<DevotionalItem> devotionalItems = response.body().getDevotionals();
                    List<DevotionalRm> devotionalRmList = new ArrayList<>();
                        // Walks the list from the last item to the first, so notificationTitle
                        // ends as the title of item 0.
                        for (int i = devotionalItems.size() - 1; i > -1; i--) {
                            String title = devotionalItems.get(i).getTitle();
                            notificationTitle = title;
                            // The server id is narrowed to int before the comparison and the
                            // requests that use it.
                            int id = (int) (devotionalItems.get(i).getId());
                            // Keeps the first ten characters, the yyyy-MM-dd part. A shorter date
                            // string throws StringIndexOutOfBoundsException.
                            String date = devotionalItems.get(i).getDate().substring(0,10);
                            String imageUrl = devotionalItems.get(i).getArtlink();
                            String body = devotionalItems.get(i).getBody();
                            long like = devotionalItems.get(i).getLikeCount();
                            long view = devotionalItems.get(i).getViewCount();
                            String tag = devotionalItems.get(i).getTag();
                            Author author = devotionalItems.get(i).getAuthor();

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Date d = null;
                            // On a parse failure, d stays null and the record is built with a null
                            // date.
                            try {
                                d = formatter.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            DevotionalRm dRm = new DevotionalRm(id, title, body, d, imageUrl, author.getFullName(), view, like, tag);
                            devotionalRmList.add(dRm);
                            // The flag is overwritten for each item, so only the last item
                            // handled, index 0, decides whether a notification is sent.
                            if (id > lastID){
                                // Newer than the latest stored devotional: store it and notify
                                notificationFlag = true;
                                // Each new item is inserted on this sync thread, and its id is sent
                                // in a view increment.
                                new DevotionalInsertTask().doInBackground(dRm);
                                View_Id(id);

                            } else {
                                notificationFlag = false;
                                Log.i(TAG, "Latest DevotionalRm already.");
                            }
                        }

                }
                // notificationFlag was cleared above, so an unsuccessful response notifies
                // nothing.
                if(notificationFlag) sendNotification(notificationTitle);

            }

            @Override
            public void onFailure(Call<DevotionalsTodayResponse> call, Throwable t) {
                syncResult.stats.numIoExceptions++;
            }
        };
        try {
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }

    }
    /**
     * The insert work; the sync thread runs it directly, as Room refuses queries on the main
     * thread.
     */
    private class DevotionalInsertTask extends AsyncTask<DevotionalRm, Void, Void> {

        @Override
        protected Void doInBackground(final DevotionalRm... params) {
                // Only the first record passed is inserted.
                phanerooDb.devotionalDao().insertOnlySingleRecord(params[0]);
                // The home-screen widget shows the newest Devotional record
                new Devotional(params[0].getId(), params[0].getTitle(), params[0].getBody(),
                        params[0].getDate() == null ? "" : new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(params[0].getDate())).save();
            return null;
        }
    }
    public DevotionalSyncAdapter(Context context) {
        super(context, false);
    }

    public DevotionalSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /**
     * Tapping the notification opens DevotionalSlideActivity, with MainActivity as its parent on
     * the back stack.
     */
    private void sendNotification(String title) {
        Intent resultIntent = new Intent(getContext(), DevotionalSlideActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getContext());
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(MainActivity.class);

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses and updates the
        // same PendingIntent.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        // Channels exist only from Android O. Creating channel "01" again on each call is allowed
        // and keeps the importance set the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("01", "phaneroo", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Phaneroo Channel");
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(false);
            NotificationManager notificationManager = getContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder
                = new NotificationCompat.Builder(getContext(), "01");


        notificationBuilder
                .setSmallIcon(R.drawable.notification_logo)
                .setContentTitle("Phaneroo Devotional")
                .setContentText(title)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        mNotificationManager =
                (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 234 makes each new notification replace the previous one instead of
        // stacking.
        mNotificationManager.notify(234, notificationBuilder.build());
    }

    /**
     * Fire-and-forget view increment. The response is ignored, and a failure is dropped
     * silently.
     */
    private void View_Id(int i) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<JsonObject> call = apiInterface.incrementDevotionalViewCount(i);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("PullContent", "PullContent method call");
                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
}
