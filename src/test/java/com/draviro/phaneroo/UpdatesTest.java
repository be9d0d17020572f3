/*
 * Robolectric tests that drive the events page and the home feed against the local API that
 * TestSupport.startApi starts before each test. Each test builds an activity, then uses
 * TestSupport.waitFor to run the main looper until the RecyclerView has rows from the served data.
 * It then clicks views and checks the dialogs they open, the intents they start and the states of
 * the feed's MediaPlayer.
 */
package com.draviro.phaneroo;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.activities.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.draviro.phaneroo.homefeed.HomeFeedActivity;
import com.draviro.phaneroo.homefeed.HomeFeedFragment;
import com.draviro.phaneroo.youtube.ChannelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // startApi resets the app's database, Sugar and sign-in singletons on every run, so each
        // test starts as in a new process; it must run before any activity is built.
        TestSupport.startApi();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    /**
     * Returns the intent the last click started, unwrapped when it went through a chooser, since
     * ACTION_CHOOSER carries the real target in EXTRA_INTENT. Each call consumes one started
     * intent and gives a NullPointerException when none is queued, so calls must follow their
     * clicks in order.
     */
    private static Intent chosen(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
    }

    @Test
    public void updatesPageListsEventsWhoseSheetLinksToTheVenueAndTheVideosSheetOpensTheChannel() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.menu_location).performClick();
        RecyclerView events = activity.findViewById(R.id.updatesView);
        // Waits until the adapter is set, holds the two served events and has laid out at least
        // one row, because getChildAt(0) below needs a bound view.
        assertTrue(TestSupport.waitFor(() -> events.getAdapter() != null && events.getAdapter().getItemCount() == 2 && events.getChildCount() > 0));
        assertEquals("Phaneroo Annual Conference", ((TextView) events.getChildAt(0).findViewById(R.id.sermonTitle_update)).getText().toString());

        // The tap opens a dialog, which getLatestDialog then picks up.
        SermonsTest.tap(events);
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView place = sheet.findViewById(R.id.place);
        assertEquals("Kampala Serena Hotel", place.getText().toString());
        place.performClick();
        // Only the prefix is checked, so anything the map link adds after the coordinates is free
        // to change.
        assertTrue(chosen(activity).getDataString().startsWith("http://maps.google.com/maps?q=loc:0.3136,32.5811"));
        sheet.findViewById(R.id.livestreamtxturl).performClick();
        assertEquals("https://church.example/conference", chosen(activity).getDataString());

        // The fab opens a second dialog whose yt item starts ChannelActivity; Robolectric only
        // records that intent, so the test builds ChannelActivity from it itself.
        activity.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yt).performClick();
        Intent channel = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        ChannelActivity channelActivity = Robolectric.buildActivity(ChannelActivity.class, channel).setup().get();
        // The WebView is the first child of the content frame, and its shadow records the last URL
        // loaded without fetching it.
        WebView web = (WebView) ((android.view.ViewGroup) channelActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/c/EXAMPLECHURCH", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Reads the adapter's private mPlayer by reflection; getDeclaredField sees only fields
     * declared on the adapter's own class, otherwise NoSuchFieldException fails the test.
     */
    private static MediaPlayer soundPlayer(RecyclerView rows) throws Exception {
        java.lang.reflect.Field player = rows.getAdapter().getClass().getDeclaredField("mPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(rows.getAdapter());
    }

    @Test
    public void homeFeedShowsEachDevotionalAsImageTextAndAudioRows() throws Exception {
        ActivityController<HomeFeedActivity> feedScreen = Robolectric.buildActivity(HomeFeedActivity.class).setup();
        HomeFeedActivity feed = feedScreen.get();
        RecyclerView rows = feed.findViewById(R.id.recyclerView);
        // Fifteen items from the served feed, with at least three rows laid out for the loop
        // below.
        assertTrue(TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 15 && rows.getChildCount() >= 3));
        for (int i = 0; i < 3; i++) {
            assertEquals("Walking by Faith", ((TextView) rows.getChildAt(i).findViewById(R.id.type)).getText().toString());
        }

        // the audio row's button plays the feed's sound and stops it again, freeing its player
        FloatingActionButton sound = rows.getChildAt(2).findViewById(R.id.fab);
        // The first click starts the sound and switches the icon to mute; comparing the drawable's
        // source resource id is how the icon is checked.
        sound.performClick();
        assertEquals(R.drawable.mute, shadowOf(sound.getDrawable()).getCreatedFromResId());
        // The player is read while it plays, so the same object can be checked after the second
        // click.
        MediaPlayer player = soundPlayer(rows);
        sound.performClick();
        assertEquals(R.drawable.play_light, shadowOf(sound.getDrawable()).getCreatedFromResId());
        // END means the player was released, not merely stopped, so the next click must create a
        // new player, which is read again below.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // leaving the feed while the sound plays stops it
        sound.performClick();
        MediaPlayer playing = soundPlayer(rows);
        assertTrue(playing.isPlaying());
        // Taking the activity through pause, stop and destroy must release the player that is
        // still playing.
        feedScreen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());

        // buildActivity accepts only Activity subclasses, so HomeFeedFragment is an activity; the
        // wait asks for exactly three laid-out rows.
        HomeFeedFragment samples = Robolectric.buildActivity(HomeFeedFragment.class).setup().get();
        RecyclerView sampleRows = samples.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.waitFor(() -> sampleRows.getChildCount() == 3));
    }
}
