/*
 * Tests three app services directly under Robolectric against the local API: the PlayerInService
 * radio toggle, the bound SermonPlayBackService and the SermonPlayBackDownloadService intent
 * service. Each test starts the API itself and builds media URLs and expected data sources from
 * the base it returns, which ends in a slash since paths are appended to it directly.
 */
package com.draviro.phaneroo;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.widget.ImageView;

import com.draviro.phaneroo.services.PlayerInService;
import com.draviro.phaneroo.services.SermonPlayBackDownloadService;
import com.draviro.phaneroo.services.SermonPlayBackService;
import com.draviro.phaneroo.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void radioButtonPlaysTheRadioLinkThatTheApiGivesThenPausesAndResumes() throws Exception {
        String base = TestSupport.startApi();
        ServiceController<PlayerInService> radioService = Robolectric.buildService(PlayerInService.class).create().startCommand(0, 1);
        PlayerInService radio = radioService.get();
        // onClick acts on the view's id, so a bare ImageView with the radio button's id drives the
        // radio, and the service changes that view's background to show its state.
        ImageView button = new ImageView(app);
        button.setId(R.id.fab_play_radio);
        radio.onClick(button);
        // The player is the static field mp. The wait allows for the radio link being fetched from
        // the API before playback starts.
        assertTrue(TestSupport.waitFor(() -> PlayerInService.mp.isPlaying()));
        assertEquals(DataSource.toDataSource(base + "media/radio.wav"), shadowOf(PlayerInService.mp).getDataSource());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(Utility.NOTIFICATION_ID));

        // Playing for 500 ms first makes the paused position greater than zero.
        TestSupport.idleFor(500);
        radio.onClick(button);
        assertFalse(PlayerInService.mp.isPlaying());
        assertEquals(R.drawable.mediaplay, shadowOf(button.getBackground()).getCreatedFromResId());
        int paused = PlayerInService.mp.getCurrentPosition();
        assertTrue(paused > 0);
        radio.onClick(button);
        assertTrue(PlayerInService.mp.isPlaying());
        // Resuming continues from the paused position rather than starting over, and the button
        // goes back to the pause image.
        assertEquals(paused, PlayerInService.mp.getCurrentPosition());
        assertEquals(R.drawable.mediapause, shadowOf(button.getBackground()).getCreatedFromResId());
        // the stream stops with the service
        radioService.destroy();
        // Destroying the service releases the static player, which then reads END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(PlayerInService.mp).getState());
    }

    @Test
    public void boundPlaybackServicePlaysASermon() throws Exception {
        String base = TestSupport.startApi();
        // The binder is cast to get the service object directly, with no bindService round trip.
        SermonPlayBackService service = ((SermonPlayBackService.SermonServiceBinder)
                Robolectric.buildService(SermonPlayBackService.class).create().get().onBind(new Intent())).getService();
        service.initialisePlayer(base + "media/sermon4.wav");
        // isPng is polled until playback starts, and the test sermon lasts 60 000 ms.
        assertTrue(TestSupport.waitFor(service::isPng));
        assertEquals(60_000, service.getDur());
        // the position is broadcast while it plays
        assertTrue(TestSupport.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> SermonPlayBackService.CURRENT_PLAYBACK_POSITION.equals(i.getAction()))));

        // a second sermon frees the first one's player
        java.lang.reflect.Field player = SermonPlayBackService.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer first = (MediaPlayer) player.get(service);
        service.initialisePlayer(base + "media/sermon5.wav");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void downloadServiceWritesTheFileAndReportsProgress() throws Exception {
        String base = TestSupport.startApi();
        List<Integer> progress = new ArrayList<>();
        // A ResultReceiver with a null handler runs onReceiveResult on the sending thread, so the
        // list fills during handleIntent.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                progress.add(resultData.getInt("progress"));
            }
        };
        Intent download = new Intent(app, SermonPlayBackDownloadService.class).putExtra("url", base + "media/sermon7.wav").putExtra("receiver", receiver);
        // handleIntent runs the download synchronously on the test thread, so the file and the
        // progress values are complete when it returns.
        Robolectric.buildIntentService(SermonPlayBackDownloadService.class, download).create().handleIntent();
        File file = new File(Environment.getExternalStorageDirectory(), "CHCApp Sermons/sermon7.wav");
        // The whole file is written (8044 bytes). Progress is reported more than twice, starts
        // below 100 and ends at 100.
        assertEquals(8044, file.length());
        assertTrue(progress.size() > 2);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(progress.get(0) < 100);

        // a failed download reports no progress, least of all a finished one
        progress.clear();
        // Copying the intent keeps the receiver extra and replaces only the URL, with one that
        // points at a path the server does not serve.
        Robolectric.buildIntentService(SermonPlayBackDownloadService.class, new Intent(download).putExtra("url", base + "missing/sermon9.wav")).create().handleIntent();
        assertTrue(progress.isEmpty());
    }
}
