/*
 * Shows the home feed as a vertical card list filled from a single network fetch of devotionals.
 * onCreate sets up the toolbar, attaches an adapter that holds the still-empty list field, and
 * then enqueues the request. On a successful response the callback appends rows to that same list
 * and refreshes the adapter once. onDestroy detaches the adapter from the RecyclerView.
 */
package com.draviro.phaneroo.homefeed;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.models.DevotionalItem;
import com.draviro.phaneroo.retrofit.responses.DevotionalsResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class HomeFeedActivity extends AppCompatActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private int page;
    /**
     * Passed by reference to the adapter, so rows appended in the response callback reach it
     * without building a new adapter; it starts empty, so the screen shows no cards until a
     * response arrives.
     */
    private ArrayList<HomeFeedModel> list = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homefeed_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Tags crash reports with a fixed string naming this screen.
        FirebaseCrashlytics.getInstance().setCustomKey("key", "HomeFeedActivty");
        //Swipe to Refresh
        swipeRefreshLayout = findViewById(R.id.swipe_container);

        // The adapter gets the list while it is still empty; every row it later shows comes from
        // the appends in onResponse.
        final MultiViewTypeAdapter adapter = new MultiViewTypeAdapter(list, HomeFeedActivity.this);

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(HomeFeedActivity.this, RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);

        Call<DevotionalsResponse> call = service.getDevotionals();
        // Retrofit on Android delivers enqueue callbacks on the main thread, which is why the
        // callback can modify the list and notify the adapter directly.
        call.enqueue(new retrofit2.Callback<DevotionalsResponse>() {
            @Override
            public void onResponse(Call<DevotionalsResponse> call, Response<DevotionalsResponse> response) {
                Log.d("devotionalsResposne", String.valueOf(response.body()));
                // Only a 2xx response fills the list; any other status leaves it unchanged.
                if (response.isSuccessful()) {
                    List<DevotionalItem> devotionals = response.body().getDevotionals();
                    List<String> titles = new ArrayList<>();

                    // Walks from the last item to the first, so cards appear in reverse of the
                    // server's order; for devotionals A, B, C the rows come out C, B, A.
                    for (int i = devotionals.size() - 1; i > -1; i--) {
                        String title = devotionals.get(i).getTitle();
                        long id = devotionals.get(i).getId();
                        // Keeps the first ten characters, the yyyy-MM-dd part of a longer
                        // timestamp; a date string shorter than ten characters throws
                        // StringIndexOutOfBoundsException here.
                        String date = devotionals.get(i).getDate().substring(0, 10);
                        String artlink = devotionals.get(i).getArtlink();
                        String body = devotionals.get(i).getBody();
                        String tag = devotionals.get(i).getTag();
                        long likes_cnt = devotionals.get(i).getLikeCount();
                        long views_cnt = devotionals.get(i).getViewCount();
                        String author = devotionals.get(i).getAuthor().getFullName();

                        // A fixed English locale keeps parsing independent of the device's
                        // language; a ParseException is only printed, and daate stays null.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date daate = null;
                        try {
                            daate = format.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Log.d("Home", "onResponse: " + title);



                        // Each devotional becomes three rows in the order image, text, audio, all
                        // sharing the id as a string, the art link and the title, with an empty
                        // audio URL; four devotionals give twelve rows.
                        list.add(new HomeFeedModel(HomeFeedModel.IMAGE_TYPE,  id+"", artlink, "",title,"Image Description"));
                        list.add(new HomeFeedModel(HomeFeedModel.TEXT_TYPE, id+"", artlink, "",  title, "Image Description"));
                        list.add(new HomeFeedModel(HomeFeedModel.AUDIO_TYPE,  id+"", artlink, "", title, "Image Description"));
                    }
                    // One full-data notification after the loop covers all appended rows at once.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<DevotionalsResponse> call, Throwable t) {


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter lets its sound go with the list
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(null);
    }


}
