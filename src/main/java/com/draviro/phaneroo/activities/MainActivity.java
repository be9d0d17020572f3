/*
 * Hosts the app's main screen: a six-page ViewPager with a row of five menu icons, one for each
 * page after the home page at index 0. onCreate starts the crash and analytics reporting,
 * registers a sync account, asks for an update check, shows a one-time walkthrough of the menu
 * icons and attaches the pager adapter. Pages change either by tapping an icon (menuClick) or by
 * swiping; both routes end in the page-change listener, which records mCurrentTabPosition and
 * redraws the icon highlight. The account and sync setup may be deferred behind a GET_ACCOUNTS
 * permission request, so it continues in onRequestPermissionsResult.
 */
package com.draviro.phaneroo.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.multidex.MultiDex;
import androidx.viewpager.widget.ViewPager;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.fragments_lower_sdk.AboutFragment;
import com.draviro.phaneroo.fragments_lower_sdk.DevotionalFragment;
import com.draviro.phaneroo.fragments_lower_sdk.HomeFragment;
import com.draviro.phaneroo.fragments_lower_sdk.MoreFragment;
import com.draviro.phaneroo.fragments_lower_sdk.SermonsFragment;
import com.draviro.phaneroo.fragments_lower_sdk.UpdatesFragment;
import com.draviro.phaneroo.podcast.SongsManager;
import com.draviro.phaneroo.retrofit.models.Song_Container;
import com.draviro.phaneroo.utils.ForceUpdateChecker;
import com.draviro.phaneroo.utils.UserFunctions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.distribute.Distribute;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Implements the update-check listener so ForceUpdateChecker can call back into onUpdateNeeded
 * with a store URL and a feature text.
 */
public class MainActivity extends FragmentActivity implements ForceUpdateChecker.OnUpdateNeededListener {

    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    public static boolean doneFetchingSermons, doneFetchingDevotionals;
    /**
     * Key under which the showcase library tracks this walkthrough sequence, so changing it makes
     * the library treat the walkthrough as a new one.
     */
    private static final String SHOWCASE_ID = "1";
    /**
     * Static so other classes can read the sizes computed here without a reference to the
     * activity; both are set in onCreate.
     */
    static int screenHeight;
    static int preferredImageHeight;
    /**
     * Held statically so the list outlives the activity instance; it is replaced whenever
     * storeTemporarySermonList is called.
     */
    private static ArrayList<Song_Container> storedSongsList; //container class for the sermons
    public static MainActivity mainAct;
    public UserFunctions userFunctions;
    ImageView menu_sermons, menu_devotionals, menu_location, menu_aboutus, menu_more;
    MyPageAdapter pageAdapter;
    ViewPager pager;
    SongsManager plm;
    private GoogleApiClient client;
    private Account[] accounts;
    private AccountManager accountManager;
    private String TAG = "YoutubeMainActivity";
    private Handler mHandler = new Handler();
    /**
     * Only its length is used: it sets the page count, six, while the adapter builds new fragments
     * instead of reading these slots.
     */
    private Fragment[] fragments = new Fragment[6];
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    private HashMap<String, Object> firebaseDefaultMap;

    /**
     * Overwrites the shared list reference; passing null clears it.
     */
    public static void storeTemporarySermonList(ArrayList<Song_Container> list) {
        storedSongsList = list; //store the list of sermons
    }

    /**
     * Returns 0 until onCreate has run setPreferredImageHeight.
     */
    public static int getPreferredImageSize() {
        return preferredImageHeight;
    }

    public static MainActivity getInstance() {
        return mainAct;
    }

    /**
     * Index of the page last selected in the pager, kept in step by the page-change listener and
     * written into saved state.
     */
    int mCurrentTabPosition = 0;

    /**
     * The two-argument form is called only for activities that opt into persistable state; the
     * one-argument form below covers the usual case.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Store the selected tab items position index
        outState.putInt("mCurrentTabPosition", mCurrentTabPosition);
    }



    /**
     * Restores the page index saved under "mCurrentTabPosition", falling back to page 0 when the
     * key is absent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Guards against the pager not having been created yet; setCurrentItem fires the
        // page-change listener when the page differs, and that listener updates
        // mCurrentTabPosition and the highlight.
        if(getpager()!=null){
            // re-assign the selected tab position
            int restoredCurrentPosition = savedInstanceState.getInt("mCurrentTabPosition",0);
            getpager().setCurrentItem(restoredCurrentPosition);
        }
    }

    /**
     * Moves the pager back to the recorded page each time the fragments resume, so returning to
     * the activity keeps the last tab.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if(getpager()!=null){
            // re-assign the selected tab position
            getpager().setCurrentItem(mCurrentTabPosition);
        }
    }



    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen in a fixed order: reporting and accounts first, then the update check,
        // the screen metrics, the menu icons, the walkthrough and finally the pager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MultiDex.install(this);
        Mint.initAndStartSession(MainActivity.this, "MINT_API_KEY");
        // Either finds or creates the sync account, or stops at a permission request that
        // onRequestPermissionsResult later finishes.
        initAccountAuthenticator();
        AppCenter.start(getApplication(), "APP_CENTER_SECRET",
                Analytics.class, Crashes.class);
        AppCenter.start(getApplication(), "APP_CENTER_SECRET",
                Distribute.class);
        Distribute.setEnabled(true);
        // Event properties sent with the "homescreen" analytics event.
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("Category", "Activity");
        properties.put("Main Activity", "Mainactivity");

        Analytics.trackEvent("homescreen", properties);
        FirebaseCrashlytics.getInstance().setCustomKey("key", "MainActivity");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAuth = FirebaseAuth.getInstance();
        // The signed-in user is read before the update check starts, so onUpdateNeeded can choose
        // its message from mFirebaseUser; null means nobody is signed in.
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();

        // Sets the enter and exit animations for this activity's transition.
        overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.push_out_to_bottom);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        // Image height is 47 percent of the screen height, truncated; a 1920-pixel-tall display
        // gives (int) 902.4 = 902.
        setPreferredImageHeight((int) (screenHeight * 0.47));
        // After a restart, the sermon list is taken back from the saved bundle; the cast yields
        // null if "sermonList" was not saved.
        if (savedInstanceState != null) {
            storeTemporarySermonList((ArrayList<Song_Container>) savedInstanceState
                    .getSerializable("sermonList"));
        }

        // Every icon forwards to menuClick, which picks the page from the clicked view's id.
        menu_sermons = (ImageView) findViewById(R.id.menu_sermons);
        menu_sermons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick(v);
            }
        });
        menu_devotionals = (ImageView) findViewById(R.id.menu_devotional);
        menu_devotionals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick(v);
            }
        });
        menu_location = (ImageView) findViewById(R.id.menu_location);
        menu_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick(v);
            }
        });
        menu_aboutus = (ImageView) findViewById(R.id.menu_aboutus);
        menu_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick(v);
            }
        });
        menu_more = (ImageView) findViewById(R.id.menu_more);
        menu_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick(v);
            }
        });

        userFunctions = new UserFunctions();
        // Each walkthrough step waits 500 ms before showing; the steps point at the five icons in
        // the order they appear below.
        ShowcaseConfig showcaseConfig = new ShowcaseConfig();
        showcaseConfig.setDelay(500); // half second between each showcase view
        MaterialShowcaseSequence materialShowcaseSequence = new MaterialShowcaseSequence(this, SHOWCASE_ID);
        materialShowcaseSequence.setConfig(showcaseConfig);

        materialShowcaseSequence.addSequenceItem(menu_sermons,
                "You Can Now Listen To All the Phaneroo Sermons and the Classics " +
                        " Categorised Sermons", "GOT IT");
        materialShowcaseSequence.addSequenceItem(menu_devotionals,
                "You Can Read Daily Devotionals", "GOT IT");
        materialShowcaseSequence.addSequenceItem(menu_location,
                "You Can now Check Out the Latest Updates and Also Watch Our Videos and Radio", "GOT IT");
        materialShowcaseSequence.addSequenceItem(menu_aboutus,
                "You Can Give To the Ministry", "GOT IT");
        materialShowcaseSequence.addSequenceItem(menu_more,
                "You generate a User profile BarCode", "GOT IT");
        materialShowcaseSequence.start();
        // The adapter is created before the pager is looked up, then attached after the listener
        // so the listener is already in place for later page changes.
        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);

        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            // Keeps the saved index and the icon highlight in step with whichever page the user
            // lands on, whether by swipe or by tap.
            public void onPageSelected(int position) {
                mCurrentTabPosition = position;
                changeMenuHighlight(position);
            }

        });
        pager.setAdapter(pageAdapter);
        // Task descriptions exist only from API 21, so older devices skip setting the recent-apps
        // label, icon and color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription("Phaneroo", bm, this.getResources().getColor
                    (R.color.phaneroo_green));
            this.setTaskDescription(taskDesc);
        }
    }

    /**
     * Returns null until onCreate has found the pager view.
     */
    public ViewPager getpager() {
        return pager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets a caller open a given page by putting its index in the "fragment" extra; the 0
        // default is never used because hasExtra is checked first.
        if (getIntent().hasExtra("fragment")) { //opening specific fragments directly
            int to_go = getIntent().getIntExtra("fragment", 0);
            pager.setCurrentItem(to_go, true);
            Log.i(TAG, "Fragment resumed to " + to_go);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message on this handler, so nothing
        // posted to it runs while the activity is paused.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Writes the static field, so the value is shared by every instance and read through
     * getPreferredImageSize.
     */
    public void setPreferredImageHeight(int preferredHeight) {
        MainActivity.preferredImageHeight = preferredHeight;
    }

    /**
     * Maps each icon's id to its page: sermons 1, devotional 2, location 3, about us 4, more 5; a
     * view with any other id leaves the pager unchanged.
     */
    public void menuClick(View view) {
        switch (view.getId()) {
            case R.id.menu_sermons:
                pager.setCurrentItem(1, true);
                break;
            case R.id.menu_aboutus:
                pager.setCurrentItem(4, true);
                break;
            case R.id.menu_devotional:
                pager.setCurrentItem(2, true);
                break;
            case R.id.menu_location:
                pager.setCurrentItem(3, true);
                break;
            case R.id.menu_more:
                pager.setCurrentItem(5, true);
                break;
        }
    }

    /**
     * Resets all five icons to their normal images; the location icon uses the white updates image
     * as its normal state.
     */
    public void clearHighlights() {
        menu_sermons.setImageResource(R.drawable.menu_ic_sermons);
        menu_devotionals.setImageResource(R.drawable.menu_ic_devotionals);
        menu_location.setImageResource(R.drawable.updates_white);
        menu_aboutus.setImageResource(R.drawable.menu_ic_aboutus);
        menu_more.setImageResource(R.drawable.menu_ic_more);
    }

    /**
     * Takes a page index rather than a view; clearing first ensures at most one icon shows its
     * pressed image.
     */
    public void changeMenuHighlight(int view) {
        clearHighlights();
        switch (view) {
            // Page 0 is the home page, which has no icon, so all icons stay cleared.
            case 0:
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
     * A state pager adapter keeps the state of pages that are off screen and asks getItem again
     * when it needs a page, so each call must return a new fragment.
     */
    class MyPageAdapter extends FragmentStatePagerAdapter {
        private Fragment[] fragments;

        public MyPageAdapter(FragmentManager fm, Fragment[] fragments1) {
            super(fm);
            this.fragments = fragments1;
        }

        @Override
        public Fragment getItem(int position) {

            // A plain Fragment is the result for any position outside 0 to 5.
            Fragment f = new Fragment();
            switch (position) {
                case 0:
                    f = HomeFragment.newInstance();
                    break;
                case 1:
                    f = SermonsFragment.newInstance();
                    break;
                case 2:
                    f = DevotionalFragment.newInstance();
                    break;
                case 3:
                    f = UpdatesFragment.newInstance();
                    break;
                case 4:
                    f = AboutFragment.newInstance();
                    break;
                case 5:
                    f = MoreFragment.newInstance();
                    break;

                default:
                    break;
            }
            return f;
        }

        /**
         * With the six-slot array this is 6, matching positions 0 to 5 in getItem.
         */
        @Override
        public int getCount() {
            return this.fragments.length;
        }
    }


    /**
     * Saves the current page index under the same key onRestoreInstanceState reads.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // This is the form the framework calls for an ordinary activity
        savedInstanceState.putInt("mCurrentTabPosition", mCurrentTabPosition);
    }



    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Configures syncing for the "Daily Devotionals" account of the app's account type on the
     * authority from R.string.content_authority.
     */
    @SuppressLint("InlinedApi")
    private void beginSync() {
        Log.d(TAG, "beginSync() called");
        Bundle extras = new Bundle();
        // All three sync flags are set to false, so the requests below are ordinary, retriable,
        // non-manual syncs.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, false);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_DO_NOT_RETRY, false);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, false);
        AccountManager accountManager = AccountManager.get(this);
        // Listing accounts needs GET_ACCOUNTS; without it the method asks for it with request code
        // 9000 and does nothing more this time.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 9000);
            return;
        }
        Account[] accounts = accountManager.getAccountsByType("com.draviro.phaneroo");

        // Only the account named "Daily Devotionals" gets sync settings; other accounts of the
        // type are left as they are.
        for (Account account : accounts) {

            //check to find the account having the username as Daily Devotionals
            if ("Daily Devotionals".equals(account.name)) {
                // A pending or running sync is cancelled first, so the request below starts a new
                // sync with these extras.
                if (ContentResolver.isSyncPending(account,
                        getString(R.string.content_authority)) || ContentResolver.isSyncActive(account,
                        getString(R.string.content_authority))) {
                    Log.i("ContentResolver", "SyncPending, canceling");
                    ContentResolver.cancelSync(account,
                            getString(R.string.content_authority));
                }
                // The period is in seconds: 60 * 120 = 7200, a sync every two hours.
                ContentResolver.addPeriodicSync(account,
                        getString(R.string.content_authority),
                        extras,
                        60 * 120L);
                ContentResolver.setSyncAutomatically(account, getString(R.string.content_authority), true);
                // Asks for one sync now in addition to the periodic schedule.
                ContentResolver.requestSync(account,
                        getString(R.string.content_authority),
                        extras);
            }
        }
    }

    /**
     * Makes sure exactly one "Daily Devotionals" account exists before syncing starts; the account
     * manager and account list are kept in fields for onRequestPermissionsResult.
     */
    private void initAccountAuthenticator(){
        Log.d(TAG, "initAccountAuthenticator() called");
        accountManager = AccountManager.get(this);

        // Request code 9000 is shared with beginSync, and onRequestPermissionsResult repeats this
        // method's remaining steps once the permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 9000);
            Log.d(TAG, "requesting accountManager permmissions");
            return;
        }
        accounts = accountManager.getAccountsByType("com.draviro.phaneroo");

            // An existing account ends the method early, so beginSync runs only when the account
            // is first added.
            for (Account account : accounts) {

                //check to find the account having the username as Daily Devotionals
                if ("Daily Devotionals".equals(account.name)) {
                    Log.d(TAG, "initAccountAuthenticator: "+"account name exists "+ account.name);
                    return;
                }
            }
            Log.d(TAG, "initAccountAuthenticator: "+"adding account explicity");
            // The account is added with no password and no extra data.
            accountManager.addAccountExplicitly(new Account("Daily Devotionals", "com.draviro.phaneroo"), null, null);
            beginSync();

    }


    /**
     * Finishes the work that initAccountAuthenticator or beginSync stopped at while waiting for
     * GET_ACCOUNTS.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult() called with: " + "requestCode = [" + requestCode + "], permissions = ["
                + permissions + "], grantResults = [" + java.util.Arrays.toString(grantResults) + "]");
        // Continues only for request code 9000 and only if the first requested permission was
        // granted; a denial or an empty result array ends here.
        if (requestCode == 9000 && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            // The permission is checked again before the account lookup, which needs GET_ACCOUNTS.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Relies on accountManager having been set in initAccountAuthenticator, which runs in
            // onCreate before any permission request.
            accounts = accountManager.getAccountsByType("com.draviro.phaneroo");

            for (Account account : accounts) {

                //check to find the account having the username as Daily Devotionals
                if ("Daily Devotionals".equals(account.name)) {
                    return;
                }
            }
            // Same step as in initAccountAuthenticator: add the missing account, then set up its
            // sync.
            accountManager.addAccountExplicitly(new Account("Daily Devotionals", "com.draviro.phaneroo"), null, null);
            beginSync();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Opens the given URL with whatever app handles it; the new-task flag starts that app in its
     * own task.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Shows an update dialog whose "Update" button opens updateUrl and whose other button only
     * closes it; the feature text is appended to the message.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl,String feature) {
        // With no signed-in user the message also asks the user to register; otherwise the dialog
        // is the same.
        if(mFirebaseUser == null) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle("New Version Available")
                    .setMessage("Current version  2.3.66\n" +
                            "Please, Update App To Latest Version. "+feature+"\n And Ensure to Register in the App")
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
            dialog.show();
        }
        else{
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle("New Version Available")
                    .setMessage("Current version  2.3.66\n" +
                            "Please, Update App To Latest Version. "+feature)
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
            dialog.show();
        }
    }

}
