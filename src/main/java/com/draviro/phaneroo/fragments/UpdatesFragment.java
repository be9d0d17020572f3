/*
 * Shows a paged list of update entries from a Retrofit API in a single-column RecyclerView, plus a
 * floating button that opens a sheet of media links. onCreateView inflates the layout, runs a
 * showcase tour on the button and requests page 1. It then attaches the adapter, an endless-scroll
 * listener, item spacing and a tap handler. Each Retrofit callback copies the returned items into
 * sermonList and notifies the adapter. The tap handler reads the same sermonList by adapter
 * position to fill an item's detail sheet, and later pages arrive through the scroll listener
 * calling loadNextDataFromApi.
 */
package com.draviro.phaneroo.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.Room.SermonsRm;
import com.draviro.phaneroo.classics_helpers_lower_SDK.EndlessRecyclerViewScrollListener;
import com.draviro.phaneroo.homefeed.HomeFeedActivity;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.models.Update_Container;
import com.draviro.phaneroo.retrofit.responses.UpdatesResponse;
import com.draviro.phaneroo.syncadapters.UpdatesAdapter;
import com.draviro.phaneroo.utils.PhanerooSermonsDBTable;
import com.draviro.phaneroo.youtube.ChannelActivity;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * sermonList is the state that the network callback, the adapter and the touch handler share, and
 * recyclerView, mAdapter, mProgressBar, connection and swipeLayout must all be assigned in
 * onCreateView before any callback runs.
 */
public class UpdatesFragment extends Fragment {


    /**
     * Root view inflated in onCreateView and returned to the framework; every other view field is
     * looked up from it.
     */
    View sermonView;
    ImageView classics;
    static Context context;

    /**
     * Passed to MaterialShowcaseSequence as its ID, which keys the library's record of whether
     * this tour has already been shown.
     */
    private static final String SHOWCASE_ID = "3";
    public int error = 0;
    SwipeRefreshLayout swipeLayout;
    /**
     * Backing list for the grid, appended to by each successful page fetch and indexed by adapter
     * position in the tap handler, so its order must match what the adapter displays.
     */
    List<Update_Container> sermonList = new ArrayList<>();
    List<SermonsRm> roomList = new ArrayList<>();

    /**
     * connection is the message view made visible when a request fails outright.
     */
    TextView videos, connection;

    /**
     * Hidden once a response arrives, and set visible again from onFailure.
     */
    ProgressBar mProgressBar;




    long SnackTime = 20000;
    /**
     * Built in onCreateView after the first request is queued; the callback calls
     * notifyDataSetChanged on it, which relies on the field being set by the time the response is
     * delivered.
     */
    private UpdatesAdapter mAdapter;

    private MediaPlayer mediaPlayer;



    private LinearLayout linearLayout;
    private int child_position_id;
    RecyclerView recyclerView;
    /**
     * Tracks scroll position through the grid's layout manager and calls onLoadMore with a page
     * number to fetch the next batch.
     */
    private EndlessRecyclerViewScrollListener scrollListener;

    String API_ENDPOINT = "v1/sermons?folderId=2&page=";
    static PhanerooSermonsDBTable shofar;
    List<PhanerooSermonsDBTable> shofars;



    /**
     * Plain factory with no arguments bundle; all setup happens in onCreateView.
     */
    public static Fragment newInstance() {
        return new UpdatesFragment();
    }


    /**
     * Builds the whole screen in one pass: layout lookup, showcase, button sheet, first fetch,
     * then list wiring, so the network request is already in flight while the list is being
     * configured.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Create main view
        sermonView = inflater.inflate(R.layout.updates_listview2, container,
                false);
        // Found from the inflated root so it can be coloured here and hidden later when the server
        // answers with an error.
        swipeLayout = (SwipeRefreshLayout)sermonView.findViewById(R.id.swipe_container);

        // Tags crash reports with a custom key so they can be told apart by screen.
        FirebaseCrashlytics.getInstance().setCustomKey("key", "MoreFragment");
        ShowcaseConfig config = new ShowcaseConfig();
        // The tour waits 500 ms before highlighting the button.
        config.setDelay(500);
        FloatingActionButton fab = (FloatingActionButton) sermonView.findViewById(R.id.fab);

        // Created with SHOWCASE_ID so the library decides from its stored state whether to show
        // the tour again.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), SHOWCASE_ID);

        sequence.setConfig(config);

        sequence.addSequenceItem(fab,
                "You  can watch all our videos ", "GOT IT");

        // Starts the one-step tour pointing at the floating button with its caption and dismiss
        // label.
        sequence.start();

        // Every tap on the button inflates a fresh links sheet and builds a new dialog, so no view
        // or dialog is reused between taps.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with a null parent because the dialog supplies the window it will live
                // in.
                View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_videos, null);

                ImageView fb, yt, live, livestream, radio, podbean, soundcloud, testimonies;
                fb = view.findViewById(R.id.fb);
                TextView fbtxt = view.findViewById(R.id.fbtxt);
                yt = view.findViewById(R.id.yt);
                TextView yttxt = view.findViewById(R.id.yttxt);
                live = view.findViewById(R.id.live);
                TextView livetxt = view.findViewById(R.id.livetxt);
                livestream = view.findViewById(R.id.livestream);
                TextView livestreamtxt = view.findViewById(R.id.livestreamtxt);
                radio = view.findViewById(R.id.radio);
                TextView radiotxt = view.findViewById(R.id.radiotxt);
                podbean = view.findViewById(R.id.podbean);
                TextView podbeantxt = view.findViewById(R.id.podbeantxt);
                soundcloud = view.findViewById(R.id.soundcloud);
                TextView soundcloudtxt = view.findViewById(R.id.soundcloudtxt);
                testimonies = view.findViewById(R.id.testimonies);
                TextView testimoniestxt = view.findViewById(R.id.testimoniestxt);

                // A plain Dialog with the sheet style, sized to full width and content height and
                // pinned to the bottom edge, gives the bottom-sheet look without a dedicated sheet
                // class.
                final Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                mBottomSheetDialog.setContentView(view);
                // Cancelable, so back or an outside tap dismisses it.
                mBottomSheetDialog.setCancelable(true);
                mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                mBottomSheetDialog.show();

                // Each icon and its caption get identical listeners, so a tap on either opens the
                // same destination.
                fb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // External pages are opened with ACTION_VIEW wrapped in a chooser with a
                        // null title, which always shows the app picker instead of jumping to a
                        // default handler.
                        String link = "https://m.facebook.com/pg/examplechurch/videos/";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(link));
                        startActivity(Intent.createChooser(webIntent, null));
                    }
                });
                fbtxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = "https://m.facebook.com/pg/examplechurch/videos/";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(link));
                        startActivity(Intent.createChooser(webIntent, null));

                    }
                });
                // Unlike the web links, this pair stays in the app and opens ChannelActivity.
                yt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ChannelActivity.class));
                    }
                });
                yttxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), ChannelActivity.class));

                    }
                });
                live.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = "https://www.youtube.com/c/EXAMPLECHANNEL/live";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(link));
                        startActivity(Intent.createChooser(webIntent, null));
                    }
                });
                livetxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = "https://www.youtube.com/c/EXAMPLECHANNEL/live";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(link));
                        startActivity(Intent.createChooser(webIntent, null));
                    }
                });
                livestream.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = "https://livestream.com/examplechurch";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(link));
                        startActivity(Intent.createChooser(webIntent, null));
                    }
                });
                livestreamtxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = "https://livestream.com/examplechurch";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(link));
                        startActivity(Intent.createChooser(webIntent, null));

                    }
                });
                radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = "https://church.example/radio/";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(link));
                        startActivity(Intent.createChooser(webIntent, null));

                    }
                });
                radiotxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = "https://church.example/radio/";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(link));
                        startActivity(Intent.createChooser(webIntent, null));

                    }
                });
                podbean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = "https://examplechurch.podbean.com/";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(link));
                        startActivity(Intent.createChooser(webIntent, null));
                    }
                });
                podbeantxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = "https://examplechurch.podbean.com/";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(link));
                        startActivity(Intent.createChooser(webIntent, null));
                    }
                });
                soundcloud.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = "https://soundcloud.com/examplechurch";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(link));
                        startActivity(Intent.createChooser(webIntent, null));
                    }
                });
                soundcloudtxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = "https://soundcloud.com/examplechurch";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(link));
                        startActivity(Intent.createChooser(webIntent, null));
                    }
                });
                // This pair also stays in the app, opening HomeFeedActivity.
                testimonies.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), HomeFeedActivity.class));
                    }
                });
                testimoniestxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), HomeFeedActivity.class));
                    }
                });

            }
        });

        // Sets the four colours the refresh spinner cycles through.
        swipeLayout.setColorSchemeResources(R.color.holo_orange_dark,R.color.holo_green_light
                ,R.color.holo_purple, R.color.phaneroo_black);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
            }
        });

        // These views are looked up before PullContent is called, because its callback touches
        // mProgressBar and connection.
        recyclerView  = (RecyclerView) sermonView.findViewById(R.id.updatesView);
        mProgressBar = sermonView.findViewById(R.id.progressBar);
        connection = sermonView.findViewById(R.id.txtconnection);


        // The first page is page 1; the request is asynchronous, so the callback runs after
        // onCreateView has finished creating and attaching mAdapter below.
        PullContent(1);

        // Given sermonList, which PullContent appends to before calling notifyDataSetChanged.
        mAdapter = new UpdatesAdapter(sermonList, getActivity());
        recyclerView.setAdapter(mAdapter);
        // A grid with a span count of 1 lays items out as a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                ArrayList<Update_Container> s =new ArrayList<>();
                int size = mAdapter.getItemCount();
                sermonList.addAll(s);
                // The page number comes from the scroll listener; loadNextDataFromApi passes it
                // straight on as the request parameter, and the results are appended by
                // PullContent's callback.
                loadNextDataFromApi(page);

            }
        };

        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);

        // Each item gets 10 px on all four sides, so two neighbouring items end up 20 px apart and
        // the outer edges get 10 px.
        int spacing = 10; // px
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                    outRect.set(spacing, spacing, spacing, spacing);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // onSingleTapUp returns true, so onTouchEvent on this detector reports true only when a
        // finger lifts after a tap, not during a scroll or fling.
        GestureDetector mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });



        // A single tap on an item opens its details in a bottom sheet
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Finds the row under the touch point; a touch in empty space gives null and falls
                // through to return false.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if(child != null && mGestureDetector.onTouchEvent(e)){
                    // The adapter position is used directly as an index into sermonList, so both
                    // must hold the same items in the same order.
                    final int position = recyclerView.getChildAdapterPosition(child);
                    // The value read into title is the item's art link, which Glide loads into the
                    // sheet's image, showing a placeholder until it arrives.
                    String title =  sermonList.get(position).getUpdatesart_link();

                    int id = sermonList.get(position).getId();
                    String website_link = sermonList.get(position).getWebsite_link();

                    View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_updates, null);
                    ImageView bottomimage;

                    bottomimage = view.findViewById(R.id.bottomimg);
                    Glide.with(getActivity())
                            .load(title)
                            .placeholder(R.drawable.ph_fallback)
                            .fitCenter()
                            .into(bottomimage);

                    TextView updatesinfo = view.findViewById(R.id.sermoninfo_update);
                    ImageView livestreamimg = view.findViewById(R.id.livestreamimgurl);
                    TextView livestreamurl = view.findViewById(R.id.livestreamtxturl);
                    TextView day = view.findViewById(R.id.day);
                    TextView place = view.findViewById(R.id.place);
                    String livestream = sermonList.get(position).getVideolivestream();
                    // The website link is what the sheet shows as the livestream text and what its
                    // livestream icon and text open.
                    String vls_url = sermonList.get(position).getWebsite_link();
                    String als_url = sermonList.get(position).getAudioLivestream();
                    day.setText(sermonList.get(position).getUpdates_day());
                    updatesinfo.setText(sermonList.get(position).getUpdates_desc());
                    String time = sermonList.get(position).getTime();
                    String place_d = sermonList.get(position).getPlace();
                    place.setText(place_d);
                    String longitude = sermonList.get(position).getLongitude();
                    String latitude = sermonList.get(position).getLatitude();
                    livestreamurl.setText(vls_url);
                    // Builds a maps query from the item's coordinates and place name: latitude
                    // 0.31, longitude 32.58 and place Main Hall give a query ending in
                    // loc:0.31,32.58 (Main Hall).
                    String geo_url = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude+ " (" + place_d + ")";


                    // Same bottom-sheet dialog setup as the button's links sheet, built fresh for
                    // each tap.
                    final Dialog mBottomSheetDialog = new Dialog (getActivity(), R.style.MaterialDialogSheet);
                    mBottomSheetDialog.setContentView (view);
                    mBottomSheetDialog.setCancelable (true);
                    mBottomSheetDialog.getWindow ().setLayout (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);
                    mBottomSheetDialog.show ();


                    livestreamimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens the link only when it is non-empty; with an empty link the tap
                            // does nothing.
                            if(!vls_url.isEmpty()) {

                                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                                webIntent.setData(Uri.parse(vls_url));
                                startActivity(Intent.createChooser(webIntent, null));

                            }
                        }
                    });
                    livestreamurl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Same rule as the icon: an empty link leaves the tap without effect.
                            if(!vls_url.isEmpty()) {


                                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                                webIntent.setData(Uri.parse(vls_url));
                                startActivity(Intent.createChooser(webIntent, null));

                            }
                        }
                    });
                    // Tapping the place text hands the maps query to whatever app the user picks.
                    place.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(geo_url));
                            startActivity(Intent.createChooser(intent, null));
                        }
                    });

                    // Asks the activity to use a fade-in and a slide-up animation for its pending
                    // transition.
                    getActivity().overridePendingTransition(android.R.anim.fade_in, R.anim.slide_up);
                    // Returning true claims the gesture, so the rest of its events go to
                    // onTouchEvent instead of the list, and the tap does not also scroll.
                    return true;
                }
                // Any touch that is not a completed single tap on a row passes through, which
                // keeps normal scrolling working.
                return false;
            }

            // Receives the remaining events of a claimed tap, which need no handling because the
            // sheet is already open.
            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        return sermonView;
    }

    /**
     * Thin wrapper that sends the scroll listener's page number to PullContent unchanged.
     */
    private void loadNextDataFromApi(int offset) {
        PullContent(offset);


    }



    // Fetches one page of updates and appends them to the list

    private void PullContent(int offset){

            // Builds the API proxy from the shared client on each call, then queues one page
            // request; nothing blocks, and results arrive in the callback.
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<UpdatesResponse> call = apiInterface.getUpdates(offset);

            call.enqueue(new Callback<UpdatesResponse>() {
                @Override

                public void onResponse(Call<UpdatesResponse> call, final Response<UpdatesResponse> response) {
                    // On a successful reply each returned item is rebuilt into a new
                    // Update_Container and appended, so pages accumulate in arrival order and
                    // never replace earlier ones.
                    if (response.isSuccessful()) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        List<Update_Container> sermons = response.body().getSermonUpdates();
                        for (int i = 0; i < sermons.size(); i++) {

                            // Several local names do not match the getters they read (date holds
                            // the time, time holds the place, article holds the day); the argument
                            // order of the constructor call decides which field each value lands
                            // in.
                            String auddd = sermons.get(i).getAudio_link();
                            String vidd = sermons.get(i).getWebsite_link();
                            String title = sermons.get(i).getUpdates_title();
                            String author = sermons.get(i).getUpdates_desc();
                            int id = sermons.get(i).getId();
                            String book = sermons.get(i).getUpdates_desc();
                            String date = sermons.get(i).getTime();
                            String time = sermons.get(i).getPlace();
                            String article = sermons.get(i).getUpdates_day();
                            String image = sermons.get(i).getUpdatesart_link();
                            String traffic = sermons.get(i).getAudioLivestream();
                            String latitude = sermons.get(i).getLatitude();
                            String longitude = sermons.get(i).getLongitude();
                            String viddd = sermons.get(i).getVideolivestream();


                            // Argument order is audio link, audio livestream, video livestream,
                            // website link, title, description, time, place, day, art link, id,
                            // latitude, longitude; changing it silently swaps fields.
                            sermonList.add(new Update_Container(auddd, traffic, viddd, vidd, title, author, date
                                    , time, article, image, id, latitude, longitude));


                        }

                    }

                    else if (!response.isSuccessful()){

                        // When the server replies with an error status, the whole swipe container
                        // is hidden and sermonList is left as it was.
                        swipeLayout.setVisibility(View.INVISIBLE);
                    }


                    // Runs after both branches, so the adapter redraws from sermonList whether or
                    // not items were added.
                    mAdapter.notifyDataSetChanged();
                    mProgressBar.setVisibility(View.INVISIBLE);

                }

                @Override
                public void onFailure(Call<UpdatesResponse> call, Throwable t) {
                    // On a transport failure, with no reply at all, the connection message is
                    // shown and the progress bar is made visible; sermonList and the adapter are
                    // not touched, so rows already loaded stay on screen.
                    connection.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);

                }
            });

    }

}
