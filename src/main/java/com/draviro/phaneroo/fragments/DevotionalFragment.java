/*
 * Shows a list of devotionals from a local Room cache and keeps that cache in step with the
 * server. When the view is created, QueryDevotionalTask draws the cached rows and fetchDevotionals
 * asks for the latest list through Retrofit. A useful response goes to PersistDevotionalTask,
 * which replaces every stored row and then runs QueryDevotionalTask again, so the list is always
 * redrawn from the database. QueryDevotionalTask copies each row into the parallel field lists
 * that the adapter shows, and it keeps devotionList so that a tapped position maps back to a
 * devotional id. Swipe-to-refresh repeats the network fetch.
 */
package com.draviro.phaneroo.fragments;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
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

import androidx.core.content.ContextCompat;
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
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class DevotionalFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private SendMsg sendMsg;
    /**
     * Set to the fragment whose view was created last. It stays null until onCreateView first runs
     * and is read through getActivityInstance.
     */
    static DevotionalFragment INSTANCE;
    DevotionalAdapter adapter;
    /**
     * Parallel lists: index i of each describes the same row of devotionList. QueryDevotionalTask
     * clears and refills them together, so they keep equal sizes.
     */
    ArrayList<String> title_array = new ArrayList<>();
    ArrayList<String> body_array = new ArrayList<>();
    ArrayList<String> date_array = new ArrayList<>();
    ArrayList<String> tag_array = new ArrayList<>();
    ArrayList<String> img_array = new ArrayList<>();
    ArrayList<Long> view_array =new ArrayList<>();
    ArrayList<Long> like_array =new ArrayList<>();
    /**
     * Rows last read from the database. Row taps index into this list, so it must keep the same
     * order as the parallel lists the adapter shows.
     */
    List<DevotionalRm> devotionList = new ArrayList<>();

    PhanerooDb phanerooDb;

    String TAG = "DevotionalFragment";

    SwipeRefreshLayout swipeLayout;
    ImageView today_devotional_imageView;
    private TextView txt;
    private EditText search;
    ImageView searchIMG;
    ListView list;
    RelativeLayout shofar_error;

    public static Fragment newInstance() {
        return new DevotionalFragment();
    }

    public static DevotionalFragment getActivityInstance() {
        return INSTANCE;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here, before onCreateView starts the background tasks that use it.
        phanerooDb = PhanerooDb.getAppDatabase(getActivity());


    }

    private String data = "datatag";
    /**
     * Total device RAM in bytes, read in onCreateView. It is compared with minMemory to decide how
     * many fetched devotionals are stored.
     */
    private long totalMemory;
    /**
     * Counts unsuccessful HTTP responses in a row; a successful response resets it to zero.
     */
    private int fetchRetries;
    /**
     * Two billion bytes. Devices that report less total RAM keep a trimmed list.
     */
    private long minMemory= 2000000000L;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_devotional, container, false);
        INSTANCE = this;

         txt = (TextView) rootView.findViewById(R.id.txtconnection);
         search = (EditText) rootView.findViewById(R.id.searchdata);
         searchIMG = (ImageView) rootView.findViewById(R.id.searchimg);

        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        manager.getMemoryInfo(memoryInfo);
        totalMemory = memoryInfo.totalMem;
        Log.d("memory", String.valueOf(totalMemory));


        searchIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String newTxtTag = search.getText().toString();

                // An empty field still opens the search, sending the fixed tag word instead of an
                // empty string; SearchActivity gets it from the tag extra.
                if(newTxtTag.isEmpty()){
                    newTxtTag ="word";
                }else {
                    Log.d(TAG, "tagstring: " + newTxtTag+"tagmessage");
                }

                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("tag", newTxtTag);
                startActivity(intent);

            }
        });


        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view

        // The sequence is keyed by SHOWCASE_ID, and its one item is also marked singleUse, so the
        // library can record the hint as shown and not repeat it.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), SHOWCASE_ID);

        sequence.setConfig(config);

        sequence.addSequenceItem(
                new MaterialShowcaseView.Builder(getActivity())
                        .setTarget(txt)
                        .singleUse("tab2")
                        .setDismissText("GOT IT")
                        .setDismissTextColor(ContextCompat.getColor(getActivity(), R.color.phaneroo_orange))
                        .withRectangleShape()
                        .setShapePadding(0)
                        .setContentText("You  can read all devotionals in line with that very topic you are reading by clicking on the devotional tag")
                        .build()
        );
        sequence.start();

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // The fragment itself is the listener, so a pull gesture calls onRefresh.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.holo_orange_dark,
                R.color.holo_green_light, R.color.holo_purple,
                R.color.phaneroo_black);

        today_devotional_imageView = (ImageView) rootView.findViewById(R.id.today_devotional_art);

        FirebaseCrashlytics.getInstance().setCustomKey("key", "DevotionalFragment");



        // Shows the bundled art first. QueryDevotionalTask replaces it with the first cached row's
        // art when there are rows.
        Glide.with(DevotionalFragment.this)
                .load(R.drawable.albumart_bg_1)
                .into(today_devotional_imageView);

        list = (ListView) rootView.findViewById(R.id.lv_shofar);

        // load devotional data from db
        new QueryDevotionalTask().execute();

        // fetch latest devotionals from server and store them in db
        fetchDevotionals();
        // Both tasks finish asynchronously, so the returned view shows an empty list until the
        // database query completes.
        return rootView;
    }

    interface SendMsg {
        void sendData(String message);
    }

    public String getData() {
        return data;
    }

   private String SHOWCASE_ID = "2";



    /**
     * Requests the full devotional list, converts it to DevotionalRm rows and hands them to
     * PersistDevotionalTask. Errors lead to limited retries or a message in txt, and the cached
     * list is left as it was.
     */
    private void fetchDevotionals(){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<DevotionalsResponse>  callShofar = apiInterface.getDevotionals();

        // On Android, Retrofit delivers these callbacks on the main thread, which is why they can
        // touch txt and swipeLayout directly.
        callShofar.enqueue(new Callback<DevotionalsResponse>() {
            @Override
            public void onResponse(Call<DevotionalsResponse> call, Response<DevotionalsResponse> response) {
                Log.d("devotionalsResposne", String.valueOf(response.body()));
                if(response.isSuccessful()){
                    // Only a success resets the counter, so the retry limit applies to each
                    // unbroken run of failures.
                    fetchRetries = 0;
                    txt.setText("");
                    // sync devotionals with local db
                    List<DevotionalItem> devotionals = response.body().getDevotionals();
                    List<DevotionalRm> devotionalRms = new ArrayList<>();

                // Example: a response of 5 items starts the loop at index 4 and stores all five;
                // an empty response makes Math.min give -1, and nothing is stored.
                if(totalMemory < minMemory){
                    // Devices with less total RAM than minMemory store at most indices 10 down to
                    // 0, eleven items, in reverse response order.
                    for (int i = Math.min(10, devotionals.size() - 1); i > -1; i--) {
                        String title = devotionals.get(i).getTitle();
                        int id = (int) devotionals.get(i).getId();
                        // Keeps the first ten characters, the length of a yyyy-MM-dd date, and
                        // drops any time part. A date string shorter than ten characters makes
                        // substring throw.
                        String date = devotionals.get(i).getDate().substring(0,10);
                        String albumArt = devotionals.get(i).getArtlink();
                        String body = devotionals.get(i).getBody();
                        String tag = devotionals.get(i).getTag();
                        long like_count = devotionals.get(i).getLikeCount();
                        long view_count = devotionals.get(i).getViewCount();

                        Log.d(TAG, "getViewtitleFrag: " + title);
                        Log.d(TAG, "getViewimgFrag: " + albumArt);
                        Log.d(TAG, "getVibodyewFrag: " + body);
                        Log.d(TAG, "getViewtagFrag: " + tag);
                        Log.d(TAG, "getViewtagFrag: " + view_count);

                        Author author = devotionals.get(i).getAuthor();

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date dateConverted = null;
                        // If parsing fails, the stack trace is printed and the row is stored with
                        // a null date.
                        try {
                            dateConverted = format.parse(date);
                        } catch (ParseException pe) {
                            pe.printStackTrace();
                        }

                        // Each item needs an author. With a null author, getFullName throws and
                        // nothing from this response is stored.
                        devotionalRms.add(new DevotionalRm(id,title, body, dateConverted, albumArt, author.getFullName(), view_count, like_count, tag));
                    }
                }else{
                    // Devices at or above minMemory store every item, also from last to first, so
                    // the first stored row is the last item of the response.
                    for (int i = devotionals.size() - 1; i > -1; i--) {
                        String title = devotionals.get(i).getTitle();
                        int id = (int) devotionals.get(i).getId();
                        String date = devotionals.get(i).getDate().substring(0,10);
                        String albumArt = devotionals.get(i).getArtlink();
                        String body = devotionals.get(i).getBody();
                        String tag = devotionals.get(i).getTag();
                        long like_count = devotionals.get(i).getLikeCount();
                        long view_count = devotionals.get(i).getViewCount();

                        Log.d(TAG, "getViewtitleFrag: " + title);
                        Log.d(TAG, "getViewimgFrag: " + albumArt);
                        Log.d(TAG, "getVibodyewFrag: " + body);
                        Log.d(TAG, "getViewtagFrag: " + tag);
                        Log.d(TAG, "getViewtagFrag: " + view_count);

                        Author author = devotionals.get(i).getAuthor();

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date dateConverted = null;
                        try {
                            dateConverted = format.parse(date);
                        } catch (ParseException pe) {
                            pe.printStackTrace();
                        }

                        devotionalRms.add(new DevotionalRm(id,title, body, dateConverted, albumArt, author.getFullName(), view_count, like_count, tag));
                    }
                }

                    // Persisting replaces the whole table, so an empty result is skipped to keep
                    // the existing cache.
                    if (devotionalRms.size() > 0) {
                        new PersistDevotionalTask().execute(devotionalRms);
                    } else {
                        Log.d("devotionalRm", " Request is empty");
                    }
                }else if (fetchRetries++ < 3){
                    // An error status is asked again a few times, not without end
                    fetchDevotionals();
                }
                // These lines run for every response, including one that has just queued a retry,
                // so the spinner stops and the flag is set before the retried request answers.
                swipeLayout.setRefreshing(false);
                // Static flag on MainActivity that marks that a request finished, whether it
                // succeeded or not.
                MainActivity.doneFetchingDevotionals = true;
            }

            @Override
            public void onFailure(Call<DevotionalsResponse> call, Throwable t) {
                // Out of reach: the spinner stops and the cached list stays, with a word on why
                swipeLayout.setRefreshing(false);
                MainActivity.doneFetchingDevotionals = true;
                txt.setText("No internet Connection available!");
            }
        });
    }

    /**
     * Redraws from the database only and does not contact the server.
     */
    private void refreshDevotionalList() {
        new QueryDevotionalTask().execute();
    }

    /**
     * Builds the adapter over the given lists and wires up row taps. If the fragment is detached,
     * getActivity() is null, and the resulting exception is caught and printed; adapter then stays
     * null, which QueryDevotionalTask checks.
     */
    public void loadView(final ArrayList<String> title_array, final ArrayList<String> date_array,
                         final ArrayList<String> body_array, final ArrayList<String> img_array,
                         final ArrayList<String> tag_array, final ArrayList<Long> view_array , final ArrayList<Long> like_array) {
        try {
            //UI Code should be in UI thread
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Log.d(TAG, "getViewtitleFragtoAdapter: " + title_array);

                    Log.d(TAG, "getViewimgFragtoAdapter: " + img_array);

                    Log.d(TAG, "getVibodyewFragtoAdapter: " + body_array);

                    Log.d(TAG, "getViewtagFragtoAdapter: " + tag_array);

                    Log.d(TAG, "getViewtagFragtoAdapter: " + view_array);

                    Log.d(TAG, "getViewtagFragtoAdapter: " + like_array);

                    adapter = new DevotionalAdapter(getActivity(), title_array,
                            date_array, body_array, img_array, tag_array, view_array, like_array);
                    list.setAdapter(adapter);
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            Intent shofar =
                                    new Intent(getActivity(), DevotionalSlideActivity.class);
                           // Position i is used against devotionList. That matches the adapter
                           // rows only because the lists were built from devotionList in the same
                           // order.
                           int Id = devotionList.get(i).getId();
                            // Reports the view to the server without waiting. The cached view
                            // count does not change here.
                            View_Id(Id);
                            // DevotionalSlideActivity gets the devotional id under target, not the
                            // list position.
                            shofar.putExtra("target", devotionList.get(i).getId());

                            startActivity(shofar);
                            DevotionalRm devotion = devotionList.get(i);
                        }
                    });
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends incrementDevotionalLikeCount for the given id. The response is only logged and a
     * failure is ignored, so the cached like count stays unchanged.
     */
    private void Like_Id(int Id) {
        ApiInterface apiInterface =
                ApiClient.getClient().create(ApiInterface.class);

        Call<JsonObject> call = apiInterface.incrementDevotionalLikeCount(Id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Log.d("PullContent", "PullContent method call");

                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    /**
     * Same pattern as Like_Id, but for the view count. It is called from a row tap before the
     * slide activity starts.
     */
    private void View_Id(int Id) {
        ApiInterface apiInterface =
                ApiClient.getClient().create(ApiInterface.class);

        Call<JsonObject> call = apiInterface.incrementDevotionalViewCount(Id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Log.d("PullContent", "PullContent method call");

                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    @Override
    public void onRefresh() {
        fetchDevotionals();
    }

    /**
     * Reads all cached rows off the main thread, then rebuilds the parallel lists and the header
     * image on the main thread and hands the lists to the adapter.
     */
    private class QueryDevotionalTask extends AsyncTask<Void, Void, List<DevotionalRm>> {

        @Override
        protected List<DevotionalRm> doInBackground(Void... voids) {
            Log.d("QueryDevotionalTask", "devotionalDao() querying for all devotionals");
            // Runs in doInBackground because Room does not allow queries on the main thread by
            // default.
            return phanerooDb.devotionalDao().fetchAllData();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<DevotionalRm> devotionalRms) {
            // The reference is replaced, not refilled, so the tap handler reads the newest rows.
            devotionList = devotionalRms;
            title_array.clear();
            body_array.clear();
            img_array.clear();
            date_array.clear();
            tag_array.clear();
            view_array.clear();
            like_array.clear();

            Log.d("QueryDevotionalTask", "onPostExecute() building arrays");

            for (int i = 0; i < devotionList.size(); i++) {
                Log.d("QueryDevotionalTask", "devotional => "+devotionList.get(i).getId()+" - "+devotionList.get(i).getDate());
                String title = devotionList.get(i).getTitle();
                String body = devotionList.get(i).getBody();
                String img = devotionList.get(i).getArtlink();
                String tag = devotionList.get(i).getTag();
                long view_count = devotionList.get(i).getView_count();
                long like_count = devotionList.get(i).getId();
                // Turns the stored Date back into the yyyy-MM-dd text the adapter shows. A row
                // saved with a null date makes format throw here.
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        .format(devotionList.get(i).getDate());


                title_array.add(title);
                body_array.add(body);
                img_array.add(img);
                tag_array.add(tag);
                view_array.add(view_count);
                like_array.add(like_count);
                date_array.add(date);

                Log.d(TAG, "getVaddti: " + title);
                Log.d(TAG, "getVaddbo: " + body);
                Log.d(TAG, "getVaddim: " + img);
                Log.d(TAG, "getVaddta: " + tag);
                Log.d(TAG, "getVaddta: " + view_count);

            }
            // isAdded guards Glide.with(fragment), which needs an attached fragment. The first
            // row's art replaces the bundled picture, which is still shown while loading and on
            // error.
            if (isAdded() && devotionList.size() > 0) {
                Glide.with(DevotionalFragment.this)
                        .load(devotionList.get(0).getArtlink())
                        .placeholder(R.drawable.albumart_bg_1)
                        .error(R.drawable.albumart_bg_1)
                        .into(today_devotional_imageView);
            }
            // A refresh ends with this redraw, so the spinner is stopped here as well.
            swipeLayout.setRefreshing(false);
            // onPostExecute already runs on the UI thread, where runOnUiThread runs its action at
            // once, so while attached loadView has set adapter before the update call below.
            if (adapter == null) {
                loadView(title_array, date_array, body_array, img_array, tag_array, view_array, like_array);
            }
            // Detached, loadView built no adapter: there is no list to update
            if (adapter == null) return;
            Log.d("QueryDevotionalTask", "Title [" + title_array.size() +"]");
            // After the first redraw, the existing adapter is reused and given the refilled lists.
            adapter.updateDevotionals(title_array, date_array, body_array, img_array, tag_array, view_array, like_array);
            Log.d(TAG, "getVaddti updateDevotionals: " + title_array );

            Log.d(TAG, "getVaddbo updateDevotionals: " + body_array );

            Log.d(TAG, "getVaddim: updateDevotionals" + img_array );

            Log.d(TAG, "getVaddta:updateDevotionals " + tag_array );

            Log.d(TAG, "getVaddta:updateDevotionals " + view_array );
            adapter.notifyDataSetChanged();
        }
    }






    /**
     * Replaces the cached devotionals with one fetched list in the background, then triggers a
     * redraw from the database.
     */
    private class PersistDevotionalTask extends AsyncTask<List<DevotionalRm>, Void, Void> {

        @Override
        protected Void doInBackground(List<DevotionalRm>... devotionals) {
            // Delete and then insert, so the table holds exactly the latest stored list and no
            // rows from earlier fetches.
            phanerooDb.devotionalDao().deleteAllRecords();
            phanerooDb.devotionalDao().insertMultipleListRecord(devotionals[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Re-reads the database so the list shows what was just written. Exceptions are
                // printed, not rethrown.
                refreshDevotionalList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
