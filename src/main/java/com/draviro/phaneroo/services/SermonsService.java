/*
 * Plays a sermon's audio stream through a MediaPlayer inside an Android service that clients both
 * start and bind to, and reports progress through broadcasts and a client callback. A bound client
 * must call setClient before initializePlayer_Sermon. initializePlayer_Sermon builds a fresh
 * player and prepares the URL asynchronously on a worker thread. onPrepared then starts output,
 * shows the notification and begins a once-per-second progress task on the Handler. The shared
 * field mState gates start, seek and toggle requests; it is changed by the player callbacks, the
 * audio focus listener and the incoming-call receiver. stopMediaPlayer is the common end path: it
 * clears Handler tasks, leaves the foreground and broadcasts END_OF_PLAYBACK_PLAYER_ACTIVITY.
 */
package com.draviro.phaneroo.services;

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
import com.draviro.phaneroo.classics_helpers_lower_SDK.AudioManagerHelper;
import com.draviro.phaneroo.classics_helpers_lower_SDK.NotificationMusic;
import com.draviro.phaneroo.retrofit.models.AlbumItem;
import com.draviro.phaneroo.retrofit.models.SermonItem;
import com.draviro.phaneroo.utils.Utilities;

import java.io.IOException;

/**
 * Registered as the player's prepared, completion and buffering listener, so those MediaPlayer
 * callbacks land directly on this service instance.
 */
public class SermonsService extends Service implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {

    public final static String INTENT_EXTRA_FULL_ALBUM = "com.draviro.phaneroo.services.SermonsService.INTENT_EXTRA_FULL_ALBUM";
    public static String INTENT_EXTRA_CURRENT_SERMON = "com.draviro.phaneroo.services.SermonsService.INTENT_EXTRA_CURRENT_SERMON";


    /**
     * Broadcast action names sent with sendBroadcast. The progress broadcast carries
     * currentDuration and totalDuration as text from Utilities.convertMillisToMinsSecs, and
     * percentageOfDuration as an int.
     */
    public static String CURRENT_PLAYBACK_POSITION = "com.draviro.phaneroo.services.SermonsService.PLAYBACK_POSITION";
    public static String PLAYBACK_PREPARED = "com.draviro.phaneroo.services.SermonsService.PLAYBACK_PREPARED";
    public static String MEDIA_PLAYER_ERROR = "com.draviro.phaneroo.services.SermonsService.MEDIA_PLAYER_ERROR";
    public static String END_OF_PLAYBACK_PLAYER_ACTIVITY = "com.draviro.phaneroo.services.SermonsService.END_OF_PLAYBACK_PLAYER_ACTIVITY";
    /**
     * Used both as an outgoing name and as the only action the service itself listens for, in
     * registerCallReceiver.
     */
    public static String INCOMMING_CALL = "com.draviro.phaneroo.services.SermonsService.INCOMMING_CALL";


    AlbumItem fullAlbum;
    /**
     * Set by initializePlayer_Sermon and handed to the notification when playback is prepared.
     */
    SermonItem songToPlay;


    Utilities utils = new Utilities();

    private final Binder mBinder = new SermonsBinder();

    /**
     * last reported buffering percentage
     */
    private int mBufferPosition;
    /**
     * Starts as Stopped, so startMusic refuses to start until a prepare has moved it to Ready.
     */
    State mState = State.Stopped;
    private ISermonsClassicServiceClient mClient;
    /**
     * Created at construction, so the release() at the top of initializePlayer_Sermon has a player
     * to free even on the first call.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Created while the service is constructed on the main thread, so the progress and volume-ramp
     * runnables posted here run on that thread.
     */
    private Handler mHandler = new Handler();
    private String TAG = SermonsService.class.getSimpleName();

    private NotificationMusic notificationMusic;

    /**
     * Current playback position of the player, in milliseconds.
     */
    public int getPosn() {
        return mMediaPlayer.getCurrentPosition();
    }

    /**
     * Returns true for any position over 1 ms, whether the player is playing or paused; positions
     * 0 and 1 give false.
     */
    public boolean isPlayingButPaused(){
        int playbackPosition = mMediaPlayer.getCurrentPosition();
        if (playbackPosition > 1){
            return true;
        }else
            return false;
    }

    public boolean isPng(){
         boolean playing;
        if (mMediaPlayer != null) {
            playing = mMediaPlayer.isPlaying();
        }else {
            playing = false;
        }
        return playing;
    }
    public int getDur() {
        return mMediaPlayer.getDuration();
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Requires mClient to be set, because the first call on it happens before the worker thread
     * starts.
     */
    public void initializePlayer_Sermon(SermonItem song) {
        // Each call frees the player before and builds a fresh one, and songToPlay and the
        // listeners are then tied to this instance.
        mMediaPlayer.release();
        mState = State.Stopped;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        songToPlay = song;
        // The URL is read here on the calling thread, so the worker thread only uses this final
        // copy.
        final String url = song.getSermonUrl();
        mClient.onInitializePlayerStart("Connecting...");

        // Data-source setup runs off the calling thread. Because prepareAsync returns at once, the
        // thread ends quickly and the result arrives later in onPrepared or the error listener.
        Thread musicThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "initMediaPlayer thread running");
                // The fresh player is not yet playing and the state is Stopped, so this stops
                // nothing.
                if (mMediaPlayer.isPlaying() || mState == State.Paused) {
                    mMediaPlayer.stop();
                }

                // mAudioManager and mAudioManagerHelper are only created here. The audio-focus
                // check in startMusic depends on them, so a sermon must have been initialized
                // before any start.
                try {
                    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAudioManagerHelper = new AudioManagerHelper();
                try {
                    // We must remember to reset() the media player before reusing it.
                    mMediaPlayer.reset();

                    //Set source
                    mMediaPlayer.setDataSource(url);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Log.i(TAG, "dataSource set " + url);

                    mMediaPlayer.prepareAsync();
                    mState = State.Preparing;
                    Log.i(TAG, "mState changed to Preparing");

                    //Our media player needs to know the object that will do something when prepared (async)
                    mMediaPlayer.setOnPreparedListener(SermonsService.this);
                    Log.i(TAG, "setOnPreparedListener done");
                    mMediaPlayer.setOnCompletionListener(SermonsService.this);

                    //media player needs to know how to handle buffering update
                    mMediaPlayer.setOnBufferingUpdateListener(SermonsService.this);
                    Log.i(TAG, "setOnBufferingUpdateListener done");

                    //This enables mediaplayer to handle errors
                    mMediaPlayer.setOnErrorListener(onErrorListener);


                } catch (IllegalArgumentException | IllegalStateException e) {
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        });

        musicThread.start();
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int bufferPercentage) {
            this.mBufferPosition = bufferPercentage;
            mClient.setBufferPercentage(bufferPercentage);
            Log.i(TAG, "onBufferingUpdate to " + bufferPercentage);
        if (mState.equals(State.Ready)|| mState.equals(State.Playing) ) {

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.start();
            mState = State.Playing;
            Log.i(TAG, "mState changed to State.Playing");
        }
    }


    public void showNotification_Sermon(){

        Context c = getApplicationContext();
        notificationMusic.notifySong_Sermon(c,this, songToPlay );

    }

    public void removeNotification() {
        if (notificationMusic != null ) {
            NotificationMusic.cancel();
        }
    }

    /**
     * Reschedules itself every second from onPrepared onward. It sends the progress broadcast and
     * refreshes the notification only while the player is actually playing.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run()
        {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            long totalDuration = getDur();
            long currentDuration = getPosn();

            // Updating progress bar
            if (totalDuration > 0) {
                // Computed in long arithmetic, so the multiplication cannot overflow. Example:
                // 45000 ms of 180000 gives 4500000 / 180000 = 25. Durations of zero or less are
                // skipped by the guard above, so the division never divides by zero.
                int progress = (int) (currentDuration * 100 / totalDuration);

                Log.d(TAG, "Calling setPlaybackPosition to " + progress);
                //Displaying Current and Duration
                Intent intent = new Intent(CURRENT_PLAYBACK_POSITION);
                String currentProgress = utils.convertMillisToMinsSecs(currentDuration);
                String totalProgress = utils.convertMillisToMinsSecs(totalDuration);
                
                intent.putExtra("currentDuration",currentProgress );
                intent.putExtra("totalDuration",totalProgress );
                intent.putExtra("percentageOfDuration",progress );
                if (isPng()) {
                    sendBroadcast(intent);
                    notificationMusic.notifyPaused(false);

                }
                Log.i(TAG, "PlayBackPosition Update");

            }
            if (currentDuration == totalDuration) {
                mHandler.removeCallbacksAndMessages(null);

            }

            // Running this again after 1000 milliseconds
            mHandler.postDelayed(this, 1000);
        }
    };



    /**
     * Returning true tells MediaPlayer the error was handled, so onCompletion is not called
     * afterwards. The receiver of MEDIA_PLAYER_ERROR decides what to do next.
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


    @Override
    public void onPrepared(MediaPlayer mediaPlayer){
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mState = State.Ready;
        startMusic();
        showNotification_Sermon();

        mHandler.postDelayed(mUpdateTimeTask, 1000);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerCallReceiver();
        return START_STICKY;
    }

    private void registerCallReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INCOMMING_CALL);
        registerReceiver(incomingCall, intentFilter);
    }

    private void unRegisterCallReceiver(){
        unregisterReceiver(incomingCall);
    }

    private AudioManager mAudioManager;
    private AudioManagerHelper mAudioManagerHelper;

    /**
     * If NotificationMusic construction throws, the exception is only printed and
     * notificationMusic stays null.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            notificationMusic = new NotificationMusic();
        }
        catch(Exception e){
            e.printStackTrace();
        }
     }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopMediaPlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Pauses without checking the current state. The Paused state it sets is one that startMusic
     * and seekFront accept.
     */
    public void pauseMusic(){
        Log.i(TAG, "pauseMusic called");
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.pause();
        Log.i(TAG, "mMediaPlayer.pause(); called");
        mState = State.Paused;
        Log.i(TAG, "mState changed to Paused");

    }

    /**
     * Resumes output directly, with no audio-focus request, unlike startMusic.
     */
    public void unPauseMusic(){
        Log.i(TAG, "unPauseMusic called");

        mMediaPlayer.start();
        Log.i(TAG, "mMediaPlayer.start(); called");
        mState = State.Playing;
        Log.i(TAG, "mState changed to Playing");
        Log.i(TAG, "setImageResource set to button_pause");


    }

    /**
     * Any running playback is stopped before the client is swapped, so a new client never inherits
     * a sermon that is already playing.
     */
    public void setClient(ISermonsClassicServiceClient client){

        if (isPng()){
            stopMediaPlayer();
        }
        mClient = client;
    }

    /**
     * Lets an in-process client that binds to the service get this instance and call its public
     * methods directly.
     */
    public class SermonsBinder extends Binder {
        public SermonsService getService() {
            return SermonsService.this;
        }
    }
    public enum State{Retrieving, Stopped, Preparing, Playing, Paused, Ready }


    public void startMusic(){
        Log.i(TAG, "startMusic called");

        // Only Ready and Paused can start output, once audio focus is had. From Stopped or
        // Preparing nothing plays, yet PLAYBACK_PREPARED is still broadcast below.
        if ((getState() == State.Ready || getState() == State.Paused) && checkAndRequestAudioFocus()) {

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.start();
            mState = State.Playing;
            Log.i(TAG, "mState changed to State.Playing");

            // Switches the notification to its playing appearance.
            notificationMusic.notifyPaused(false);

        } else if (getState() == State.Stopped) {
            Log.i(TAG, "mState is in  State.Stopped");

            Log.i(TAG, "setImageResource set to button_pause");


        }
        Intent intent = new Intent(PLAYBACK_PREPARED);
        sendBroadcast(intent);
    }

    /**
     * Jumps forward one second, for example from 61000 ms to 62000 ms, and only while audio is
     * playing; otherwise nothing happens.
     */
    public void playforward(){
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition() + 1000);
        }
    }

    public void playrewind(){
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition() - 1000);
        }
    }
    /**
     * Chooses by isPng alone. The notification flag is set after each try block, so it follows the
     * requested toggle whatever pauseMusic or startMusic actually did.
     */
    public void togglePlayback() {
        Log.d(TAG, "togglePlayback: called");
        boolean isPNG;
        isPNG = isPng();
        if (isPNG){
            try{pauseMusic();}catch (Exception e){
                e.printStackTrace();
            }
            notificationMusic.notifyPaused(true);
        }
        else{
            try{startMusic();}catch (Exception e){
                e.printStackTrace();
            }
            notificationMusic.notifyPaused(false);
        }
    }


    /**
     * Only stops the current player; new playback still needs initializePlayer_Sermon.
     */
    public void getReadyToPlay() {

        stopMediaPlayer();
        Log.d(TAG, "getReadyToPlay() called with:" );
    }




    /**
     * After stop(), MediaPlayer must be prepared again before it can start, which is why
     * startMusic does nothing from Stopped. Clearing all Handler messages also cancels the
     * progress task and any volume ramp in progress.
     */
    public void stopMediaPlayer(){
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }

        Log.i(TAG, "mMediaPlayer Stopped");
        mState = State.Stopped;
        mHandler.removeCallbacksAndMessages(null);

        stopForeground(true);
        //Send intent to PlayBackPlayer activity to end it upon detecting playback has ended
        Intent intent = new Intent(END_OF_PLAYBACK_PLAYER_ACTIVITY);
        sendBroadcast(intent);


    }

    /**
     * Unlike stopMediaPlayer, this leaves Handler tasks running and sends no end-of-playback
     * broadcast.
     */
    public void resetMediaPlayer(){
        stopForeground(true);
        mState = State.Stopped;
        mMediaPlayer.stop();
    }

    public State getState(){
        return mState;
    }
    /**
     * Unregisters the receiver, cancels posted tasks, frees the player and gives up audio focus,
     * so nothing keeps running after the service is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterCallReceiver();
        mHandler.removeCallbacksAndMessages(null);
        mMediaPlayer.release();
        if (audioFocusChangeListener !=null && mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }


    /**
     * The helper's hasAudioFocus flag acts as a cache. A new request is made only when the flag is
     * false, and a refused request shows a long toast and blocks the start.
     */
    private boolean checkAndRequestAudioFocus() {
        if (!mAudioManagerHelper.hasAudioFocus()) {
            if (requestAudioFocus()) {
                return true;
            } else {
                Toast.makeText(getApplicationContext(), R.string.unable_to_get_audio_focus, Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            return true;
        }
    }



    /**
     * Counts as success only when the system returns AUDIOFOCUS_REQUEST_GRANTED for music-stream
     * gain.
     */
    private boolean requestAudioFocus() {
        final int result = mAudioManager.requestAudioFocus(audioFocusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

    }

    /**
     * Lasting loss pauses the player but leaves mState as it was, whereas transient loss also sets
     * Paused. Ducking ramps the stream volume down and remembers the original level, and regaining
     * focus ramps back up to that level.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time: pause playback
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.pause();
                    mAudioManagerHelper.setHasAudioFocus(false);
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: //just lower but not too low volume
                    // Lost focus for a short time, but its ok to keep playing
                    //at an attenuated level lower the volume, keep playing
                    mAudioManagerHelper.setAudioDucked(true);
                    // Example: with stream volume 12, the down ramp steps 12, 11, … down to 5.
                    // That is seven steps 50 ms apart, roughly 350 ms in all.
                    mAudioManagerHelper.setTargetVolume(5);
                    mAudioManagerHelper.setStepDownIncrement(1);
                    mAudioManagerHelper.setCurrentVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    mAudioManagerHelper.setOriginalVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    mHandler.post(duckDownVolumeRunnable);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Regained focus
                    if (mAudioManagerHelper.isAudioDucked()) { //Lower was called go get back to original volume
                        mAudioManagerHelper.setTargetVolume(mAudioManagerHelper.getOriginalVolume());
                        mAudioManagerHelper.setStepUpIncrement(1);
                        mAudioManagerHelper.setCurrentVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                        mHandler.post(duckUpVolumeRunnable);
                        mAudioManagerHelper.setAudioDucked(false);
                    }else{
                        mAudioManagerHelper.setHasAudioFocus(true);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time, pause playback and keep the user's place in song.
                    try {
                        mMediaPlayer.pause();
                        mState = State.Paused;
                        mAudioManagerHelper.setHasAudioFocus(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };



    /**
     * Lowers the music stream one step per run and reposts itself every 50 ms until it reaches the
     * target. It reads the real volume back after each set, so currentVolume tracks what the
     * system applied.
     */
    private Runnable   duckDownVolumeRunnable = new Runnable() {

        @Override
        public void run() {

                if (mAudioManagerHelper.getCurrentVolume() > mAudioManagerHelper.getTargetVolume()) {
                    //take a step down from current volume
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManagerHelper.getCurrentVolume() - mAudioManagerHelper.getStepDownIncrement(), 0);
                    mAudioManagerHelper.setCurrentVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                    mHandler.postDelayed(this, 50);
                }
            }
        };
    /**
     * Mirror of the down ramp. It raises the volume toward the saved original, for example from 5
     * back to 12, in steps 50 ms apart.
     */
    private Runnable duckUpVolumeRunnable = new Runnable() {

        @Override
        public void run() {

                if (mAudioManagerHelper.getCurrentVolume() < mAudioManagerHelper.getTargetVolume()) {
                    //take a step up from current volume
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManagerHelper.getCurrentVolume() + mAudioManagerHelper.getStepUpIncrement(), 0);
                    mAudioManagerHelper.setCurrentVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                    mHandler.postDelayed(this, 50);
                }
            }
        };


    /**
     * Receives the app's own INCOMMING_CALL broadcast, registered in onStartCommand.
     */
    private BroadcastReceiver incomingCall = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a playing sermon has something to pause
            if (isPng()) pauseMusic();
        }
    };

    /**
     * Ends playback and stops the service before delegating the call on this Context.
     */
    @Override
    public boolean stopService(Intent name){
        endService();
        return super.stopService(name);
    }


    /**
     * Takes an absolute position in milliseconds and seeks only while Playing. In any other state
     * it just shows a short "Buffering..." toast.
     */
    public void seek(int position){
        if (getState() == State.Playing) {
            mMediaPlayer.seekTo(position);
        }else{
            Toast.makeText(getApplicationContext(), "Buffering...", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Adds an offset to the current position. This is allowed while Playing or Paused, whereas
     * seekBack below accepts only Playing.
     */
    public void seekFront(int duration){
        if (getState() == State.Playing || getState() == State.Paused ) {
            mMediaPlayer.seekTo(getPosn() + duration);
        }else {
            Toast.makeText(getApplicationContext(), "Loading", Toast.LENGTH_SHORT).show();
        }
    }

    public void seekBack(int duration){
        if (getState() == State.Playing) {
            mMediaPlayer.seekTo(getPosn() - duration);
        }else{
            Toast.makeText(getApplicationContext(), "Loading", Toast.LENGTH_SHORT).show();
        }

    }

    /** Called to shut down the service. */
   public void endService() {
       // Stopping first sends the end-of-playback broadcast and leaves the foreground before
       // stopSelf ends the service.
       stopMediaPlayer();
       stopSelf();

   }
}
