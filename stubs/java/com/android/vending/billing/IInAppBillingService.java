package com.android.vending.billing;

import android.app.ActivityThread;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Billing stand-in: the store's in-app billing service, which can't be had here, as one store in
 * this process. It answers unpaid: only a test's own call to setPaid lets the next purchase of a
 * product go through. A paid purchase gets a token, and its data names the product and that
 * token; the buy intent carries the result that the store's purchase screen returns. Owned
 * purchases stay until consumed.
 */
public class IInAppBillingService {
    static final IInAppBillingService STORE=new IInAppBillingService();
    final Set<String> paid=new HashSet<String>();
    final Map<String, String> owned=new HashMap<String, String>();

    public static class Stub {
        /** No store app runs here, so whatever binder the host hands over, this is the store. */
        public static IInAppBillingService asInterface(IBinder service) {
            return STORE;
        }
    }

    /** For tests only: the next purchase of productId is paid. */
    public static void setPaid(String productId) {
        synchronized (STORE) {
            STORE.paid.add(productId);
        }
    }

    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws Exception {
        Bundle bundle=new Bundle();
        if (!paid.remove(sku)) {
            bundle.putInt("RESPONSE_CODE", 1);
            return bundle;
        }
        String token=UUID.randomUUID().toString();
        String data=new JSONObject().put("productId", sku).put("purchaseToken", token).toString();
        owned.put(token, data);
        Intent result=new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8")), Base64.NO_WRAP));
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(ActivityThread.currentApplication(), 0, result, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle=new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
        return bundle;
    }

    /** 0 when the purchase was owned and is now consumed, 8 (item not owned) otherwise. */
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken)!=null ? 0 : 8;
    }
}
