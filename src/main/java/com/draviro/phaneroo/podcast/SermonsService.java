/*
 * Streams one sermon at a time from its link through a single static MediaPlayer, keeps its own
 * State alongside the player's, and reports to one client callback and to broadcast listeners.
 * initializePlayer builds the player and starts asynchronous preparation on a worker thread;
 * onPrepared marks it Ready, startMusic starts it once audio focus is granted, and a handler task
 * broadcasts the position every second. setClient must precede initializePlayer, which must
 * precede startMusic, because the client and the audio helper are used without null checks. Phone
 * rings and audio-focus changes pause playback or ramp the volume.
 */
package com.draviro.phaneroo.podcast;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.retrofit.models.Song_Container;
import com.draviro.phaneroo.utils.NotificationMusic;

import java.io.IOException;

public class SermonsService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {

    public static final String INTENT_EXTRA_FULL_ALBUM = "com.draviro.phaneroo.podcast.SermonsService.INTENT_EXTRA_FULL_ALBUM";

    Context context;

    /**
     * Action strings broadcast by this service: PLAYBACK_PREPARED from every startMusic call,
     * CURRENT_PLAYBACK_POSITION from the one-second task, END_OF_PLAYBACK_PLAYER_ACTIVITY from
     * stopMediaPlayer and MEDIA_PLAYER_ERROR from onErrorListener.
     */
    public static String PLAYBACK_PREPARED = "com.draviro.phaneroo.podcast.SermonsService.PLAYBACK_PREPARED";
    public static String CURRENT_PLAYBACK_POSITION = "com.draviro.phaneroo.podcast.SermonsService.PLAYBACK_POSITION";
    public static String INTENT_EXTRA_CURRENT_SERMON = "com.draviro.phaneroo.podcast.SermonsService.INTENT_EXTRA_CURRENT_SERMON";
    public static String END_OF_PLAYBACK_PLAYER_ACTIVITY = "com.draviro.phaneroo.podcast.SermonsService.END_OF_PLAYBACK_PLAYER_ACTIVITY";
    public static String MEDIA_PLAYER_ERROR = "com.draviro.phaneroo.podcast.SermonsService.MEDIA_PLAYER_ERROR";
    /**
     * Sent by Call_Receiver when the phone rings and handled by incomingCall, which receives it
     * only after onStartCommand has registered it.
     */
    public static String INCOMMING_CALL = "com.draviro.phaneroo.podcast.SermonsService.INCOMMING_CALL";


    private int mBufferPosition;
    private AudioManager mAudioManager;
    /**
     * Created, together with mAudioManager, on initializePlayer's worker thread, so both stay null
     * until a sermon has been initialized; every focus and ducking path reads them.
     */
    private AudioManagerHelper mAudioManagerHelper;

    private NotificationMusic notificationMusic;
    private ISermonsServiceClient mClient;
    private final Binder mBinder = new SermonsBinder();

    Utilities utils = new Utilities();
    /**
     * Set by the service at each transition and checked before starting or seeking; isPng instead
     * asks the player directly, and the code here uses both.
     */
    State mState = State.Stopped;
    /**
     * Static, so it is shared beyond a single service instance until onDestroy releases it and
     * sets it to null; getMediaPlayer then returns null.
     */
    private static MediaPlayer mMediaPlayer;
    Song_Container songToPlay;

    /**
     * Created on the thread that constructs the service, so the position task and volume ramps run
     * there; removeCallbacksAndMessages(null) clears all of them at once.
     */
    private Handler mHandler = new Handler();
    private String TAG = SermonsService.class.getSimpleName();

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }


    /**
     * Frees the player before, creates a new one, then sets the source and starts async
     * preparation on a worker thread. onPrepared continues from there. mClient must already be set
     * because it is called with no null check.
     */
    public void initializePlayer(Song_Container song_container) {
        // Releasing the previous player frees its resources before the static field points at a
        // new one.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mState = State.Stopped;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.songToPlay = song_container;
        final String mUrl = songToPlay.getLink();

        mClient.onInitializePlayerStart("Connecting...");

        // Setup runs off the calling thread; the listeners registered below are called back
        // through the Looper of the thread that created the player, or the main Looper if it has
        // none.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "initMediaPlayer thread running");

                //If its already playing, stop it!
                if (mMediaPlayer.isPlaying() || mState == State.Paused) {
                    mMediaPlayer.stop();
                }

                // Each new sermon gets a new helper here, dropping any focus or ducking flags the
                // previous helper held.
                mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                mAudioManagerHelper = new AudioManagerHelper();

                // If any call in this block throws, the thread ends with mState unchanged, and
                // when it fails before the listener lines no callback follows; only an IOException
                // is logged. Preparing is set only once prepareAsync returns without throwing, and
                // onPrepared later moves it to Ready.
                try {
                    // reset returns the player to Idle, the only state in which setDataSource is
                    // allowed.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(mUrl);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.i(TAG, "dataSource set " + mUrl);

                    mMediaPlayer.prepareAsync();
                    mState = State.Preparing;
                    Log.i(TAG, "mState changed to Preparing");

                    mMediaPlayer.setOnPreparedListener(SermonsService.this);
                    Log.i(TAG, "setOnPreparedListener done");
                    mMediaPlayer.setOnCompletionListener(SermonsService.this);
                    mMediaPlayer.setOnBufferingUpdateListener(SermonsService.this);
                    Log.i(TAG, "setOnBufferingUpdateListener done");
                    mMediaPlayer.setOnErrorListener(onErrorListener);

                } catch (IllegalArgumentException e) {
                } catch (IllegalStateException e) {
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Broadcasts MEDIA_PLAYER_ERROR and returns true, which marks the error handled so the player
     * does not then call onCompletion; an error therefore does not run stopMediaPlayer or clear
     * the handler.
     */
    public MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Intent intent = new Intent(MEDIA_PLAYER_ERROR);
            sendBroadcast(intent);
            Log.i(TAG, "PLayback Error Fired!");
            return true;
        }
    };


    public State getState() {
        return mState;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPosition = percent;
        mClient.setBufferPercentage(percent);
        Log.i(TAG, "onBufferingUpdate to " + percent + " %");

        // Each update while Ready or Playing calls start again, so playback can begin here even
        // when startMusic left the state Ready after audio focus was refused; a Paused player is
        // left alone.
        if (mState.equals(State.Ready) || mState.equals(State.Playing)){
            mMediaPlayer.start();

            mState = State.Playing;
            Log.i(TAG, "mState changed to State.Playing");
        }
    }

    public void pauseMusic() {
        Log.i(TAG, "pauseMusic called");
        try {
            mMediaPlayer.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "mMediaPlayer.pause(); called");
        // Reached even when pause threw above, so mState reads Paused whatever the player did.
        mState = State.Paused;
        Log.i(TAG, "mState changed to Paused");
    }

    /**
     * Unlike startMusic, this starts the player without checking the state or asking for audio
     * focus, and sets Playing even if start threw.
     */
    public void unPauseMusic(){
        Log.i(TAG, "unPauseMusic called");
        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "mMediaPlayer.start(); called");
        mState = State.Playing;
        Log.i(TAG, "mState changed to Playing");
        Log.i(TAG, "setImageResource set to button_pause");
    }

    public void showNotification(){
        Context c = getApplicationContext();
        notificationMusic.notifySong(c, this, songToPlay);
    }

    public void removeNotification(){
        if (!(notificationMusic == null)) {
            NotificationMusic.cancel();
        }
    }

    /**
     * Only one client is kept: a new one replaces the old, and a sermon that is actually playing
     * is stopped first, which also broadcasts END_OF_PLAYBACK_PLAYER_ACTIVITY; a paused one is
     * kept.
     */
    public void setClient(ISermonsServiceClient client) {
        if (isPng()) {
            stopMediaPlayer();
        }
        mClient = client;
    }

    //And from here on we can handle our music!!!!
    public void startMusic() {
        // Only Ready or Paused start the player, once audio focus is had. PLAYBACK_PREPARED is
        // broadcast in every state.
        Log.i(TAG, "startMusic called");
        // Because && short-circuits, focus is requested only after the state check passes, so
        // nothing is requested while Stopped or Preparing.
        if ((mState.equals(State.Ready) || mState.equals(State.Paused)) && checkAndRequestAudioFocus()) {
            mMediaPlayer.start();
            mState = State.Playing;
            Log.i(TAG, "mState changed to State.Playing");
            notificationMusic.notifyPaused(false);
        } else if(mState.equals(State.Stopped)){
            Log.i(TAG, "mState is in  State.Stopped");
        } else if(mState.equals(State.Preparing)){
        }
        Intent intent = new Intent(PLAYBACK_PREPARED);
        sendBroadcast(intent);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Ready must be set before startMusic, which starts only from Ready or Paused.
        mState = State.Ready;
        startMusic ();

        showNotification();

        // set Progress bar values
        mHandler.postDelayed(mUpdateTimeTask, 1000);
    }

    /**
     * Broadcasts the playback position every second
     * */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // Both values are read from the static player in milliseconds; getDuration gives -1
            // when no duration is known, which the check below skips.
            long totalDuration = getDur();
            long currentDuration = getPosn();

            // Updating progress bar
            if (totalDuration > 0) {
                // Multiplying before dividing keeps precision: at 90,000 ms of 360,000 ms,
                // 9,000,000 / 360,000 gives 25, sent with the texts 01:30 and 06:00.
                int progress = (int) (currentDuration * 100 / totalDuration);

                Intent intent = new Intent(CURRENT_PLAYBACK_POSITION);
                intent.putExtra("currentDuration", utils.convertMillisToMinsSecs(currentDuration));
                intent.putExtra("totalDuration", utils.convertMillisToMinsSecs(totalDuration));
                intent.putExtra("percentageOfDuration", progress);

                // Position broadcasts and the unpaused notification go out only while the player
                // is actually playing, so a paused sermon stops updating without ending this task.
                if (isPng()) {
                    sendBroadcast(intent);
                    notificationMusic.notifyPaused(false);
                }
            }

            if (currentDuration == totalDuration) {
                mHandler.removeCallbacksAndMessages(null);
            }

            // Run again after 1 second
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Exceptions from pause or start are logged and swallowed, so the notification update in each
     * branch always runs.
     */
    public void togglePlayback() {
        Log.d(TAG, "togglePlayback: called");
        if (isPng()) {
            try {
                pauseMusic();
            }catch (Exception e){
                e.printStackTrace();
            }
            notificationMusic.notifyPaused(true);
        } else {
            try {
                startMusic();
            }catch (Exception e){
                e.printStackTrace();
            }
            notificationMusic.notifyPaused(false);
        }
    }

    /**
     * stop leaves the player in its Stopped state, which startMusic will not start from, so
     * playing again needs a new initializePlayer. Clearing the handler also ends any volume ramp
     * in progress.
     */
    public void stopMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        Log.i(TAG, "mMediaPlayer Stopped");
        mState = State.Stopped;

        mHandler.removeCallbacksAndMessages(null);
        stopForeground(true);

        Intent i = new Intent(END_OF_PLAYBACK_PLAYER_ACTIVITY);
        sendBroadcast(i);
    }

    /**
     * A lighter stop: unlike stopMediaPlayer it neither clears the handler nor broadcasts, so the
     * position task keeps running but sends nothing while the player is not playing.
     */
    public void resetMediaPlayer() {
        stopForeground(true);
        mState = State.Stopped;
        mMediaPlayer.stop();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        stopMediaPlayer();
    }

    public int getPosn(){
        return mMediaPlayer.getCurrentPosition();
    }

    public int getDur(){
        return mMediaPlayer.getDuration();}

    public boolean isPlayingButPaused(){
        // True once the position is past 1 ms, whether the player is playing or paused.
        return mMediaPlayer.getCurrentPosition() > 1;
    }

    public boolean isPng(){
        // With no player yet, or after onDestroy set it to null, this reports not playing instead
        // of throwing.
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        else {
            return false;
        }
    }

    //seeking the audio!
    public void seek(int position){
        // Absolute seek, allowed only while Playing; in any other state, such as Preparing, the
        // user sees a short Buffering toast instead.
        if (mState.equals(State.Playing))
            mMediaPlayer.seekTo(position);
        else
            Toast.makeText(getApplicationContext(),"Buffering...", Toast.LENGTH_SHORT).show();
    }

    public void seekFront(int position) {
        // Relative seeks have no clamping: at 3,000 ms, seekFront(70,000) passes 73,000 to seekTo.
        // Forward seeks also work while Paused, backward ones only while Playing.
        if (mState.equals(State.Playing) || mState.equals(State.Paused)){
            mMediaPlayer.seekTo(getPosn() + position);
            Log.i(TAG, "Positionfront " + getPosn() + "plus" + position);
        }
    }

    public void seekBack(int position) {
        if (mState.equals(State.Playing))
            mMediaPlayer.seekTo(getPosn() - position);
    }

    public void seekTouch(int position) {
        if (mState.equals(State.Playing)) {
            mMediaPlayer.seekTo(position);
            Log.i(TAG, "touchPosition " + position);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the call
        // receiver is registered here, so call pausing depends on the service having been started,
        // not only bound.
        registerCallReceiver();
        return START_STICKY;
    }

    private void registerCallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INCOMMING_CALL);
        registerReceiver(incomingCall, intentFilter);
    }

    private void unRegisterCallReceiver() {
        unregisterReceiver(incomingCall);
    }

    /**
     * Only pausing happens on a call; nothing in this service resumes playback afterwards.
     */
    private BroadcastReceiver incomingCall = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a playing sermon has something to pause
            if (isPng()) pauseMusic();
        }
    };


    public enum State{
        Retrieving,
        Stopped,    // media player is stopped and not prepared to play
        Preparing,  // media player is preparing...
        Playing,    // playback active (media player ready!). (but the media player may actually be
                    //paused in this state if we don't have audio focus)
        Paused,     // playback paused (media player ready!)
        /**
         * Prepared by onPrepared but not started; startMusic and onBufferingUpdate both treat it
         * as startable.
         */
        Ready
    }

    //Request audio focus
    private boolean requestAudioFocus() {
        // Asks for lasting focus on the music stream. Nothing here records a granted request in
        // the helper; only the listener calls setHasAudioFocus(true), on AUDIOFOCUS_GAIN.
        final int result =
                mAudioManager.requestAudioFocus(
                        audioFocusChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // A short loss pauses and marks focus lost, so the next startMusic asks for focus
            // again; regaining focus later only sets the flag and does not resume playback.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                //Paused the audio playback due to losing audio focus for a short while
                //AudioManager.AUDIOFOCUS_LOSS_TRANSIENT occurs when a phone call or alarm is about to go off. So when it goes off, we pause the music
                try {
                    mMediaPlayer.pause();
                    mState = State.Paused;
                    mAudioManagerHelper.setHasAudioFocus(false);
                }
                catch (Exception ignored){
                    ignored.printStackTrace();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // Lower the volume while ducking.
                mAudioManagerHelper.setAudioDucked(true);
                // Ducking ramps to an absolute stream index of 5, one step every 50 ms: from
                // volume 12 the runnable sets 11, 10 down to 5 in seven steps, about 350 ms. The
                // starting volume is kept to restore later; at 5 or below nothing changes.
                mAudioManagerHelper.setTargetVolume(5);
                mAudioManagerHelper.setStepDownIncrement(1);
                mAudioManagerHelper.setCurrentVolume (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                mAudioManagerHelper.setOriginalVolume(mAudioManager.getStreamVolume (AudioManager.STREAM_MUSIC));
                mHandler.post(duckDownVolumeRunnable);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Regaining focus after ducking ramps back up by 1 every 50 ms to the saved
                // volume, for example 5 to 12 in seven steps, and clears the ducked flag at once,
                // before the ramp ends.
                if (mAudioManagerHelper.isAudioDucked()) {
                    //gained focus after something like a notification sound, so raise back
                    mAudioManagerHelper.setTargetVolume(mAudioManagerHelper.getOriginalVolume());
                    mAudioManagerHelper.setStepUpIncrement(1);
                    mAudioManagerHelper.setCurrentVolume (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    mHandler.post(duckUpVolumeRunnable);
                    mAudioManagerHelper.setAudioDucked(false);
                } else {
                    //This case normally occurs when trying to startMusic and we have no focus at the moment, but we gain focus
                    mAudioManagerHelper.setHasAudioFocus(true);
                }

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mMediaPlayer.pause();
                mAudioManagerHelper.setHasAudioFocus(false);
            }
        }
    };

    private Runnable duckDownVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            // After each step the actual stream volume is read back, so the loop follows what the
            // system applied and stops once it reaches the target.
            if (mAudioManagerHelper.getCurrentVolume() > mAudioManagerHelper.getTargetVolume()) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (mAudioManagerHelper.getCurrentVolume() - mAudioManagerHelper.getStepDownIncrement()), 0);
                mAudioManagerHelper.setCurrentVolume(mAudioManager.getStreamVolume (AudioManager.STREAM_MUSIC));
                mHandler.postDelayed(this, 50);
            }
        }
    };

    private Runnable duckUpVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAudioManagerHelper.getCurrentVolume() < mAudioManagerHelper.getTargetVolume()) {
                mAudioManager.setStreamVolume  (AudioManager.STREAM_MUSIC, (mAudioManagerHelper.getCurrentVolume() + mAudioManagerHelper.getStepUpIncrement()), 0);
                mAudioManagerHelper.setCurrentVolume(mAudioManager.getStreamVolume (AudioManager.STREAM_MUSIC));
                mHandler.postDelayed(this, 50);
            }
        }
    };

    /**
     * Check if we have audio focus, and if not, request it and process it.
     */
    private boolean checkAndRequestAudioFocus() {
        // Checks the helper's flag first and only asks the system when it is unset; a refusal
        // shows a toast and returns false, leaving startMusic's state unchanged.
        if (!mAudioManagerHelper.hasAudioFocus()) {
            if (requestAudioFocus()) {
                //we got audio focus!
                return true;
            } else {
                //we couldn't get audio focus!
                Toast.makeText(getApplicationContext(), R.string.unable_to_get_audio_focus, Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            //we have audio focus, so go ahead
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Order: stop receiving call broadcasts, cancel all handler work so no task touches the
        // player, then release it and null the static field, and finally give up audio focus.
        unRegisterCallReceiver();
        mHandler.removeCallbacksAndMessages(null);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (audioFocusChangeListener != null && mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationMusic = new NotificationMusic();
    }

    @Override
    public boolean stopService(Intent name) {
        // Runs only when stopService is called on this service object itself; a client calling
        // stopService on its own Context does not pass through here.
        endService();
        return super.stopService(name);
    }

    //Stops playback and this service
    public void endService(){
        // stopMediaPlayer broadcasts the end of playback before stopSelf; the service is destroyed
        // only after bound clients also unbind.
        stopMediaPlayer();
        stopSelf();
    }

    /**
     * Returns the service instance itself, so callers in the same process use its public methods
     * directly.
     */
    public class SermonsBinder extends Binder {
        public SermonsService getService() {
            // Return this instance of SermonsService so clients can call public methods
            return SermonsService.this;
        }
    }
}
