/*
 * Plays the sermons of one album. The album's sermon list is loaded page by page from the REST API
 * into a RecyclerView, and a tapped row becomes selectedSermon. That sermon's art, title and
 * counts fill the player views, and the sermon is handed to a bound SermonsService for playback.
 * Commands reach the service through mService (stop, initialize, toggle, seek), and the service
 * reports back through four broadcast receivers and the client set in onServiceConnected. mBound
 * and mService gate every playback call, so until the connection arrives a tap only binds.
 * Receivers are registered in onStart/onResume and removed in onPause/onStop, and play and like
 * counts are posted to the API.
 */
package com.draviro.phaneroo.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.classics_adapters_lower_SDK.Classics_PlayerActivity_Adapter;
import com.draviro.phaneroo.classics_helpers_lower_SDK.EndlessRecyclerViewScrollListener;
import com.draviro.phaneroo.classics_helpers_lower_SDK.RecyclerItemClickListener;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.models.SermonItem;
import com.draviro.phaneroo.retrofit.responses.PlayerClassicsResponse;
import com.draviro.phaneroo.services.ISermonsClassicServiceClient;
import com.draviro.phaneroo.services.SermonsService;
import com.draviro.phaneroo.classics_helpers_lower_SDK.BlurBuilder;
import com.draviro.phaneroo.utils.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is both the service's client, receiving position, error and init callbacks, and a
 * seek bar listener; the fields below hold the selected sermon, list data and service handle that
 * these paths share.
 */
public class Classic_PlayerActivity_lower_SDK extends AppCompatActivity implements ISermonsClassicServiceClient, SeekBar.OnSeekBarChangeListener {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Shared helper; setPlayBlackPosition uses it to turn the service position and duration into a
     * percentage.
     */
    private static Utilities utils = new Utilities();
    String drag_sermon_speaker;
    String drag_sermon_title;
    String API_ENDPOINT_SERMONS = "v1/sermons?folderId=";
    TextView slider_page_sermon_title, slider_sermon_speaker;
    ImageView top_slider_image, slider_sermon_image, slider_rewind_song, slider_forward_song, slider_pause_song;
    String splay_count;
    String slike_count;
    TextView top_sermon_title;
    private FirebaseAnalytics mFirebaseAnalytics;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    private Classics_PlayerActivity_Adapter sermonUnderAlbum;
    private RecyclerView recyclerView;
    private Tracker tracker;
    /**
     * Property id passed to newTracker for the app tracker, both in onCreate and in getTracker.
     */
    private static final String PROPERTY_ID = "UA-00000000-1";
    private String Album_ID;
    private String albumItem;
    /**
     * Cache for getTracker, so each TrackerName maps to one Tracker for this activity instance.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    private String TAG = Classic_PlayerActivity_lower_SDK.class.getSimpleName();
    /**
     * Flipped once per second by mUpdateTimeTask while that task is scheduled.
     */
    private Boolean normalColor = true;
    /**
     * Main-thread handler that runs mUpdateTimeTask; removeCallbacksAndMessages(null) on it in
     * playSermonControls, onPause and onStop clears every pending task at once.
     */
    private Handler mHandler = new Handler();
    /**
     * Counts media errors for handleError: the first 10 schedule a retry, and later ones stop
     * playback.
     */
    private int errorCounter = 0;
    /**
     * True once bindService succeeds or a service is known; together with mService != null it
     * gates playback calls, and it guards unbindService in onStop.
     */
    private boolean mBound = false;
    /**
     * Last percentage computed in setPlayBlackPosition; saved and restored with the instance
     * state.
     */
    private int playbackProgress = 0;
    /**
     * Milliseconds moved by one tap on the forward or rewind button.
     */
    private int seekTime = 20000;
    /**
     * Keeps the error dialog to a single showing.
     */
    private boolean visibleAlert = false;
    /**
     * Adapter position of the row last started. -1 means none, so the first tap on any row, row 0
     * included, counts as a new selection.
     */
    private int current_sermon_item_position = -1;
    private ImageView sermon_playing_image;

    /**
     * Now here are our services
     */
    private SermonsService mService;
    /**
     * Service state read just before a playback action; playSermonControls branches on this stored
     * value and does not re-read it.
     */
    SermonsService.State mState;
    private SermonItem selectedSermon;
    private ImageView fabPlayBtn;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    /**
     * Backing list shared with the adapter. PullContent appends each page, and the row click
     * handler indexes it by adapter position, so the list and the adapter must stay in step.
     */
    private ArrayList<SermonItem> sermonsNCategory = new ArrayList<>();
    private String selectedSermon_ID;
    ImageView sermonArtImageView;
    private TextView like_count, play_count;
    String sermon_image_change_url;
    String sermon_url;
    String slider_drag_sermon_change_url;

    /**
     * The framework calls this PersistableBundle overload only for activities set to persist
     * across reboots; routine saves go through the one-argument overload further down.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putSerializable("selectedSermon_ID", selectedSermon_ID);
        outState.putSerializable("albumItem", albumItem);
        outState.putBoolean("bound", mBound);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        selectedSermon_ID = (String) savedInstanceState.getSerializable("selectedSermon_ID");
        albumItem = (String) savedInstanceState.getSerializable("albumItem");
        mBound = savedInstanceState.getBoolean("bound");
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceivers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A launch intent carrying restorePlayActivity, or an existing mService, marks the
        // activity as bound without calling bindService again.
        if (getIntent().hasExtra("restorePlayActivity")) {
            mBound = true;
            Log.i(TAG, "restorePlayActivity received");

        }
        if (mService != null) {
            mBound = true;
        }
        registerReceivers();
    }

    /**
     * Binding callbacks. mService stays null until onServiceConnected runs, which is why taps
     * before then only bind.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        // Called when the connection with the service disconnects unexpectedly
        public void onServiceDisconnected(ComponentName className) {
            // Clears the bound flag and also stops the service, so a later bindToService starts a
            // fresh one.
            mBound = false;
            stopService(new Intent(Classic_PlayerActivity_lower_SDK.this, SermonsService.class));
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "Service Connected");
            SermonsService.SermonsBinder binder = (SermonsService.SermonsBinder) service;
            mService = binder.getService();
            // Passes this activity to the service as its ISermonsClassicServiceClient, the path
            // for callbacks such as setPlayBlackPosition and onError.
            mService.setClient(Classic_PlayerActivity_lower_SDK.this);
            mBound = true;
        }
    };

    private BroadcastReceiver playBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each position broadcast carries ready-formatted current and total durations plus a
            // percentage; they go straight to setPlayBlackPosition.
            setPlayBlackPosition(intent.getExtras().getString("currentDuration"), intent.getExtras().getString("totalDuration"), intent.getExtras().getInt("percentageOfDuration"));
        }
    };

    private BroadcastReceiver mediaErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets the service player first, so the delayed retries in handleError start from a
            // reset player.
            mService.resetMediaPlayer();
            handleError();
        }
    };

    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (normalColor) {
                        normalColor = false;
                    } else {
                        normalColor = true;
                    }
                }
            });
            // Reposts itself, so once started it runs every 1000 ms until the handler's callbacks
            // are removed.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classics_playback);
        top_slider_image = findViewById(R.id.top_slider_image);
        slider_sermon_image = findViewById(R.id.full_albumart);
        slider_forward_song = findViewById(R.id.btnForward);
        slider_rewind_song = findViewById(R.id.btnBackward);
        slider_pause_song = findViewById(R.id.btnPlay);
        LikeButton likeButton = findViewById(R.id.like_c);
        top_sermon_title = findViewById(R.id.top_sermon_title);
        slider_page_sermon_title = findViewById(R.id.slider_page_sermon_title);
        slider_sermon_speaker = findViewById(R.id.slider_sermon_speaker);
        like_count = findViewById(R.id.sermon_like);
        play_count = findViewById(R.id.sermon_plays);
        // Tags crash reports with this screen's name.
        FirebaseCrashlytics.getInstance().setCustomKey("key", "Classic_PlayerActivity_lower_SDK");
        /******************************Firebase Analytics Tracks******************************************************/
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
        //set your app log level here 1 is verbose 0 is default
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(0);
        /********************************************google analytics screen name properties**************************************/
        tracker = getTracker(TrackerName.APP_TRACKER);
        tracker.setScreenName("Classic_PlayerActivity_lower_SDK");
        tracker.send(new HitBuilders.AppViewBuilder().build());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Runtime permission requests exist only from API 23; below that, the install-time grant
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }

        // controls
        initializeViews();

        // On recreation the sermon comes from the launch intent and the ids from the bundle, and
        // the service is bound right away so its playback state can be reached.
        if (savedInstanceState != null) {

            selectedSermon = (SermonItem) this.getIntent().getSerializableExtra(SermonsService.INTENT_EXTRA_CURRENT_SERMON);
            selectedSermon_ID = (String) savedInstanceState.getSerializable("selectedSermon_ID");
            albumItem = (String) savedInstanceState.getSerializable("albumItem");
            // start the service first
            bindToService();

            if (getIntent().hasExtra("album_item")) {
                albumItem = (String) getIntent().getSerializableExtra("album_item");
                bindToService();
            }
        } else {
            Log.d(TAG, "onCreate: saved state !s null");
        }

        // Whether or not state was saved, albumItem is taken from the launch intent when present;
        // it becomes Album_ID, the folder id that every PullContent page request uses.
        if (getIntent().hasExtra("album_item")) {
            albumItem = (String) getIntent().getSerializableExtra("album_item");
        }
        if (getIntent().hasExtra("album_item")) {
            albumItem = (String) getIntent().getSerializableExtra("album_item");
        }
        Album_ID = albumItem;
        // PullContent only enqueues the request. Retrofit delivers the callback on the main thread
        // after onCreate returns, by which time sermonUnderAlbum has been assigned below.
        PullContent(1);
        Log.d("TAG", "Classic_PlayerActivity_lower_SDK albumItem ID" + albumItem);
        Log.d("TAG", "Classic_PlayerActivity_lower_SDK Album ID" + Album_ID);
        Log.d("TAG", "Classic_PlayerActivity_lower_SDK Album ID" + API_ENDPOINT_SERMONS + albumItem);

        sermonUnderAlbum = new Classics_PlayerActivity_Adapter(sermonsNCategory, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        Toast.makeText(this, "Loading Sermons", Toast.LENGTH_LONG).show();

        recyclerView = (RecyclerView) findViewById(R.id.sermons_list_parrallax);
        recyclerView.setLayoutManager(layoutManager);

        // When the listener reports the end of the list, loadNextDataFromApi requests the given
        // page, and the PullContent callback appends it to sermonsNCategory.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                ArrayList<SermonItem> moreSermons = new ArrayList<SermonItem>();
                sermonUnderAlbum.getItemCount();
                sermonsNCategory.addAll(moreSermons);
                loadNextDataFromApi(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(sermonUnderAlbum);

        recyclerView.setItemAnimator(new SlideInUpAnimator());

        GestureDetector mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        // Row taps. A tap on the row already started does nothing. A new row updates every player
        // view, posts a play count and restarts playback through the service.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int id = view.getId();
                
                if (position != current_sermon_item_position) {
                    current_sermon_item_position = position;
                    // position indexes sermonsNCategory directly, so the adapter must show that
                    // list in the same order.
                    selectedSermon = sermonsNCategory.get(position);
                    // set sermon to fetch art for
                    sermon_image_change_url = selectedSermon.getSermonImage();

                    // The same image url goes into the backdrop, slider and top images, each
                    // showing the fallback drawable while loading.
                    Glide.with(Classic_PlayerActivity_lower_SDK.this)
                            .load(sermon_image_change_url)
                            .fitCenter()
                            .placeholder(R.drawable.ph_fallback)
                            .into(sermon_playing_image);

                            sermon_url = selectedSermon.getSermonUrl();
                            slider_drag_sermon_change_url = selectedSermon.getSermonImage();
                            Glide.with(Classic_PlayerActivity_lower_SDK.this)
                                    .load(sermon_image_change_url)
                                    .fitCenter()
                                    .placeholder(R.drawable.ph_fallback)
                                    .into(slider_sermon_image);

                            Glide.with(Classic_PlayerActivity_lower_SDK.this)
                                    .load(sermon_image_change_url)
                                    .fitCenter()
                                    .placeholder(R.drawable.ph_fallback)
                                    .into(top_slider_image);

                            // Loads the art into sermonArtImageView and sets a blurred copy as the
                            // player background.
                            fetchSermonArt(sermon_image_change_url);
                            drag_sermon_title = selectedSermon.getSermonTitle();
                            drag_sermon_speaker = selectedSermon.getSermonSpeaker();
                            slike_count = selectedSermon.getLike_count();
                            splay_count = selectedSermon.getPlay_count();
                            slider_page_sermon_title.setText(drag_sermon_title);
                            slider_sermon_speaker.setText(drag_sermon_speaker);
                            top_sermon_title.setText(drag_sermon_title);
                            play_count.setText(splay_count);
                            like_count.setText(slike_count);
                           // The id string is parsed as an int for the API; a non-numeric id
                           // throws NumberFormatException here, before playback starts.
                           String playID = sermonsNCategory.get(current_sermon_item_position).getId();
                            int sermonplays = Integer.parseInt(playID);
                            play_Id(sermonplays , "play");
                            // Lets the adapter mark the playing row.
                            sermonUnderAlbum.setCurrentlyPlayingPosition(position);
                   // mState is read after stopMediaPlayer, so playSermonControls starts the new
                   // sermon.
                   if (mBound && mService != null) {
                        mService.stopMediaPlayer();
                        mState = mService.getState();

                        //  playSermonControls
                        playSermonControls(selectedSermon);
                    } else {
                        Log.d(TAG, "doClick: Service not connected yet!");
                        // This tap only starts binding, so a later tap on this row plays it.
                        current_sermon_item_position = -1;
                        bindToService();
                    }
                    // Repeats the steps of fetchSermonArt: a 200x200 bitmap is shown as the art,
                    // and its blur from BlurBuilder becomes the background.
                    Glide.with(getApplicationContext())
                            .load(sermon_image_change_url)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>(200, 200) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    sermonArtImageView.setImageBitmap(resource);
                                    Bitmap blurredBitmap = BlurBuilder.blur(Classic_PlayerActivity_lower_SDK.this, resource);
                                    ImageView backGround = (ImageView) findViewById(R.id.player_background);
                                    backGround.setImageDrawable(new BitmapDrawable(getResources(),
                                        blurredBitmap));
                            Log.d(TAG, "Image loaded");
                                }
                            });

                    // The listener is set again on each new selection. liked reads the
                    // selectedSermon field at tap time, so a like goes to the sermon selected
                    // last.
                    likeButton.setOnLikeListener(new OnLikeListener() {
                        @Override
                        public void liked(LikeButton likeButton) {
                            likeButton.setEnabled(true);
                            likeButton.setLikeDrawableRes(R.drawable.like2);
                            likeButton.setExplodingDotColorsRes(R.color.colorPrimary, R.color.colorAccent);
                            likeButton.setCircleEndColorRes(R.color.colorAccent);
                            likeButton.setCircleEndColorRes(R.color.colorPrimary);
                            // Posts the like for the current sermon id, with the same int parsing
                            // as the play count.
                            like_Id(Integer.parseInt(selectedSermon.getId()));
                            likeButton.setAnimationScaleFactor(2);

                        }

                        @Override
                        public void unLiked(LikeButton likeButton) {
                            // Unliking only swaps the drawable; no request is sent.
                            likeButton.setUnlikeDrawableRes(R.drawable.like3);
                        }
                    });
                }

            }
        }));
    }

    /**
     * Sends a request to raise the play count for a sermon id. The response is only logged, under
     * PullContent's tag, and nothing on screen changes.
     */
    private void play_Id(int sermonsplays, String play) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> playCall = apiService.incrementSermonPlayCount(sermonsplays);
        playCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> playCall, Response<JsonObject> response) {
                Log.d("PullContent", "PullContent method call");

                if (response.isSuccessful()) {

                } else {

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }

        });

    }

    /**
     * Same pattern as play_Id, for the like count.
     */
    private void like_Id(int like_ind) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> likeCall = apiService.incrementSermonLikeCount(like_ind);
        likeCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> likeCall, Response<JsonObject> response) {
                Log.d("PullContent", "PullContent method call");

                if (response.isSuccessful()) {

                } else {

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }

        });
    }

    /**
     * Fetches one page of sermons for Album_ID and appends it to sermonsNCategory, so pages
     * accumulate in the order their responses arrive.
     */
    private void PullContent(int page) {

        Log.d("PullContent", "PullContent method object");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<PlayerClassicsResponse> call = apiService.getSermons(Album_ID, page);
        call.enqueue(new Callback<PlayerClassicsResponse>() {
            @Override
            public void onResponse(Call<PlayerClassicsResponse> call, Response<PlayerClassicsResponse> response) {
                // error responses carry no body
                if (response.isSuccessful() && response.body() != null) {
                    List<SermonItem> sermons = response.body().getSermons();

                    for (int i = 0; i < sermons.size(); i++) {
                        String sermonUrl = sermons.get(i).getSermonUrl();
                        String sermonTitle = sermons.get(i).getSermonTitle();
                        String id = sermons.get(i).getId();
                        String like_count = sermons.get(i).getLike_count();
                        String play_count = sermons.get(i).getPlay_count();
                        String sermonImage = sermons.get(i).getSermonImage();
                        // Each item is rebuilt from the response's id, image, title, url and
                        // counts; the speaker is set to a fixed text and the two other fields to
                        // empty strings.
                        sermonsNCategory.add(new SermonItem(id, sermonImage,
                                sermonTitle, sermonUrl, "Example Speaker", "", "", like_count, play_count));

                    }
                }

                // Also runs on an error response, which redraws the list unchanged.
                sermonUnderAlbum.notifyDataSetChanged();
                Log.d("PullContent", "mAdapter.notifyDataSetChanged()");
            }

            @Override
            public void onFailure(Call<PlayerClassicsResponse> call, Throwable t) {
                // A network failure is only logged, and the list keeps what it had.
                Log.e(String.valueOf(AccessController.getContext()), t.toString());
            }

        });

    }



    /**
     * Called by the scroll listener with its page number; the first page was already requested by
     * onCreate with 1.
     */
    public void loadNextDataFromApi(int page) {
        // Send an API request to retrieve appropriate data using the offset value as a parameter.
        // Deserialize API response and then construct new objects to append to the adapter
        // Add the new objects to the data source for the adapter
        PullContent(page);


    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // After an earlier denial, the user is told to use App Settings and no request is made;
        // otherwise the system dialog is shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array means the request was cancelled, and it is handled like a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();

                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Shows the dialog on the UI thread whatever thread calls it; pressing the positive button
     * finishes the activity.
     */
    private void showAlert() {
        runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(Classic_PlayerActivity_lower_SDK.this)
                        .setTitle("Error")
                        .setMessage("Please check your connection speeds and try again.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // finish activity
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }


    /**
     * Loads the art as a 200x200 bitmap, shows it in sermonArtImageView and sets a BlurBuilder
     * copy as the player_background image. Glide is tied to the application context, so the load
     * is not bound to this activity's lifecycle.
     */
    private void fetchSermonArt(String sermon_image_change_url){

        // Load the sermon art and use a blurred copy as the player background
        Glide.with(getApplicationContext())
                .load(sermon_image_change_url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(200, 200) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        sermonArtImageView.setImageBitmap(resource);
                        Bitmap blurredBitmap = BlurBuilder.blur(Classic_PlayerActivity_lower_SDK.this, resource);
                        ImageView backGround = (ImageView) findViewById(R.id.player_background);
                        backGround.setImageDrawable(new BitmapDrawable(getResources(),
                                blurredBitmap));
                        Log.d(TAG, "Image loaded");
                    }
                });

    }

    /**
     * Registers four SermonsService actions, each with its own receiver; onPause and onStop
     * unregister the same four, so the two sets must stay matched.
     */
    private void registerReceivers() {
        // register playBackReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(SermonsService.CURRENT_PLAYBACK_POSITION);
        registerReceiver(playBackReceiver, filter);

        // register the error receiver
        IntentFilter mediaErrorFilter = new IntentFilter();
        mediaErrorFilter.addAction(SermonsService.MEDIA_PLAYER_ERROR);
        registerReceiver(mediaErrorReceiver, mediaErrorFilter);

        // register end of playback
        IntentFilter endOfPlaybackFilter = new IntentFilter();
        endOfPlaybackFilter.addAction(SermonsService.END_OF_PLAYBACK_PLAYER_ACTIVITY);
        registerReceiver(endOfPlaybackReceiver, endOfPlaybackFilter);

        // register playback prepared
        IntentFilter playbackPreparedFilter = new IntentFilter();
        playbackPreparedFilter.addAction(SermonsService.PLAYBACK_PREPARED);
        registerReceiver(playbackReadyReceiver, playbackPreparedFilter);
    }



    private void initializeViews() {
        // sermonArtImageView and sermon_playing_image both point at R.id.backdrop, so loads into
        // either land in the same view.
        sermonArtImageView = (ImageView) findViewById(R.id.backdrop);
        songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        sermon_playing_image = (ImageView) findViewById(R.id.backdrop);
        fabPlayBtn = (ImageView) findViewById(R.id.fab_play_sermon);

        // Both play buttons route to doClick, and any exception there is printed instead of ending
        // the click.
        fabPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    doClick(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        slider_pause_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    doClick(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        slider_forward_song.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap moves seekTime ms, 20000 ms or 20 seconds, once the service is connected.
                if (mService != null) mService.seekFront(seekTime);
            }
        });
        slider_rewind_song.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps back by the same amount; before the service connects, forward and rewind
                // taps are ignored.
                if (mService != null) mService.seekBack(seekTime);
            }
        });

    }

    /**
     * Only logs that the player is prepared; the UI does not change.
     */
    private BroadcastReceiver playbackReadyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: playback rece!ver f!red");
        }
    };

    /**
     * Scans the running services for a class-name match; bindToService calls it before each bind.
     */
    private boolean SermonServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.draviro.classics.services.SermonsService".equals(service.service.getClassName())) {
                Log.d(TAG, "SermonService is running");
                return true;
            }
        }
        Log.d(TAG, "SermonService is not running");
        return false;
    }

    /**
     * Both branches start the service and then bind. Starting it first keeps the service running
     * after this activity unbinds in onStop, and mBound takes the result of bindService.
     */
    public void bindToService() {
        Intent intent = new Intent(this, SermonsService.class);
        if (SermonServiceRunning()) {
            startService(intent);
            mBound = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } else {
            startService(intent);
            mBound = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * fab_play_sermon has no break, so it falls through to btnPlay and both buttons toggle the
     * same selectedSermon. Until mService is connected a tap only binds.
     */
    public void doClick(View v) {
        int id = v.getId();
        if (mBound && mService != null) {
            // update the state first
            mState = mService.getState();
            switch (id) {
                case R.id.fab_play_sermon:

                case R.id.btnPlay:
                    playSermonControls(selectedSermon);

                    break;
            }
        } else {
            Log.d(TAG, "doClick: Serv!ce not bound yet!");
            bindToService();
        }
    }

    private void playSermonControls(final SermonItem sermon) {
        // Drops any pending mUpdateTimeTask runs before changing playback.
        mHandler.removeCallbacksAndMessages(null);

        // Stopped covers both a fresh service and the stopMediaPlayer call made on row selection;
        // getReadyToPlay runs before initializePlayer_Sermon.
        if (mState.equals(SermonsService.State.Stopped)) {
            fabPlayBtn.setImageResource(R.drawable.mediapause);
            slider_pause_song.setImageResource(R.drawable.music_pause_button);

            if (mService != null) {
                mService.getReadyToPlay();
                mService.initializePlayer_Sermon(sermon);
            } else
                Log.d(TAG, "playSermonControls: serv!ce !s NULL, player not !n!t!al!sed");
        }

        // Playing pauses and Paused resumes through the same togglePlayback call; Preparing and
        // Retrieving leave the player alone while it buffers.
        if (mState.equals(SermonsService.State.Playing)) {
            mService.togglePlayback(); // pause
            fabPlayBtn.setImageResource(R.drawable.mediaplay);
            slider_pause_song.setImageResource(R.drawable.music_pause_button);
        } else if (mState.equals(SermonsService.State.Paused)) {
            mService.togglePlayback(); // play
            fabPlayBtn.setImageResource(R.drawable.mediapause);
            slider_pause_song.setImageResource(R.drawable.music_pause_button);
        } else if (mState.equals(SermonsService.State.Preparing) || mState.equals(SermonsService.State.Retrieving)) {
            // buffering
        } else {
            Log.d(TAG, "playSermonControls: unknown serv!ce state");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Unbinding only when bound avoids an IllegalArgumentException for an unknown
            // connection. unregisterReceiver throws the same exception for receivers already
            // removed in onPause, and the catch blocks absorb it.
            if (mConnection != null && mBound) {
                unbindService(mConnection);
            }
            // unregister broadcast receivers
            unregisterReceiver(playBackReceiver);
            unregisterReceiver(mediaErrorReceiver);
            unregisterReceiver(endOfPlaybackReceiver);
            unregisterReceiver(playbackReadyReceiver);
            mHandler.removeCallbacksAndMessages(null);
        } catch (IllegalStateException e) {
            Log.i(TAG, "Error occured on Stop() method");
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "Error occured on Stop() method");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregister broadcast receivers
        unregisterReceiver(playBackReceiver);
        unregisterReceiver(mediaErrorReceiver);
        unregisterReceiver(endOfPlaybackReceiver);
        unregisterReceiver(playbackReadyReceiver);
        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Duration comes from the service in ms, and the max is reset in seconds on every
            // change; for example, 125000 ms gives a max of 125.
            final long duration = mService.getDur();
            int durSecs = (int) duration / 1000;
            seekBar.setMax(durSecs);

            // Only user drags rewrite the label; other progress changes leave the broadcast values
            // in place.
            if (fromUser) {
                // progress is in seconds, as the max is
                long seekBarValue = progress * 1000L;
                songCurrentDurationLabel.setText(convertMillisToMinsSecs(seekBarValue));
                Log.i(TAG, "" + seekBarValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: 3725000 ms gives 5 s, 2 min and 1 h, so "01:02:05". 65000 ms gives "01:05", because
     * the hour part is dropped when it is zero. Hours wrap at 24.
     */
    public String convertMillisToMinsSecs(long milliseconds) {
        int seconds = (int) (milliseconds / 1000) % 60;
        int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
        int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);

        String secs = seconds < 10 ? "0" + seconds : "" + seconds;
        String mins = minutes < 10 ? "0" + minutes : "" + minutes;
        String hr = hours < 10 ? "0" + hours : "" + hours;

        if (hours != 0) return hr + ":" + mins + ":" + secs;
        else return mins + ":" + secs;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops position broadcasts during the drag, so they do not overwrite the label that
        // onProgressChanged is setting.
        unregisterReceiver(playBackReceiver);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int seekBarPosition = seekBar.getProgress();

        if (mService != null) {
            if (mService.isPlayingButPaused() || mService.isPng()) {
                // Progress is in seconds, as the max is, e.g. 50 seeks to 50000 ms. It only seeks
                // while playing or paused.
                mService.seek(seekBarPosition * 1000); // jump to seek position
            }
            Log.i(TAG, "seekBarPosition " + seekBarPosition);
        }

        // Re-registers the position receiver removed in onStartTrackingTouch.
        IntentFilter filter = new IntentFilter();
        filter.addAction(SermonsService.CURRENT_PLAYBACK_POSITION);
        registerReceiver(playBackReceiver, filter);
    }

    @Override
    public void setPlayBlackPosition(String currentDuration, String totalDuration, int playbackPosition) {

        songTotalDurationLabel.setText(totalDuration + "");
        songCurrentDurationLabel.setText(currentDuration + "");
        Log.d(TAG, "setPlayBlackPosition() called with: currentDuration = [" + currentDuration + "], totalDuration = [" + totalDuration + "], playbackPosition = [" + playbackPosition + "]");

        // Every position update sets both buttons to the pause image.
        fabPlayBtn.setImageResource(R.drawable.mediapause);
        slider_pause_song.setImageResource(R.drawable.music_pause_button);
        if (mService != null) {
            // Percentage of getPosn over getDur, computed by Utilities and kept for the saved
            // state.
            playbackProgress = utils.getProgressPercentage(mService.getPosn(), mService.getDur());
            Log.d(TAG, "Progress Position " + playbackProgress);
        }
    }

    @Override
    public void onError() {

    }

    /**
     * One-argument save: stores selectedSermon and playbackProgress, which the overload below
     * reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("selectedSermon", selectedSermon);
        savedInstanceState.putInt("playbackProgress", playbackProgress);
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
        // Restore state members from saved instance
        selectedSermon = (SermonItem) savedInstanceState.getSerializable("selectedSermon");
        selectedSermon_ID = (String) savedInstanceState.getSerializable("selectedSermon_ID");
        playbackProgress = savedInstanceState.getInt("playbackProgress");
        setProgress(playbackProgress);
    }

    @Override
    public void setBufferPercentage(int percentage) {

    }

    @Override
    public void onInitializePlayerStart(String sermItem) {

    }

    @Override
    public void onInitializePlayerSuccess() {

    }

    protected void handleError() {
        // Example: errors 1 to 10 each retry 3000 ms later, so there are about 30 s of retries.
        // The 11th error stops the player and shows the dialog unless the activity is finishing.
        if (errorCounter < 10) {
            errorCounter++;
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // retry after 3 seconds
                    mService.initializePlayer_Sermon(selectedSermon);
                }
            }, 3000);
        } else {
            mService.stopMediaPlayer();
            if (!visibleAlert) {
                if (!isFinishing()) {
                    showAlert();
                }
                // Set even when finishing, so no later error shows the dialog.
                visibleAlert = true;
            }
        }
    }

    private void toggleTextColor() {
        // Schedules the once-per-second mUpdateTimeTask only when the two labels are the same
        // view; otherwise clears every pending callback on mHandler.
        if (songTotalDurationLabel == songCurrentDurationLabel) {
            mHandler.postDelayed(mUpdateTimeTask, 1000);
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private BroadcastReceiver endOfPlaybackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An end-of-playback broadcast goes through toggleTextColor.
            toggleTextColor();
        }
    };

    /**
     * Gets the {@link Tracker} for the given name, creating it on first use.
     *
     * @return tracker
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        // APP_TRACKER is built from PROPERTY_ID, and GLOBAL_TRACKER and ECOMMERCE_TRACKER both
        // come from R.xml.global_tracker. Because the method is synchronized, concurrent first
        // calls create only one tracker per name.
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.global_tracker);
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
}
