package com.google.example.games.basegameutils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in stand-in: Google's sign-in helper. The player is the device's first account of type
 * com.google; with none, sign-in fails. No resolution screen is ever started, so no activity
 * result is the helper's.
 */
public class GameHelper {
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    final Activity activity;
    final GoogleApiClient apiClient=new GoogleApiClient();
    GameHelperListener listener;

    public GameHelper(Activity activity) {
        this.activity=activity;
    }

    public void setup(GameHelperListener listener) {
        this.listener=listener;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void beginUserInitiatedSignIn() {
        Account[] accounts=AccountManager.get(activity).getAccountsByType("com.google");
        apiClient.account=accounts.length>0 ? accounts[0] : null;
        if (apiClient.account==null) {
            listener.onSignInFailed();
        } else {
            listener.onSignInSucceeded();
        }
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    }
}
