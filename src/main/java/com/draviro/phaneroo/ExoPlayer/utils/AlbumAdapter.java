/*
 * Shows a list of AlbumItem objects as RecyclerView rows. Each row, inflated from the albums
 * layout, shows the title, the sermon count and the album image loaded by Glide. The adapter keeps
 * the caller's list reference, so later changes to that list appear only after a RecyclerView
 * notify call.
 */
package com.draviro.phaneroo.ExoPlayer.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

	private Context context;
	private List<AlbumItem> albums;
	String TAG = AlbumAdapter.class.getSimpleName();

	public AlbumAdapter(List<AlbumItem> albums, Context context) {
		this.context = context;
		this.albums = albums;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.activity_albums_layout, null);

			return new ViewHolder(view);

	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		holder.album_title.setText(albums.get(position).getTitle());
		// The count is an int, so it is turned into text first; passing the int straight to
		// setText would be read as a string resource id.
		holder.sermonCount.setText(Integer.toString(albums.get(position).getSermonsCount()));
		// Selecting the title lets it scroll as a marquee when the layout's ellipsize is set to
		// marquee.
		holder.album_title.setSelected(true);
		// fitCenter scales the image to fit inside the view at its own aspect ratio, and
		// ph_fallback shows until the load finishes.
		Glide.with(context)
				.load(albums.get(position).getImage()).fitCenter()
				.placeholder(R.drawable.ph_fallback)
				.into(holder.image_1);

	}



	@Override
	public int getItemCount() {
		return albums.size();
	}

	/**
	 * Looks up each row's views once, when the holder is created, so binding does not repeat
	 * findViewById for every row.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public TextView album_title;
		public TextView sermonCount;
		public ImageView image_1;
		public ImageView image_2;
		public ImageView image_3;
		public ImageView image_4;
		ProgressBar progressBar;

		public ViewHolder(View itemView) {
			super(itemView);
			album_title =  (TextView) itemView.findViewById(R.id.album_title);
			sermonCount = itemView.findViewById(R.id.sermon_count);
			image_1 = itemView.findViewById(R.id.image_1);
			progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
		}
	}
}
