/*
 * Player view contract that shows track info and timing by index, reflects play/pause state, and
 * starts audio from a deeplink.
 */
package com.draviro.phaneroo.view;

import android.content.ServiceConnection;

public interface PlayerMVPView extends MvpView  {

    public void setInfoTrackPlayer(int index);
    public void isPause();
    public void isPlay();
    public void setTimeStart(int index);
    public void setTimeFinished();
    public void onResetTrackDuration();
    public void onStartAudioService(String deeplink, ServiceConnection mPlayerType);


}
