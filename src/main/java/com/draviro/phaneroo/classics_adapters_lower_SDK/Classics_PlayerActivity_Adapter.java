/*
 * Shows a list of sermons, one row each with title, speaker and image, and lets each row's menu
 * button queue that sermon's audio in the system DownloadManager. The adapter keeps the list it
 * was given and reads it on every bind. A tap on a menu item stores the row's index and URL in
 * fields, prepareDownloadManager builds a request from them, and the click handler sets the
 * allowed network and enqueues it. A playing index set from outside decides which row shows an
 * animated equalizer, and a ServiceConnection stores the playback service and a bound flag when it
 * is used to bind.
 */
package com.draviro.phaneroo.classics_adapters_lower_SDK;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.retrofit.models.SermonItem;
import com.draviro.phaneroo.services.SermonPlayBackDownloadService;
import com.draviro.phaneroo.services.SermonPlayBackService;
import com.bumptech.glide.Glide;

import java.util.List;

public class Classics_PlayerActivity_Adapter extends RecyclerView.Adapter<Classics_PlayerActivity_Adapter.ViewHolder> {

    private ProgressDialog mProgressDialog;

    private List<SermonItem> itemsData;
    private Context context;
    private int position;

    SermonPlayBackService sermonPlayBackService;
    SermonPlayBackDownloadService sermonPlayDownloadService;
    boolean isPlaying = false;
    boolean mBound = false;
    /**
     * -1 means no row is playing; any other value is an adapter position that onBindViewHolder
     * compares with each row.
     */
    int currentlyPlayingPosition = -1;
    String API_ENDPOINT = "v1/sermons/play/";
    private DownloadManager.Request downloadRequest;
    private String sermon_url_;
    private ViewHolder holder;

    /**
     * The cast only works for a binder of type SermonServiceBinder, so this connection fits that
     * service alone.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            SermonPlayBackService.SermonServiceBinder _binder = (SermonPlayBackService.SermonServiceBinder) binder;
            sermonPlayBackService = _binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; sermonPlayBackService keeps its last reference after a
            // disconnect.
            mBound = false;
        }
    };

    private String TAG = Classics_PlayerActivity_Adapter.class.getSimpleName();

    // Provide a suitable constructor (depends on the kind of dataset)
    public Classics_PlayerActivity_Adapter(List<SermonItem> albums, Context context) {
        // The list is held by reference, so later changes to it show once the RecyclerView binds
        // the rows again.
        this.itemsData = albums;
        this.context = context;

    }


    // Create new views (invoked by the layout manager)
    @Override
    public Classics_PlayerActivity_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                         int viewType) {
        // create a new view
        View albumLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_classics_playback_layout, parent, false);

        Classics_PlayerActivity_Adapter.ViewHolder viewHolder = new Classics_PlayerActivity_Adapter.ViewHolder(albumLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(Classics_PlayerActivity_Adapter.ViewHolder holder, final int position) {
        holder.sermon_title.setText(itemsData.get(position).getSermonTitle());
        // Overwritten on each bind, so between clicks this holds the URL of whichever row was
        // bound last.
        sermon_url_ = itemsData.get(position).getSermonUrl();
        holder.sermon_preacher.setText(itemsData.get(position).getSermonSpeaker());
        Glide.with(context).load(itemsData.get(position).getSermonImage()).fitCenter().placeholder(R.drawable.ph_fallback).into(holder.sermon_image);
        itemsData.get(position).getId();
        holder.sermon_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // Each bind sets a new listener, replacing the one from the row this reused holder showed
        // before, and it captures this bind's position.
        holder.download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu pop = new PopupMenu(context, holder.download_btn);
                pop.getMenuInflater().inflate(R.menu.classics_playback_popup_menu, pop.getMenu());

                pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // download the sermon of this row, not the last one bound
                        Classics_PlayerActivity_Adapter.this.position = position;
                        sermon_url_ = itemsData.get(position).getSermonUrl();

                        // prepareDownloadManager reads both the position field and sermon_url_, so
                        // the two assignments above must come first. It also replaces
                        // downloadRequest, which the switch below then changes.
                        prepareDownloadManager();

                        // R.id.wifi limits the download to Wi-Fi and R.id.network to mobile data;
                        // any other item leaves the request's network types unset.
                        switch (item.getItemId()) {
                            case R.id.wifi:
                                downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                                break;
                            case R.id.network:
                                downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE);
                                break;

                        }
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        // The system queues and runs the download in the background; returning
                        // true marks the menu click as handled.
                        downloadManager.enqueue(downloadRequest);

                        return true;
                    }
                });

                pop.show();

            }
        });

        // The other two branches hide the equalizer because holders are reused, and a holder that
        // once showed the playing row would otherwise keep its animation on another row.
        if(currentlyPlayingPosition != -1){
            if(currentlyPlayingPosition == position){
                Glide.with(context).load(R.drawable.ani_equalizer_white).into(holder.equalizerImageView);
                holder.equalizerImageView.setVisibility(View.VISIBLE);
            }
            else{
                holder.equalizerImageView.setVisibility(View.GONE);
            }
        }else{
            holder.equalizerImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Only stores the index; no row changes until the RecyclerView binds it again, for example
     * after the caller notifies the adapter.
     */
    public void setCurrentlyPlayingPosition(int position) {

        this.currentlyPlayingPosition = position;
    }

    private void prepareDownloadManager(){

        // position must be a valid index into itemsData, as set by the menu click handler before
        // this call.
        SermonItem sermonItem = itemsData.get(position);

        Uri uri = Uri.parse(sermonItem.getSermonUrl());

        String path = uri.toString();

        int index = path.lastIndexOf(".");

        // The extension runs from the last dot of the last path segment to the end, e.g.
        // ".../grace.mp3" gives ".mp3"; a segment without one gives ".mp3".
        String extension = index > path.lastIndexOf("/") ? path.substring(index) : ".mp3";

        // The URL comes from sermon_url_, while the name and title come from itemsData at
        // position; both refer to the same row because the click handler sets them together.
        downloadRequest = new DownloadManager.Request(Uri.parse(sermon_url_));

        // For id 12, title "Grace Abounds" and ".mp3", the file becomes "12_Grace_Abounds.mp3".
        // Every character but letters, digits, dots and dashes becomes "_", so the file stays in
        // the downloads folder.
        String fileName = sermonItem.getId() + "_" + sermonItem.getSermonTitle() + extension;

        // In Java's default regex mode \w covers only ASCII letters, digits and underscore, so a
        // title such as "Café" is saved as "Caf_".
        downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName.replaceAll("[^\\w.-]", "_"));

        // Keeps a notification visible while the download runs and after it completes.
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        downloadRequest.setTitle(itemsData.get(position).getSermonTitle());

        // Lets the media scanner index the saved file so that media apps can find it.
        downloadRequest.allowScanningByMediaScanner();

        downloadRequest.setVisibleInDownloadsUi(true);

    }


    @Override
    public int getItemCount() {
        return itemsData.size();
    }


    /**
     * Finds each row view once when the holder is created, so that binding only has to set
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView sermon_title;
        public ImageView sermon_image;
        public ImageView sermon_fallback;
        public TextView sermon_preacher;
        public ImageView download_btn;
        public ImageView equalizerImageView;

        public ViewHolder(View itemView) {
            super(itemView);

            sermon_title = itemView.findViewById(R.id.sermon_title);
            sermon_image = itemView.findViewById(R.id.sermon_image);
            sermon_fallback = itemView.findViewById(R.id.backdrop);
            sermon_preacher = itemView.findViewById(R.id.speaker);
            download_btn = itemView.findViewById(R.id.popup);
            equalizerImageView = itemView.findViewById(R.id.equalizer);

        }
    }

}
