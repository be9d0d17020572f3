/*
 * Builds the "more" screen: a grid of actions, five social-link buttons, and a first-run check
 * that sends the user to sign-in or setup before anything else. onCreateView reads two keys from a
 * private preferences file to choose between opening GoogleSignInActivity, opening FirstActivity,
 * or showing a dialog with a stored image. The grid's clicks go through the onItemClickListener
 * field, and every social button calls socialShare, which picks a link by view id. The dialog
 * built in onCreateView is kept in a field so onDestroyView can dismiss it.
 */
package com.draviro.phaneroo.fragments_lower_sdk;

import android.app.Dialog;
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

import androidx.fragment.app.Fragment;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.activities.FirstActivity;
import com.draviro.phaneroo.authentication.GoogleSignInActivity;
import com.draviro.phaneroo.syncadapters.AboutUsAdapter;
import com.draviro.phaneroo.utils.FeedbackUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MoreFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MoreFragment extends Fragment implements AdapterView.OnItemClickListener {

  /**
   * Name of the private preferences file opened in onCreateView; KEY_NAME and KEY_SCAN are keys
   * inside it, and whether each is empty decides which screen opens.
   */
  public static final String USER_PREF = "USER_PREF";
  public static final String KEY_NAME = "KEY_NAME";
  public static final String KEY_SCAN = "KEY_SCAN";
  View moreView;
  /**
   * Assigned only on the branch where both preference keys hold values, so it can still be null
   * when onDestroyView runs.
   */
  private Dialog dialog;
  GridView gridView;
  AboutUsAdapter adapter;
  ArrayList<String> items;
  private SharedPreferences sp;
  /**
   * The listener actually attached to the grid in onCreateView; the position decides the action,
   * so the adapter's item order must match cases 0 to 3.
   */
  public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
      // Read at click time so the share text and store link carry the installed package name.
      String package_name = getActivity().getApplicationInfo().packageName;
      Uri uri;
      Intent intent;
      switch (position) {
        case 0:
          intent = new Intent(Intent.ACTION_SEND);
          intent.setType("text/plain");
          intent.putExtra(Intent.EXTRA_SUBJECT, "The Ministry Mobile App");
          String link = "https://play.google.com/store/apps/details?id=" + package_name;
          String desc = "\n" + "Get daily devotionals and audio messages instantly." + link + "  \n" + "Its Working!!";
          intent.putExtra(Intent.EXTRA_TEXT, desc);
          // The chooser makes the user pick a target app each time instead of reusing a default.
          startActivity(Intent.createChooser(intent, "Share with..."));
          break;
        case 1:
          intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse("http://www.ministry.example"));
          // A null chooser title still forces the app picker, with no heading shown.
          startActivity(Intent.createChooser(intent, null));
          break;
        case 2:
          uri = Uri.parse("market://details?id=" + package_name);
          intent = new Intent(Intent.ACTION_VIEW, uri);
          try {
            startActivity(intent);
          } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.draviro.phaneroo")));
          }
          break;
        case 3:
          // Feedback handling is left to FeedbackUtils with the hosting activity as context.
          FeedbackUtils.askForFeedback(getActivity());

          break;
        default:
          // Reached for any position past 3, for example if the adapter holds more items than
          // there are cases.
          Toast.makeText(getActivity(), "Opps Positon " + position, Toast.LENGTH_LONG).show();
      }
    }
  };
  String TAG = "AboutMinistry";

  /**
   * Factory method to create a new instance of this fragment.
   *
   * @return A new instance of fragment MoreFragment.
   */
  public static MoreFragment newInstance() {
    MoreFragment fragment = new MoreFragment();
    return fragment;
  }

  public MoreFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    moreView = inflater.inflate(R.layout.fragment_more, container, false);

    gridView = (GridView) moreView.findViewById(R.id.aboutus_grid_view);

    // Opened before the key checks below, which read from it.
    sp = getActivity().getSharedPreferences(USER_PREF, Context.MODE_PRIVATE);

    gridView.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT));
    // Built here but handed to the grid only after the sign-in checks, so the grid is set up
    // whichever branch runs.
    adapter = new AboutUsAdapter(getActivity());
    // An empty name sends the user to sign-in first; only a signed-in user with an empty scan
    // value goes to FirstActivity, and only when both are set is the image dialog shown.
    if (sp.getString(KEY_NAME, "").isEmpty()) {
      startActivity(new Intent(getActivity(), GoogleSignInActivity.class));
    } else {
      if (sp.getString(KEY_SCAN, "").isEmpty()) {
        startActivity(new Intent(getActivity(), FirstActivity.class));
      } else {
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.activity_scan);
        ImageView image = (ImageView) dialog.findViewById(R.id.profImg);
        // decodeFile returns null when the file is missing or cannot be decoded, and the ImageView
        // then shows nothing rather than failing.
        Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/img.jpg");
        image.setImageBitmap(bmp);
        dialog.show();
      }
    }
    Log.i(TAG, "instantiated LazyAdapter");
    gridView.setAdapter(adapter);
    Log.i(TAG, "set LazyAdapter to gridView");
    // Uses the field listener, not this fragment's own onItemClick.
    gridView.setOnItemClickListener(onItemClickListener);
    Log.i(TAG, "Set itemclicklistener");
    // All five social buttons share socialShare, which tells them apart by view id.
    moreView.findViewById(R.id.share_fb).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        socialShare(v);
      }
    });
    // Tags later crash reports; SermonsFragment writes the same key, so the value names whichever
    // fragment built its view last.
    FirebaseCrashlytics.getInstance().setCustomKey("key", "MoreFragment");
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

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * A second action table with a different order: 0 shares, 1 opens the store, 2 opens the
   * website, 3 starts an email.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Uri uri;
    Intent intent;
    switch (position) {
      case 0:
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "The Ministry Mobile App is here");
        String sAux = "";
        // The store link here is fixed to one package id rather than read at run time.
        sAux += "\nGet daily devotionals and audio sermons instantly." + "https://play.google.com/store/apps/details?id=com.draviro.phaneroo" + "  \n\nIts Working!!";
        intent.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(intent, "Share with..."));
        break;
      case 1:
        uri = Uri.parse("market://details?id=com.draviro.phaneroo");
        intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("https://play.google.com/store/apps/details?id=com.draviro.phaneroo")));
        }
        break;
      case 2:
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.ministry.example"));
        startActivity(Intent.createChooser(intent, null));
        break;
      case 3:
        intent = new Intent(Intent.ACTION_SENDTO);
        // Uri.encode turns spaces into %20, so "Ministry App Feedback (Android)" becomes
        // "Ministry%20App%20Feedback%20(Android)"; ACTION_SENDTO with a mailto URI limits the
        // chooser to email apps.
        intent.setData(Uri.parse("mailto:" + Uri.encode("connect@appmaker.example") + "?subject=" + Uri.encode("Ministry App Feedback (Android)")));
        startActivity(Intent.createChooser(intent, "Send email..."));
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
   * Opens a browser chooser for the profile page matching the clicked view's id.
   */
  public void socialShare(View view) {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
    // An id that matches no case falls through without starting anything.
    switch (view.getId()) {
      case R.id.share_twitter:
        browserIntent.setData(Uri.parse("https://twitter.com/example_ministry"));
        startActivity(Intent.createChooser(browserIntent, null));
        break;
      case R.id.share_fb:
        browserIntent.setData(Uri.parse("https://m.facebook.com/profile.php?id=000000000000000"));
        startActivity(Intent.createChooser(browserIntent, null));
        break;
      case R.id.share_instagram:
        browserIntent.setData(Uri.parse("https://www.instagram.com/example_ministry/"));
        startActivity(Intent.createChooser(browserIntent, null));
        break;
      case R.id.share_gplus:
        browserIntent.setData(Uri.parse("https://plus.google.com/app/basic/000000000000000000000"));
        startActivity(Intent.createChooser(browserIntent, null));
        break;
      case R.id.share_yt:
        browserIntent.setData(Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000"));
        startActivity(Intent.createChooser(browserIntent, null));
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The dialog goes with the view that showed it
    if (dialog != null) dialog.dismiss();
  }
}
