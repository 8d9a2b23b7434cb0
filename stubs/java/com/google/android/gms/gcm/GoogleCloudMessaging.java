package com.google.android.gms.gcm;

import android.content.Context;

import java.util.UUID;

/**
 * Push stand-in: registration with the push service, which can't be had here. The registration id
 * is computed from the app's package name and the sender id, so each app and sender gets its own.
 */
public class GoogleCloudMessaging {
    final Context context;

    GoogleCloudMessaging(Context context) {
        this.context=context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) {
        return UUID.nameUUIDFromBytes((context.getPackageName()+":"+String.join(",", senderIds)).getBytes()).toString();
    }
}
