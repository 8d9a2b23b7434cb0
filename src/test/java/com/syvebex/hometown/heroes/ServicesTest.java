/*
 * Covers the services that leave the app: the billing purchase flow and consumption, sign-in from
 * device accounts, push registration, and image download from a local HTTP server. Results that
 * reach the engine from other threads are waited for with engineAfter.
 */
package com.syvebex.hometown.heroes;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchase, sign-in, push registration and image download. */
public class ServicesTest extends GameHost {
    @Test
    public void unpaidPurchaseShowsErrorDialog() {
        // Nothing was marked paid, so the purchase fails and an error dialog is shown in place of
        // the store screen.
        MainClass.buyCashItem("gold_100");
        idle();
        assertEquals("오류가 발생하였습니다.다시 시도해주세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void paidPurchaseReachesEngineAndIsConsumed() throws Exception {
        IInAppBillingService.setPaid("gold_100");
        MainClass.buyCashItem("gold_100");
        idle();
        // The store's purchase screen, started through the buy intent, returns what it carries.
        Intent paid=shadowOf(activity.getApplication()).getNextStartedActivity();
        engine();
        // Delivered with the request code the purchase screen was started with, as a real result
        // would be.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, paid);
        String data=paid.getStringExtra("INAPP_PURCHASE_DATA");
        assertTrue(data.contains("\"productId\":\"gold_100\""));
        // The engine gets the purchase data and its signature unchanged, joined by a comma and a
        // space.
        assertEquals("chargeSuccess("+data+", "+paid.getStringExtra("INAPP_DATA_SIGNATURE")+")\n", engine());
        // The owned list is empty once the success has been handled, so the item was consumed and
        // can be bought again.
        assertTrue(GoogleCharge.mService.getPurchases(3, activity.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
    }

    @Test
    public void signInUsesDeviceAccountAndFailsWithout() {
        engine();
        MainClass.googlePlusLogin();
        assertEquals("failGoogleLogin()\n", engine());
        shadowOf(AccountManager.get(activity)).addAccount(new Account("hero@example.com", "com.google"));
        MainClass.googlePlusLogin();
        // With an account present, the engine gets a number, the address, and the name part before
        // the @.
        assertTrue(engine().matches("successGoogleLogin\\(\\d+, hero@example.com, hero\\)\n"));
    }

    @Test
    public void registrationIdReachesEngine() throws Exception {
        // Registration runs on its own thread from start-up, so the call is waited for, not read
        // at once.
        String calls=engineAfter("getGCMID(");
        assertFalse(GCMProcess.GCMregId.isEmpty());
        assertTrue(calls.contains("getGCMID("+GCMProcess.GCMregId+")"));
    }

    @Test
    public void imageFromUrlReachesEngineWithItsSize() throws Exception {
        final byte[] png=activity.getResources().openRawResource(R.drawable.icon).readAllBytes();
        // Port 0 lets the system pick a free port, which is read back below to build the address.
        HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/face.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream body=exchange.getResponseBody()) {
                body.write(png);
            }
        });
        server.start();
        try {
            engine();
            MainClass.MakeBitmapFromURL("http://127.0.0.1:"+server.getAddress().getPort()+"/face.png", 1);
            assertEquals("getBitmapFromURL(Bitmap 48x48, 1)\n", engineAfter("getBitmapFromURL("));
        } finally {
            server.stop(0);
        }
    }
}
