/*
 * Shows the profile stored in USER_PREF (phone number, name and residence) in a layout whose
 * title, status text and one container are hidden. When no scan value is stored, it starts
 * PhoneNumberActivity. Otherwise it shows a dialog with an image read from external storage, and
 * onDestroyView dismisses that dialog together with the view.
 */
package com.draviro.phaneroo.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.activities.PhoneNumberActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ProfileFragment extends Fragment {
    View profileView;
    private Dialog dialog;
    private ImageView profImg;

    private TextView phoneNumber,fname,residence,status,namet;
    static Context context;
    ImageView classics;

    public static final String USER_PREF = "USER_PREF";
    private SharedPreferences sp;
    public static final String KEY_NAME = "KEY_NAME";
    public static final String KEY_SCAN = "KEY_SCAN";
    public static final String KEY_RESIDENCE = "KEY_RESIDENCE";
    public static final String KEY_PHONE = "KEY_PHONE";
    private TextView title_text;

    private RelativeLayout rlayout;

    private static final String SHOWCASE_ID = "3";

    /**
     * No arguments are set, so every value shown comes from preferences when the view is built.
     */
    public static Fragment newInstance() {
        Fragment fragmentFirst = new ProfileFragment();
        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        profileView = inflater.inflate(R.layout.activity_google, container, false);

        FirebaseCrashlytics.getInstance().setCustomKey("key", "ProfileFragment");

        sp = getActivity().getSharedPreferences(USER_PREF, Context.MODE_PRIVATE);
        profImg = (ImageView) profileView.findViewById(R.id.profImg);
        phoneNumber = (TextView) profileView.findViewById(R.id.phoneNumber);
        fname = (TextView) profileView.findViewById(R.id.fname);
        title_text = (TextView) profileView.findViewById(R.id.title_text);
        status = (TextView) profileView.findViewById(R.id.status);

        rlayout = (RelativeLayout) profileView.findViewById(R.id.rlayout);
        // These three views belong to the inflated layout but are hidden on this screen.
        rlayout.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
        title_text.setVisibility(View.GONE);

        residence = (TextView) profileView.findViewById(R.id.residence);

        // Missing keys show as empty text, since each read defaults to "".
        phoneNumber.setText(sp.getString(KEY_PHONE, ""));
        fname.setText(sp.getString(KEY_NAME, ""));
        residence.setText(sp.getString(KEY_RESIDENCE, ""));

        // This local String shadows the status TextView field for the rest of the method.
        String status = sp.getString(KEY_SCAN, "");
        if (status.isEmpty()) {
            Intent intent = new Intent(getActivity(), PhoneNumberActivity.class);
            startActivity(intent);
        } else {

            // Kept in a field, unlike the dialog in MoreFragment, so onDestroyView can reach it.
            dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.activity_scan);
            ImageView image = (ImageView) dialog.findViewById(R.id.profImg);
            // A missing or unreadable img.jpg makes decodeFile return null, leaving the dialog
            // image blank.
            Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+"/img.jpg");
            image.setImageBitmap(bmp);
            dialog.show();
        }

        return profileView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog goes with the view that showed it
        if (dialog != null) dialog.dismiss();
    }
}
