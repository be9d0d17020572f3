/*
 * Plays a sermon file or URL through a MediaPlayer held by a bound service; clients get the
 * instance through SermonServiceBinder and call initialisePlayer, then the playback and seek
 * methods. initialisePlayer prepares asynchronously, and onPrepared starts playback and schedules
 * a task that, once a second, broadcasts the position as minute and second strings and a
 * percentage while the player is playing. The task keeps rescheduling itself until the position
 * equals the duration. Every control method reads the mediaPlayer field, so initialisePlayer must
 * run first, and onDestroy releases the player and sets the field back to null.
 */
package com.draviro.phaneroo.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.draviro.phaneroo.utils.Utilities;

import java.io.IOException;

public class SermonPlayBackService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * Broadcast action carrying currentDuration, totalDuration and percentageOfDuration extras.
     */
    public static String CURRENT_PLAYBACK_POSITION = "com.draviro.phaneroo.services.SermonService.PLAYBACK_POSITION";
    private static final String TAG = SermonPlayBackService.class.getSimpleName();
    private final IBinder mBinder = new SermonServiceBinder();
    static String END_OF_PLAYBACK_PLAYER_ACTIVITY = "com.draviro.phaneroo.services.SermonService.END_OF_PLAYBACK_PLAYER_ACTIVITY";
    private SermonServiceListener serviceListener;
    MediaPlayer mediaPlayer;
    Utilities utils = new Utilities();
    /**
     * Created on the thread that builds the service, so the update task runs on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Background Runnable thread
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = getDur();
            long currentDuration = getPosn();
            int progress = 0;
            // getDuration can be non-positive before a duration is known; the guard prevents
            // dividing by it.
            if (totalDuration > 0) {
                {
                    // Percentage of the sermon played, e.g. 90000 ms of 360000 ms gives 9000000 /
                    // 360000 = 25.
                    progress = (int) (currentDuration * 100 / totalDuration);

                    Log.d(TAG, "Calling setPlaybackPosition to " + progress);
                    Intent playBackPosition = new Intent(CURRENT_PLAYBACK_POSITION);
                    playBackPosition.putExtra("currentDuration", utils.convertMillisToMinsSecs(currentDuration));
                    playBackPosition.putExtra("totalDuration", utils.convertMillisToMinsSecs(totalDuration));
                    playBackPosition.putExtra("percentageOfDuration", progress);

                    // The intent is built on every tick but sent only while the player is playing,
                    // so no updates go out during a pause.
                    if (isPng()) {
                        sendBroadcast(playBackPosition);
                    }
                    Log.i(TAG, "PlayBackPosition Update");
                }
            }
            // An exact match means playback reached its end; all pending ticks are cleared and
            // none is rescheduled.
            if (currentDuration == totalDuration) {
                mHandler.removeCallbacksAndMessages(null);
                // played to the end: no more updates
                return;
            }
            //call this thread again after one second
            mHandler.postDelayed(this, 1000L);

        }
    };

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d(TAG, "Intent received and started Service ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "Bind method recognised ");
        // Bound clients get a binder whose getService returns this instance.
        return mBinder;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.d(TAG, "Error " + what + extra);
        // Returning false tells MediaPlayer the error was not handled here.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The field already refers to this prepared player, set in initialisePlayer, so playPause
        // acts on it.
        playPause();
        this.mediaPlayer = mediaPlayer;
        this.mediaPlayer.start();
        // position broadcasts start a second after
        mHandler.postDelayed(mUpdateTimeTask, 1000L);
    }

    /**
     * Initialises the mp3 file in the media player
     *
     * @param location
     * @throws IOException
     */
    public void initialisePlayer(String location) throws IOException {

        // Both branches create a fresh MediaPlayer, the first after freeing the one before. The
        // prepare result arrives later in onPrepared
        // and errors arrive in onError. An IOException from setDataSource is caught in the first
        // branch but thrown to the caller in the second.
        if (mediaPlayer != null) {

            try {
                // the player before stops and is freed first
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(location);
                mediaPlayer.prepareAsync();
                Log.d(TAG, " initialisePlayer method Media Player setting datasource" + location);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Log.d(TAG, " MediaPlayer was  null restructured object ");
            Log.d(TAG, "instantiating new MediaPlayer object");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(location);
            Log.d(TAG, " [else] Media Player setting datasource" + location);
            mediaPlayer.prepareAsync();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
        }
    }

    /**
     * Pauses the player if it is playing, otherwise starts it.
     * Returns true if playback was started.
     */
    public boolean playPause() {
        Log.d(TAG, "mediaPlayer.started");
        // Needs a player from initialisePlayer; the field is null before that and after onDestroy.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

            return false;
        } else {
            mediaPlayer.start();
            Log.d(TAG, "mediaPlayer.started Playing");
            return true;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Stop and reset run only while playing; release always frees the player, and the null
            // stops later reuse.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * If media is not playing, this method does nothing, if it is Playing, it adds 1 second to the position
     * the media is playing from.
     */
    public void playforward() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 1000);
        }
    }

    /**
     * Only while playing, moves back one second, e.g. from 61000 ms to 60000 ms.
     */
    public void playrewind() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 1000);
        }
    }

    /**
     * @param serviceListener for interface declaration
     */
    public void setSermonServiceListener(SermonServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    @Override
    public boolean stopService(Intent name) {
        // Going through endService drops foreground state before the normal stop.
        endService();
        return super.stopService(name);
    }

    public void endService() {
        // true also removes the notification tied to foreground state.
        stopForeground(true);
        stopSelf();
    }

    /**
     * Position in milliseconds, read straight from the player.
     */
    public int getPosn() {
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * Duration in milliseconds, as reported by the player.
     */
    public int getDur() {
        return mediaPlayer.getDuration();
    }

    public boolean isPlayingButPaused() {
        // True once the position is past 1 ms, whether or not the player is currently playing.
        if (mediaPlayer.getCurrentPosition() > 1) {
            return true;
        }
        return false;
    }

    public boolean isPng() {
        return mediaPlayer.isPlaying();
    }

    public void seek(int position) {
        mediaPlayer.seekTo(position);
    }

    /**
     * Moves the position forward by i milliseconds from where it is now.
     */
    public void seekFront(int i) {
        mediaPlayer.seekTo(getPosn() + i);
    }

    /**
     * Moves the position back by i milliseconds from where it is now.
     */
    public void seekBack(int i) {
        mediaPlayer.seekTo(getPosn() - i);
    }


    /**
     * Lets a bound client reach this service instance directly to call its methods.
     */
    public class SermonServiceBinder extends Binder {
        public SermonPlayBackService getService() {
            Log.d("SermonPlayBackService", "binder returned sermon service instance");
            return SermonPlayBackService.this;
        }
    }// end inner class

    /**
     * Callback a client can register through setSermonServiceListener.
     */
    public interface SermonServiceListener {
        void playBackStarted();

        void sermontime(int sermontime);
    }

}// end class
