package com.draviro.phaneroo.utils;

import android.util.Log;

public class Utilities {

	private String TAG = Utilities.class.getSimpleName();

    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     * */
    public String convertMillisToMinsSecs(long milliseconds) {
        // Hours wrap at 24, so days are dropped. For example, 3,725,000 ms gives "01:02:05" and
        // 65,000 ms gives "01:05".
        int finalTimerSecs = (int) (milliseconds / 1000) % 60;
        int finalTimerMins = (int) ((milliseconds / 60000) % 60);
        int finalTimerHrs = (int) ((milliseconds/3600000) % 24);

        String secondsString, minutesString, hoursString;

        // Pad single digits with a leading zero
        if (finalTimerSecs < 10) {
            secondsString = "0" + finalTimerSecs;
        } else {
            secondsString = "" + finalTimerSecs;
        }

        if (finalTimerMins < 10){
            minutesString = "0" + finalTimerMins;
        }else {
            minutesString = "" + finalTimerMins;
        }

        if (finalTimerHrs < 10){
            hoursString = "0" + finalTimerHrs;
        }else {
            hoursString = "" + finalTimerHrs;
        }
        String finalTimerString;

        // Return timer string
        if (finalTimerHrs != 0) {
            finalTimerString = hoursString + ":" + minutesString + ":" + secondsString;
        }else{
            finalTimerString = minutesString + ":" + secondsString;
        }

        return finalTimerString;
    }

    /**
     * Function to get Progress percentage
     *
     * @param currentDuration
     * @param totalDuration
     * */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;

        // Both values are truncated to whole seconds first. For example, 1,999 of 10,000 ms gives
        // 10 percent.
        long currentSeconds = currentDuration / 1000;
        // A total under 1000 ms makes this 0. The result is then NaN (0 returned) when current is
        // also under 1 s, otherwise Infinity (Integer.MAX_VALUE).
        long totalSeconds = totalDuration / 1000;

        // calculating percentage
        percentage = (((double)currentSeconds / totalSeconds) * 100);
		Log.d(TAG, "getProgressPercentage() called with: currentDuration = [" + currentDuration + "], totalDuration = [" + totalDuration + "]");

        // return percentage
        return percentage.intValue();
    }

    /**
     * Function to change progress to timer
     * @param progress -
     * @param totalDuration
     * returns current duration in milliseconds
     * */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        // The total is truncated to seconds, so the result is a multiple of 1000. For example, 50
        // of 125,500 ms gives 62,000.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }

}
