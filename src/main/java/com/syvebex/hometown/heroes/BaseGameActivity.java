/*
 * Keeps one GameHelper per activity, made lazily by getGameHelper, and passes both user-started
 * sign-in and every activity result to it so the helper can finish a sign-in it began.
 */
package com.syvebex.hometown.heroes;

import android.app.Activity;
import android.content.Intent;

import com.google.example.games.basegameutils.GameHelper;

/**
 * Activity that owns the Google sign-in helper: sign-in starts on request, and the helper reports
 * back through onSignInSucceeded and onSignInFailed.
 */
public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener {
    protected GameHelper mHelper;

    public GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(this);
        }
        return mHelper;
    }

    public void startGoogleLogin() {
        // mHelper is only assigned in getGameHelper here, so that must have run before this is
        // called.
        mHelper.beginUserInitiatedSignIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mHelper.onActivityResult(requestCode, resultCode, data);
    }
}
