/*
 * Shows album cards in a two-column grid and hands a tapped album to the host activity.
 * onCreateView builds the grid, requests page 1 of albums of the type given in the call, and
 * appends the result to the list the adapter shows. A tap records the album's id and calls
 * onAlbumItemSelected with "__BY_GENRE__/<title>", the parent id under which MusicService lists
 * that album's sermons. The host activity must implement AlbumFragmentListener, or the tap's cast
 * throws ClassCastException.
 */
package com.draviro.phaneroo.ExoPlayer.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.ExoPlayer.retrofit.ApiInterface;
import com.draviro.phaneroo.ExoPlayer.retrofit.responses.ApiClientdev;
import com.draviro.phaneroo.ExoPlayer.utils.AlbumAdapter;
import com.draviro.phaneroo.ExoPlayer.utils.AlbumItem;
import com.draviro.phaneroo.classics_helpers_lower_SDK.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the sermon albums; a tap hands the album to the activity.
 */
public class AlbumBrowserFragment extends Fragment {

    public interface AlbumFragmentListener {
        AlbumItem getAlbumItem();

        void onAlbumItemSelected(AlbumItem item, String mediaId);
    }

    /**
     * Shared with the adapter; tap positions index into it.
     */
    private final List<AlbumItem> albums = new ArrayList<>();
    private String albumId;

    public AlbumBrowserFragment() {
    }

    public String getAlbumId() {
        return albumId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        final AlbumAdapter adapter = new AlbumAdapter(albums, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AlbumItem item = albums.get(position);
                // Kept for getAlbumId until the next tap.
                albumId = item.getId();
                ((AlbumFragmentListener) getActivity()).onAlbumItemSelected(item, "__BY_GENRE__/" + item.getTitle());
            }
        }));
        // Only page 1 is requested.
        ApiClientdev.getClient().create(ApiInterface.class).getAlbums(1, "phaneroo").enqueue(new Callback<AlbumItem>() {
            @Override
            public void onResponse(Call<AlbumItem> call, Response<AlbumItem> response) {
                // A failed call, empty body or null data leaves the grid empty; onFailure does
                // nothing.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    albums.addAll(response.body().getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<AlbumItem> call, Throwable t) {
            }
        });
        return recyclerView;
    }
}
