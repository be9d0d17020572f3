/*
 * Binds a list of Song_Container items to RecyclerView grid cells, each showing a title, a
 * description in the day text and album art that Glide loads from the item's art link. The
 * ViewHolder looks its views up once when created, and onBindViewHolder refills them for each
 * position, including the progress bar that an earlier load may have hidden in a recycled cell.
 */
package com.draviro.phaneroo.syncadapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.retrofit.models.Song_Container;
import com.draviro.phaneroo.retrofit.models.SpeakerItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

public class SermonsAdapter extends RecyclerView.Adapter<SermonsAdapter.ViewHolder> {
    public String TAG = ".utils.LazyAdapter";
    public int gridViewItemId;
    private Activity activity;
    private Context context;

    private List<Song_Container> sermonList;
    private List<SpeakerItem> albums;

    String API_ENDPOINT = "v1/sermons/play/";


    /**
     * Keeps the caller's list by reference, so later changes to it show here once the adapter is
     * notified.
     */
    public SermonsAdapter(List<Song_Container> sermonList, Context context) {
        this.context = context;
        this.sermonList = sermonList;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView speaker;
        TextView imageTitle;
        TextView imageTitleDay;
        ImageView image;
        ProgressBar progressBar;

        /**
         * Looks up four child views by id; the layout must contain them or those fields stay null.
         */
        public ViewHolder(View view) {
            super(view);
            imageTitle = (TextView) view.findViewById(R.id.sermonTitle);
            image = (ImageView) view.findViewById(R.id.sermonImage_);
            imageTitleDay = (TextView) view.findViewById(R.id.sermonDay);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root means inflate does not apply the cell root's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sermon_row_grid,null);
        Log.d("SermonsAdapter", "sermon_row_grid");
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every view is set on each bind because a recycled holder still shows the previous item.
        holder.imageTitle.setText(sermonList.get(position).getTitle());

            // Selecting the title lets a marquee-ellipsized TextView scroll.
            holder.imageTitle.setSelected(true);
            holder.imageTitleDay.setText(sermonList.get(position).getDescription());


             // Art is decoded at 200x200 pixels. The progress bar shows until a bitmap arrives, so
             // it stays visible if loading fails. Loading into the view cancels the load a
             // recycled row still waited for.
             holder.progressBar.setVisibility(View.VISIBLE);
             // Glide ties the request to the lifecycle of the context given to the constructor.
             Glide.with(context)
               .load(sermonList.get(position).getAlbumArtLink())
               .asBitmap()
               .override(200,200)
               .into(new BitmapImageViewTarget(holder.image) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The spinner hides just before the superclass sets the bitmap on the
                        // image view.
                        holder.progressBar.setVisibility(View.GONE);
                        super.onResourceReady(resource, glideAnimation);
                    }
               });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per list entry.
        return sermonList.size();
    }


}
