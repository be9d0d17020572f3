/*
 * Shows a paged list of update entries from the server in a single-column RecyclerView, with
 * bottom-sheet dialogs for an entry's details and for external media links. onCreateView builds
 * the views, requests page 1 through PullContent, and attaches an endless-scroll listener that
 * requests later pages the same way. Each successful response is appended to sermonList.
 * UpdatesAdapter draws rows from that list, and the item touch listener reads from it by adapter
 * position, so the list is the state both depend on. A floating button opens a sheet of links to
 * video, live stream, radio and podcast pages.
 */
package com.draviro.phaneroo.fragments_lower_sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.Room.SermonsRm;
import com.draviro.phaneroo.classics_helpers_lower_SDK.EndlessRecyclerViewScrollListener;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.models.Update_Container;
import com.draviro.phaneroo.retrofit.responses.UpdatesResponse;
import com.draviro.phaneroo.syncadapters.SermonsAdapter;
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
 * Fragment whose view is built entirely in onCreateView; all further work happens in click, scroll
 * and network callbacks registered there.
 */
public class UpdatesFragment extends Fragment {



    /**
     * Id passed to MaterialShowcaseSequence. The library keeps the intro sequence's progress under
     * this id, so a different id would start the intro over.
     */
    private static final String SHOWCASE_ID = "3";
    /**
     * Built in onCreateView on the same list object as sermonList, so notifyDataSetChanged after
     * an append is enough to show new rows.
     */
    private UpdatesAdapter mAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * Kept as a field so the listener built in onCreateView stays reachable for the fragment's
     * lifetime.
     */
    private EndlessRecyclerViewScrollListener scrollListener;
    private LinearLayout linearLayout;
    private int child_position_id;
    SwipeRefreshLayout swipeLayout;
    ProgressBar mProgressBar;
    TextView connection;
    ImageView classics;
    TextView videos;
    public int error = 0;
    static Context context;
    public static Fragment newInstance() {
        UpdatesFragment fragment =  new UpdatesFragment();
        return fragment;
    }



    RecyclerView recyclerView;
    /**
     * Shared by reference with mAdapter. PullContent only appends to it, and the touch listener
     * indexes it by adapter position; nothing in this class removes or reorders entries, which
     * keeps those positions valid.
     */
    List<Update_Container> sermonList  = new ArrayList<>();






    List<SermonsRm> roomList  = new ArrayList<>();

    SermonsAdapter customGridAdapter;

    View sermonView;
    static PhanerooSermonsDBTable shofar;
    List<PhanerooSermonsDBTable> shofars;
    long SnackTime = 20000;
    String API_ENDPOINT = "v1/sermons?folderId=2&page=";




    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        sermonView     = inflater.inflate(R.layout.updates_listview2, container, false);
        swipeLayout     = sermonView.findViewById(R.id.swipe_container);
        FirebaseCrashlytics.getInstance().setCustomKey("key", "UpdatesFragment");

        // A 500 ms delay before the intro appears gives the layout time to place the button the
        // showcase points at.
        final ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500);

        FloatingActionButton bitmapTarget = sermonView.findViewById(R.id.fab);
        // The one-item sequence highlights the floating button with a short hint about listening
        // online.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), SHOWCASE_ID);
        sequence.setConfig(config);
        sequence.addSequenceItem(bitmapTarget,
                "You  can listen online to Example Church Radio ", "GOT IT");
        sequence.start();

        FloatingActionButton floatingActionButton = sermonView.findViewById(R.id.fab);

        // Each click inflates a fresh sheet and dialog, so the listeners below are bound to that
        // dialog's own views.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    View view1 = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_videos, null);

                    ImageView facebook = view1.findViewById(R.id.fb);
                    TextView facebooktxt = view1.findViewById(R.id.fbtxt);
                    ImageView youtube = view1.findViewById(R.id.yt);
                    TextView youtubetxt = view1.findViewById(R.id.yttxt);
                    ImageView livestream = view1.findViewById(R.id.live);
                    TextView livestreamtxt = view1.findViewById(R.id.livetxt);
                ImageView livestreamlink = view1.findViewById(R.id.livestream);
                TextView livestreamlinktxt = view1.findViewById(R.id.livestreamtxt);
                ImageView radio = view1.findViewById(R.id.radio);
                TextView radiotxt = view1.findViewById(R.id.radiotxt);
                ImageView podbean = view1.findViewById(R.id.podbean);
                TextView podbeantxt = view1.findViewById(R.id.podbeantxt);
                ImageView soundcloud = view1.findViewById(R.id.soundcloud);
                TextView soundcloudtxt = view1.findViewById(R.id.soundcloudtxt);


                // The MaterialDialogSheet style plus full width, content height and bottom gravity
                // makes the dialog sit at the screen bottom like a sheet.
                Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);

                    dialog.setContentView(view1);

                    // Lets a tap outside or the back key dismiss the sheet, since none of the link
                    // views below closes it.
                    dialog.setCancelable(true); // to outside touch
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.show();

                // Every icon in this sheet and its caption are given identical listeners, so
                // either one opens the same destination.
                facebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_VIEW);
                        share.setData(Uri.parse("https://m.facebook.com/pg/examplechurch/videos/"));
                        // Create intent to show the chooser dialog
                        Intent chooser = Intent.createChooser(share,null);
                        startActivity(chooser);
                    }
                });
                facebooktxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_VIEW);
                        share.setData(Uri.parse("https://m.facebook.com/pg/examplechurch/videos/"));
                        // Create intent to show the chooser dialog
                        Intent chooser = Intent.createChooser(share,null);
                        startActivity(chooser);
                    }
                });
                // The video icon and caption open the in-app channel screen rather than an
                // external link.
                youtube.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent (getActivity(), ChannelActivity.class));
                    }
                });
                youtubetxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent (getActivity(), ChannelActivity.class));
                    }
                });
                livestream.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_VIEW);
                        share.setData(Uri.parse("https://www.youtube.com/c/EXAMPLECHURCH/live"));
                        // Create intent to show the chooser dialog
                        Intent chooser = Intent.createChooser(share,null);
                        startActivity(chooser);
                    }
                });
                livestreamtxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_VIEW);
                        share.setData(Uri.parse("https://www.youtube.com/c/EXAMPLECHURCH/live"));
                        // Create intent to show the chooser dialog
                        Intent chooser = Intent.createChooser(share,null);
                        startActivity(chooser);
                    }
                });
                livestreamlink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_VIEW);
                        share.setData(Uri.parse("https://livestream.com/examplechurch"));
                        // Create intent to show the chooser dialog
                        Intent chooser = Intent.createChooser(share,null);
                        startActivity(chooser);
                    }
                });
                livestreamlinktxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_VIEW);
                        share.setData(Uri.parse("https://livestream.com/examplechurch"));
                        // Create intent to show the chooser dialog
                        Intent chooser = Intent.createChooser(share,null);
                        startActivity(chooser);
                    }
                });
                radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_VIEW);
                        share.setData(Uri.parse("https://church.example/radio/"));
                        // Create intent to show the chooser dialog
                        Intent chooser = Intent.createChooser(share,null);
                        startActivity(chooser);
                    }
                });
                radiotxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_VIEW);
                        share.setData(Uri.parse("https://church.example/radio/"));
                        // Create intent to show the chooser dialog
                        Intent chooser = Intent.createChooser(share,null);
                        startActivity(chooser);
                    }
                });
                podbean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_VIEW);
                        share.setData(Uri.parse("https://examplechurch.podbean.com/"));
                        // Create intent to show the chooser dialog
                        Intent chooser = Intent.createChooser(share,null);
                        startActivity(chooser);
                    }
                });
                podbeantxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_VIEW);
                        share.setData(Uri.parse("https://examplechurch.podbean.com/"));
                        // Create intent to show the chooser dialog
                        Intent chooser = Intent.createChooser(share,null);
                        startActivity(chooser);
                    }
                });
                soundcloud.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_VIEW);
                        share.setData(Uri.parse("https://soundcloud.com/examplechurch"));
                        // Create intent to show the chooser dialog
                        Intent chooser = Intent.createChooser(share,null);
                        startActivity(chooser);
                    }
                });
                soundcloudtxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent share = new Intent(android.content.Intent.ACTION_VIEW);
                        share.setData(Uri.parse("https://soundcloud.com/examplechurch"));
                        // Create intent to show the chooser dialog
                        Intent chooser = Intent.createChooser(share,null);
                        startActivity(chooser);
                    }
                });

                }



        });


        // Four colours cycle in the refresh spinner.
        swipeLayout.setColorSchemeResources(R.color.holo_orange_dark, R.color.holo_green_light,
                R.color.holo_purple, R.color.phaneroo_black);
        // The listener body is empty, so a pull gesture starts no request here.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {




            }
        });






        recyclerView =  sermonView.findViewById(R.id.updatesView);
        mProgressBar =  sermonView.findViewById(R.id.progressBar);
        connection = sermonView.findViewById(R.id.txtconnection);

        // Called before mAdapter is assigned. Retrofit's enqueue delivers onResponse later on the
        // main thread, after this method has returned, so mAdapter is set by the time the callback
        // uses it.
        PullContent(1);

        mAdapter = new UpdatesAdapter(sermonList, getActivity());
        recyclerView.setAdapter(mAdapter);
        // A span count of 1 makes the grid behave as a single-column list.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The scroll listener tracks how far the user has scrolled through gridLayoutManager and
        // calls onLoadMore when more rows are needed, passing its own page counter.
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                List<Update_Container> sermonListupdates  = new ArrayList<>();
                final int curSize = mAdapter.getItemCount();
                // Adding a freshly created empty list leaves sermonList unchanged. New rows arrive
                // only through PullContent's callback.
                sermonList.addAll(sermonListupdates);

                // The page value goes unchanged to the API as the page number.
                loadNextDataFromApi(page);
            }
        };
        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);






        // Add spacing around items
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Applies a 10 px inset on every side of each item, so two neighbouring rows end
                // up 20 px apart.
                outRect.set(10, 10, 10, 10);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());





        // Used only to recognise a tap. onSingleTapUp returning true makes onTouchEvent report
        // true for a completed tap, so scrolls and flings are not treated as taps.
        final GestureDetector mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {


            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

        });



        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Short-circuit order means the detector is only fed events that land on an item.
                // Touches over the gaps between items never reach it.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mGestureDetector.onTouchEvent(e)) {
                    // The adapter shows sermonList in order, so the adapter position is also the
                    // list index. For example, the third visible entry at position 2 reads
                    // sermonList.get(2).
                    int position = recyclerView.getChildAdapterPosition(child);
                    String file_url = sermonList.get(position).getUpdatesart_link();
                    int sermonID = sermonList.get(position).getId();
                    String vls_url = sermonList.get(position).getWebsite_link();
                    // Builds a second bottom sheet showing the tapped entry's artwork, day,
                    // description, place and link.
                    View view1 = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_updates, null);
                    ImageView bottomimage = view1.findViewById(R.id.bottomimg);
                    // Glide loads the artwork into the sheet's image in the background, so the
                    // dialog can show before the picture arrives.
                    Glide.with(getContext()).load(file_url).into(bottomimage);

                    TextView desc            = view1.findViewById(R.id.sermoninfo_update);
                    ImageView livestream1    = view1.findViewById(R.id.livestreamimgurl);
                    TextView livestream2    = view1.findViewById(R.id.livestreamtxturl);


                    TextView date            = view1.findViewById(R.id.day);
                    TextView place          = view1.findViewById(R.id.place);

                        String lsli = sermonList.get(position).getVideolivestream();
                        String Vi = sermonList.get(position).getWebsite_link();
                        String vii = sermonList.get(position).getAudioLivestream();


                    String day = sermonList.get(position).getUpdates_day();
                    date.setText(day);
                    String des = sermonList.get(position).getUpdates_desc();
                    desc.setText(des);
                    String times = sermonList.get(position).getTime();
                    String address = sermonList.get(position).getPlace();
                    place.setText(address);
                    String longitude = sermonList.get(position).getLongitude();
                    String latitude = sermonList.get(position).getLatitude();
                    // The caption shows the website link, which is also what both link views open.
                    livestream2.setText(Vi);
                    // Builds a map query from the entry's coordinates and address. Latitude "0.3",
                    // longitude "32.5" and address "Hall" give q=loc:0.3,32.5 (Hall).
                    String vi = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + address + ")";



                    // Styled and placed like the floating button's sheet: full width, content
                    // height, pinned to the bottom.
                    Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet );

                    dialog.setContentView(view1);

                    dialog.setCancelable(true); // to outside touch
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.show();

                    livestream1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty website link makes a tap on the link image do nothing.
                            if(vls_url.isEmpty()){

                            }
                            else {

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(vls_url));
                                startActivity(Intent.createChooser(intent, null));

                            }

                        }
                    });
                    livestream2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same rule for the caption: it only launches a viewer when the entry
                            // has a website link.
                            if(vls_url.isEmpty()){

                            }
                            else {

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(vls_url));
                                startActivity(Intent.createChooser(intent, null));

                            }

                        }
                    });


                    // Tapping the address opens the map query built above through a chooser, so
                    // any app that handles the link can show the location.
                    place.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(vi));
                            startActivity(Intent.createChooser(intent, null));



                        }
                    });


                    // Sets the fade-in and slide-up animations for the activity's pending
                    // transition.
                    getActivity().overridePendingTransition(android.R.anim.fade_in, R.anim.slide_up);

                    // Returning true intercepts the gesture, so the RecyclerView and its child
                    // views do not handle this tap themselves.
                    return true;
                }
                // Other gestures, or taps outside any item, pass through, so normal scrolling
                // still works.
                return false;
            }

            // Left empty because a tap is handled completely while the event is being intercepted.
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
     * Adapter from the scroll listener's page counter to PullContent. The offset is used directly
     * as the page number.
     */
    private void loadNextDataFromApi(int offset) {


        PullContent(offset);




    }


    /**
     * Requests one page of updates asynchronously and appends the result to sermonList. position
     * is the page number. Calls for several pages may overlap, and rows are appended in the order
     * the responses come back.
     */
    private void PullContent(final int position) {

        //creating the api interface
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        //calling the api interface method


        Call<UpdatesResponse> call = apiInterface.getUpdates(position);
        //finally performing the call

        call.enqueue(new Callback<UpdatesResponse>() {
            @Override
            public void onResponse(Call<UpdatesResponse> call, Response<UpdatesResponse> response) {

                // A non-2xx status still arrives here rather than in onFailure, so it is handled
                // by the else branch below.
                if (response.isSuccessful()) {

                    // The spinner is hidden as soon as a usable page arrives, before the rows are
                    // copied.
                    mProgressBar.setVisibility(View.INVISIBLE);
                    List<Update_Container> list = response.body().getSermonUpdates();

                    // Copies each field into a new Update_Container and appends it. An empty page
                    // runs no iterations and leaves the list as it was.
                    for (int loop = 0; loop < list.size(); loop++) {
                        String news_url     = list.get(loop).getAudio_link();
                        String web             = list.get(loop).getWebsite_link();
                        String title         = list.get(loop).getUpdates_title();
                        int id                 = list.get(loop).getId();
                        String desc            = list.get(loop).getUpdates_desc();
                        String times            = list.get(loop).getTime();
                        String address          = list.get(loop).getPlace();
                        String day              = list.get(loop).getUpdates_day();
                        String file_url              = list.get(loop).getUpdatesart_link();
                        String livestream              = list.get(loop).getAudioLivestream();
                        String longitude              = list.get(loop).getLongitude();
                        String latitude              = list.get(loop).getLatitude();
                        String vls              = list.get(loop).getVideolivestream();



                        // The constructor's argument order has to match the fields read above.
                        // Swapping, for example, latitude and longitude would move every map pin.
                        sermonList.add(new Update_Container(news_url,livestream,vls,web,title,desc,
                                times,address,day,file_url, id,latitude,longitude));                    }


                } else if (sermonList.isEmpty()) {
                    // A failed later page keeps the updates already shown
                    swipeLayout.setVisibility(View.INVISIBLE);
                }

                // Runs for every response, including errors, so the list always redraws from the
                // current sermonList contents.
                mAdapter.notifyDataSetChanged();
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<UpdatesResponse> call, Throwable t) {
                // A network failure, such as no connection or a timeout, shows the connection
                // message. Rows already loaded stay in place.
                connection.setVisibility(View.VISIBLE);
                // The spinner is made visible again on failure, while the success path hides it.
                mProgressBar.setVisibility(View.VISIBLE);
                // Uses the context's string form as the log tag and logs the failure's
                // description.
                Log.e(String.valueOf(getContext()), t.toString());
            }
        });
    }



}
