/*
 * Shows one stored devotional. A background task reads every devotional and picks the one whose id
 * matches the "target" extra, or else the newest. It then puts a DevotionalSlideFragment for that
 * devotional into a container built in code.
 */
package com.draviro.phaneroo.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.draviro.phaneroo.Room.DevotionalRm;
import com.draviro.phaneroo.Room.PhanerooDb;
import com.draviro.phaneroo.fragments.DevotionalSlideFragment;

import java.util.List;

/**
 * Shows one stored devotional: the one whose id is the "target" extra, else the newest.
 */
public class DevotionalSlideActivity extends AppCompatActivity {

    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        // A generated id lets the fragment transaction target a container that has no layout id.
        container.setId(View.generateViewId());
        setContentView(container);
        // Loaded only on first creation; after recreation the fragment manager restores the
        // fragment. A missing extra gives -1.
        if (savedInstanceState == null) new LoadDevotionalTask().execute(getIntent().getIntExtra("target", -1));
    }

    private class LoadDevotionalTask extends AsyncTask<Integer, Void, DevotionalRm> {

        @Override
        protected DevotionalRm doInBackground(Integer... target) {
            List<DevotionalRm> devotionals = PhanerooDb.getAppDatabase(DevotionalSlideActivity.this).devotionalDao().fetchAllData();
            for (DevotionalRm devotional : devotionals) {
                if (devotional.getId() == target[0]) return devotional;
            }
            // fetchAllData orders newest first, so index 0 is the newest; an empty table gives
            // null and nothing is shown.
            return devotionals.isEmpty() ? null : devotionals.get(0);
        }

        @Override
        protected void onPostExecute(DevotionalRm devotional) {
            if (devotional == null || isFinishing()) return;
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), DevotionalSlideFragment.create(devotional))
                    .commitAllowingStateLoss();
        }
    }
}
