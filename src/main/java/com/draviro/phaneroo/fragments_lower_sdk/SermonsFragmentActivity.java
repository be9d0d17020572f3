/*
 * Plays one sermon through a bound SermonsService and shows its title, like and play counts, sharp
 * and blurred artwork, and seek and playback controls. The sermon arrives as a serializable
 * Song_Container from saved state or from one of two intent extras; only the "songToPlay" extra
 * binds the service straight away, and otherwise the first play tap binds it. Once connected, the
 * service reports back through the ISermonsServiceClient methods and through three broadcasts
 * (position, error, end of playback), which the receivers turn into label, seek bar and icon
 * updates. Receivers are registered in onStart and onResume and unregistered in onPause and
 * onStop. A popup menu queues the sermon file with DownloadManager, and a like sends an increment
 * request to the API.
 */
package com.draviro.phaneroo.fragments_lower_sdk;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.podcast.ISermonsServiceClient;
import com.draviro.phaneroo.podcast.SermonsService;
import com.draviro.phaneroo.podcast.Utilities;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.models.Song_Container;
import com.draviro.phaneroo.classics_helpers_lower_SDK.BlurBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.JsonObject;
import com.like.LikeButton;
import com.like.OnLikeListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ISermonsServiceClient so the service, once given this activity through setClient, can
 * push buffer, position and error updates into the UI.
 */
public class SermonsFragmentActivity extends AppCompatActivity implements
        ISermonsServiceClient, SeekBar.OnSeekBarChangeListener {

    String API_ENDPOINT = "v1/sermons/";
    private SermonsService mService;
    /**
     * Snapshot of the service state, refreshed in doClick just before playSermonControls reads it;
     * it is not updated while playSermonControls runs.
     */
    SermonsService.State mState;

    private ImageView sermonArtImageView;
    private ImageView btnPlay;
    private TextView  sermonTitle;
    private TextView  sermonSpeaker;
    private TextView  songCurrentDurationLabel;
    private TextView  songTotalDurationLabel;
    private TextView  like_count;
    private ImageView like_btn;
    private TextView  play_count;
    Bitmap bitmap;
    private DownloadManager.Request downloadRequest;
    private SeekBar songSeekBar;
    private ProgressBar startingStreamProgressBar;
    private ImageView backBtn, forwardBtn;
    private String TAG = ".podcast.SermonsFragmentActivity";
    /**
     * Flips on each mUpdateTimeTask tick, so the total-duration label alternates between orange
     * and white once per second.
     */
    private Boolean normalColor = true;
    RelativeLayout playing_controls;
    /**
     * Carries mUpdateTimeTask and the first moveSeekBarThread post;
     * removeCallbacksAndMessages(null) on it clears everything still queued here, but not posts
     * queued on the separate handler field.
     */
    private Handler mHandler = new Handler();
    private String sermon_url_;
    private int sermon_Id;
    /**
     * Incremented once per MEDIA_PLAYER_ERROR broadcast and never reset in this class; handleError
     * retries while it is below 10.
     */
    private int errorCounter = 0;
    private boolean mBound = false;
    private int playbackProgress = 0;
    private int seekTime = 20000;
    private boolean visibleAlert = false; //Ensure single alert is ever shown
    private Song_Container songToPlay;
    private ImageView popupButton;

    /**
     * Static, so every instance shares it; it supplies the millisecond-to-percentage and
     * percentage-to-millisecond conversions.
     */
    private static Utilities utils = new Utilities();
    /**
     * Identifies the analytics tracker to use.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }
    private static final String PROPERTY_ID = "UA-00000000-0";
    /**
     * Bridges binding to the client interface: the binder is cast to SermonsBinder, the service is
     * fetched from it, and this activity is registered as its client before mBound is set.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A lost connection also stops the started service, so it does not keep running with
            // no client attached.
            mBound = false;
            stopService(new Intent(SermonsFragmentActivity.this, SermonsService.class));

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "Service Connected");
            SermonsService.SermonsBinder binder = (SermonsService.SermonsBinder) service;
            mService = binder.getService();
            // Until this runs, mService is null, so every control that calls the service checks
            // for null or catches the exception.
            mService.setClient(SermonsFragmentActivity.this);
            mBound = true;
        }
    };
    /**
     * Relays each CURRENT_PLAYBACK_POSITION broadcast into setPlayBlackPosition, the same method
     * the service can call directly as a client.
     */
    private BroadcastReceiver playBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String currentDuration = intent.getExtras().getString("currentDuration");
            String totalDuration = intent.getExtras().getString("totalDuration");
            int percentageOfDuration = intent.getExtras().getInt("percentageOfDuration");
            setPlayBlackPosition(currentDuration,totalDuration,percentageOfDuration);
        }
    };
    /**
     * Each error counts toward the retry limit; the player is reset and the play icon is shown
     * before handleError decides whether to schedule another attempt or give up.
     */
    private BroadcastReceiver mediaErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            errorCounter++;
            if (mService != null) mService.resetMediaPlayer();
            btnPlay.setImageResource(R.drawable.music_play_button);
            handleError();
        }
    };

    /**
     * Self-rescheduling blink task: each run swaps the label color and posts itself again one
     * second later, until mHandler is cleared.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (normalColor) {
                        songTotalDurationLabel.setTextColor(getResources().getColor(R.color.phaneroo_orange));
                        normalColor = false;
                    } else {
                        songTotalDurationLabel.setTextColor(getResources().getColor(R.color.phaneroo_white));
                        normalColor = true;
                    }

                }
            });
            mHandler.postDelayed(this, 1000);
        }
    };
    /**
     * End of playback only triggers toggleTextColor, which either starts the blink or clears
     * mHandler.
     */
    private BroadcastReceiver endOfPlaybackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            toggleTextColor();
        }
    };
    /**
     * Separate handler for seek bar ticks, so clearing mHandler in onPause or playSermonControls
     * does not stop a loop that is already running here.
     */
    private Handler handler = new Handler();
    /**
     * Each tick reads position and duration from the service and sets the seek bar's max to the
     * duration. Progress is set to the raw position and then replaced by the percentage from
     * utils. The next tick is posted inside the try block, so a throwing service call, or a null
     * mService, ends the loop.
     */
    private Runnable moveSeekBarThread = new Runnable() {
        public void run() {
            if (mService != null) {
                int mDuration = 0;
                int mCurrentPosition = 0;
                try {
                    mCurrentPosition = mService.getPosn();
                    mDuration = mService.getDur();

                    songSeekBar.setMax(mDuration);
                    songSeekBar.setProgress(mCurrentPosition);
                    int progress = utils.getProgressPercentage(mCurrentPosition, mDuration);
                    songSeekBar.setProgress(progress);

                    // Running this thread after 1000 milliseconds
                    handler.postDelayed(this, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Persistable-mode overloads; the single-argument versions further down save songToPlay
     * together with playbackProgress instead of the bound flag.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        savedInstanceState.putSerializable("songToPlay", songToPlay);
        savedInstanceState.putBoolean("bound", mBound);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        songToPlay = (Song_Container) savedInstanceState.getSerializable("songToPlay");
        mBound = savedInstanceState.getBoolean("bound");
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceivers();

    }

    /**
     * Registers again because onPause unregisters the receivers; the restorePlayActivity extra is
     * only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().hasExtra("restorePlayActivity")) {
            Log.i(TAG, "restorePlayActivity received");
        }
        registerReceivers();
    }

    /**
     * initializeViews must run after setContentView and before any text is set. Saved state
     * supplies songToPlay first, and either intent extra then replaces it. songToPlay is
     * dereferenced after both branches, so the activity needs a song from one of these three
     * sources.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_player);
        LikeButton likeButton = (LikeButton) findViewById(R.id.like_c);
        popupButton = (ImageView) findViewById(R.id.popup);
        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(SermonsFragmentActivity.this, popupButton);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.classics_playback_popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // A fresh request is built for each menu pick, and the chosen item then
                        // limits the network type; any other item id leaves the request's default
                        // network settings.
                        prepareDownloadManager();
                        switch (item.getItemId()) {
                            case R.id.network:
                                downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE);
                                break;
                            case R.id.wifi:
                                downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                                break;
                        }
                        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                        downloadManager.enqueue(downloadRequest);
                        return true;
                    }
                });
                popup.show();
            }
        });
        initializeViews();

        if (savedInstanceState != null) {
            songToPlay = (Song_Container) savedInstanceState.getSerializable("songToPlay");
        }

        if (getIntent().hasExtra("songToPlay_restore"))

        {

            // The restore path only fills the UI; the service is bound later, when doClick finds
            // mBound false.
            songToPlay = (Song_Container) getIntent().getSerializableExtra("songToPlay_restore");

            Log.i(TAG, songToPlay.getLink());
            sermonTitle.setText(songToPlay.getTitle());
            like_count.setText(songToPlay.getLike_count());
            play_count.setText(songToPlay.getPlay_count());
            Log.i(TAG, "songToPlay_restore");

        } else if (getIntent().hasExtra("songToPlay")) {
            String test = Environment.getExternalStorageDirectory() + "/Music/phanerooTest.mp3";
            Log.i(TAG, test);
            songToPlay = (Song_Container) getIntent().getSerializableExtra("songToPlay");
            sermonTitle.setText(songToPlay.getTitle());
            sermonTitle.setSelected(true);
            like_count.setText(songToPlay.getLike_count());
            play_count.setText(songToPlay.getPlay_count());

            bindToService();

        }

        // Captured as a final local so the like listener can send this id to like_Id.
        final int like_id = songToPlay.getIdT();
        Log.d("like", "like" + like_id);
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                likeButton.setEnabled(true);
                likeButton.setLikeDrawableRes(R.drawable.like2);
                likeButton.setExplodingDotColorsRes(R.color.colorPrimary, R.color.colorAccent);
                likeButton.setCircleEndColorRes(R.color.colorAccent);
                likeButton.setCircleEndColorRes(R.color.colorPrimary);
                like_Id(like_id);
                likeButton.setAnimationScaleFactor(2);
            }

            // Unliking only swaps the drawable; no request goes to the API.
            @Override
            public void unLiked(LikeButton likeButton) {
                likeButton.setUnlikeDrawableRes(R.drawable.like3);

            }
        });
        fetchSermonArt(songToPlay.getAlbumArtLink());

    }
    /**
     * Builds the dialog through runOnUiThread; confirming it finishes the activity. handleError
     * calls it at most once, guarded by visibleAlert.
     */
    private void showAlert() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(SermonsFragmentActivity.this)
                        .setTitle("Error")
                        .setMessage("Please check your connection speeds and try again.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });


    }

    /**
     * The extension is everything from the last dot of the link onward. For example, a link ending
     * "talk.mp3" with id 12 and title "Grace Talk" gives ".mp3", then "12_Grace Talk.mp3", which
     * is saved as "12_Grace_Talk.mp3" in the public Downloads directory.
     */
    private void prepareDownloadManager() {
        String fileName = songToPlay.getLink();
        fileName = Uri.parse(fileName).toString();
        int lastIndexOfExtension = fileName.lastIndexOf(".");
        if (fileName.length() > lastIndexOfExtension)
            fileName = fileName.substring(lastIndexOfExtension);
        else
            fileName = ".mp3";

        downloadRequest = new DownloadManager.Request(Uri.parse(songToPlay.getLink()));

        fileName = songToPlay.getIdT() + "_" + songToPlay.getTitle() + fileName;
        downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName.replaceAll(" ", "_"));
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadRequest.setTitle(songToPlay.getTitle());
        downloadRequest.allowScanningByMediaScanner();
        downloadRequest.setVisibleInDownloadsUi(true);

    }

    /**
     * Loads through the application context into a 200x200 bitmap target; the sharp bitmap goes
     * into the art view and a BlurBuilder copy becomes the player background.
     */
    private void fetchSermonArt(String path) {

        Glide.with(getApplicationContext())
                .load(path)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(200, 200) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        sermonArtImageView.setImageBitmap(resource);
                        Bitmap blurred = BlurBuilder.blur(SermonsFragmentActivity.this, resource);
                        ImageView imageViewBlurry = (ImageView) findViewById(R.id.player_background);
                        imageViewBlurry.setImageDrawable(new BitmapDrawable(getResources(), blurred));
                        Log.d(TAG, "Image loaded");
                    }
                });
    }
    /**
     * Each action gets its own filter and receiver; onPause and onStop undo these three
     * registrations.
     */
    private void  registerReceivers(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(SermonsService.CURRENT_PLAYBACK_POSITION);
        registerReceiver(playBackReceiver, filter);

        IntentFilter playerErrorIntent = new IntentFilter();
        playerErrorIntent.addAction(SermonsService.MEDIA_PLAYER_ERROR);
        registerReceiver(mediaErrorReceiver, playerErrorIntent);

        IntentFilter endOfPlaybackIntent = new IntentFilter();
        endOfPlaybackIntent.addAction(SermonsService.END_OF_PLAYBACK_PLAYER_ACTIVITY);
        registerReceiver(endOfPlaybackReceiver, endOfPlaybackIntent);

    }
    /**
     * Looks up and configures every control. The seek bar starts at range 0 to 100 with progress
     * 0, and the spinner stays visible until setPlayBlackPosition hides it.
     */
    private void initializeViews() {
        playing_controls = (RelativeLayout) findViewById(R.id.now_playing_controls_header_parent);
        playing_controls.setVisibility(View.VISIBLE);
        sermonArtImageView = (ImageView) findViewById(R.id.full_albumart);

        songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        like_count = (TextView) findViewById(R.id.sermon_like);
        play_count = (TextView) findViewById(R.id.sermon_plays);

        sermonSpeaker = (TextView) findViewById(R.id.sermon_speaker);
        sermonTitle = (TextView) findViewById(R.id.sermon_title);

        startingStreamProgressBar = (ProgressBar) findViewById(R.id.startingStreamProgressBar);
        songSeekBar = (SeekBar) findViewById(R.id.songSeekBar);
        songSeekBar.setVisibility(View.VISIBLE);
        startingStreamProgressBar.setVisibility(View.VISIBLE);
        // setProgressTintList exists only from API 21, so older devices keep the default tint.
        if (Build.VERSION.SDK_INT >= 21)
            startingStreamProgressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.phaneroo_green)));

        songSeekBar.setEnabled(true);
        songSeekBar.setMax(100);
        songSeekBar.setProgress(0);
        btnPlay = (ImageView) findViewById(R.id.btnPlay);

        songSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Only user drags change the current-time label. The progress value is turned into
            // milliseconds using the service duration, which stays 0 if the service call throws.
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {


                int progressTrack=seekBar.getProgress();
                if (fromUser) {
                     int	 totalDuration = (int) 0;
                    try {
                        totalDuration = mService.getDur();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                        try {

                            seekBar.setProgress(progress);
                            songCurrentDurationLabel.setText(convertMillisToMinsSecs(utils.progressToTimer(progress, totalDuration)));
                            Log.i(TAG,"progress"+progress);
                            Log.i(TAG,"totalDuration "+totalDuration);
                            Log.i(TAG,"seekBarPositionprogress "+progressTrack);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                }
            }

            // Position broadcasts are ignored while the thumb is held, because
            // setPlayBlackPosition would otherwise move the bar and rewrite the labels under the
            // finger.
            public void onStartTrackingTouch(SeekBar seekBar) {

                unregisterReceiver(playBackReceiver);
            }

            // On release, the progress is converted to milliseconds with the service duration and
            // sent to seekTouch, and then the position receiver is registered again.
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress=seekBar.getProgress();
                int totalDuration = (int) 0;
                try {
                    totalDuration  = mService.getDur();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int duration = utils.progressToTimer(seekBar.getProgress(), totalDuration);
                try {
                    mService.seekTouch(duration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG,"seekBarPositionstop "+progress);
                Log.i(TAG,"totalDuration "+totalDuration);
                Log.i(TAG,"seekbardiv "+progress/100);
                Log.i(TAG,"total "+progress*10000);
                Log.i(TAG,"seekTo "+duration+" ["+hashCode()+"] ");
                IntentFilter filter = new IntentFilter();
                filter.addAction(SermonsService.CURRENT_PLAYBACK_POSITION);
                registerReceiver(playBackReceiver, filter);
            }

        });


        // Exceptions from doClick are caught here, so a tap made before the service connects does
        // not crash the activity.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    doClick(v);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Seek forward
        findViewById(R.id.btnForward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // seekTime is 20000 ms, so each tap jumps 20 seconds forward or back, once the
                // service is connected.
                if (mService != null) mService.seekFront(seekTime);

            }
        });
        // Seek backward
        findViewById(R.id.btnBackward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mService != null) mService.seekBack(seekTime);
            }
        });

        // The toolbar becomes the action bar, titled "Back" and showing the up arrow.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Back");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        int viewHeightP = getResources().getDisplayMetrics().heightPixels;

    }

    private int mBufferPosition;


    /**
     * Schedules only the first seek bar tick, one second later on mHandler; later ticks reschedule
     * themselves on handler.
     */
    public void  updateProgressBar() {
        mHandler.postDelayed(moveSeekBarThread, 1000);
    }

    /**
     * The value is applied as both the secondary (buffered) and the primary progress of the seek
     * bar.
     */
    public void setBufferPosition(int position) {
        mBufferPosition = position;
        songSeekBar.setSecondaryProgress(mBufferPosition);
        songSeekBar.setProgress(mBufferPosition);
        Log.i("Player", "mBufferPosition set" + mBufferPosition);
    }


    /**
     * Both branches start the service and then bind. Starting it first means it outlives this
     * binding. mBound records only that bindService accepted the request; mService is set later,
     * in onServiceConnected.
     */
    public void bindToService() {
        Intent sermonServiceIntent = new Intent(this, SermonsService.class);
        if (SermonServiceRunning()) {
            //rebind
            startService(sermonServiceIntent);
            mBound = bindService(sermonServiceIntent, mConnection,
                    Context.BIND_AUTO_CREATE);
        } else {
            //start
            startService(sermonServiceIntent);
            mBound = bindService(sermonServiceIntent, mConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }


    /**
     * Clears mHandler first, which stops the blink task. In the Stopped state the player is
     * restarted with the song, and control then falls through to the chain below. None of its
     * branches matches Stopped, so that path also logs the unknown-state message. Playing toggles
     * to paused and shows the play icon, while Paused toggles back and shows the pause icon.
     */
    private void playSermonControls(Song_Container song) {

        mHandler.removeCallbacksAndMessages(null);
        if (mState.equals(SermonsService.State.Stopped)) {
            btnPlay.setImageResource(R.drawable.music_pause_button);
            if (mService != null) {
                mService.stopMediaPlayer();
                mService.initializePlayer(song);
            } else {
                Log.d(TAG, "playSermonControls: serv!ce !s NULL, player not !n!t!al!sed");
            }
        }
        if (mState.equals(SermonsService.State.Playing)) {
            mService.togglePlayback();
            btnPlay.setImageResource(R.drawable.music_play_button);
        } else if (mState.equals(SermonsService.State.Paused)) {
            mService.togglePlayback();
            btnPlay.setImageResource(R.drawable.music_pause_button);
        } else if (mState.equals(SermonsService.State.Preparing) || mState.equals(SermonsService.State.Retrieving)) {
            // Nothing to do while the service is still getting ready
        } else
            Log.d(TAG, "playSermonControls: unknown serv!ce state");

    }


    /**
     * Scans running services for a class name matching the literal; the result only chooses
     * between two identical branches in bindToService.
     */
    private boolean SermonServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.draviro.phaneroo.podcast.SermonService".equals(service.service.getClassName())) {
                Log.d(TAG, "SermonService is running");
                return true;
            }
        }
        Log.d(TAG, "SermonService is not running");
        return false;
    }

    /**
     * While not bound, a tap only starts binding, and the user must tap again to play; once bound,
     * mService must already be connected for getState to succeed.
     */
    public void doClick(View view) {
        int id = view.getId();
        if (mBound)
        {
            mState = mService.getState();
            switch (id)
            {
                case R.id.btnPlay:
                    playSermonControls(songToPlay);
                    break;

            }
        }
        else
            bindToService();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
       }

    /**
     * onPause has already unregistered the receivers, so the first unregisterReceiver here throws
     * IllegalArgumentException, which is caught and logged; the unbind before it has already run.
     */
    @Override
    public void onStop() {
        super.onStop();

        try {
            if (mConnection != null && mBound) {
                unbindService(mConnection);
            }
            unregisterReceiver(playBackReceiver);
            unregisterReceiver(mediaErrorReceiver);
            unregisterReceiver(endOfPlaybackReceiver);

            mHandler.removeCallbacksAndMessages(null);
        } catch (IllegalStateException ise) {
            Log.i(TAG, "Error occured on Stop() method");
        } catch (IllegalArgumentException iae) {
            Log.i(TAG, "Error occured on Stop() method");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(playBackReceiver);
        unregisterReceiver(mediaErrorReceiver);
        unregisterReceiver(endOfPlaybackReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onInitializePlayerStart(String message) {
        Log.d(TAG, message);
    }

    @Override
    public void onInitializePlayerSuccess() {
        Log.d(TAG, "Successfully ; begin playback");
    }

    @Override
    public void onError() {
        Toast.makeText(this, "An error occured!", Toast.LENGTH_LONG).show();
    }

    /**
     * Keeps the max equal to the service duration on every change, and updates the time label only
     * for user drags, also forwarding them to the optional listener.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int totalDuration =0;
        try{
            totalDuration = mService.getDur();

            seekBar.setMax(totalDuration);
        if (fromUser) {
            songCurrentDurationLabel.setText(convertMillisToMinsSecs(utils.progressToTimer(progress, totalDuration)));
            Log.i(TAG, "" + (progress / 100) * totalDuration);
            if (onSeekBarChangeListener != null)
                onSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Splits milliseconds into zero-padded parts, showing hours only when they are non-zero and
     * wrapping them at 24. For example, 125000 ms gives "02:05" and 3725000 ms gives 1 h, 2 min, 5
     * s, or "01:02:05".
     */
    public String convertMillisToMinsSecs(long millis) {
        int seconds = (int) (millis / 1000) % 60;
        int minutes = (int) ((millis / (1000 * 60)) % 60);
        int hours = (int) ((millis / (1000 * 60 * 60)) % 24);
        String nLeadingZeros = "";
        String hh = "";
        String mm = "";
        String ss = "";
        if (seconds < 10) {
            nLeadingZeros = "0";
            ss = nLeadingZeros + seconds;
        } else {
            ss = "" + seconds;
        }
        if (minutes < 10) {
            nLeadingZeros = "0";
            mm = nLeadingZeros + minutes;
        } else {
            mm = "" + minutes;
        }
        if (hours < 10) {
            nLeadingZeros = "0";
            hh = nLeadingZeros + hours;
        } else {
            hh = "" + hours;
        }
        if (hours == 0) {
            return mm + ":" + ss;
        }

        return hh + ":" + mm + ":" + ss;
    }

    /**
     * Pauses position broadcasts during a drag, mirroring the seek bar's own listener.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
        unregisterReceiver(playBackReceiver);
    }

    /**
     * Seeks only when the service is playing or paused mid-playback, passing the seek bar progress
     * to seekTouch unconverted; the position receiver is registered again in every case.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int seekBarPosition = seekBar.getProgress();
        try {
            if (mService != null) {
                if (mService.isPlayingButPaused() || mService.isPng()) {
                    mService.seekTouch(seekBarPosition);
                }
                Log.i(TAG, "seekBarPosition " + seekBarPosition);
                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onStopTrackingTouch(seekBar);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(SermonsService.CURRENT_PLAYBACK_POSITION);
        registerReceiver(playBackReceiver, filter);

    }

    @Override
    public void setBufferPercentage(int percentage) {
        setBufferPosition(percentage);
    }
    /**
     * The bound flag and connection are checked with a non-short-circuit &, so both are evaluated.
     * When bound, the player is stopped, the service is unbound and then stopped.
     */
    public void shutdownActivity(){
        if (mBound&mConnection!=null) {

            mService.stopMediaPlayer();
            unbindService(mConnection);
            mBound = false;
           stopService(new Intent(this,SermonsService.class));

        }
    }


    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;

    /**
     * Runs on every position update: the labels take the broadcast strings and the icon shows
     * pause. The seek bar is hidden first and shown again only when a service is connected, with
     * progress taken from the service as a percentage and the startup spinner hidden.
     */
    @Override
    public void setPlayBlackPosition(String currentDuration,String totalDuration,int percentageOfDuration){

        songSeekBar.setVisibility(View.INVISIBLE);
        songTotalDurationLabel.setText(""+totalDuration);
        songCurrentDurationLabel.setText(""+currentDuration);
        btnPlay.setImageResource(R.drawable.music_pause_button);

        if (mService != null){

           playbackProgress = utils.getProgressPercentage(mService.getPosn(), mService.getDur());
            Log.d(TAG,"Progress Position "+playbackProgress);
            songSeekBar.setProgress(playbackProgress);
            startingStreamProgressBar.setVisibility(View.INVISIBLE);
            songSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the song and the last computed progress so that a recreated activity can show the same
     * sermon.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("songToPlay",songToPlay);
        outState.putInt("playbackProgress",playbackProgress);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        songToPlay = (Song_Container) savedInstanceState.getSerializable("songToPlay");
        playbackProgress = savedInstanceState.getInt("playbackProgress");
        // This is Activity.setProgress, not the seek bar's; songSeekBar is refreshed by the next
        // position update.
        setProgress(playbackProgress);
    }

    /**
     * The counter is incremented before this call, so errors one to nine each retry
     * initializePlayer after three seconds on a fresh Handler. The tenth stops the player and
     * shows the alert once. visibleAlert is set even when the activity is finishing and no alert
     * was shown.
     */
    protected void handleError(){
        if (errorCounter<10){


            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    try{
                        mService.initializePlayer(songToPlay);
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            };

            handler.postDelayed(r, 3000);
        }else {
            mService.stopMediaPlayer();
            if (!visibleAlert){
                if (!SermonsFragmentActivity.this.isFinishing())
                    showAlert();
                visibleAlert = true;
            }

        }

    }

    /**
     * The blink starts only when both label fields refer to the same view object; otherwise
     * everything pending on mHandler is cleared.
     */
    private void toggleTextColor() {
        if (songTotalDurationLabel == songCurrentDurationLabel) {
            mHandler.postDelayed(mUpdateTimeTask, 1000);
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }

    }
    /**
     * Builds the API interface from the shared client and sends the increment request
     * asynchronously. The like_count label is not changed by this method.
     */
    private void like_Id(int sermon_Id) {

        //ApiClient object is ready
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // Create the Call object
        Call<JsonObject> call = apiInterface.incrementSermonLikeCount(sermon_Id);

        // Runs the call Asynchronously
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }



}
