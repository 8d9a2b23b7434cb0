package com.google.android.gms.common.api;

import android.accounts.Account;

/**
 * Sign-in stand-in: Google's API client, reduced to the account that it is signed in with (null
 * until then).
 */
public class GoogleApiClient {
    public Account account;
}
