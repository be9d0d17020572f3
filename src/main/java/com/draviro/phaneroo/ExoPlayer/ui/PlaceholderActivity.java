/*
 * Builds the home screen: it starts crash and analytics reporting, makes sure a sync account
 * exists, runs a forced-update check, and prompts signed-out users to register. Five image buttons
 * lead through menuClick to navigateToFragment. That method sets the highlighted icon through
 * changeMenuHighlight and swaps a fragment into R.id.container with a back-stack entry. Choosing
 * an album broadcasts its folder URL and opens a MediaBrowserFragment. Choosing a media item then
 * either plays it through the session's transport controls or opens a deeper browser. Fragments
 * are found again by tag, so each tag used in a replace must match the one used in the matching
 * lookup.
 */
package com.draviro.phaneroo.ExoPlayer.ui;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.draviro.phaneroo.ExoPlayer.retrofit.ApiInterface;
import com.draviro.phaneroo.ExoPlayer.retrofit.responses.ApiClientdev;
import com.draviro.phaneroo.ExoPlayer.utils.AlbumItem;
import com.draviro.phaneroo.ExoPlayer.utils.LogHelper;
import com.draviro.phaneroo.R;
import com.draviro.phaneroo.authentication.GoogleSignInActivity;
import com.draviro.phaneroo.fragments.AboutFragment;
import com.draviro.phaneroo.fragments.DevotionalFragment;
import com.draviro.phaneroo.fragments.MoreFragment;
import com.draviro.phaneroo.fragments.UpdatesFragment;
import com.draviro.phaneroo.utils.ForceUpdateChecker;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.distribute.Distribute;
import com.splunk.mint.Mint;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the listener for the album browser, the media browser and the update checker, so
 * callbacks such as onAlbumItemSelected, onMediaItemSelected and onUpdateNeeded are delivered to
 * this activity.
 */
public class PlaceholderActivity extends BaseActivity
        implements AlbumBrowserFragment.AlbumFragmentListener, MediaBrowserFragment.MediaFragmentListener, ForceUpdateChecker.OnUpdateNeededListener {

    public static final String KEY_NAME = "KEY_NAME";
    /**
     * Bundle key under which onSaveInstanceState stores the id reported by the album browser
     * fragment.
     */
    private static final String SAVED_MEDIA_ID="phaneroo.MEDIA_ID";
    private static final String OTHER_FRAGMENT_TAG = "other_frag";
    /**
     * Name of the private SharedPreferences file that onCreate opens into sp.
     */
    public static final String  USER_PREF = "USER_PREF";
    String TAG = PlaceholderActivity.class.getSimpleName();
    private SharedPreferences sp;
    private AccountManager accountManager;
    private Account[] accounts;
    private Tracker tracker;
    // The trackers
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    /**
     * Each tag below is given to FragmentTransaction.replace and later passed to
     * findFragmentByTag, so renaming one side alone breaks reuse of an existing fragment.
     */
    private String ALBUM_FRAGMENT_TAG = "album_browser_frag";
    private String MEDIA_FRAGMENT_TAG = "media_browser_frag";
    private String DEVOTIONALS_FRAGMENT_TAG = "devo_frag";
    private String UPDATES_FRAGMENT_TAG = "updates_frag";
    private String ABOUT_FRAGMENT_TAG = "about_frag";
    private String MORE_FRAGMENT_TAG = "more_frag";

    private BottomNavigationView bottomNavigationView;
    private Handler mHandler = new Handler();

    /**
     * Property id that getTracker hands to newTracker for APP_TRACKER only.
     */
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    private FirebaseAuth mFirebaseAuth;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseUser mFirebaseUser;
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    private HashMap<String, Object> firebaseDefaultMap;
    public static final String VERSION_CODE_KEY = "latest_app_version";
    private static final String SHOWCASE_ID = "1";
    /**
     * Milliseconds passed straight to Snackbar.make, so the register prompt stays up for ten
     * seconds instead of using the Snackbar duration constants.
     */
    private int LENGTH_LONG = 10000;
    /**
     * Bound by findViewById in onCreate; clearHighlights and changeMenuHighlight dereference the
     * five menu views, so they may only run after onCreate has bound them.
     */
    ImageView menu_sermons,menu_devotionals,menu_location,menu_aboutus,menu_more, homeImageView,phanimg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_placeholder);


        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");

        // Runs before anything else that uses accounts. Without GET_ACCOUNTS it only requests the
        // permission and returns, so the account and its sync are set up on a later onCreate once
        // the permission is held.
        initAccountAuthenticator();
        FirebaseCrashlytics.getInstance().setCustomKey("key", "PlaceholderActivity");

        sp = getSharedPreferences(USER_PREF, MODE_PRIVATE);
        // Analytics and Crashes are started in one call and Distribute in a second; Distribute is
        // then switched on explicitly.
        AppCenter.start(getApplication(), "YOUR_APPCENTER_APP_SECRET",
                Analytics.class, Crashes.class);
        AppCenter.start(getApplication(), "YOUR_APPCENTER_APP_SECRET",
                Distribute.class);
        Distribute.setEnabled(true);
        // call this method to track custom events

        Map<String, String> properties = new HashMap<>();
        properties.put("Category", "Activity");
        properties.put("Placeholder Activity", "placeholderactivity");
        // Records a "homescreen" event carrying the two category properties built just above.
        Analytics.trackEvent("homescreen", properties);
        // init the firebase & check for updates
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAuth = FirebaseAuth.getInstance();
        // Taken once here. onUpdateNeeded reads this snapshot to choose its message, so signing in
        // later has no effect until the activity is created again.
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        homeImageView =(ImageView) findViewById(R.id.landing_image);

        Handler handler =new Handler();
        // After 5000 ms the landing image is replaced with the welcome2 drawable, even if a menu
        // tap has already hidden the view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                homeImageView.setImageResource(R.drawable.welcome2);
            }
        },5000);

        phanimg = (ImageView) findViewById(R.id.phanerooIMG);

        // Starts the update check with this activity as listener; onUpdateNeeded is called back
        // only when the checker decides an update is required.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();


        // Signed-out users see a registration prompt only when a connected network exists; offline
        // they get just a short toast.
        if (null == mFirebaseUser) {
            if (isNetworkAvailable()){
                // The snackbar is anchored to drawer_layout, and its REGISTER action opens
                // GoogleSignInActivity.
                Snackbar.make(findViewById(R.id.drawer_layout), "Ensure to Register to be able to Give", LENGTH_LONG)
                        .setActionTextColor(Color.parseColor("#91C73D"))
                        .setAction("REGISTER", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(PlaceholderActivity.this, GoogleSignInActivity.class));
                            }
                        })
                        .show();
            }
            else {
                Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }


        }



        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
        analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

        // getTracker returns the cached APP_TRACKER, so this screen-view hit is sent once for each
        // onCreate.
        tracker = getTracker(TrackerName.APP_TRACKER);
        tracker.setScreenName(PlaceholderActivity.class.getSimpleName());
        tracker.send(new HitBuilders.AppViewBuilder().build());


        // A play-from-search intent is checked first, so it never reaches the saved-state branch.
        if ((getIntent().getAction() != null)
                && MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH.equals(getIntent().getAction())) {
            // search intents are not handled here
        } else if (savedInstanceState != null) {
            savedInstanceState.getString(SAVED_MEDIA_ID);
        }


       // Each of the five buttons routes through menuClick and then hides the landing and logo
       // images; nothing in this class makes them visible again.
       menu_sermons = (ImageView)findViewById(R.id.menu_sermons);
        menu_sermons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick(v);
                homeImageView.setVisibility(View.INVISIBLE);
                phanimg.setVisibility(View.INVISIBLE);

            }
        });
        menu_devotionals = (ImageView)findViewById(R.id.menu_devotional);
        menu_devotionals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick(v);
                homeImageView.setVisibility(View.INVISIBLE);
                phanimg.setVisibility(View.INVISIBLE);

            }
        });
        menu_location = (ImageView)findViewById(R.id.menu_location);
        menu_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick(v);
                phanimg.setVisibility(View.INVISIBLE);
                homeImageView.setVisibility(View.INVISIBLE);

            }
        });
        menu_aboutus = (ImageView)findViewById(R.id.menu_aboutus);
        menu_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick(v);
                homeImageView.setVisibility(View.INVISIBLE);
                phanimg.setVisibility(View.INVISIBLE);

            }
        });
        menu_more = (ImageView)findViewById(R.id.menu_more);
        menu_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick(v);
                homeImageView.setVisibility(View.INVISIBLE);
                phanimg.setVisibility(View.INVISIBLE);

            }
        });

    }
  /**
   * Maps the tapped view's id to a tab index from 1 to 5 and passes it to navigateToFragment. For
   * example, menu_location gives 3, which shows UpdatesFragment. An id not listed here does
   * nothing.
   */
  public void menuClick( View v){
        int id = v.getId();
        switch (id){

            case R.id.menu_sermons:
                changeMenuHighlight(1);
                navigateToFragment(1);
                break;
            case R.id.menu_devotional:
                navigateToFragment(2);
                break;
            case R.id.menu_location:
                navigateToFragment(3);
                break;
            case R.id.menu_aboutus:
                navigateToFragment(4);
                break;
            case R.id.menu_more:
                navigateToFragment(5);
                break;
        }
  }
    /**
     * Resets all five buttons to their unpressed drawables. changeMenuHighlight calls this first,
     * so at most one button looks pressed.
     */
    public void clearHighlights(){
        menu_sermons.setImageResource(R.drawable.menu_ic_sermons);
        menu_devotionals.setImageResource(R.drawable.menu_ic_devotionals);
        menu_location.setImageResource(R.drawable.updatewt);
        menu_aboutus.setImageResource(R.drawable.menu_ic_aboutus);
        menu_more.setImageResource(R.drawable.menu_ic_more);
    }
    /**
     * Returns the fragment already registered under the tag, or else a fresh instance that is not
     * yet attached. The caller must commit it, and the cast assumes the tag holds this type. The
     * three getters below follow the same pattern.
     */
    private DevotionalFragment getDevotionalFragment(){
        Fragment fragment = getFragmentManager().findFragmentByTag(DEVOTIONALS_FRAGMENT_TAG);
        if (fragment == null){
            fragment = DevotionalFragment.newInstance();
            return (DevotionalFragment)fragment;
        }
        return (DevotionalFragment)fragment;
    }
    private UpdatesFragment getUpdatesFragment(){
        Fragment fragment = getFragmentManager().findFragmentByTag(UPDATES_FRAGMENT_TAG);
        if (fragment == null){
            fragment = UpdatesFragment.newInstance();
            return (UpdatesFragment)fragment;
        }
        return (UpdatesFragment)fragment;
    }
    private AboutFragment getAboutFragment(){
        Fragment fragment = getFragmentManager().findFragmentByTag(ABOUT_FRAGMENT_TAG);
        if (fragment == null){
            fragment = AboutFragment.newInstance();
            return (AboutFragment)fragment;
        }
        return (AboutFragment)fragment;
    }
    private MoreFragment getMoreFragment(){
        Fragment fragment = getFragmentManager().findFragmentByTag(MORE_FRAGMENT_TAG);
        if (fragment == null){
            fragment = MoreFragment.newInstance();
            return (MoreFragment)fragment;
        }
        return (MoreFragment)fragment;
    }
    /**
     * Index 1 builds a new AlbumBrowserFragment and commits it inside the switch. Indexes 2 to 5
     * only pick a fragment and tag, which are committed after the switch. Devotional and Updates
     * are always new instances, while About and More reuse an existing tagged fragment when there
     * is one. Each commit adds a back-stack entry, so Back returns to the tab shown before.
     */
    public void navigateToFragment(int i){
        Log.d(TAG, "navigateToFragment: "+i);
        Fragment fragment = null;
        String tag = null;
        switch (i){
            case 1:
                changeMenuHighlight(i);
                getAlbumBrowseFragment();
                AlbumBrowserFragment albumsFrag = new AlbumBrowserFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.container, albumsFrag,ALBUM_FRAGMENT_TAG);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case 2:
                changeMenuHighlight(i);
                fragment = DevotionalFragment.newInstance();
                tag = DEVOTIONALS_FRAGMENT_TAG;
                break;
            case 3:
                changeMenuHighlight(i);
                fragment = UpdatesFragment.newInstance();
                tag = UPDATES_FRAGMENT_TAG;
                break;
            case 4:
                changeMenuHighlight(i);
                fragment = getAboutFragment();
                tag = ABOUT_FRAGMENT_TAG;
                break;
            case 5:
                changeMenuHighlight(i);
                fragment = getMoreFragment();
                tag = MORE_FRAGMENT_TAG;
                break;
        }
        // fragment stays null for index 1, which has already committed its own transaction, and
        // for any index outside 1 to 5, which changes neither the container nor the highlight.
        if (fragment !=null){
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.container,fragment,tag);
            transaction.addToBackStack(null);
            transaction.commit();
        }else {
            Log.d(TAG, "navigateToFragment: fragment is null");
        }
    }
    /**
     * Indexes 0 and 1 both highlight sermons. Index 3 switches the location button to the updates
     * drawable, matching the updatewt image that clearHighlights restores. Any other value leaves
     * every button cleared.
     */
    public void changeMenuHighlight(int which){
        clearHighlights();
        switch (which){
            case 0:
                menu_sermons.setImageResource(R.drawable.menu_ic_sermons_pressed);
                break;
            case 1:
                menu_sermons.setImageResource(R.drawable.menu_ic_sermons_pressed);
                break;
            case 2:
                menu_devotionals.setImageResource(R.drawable.menu_ic_devotional_pressed);
                break;
            case 3:
                menu_location.setImageResource(R.drawable.updates);
                break;
            case 4:
                menu_aboutus.setImageResource(R.drawable.menu_ic_aboutus_pressed);
                break;
            case 5:
                menu_more.setImageResource(R.drawable.menu_ic_more_pressed);
                break;
        }
    }
    /**
     * Returns null when no fragment is registered under MEDIA_FRAGMENT_TAG.
     */
    private MediaBrowserFragment getBrowseFragment() {
        return (MediaBrowserFragment)
                getFragmentManager().findFragmentByTag(MEDIA_FRAGMENT_TAG);
    }
    /**
     * Appends folderId to a fixed folders API path, so folderId "42" gives a URL ending in
     * "/folders/42". The URL and the album title go out as broadcast extras, and
     * FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in stopped apps get them too. The browser's
     * media id is "__BY_GENRE__/" plus the title, so "Faith" becomes "__BY_GENRE__/Faith".
     */
    private void loadSermonsInAlbum(String folderId, String albumTitle){
        final String url = "https://sermons.example/api/v1/folders/" + folderId;
        Intent intent = new Intent("CMD_UPDATE_MUSIC_PROVIDER");
        intent.putExtra("ALBUM_URL",url);
        intent.putExtra("ALBUM_NAME", albumTitle);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendBroadcast(intent);

        MediaBrowserFragment fragment = getBrowseFragment();

        // A new fragment is built unless the one tagged MEDIA_FRAGMENT_TAG already reports this
        // album's media id.
        if (fragment == null || !TextUtils.equals(fragment.getMediaId(), "__BY_GENRE__/"+albumTitle)) {
            // Folder id, name and media id are set before the commit, so the fragment has them
            // when it is attached.
            fragment = new MediaBrowserFragment();
            //pass the album id (folderId) to the fragment
            fragment.setFolderId(folderId);
            fragment.setFolderName(albumTitle);
            fragment.setMediaId("__BY_GENRE__/"+albumTitle);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Enter and exit animations are followed by the pop animations used when Back reverses
            // this transaction.
            transaction.setCustomAnimations(
                    R.animator.slide_in_from_right, R.animator.slide_out_to_left,
                    R.animator.slide_in_from_left, R.animator.slide_out_to_right);
            transaction.replace(R.id.container, fragment, MEDIA_FRAGMENT_TAG);
            // If this is not the top level media (root), we add it to the fragment back stack,
            // so that actionbar toggle and Back will work appropriately:
            if (folderId != null) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
        }
    }

    /**
     * Same reuse rule as loadSermonsInAlbum: an existing media browser already showing mediaId is
     * left in place, otherwise a new one replaces the container contents.
     */
    private void navigateToBrowser(String mediaId) {
        LogHelper.d(TAG, "navigateToBrowser, mediaId=" + mediaId);
        MediaBrowserFragment fragment = getBrowseFragment();

        if (fragment == null || !TextUtils.equals(fragment.getMediaId(), mediaId)) {
            fragment = new MediaBrowserFragment();
            fragment.setMediaId(mediaId);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.animator.slide_in_from_right, R.animator.slide_out_to_left,
                    R.animator.slide_in_from_left, R.animator.slide_out_to_right);
            transaction.replace(R.id.container, fragment, MEDIA_FRAGMENT_TAG);
            // If this is not the top level media (root), we add it to the fragment back stack,
            // so that actionbar toggle and Back will work appropriately:
            if (mediaId != null) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
        }
    }

    private AlbumBrowserFragment getAlbumBrowseFragment() {
        return (AlbumBrowserFragment)
                getFragmentManager().findFragmentByTag(ALBUM_FRAGMENT_TAG);
    }

    /**
     * Stores an id only when an album browser fragment exists and reports a non-null one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save the current media ID in case we need to re-initialize it from a notification click.
        String mediaId = getAlbumId();
        if (mediaId != null) {
            outState.putString(SAVED_MEDIA_ID, mediaId);
        }
        super.onSaveInstanceState(outState);
    }
    /**
     * Returns null when no fragment is tagged ALBUM_FRAGMENT_TAG; otherwise returns whatever that
     * fragment reports.
     */
    public String getAlbumId() {
        AlbumBrowserFragment fragment = getAlbumBrowseFragment();
        if (fragment == null) {
            return null;
        }
        return fragment.getAlbumId();
    }

    @Override
    public AlbumItem getAlbumItem() {
        // Always returns null to the fragment asking for it.
        return null;
    }

    @Override
    public void onAlbumItemSelected(AlbumItem item, String mediaId) {
        LogHelper.d(TAG, "onMediaItemSelected AlbumItem, mediaId=" + mediaId);
        loadSermonsInAlbum(item.getId(), item.getTitle());
        setToolbarTitle(item.getTitle());
    }

    @Override
    public void onMediaItemSelected(MediaBrowserCompat.MediaItem item) {
        Log.d(TAG, "onMediaItemSelected, mediaId=" + item.getMediaId());
        if (item.isPlayable()) {
            Log.d(TAG, " onMediaItemSelected, item.isPlayable : "+item.toString());
            Log.d(TAG, " onMediaItemSelected, item.isPlayable : "+item.getMediaId());
            Log.d(TAG, " onMediaItemSelected, item.isPlayable ID : "+item.getDescription().getMediaId());
            String s2 = item.getMediaId();
            // Takes the text after the last "|", so "__BY_GENRE__/Faith|17" yields "17". Without a
            // "|", lastIndexOf returns -1 and the whole id is kept.
            String substring = s2.substring(s2.lastIndexOf("|")+1);
            Log.d(TAG, " onMediaItemSelected, Select ID: " + substring);

            // A non-numeric suffix throws NumberFormatException here, before playback is
            // requested.
            int id = Integer.parseInt(substring);
            Log.d(TAG, " onMediaItemSelected, int id : "+id);

            // Needs a MediaControllerCompat already set on this activity, because the transport
            // controls are reached through it.
            MediaControllerCompat.getMediaController(PlaceholderActivity.this).getTransportControls()
                    .playFromMediaId(item.getMediaId(), null);
        } else if (item.isBrowsable()) {
            navigateToBrowser(item.getMediaId());
        } else {
            LogHelper.w(TAG, "Ignoring MediaItem that is neither browsable nor playable: ",
                    "mediaId=", item.getMediaId());
        }
    }

    /**
     * Builds the API service and queues the call asynchronously. The callbacks run after the
     * request finishes, and neither passes a result back to the caller.
     */
    private void play_Id(int id) {
        ApiInterface apiService =
                ApiClientdev.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.incrementSermonPlayCount(id);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("PullContent", "PullContent method call");
                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    @Override
    public void setToolbarTitle(CharSequence title) {
        LogHelper.d(TAG, "Setting toolbar title to ", title);
        if (title == null) {
            title = getString(R.string.app_name);
        }
        setTitle(title);
    }

    @Override
    public void onUpdateNeeded(final String updateUrl, String updateMessage) {
        AlertDialog dialog;
    if (null == mFirebaseUser) {
        dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle("New Version Available")
                .setMessage("Current version  2.3.66\n"+"Please, Update App To Latest Version. "+updateMessage+"\n"+" And Ensure to Register in the App")
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                redirectStore(updateUrl);
                            }
                        })
                .setNegativeButton("No, thanks",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
    }else {
            dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle("New Version Available")
                    .setMessage("Current version  2.3.66\n"+"Please, Update App To Latest Version. "+updateMessage)
                    .setPositiveButton("Update",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    redirectStore(updateUrl);
                                }
                            })
                    .setNegativeButton("No, thanks",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
        }
        dialog.show();

    }
    /**
     * Opens updateUrl with ACTION_VIEW in a new task. If no installed app can handle the URL,
     * startActivity throws ActivityNotFoundException.
     */
    private void redirectStore(String updateUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Shares the GET_ACCOUNTS check and request code 9000 with initAccountAuthenticator and
     * returns early without the permission. Every extra in the sync bundle is false, so requests
     * are neither manual nor expedited and may be retried.
     */
    private void beginSync() {
        Log.d(TAG, "beginSync() called");
        Bundle settingsBundle = new Bundle();
        settingsBundle.putBoolean(
                ContentResolver.SYNC_EXTRAS_MANUAL, false);
        settingsBundle.putBoolean(
                ContentResolver.SYNC_EXTRAS_EXPEDITED, false);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_DO_NOT_RETRY, false);
        settingsBundle.putBoolean(
                ContentResolver.SYNC_EXTRAS_MANUAL, false);
        AccountManager manager = AccountManager.get(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.GET_ACCOUNTS},
                    9000);
            return;
        }
        Account[] accounts = manager.getAccountsByType("com.draviro.phaneroo");
        for (int i = 0; i < accounts.length; i++) {
            // Only the account named "Daily Devotionals" of this app's account type is configured;
            // other accounts of the type are skipped.
            if ("Daily Devotionals".equals(accounts[i].name)) {
                // A pending or running sync is cancelled first, so the immediate request below
                // starts with the new settings.
                if(ContentResolver.isSyncPending(accounts[i], getString(R.string.content_authority))
                        || ContentResolver.isSyncActive(accounts[i], getString(R.string.content_authority))){
                    Log.i("ContentResolver", "SyncPending, canceling");
                    ContentResolver.cancelSync(accounts[i], getString(R.string.content_authority));
                }
                // The period is in seconds: 2*60*60 = 7200, that is, every two hours.
                ContentResolver.addPeriodicSync(
                        accounts[i],
                        getString(R.string.content_authority),
                        settingsBundle, 2*60*60);

                ContentResolver.setSyncAutomatically(accounts[i], getString(R.string.content_authority), true);
                // Besides the periodic schedule, asks for one sync right away with the same
                // extras.
                ContentResolver.requestSync(accounts[i], getString(R.string.content_authority), settingsBundle);
            }
        }
    }
    /**
     * If an account named "Daily Devotionals" already exists it returns at once. So beginSync runs
     * only right after addAccountExplicitly has created the account, with no password and no user
     * data.
     */
    private void initAccountAuthenticator() {
        Log.d(TAG, "initAccountAuthenticator() called");
        accountManager = AccountManager.get(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.GET_ACCOUNTS},
                    9000);
            Log.d(TAG, "requesting accountManager permmissions");
            return;
        }

        accounts = accountManager.getAccountsByType("com.draviro.phaneroo");
        for (int i = 0; i < accounts.length; i++) {
            if ("Daily Devotionals".equals(accounts[i].name)){
                Log.d(TAG, "initAccountAuthenticator: account name exists "+accounts[i].name);
                return;
            }
        }
        Log.d(TAG, "initAccountAuthenticator: adding account explicity");
                accountManager.addAccountExplicitly(new Account(
                        "Daily Devotionals",
                        "com.draviro.phaneroo"
                ),null,null);
        beginSync();
    }
    /**
     * Keys for mTrackers. APP_TRACKER maps to PROPERTY_ID, and the other two each get their own
     * tracker built from the global_tracker XML.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }


    /**
     * Synchronized so that two concurrent callers cannot both miss the cache and create separate
     * trackers for the same key.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = (trackerId == TrackerName.APP_TRACKER) ? analytics.newTracker(PROPERTY_ID)
                    : analytics.newTracker(R.xml.global_tracker);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
    /**
     * True only when an active network exists and reports itself connected. onCreate uses it to
     * choose between the register snackbar and the offline toast.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
