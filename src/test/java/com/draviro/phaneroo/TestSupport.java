package com.draviro.phaneroo;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import com.draviro.phaneroo.ExoPlayer.MusicService;
import com.draviro.phaneroo.Room.PhanerooDb;
import com.google.firebase.auth.FirebaseAuth;
import com.orm.SugarContext;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in for the app and waits for the app's background work. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The stand-in's base URL; the host's MediaPlayer learns the media it serves. The app's
     * singletons start afresh, as in a new process.
     */
    public static String startApi() throws Exception {
        PhanerooDb.destroyInstance();
        SugarContext.terminate();
        SugarContext.init(RuntimeEnvironment.getApplication());
        FirebaseAuth.getInstance().signOut();
        // what a device reports: Retrofit then delivers its answers on the main thread
        System.setProperty("java.vm.name", "Dalvik");
        String base = ApiServer.startForApp();
        // the home feed's bundled sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.draviro.phaneroo/" + R.raw.sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        for (String file : new String[]{"sermons", "folders"}) {
            String text = new String(Files.readAllBytes(Paths.get("stubs/data", file + ".json")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\\{base\\}(media/[\\w.]+)").matcher(text);
            while (m.find()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + m.group(1)), new ShadowMediaPlayer.MediaInfo(60_000, 10));
            }
        }
        return base;
    }

    /** The host binds no service by itself: it hands the app's media browser service to whoever binds it. */
    public static MusicService bindMediaService() {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    /** Runs the main looper (its clock keeping pace) until the condition holds, for up to ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper for the given time. */
    public static void idleFor(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The texts of the shown TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** A server that answers every request with an error status, counting the requests by path. */
    public static HttpServer errorServer(Map<String, Integer> requests) throws java.io.IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.merge(ex.getRequestURI().getPath(), 1, Integer::sum);
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        return server;
    }
}
