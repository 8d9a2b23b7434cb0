/*
 * Covers the UI requests that MainClass queues through WallBreakerActivity.runHandler: text
 * prompts, web and help pages, the loading and quit dialogs, and the clipboard. Each request is
 * posted to the main looper, so the tests call idle() before looking for a started activity or a
 * dialog. The prompt helpers build TextActivity from the recorded intent, then hand its result
 * back to the game activity by hand.
 */
package com.syvebex.hometown.heroes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What runHandler opens, and the clipboard. */
public class HandlerTest extends GameHost {
    /**
     * The last prompt started, kept so answer() can return the result against its intent.
     */
    ShadowActivity.IntentForResult prompt;

    TextActivity openPrompt(int mode) {
        MainClass.getInputText(mode);
        idle();
        prompt=shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(mode, prompt.requestCode);
        return Robolectric.buildActivity(TextActivity.class, prompt.intent).setup().get();
    }

    /** Types text as the keyboard does, presses Done and hands the result back. */
    String answer(TextActivity text, String typed) {
        text.et.getText().append(typed);
        // Done finishes TextActivity with a result, and receiveResult delivers that result to the
        // game activity, whose handling sends the text to the engine.
        text.et.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(activity).receiveResult(prompt.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        return engine();
    }

    @Test
    public void idPromptReturnsTrimmedTextToEngine() {
        // A message still queued ahead of the prompt leaves its request code alone.
        MainClass.hideLoading();
        TextActivity text=openPrompt(WallBreakerActivity.HANDLER_INPUT_ID);
        assertEquals(15, TextActivity.InputMaxLength);
        // Clears whatever opening the prompt printed, so only the answer's call is compared.
        engine();
        // The first argument is 0 for the id prompt, and the spaces on both sides are trimmed
        // away.
        assertEquals("sendInputText(0, hero)\n", answer(text, "  hero  "));
    }

    @Test
    public void couponTakesPrintableAsciiCutToSixteen() {
        TextActivity text=openPrompt(WallBreakerActivity.HANDLER_INPUT_COUPON);
        // Neither of these appends survives: the returned text starts with the typed letters and
        // holds nothing else.
        text.et.getText().append("ab c");
        text.et.getText().append("쿠폰");
        engine();
        // Twenty letters are typed and the first 16 are kept; 2 is the coupon prompt's first
        // argument.
        assertEquals("sendInputText(2, ABCDEFGHIJKLMNOP)\n", answer(text, "ABCDEFGHIJKLMNOPQRST"));
    }

    @Test
    public void promptClosesWithoutResultOnTouchOutsideOrBack() {
        TextActivity text=openPrompt(WallBreakerActivity.HANDLER_INPUT_FRIEND_ID);
        text.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
        text=openPrompt(WallBreakerActivity.HANDLER_INPUT_FRIEND_ID);
        // Back is caught in onKeyPreIme, before the keyboard can consume it, and finishes the
        // prompt as well.
        text.et.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(text.isFinishing());
    }

    @Test
    public void webPageOpensInsideOrInBrowser() {
        // Mode 0 opens WebViewActivity inside the app, while mode 1 below hands the address to an
        // outside ACTION_VIEW intent.
        MainClass.showWeb("https://example.com/notice", 0);
        idle();
        WebViewActivity page=Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("https://example.com/notice", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        MainClass.showWeb("https://example.com/event", 1);
        idle();
        Intent browser=shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/event", browser.getDataString());
    }

    @Test
    public void helpPageIsBundledAndItsButtonClosesIt() throws Exception {
        // Help index 2 loads help_eng.html from the app's assets. open() throws if that asset is
        // missing, which fails the test.
        MainClass.showHelp(2);
        idle();
        WebViewActivity page=Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/help_eng.html", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
        page.getAssets().open("help_eng.html").close();
        page.findViewById(R.id.button1).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadingDialogShowsOnceAndHides() {
        MainClass.showLoading();
        // A second request while the first is pending or showing must not add another dialog.
        MainClass.showLoading();
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog loading=ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof MyProgressDialog && loading.isShowing());
        assertEquals("receiving data...", ((TextView) loading.findViewById(R.id.message)).getText().toString());
        MainClass.hideLoading();
        idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void quitDialogNoRestartsMusicAndYesEndsProcess() {
        MainClass.playBGM(0, true);
        MediaPlayer before=MainClass.splay.mp;
        WallBreakerActivity.runHandler(WallBreakerActivity.HANDLER_QUIT_APP);
        idle();
        AlertDialog quit=ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button acts as No: it leaves the process running and restarts the music with
        // a new MediaPlayer.
        quit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertNotSame(before, MainClass.splay.mp);
        assertTrue(MainClass.splay.mp.isPlaying());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        WallBreakerActivity.runHandler(WallBreakerActivity.HANDLER_QUIT_APP);
        idle();
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void clipboardGetsTextAndToastShows() {
        // The copy is posted, so idle() must run before the clipboard and the toast are checked.
        MainClass.setClipBoard("HERO-42");
        idle();
        assertEquals("HERO-42", ((ClipboardManager) activity.getSystemService(ClipboardManager.class)).getText().toString());
        assertEquals("클립보드에 복사되었습니다.", ShadowToast.getTextOfLatestToast());
    }
}
