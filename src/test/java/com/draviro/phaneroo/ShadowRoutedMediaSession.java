package com.draviro.phaneroo;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSession;

/**
 * The host's media sessions are not joined to their controllers: here a controller's transport
 * controls reach the callback of the session set up last (the app has one media session).
 */
@Implements(MediaSession.class)
public class ShadowRoutedMediaSession extends ShadowMediaSession {

    private static MediaSession.Callback callback;
    private static Handler handler;

    @Implementation
    protected void setCallback(MediaSession.Callback sessionCallback, Handler sessionHandler) {
        callback = sessionCallback;
        handler = sessionHandler != null ? sessionHandler : new Handler(Looper.getMainLooper());
    }

    @Implements(MediaController.TransportControls.class)
    public static class ShadowRoutedTransportControls {

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            if (callback != null) handler.post(() -> callback.onPlayFromMediaId(mediaId, extras));
        }
    }
}
