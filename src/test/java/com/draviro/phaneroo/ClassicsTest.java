/*
 * Robolectric tests for the classics sermon screens, run against the local API that TestSupport
 * starts before each test. The main screen's sermons page opens the album grid, and an album opens
 * the player with its album id. Tapping a sermon row plays it through SermonsService. Each test
 * builds the service with Robolectric and registers its binder with the application's shadow, so
 * the activity's bindService connects to that same instance and the test can read its state. Play
 * counts are fetched again from the API to show that a tap reported a play. Notification button
 * receivers are called directly to check that they reach the service.
 */
package com.draviro.phaneroo;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.activities.Classic_PlayerActivity_lower_SDK;
import com.draviro.phaneroo.activities.Classics_SermonsActivity_lower_SDK;
import com.draviro.phaneroo.activities.MainActivity;
import com.draviro.phaneroo.classics_helpers_lower_SDK.NotificationMusic;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.services.SermonsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassicsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Every test here reads from this API, so it is started before any activity or service is
        // built.
        TestSupport.startApi();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    /**
     * Fetches page 1 of album "4" and returns the play count of the sermon with the given id,
     * parsed from its string field. If no sermon has that id, getAsInt throws
     * NoSuchElementException.
     */
    private static int plays(String sermonId) throws Exception {
        return ApiClient.getClient().create(ApiInterface.class).getSermons("4", 1).execute().body().getSermons().stream()
                .filter(s -> s.getId().equals(sermonId)).mapToInt(s -> Integer.parseInt(s.getPlay_count())).findFirst().getAsInt();
    }

    @Test
    public void classicsImageListsAlbumsAndAnAlbumOpensItsPlayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The idle lets the pager settle on the sermons page before its classics image is clicked.
        main.findViewById(R.id.menu_sermons).performClick();
        TestSupport.idleFor(300);
        main.findViewById(R.id.classics).performClick();
        // Only the started intent is checked. Robolectric does not launch it, so the album screen
        // is built separately below.
        assertEquals(Classics_SermonsActivity_lower_SDK.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Classics_SermonsActivity_lower_SDK albums = Robolectric.buildActivity(Classics_SermonsActivity_lower_SDK.class).setup().get();
        // The grid has no view id; it is the first child of the content frame, set directly as the
        // content view.
        RecyclerView grid = (RecyclerView) ((android.view.ViewGroup) albums.findViewById(android.R.id.content)).getChildAt(0);
        // The local API returns two albums. Both must be laid out as children before a tap can
        // land on one.
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2));
        SermonsTest.tap(grid);
        Intent player = shadowOf(albums).getNextStartedActivity();
        assertEquals(Classic_PlayerActivity_lower_SDK.class.getName(), player.getComponent().getClassName());
        // "4" is the album id that the player and plays() both use.
        assertEquals("4", player.getStringExtra("album_item"));
    }

    @Test
    public void albumSermonPlaysPausesAndAnswersTheNotificationButtons() throws Exception {
        SermonsService service = Robolectric.buildService(SermonsService.class).create().get();
        // Registering the binder makes the player's bindService connect to this instance, so
        // service.getState() reflects what the screen did.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SermonsService.class), service.onBind(null));
        Classic_PlayerActivity_lower_SDK activity = Robolectric.buildActivity(Classic_PlayerActivity_lower_SDK.class,
                new Intent(app, Classic_PlayerActivity_lower_SDK.class).putExtra("album_item", "4")).setup().get();
        RecyclerView list = activity.findViewById(R.id.sermons_list_parrallax);
        // Album 4 has three sermons. At least one row must be laid out before it can be tapped.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0));
        // Count for sermon "10", the tapped first row, taken before the tap so the later check can
        // expect exactly one more.
        int plays = plays("10");
        SermonsTest.tap(list);
        // Polls the server until the play is counted. A failed fetch counts as not yet rather than
        // failing the test.
        assertTrue(TestSupport.waitFor(() -> {
            try {
                return plays("10") == plays + 1;
            } catch (Exception e) {
                return false;
            }
        }));
        TestSupport.idleFor(100);
        // The first press starts playback and puts the service in the foreground with a
        // notification. The second press pauses it, synchronously, so no wait is needed.
        activity.findViewById(R.id.btnPlay).performClick();
        assertTrue(TestSupport.waitFor(() -> service.getState() == SermonsService.State.Playing));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        activity.findViewById(R.id.btnPlay).performClick();
        assertEquals(SermonsService.State.Paused, service.getState());

        // The receivers are built and called directly with the extras they read. They find the
        // service themselves, so a toggle resumes it and cancel stops it.
        new NotificationMusic.NotificationPlayButtonHandler().onReceive(app, new Intent().putExtra("action", "togglePause"));
        assertEquals(SermonsService.State.Playing, service.getState());
        new NotificationMusic.NotificationCancelButtonHandler().onReceive(app, new Intent().putExtra("action", "cancel"));
        assertEquals(SermonsService.State.Stopped, service.getState());
    }

    /** A tap on the row, past the double-tap time of the one before. */
    private static void tapRow(RecyclerView list, int index) throws InterruptedException {
        TestSupport.idleFor(400);
        View row = list.getChildAt(index);
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 15f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * True only while the service is Playing and its shadow player's data source is the API base
     * URL plus the given media path. DataSource.toDataSource builds the same key the shadow
     * stored, so the two compare equal.
     */
    private static boolean plays(SermonsService service, String media) {
        return service.getState() == SermonsService.State.Playing
                && DataSource.toDataSource(ApiClient.getBaseUrl() + media).equals(shadowOf(service.getMediaPlayer()).getDataSource());
    }

    @Test
    public void rowsTappedInTurnPlayEachAndTheNotificationReachesTheNewestService() throws Exception {
        // startCommand also runs the service as a started service, not only as a bound one.
        SermonsService service = Robolectric.buildService(SermonsService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SermonsService.class), service.onBind(null));
        // a call before any sermon pauses nothing
        app.sendBroadcast(new Intent(SermonsService.INCOMMING_CALL));
        TestSupport.idleFor(50);
        // With nothing loaded, the incoming-call broadcast leaves the state at Stopped.
        assertEquals(SermonsService.State.Stopped, service.getState());

        Classic_PlayerActivity_lower_SDK activity = Robolectric.buildActivity(Classic_PlayerActivity_lower_SDK.class,
                new Intent(app, Classic_PlayerActivity_lower_SDK.class).putExtra("album_item", "4")).setup().get();
        RecyclerView list = activity.findViewById(R.id.sermons_list_parrallax);
        // More than two children ensures that rows 0, 1 and 2 all exist for tapRow.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 2));
        // the first tap binds the service, the next one plays its row
        tapRow(list, 0);
        tapRow(list, 1);
        // Row 1 maps to sermon11.wav, and row 2 below maps to sermon12.wav.
        assertTrue(TestSupport.waitFor(() -> plays(service, "media/sermon11.wav")));
        // Playback requested audio focus from the system's AudioManager.
        assertNotNull(shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest());

        // another row stops and frees the sermon playing and plays the new one
        MediaPlayer first = service.getMediaPlayer();
        tapRow(list, 2);
        assertTrue(TestSupport.waitFor(() -> plays(service, "media/sermon12.wav")));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // the notification, posted anew each second, keeps its expanded view and stays put
        TestSupport.idleFor(1_100);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown.bigContentView);
        // A non-zero FLAG_NO_CLEAR bit means the notification cannot be swept away while playing.
        assertNotEquals(0, shown.flags & Notification.FLAG_NO_CLEAR);

        // a sermon played to its end ends playback
        service.getMediaPlayer().seekTo(59_500);
        assertTrue(TestSupport.waitFor(() -> service.getState() == SermonsService.State.Stopped));

        // a new service playing: the notification's button pauses that one
        SermonsService next = Robolectric.buildService(SermonsService.class).create().get();
        next.setClient(activity);
        next.initializePlayer_Sermon(ApiClient.getClient().create(ApiInterface.class).getSermons("4", 1).execute().body().getSermons().get(0));
        assertTrue(TestSupport.waitFor(() -> next.getState() == SermonsService.State.Playing));
        // The handler acts on this newest service rather than the one that stopped above.
        new NotificationMusic.NotificationPlayButtonHandler().onReceive(app, new Intent().putExtra("action", "togglePause"));
        assertEquals(SermonsService.State.Paused, next.getState());
    }
}
