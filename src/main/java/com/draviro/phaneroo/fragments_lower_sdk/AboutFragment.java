/*
 * A support-library Fragment whose whole view is one button that opens ActivityPartner.
 */
package com.draviro.phaneroo.fragments_lower_sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.draviro.phaneroo.activities.ActivityPartner;

/**
 * The About page: the way to give to the ministry, through the giving form.
 */
public class AboutFragment extends Fragment {

    /**
     * Takes no arguments, so every instance shows the same page.
     */
    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The button itself is returned as the root view, so no layout is inflated; getActivity
        // supplies its Context.
        Button give = new Button(getActivity());
        give.setText("Give to the Ministry");
        give.setOnClickListener(v -> startActivity(new Intent(getActivity(), ActivityPartner.class)));
        return give;
    }
}
