package com.android.vending.billing;

import android.content.Intent;

/**
 * Billing stand-in: the billing library's helper. It launches no purchase flow of its own here,
 * so no activity result is its to handle, and each goes back to the caller.
 */
public class IabHelper {
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
