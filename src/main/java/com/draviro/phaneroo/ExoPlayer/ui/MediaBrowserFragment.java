/*
 * Lists the sermons the media browser service serves under mediaId and hands a tapped one to the
 * host activity. onStart subscribes through BaseActivity.whenConnected, so subscribing waits for
 * the connection, and onStop unsubscribes. Each loaded MediaItem is kept in items and turned into
 * a Song_Container row for SermonsAdapter, so both lists share indexes and a tap can pass the
 * original item. setMediaId must be called before onStart, and the host must be a BaseActivity
 * that implements MediaFragmentListener.
 */
package com.draviro.phaneroo.ExoPlayer.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.ExoPlayer.retrofit.models.Song_Container;
import com.draviro.phaneroo.ExoPlayer.utils.SermonsAdapter;
import com.draviro.phaneroo.classics_helpers_lower_SDK.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the children of its media id from the activity's media browser; a tap hands the item to
 * the activity.
 */
public class MediaBrowserFragment extends Fragment {

    public interface MediaFragmentListener {
        void onMediaItemSelected(MediaBrowserCompat.MediaItem item);

        void setToolbarTitle(CharSequence title);
    }

    private String mediaId, folderId, folderName;
    /**
     * items and rows run in parallel: index i of one describes index i of the other.
     */
    private final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
    private final List<Song_Container> rows = new ArrayList<>();
    private SermonsAdapter adapter;

    public MediaBrowserFragment() {
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            // Both lists are cleared first, so a reload replaces the rows instead of appending to
            // them.
            items.clear();
            rows.clear();
            for (MediaBrowserCompat.MediaItem item : children) {
                items.add(item);
                // Text after the last '|': "__BY_GENRE__/Faith|42" gives "42"; with no '|',
                // lastIndexOf gives -1 and the whole id is kept.
                String id = item.getMediaId().substring(item.getMediaId().lastIndexOf('|') + 1);
                // The link stays null, the subtitle fills both speaker and description, and
                // String.valueOf turns a null title into "null". The id becomes an int only when
                // it is all digits, so "abc" gives 0; an all-digit id beyond int range makes
                // parseInt throw.
                rows.add(new Song_Container(null, String.valueOf(item.getDescription().getTitle()), String.valueOf(item.getDescription().getSubtitle()),
                        String.valueOf(item.getDescription().getSubtitle()), item.getDescription().getIconUri() == null ? null : item.getDescription().getIconUri().toString(),
                        id.matches("\\d+") ? Integer.parseInt(id) : 0, null, null));
            }
            // adapter exists here because onCreateView runs before onStart subscribes.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SermonsAdapter(rows, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ((MediaFragmentListener) getActivity()).onMediaItemSelected(items.get(position));
            }
        }));
        return recyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The folder name, when set, becomes the toolbar title.
        if (folderName != null) ((MediaFragmentListener) getActivity()).setToolbarTitle(folderName);
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.whenConnected(new Runnable() {
            @Override
            public void run() {
                activity.getMediaBrowser().subscribe(mediaId, subscriptionCallback);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        MediaBrowserCompat browser = ((BaseActivity) getActivity()).getMediaBrowser();
        // Skipped when disconnected or before any media id was set.
        if (browser.isConnected() && mediaId != null) browser.unsubscribe(mediaId);
    }
}
