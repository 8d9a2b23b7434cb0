/*
 * initGoogleCharge binds the billing service, and the static mService is filled only once the
 * connection callback arrives. Buy and AlreadyPurchaseItems both call through mService, so they
 * depend on that binding having completed. Buy flags the pending activity result as a billing one
 * before it launches the store screen with REQUEST_CODE. Every failure is logged and swallowed.
 */
package com.syvebex.hometown.heroes;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.IabHelper;

import org.json.JSONObject;

/**
 * In-app purchases through the store's billing service (API version 3). Buy opens the store's
 * purchase screen, WallBreakerActivity.onActivityResult hands a paid result to the game, and
 * AlreadyPurchaseItems then consumes what the store reports owned, so it can be bought again.
 */
public class GoogleCharge {
    static final int REQUEST_CODE=10001;
    /**
     * Null until onServiceConnected runs and again after a disconnect; a call on it then throws
     * NullPointerException, which both methods catch.
     */
    static IInAppBillingService mService;
    public static ServiceConnection mServiceConn;
    public static IabHelper mHelper;

    public static void initGoogleCharge(Activity activity) {
        mHelper=new IabHelper();
        mServiceConn=new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService=IInAppBillingService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService=null;
            }
        };
        // The package is set so the bind intent is explicit, which binding a service requires on
        // newer Android versions.
        Intent intent=new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        activity.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * False when the store refuses the purchase, or is not connected yet.
     */
    public static boolean Buy(Activity activity, String productId) {
        try {
            Bundle buyIntentBundle=mService.getBuyIntent(3, activity.getPackageName(), productId, "inapp", "");
            if (buyIntentBundle.getInt("RESPONSE_CODE")!=0) {
                return false;
            }
            PendingIntent pendingIntent=buyIntentBundle.getParcelable("BUY_INTENT");
            // Set before launching, so when the result comes back the activity can tell it came
            // from the purchase screen.
            WallBreakerActivity.activity_result_status=WallBreakerActivity.ACTIVITY_RESULT_GOOGLE_CHARGE;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
            return true;
        } catch (Exception e) {
            Log.d("MAK", e.toString());
            return false;
        }
    }

    public static void AlreadyPurchaseItems(Activity activity) {
        try {
            // A null continuation token asks for the first page of owned items only.
            Bundle ownedItems=mService.getPurchases(3, activity.getPackageName(), "inapp", null);
            for (String purchaseData : ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                String token=new JSONObject(purchaseData).getString("purchaseToken");
                // Consuming by purchase token removes the item from the owned list, as
                // ServicesTest checks. An exception ends the loop and leaves the remaining items
                // unconsumed.
                mService.consumePurchase(3, activity.getPackageName(), token);
            }
        } catch (Exception e) {
            Log.d("MAK", e.toString());
        }
    }
}
