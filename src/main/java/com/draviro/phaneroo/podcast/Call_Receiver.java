/*
 * Relays the phone's ringing state inside the app: a phone-state broadcast reporting RINGING
 * produces an INCOMMING_CALL broadcast, which a started SermonsService uses to pause a playing
 * sermon.
 */
package com.draviro.phaneroo.podcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class Call_Receiver extends BroadcastReceiver {

    String TAG = "com.draviro.phaneroo.podcast.Call_Receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String s = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // A missing state extra yields null here; the NullPointerException is caught below, so
            // such an intent is ignored.
            if (s.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

                Intent ringing = new Intent();
                ringing.setAction(SermonsService.INCOMMING_CALL);
                context.sendBroadcast(ringing);
            } else if (s.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

            } else if (s.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
