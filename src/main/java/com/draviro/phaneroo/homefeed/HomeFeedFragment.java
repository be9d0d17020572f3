/*
 * Shows the home feed layout with three hard-coded rows (text, image and audio) through the same
 * adapter as the network-driven feed, with no request made. The list is complete before the
 * adapter is created, so no change notification is needed. onDestroy detaches the adapter as the
 * other feed screen does.
 */
package com.draviro.phaneroo.homefeed;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class HomeFeedFragment extends AppCompatActivity {
    private FirebaseUser mFirebaseUser;
    private FirebaseAuth mFirebaseAuth;
    ImageView homeImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homefeed_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Tags crash reports with a fixed string naming this screen.
        FirebaseCrashlytics.getInstance().setCustomKey("key", "HomeFeedFragment");

        // All three rows share id "1" and the same artwork; only the audio row carries a non-empty
        // sermon URL.
        ArrayList<HomeFeedModel> list = new ArrayList<>();
        list.add(new HomeFeedModel(HomeFeedModel.TEXT_TYPE, "1", "https://media.example/feed/sermons-artwork/ph_fallback_(11)_(1).png", "", "Text Title", "Text Description"));
        list.add(new HomeFeedModel(HomeFeedModel.IMAGE_TYPE, "1", "https://media.example/feed/sermons-artwork/ph_fallback_(11)_(1).png", "", " Image Title", "Image Description"));
        list.add(new HomeFeedModel(HomeFeedModel.AUDIO_TYPE, "1", "https://media.example/feed/sermons-artwork/ph_fallback_(11)_(1).png","https://media.example/feed/sermons/1c6aae4c7fbe3234002854ac4bb136c4.mp3", "Audio Title", "Audio Description"));


        // The adapter receives the finished list, so it renders all three rows on its first layout
        // pass.
        MultiViewTypeAdapter adapter = new MultiViewTypeAdapter(list, HomeFeedFragment.this);

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(HomeFeedFragment.this, RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);



    }

    @Override
    protected void onDestroy() {
        // findViewById still resolves here because the content view set in onCreate is still in
        // place.
        super.onDestroy();
        // The adapter lets its sound go with the list
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(null);
    }


}
