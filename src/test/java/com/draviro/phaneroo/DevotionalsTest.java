/*
 * Robolectric tests for the devotionals list, the reader, tag search, and request retries on error
 * statuses. The API base comes from the phaneroo.api.base system property. Tests point it at an
 * unreachable port or at an error server and restore it in finally, so the next steps and tests
 * reach the local API again. Room work runs on a worker thread. View and like counts are checked
 * by fetching the devotional again from the API after each action.
 */
package com.draviro.phaneroo;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.Room.DevotionalRm;
import com.draviro.phaneroo.Room.PhanerooDb;
import com.draviro.phaneroo.activities.DevotionalSlideActivity;
import com.draviro.phaneroo.activities.MainActivity;
import com.draviro.phaneroo.activities.SearchActivity;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.models.DevotionalItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevotionalsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * URL of the local API returned by startApi, put back whenever a test redirects the base
     * property.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = TestSupport.startApi();
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    /** Room refuses the main thread, as on a device. */
    static <T> T offMainThread(java.util.concurrent.Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Fetches the whole devotional list and returns the entry with the given id; get() throws
     * NoSuchElementException when none matches.
     */
    static DevotionalItem devotional(long id) throws Exception {
        return ApiClient.getClient().create(ApiInterface.class).getDevotionals().execute().body().getDevotionals()
                .stream().filter(d -> d.getId() == id).findFirst().get();
    }

    /**
     * Reads only rows that are laid out as children, so the result can be shorter than the
     * adapter's count.
     */
    private static List<String> listTitles(ListView list) {
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return titles;
    }

    private MainActivity openDevotionalsPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.menu_devotional).performClick();
        return activity;
    }

    @Test
    public void devotionalsPageShowsTheCacheThenTheFetchedListNewestFirstAndATapOpensTheReader() throws Exception {
        // The cached row goes into Room before the page opens, so the offline page has something
        // to show.
        offMainThread(() -> {
            PhanerooDb.getAppDatabase(app).devotionalDao().insertOnlySingleRecord(
                    new DevotionalRm(1, "Cached devotional", "<p>cached</p>", new Date(0), null, "Pastor", 1, 1, "cache"));
            return null;
        });
        // the API out of reach: the cached devotional shows
        System.setProperty("phaneroo.api.base", "http://127.0.0.1:9/api/");
        try {
            MainActivity offline = openDevotionalsPage();
            ListView list = offline.findViewById(R.id.lv_shofar);
            assertTrue(TestSupport.waitFor(() -> listTitles(list).contains("Cached devotional")));
            // and the page says so
            View page = (View) list.getParent().getParent();
            assertTrue(TestSupport.waitFor(() -> "No internet Connection available!".contentEquals(((TextView) page.findViewById(R.id.txtconnection)).getText())));
        } finally {
            // Restored inside finally so the rest of this test, and later tests, talk to the local
            // API even if an assertion above fails.
            System.setProperty("phaneroo.api.base", base);
        }

        MainActivity activity = openDevotionalsPage();
        ListView list = activity.findViewById(R.id.lv_shofar);
        // the fetched list replaces the cache
        assertTrue(TestSupport.waitFor(() -> list.getCount() == 5 && listTitles(list).size() >= 2 && listTitles(list).get(0).equals("Love Never Fails")));
        assertEquals("Pray Without Ceasing", listTitles(list).get(1));

        // Count taken before the click, so the server-side check can expect exactly one more.
        long views = devotional(104).getViewCount();
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevotionalSlideActivity.class.getName(), reader.getComponent().getClassName());
        // The reader receives the devotional's id, 104, not the clicked position 1.
        assertEquals(104, reader.getIntExtra("target", -1));
        assertTrue(TestSupport.waitFor(() -> {
            try {
                return devotional(104).getViewCount() == views + 1;
            } catch (Exception e) {
                return false;
            }
        }));

        // The reader is built from the captured intent, so it opens on the same target.
        DevotionalSlideActivity slide = Robolectric.buildActivity(DevotionalSlideActivity.class, reader).setup().get();
        assertTrue(TestSupport.waitFor(() -> slide.findViewById(R.id.devotional_title) != null));
        assertEquals("Pray Without Ceasing", ((TextView) slide.findViewById(R.id.devotional_title)).getText().toString());

        // Save to Gallery writes the devotional's art to the gallery under its title
        Fragment page = slide.getSupportFragmentManager().getFragments().get(0);
        // The menu item is made by hand with group and item id 2 and passed straight to the
        // fragment's handler.
        MenuItem save = new RoboMenu(slide).add(2, 2, 0, "Save to Gallery");
        page.onContextItemSelected(save);
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(slide.getContentResolver()).getInsertStatements();
        // The last insert is the one made by the save.
        ShadowContentResolver.InsertStatement saved = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals("Pray Without Ceasing", saved.getContentValues().getAsString(MediaStore.Images.Media.TITLE));
        assertEquals("image/jpeg", saved.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));

        // Set Wallpaper makes the art the wallpaper
        page.onContextItemSelected(new RoboMenu(slide).add(1, 1, 0, "Set Wallpaper"));
        Drawable art = ((ImageView) page.getView().findViewById(R.id.imageview_devotional)).getDrawable();
        // The bitmap recorded by ShadowWallpaper has the drawable's intrinsic size, so the art is
        // set without resizing.
        assertEquals(art.getIntrinsicWidth(), ShadowWallpaper.wallpaper.getWidth());
        assertEquals(art.getIntrinsicHeight(), ShadowWallpaper.wallpaper.getHeight());
        assertEquals("Set as wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tagSearchListsOnlyMatchingDevotionalsAndExpandingOneCountsAViewAndALike() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("tag", "faith")).setup().get();
        RecyclerView results = search.findViewById(R.id.recyclerViewArticleReading);
        // Two devotionals carry the "faith" tag; both rows must be laid out before they are read.
        assertTrue(TestSupport.waitFor(() -> results.getAdapter() != null && results.getChildCount() == 2));
        List<String> headlines = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) headlines.add(((TextView) results.getChildAt(i).findViewById(R.id.headline)).getText().toString());
        // Sorted because the order of the results is not fixed.
        Collections.sort(headlines);
        assertEquals(List.of("The Shield of Faith", "Walking by Faith"), headlines);

        String first = ((TextView) results.getChildAt(0).findViewById(R.id.headline)).getText().toString();
        // Works out which of the two ids is in row 0 from its headline, so the counts checked are
        // those of the row actually expanded.
        long id = first.equals("Walking by Faith") ? 101 : 103;
        DevotionalItem before = devotional(id);
        // A click on the header expands the row's hidden part.
        results.getChildAt(0).findViewById(R.id.recyclerHeader).performClick();
        assertTrue(results.getChildAt(0).findViewById(R.id.expandable_layout).isShown());
        // a row bound anew stays as it was
        results.getAdapter().notifyDataSetChanged();
        TestSupport.idleFor(50);
        assertTrue(results.getChildAt(0).findViewById(R.id.expandable_layout).isShown());
        // Expanding counted one view and one like on the server.
        assertTrue(TestSupport.waitFor(() -> {
            try {
                DevotionalItem after = devotional(id);
                return after.getViewCount() == before.getViewCount() + 1 && after.getLikeCount() == before.getLikeCount() + 1;
            } catch (Exception e) {
                return false;
            }
        }));

        SearchActivity none = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("tag", "nothing")).setup().get();
        // A tag with no matches shows this message in place of results.
        assertTrue(TestSupport.waitFor(() -> "No search Empty!".contentEquals(((TextView) none.findViewById(R.id.textView)).getText())));
    }

    @Test
    public void errorStatusesAreAskedAgainOnlyAFewTimesAndShown() throws Exception {
        // Path-to-request-count map filled by the error server. It is concurrent because the
        // server's handler threads write to it while the test reads it.
        Map<String, Integer> requests = new ConcurrentHashMap<>();
        HttpServer failing = TestSupport.errorServer(requests);
        System.setProperty("phaneroo.api.base", "http://127.0.0.1:" + failing.getAddress().getPort() + "/api/");
        try {
            openDevotionalsPage();
            // Waits for the fourth request. After half a second more, the count must still be
            // four, so retries stop there.
            assertTrue(TestSupport.waitFor(() -> requests.getOrDefault("/api/v1/devotionals", 0) == 4));
            TestSupport.idleFor(500);
            assertEquals(4, (int) requests.get("/api/v1/devotionals"));

            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("tag", "faith")).setup().get();
            // The search screen shows the HTTP status line it got.
            assertTrue(TestSupport.waitFor(() -> "500 Internal Server Error".contentEquals(((TextView) search.findViewById(R.id.textView)).getText())));
        } finally {
            System.setProperty("phaneroo.api.base", base);
            // stop(0) closes the error server at once, without waiting for open exchanges.
            failing.stop(0);
        }
    }
}
