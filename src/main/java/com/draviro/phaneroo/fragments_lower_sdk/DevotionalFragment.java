/*
 * Shows a list of devotionals from the local Room database and refreshes that store from a REST
 * endpoint. On view creation it queries the database to show the stored rows and also enqueues a
 * network fetch. A successful fetch maps the response into DevotionalRm rows. A background task
 * then deletes every stored row, inserts the new ones and re-runs the query. The query rebuilds
 * the parallel arrays and passes them to the adapter. Swipe-to-refresh starts only the fetch, so
 * the list changes only after that persist-then-query chain finishes. Tapping a row reports a view
 * to the server and opens the slide screen for that row's id.
 */
package com.draviro.phaneroo.fragments_lower_sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.Room.DevotionalRm;
import com.draviro.phaneroo.Room.PhanerooDb;
import com.draviro.phaneroo.activities.DevotionalSlideActivity;
import com.draviro.phaneroo.activities.MainActivity;
import com.draviro.phaneroo.activities.SearchActivity;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.models.Author;
import com.draviro.phaneroo.retrofit.models.DevotionalItem;
import com.draviro.phaneroo.retrofit.responses.DevotionalsResponse;
import com.draviro.phaneroo.syncadapters.DevotionalAdapter;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class DevotionalFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rows from the last query, in the order fetchAllData returned them. Item clicks index into
     * this list by position, so it must stay in the same order as the arrays handed to the
     * adapter.
     */
    List<DevotionalRm> devotionList = new ArrayList<>();
    /**
     * Parallel lists filled in devotionList order, so index i in each belongs to the same row.
     * Each query clears and refills these same list objects instead of replacing them.
     */
    ArrayList<String> title_array = new ArrayList<>();
    ArrayList<String> body_array = new ArrayList<>();
    ArrayList<String> date_array = new ArrayList<>();
    ArrayList<String> tag_array = new ArrayList<>();
    ArrayList<String> img_array = new ArrayList<>();
    ArrayList<Long> view_array = new ArrayList<Long>();
    ArrayList<Long> like_array = new ArrayList<Long>();
    ImageView today_devotional_imageView;
    /**
     * Set in onCreateView to the instance whose view was created last; it stays null until a view
     * has been created.
     */
    static DevotionalFragment INSTANCE;
    DevotionalAdapter adapter;
    ListView list;
    RelativeLayout shofar_error;
    String TAG="DevotionalFragment";
    PhanerooDb phanerooDb;
    /**
     * Device RAM in bytes, read from ActivityManager.MemoryInfo.totalMem in onCreateView.
     * onResponse compares it with minMemory to choose how many devotionals to keep.
     */
    private long totalMemory;
    /**
     * Consecutive non-success responses from the devotionals endpoint. It is reset to 0 on any
     * success and checked before each retry.
     */
    private int fetchRetries;
    private TextView txt;
    private EditText search;
    SwipeRefreshLayout swipeLayout;
    private SendMsg SM;
    ImageView searchIMG;
   private String data="datatag";
    /**
     * Sequence id passed to MaterialShowcaseSequence, which uses it to record that the tip
     * sequence has been shown, so it appears once per id.
     */
    private String SHOWCASE_ID="2";
    /**
     * Threshold in bytes (2,000,000,000). Devices with less total RAM keep at most eleven fetched
     * devotionals; others keep all of them.
     */
    private long minMemory=2000000000;

    public static Fragment newInstance() {
        return new DevotionalFragment();
    }

    public static DevotionalFragment getActivityInstance(){
        return INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database handle is opened here because the query task started in onCreateView reads
        // it, and onCreate always runs first.
        phanerooDb = PhanerooDb.getAppDatabase(getActivity());


    }



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_devotional, container, false);

        // Publishes this instance for getActivityInstance; a recreated view overwrites it.
        INSTANCE = this;
        txt= root.findViewById(R.id.txtconnection);

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        // Tip anchored on the connection-status text view, shown after a 500 ms delay.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), SHOWCASE_ID);

        sequence.setConfig(config);
        sequence.addSequenceItem(txt,
                "You  can read all devotionals in line with that "+
                        "very topic you are reading by clicking on the " +
                        "devotional tag  ",
                "GOT IT");

        sequence.start();
        swipeLayout = root.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.holo_orange_dark,
                R.color.holo_green_light,
                R.color.holo_purple,
                R.color.phaneroo_black);
        today_devotional_imageView = root.findViewById(R.id.today_devotional_art);
        FirebaseCrashlytics.getInstance().setCustomKey("key", "MainActivity");

        ActivityManager actManager = (ActivityManager)getActivity().getSystemService(Activity.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);

        // Must be set before any fetch response arrives, because onResponse branches on it;
        // fetchDevotionals is only started below this point.
        totalMemory = memInfo.totalMem;
        Log.d("memory", String.valueOf(totalMemory));

        search= root.findViewById(R.id.searchdata);
        searchIMG= root.findViewById(R.id.searchimg);
        searchIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty search box falls back to the tag "word", so SearchActivity always
                // receives a non-empty "tag" extra.
                String tagData=search.getText().toString();
                if (tagData.isEmpty()){
                    tagData="word";
                } else{
                    Log.d(TAG, "tagstring: "+tagData+"tagmessage");
                }
                Intent intent=new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("tag", tagData);
                startActivity(intent);

            }
        });
        // Shows a local placeholder in the header until the first query loads the first row's
        // artwork.
        Glide.with(getContext())
                .load(R.drawable.albumart_bg_1).fitCenter()
          .into(today_devotional_imageView);
        list = root.findViewById(R.id.lv_shofar);
        // A new list view needs its adapter set again by the first query
        adapter = null;

        // The query shows whatever is already stored, while the fetch runs at the same time. When
        // a fetch succeeds, the persist task runs the query again with the new rows.
        new QueryDevotionalTask().execute();
        fetchDevotionals();

        return root;
    }

    /**
     * Always returns the fixed string "datatag".
     */
    public String getData(){
        return data;
    }
    /**
     * On a successful response, maps the items to DevotionalRm in reverse response order and
     * persists them. A non-success status re-sends the same request, up to three times in a row. A
     * network failure stops the refresh spinner, sets doneFetchingDevotionals and says so.
     */
    private void fetchDevotionals() {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<DevotionalsResponse> call = apiInterface.getDevotionals();

        call.enqueue(new Callback<DevotionalsResponse>() {
            @Override
            public void onResponse(Call<DevotionalsResponse> call, Response<DevotionalsResponse> response) {
                Log.d("devotionalsResposne", String.valueOf(response.body()));
                if(response.isSuccessful()) {
                    fetchRetries = 0;
                    txt.setText("");
                    // Assumes a successful response has a non-null body.
                    List<DevotionalItem> devotionals = response.body().getDevotionals();
                    List<DevotionalRm> devotionalRms = new ArrayList<>();
                    if(totalMemory<minMemory){

                // Low-memory devices only keep the latest eleven devotionals
                for (int i = Math.min(10, devotionals.size() - 1); i > -1; i--) {

                  // The loop starts at min(10, size-1) and counts down. With 25 items it visits
                  // indices 10, 9, …, 0, so at most eleven rows are added, in reverse order. With
                  // 4 items it visits 3 down to 0. With none it is skipped.
                  String    title = devotionals.get(i).getTitle();
                   int id = (int) devotionals.get(i).getId();
                   // Keeps the first ten characters, which the parser below reads as yyyy-MM-dd. A
                   // date string shorter than ten characters throws here.
                   String date=devotionals.get(i).getDate().substring(0, 10);
                  String     imageUrl = devotionals.get(i).getArtlink();
                 String      body = devotionals.get(i).getBody();
                  String   tag = devotionals.get(i).getTag();
                 long likes =(devotionals.get(i).getLikeCount());
                  long views =(devotionals.get(i).getViewCount());


                    Log.d(TAG, "getViewtitleFrag: " + title);
                    Log.d(TAG, "getViewimgFrag: " + imageUrl);
                    Log.d(TAG, "getVibodyewFrag: " + body);
                    Log.d(TAG, "getViewtagFrag: " + tag);
                    Log.d(TAG, "getViewtagFrag: " + views);

                    Author ath = devotionals.get(i).getAuthor();


                    // Stays null if parsing fails; the stack trace is printed and the row is
                    // stored with a null date.
                    Date myDate = null;
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    try {
                        myDate = dateFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Constructor order: id, title, body, date, art link, author full name, views,
                    // likes, tag.
                    devotionalRms.add(
                            new DevotionalRm(
                                    id,
                                    title,
                                    body,
                                    myDate,
                                    imageUrl,
                                    ath.getFullName(),
                                    views,
                                    likes,
                                    tag
                            ));

                }
                    } else{
                        // Same mapping as the low-memory branch, but over every item from last to
                        // first.
                        for (int i = devotionals.size() - 1; i > -1; i--) {
                           String title = devotionals.get(i).getTitle();
                            int id = (int) devotionals.get(i).getId();
                           String date=devotionals.get(i).getDate().substring(0, 10);
                           String imageUrl = devotionals.get(i).getArtlink();
                            String body = devotionals.get(i).getBody();
                            String tag = devotionals.get(i).getTag();
                            long likes =(devotionals.get(i).getLikeCount());
                            long views =(devotionals.get(i).getViewCount());


                            Log.d(TAG, "getViewtitleFrag: " + title);
                            Log.d(TAG, "getViewimgFrag: " + imageUrl);
                            Log.d(TAG, "getVibodyewFrag: " + body);
                            Log.d(TAG, "getViewtagFrag: " + tag);
                            Log.d(TAG, "getViewtagFrag: " + views);

                            Author ath = devotionals.get(i).getAuthor();


                            Date myDate = null;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            try {
                                myDate = dateFormat.parse(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            devotionalRms.add(
                                    new DevotionalRm(
                                            id,
                                            title,
                                            body,
                                            myDate,
                                            imageUrl,
                                            ath.getFullName(),
                                            views,
                                            likes,
                                            tag
                                    ));

                        }
                    }

                    // An empty response leaves the stored rows untouched, because the persist task
                    // deletes everything before inserting and only runs when there is at least one
                    // row.
                    if (devotionalRms.size() > 0) {
                        new PersistDevotionalTask().execute(devotionalRms);


                    } else {
                        Log.d("devotionalRm", " Request is empty");
                    }
                } else if (fetchRetries++ < 3) {
                    fetchDevotionals();
                }

                // Also reached after a non-success response, right after any retry has been
                // enqueued.
                swipeLayout.setRefreshing(false);
                // Mark fetched Devotionals
                MainActivity.doneFetchingDevotionals = true;
            }

            @Override
            public void onFailure(Call<DevotionalsResponse> call, Throwable t) {
                // A failed call stops the spinner and marks the fetch as done, like a response
                // does. Stored rows stay on screen.
                swipeLayout.setRefreshing(false);
                MainActivity.doneFetchingDevotionals = true;
                // Replaces the connection text; a later successful response clears it again.
                txt.setText("No internet Connection available!");
            }
        });
    }

    /**
     * Re-runs the database query so the list shows the rows just persisted.
     */
    private void refreshDevotionalList() {
        new QueryDevotionalTask().execute();
    }

    /**
     * Replaces the whole devotional table with one fetched list off the UI thread, then triggers a
     * re-query from onPostExecute.
     */
    private class PersistDevotionalTask extends AsyncTask<List<DevotionalRm>, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(List<DevotionalRm>... params) {
            // Wipes all records first before inserting

            phanerooDb.devotionalDao().deleteAllRecords();
            // params[0] is the single list passed to execute; any further arguments would be
            // ignored.
            phanerooDb.devotionalDao().insertMultipleListRecord(params[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {



            refreshDevotionalList();
        }
    }

    /**
     * Loads every stored devotional in the background, then rebuilds the arrays and updates the
     * list on the UI thread.
     */
    private class QueryDevotionalTask extends AsyncTask<Void, Void, List<DevotionalRm>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<DevotionalRm> doInBackground(Void... voids) {
            Log.d("QueryDevotionalTask", "devotionalDao() querying for all devotionals");
            // The DAO's ordering decides both the display order and the positions used by item
            // clicks.
            return phanerooDb.devotionalDao().fetchAllData();
        }

        @Override
        protected void onPostExecute(List<DevotionalRm> devotionalRms) {
            devotionList = devotionalRms;
            // Clearing first keeps repeated queries from appending duplicates to the same lists.
            title_array.clear();
            body_array.clear();
            img_array.clear();
            date_array.clear();
            tag_array.clear();
            view_array.clear();
            like_array.clear();

            Log.d("QueryDevotionalTask", "onPostExecute() building arrays");

            for (int i = 0; i < devotionList.size(); i++) {
                Log.d("QueryDevotionalTask", "devotional => " + devotionList.get(i).getId() + " - " + devotionList.get(i).getDate() );
                String ti = devotionList.get(i).getTitle();
                String bo = devotionList.get(i).getBody();
                String im = devotionList.get(i).getArtlink();
                String ta =(devotionList.get(i).getTag());
               long vi =(devotionList.get(i).getView_count());
                long id = devotionList.get(i).getId();
                // Formats the stored Date back into a yyyy-MM-dd string for display.
                String da = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(devotionList.get(i).getDate());
                title_array.add(ti);
                body_array.add(bo);
                img_array.add(im);
                tag_array.add(ta);
                view_array.add(vi);
                like_array.add(id);
                date_array.add(da);
                Log.d(TAG, "getVaddti: " + ti);
                Log.d(TAG, "getVaddbo: " + bo);
                Log.d(TAG, "getVaddim: " + im);
                Log.d(TAG, "getVaddta: " + ta);
                Log.d(TAG, "getVaddta: " + vi);
            }
            // isAdded guards getContext, which Glide needs here. The first stored row's artwork
            // becomes the header image, with the local drawable as placeholder and on error.
            if (isAdded() && devotionList.size() > 0) {
                Glide.with(getContext())
                        .load(devotionList.get(0).getArtlink()).fitCenter()
                        .placeholder(R.drawable.albumart_bg_1)
                        .error(R.drawable.albumart_bg_1)
                        .into(today_devotional_imageView);
            }
            swipeLayout.setRefreshing(false);
            // onPostExecute runs on the UI thread, so runOnUiThread inside loadView runs at once.
            // That means the adapter is set before updateDevotionals below, while attached.
            if (adapter == null) {

                loadView(title_array, date_array, body_array, img_array, tag_array,view_array,like_array);



            }
            // Detached, loadView built no adapter: there is no list to update
            if (adapter == null) return;

            Log.d("QueryDevotionalTask", "Title [" + title_array.size() + "]");
            // Hands the freshly filled arrays to the existing adapter; notifyDataSetChanged below
            // then redraws the list.
            adapter.updateDevotionals(title_array, date_array, body_array, img_array, tag_array, view_array, like_array);
            Log.d(TAG, "getVaddti updateDevotionals: " + title_array);
            Log.d(TAG, "getVaddbo updateDevotionals: " + body_array);
            Log.d(TAG, "getVaddim: updateDevotionals" + img_array);
            Log.d(TAG, "getVaddta:updateDevotionals " + tag_array);
            Log.d(TAG, "getVaddta:updateDevotionals " + view_array);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the adapter and the click handler once per view; later queries only refill the arrays. Any
     * exception, such as a detached fragment with a null activity, is printed and swallowed.
     */
    public void loadView(final ArrayList<String> title_array, final ArrayList<String> date_array, final ArrayList<String> body_array,
            final ArrayList<String> img_array, final ArrayList<String> tag_array, final ArrayList<Long> view_array, final ArrayList<Long> like_array) {

        // getActivity is null when the fragment is detached. The resulting exception is caught
        // below, and adapter stays null.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "getViewtitleFragtoAdapter: "+ title_array);
                    Log.d(TAG, "getViewimgFragtoAdapter: "+ img_array);
                    Log.d(TAG, "getVibodyewFragtoAdapter: "+body_array);
                    Log.d(TAG, "getViewtagFragtoAdapter: "+tag_array);
                    Log.d(TAG, "getViewtagFragtoAdapter: "+view_array);
                    Log.d(TAG, "getViewtagFragtoAdapter: "+like_array);

                    // The adapter is given these array lists, the same objects the query task
                    // later refills before calling updateDevotionals.
                    adapter = new DevotionalAdapter(getActivity(),title_array,date_array,body_array,img_array, tag_array,view_array,like_array);
                    list.setAdapter(adapter);



                    // Position maps straight into devotionList, which relies on the adapter rows
                    // being in the same order as that list.
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(), DevotionalSlideActivity.class);
                            int li=devotionList.get(position).getId();
                            // Sends the view-count increment before opening the detail screen; its
                            // result is not waited for.
                            View_Id(li);

                            // DevotionalSlideActivity receives the row's id under "target".
                            intent.putExtra("target",devotionList.get(position).getId());

                            startActivity(intent);
                            DevotionalRm dev=devotionList.get(position);
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }





    }

    /**
     * Enqueues a like-count increment for the given id. A success only logs, and a failure does
     * nothing.
     */
    private void Like_Id(int l_id){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.incrementDevotionalLikeCount(l_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("PullContent", "PullContent method call");

                if (response.isSuccessful()) {

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    /**
     * Enqueues a view-count increment for the given id. Local counts are not changed, and failures
     * are ignored.
     */
    private void View_Id(int l_id){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiInterface.incrementDevotionalViewCount(l_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("PullContent", "PullContent method call");

                if (response.isSuccessful()) {

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });


    }

    /**
     * Swipe-to-refresh triggers only the network fetch. Its callbacks stop the spinner, and the
     * list updates after the persist and query tasks.
     */
    @Override
    public void onRefresh() {
        fetchDevotionals();
    }

    interface SendMsg {
        void sendData(String welcomeMessage);
    }
}
