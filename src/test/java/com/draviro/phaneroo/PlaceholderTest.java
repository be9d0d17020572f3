/*
 * Robolectric tests for PlaceholderActivity, which swaps fragments into one container. The album
 * list leads to a MediaBrowserFragment of sermons, and a sermon plays through MusicService via the
 * media controller. The updates page's sheet opens its own links, and the devotional fragment asks
 * again on error statuses only a bounded number of times. setUp binds the media service through
 * TestSupport and keeps it, so its private player can be read by reflection.
 */
package com.draviro.phaneroo;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.ExoPlayer.MusicService;
import com.draviro.phaneroo.ExoPlayer.ui.MediaBrowserFragment;
import com.draviro.phaneroo.ExoPlayer.ui.PlaceholderActivity;
import com.draviro.phaneroo.fragments.DevotionalFragment;
import com.draviro.phaneroo.homefeed.HomeFeedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MusicService service;
    private String base;

    @Before
    public void setUp() throws Exception {
        base = TestSupport.startApi();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        service = TestSupport.bindMediaService();
    }

    /**
     * Returns null until a fragment has put its view in the container, and throws
     * ClassCastException if that child is not a RecyclerView.
     */
    private static RecyclerView shownList(PlaceholderActivity activity) {
        ViewGroup container = activity.findViewById(R.id.container);
        return container.getChildCount() == 0 ? null : (RecyclerView) container.getChildAt(0);
    }

    @Test
    public void albumLeadsToItsSermonsAndASermonPlaysThroughTheMediaController() throws Exception {
        PlaceholderActivity activity = Robolectric.buildActivity(PlaceholderActivity.class).setup().get();
        // The menu is used only after the media controller is attached, because playback goes
        // through it.
        assertTrue(TestSupport.waitFor(() -> MediaControllerCompat.getMediaController(activity) != null));
        activity.findViewById(R.id.menu_sermons).performClick();
        // The local API returns three albums.
        assertTrue(TestSupport.waitFor(() -> shownList(activity) != null && shownList(activity).getChildCount() == 3));
        assertEquals("Kingdom Mysteries", ((TextView) shownList(activity).getChildAt(0).findViewById(R.id.album_title)).getText().toString());

        SermonsTest.tap(shownList(activity));
        // Waits until the album list has been replaced by the sermon browser and its three sermons
        // are listed.
        assertTrue(TestSupport.waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.container) instanceof MediaBrowserFragment
                && shownList(activity) != null && shownList(activity).getAdapter().getItemCount() == 3 && shownList(activity).getChildCount() > 0));
        assertEquals("Kingdom Mysteries part 1", ((TextView) shownList(activity).getChildAt(0).findViewById(R.id.sermonTitle)).getText().toString());

        SermonsTest.tap(shownList(activity));
        assertTrue(TestSupport.waitFor(() -> {
            // mMediaPlayer is read by reflection and stays null until the service has set playback
            // up.
            MediaPlayer player = ReflectionHelpers.getField(service, "mMediaPlayer");
            return player != null && player.isPlaying();
        }));
        MediaPlayer player = ReflectionHelpers.getField(service, "mMediaPlayer");
        // The first sermon of the album is playing from the API's media path.
        assertEquals(DataSource.toDataSource(base + "media/sermon1.wav"), shadowOf(player).getDataSource());

        // fewer than eleven devotionals fill the page on a host that reports no memory
        activity.findViewById(R.id.menu_devotional).performClick();
        assertTrue(TestSupport.waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.container) instanceof DevotionalFragment
                && ((ListView) activity.findViewById(R.id.lv_shofar)).getCount() == 5));
    }

    @Test
    public void updatesPageVideosSheetOpensEachOfItsOwnLinks() throws Exception {
        PlaceholderActivity activity = Robolectric.buildActivity(PlaceholderActivity.class).setup().get();
        activity.findViewById(R.id.menu_location).performClick();
        TestSupport.idleFor(500);
        activity.findViewById(R.id.fab).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.soundcloudtxt).performClick();
        // The SoundCloud link is wrapped in a chooser; the view intent itself is in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://soundcloud.com/examplechurch", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        sheet.findViewById(R.id.testimoniestxt).performClick();
        assertEquals(HomeFeedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void devotionalsPageAsksAnErrorStatusAgainOnlyAFewTimesAndSaysWhenOutOfReach() throws Exception {
        Map<String, Integer> requests = new ConcurrentHashMap<>();
        HttpServer failing = TestSupport.errorServer(requests);
        System.setProperty("phaneroo.api.base", "http://127.0.0.1:" + failing.getAddress().getPort() + "/api/");
        try {
            PlaceholderActivity activity = Robolectric.buildActivity(PlaceholderActivity.class).setup().get();
            activity.findViewById(R.id.menu_devotional).performClick();
            // Waits for four requests; after a further idle, the count must still be four.
            assertTrue(TestSupport.waitFor(() -> requests.getOrDefault("/api/v1/devotionals", 0) == 4));
            TestSupport.idleFor(500);
            assertEquals(4, (int) requests.get("/api/v1/devotionals"));

            // The fetch now fails outright. A direct onRefresh makes the fragment load again and
            // report the lost connection.
            System.setProperty("phaneroo.api.base", "http://127.0.0.1:9/api/");
            ((DevotionalFragment) activity.getFragmentManager().findFragmentById(R.id.container)).onRefresh();
            assertTrue(TestSupport.waitFor(() -> "No internet Connection available!".contentEquals(((TextView) activity.findViewById(R.id.txtconnection)).getText())));
        } finally {
            System.setProperty("phaneroo.api.base", base);
            failing.stop(0);
        }
    }
}
