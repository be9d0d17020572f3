/*
 * Shows sermon folders from a paged web API in a two-column grid and opens a full-screen player
 * when one is tapped. onCreateView requests page 1, builds the adapter over sermonList, and adds
 * an endless-scroll listener that requests further pages; each response appends its items to
 * sermonList and refreshes the adapter. A tap is picked up by a touch listener that sends a
 * play-count request and then starts SermonsFragmentActivity with the tapped item. Network calls
 * run through Retrofit callbacks that update the progress bar and connection text.
 */
package com.draviro.phaneroo.fragments_lower_sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.Room.SermonsRm;
import com.draviro.phaneroo.activities.Classics_SermonsActivity_lower_SDK;
import com.draviro.phaneroo.classics_helpers_lower_SDK.EndlessRecyclerViewScrollListener;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.models.Song_Container;
import com.draviro.phaneroo.retrofit.models.SpeakerItem;
import com.draviro.phaneroo.retrofit.responses.SermonsResponse;
import com.draviro.phaneroo.syncadapters.SermonsAdapter;
import com.draviro.phaneroo.utils.PhanerooSermonsDBTable;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SermonsFragment extends Fragment {
  static Context context;
  View sermonView;
  TextView connection;
  RecyclerView recyclerView;
  SermonsAdapter customGridAdapter;
  SwipeRefreshLayout swipeLayout;
  ProgressBar mProgressBar;
  ImageView classics;
  public int error = 0;
  /**
   * Shared by the adapter, the tap handler and PullContent, which only ever appends to it, so
   * positions in the grid index straight into this list.
   */
  List<Song_Container> sermonList = new ArrayList<>();

  List<SermonsRm> roomList = new ArrayList<>();
  List<SpeakerItem> speakerList = new ArrayList<>();
  List<PhanerooSermonsDBTable> shofars;
  static PhanerooSermonsDBTable shofar;
  long SnackTime = 20000;
  private int child_position_id;
  private static final String SHOWCASE_ID = "1";

  /**
   * Factory method to create a new instance of this fragment.
   * @return A new instance of fragment Sermons.
   */
  public static Fragment newInstance() {
    SermonsFragment fragment = new SermonsFragment();
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    sermonView = inflater.inflate(R.layout.fragment_sermons, container, false);
    connection = (TextView) sermonView.findViewById(R.id.txtconnection);
    classics = sermonView.findViewById(R.id.classics);
    // Opens the classics list in its own activity.
    classics.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent i=new Intent(getActivity(),Classics_SermonsActivity_lower_SDK.class);
        startActivity(i);
      }
    });

    swipeLayout = (SwipeRefreshLayout) sermonView.findViewById(R.id.swipe_container);
    FirebaseCrashlytics.getInstance().setCustomKey("key", "SermonsFragment");
    swipeLayout.setColorSchemeResources(R.color.holo_orange_dark, R.color.holo_green_light,
        R.color.holo_purple, R.color.phaneroo_black);
    swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
      }
    });

    recyclerView = (RecyclerView) sermonView.findViewById(R.id.gridView);
    mProgressBar = (ProgressBar) sermonView.findViewById(R.id.progressBar);

    // Enqueued before mAdapter is assigned below; the call returns at once and the response is
    // handled later, when the callback calls notifyDataSetChanged.
    PullContent(1);
    mAdapter = new SermonsAdapter(sermonList, getActivity());
    recyclerView.setAdapter(mAdapter);
    // Two columns, so a list of 10 sermons fills 5 rows.
    final GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(getActivity(), 2);
    recyclerView.setLayoutManager(staggeredGridLayoutManager);

    // The scroll listener works out when the user nears the end and passes a page number here.
    scrollListener = new EndlessRecyclerViewScrollListener(staggeredGridLayoutManager) {
      @Override
      public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        ArrayList<Song_Container> al = new ArrayList<Song_Container>();

        int size = mAdapter.getItemCount();

        sermonList.addAll(al);
        // The page number is sent to the API as the offset, so each page is appended after the
        // previous ones.
        loadNextDataFromApi(page);

      }
    };
    recyclerView.addOnScrollListener(scrollListener);
    // Each card gets 10 px on every side, so neighbouring cards sit 20 px apart and the outer
    // edges 10 px from the list.
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect,
                                 View view,
                                 RecyclerView parent,
                                 RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int cardMargin = 10;
        outRect.set(cardMargin, cardMargin, cardMargin, cardMargin);
      }
    });
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    // onSingleTapUp returning true makes onTouchEvent report true once a touch completes a single
    // tap, which separates taps from scrolls.
    final GestureDetector mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        return true;
      }
    });
    recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
      @Override
      public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Finds the card under the finger; a touch in the gaps between cards finds none and is not
        // intercepted.
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (child != null && mGestureDetector.onTouchEvent(motionEvent)) {
          // The adapter position doubles as the index into sermonList because the adapter was
          // built over that same list.
          int position = recyclerView.getChildAdapterPosition(child);
          int idNum = sermonList.get(position).getIdT();
          sermonList.get(position).getIdT();
          int id = sermonList.get(position).getIdT();
          // The play count is sent first and not awaited; playback starts at once.
          play_Id(id);
          startPlayback(sermonList.get(position));
          (getActivity()).overridePendingTransition(android.R.anim.fade_in, R.anim.slide_up);
          // Returning true intercepts the gesture so the RecyclerView does not also handle the
          // tap.
          return true;
        }
        return false;

      }

      @Override
      public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

      }

      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean b) {

      }
    });
    return sermonView;
  }

  /**
   * Sends the play-count increment for the given id; the result is not used by any UI or field in
   * this class.
   */
  private void play_Id(int id) {
    ApiInterface apiService =
        ApiClient.getClient().create(ApiInterface.class);
    Call<JsonObject> playCall = apiService.incrementSermonPlayCount(id);
    playCall.enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {

        } else {

        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {

      }
    });
  }

  /**
   * putExtra takes the object whole, so Song_Container must be Serializable or Parcelable for the
   * player activity to read it under "songToPlay".
   */
  private void startPlayback(Song_Container song) {
    Intent openFullscreen = new Intent(getActivity(), SermonsFragmentActivity.class);
    openFullscreen.putExtra("songToPlay", song);
    startActivity(openFullscreen);
  }

  private SermonsAdapter mAdapter;
  private EndlessRecyclerViewScrollListener scrollListener;

  public void loadNextDataFromApi(int offset) {
    // Request the given page and append it to the list
    PullContent(offset);
  }


  String API_ENDPOINT = "v1/folders";

  /**
   * Fetches one page of sermon folders and appends them to sermonList when the response arrives.
   */
  private void PullContent(int offset) {

    ApiInterface apiService =
        ApiClient.getClient().create(ApiInterface.class);

    // The offset selects the page; the second argument is a fixed string sent with every request.
    Call<SermonsResponse> call = apiService.getSermonFolders(offset, "phaneroo");
    call.enqueue(new Callback<SermonsResponse>() {
      @Override
      public void onResponse(Call<SermonsResponse> call, final Response<SermonsResponse> response) {
        // A successful response hides the progress bar; any other status code makes the swipe
        // layout and progress bar visible.
        if (response.isSuccessful()) {
          mProgressBar.setVisibility(View.INVISIBLE);
        } else {
          swipeLayout.setVisibility(View.VISIBLE);
          mProgressBar.setVisibility(View.VISIBLE);
        }
        // An error response has no body, so after a failed status the method stops here and the
        // progress bar stays visible.
        if (response.body() == null) {
          return;
        }
        List<Song_Container> tmp = response.body().getSermons();
        // Each item is rebuilt as a new Song_Container with a fixed speaker name and the other
        // fields copied, then appended; a first page of 10 items gives 10 entries and the next
        // page makes 20.
        for (int i = 0; i < tmp.size(); i++) {
          String link = tmp.get(i).getLink();
          String title = tmp.get(i).getTitle();
          int idT = tmp.get(i).getIdT();
          String description = tmp.get(i).getDescription();
          String album = tmp.get(i).getAlbumArtLink();
          String like_count = tmp.get(i).getLike_count();
          String play_count = tmp.get(i).getPlay_count();
          Song_Container song = new Song_Container(link, title, "Pastor Sam Example", description,album,idT,like_count,play_count);
          sermonList.add(song);
        }
        // Redraws the whole grid, since the items were appended without reporting the inserted
        // range.
        mAdapter.notifyDataSetChanged();
        mProgressBar.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onFailure(Call<SermonsResponse> call, Throwable t) {
        // Out of reach: the progress bar stops and a word says why
        mProgressBar.setVisibility(View.INVISIBLE);
        connection.setText("No internet Connection available!");
      }
    });
  }

}
