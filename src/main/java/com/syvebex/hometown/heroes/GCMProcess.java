/*
 * Registers the device for push messages on a new thread, stores the returned id in the static
 * GCMregId and reports it to MainClass from that same worker thread.
 */
package com.syvebex.hometown.heroes;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Push registration under the sender id in R.string.gcm_sender_id. Registering blocks, so it runs
 * on its own thread; the id is kept in GCMregId and handed to the game.
 */
public class GCMProcess {
    public static String GCMregId="";

    public static void registerGcm(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GCMregId=GoogleCloudMessaging.getInstance(activity).register(activity.getString(R.string.gcm_sender_id));
                    // On any failure neither GCMregId nor the game is updated, so GCMregId keeps
                    // its empty starting value.
                    MainClass.getGCMID(GCMregId);
                } catch (Exception e) {
                    Log.d("MAK", e.toString());
                }
            }
        }).start();
    }
}
