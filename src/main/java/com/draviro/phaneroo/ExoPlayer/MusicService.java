/*
 * Serves sermon albums to media browser clients and plays them. A CMD_UPDATE_MUSIC_PROVIDER
 * broadcast names an album; loadAlbum fetches its sermons asynchronously and turns each one into a
 * playable MediaItem under the parent id "__BY_GENRE__/<name>". It stores the items in mChildren
 * and each stream URL in mMediaUrls. onLoadChildren answers from mChildren at once, or parks the
 * Result in mPending until loadAlbum fills it. Session callbacks route play-from-media-id, pause
 * and play to one shared MediaPlayer, and setState publishes each change to the session.
 */
package com.draviro.phaneroo.ExoPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import com.draviro.phaneroo.ExoPlayer.retrofit.ApiInterface;
import com.draviro.phaneroo.ExoPlayer.retrofit.responses.ApiClientdev;
import com.draviro.phaneroo.retrofit.models.SermonItem;
import com.draviro.phaneroo.retrofit.responses.PlayerClassicsResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The second main screen's media browser: the CMD_UPDATE_MUSIC_PROVIDER broadcast loads an
 * album's sermons from the API; they are the children of "__BY_GENRE__/<album title>", each
 * playable under "<parent>|<sermon id>", and playFromMediaId streams one with MediaPlayer.
 */
public class MusicService extends MediaBrowserServiceCompat {

    /**
     * Action of the broadcast the service listens for; the sender must put ALBUM_URL and
     * ALBUM_NAME extras, which onReceive turns into an album request.
     */
    public static final String CMD_UPDATE_MUSIC_PROVIDER = "CMD_UPDATE_MUSIC_PROVIDER";
    /**
     * Browser root id; loadAlbum only stores ids that start with "__BY_GENRE__/", so the root's
     * children are always an empty list.
     */
    private static final String MEDIA_ID_ROOT = "__ROOT__";

    private final Map<String, List<MediaBrowserCompat.MediaItem>> mChildren = new HashMap<>();
    /**
     * Detached results for albums still loading, keyed by parent id and removed when that album's
     * response arrives.
     */
    private final Map<String, Result<List<MediaBrowserCompat.MediaItem>>> mPending = new HashMap<>();
    /**
     * Stream URL per playable media id, filled by loadAlbum and read by play; entries are never
     * removed, so items of earlier albums stay playable.
     */
    private final Map<String, String> mMediaUrls = new HashMap<>();
    private MediaSessionCompat mSession;
    private MediaPlayer mMediaPlayer;

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds the same parent id that AlbumBrowserFragment gives its media id, e.g.
            // ALBUM_NAME "Faith" gives "__BY_GENRE__/Faith"; a missing name yields
            // "__BY_GENRE__/null".
            loadAlbum(intent.getStringExtra("ALBUM_URL"), "__BY_GENRE__/" + intent.getStringExtra("ALBUM_NAME"));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mSession = new MediaSessionCompat(this, "MusicService");
        mSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                play(mediaId);
            }

            @Override
            public void onPause() {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) mMediaPlayer.pause();
                setState(PlaybackStateCompat.STATE_PAUSED);
            }

            @Override
            public void onPlay() {
                if (mMediaPlayer != null) mMediaPlayer.start();
                setState(PlaybackStateCompat.STATE_PLAYING);
            }
        });
        // The session must be active and its token published before a connecting browser can build
        // a MediaControllerCompat from it.
        mSession.setActive(true);
        setSessionToken(mSession.getSessionToken());
        registerReceiver(mUpdateReceiver, new IntentFilter(CMD_UPDATE_MUSIC_PROVIDER));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mUpdateReceiver);
        if (mMediaPlayer != null) mMediaPlayer.release();
        mSession.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot(MEDIA_ID_ROOT, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        if (mChildren.containsKey(parentId) || MEDIA_ID_ROOT.equals(parentId)) {
            result.sendResult(mChildren.containsKey(parentId) ? mChildren.get(parentId) : new ArrayList<>());
        } else {
            // sent once the album has loaded
            result.detach();
            // loadAlbum sends this Result when the album arrives; if the request fails, onFailure
            // stores nothing and the Result stays in the map.
            mPending.put(parentId, result);
        }
    }

    /** The album URL's path from "v1/" on is taken against the app's API base URL. */
    private void loadAlbum(String albumUrl, final String parentId) {
        // Keeps the path from "v1/" on, so a URL ending in /api/v1/folders/7 becomes
        // "v1/folders/7"; without "v1/", indexOf gives -1, Math.max makes it 0 and the whole URL
        // is passed on. A null albumUrl throws NullPointerException here.
        String path = albumUrl.substring(Math.max(0, albumUrl.indexOf("v1/")));
        ApiClientdev.getClient().create(ApiInterface.class).getAlbumSermons(path).enqueue(new Callback<PlayerClassicsResponse>() {
            @Override
            public void onResponse(Call<PlayerClassicsResponse> call, Response<PlayerClassicsResponse> response) {
                // An unsuccessful or empty response leaves this list empty, and the empty list is
                // still stored and delivered.
                List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null) {
                    for (SermonItem sermon : response.body().getSermons()) {
                        // E.g. parent "__BY_GENRE__/Faith" and sermon id 42 give
                        // "__BY_GENRE__/Faith|42"; MediaBrowserFragment reads the id back from
                        // after the last '|'.
                        String mediaId = parentId + "|" + sermon.getId();
                        mMediaUrls.put(mediaId, sermon.getSermonUrl());
                        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                                .setMediaId(mediaId)
                                .setTitle(sermon.getSermonTitle())
                                .setSubtitle(sermon.getSermonSpeaker())
                                .setIconUri(sermon.getSermonImage() == null ? null : Uri.parse(sermon.getSermonImage()))
                                .build();
                        items.add(new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                    }
                }
                mChildren.put(parentId, items);
                // A waiting subscriber gets the list directly; otherwise notifyChildrenChanged
                // makes subscribed clients reload, and onLoadChildren then finds the list in
                // mChildren.
                Result<List<MediaBrowserCompat.MediaItem>> pending = mPending.remove(parentId);
                if (pending != null) pending.sendResult(items);
                else notifyChildrenChanged(parentId);
            }

            @Override
            public void onFailure(Call<PlayerClassicsResponse> call, Throwable t) {
            }
        });
    }

    private void play(String mediaId) {
        String url = mMediaUrls.get(mediaId);
        if (url == null) return;
        // The prepared listener is set once here and serves every later stream: it starts playback
        // and reports PLAYING.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(player -> {
                player.start();
                setState(PlaybackStateCompat.STATE_PLAYING);
            });
        }
        try {
            // reset returns a used player to the idle state that setDataSource requires, and drops
            // the previous stream.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            // BUFFERING holds until the prepared listener reports PLAYING; prepareAsync does not
            // block the calling thread.
            setState(PlaybackStateCompat.STATE_BUFFERING);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            setState(PlaybackStateCompat.STATE_ERROR);
        }
    }

    /**
     * Every state is published with play, pause and play-from-media-id allowed, the player's
     * current position (0 before any player exists) and speed 1.
     */
    private void setState(int state) {
        mSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
                .setState(state, mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition(), 1f)
                .build());
    }
}
