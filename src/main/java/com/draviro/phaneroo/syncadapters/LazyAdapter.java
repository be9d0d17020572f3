/*
 * Feeds Song items to an AdapterView row by row, each row showing a title, a description in the
 * day text, and album art fetched by Glide behind a progress bar. getView reuses convertView when
 * given one and keeps the row's child views in a ViewHolder stored as the view's tag, so
 * findViewById runs only when a row is inflated. getCount and getView read the sermonList field,
 * which updateSermonList can replace after construction.
 */
package com.draviro.phaneroo.syncadapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.podcast.Song;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

public class LazyAdapter extends ArrayAdapter<Song> {
    public String TAG = ".utils.LazyAdapter";
    /**
     * Layout resource for each row, supplied by the caller; it must contain the sermonTitle,
     * sermonImage_, sermonDay and progressBar views, or the holder fields stay null.
     */
    public int gridViewItemId;
    private ArrayList<Song> sermonList;
    private static LayoutInflater inflater = null;
    private Activity activity;

    public LazyAdapter(final Activity activity,
                       final int gridViewItemId, final ArrayList<Song> list) {
        super(activity, gridViewItemId, list);
        this.sermonList = list;
        this.activity = activity;
        this.gridViewItemId = gridViewItemId;
    }

    @Override
    public int getCount() {
        return sermonList.size();
    }

    /**
     * Swaps the list that getCount and getView read; the view shows it only after the caller
     * triggers a refresh such as notifyDataSetChanged.
     */
    public void updateSermonList(ArrayList<Song> newSermonList) {
        this.sermonList = newSermonList;
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position itself, so ids do not stay with an item when the list changes.
        return position;
    }

    public static class ViewHolder {
        TextView imageTitle;
        TextView imageTitleDay;
        ImageView image;
        ProgressBar progressBar;
    }
    @Override
    public View getView(final int index, View convertView, final ViewGroup parent) {
        View vi = convertView;
        final ViewHolder target;
        // Inflation and lookups happen only for a fresh row; a recycled row brings its holder back
        // through the tag.
        if (vi == null) {
            LayoutInflater vi_l = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the row root's layout params are not applied.
            vi = vi_l.inflate(gridViewItemId, null);
            target = new ViewHolder();

            target.imageTitle = (TextView) vi.findViewById(R.id.sermonTitle);
            target.image = (ImageView) vi.findViewById(R.id.sermonImage_);
            target.imageTitleDay = (TextView) vi.findViewById(R.id.sermonDay);
            target.progressBar = (ProgressBar) vi.findViewById(R.id.progressBar);
            vi.setTag(target);
        }
        else{
            target = (ViewHolder)vi.getTag();
        }
        // A row without album art shows only the title, hides the day text and progress bar, and
        // clears the image a recycled row showed.
        if(sermonList.get(index).getAlbumArt() == null)
        {
            target.imageTitle.setText(sermonList.get(index).getTitle());
            target.imageTitleDay.setVisibility(View.GONE);
            target.progressBar.setVisibility(View.GONE);
            Glide.clear(target.image);
        }
        else
        {
            target.imageTitle.setText(sermonList.get(index).getTitle());
            // Selecting the title is what lets a TextView set to marquee ellipsis scroll.
            target.imageTitle.setSelected(true);
            target.imageTitleDay.setText(sermonList.get(index).getDescription());

            // Glide decodes the art to 200x200 pixels. The day text shows again, and the progress
            // bar until the bitmap is delivered to this row's holder; loading into the view cancels
            // the load a recycled row still waited for.
            target.imageTitleDay.setVisibility(View.VISIBLE);
            target.progressBar.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(sermonList.get(index).getAlbumArt())
                    .asBitmap()
                    .override(200,200)
                    .into(new BitmapImageViewTarget(target.image) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Hides the spinner before the superclass puts the bitmap into the
                            // ImageView.
                            target.progressBar.setVisibility(View.GONE);
                            super.onResourceReady(resource, glideAnimation);
                        }
                    });
        }
        return vi;
    }

}
