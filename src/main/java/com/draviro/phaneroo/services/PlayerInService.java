/*
 * Streams an online radio feed from a service that the play button's click handler drives. A click
 * pauses or resumes the shared static player; when it is neither playing nor paused, playSong asks
 * the API for radio items, stores them, and playRadio streams the first link, changing the button
 * image once preparation ends. The player is created in onCreate and released in onDestroy. The
 * button reference is taken from the clicked view, so every callback that changes its image needs
 * an earlier click.
 */
package com.draviro.phaneroo.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.podcast.Radio_Container;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.responses.RadioResponse;
import com.draviro.phaneroo.utils.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerInService extends Service implements View.OnClickListener, MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener {

    static Handler progressBarHandler = new Handler();
    /**
     * Public and static so other classes reach the same player; it exists only between onCreate
     * and onDestroy.
     */
    public static MediaPlayer mp;
    private WeakReference<ImageButton> btnStop;
    private WeakReference<ImageView> btnPlay;
    /**
     * Public static so views can be attached from outside; onCompletion expects it to have been
     * assigned.
     */
    public static WeakReference<SeekBar> songProgressBar;
    public static WeakReference<TextView> textViewSongTime;
    /**
     * Set only when a click pauses playback; it tells a later click to resume rather than fetch
     * the stream again.
     */
    private boolean isPause = false;
    /**
     * Items are appended on every successful fetch and never removed, so index 0 stays the first
     * link ever received.
     */
    private List<Radio_Container> radiodata = new ArrayList<Radio_Container>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // reset puts the new player in its idle state before the stream type is set, so a later
        // setDataSource call is accepted.
        mp = new MediaPlayer();
        mp.reset();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStart(intent, startId);
        // 1 is the value of START_STICKY, which asks the system to recreate the service after it
        // is killed.
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stream stops with the service, and its player is freed
        mp.release();
    }

    @Override
    public void onClick(View view) {

        // Three cases: playing pauses and shows the play image; paused resumes and shows the pause
        // image; idle starts a fresh fetch.
        if (view.getId() == R.id.fab_play_radio) {
            // The clicked view is kept weakly so the service does not hold it alive; get() returns
            // null once it is collected.
            btnPlay = new WeakReference<>((ImageView) view);
            if (mp.isPlaying()) {
                mp.pause();
                isPause = true;

                btnPlay.get().setBackgroundResource(R.drawable.mediaplay);

            } else if (isPause) {
                mp.start();
                isPause = false;

                btnPlay.get().setBackgroundResource(R.drawable.mediapause);
            } else if (!mp.isPlaying()) {
                playSong();
            }
        }
    }

    /**
     * Function to play radio
     */
    public void playSong() {
        ApiInterface radioService =
                ApiClient.getClient().create(ApiInterface.class);

        // The request runs asynchronously; playback starts only from its callback, not when this
        // method returns.
        Call<RadioResponse> call = radioService.getRadioItem(0, "phaneroo");

        call.enqueue(new Callback<RadioResponse>() {
            @Override
            public void onResponse(Call<RadioResponse> call, Response<RadioResponse> response) {

                // Only a successful HTTP status is handled; any other status leaves the player
                // idle and the button image unchanged.
                if (response.isSuccessful()) {

                    // Get a List of resources
                    List<Radio_Container> radio = response.body().getItems();

                    for (int i = 0; i < radio.size(); i++) {

                        String radiolink = radio.get(i).getRadiolink();
                        String title = radio.get(i).getTitle();
                        String speaker = radio.get(i).getSpeaker();
                        String radioArtLink = radio.get(i).getRadioArtLink();
                        int id = radio.get(i).getId();

                        radiodata.add(new Radio_Container(
                                radiolink,
                                title,
                                speaker,
                                radioArtLink,
                                id
                        ));
                    }
                    // With no items the player stays idle; otherwise the first stored link is
                    // played.
                    if (!radiodata.isEmpty()) playRadio(radiodata.get(0).getRadiolink());

                } // end of Response is successful

            } // end of Response

            // A network failure does nothing, so the button keeps its current image.
            @Override
            public void onFailure(Call<RadioResponse> call, Throwable t) {

            } // end of Failure

        });


    }

    /**
     * Plays the radio link that the answer gave.
     */
    private void playRadio(String radiolink) {
        // The notification is posted before the stream is prepared, so it appears even if
        // preparing fails.
        Utility.initNotification("Phaneroo Online Radio", this);

        // Mediaplayer
        try {

            // reset returns the player to idle, which setDataSource requires when it already has a
            // source.
            mp.reset();
            Uri media = Uri.parse(radiolink);
            mp.setDataSource(this, media);
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        // The callback's parameter is the prepared player, the same object as the
                        // static field.
                        mp.start();

                        btnPlay.get().setBackgroundResource(R.drawable.pause);

                    } catch (Exception e) {
                        Log.i("EXCEPTION", "" + e.getMessage());
                    }

                }
            });

        } catch (Exception e) {
            // An invalid link or a setDataSource failure is printed and leaves the player reset
            // and idle.
            e.printStackTrace();
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds the progress bar to 0 and shows the play image once the stream ends.
        songProgressBar.get().setProgress(0);
        btnPlay.get().setBackgroundResource(R.drawable.mediaplay);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromTouch) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
