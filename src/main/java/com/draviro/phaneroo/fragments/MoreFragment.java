/*
 * Builds a More screen on the framework Fragment class: a grid of app actions plus a row of
 * social-media buttons. Before wiring them, onCreateView checks two values in the USER_PREF
 * preferences. It starts a sign-in or first-run activity when one of them is empty, and otherwise
 * shows a dialog with an image read from external storage. Grid taps go to the onItemClickListener
 * field, where each position launches an intent such as a share sheet, the store page, the website
 * or a feedback request. All social buttons route through socialShare, which picks a profile URL
 * by view id.
 */
package com.draviro.phaneroo.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.activities.FirstActivity;
import com.draviro.phaneroo.authentication.GoogleSignInActivity;
import com.draviro.phaneroo.syncadapters.AboutUsAdapter;
import com.draviro.phaneroo.utils.FeedbackUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class MoreFragment extends Fragment implements AdapterView.OnItemClickListener {

    View moreView;
    GridView gridView;
    AboutUsAdapter adapter;
    ArrayList<String> items;
    /**
     * Preference file and key names; ProfileFragment declares the same names and values, so both
     * fragments read one store.
     */
    public static final String USER_PREF = "USER_PREF";
    public static final String KEY_NAME = "KEY_NAME";
    public static final String KEY_SCAN = "KEY_SCAN";

    private SharedPreferences sp;

    /**
     * No arguments are set; all state comes from preferences when the view is created.
     */
    public static MoreFragment newInstance() {
        MoreFragment fragmentFirst = new MoreFragment();
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        moreView = inflater.inflate(R.layout.fragment_more, container, false);
        gridView = (GridView) moreView.findViewById(R.id.aboutus_grid_view);

        // Opened in private mode and read before the checks below, so what the view shows depends
        // on the stored values.
        sp = getActivity().getSharedPreferences(USER_PREF, Context.MODE_PRIVATE);
        FirebaseCrashlytics.getInstance().setCustomKey("key", "MoreFragment");

        // Replaces the grid's layout parameters so it fills its parent in both directions.
        gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        adapter = new AboutUsAdapter(getActivity());

        String fName = sp.getString(KEY_NAME, "");
        // An absent or empty name starts GoogleSignInActivity, since getString defaults to "";
        // startActivity only queues the launch, so the rest of this method still runs and the view
        // is returned.
        if (fName.isEmpty()) {
            Intent intent = new Intent(getActivity(), GoogleSignInActivity.class);
            startActivity(intent);
        } else {
            String status = sp.getString(KEY_SCAN, "");
            // With a name but no scan value, FirstActivity is started; when both values are set,
            // the dialog below is shown instead.
            if (status.isEmpty()) {
                Intent intent = new Intent(getActivity(), FirstActivity.class);
                startActivity(intent);
            } else {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.activity_scan);
                ImageView image = (ImageView) dialog.findViewById(R.id.profImg);
                // decodeFile returns null when img.jpg is missing or cannot be decoded, and
                // setImageBitmap(null) then leaves the dialog image empty.
                Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/img.jpg");
                image.setImageBitmap(bmp);
                dialog.show();
            }
        }
            Log.i(TAG, "instantiated LazyAdapter");
            // Taps on the grid go to the onItemClickListener field below, whose position numbers
            // follow the order of the adapter's items.
            gridView.setAdapter(adapter);
            Log.i(TAG, "set LazyAdapter to gridView");
            gridView.setOnItemClickListener(onItemClickListener);
            Log.i(TAG, "Set itemclicklistener");


            // All five buttons share socialShare, which tells them apart by view id.
            moreView.findViewById(R.id.share_fb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    socialShare(v);
                }
            });

            moreView.findViewById(R.id.share_twitter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    socialShare(v);
                }
            });

            moreView.findViewById(R.id.share_gplus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    socialShare(v);
                }
            });

            moreView.findViewById(R.id.share_instagram).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    socialShare(v);
                }
            });

            moreView.findViewById(R.id.share_yt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    socialShare(v);
                }
            });

            return moreView;
    }
    /**
     * Used by the Log calls in onCreateView; as an instance field it is set before any lifecycle
     * method runs, even though it is declared below them.
     */
    String TAG = "AboutLumen";
    /**
     * Position 0 shares a store link, 1 opens the website, 2 opens the store page and 3 asks for
     * feedback; any other position shows a toast with the number.
     */
    public AdapterView.OnItemClickListener onItemClickListener = new
            AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> a, View v, int position, long id) {

                    // Read from the installed app, so the share link in case 0 and the market link
                    // in case 2 follow this app's own package id.
                    final String packageName = getActivity().getApplicationInfo().packageName;
                    switch (position) {
                        case 0:
                            Intent i = new Intent(android.content.Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_SUBJECT, "The Lumen Mobile App");

                            final String appPackageName = "https://play.google.com/store/apps/details?id=" + packageName;
                            // The store URL is appended directly after "instantly." with no space
                            // between them, then a new line and the closing words.
                            i.putExtra(Intent.EXTRA_TEXT, "\nGet daily devotionals and audio messages instantly." + appPackageName + "  \nIts Working!!");
                            startActivity(Intent.createChooser(i, "Share with..."));
                            break;
                        case 1:
                            Intent browse = new Intent(Intent.ACTION_VIEW);
                            browse.setData(Uri.parse("http://www.lumen.example"));

                            // A chooser with no title is shown, so the user picks which browser
                            // opens the site.
                            startActivity(Intent.createChooser(browse, null));
                            break;
                        case 2:
                            // Only a store app handles the market: scheme; with none installed,
                            // startActivity throws ActivityNotFoundException and the web store
                            // page opens instead.
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.lumen")));
                            }
                            break;
                        case 3:
                            //ask for feedback
                            FeedbackUtils.askForFeedback(getActivity());
                            break;
                        default:
                            Toast.makeText(getActivity(), "Opps Positon " + position, Toast.LENGTH_LONG).show();
                    }
                }
            };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "The Lumen Mobile App is here");
                final String appPackageName = "https://play.google.com/store/apps/details?id=com.example.lumen";
                String sAux = "\nGet daily devotionals and audio sermons instantly.";
                sAux = sAux + appPackageName+"  \n";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "Share with..."));
                break;
            case 1:
                Uri uri = Uri.parse("market://details?id=com.example.lumen");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.lumen")));
                }
                break;
            case 2:
                Intent browse = new Intent(Intent.ACTION_VIEW);
                browse.setData(Uri.parse("http://www.lumen.example"));
                startActivity(Intent.createChooser(browse, null));
                break;
            case 3:
                Intent email=new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO with a mailto URI limits the choices to email apps; the address
                // and subject are URI-encoded so spaces and brackets survive in the query.
                email.setData(Uri.parse("mailto:"+Uri.encode("connect@lumen.example")+"?subject="+Uri.encode("Lumen App Feedback (Android)")));
                startActivity(Intent.createChooser(email,"Send email..."));
                break;
            default:
                Toast.makeText(getActivity(), "Try Again " + position, Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Each button id picks a profile URL and opens it through a chooser; for an id not listed, the
     * intent is never started and nothing opens.
     */
    public void socialShare(View view) {
        Intent browse = new Intent(Intent.ACTION_VIEW);
        switch (view.getId()) {
            case R.id.share_fb:
                browse.setData(Uri.parse("https://m.facebook.com/profile.php?id=100000000000001"));

                startActivity(Intent.createChooser(browse, null));
                break;

            case R.id.share_gplus:
                browse.setData(Uri.parse("https://plus.google.com/app/basic/100000000000000000001"));

                startActivity(Intent.createChooser(browse, null));
                break;
            case R.id.share_yt:
                browse.setData(Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000"));

                startActivity(Intent.createChooser(browse, null));
                break;

            case R.id.share_instagram:
                browse.setData(Uri.parse("https://www.instagram.com/lumenministry/"));

                startActivity(Intent.createChooser(browse, null));
                break;

            case R.id.share_twitter:
                browse.setData(Uri.parse("https://twitter.com/lumenministry"));

                startActivity(Intent.createChooser(browse, null));
                break;
        }
    }
}
