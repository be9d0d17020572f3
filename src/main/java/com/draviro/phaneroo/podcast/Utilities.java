package com.draviro.phaneroo.podcast;

/**
 * Time formatting and progress conversions for the player UI. It has no state.
 */
public class Utilities {

    public Utilities(){

    }
    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     * */
    public String convertMillisToMinsSecs(long milliseconds){
        String finalTimerString = "";
        String hourString;
        String minuteString;
        String secondString;

        // convert milliseconds to hour, minute and seconds
        int secondsInMilli = (int) (milliseconds / 1000) % 60 ;
        int minutesInMilli = (int) ((milliseconds / 60000) % 60);
        int hoursInMilli = (int) (milliseconds / (3600000) % 24);

        //prefix with zero if < 10
        if (secondsInMilli < 10) {
            secondString = "0" + secondsInMilli;
        } else {
            secondString = "" + secondsInMilli;
        }

        // prefixing zero if minutes and hours < 10
        if (minutesInMilli < 10) {
            minuteString = "0" + minutesInMilli;
        } else {
            minuteString = "" + minutesInMilli;
        }

        if (hoursInMilli < 10) {
            hourString = "0" + hoursInMilli;
        } else {
            hourString = "" + hoursInMilli;
        }

        // Under one hour the hour field is dropped, so 125,000 ms gives "02:05".
        if (hoursInMilli != 0){
            finalTimerString = hourString + ":" + minuteString + ":" + secondString;
        }
        else{
            finalTimerString = minuteString + ":" + secondString;
        }

        // return timer string
        return finalTimerString;
    }
 
    /**
     * Function to get Progress percentage
     * @param currentDuration
     * @param totalDuration
     * */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;
 
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
 
        // calculating percentage
        percentage = (((double)currentSeconds / (double)totalSeconds) * 100);
 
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
        totalDuration = totalDuration / 1000;
        int currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }


}
