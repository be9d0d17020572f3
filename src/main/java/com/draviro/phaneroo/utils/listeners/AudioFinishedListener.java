/*
 * Callback contract for playback events: track reset, track info and timing by index, play/pause
 * changes, and handing over a service connection.
 */
package com.draviro.phaneroo.utils.listeners;

import android.content.ServiceConnection;

public interface AudioFinishedListener {
    public void onResetTrackDuration();
    public void onSetInfoTrackPlayer(int index);
    public void onPlay();
    public void onPause();
    public void onSetTimeStart(int index);
    public void onSetTimeFinished();
    public void onServiceConnection(ServiceConnection mPlayerType);

}
