package com.draviro.phaneroo.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import android.net.Uri;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the file at the "url" extra in the background and reports the progress
 * to the ResultReceiver passed in the "receiver" extra.
 */
public class SermonPlayBackDownloadService extends IntentService {

    // declaring that we made the service to update our progress.
    public static final int UPDATE_PROGRESS = 8344;

    /**
     * IntentService needs a no-argument constructor; the name labels its worker thread.
     */
    public SermonPlayBackDownloadService() {
        super("SermonPlayBackDownloadService");
    }



    /**
     * Runs on the worker thread, one intent at a time, so blocking network I/O is allowed here.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String urlToDownload = intent.getStringExtra("url");
        Log.d("TAG","url link at SermonPlayBackDownloadService()"+urlToDownload);
        ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra("receiver");
        try {
            URL url = new URL(urlToDownload);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            int fileLength = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(connection.getInputStream());
            File folder = new File(Environment.getExternalStorageDirectory(), "CHCApp Sermons");
            folder.mkdirs();
            OutputStream output = new FileOutputStream(new File(folder, Uri.parse(urlToDownload).getLastPathSegment()));
            //this is where we will handle to progress of the downloads.

            byte data[] = new byte[1024];
            // total is a long so total * 100 cannot overflow int, which would happen above about
            // 21 MB.
            long total = 0;
            int count;
            // read returns -1 at end of stream, and a read can return fewer than 1024 bytes, so
            // only count bytes are written.
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                Bundle resultData = new Bundle();
                // Example: 512 KB received of 2048 KB gives 25.
                resultData.putInt("progress" ,(int) (total * 100 / fileLength));
                receiver.send(UPDATE_PROGRESS, resultData);
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

        } catch (IOException e) {
            e.printStackTrace();
            // a failed download ends without the closing 100
            return;
        }
        // The final 100 tells the receiver the download is complete.
        Bundle resultData = new Bundle();
        resultData.putInt("progress" ,100);
        receiver.send(UPDATE_PROGRESS, resultData);
    }
}
