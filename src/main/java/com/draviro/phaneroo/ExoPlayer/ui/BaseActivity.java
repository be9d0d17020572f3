package com.draviro.phaneroo.ExoPlayer.ui;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.draviro.phaneroo.ExoPlayer.MusicService;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to the app's media browser service and sets the media controller on the activity, so
 * that subclasses and their fragments can browse and play sermons.
 */
public class BaseActivity extends AppCompatActivity {

    private MediaBrowserCompat mMediaBrowser;
    private final List<Runnable> mPendingOnConnected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class), mConnectionCallback, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mMediaBrowser.isConnected()) mMediaBrowser.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMediaBrowser.disconnect();
    }

    public MediaBrowserCompat getMediaBrowser() {
        return mMediaBrowser;
    }

    /** Runs now when connected to the service, else once the connection is made. */
    public void whenConnected(Runnable action) {
        if (mMediaBrowser.isConnected()) action.run();
        else mPendingOnConnected.add(action);
    }

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            MediaControllerCompat.setMediaController(BaseActivity.this,
                    new MediaControllerCompat(BaseActivity.this, mMediaBrowser.getSessionToken()));
            List<Runnable> pending = new ArrayList<>(mPendingOnConnected);
            mPendingOnConnected.clear();
            for (Runnable action : pending) action.run();
        }
    };
}
