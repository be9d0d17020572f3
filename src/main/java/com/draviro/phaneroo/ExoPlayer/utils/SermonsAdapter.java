/*
 * Shows a list of Song_Container entries as grid rows. Each row shows the title, the description
 * and album art that Glide fetches while a progress bar is visible. Rows are inflated from
 * folder_row_grid, and their views are looked up once in the ViewHolder. The item count follows
 * the size of the list passed to the constructor.
 */
package com.draviro.phaneroo.ExoPlayer.utils;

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
import com.draviro.phaneroo.ExoPlayer.retrofit.models.Song_Container;
import com.draviro.phaneroo.ExoPlayer.retrofit.models.SpeakerItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

public class SermonsAdapter extends RecyclerView.Adapter<SermonsAdapter.ViewHolder> {

	private Activity activity;
	private List<SpeakerItem> albums;
	private Context context;
	private List<Song_Container> sermonList;
	public  String TAG = ".utils.LazyAdapter";
	public int gridViewItemId;
	String API_ENDPOINT = "v1/sermons/play/";

	/**
	 * Only the context and the sermon list are set, and the list reference is kept as given, so
	 * edits to that list appear after a notify call.
	 */
	public SermonsAdapter(List<Song_Container> sermonList, Context context) {
		this.context = context;
		this.sermonList = sermonList;
	}

	@Override
	public SermonsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// viewType is ignored, so every row uses the same grid layout.
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.folder_row_grid, null);
			Log.d("SermonsAdapter", "sermon_row_grid");



		return new SermonsAdapter.ViewHolder(view);

	}

	// replace the content of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(SermonsAdapter.ViewHolder holder, int position) {


		holder.imageTitle.setText(sermonList.get(position).getTitle());
		// Selecting the title lets it scroll as a marquee when the layout asks for that.
		holder.imageTitle.setSelected(true);
		// The description goes into the sermonDay text view.
		holder.imageTitleDay.setText(sermonList.get(position).getDescription());

		// The art is decoded as a 200x200 Bitmap, not sized to the ImageView. The progress bar
		// shows until a bitmap arrives. No failure callback is overridden, so a failed load leaves
		// the bar showing. Loading into the view cancels the load a recycled row still waited for.
		holder.progressBar.setVisibility(View.VISIBLE);
		Glide.with(context)
				.load(sermonList.get(position).getAlbumArtLink())
				.asBitmap()
				.override(200,200)
				.into(new BitmapImageViewTarget(holder.image) {
					// Hides the bar first, then lets the parent target put the bitmap on the image
					// view.
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						holder.progressBar.setVisibility(View.GONE);
						super.onResourceReady(resource, glideAnimation);
					}
				});

		String sermonMediaID = String.valueOf(sermonList.get(position).getIdT());

	}

	@Override
	public int getItemCount() {
		return sermonList.size();
	}

	/**
	 * This is a non-static inner class, so each holder keeps a reference to its adapter. Any id
	 * missing from folder_row_grid leaves its field null.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		TextView imageTitle;
		TextView speaker;
		ImageView image;
		TextView imageTitleDay;
		ProgressBar progressBar;

		public ViewHolder(View itemView){
			super(itemView);
			imageTitle =  (TextView) itemView.findViewById(R.id.sermonTitle);
			image = (ImageView) itemView.findViewById(R.id.sermonImage_);
			imageTitleDay =  (TextView) itemView.findViewById(R.id.sermonDay);
			progressBar = itemView.findViewById(R.id.progressBar);
		}
	}
}
