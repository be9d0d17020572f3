/*
 * Gives the sync framework the binder of one DevotionalSyncAdapter, shared by every instance of
 * this service in the process.
 */
package com.draviro.phaneroo.syncadapters;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the devotional sync adapter to the sync framework.
 */
public class DevotionalSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static DevotionalSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        synchronized (sSyncAdapterLock) {
            // The static lock keeps two creations from racing, and the application context keeps
            // the adapter from holding on to this service.
            if (sSyncAdapter == null) sSyncAdapter = new DevotionalSyncAdapter(getApplicationContext(), true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
