package com.draviro.phaneroo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class FeedbackUtils {

    /**
     * Opens an email to the app's feedback address, the one MoreFragment's email option uses.
     */
    public static void askForFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + Uri.encode("connect@appmaker.example") + "?subject=" + Uri.encode("Ministry App Feedback (Android)")));
        activity.startActivity(Intent.createChooser(intent, "Send feedback..."));
    }
}
