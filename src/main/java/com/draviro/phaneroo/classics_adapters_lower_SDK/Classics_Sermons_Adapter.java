/*
 * Shows a list of albums as cards, each with its title and, as cover art, the image of its first
 * sermon. onBindViewHolder first resets the card to a fallback image with the progress bar
 * showing. It then loads the first sermon's image with Glide and hides the bar. An album with no
 * sermons keeps the fallback image and the bar.
 */
package com.draviro.phaneroo.classics_adapters_lower_SDK;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.retrofit.models.AlbumItem;
import com.draviro.phaneroo.retrofit.models.SermonItem;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class Classics_Sermons_Adapter extends RecyclerView.Adapter<Classics_Sermons_Adapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference; getItemCount and each bind read it directly.
     */
    private List<AlbumItem> albums;

    // Provide a suitable constructor (depends on the kind of dataset)
    public Classics_Sermons_Adapter(List<AlbumItem> albums, Context context) {
        this.context = context;
        this.albums = albums;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public Classics_Sermons_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {
        // create a new view
        View albumLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_album_classics_layout, null);

        Classics_Sermons_Adapter.ViewHolder albumLayoutItems = new Classics_Sermons_Adapter.ViewHolder(albumLayoutView);
        return albumLayoutItems;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(Classics_Sermons_Adapter.ViewHolder holder, final int position) {
        holder.album_title.setText(albums.get(position).getAlbum_title());
        // If the layout ellipsizes the title as a marquee, the text scrolls only while the view is
        // selected.
        holder.album_title.setSelected(true);
        albums.get(position).getAlbum_ID();
        ArrayList<SermonItem> sermonItems = albums.get(position).getSermonsItems();
        // A recycled card starts as a new one: the fallback art, the progress bar showing.
        Glide.clear(holder.image_1);
        holder.image_1.setImageResource(R.drawable.ph_fallback);
        holder.progressBar.setVisibility(View.VISIBLE);
        // Only index 0 does anything, so for three sermons only the first one's image is loaded.
        // For an empty list the loop ends at once.
        for (int i = 0; i < sermonItems.size(); i++) {
            switch (i) {
                case 0:
                    // A thumbnail at 0.4 of full size shows first, and the fallback image stands
                    // in until a load result arrives.
                    Glide.with(context).load(sermonItems.get(0).getSermonImage())
                            .thumbnail(0.4f).fitCenter()
                            .placeholder(R.drawable.ph_fallback).into(holder.image_1);
                    // Stop ProgressBar when data are displayed
                    holder.progressBar.setVisibility(View.GONE);
                    // Logs each loaded image URL under the adapter's name as the tag.
                    Log.d("Classics_Sermons_Adapter", "image_1  : " + sermonItems.get(0).getSermonImage());
                    break;
            }
        }
    }


    @Override
    public int getItemCount() {
        return albums.size();
    }


    /**
     * progressBar is package-private, unlike the other two fields; all three are looked up once
     * for each holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView album_title;
        public ImageView image_1;
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            album_title = itemView.findViewById(R.id.album_title);
            image_1 = itemView.findViewById(R.id.image_1);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

}
