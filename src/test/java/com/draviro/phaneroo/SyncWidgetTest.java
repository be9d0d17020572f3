/*
 * Tests the devotional sync, both through the sync service's binder and by calling
 * DevotionalSyncAdapter.onPerformSync directly. It checks the notification, the Room store, the
 * view and like counts, the home-screen widget and how a failure is reported. setUp starts a
 * second ApiServer on a copy of the stub data that has one extra devotional (id 200) dated today,
 * and points ApiServer.BASE_PROPERTY at it. tearDown puts the first server's base back and stops
 * the second server, so later tests see the usual data.
 */
package com.draviro.phaneroo;

import android.accounts.Account;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.draviro.phaneroo.Room.DevotionalRm;
import com.draviro.phaneroo.Room.PhanerooDb;
import com.draviro.phaneroo.activities.DevotionalSlideActivity;
import com.draviro.phaneroo.syncadapters.DevotionalSyncAdapter;
import com.draviro.phaneroo.syncadapters.DevotionalSyncService;
import com.draviro.phaneroo.utils.Devotional;
import com.draviro.phaneroo.widget.WidgetProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orm.query.Select;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBinder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String base;
    private ApiServer today;

    /** The stand-in's data with one more devotional, dated today. */
    @Before
    public void setUp() throws Exception {
        // The base of the first server is kept so tearDown can restore it.
        base = TestSupport.startApi();
        // The data is copied into a temporary folder so that adding a devotional leaves the shared
        // stubs/data files unchanged.
        Path data = Files.createTempDirectory("stub-data");
        for (String name : new String[]{"folders", "sermons", "events", "devotionals"}) {
            Files.copy(Paths.get("stubs/data", name + ".json"), data.resolve(name + ".json"));
        }
        JsonArray devotionals = JsonParser.parseString(Files.readString(data.resolve("devotionals.json"))).getAsJsonArray();
        // Copying the first devotional keeps all its other fields valid. Only the id, the title
        // and the date are replaced, the date as today's yyyy-MM-dd followed by 05:00:00.
        JsonObject todays = devotionals.get(0).getAsJsonObject().deepCopy();
        todays.addProperty("id", 200);
        todays.addProperty("title", "Today's Word");
        todays.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 05:00:00");
        devotionals.add(todays);
        Files.writeString(data.resolve("devotionals.json"), devotionals.toString());
        today = new ApiServer(data);
        System.setProperty(ApiServer.BASE_PROPERTY, today.getBase());
    }

    @After
    public void tearDown() {
        System.setProperty(ApiServer.BASE_PROPERTY, base);
        today.stop();
    }

    @Test
    public void syncStoresTodaysDevotionalNotifiesAndTheWidgetShowsIt() throws Exception {
        // asInterface over the service's binder gives the adapter interface that startSync is
        // called on, with a null sync context.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(DevotionalSyncService.class).create().get().onBind(new Intent()));
        // the sync framework calls as the system
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        adapter.startSync(null, app.getString(R.string.content_authority), new Account("Daily Devotionals", "com.draviro.phaneroo"), new Bundle());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The notification is posted with id 234 after the sync runs, hence the wait.
        assertTrue(TestSupport.waitFor(() -> shadowOf(notifications).getNotification(234) != null));
        Notification notification = shadowOf(notifications).getNotification(234);
        assertEquals("Phaneroo Devotional", shadowOf(notification).getContentTitle().toString());
        assertEquals("Today's Word", shadowOf(notification).getContentText().toString());
        // The last saved intent of the notification's PendingIntent is the one that opens the
        // reader.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(DevotionalSlideActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
        assertTrue(TestSupport.waitFor(() -> {
            try {
                // Room queries are run through offMainThread because Room refuses them on the main
                // thread. The newest stored record must be the devotional added in setUp.
                DevotionalRm newest = DevotionalsTest.offMainThread(() -> PhanerooDb.getAppDatabase(app).devotionalDao().firstRecord());
                return newest != null && newest.getId() == 200;
            } catch (Exception e) {
                return false;
            }
        }));

        // the notification opens the reader on the newest devotional
        DevotionalSlideActivity reader = Robolectric.buildActivity(DevotionalSlideActivity.class, opens[opens.length - 1]).setup().get();
        // The title view exists only once the reader has loaded, so the test waits for it before
        // reading it.
        assertTrue(TestSupport.waitFor(() -> reader.findViewById(R.id.devotional_title) != null));
        assertEquals("Today's Word", ((TextView) reader.findViewById(R.id.devotional_title)).getText().toString());

        // The widget is created only once the Select query finds records, because it shows the
        // newest Devotional.
        assertTrue(TestSupport.waitFor(() -> !Select.from(Devotional.class).where("shofarId in (select MAX(shofarId) AS shofarId from Shofar)").list().isEmpty()));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates widget_layout and runs the provider's update, so the view already
        // carries the devotional's title.
        int widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        View widget = widgets.getViewFor(widgetId);
        assertEquals("Today's Word", ((TextView) widget.findViewById(R.id.title)).getText().toString());

        // the sync button's broadcast reaches WidgetIntentReceiver, which shows the newest again
        new Devotional(201, "Evening Word", "<p>evening</p>", "17 Dec 2026").save();
        // Sending the sync button's PendingIntent and idling lets its receiver redraw the widget
        // with the newly saved devotional.
        PendingIntent sync = WidgetProvider.buildButtonPendingIntent(app);
        sync.send();
        TestSupport.idleFor(100);
        assertEquals("Evening Word", ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void syncStoresBeforeItReturnsCountsNoLikeAndReportsFailures() throws Exception {
        // The adapter is built directly, with no binder and no calling uid, and called on a worker
        // thread as the sync framework would.
        DevotionalSyncAdapter sync = new DevotionalSyncAdapter(app);
        Account account = new Account("Daily Devotionals", "com.draviro.phaneroo");
        String authority = app.getString(R.string.content_authority);
        // The like and view counts are read before the sync so that the changes can be measured.
        long likes = DevotionalsTest.devotional(200).getLikeCount();
        long views = DevotionalsTest.devotional(200).getViewCount();
        SyncResult result = new SyncResult();
        DevotionalRm stored = DevotionalsTest.offMainThread(() -> {
            sync.onPerformSync(account, new Bundle(), authority, null, result);
            // stored by the time the sync returns
            return PhanerooDb.getAppDatabase(app).devotionalDao().firstRecord();
        });
        assertEquals(200, stored.getId());
        assertFalse(result.hasError());
        // the sync counts a view, not a like
        assertTrue(TestSupport.waitFor(() -> {
            try {
                return DevotionalsTest.devotional(200).getViewCount() == views + 1;
            } catch (Exception e) {
                return false;
            }
        }));
        // Idling for 200 ms gives any late like update time to arrive before the like count is
        // compared, so an unchanged count means the sync added no like.
        TestSupport.idleFor(200);
        assertEquals(likes, DevotionalsTest.devotional(200).getLikeCount());

        // an unreachable server is a failed sync
        System.setProperty(ApiServer.BASE_PROPERTY, "http://127.0.0.1:9/api/");
        SyncResult failed = new SyncResult();
        DevotionalsTest.offMainThread(() -> {
            sync.onPerformSync(account, new Bundle(), authority, null, failed);
            return null;
        });
        // The failed sync is recorded as exactly one I/O exception in the SyncResult stats.
        assertEquals(1, failed.stats.numIoExceptions);
    }
}
