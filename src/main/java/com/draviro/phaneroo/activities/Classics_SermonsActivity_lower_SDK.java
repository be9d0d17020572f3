/*
 * Shows classic sermon albums in a two-column grid, loading them page by page. onCreate loads page
 * 1, and the endless scroll listener calls loadAlbums with each further page. Every page's folders
 * are appended to the list the adapter shows. A tap opens Classic_PlayerActivity_lower_SDK with
 * that album's id in the "album_item" extra.
 */
package com.draviro.phaneroo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.classics_adapters_lower_SDK.Classics_Sermons_Adapter;
import com.draviro.phaneroo.classics_helpers_lower_SDK.EndlessRecyclerViewScrollListener;
import com.draviro.phaneroo.classics_helpers_lower_SDK.RecyclerItemClickListener;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.models.AlbumItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the classic sermon albums, page by page; a tap opens the classic player on that album.
 */
public class Classics_SermonsActivity_lower_SDK extends AppCompatActivity {

    /**
     * Shared with the adapter; grows by one page per successful response and is never cleared.
     */
    private final List<AlbumItem> albums = new ArrayList<>();
    private Classics_Sermons_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        setContentView(recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Classics_Sermons_Adapter(albums, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page number comes from the scroll listener; this class keeps no page count
                // of its own.
                loadAlbums(page);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(Classics_SermonsActivity_lower_SDK.this, Classic_PlayerActivity_lower_SDK.class);
                // Only the album id is passed, not the whole item.
                intent.putExtra("album_item", albums.get(position).getAlbum_ID());
                startActivity(intent);
            }
        }));
        // The first page is requested here, before any scrolling.
        loadAlbums(1);
    }

    private void loadAlbums(int page) {
        // Albums of type "classics", one page per call.
        ApiClient.getClient().create(ApiInterface.class).getClassicsFolder(page, "classics").enqueue(new Callback<AlbumItem>() {
            @Override
            public void onResponse(Call<AlbumItem> call, Response<AlbumItem> response) {
                // A failed call, empty body or null folders adds nothing, and onFailure does
                // nothing, so this class does not ask for that page again.
                if (response.isSuccessful() && response.body() != null && response.body().getFolders() != null) {
                    albums.addAll(response.body().getFolders());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<AlbumItem> call, Throwable t) {
            }
        });
    }
}
