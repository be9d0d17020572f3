/*
 * Turns HomeFeedModel rows into three kinds of cards. getItemViewType maps each row's type to a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder sets the title,
 * loads artwork for image cards and wires the play button on audio cards. One MediaPlayer and one
 * on/off flag belong to the adapter and are shared by every audio card. The player is released
 * when the adapter is detached from its RecyclerView.
 */
package com.draviro.phaneroo.homefeed;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.R;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class MultiViewTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until the first play; each start assigns a newly created player.
     */
    MediaPlayer mPlayer;

    /**
     * True while the shared player is looping; a tap on any audio card reads and flips this one
     * flag, so a tap while sound plays stops it.
     */
    private boolean fabStateVolume = false;

    /**
     * The caller's own list, not a copy; rows the caller appends become visible after a change
     * notification.
     */
    private ArrayList<HomeFeedModel> dataSet;
    Context mContext;
    int total_types;

    public MultiViewTypeAdapter(ArrayList<HomeFeedModel> data, Context context) {
        this.dataSet = data;
        this.mContext = context;
        // Records the row count at construction only; later growth of the list does not change it.
        total_types = dataSet.size();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each view type inflates its own layout and wraps it in the matching holder class, which
        // onBindViewHolder later casts back to.
        switch (viewType) {
            case HomeFeedModel.TEXT_TYPE:
                View view_text = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.homefeed_text, parent, false);
                viewHolder = new TextTypeViewHolder(view_text);
                break;
            case HomeFeedModel.IMAGE_TYPE:

                View view_image = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.homefeed_devotional, parent, false);
                viewHolder = new ImageTypeViewHolder(view_image);
                break;

            case HomeFeedModel.AUDIO_TYPE:

                View view_sermon = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.homefeed_sermon, parent, false);
                viewHolder = new AudioTypeViewHolder(view_sermon);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        // Known types map to themselves, and any other value maps to -1.
        switch (dataSet.get(position).type) {
            case HomeFeedModel.TEXT_TYPE:
                return HomeFeedModel.TEXT_TYPE;
            case HomeFeedModel.IMAGE_TYPE:
                return HomeFeedModel.IMAGE_TYPE;
            case HomeFeedModel.AUDIO_TYPE:
                return HomeFeedModel.AUDIO_TYPE;

            default:
                return -1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int listPosition) {

        HomeFeedModel object = dataSet.get(listPosition);
        Log.d("adapter", "onBindViewHolder: "+dataSet.get(listPosition).toString());
        // A null row is skipped, so its holder keeps whatever it last showed.
        if (object != null) {
            switch (object.type) {
                case HomeFeedModel.TEXT_TYPE:
                    ((TextTypeViewHolder) holder).txtType.setText(object.title);
                    break;
                case HomeFeedModel.IMAGE_TYPE:
                    ((ImageTypeViewHolder) holder).txtType.setText(object.title);
                    // Glide loads art_url asynchronously, shows ph_fallback until it arrives, and
                    // scales the image with fitCenter; with an activity context the request
                    // follows that activity's lifecycle.
                    Glide.with(mContext).load(object.art_url).placeholder(R.drawable.ph_fallback).fitCenter().into(((ImageTypeViewHolder) holder).image);
                    break;

                case HomeFeedModel.AUDIO_TYPE:
                    ((AudioTypeViewHolder) holder).txtType.setText(object.title);
                    ((AudioTypeViewHolder) holder).fab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // When sound is on, the tap stops playback if it is running, releases
                            // the player, switches this card's icon back to play and clears the
                            // flag.
                            if (fabStateVolume) {
                                if(mPlayer.isPlaying()) mPlayer.stop();
                                mPlayer.release();
                                ((AudioTypeViewHolder) holder).fab.setImageResource(R.drawable.play_light);
                                fabStateVolume = false;
                            } else {

                                // Plays the bundled R.raw.sound on loop, not the row's sermon_url.
                                // A fresh player is created on every start; a stop releases it.
                                mPlayer = MediaPlayer.create(mContext, R.raw.sound);
                                mPlayer.setLooping(true);
                                mPlayer.start();
                                ((AudioTypeViewHolder) holder).fab.setImageResource(R.drawable.mute);
                                fabStateVolume = true;
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * RecyclerView calls this when setAdapter(null) runs in either screen's onDestroy.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The list is going: a playing sound stops and its player is freed
        if (mPlayer != null) mPlayer.release();
    }

    @Override
    public int getItemCount() {
        // Follows the live list size, so rows appended after construction are counted once the
        // adapter is notified.
        return dataSet.size();
    }

    /**
     * Holder for text cards: the title view and the enclosing card.
     */
    public static class TextTypeViewHolder extends RecyclerView.ViewHolder {
        TextView txtType;
        CardView cardView;

        public TextTypeViewHolder(View itemView) {
            super(itemView);

            this.txtType = itemView.findViewById(R.id.type);
            this.cardView = itemView.findViewById(R.id.card_view);
        }
    }

    /**
     * Holder for image cards: the title view and the image view that Glide fills.
     */
    public static class ImageTypeViewHolder extends RecyclerView.ViewHolder {
        TextView txtType;
        ImageView image;

        public ImageTypeViewHolder(View itemView) {
            super(itemView);

            this.txtType = itemView.findViewById(R.id.type);
            this.image = itemView.findViewById(R.id.background);
        }
    }

    /**
     * Holder for audio cards: the title view and the play/mute button.
     */
    public static class AudioTypeViewHolder extends RecyclerView.ViewHolder {
        TextView txtType;
        FloatingActionButton fab;

        public AudioTypeViewHolder(View itemView) {
            super(itemView);

            this.txtType = itemView.findViewById(R.id.type);
            this.fab = itemView.findViewById(R.id.fab);

        }
    }

}
