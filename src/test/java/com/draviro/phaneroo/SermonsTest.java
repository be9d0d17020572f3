/*
 * Tests the sermon screens and SermonsService against the local API. It covers the folder list in
 * MainActivity both offline and online, the player activity bound to the service, and the
 * service's handling of calls, errors, a change of sermon and the end of a sermon. Play and like
 * counts are checked by fetching the folder list again through folder() and waiting until the
 * count has risen by one. The player tests register the built service's binder with
 * setComponentNameAndServiceForBindService before setting up the activity, so the activity binds
 * to that same service instance.
 */
package com.draviro.phaneroo;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.activities.MainActivity;
import com.draviro.phaneroo.fragments_lower_sdk.SermonsFragment;
import com.draviro.phaneroo.fragments_lower_sdk.SermonsFragmentActivity;
import com.draviro.phaneroo.podcast.SermonsService;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.models.Song_Container;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SermonsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
        // GET_ACCOUNTS is granted before every test in this class.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    /**
     * Fetches page 1 of the "phaneroo" sermon folders with a blocking Retrofit call and returns
     * the folder at index. Each call asks the server again, so changed counts are seen.
     */
    static Song_Container folder(int index) throws Exception {
        return ApiClient.getClient().create(ApiInterface.class).getSermonFolders(1, "phaneroo").execute().body().getSermons().get(index);
    }

    static void tap(View view) {
        // A down and an up event at the same point, 50 ms apart, make a tap rather than a drag.
        // For example, a grid 800 px tall is touched at y = 100.
        long now = SystemClock.uptimeMillis();
        // inside the first row, past the rows' margins
        float x = 15f, y = view.getHeight() / 8f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void sermonsPageListsFoldersAndATapCountsAPlayAndOpensThePlayer() throws Exception {
        // the API out of reach: the page says so and its progress bar stops
        String base = ApiClient.getBaseUrl();
        // Points the API at an unreachable address for the offline part. The finally block puts
        // the old base back even if an assertion fails, so the rest of this test and later tests
        // reach the working server.
        System.setProperty("phaneroo.api.base", "http://127.0.0.1:9/api/");
        try {
            MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
            offline.findViewById(R.id.menu_sermons).performClick();
            // The sermons page is found among the activity's fragments by its type, and its root
            // view is used for the lookups below.
            View page = offline.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof SermonsFragment).findFirst().get().getView();
            // The connection message appears once the failed call comes back, while the progress
            // bar is left INVISIBLE rather than spinning.
            assertTrue(TestSupport.waitFor(() -> "No internet Connection available!".contentEquals(((TextView) page.findViewById(R.id.txtconnection)).getText())));
            assertEquals(View.INVISIBLE, page.findViewById(R.id.progressBar).getVisibility());
        } finally {
            System.setProperty("phaneroo.api.base", base);
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.menu_sermons).performClick();
        RecyclerView grid = activity.findViewById(R.id.gridView);
        // The server has three folders. Waiting for at least one laid-out child also makes sure
        // there is a row under the tap.
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() > 0));
        assertEquals("Kingdom Mysteries", ((TextView) grid.getChildAt(0).findViewById(R.id.sermonTitle)).getText().toString());
        // The play count is read before the tap so that the rise caused by the tap can be
        // measured.
        int plays = Integer.parseInt(folder(0).getPlay_count());
        tap(grid);
        // The tap opens SermonsFragmentActivity and passes the tapped folder as the serializable
        // "songToPlay" extra.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SermonsFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Kingdom Mysteries", ((Song_Container) opened.getSerializableExtra("songToPlay")).getTitle());
        // The count rises after the call completes. Any exception while polling is treated as "not
        // yet" so the wait keeps trying.
        assertTrue(TestSupport.waitFor(() -> {
            try {
                return Integer.parseInt(folder(0).getPlay_count()) == plays + 1;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void playerPlaysPausesSeeksLikesAndPausesForACall() throws Exception {
        // The service is created and started once, and its binder is registered on the next line
        // so the activity binds to this instance.
        SermonsService service = Robolectric.buildService(SermonsService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SermonsService.class), service.onBind(null));
        Song_Container song = folder(1);
        SermonsFragmentActivity activity = Robolectric.buildActivity(SermonsFragmentActivity.class,
                new Intent(app, SermonsFragmentActivity.class).putExtra("songToPlay", song)).setup().get();
        assertEquals("The Spirit Life", ((TextView) activity.findViewById(R.id.sermon_title)).getText().toString());
        // Lets the work posted during setup run before Play is clicked.
        TestSupport.idleFor(100);
        activity.findViewById(R.id.btnPlay).performClick();
        assertTrue(TestSupport.waitFor(() -> service.getState() == SermonsService.State.Playing));
        // The service's media player is given the sermon's link as its data source.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(song.getLink()), shadowOf(service.getMediaPlayer()).getDataSource());

        // the seek bar counts percent: half of the 60 s sermon
        SeekBar seekBar = activity.findViewById(R.id.songSeekBar);
        // 50 percent gives about 30 000 ms. Forward then moves to about 50 000 ms and Backward
        // back to about 30 000 ms, a step of 20 s each way. The 1 s tolerance allows for playback
        // moving on meanwhile.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        TestSupport.idleFor(50);
        assertEquals(30_000, service.getPosn(), 1_000);
        activity.findViewById(R.id.btnForward).performClick();
        TestSupport.idleFor(50);
        assertEquals(50_000, service.getPosn(), 1_000);
        activity.findViewById(R.id.btnBackward).performClick();
        TestSupport.idleFor(50);
        assertEquals(30_000, service.getPosn(), 1_000);
        TestSupport.idleFor(1_100);
        // After a little over a second the position label has been refreshed and still reads in
        // the thirties of seconds.
        assertTrue(((TextView) activity.findViewById(R.id.songCurrentDurationLabel)).getText().toString().startsWith("00:3"));

        // Play toggles the state synchronously: the first click pauses and the second resumes,
        // with no waiting.
        activity.findViewById(R.id.btnPlay).performClick();
        assertEquals(SermonsService.State.Paused, service.getState());
        activity.findViewById(R.id.btnPlay).performClick();
        assertEquals(SermonsService.State.Playing, service.getState());

        // The like count is taken from the song passed in, and the like click must raise the
        // server's count by exactly one.
        int likes = Integer.parseInt(song.getLike_count());
        activity.findViewById(R.id.like_c).performClick();
        assertTrue(TestSupport.waitFor(() -> {
            try {
                return Integer.parseInt(folder(1).getLike_count()) == likes + 1;
            } catch (Exception e) {
                return false;
            }
        }));

        // the popup menu downloads the sermon over Wi-Fi
        activity.findViewById(R.id.popup).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is called directly with the Wi-Fi item, which queues exactly
        // one DownloadManager request for the sermon's link.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.wifi));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(song.getLink()), shadowOf(shadowOf(downloads).getRequest(0)).getUri());

        // A ringing phone-state broadcast pauses playback. The receiver acts asynchronously, hence
        // the wait.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertTrue(TestSupport.waitFor(() -> service.getState() == SermonsService.State.Paused));
    }

    @Test
    public void serviceBearsACallBeforeAnySermonFreesThePlayerBeforeAndEndsAtTheSermonsEnd() throws Exception {
        // as in a new process: no player yet
        Robolectric.buildService(SermonsService.class).create().startCommand(0, 1).destroy();
        // This second service has no media player yet, so the INCOMMING_CALL broadcast must leave
        // it Stopped instead of failing.
        SermonsService service = Robolectric.buildService(SermonsService.class).create().startCommand(0, 1).get();
        app.sendBroadcast(new Intent(SermonsService.INCOMMING_CALL));
        TestSupport.idleFor(50);
        assertEquals(SermonsService.State.Stopped, service.getState());

        // the player reopened from its notification is not bound: its controls wait for a service
        SermonsFragmentActivity restored = Robolectric.buildActivity(SermonsFragmentActivity.class,
                new Intent(app, SermonsFragmentActivity.class).putExtra("songToPlay_restore", folder(1))).setup().get();
        restored.findViewById(R.id.btnForward).performClick();
        restored.findViewById(R.id.btnBackward).performClick();
        app.sendBroadcast(new Intent(SermonsService.MEDIA_PLAYER_ERROR));
        TestSupport.idleFor(50);
        restored.finish();

        // From here the service's binder is registered, so the next activity binds to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SermonsService.class), service.onBind(null));
        SermonsFragmentActivity activity = Robolectric.buildActivity(SermonsFragmentActivity.class,
                new Intent(app, SermonsFragmentActivity.class).putExtra("songToPlay", folder(1))).setup().get();
        TestSupport.idleFor(100);
        activity.findViewById(R.id.btnPlay).performClick();
        assertTrue(TestSupport.waitFor(() -> service.getState() == SermonsService.State.Playing));
        // Starting playback asks the AudioManager for audio focus.
        assertNotNull(shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest());
        activity.findViewById(R.id.btnPlay).performClick();
        assertEquals(SermonsService.State.Paused, service.getState());

        // another sermon after a pause: the paused one's player is freed
        MediaPlayer first = service.getMediaPlayer();
        Song_Container next = folder(2);
        service.initializePlayer(next);
        assertTrue(TestSupport.waitFor(() -> service.getState() == SermonsService.State.Playing
                && DataSource.toDataSource(next.getLink()).equals(shadowOf(service.getMediaPlayer()).getDataSource())));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // played to its end, the sermon ends playback
        service.getMediaPlayer().seekTo(59_500);
        assertTrue(TestSupport.waitFor(() -> service.getState() == SermonsService.State.Stopped));
    }
}
