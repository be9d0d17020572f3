/*
 * Shows devotionals matching a tag passed in the launching intent. onCreate reads restored state
 * first, but the intent extra "tag" replaces it when present. It then checks connectivity and
 * either issues one asynchronous Retrofit request or shows an offline message. The response
 * callback hides the progress bar and either fills the RecyclerView through a DevotionalTagAdapter
 * or writes a status, empty-result or error message into the same TextView.
 */
package com.draviro.phaneroo.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.models.DevotionalItem;
import com.draviro.phaneroo.retrofit.responses.DevotionalsTagResponse;
import com.draviro.phaneroo.syncadapters.DevotionalTagAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private DevotionalTagAdapter articleReadingAdapter;
    private ProgressBar progressBar;
    private TextView textView;

    private boolean mBound = false;
    private String selectedtag_ID;

    private ApiInterface apiInterface;
    private String devItem;

    /**
     * The value actually sent to the server; copied from devItem once in onCreate.
     */
    private String tag;
    private DevotionalItem selectedSermon;
    private String data;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        savedInstanceState.putSerializable("selectedSermon_ID", selectedtag_ID);
        savedInstanceState.putSerializable("devItem", devItem);

        savedInstanceState.putBoolean("bound", mBound);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        // Restore state members from saved instance
        this.selectedtag_ID = (String) savedInstanceState.getSerializable("selectedtag_ID");
        this.devItem = (String) savedInstanceState.getSerializable("devItem");

        this.mBound = savedInstanceState.getBoolean("bound");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);

        // Built before any request, since callToServer relies on it being set.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        progressBar = findViewById(R.id.progressBar);
        textView = findViewById(R.id.textView);

        recyclerView = findViewById(R.id.recyclerViewArticleReading);

        // Saved values are read first so that the intent extra, checked next, overrides them; with
        // neither present, devItem stays null and null reaches callToServer as the tag.
        if (savedInstanceState != null) {

            this.selectedtag_ID = (String) savedInstanceState.getSerializable("selectedtag_ID");
            this.devItem = (String) savedInstanceState.getSerializable("devItem");

            if (getIntent().hasExtra("tag")) {
                devItem = (String) getIntent().getSerializableExtra("tag");
            }
        }

        if (getIntent().hasExtra("tag")) {
            devItem = (String) getIntent().getSerializableExtra("tag");
        }

        if (getIntent().hasExtra("tag")) {
            devItem = (String) getIntent().getSerializableExtra("tag");
        }

        tag = devItem;

        Log.d("SearchActivity", "SearchActivity devItem" + devItem);
        Log.d("SearchActivity", "SearchActivity tag" + tag);

        // The check runs once. Without an active connection no request is made, and the progress
        // bar is hidden so the message is the only feedback.
        if (isNetworkAvailable()) {
            callToServer(tag);
        }else {
            progressBar.setVisibility(View.GONE);
            textView.setTextColor(getResources().getColor(R.color.white_pressed));
            textView.setText("No internet Connection available!");
        }
    }

    private void callToServer(String tag) {

        Log.d("SearchActivity", "callToServer tag" + tag);

        apiInterface.getTagDevotionals(tag).enqueue(new Callback<DevotionalsTagResponse>() {
            @Override
            public void onResponse(Call<DevotionalsTagResponse> call, Response<DevotionalsTagResponse> response) {
                // Hidden on every response, success or error status, before the body is examined.
                SearchActivity.this.progressBar.setVisibility(View.GONE);
                // An error status brings no body: its message is shown instead
                if (!response.isSuccessful()) {
                    textView.setText(response.code() + " " + response.message());
                    return;
                }
                // getTagItemDevotionals gives a raw List, which is handed to the adapter as is.
                List tagItemDevotionals = response.body().getTagItemDevotionals();
                Log.d("SearchActivity", "callToServer" + response.body().toString());
                Log.d("SearchActivity", "callToServer" + tagItemDevotionals.toString());

                // An exception here, such as one from building the adapter, is shown as its
                // message in textView instead of propagating.
                try {
                    if (tagItemDevotionals.size() > 0) {
                        // The adapter and layout manager are set only when at least one item came
                        // back; with zero items the list stays empty and the text is shown
                        // instead.
                        articleReadingAdapter = new DevotionalTagAdapter(SearchActivity.this.getApplicationContext(), tagItemDevotionals, recyclerView);
                        recyclerView.setAdapter(articleReadingAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this.getApplicationContext(), RecyclerView.VERTICAL, false));
                    } else {
                        textView.setText("No search Empty!");
                    }

                } catch (Exception e) {
                    textView.setText(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DevotionalsTagResponse> call, Throwable t) {
                // Reached on transport failures such as a network error or a body that cannot be
                // parsed; the throwable's message is shown.
                SearchActivity.this.progressBar.setVisibility(View.GONE);
                textView.setText(t.getMessage());
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so null counts as
        // offline, as does a network that is not connected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
