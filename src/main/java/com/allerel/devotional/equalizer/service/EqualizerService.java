/*
 * A background service that ties the equalizer to its own lifecycle. On creation it initialises
 * EqualizerApi and loads the settings named profile. On destruction it saves them, then tears
 * EqualizerApi down. Each step closes the DatabaseHelper adapter afterwards, and any exception is
 * caught and dropped.
 */
package com.allerel.devotional.equalizer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.allerel.devotional.DatabaseHelper;
import com.allerel.devotional.equalizer.model.EQAdapter;
import com.allerel.devotional.equalizer.model.EqualizerApi;

public class EqualizerService extends Service {

    public EqualizerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            EqualizerApi.init(0);
            EQAdapter eadapter = new EQAdapter(this);
            eadapter.loadSettings("profile");

            DatabaseHelper.getInstance(this).getAdapter().close();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            EQAdapter eadapter = new EQAdapter(this);
            // Settings are saved while EqualizerApi is still live, and destroy is called only
            // after that.
            eadapter.saveSettings("profile");

            DatabaseHelper.getInstance(this).getAdapter().close();
            EqualizerApi.destroy();
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new EQAdapter(this);

        DatabaseHelper.getInstance(this).getAdapter().close();

        // Returns the Service default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
