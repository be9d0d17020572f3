/*
 * Shows the landing screen image and, for a user not signed in with Firebase, prompts
 * registration. Online, it shows a snackbar whose action opens Google sign-in; offline, it shows a
 * short toast. Glide loads the cover image once the view exists, and a delayed handler swaps in a
 * second drawable five seconds after view creation.
 */
package com.draviro.phaneroo.fragments_lower_sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.authentication.GoogleSignInActivity;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class HomeFragment extends Fragment {

    /**
     * Name of the SharedPreferences file opened in private mode (0) in onCreateView.
     */
    public static final String USER_PREF = "USER_PREF";
    public static final String KEY_NAME = "KEY_NAME";
    View home;
    ImageView homeImageView;
    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;
    private SharedPreferences sp;
    /**
     * Passed to Snackbar as a custom duration in milliseconds, so the prompt stays up for ten
     * seconds.
     */
    private int LENGTH_LONG = 10000;

    public static Fragment newInstance() {
        return new HomeFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
         home =inflater.inflate(R.layout.fragment_home, container, false);
        homeImageView =  home.findViewById(R.id.landing_image);

/* splash screen image change after 5 seconds */
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        sp = getActivity().getSharedPreferences(USER_PREF, 0);
        // Runs on the main thread after 5 * 1000 = 5000 ms and replaces whatever image Glide
        // loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                homeImageView.setImageResource(R.drawable.welcome2);
            }
    }, 5*1000);
        FirebaseCrashlytics.getInstance().setCustomKey("key", "HomeFragment");

        // Only a missing current user gets a prompt; signed-in users see none.
        if (mFirebaseUser == null) {


            if(isNetworkAvailable()) {
                // Anchored on the layout's coordinatorLayout view, so the snackbar can be swiped
                // away.
                Snackbar.make(home.findViewById(R.id.coordinatorLayout), "Ensure to Register to be able to Give", LENGTH_LONG)
                        .setActionTextColor(Color.parseColor("#91C73D"))
                        .setAction("REGISTER", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(getActivity(), GoogleSignInActivity.class));
                            }
                        }).show();
            } else{
                Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }



        }

        return home;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Glide.with(getContext())
                .load(R.drawable.cover_image)
                .into(homeImageView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference so the inflated layout is not held after the view is destroyed.
        home = null;
    }

    /**
     * True only when there is an active network and it reports itself connected; a null active
     * network returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
