/*
 * Checks the activity from launch onward: window and orientation, device info and the one-time
 * shortcut request, render-thread pacing, surface and frame callbacks, touch and key routing. It
 * also checks how pause and resume stop and restart music, and return to the title after a long or
 * backward gap. Engine calls are compared as the exact lines printed since the last engine() read.
 */
package com.syvebex.hometown.heroes;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, surface and frames, touch, keys, pause and resume. */
public class StartTest extends GameHost {
    @Test
    public void startOpensFullScreenLandscapeGameAndAsksForShortcutOnce() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)!=0);
        assertSame(activity.view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), WallBreakerActivity.deviceID);
        assertEquals(1, WallBreakerActivity.versionCode);

        // A second launch must not broadcast the shortcut request again, so the count stays 1.
        Robolectric.buildActivity(WallBreakerActivity.class).setup();
        int shortcuts=0;
        for (Intent broadcast : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
                shortcuts++;
            }
        }
        assertEquals(1, shortcuts);
    }

    @Test
    public void renderThreadSlowsWhilePaused() throws Exception {
        final AtomicInteger renders=new AtomicInteger();
        // The view is swapped so render requests are counted, not drawn; the render thread calls
        // requestRender on whatever view the field holds.
        activity.view=new MakSView(activity) {
            @Override
            public void requestRender() {
                renders.incrementAndGet();
            }
        };
        controller.pause();
        // The sleeps before each reset let the thread settle into its new rate: at most one
        // request in 500 ms while paused, and more than five in 200 ms after resume.
        Thread.sleep(100);
        renders.set(0);
        Thread.sleep(500);
        assertTrue(renders.get()<=1);
        controller.resume();
        Thread.sleep(1100);
        renders.set(0);
        Thread.sleep(200);
        assertTrue(renders.get()>5);
    }

    @Test
    public void surfaceGivesDeviceInfoAndFramesAreCapped() {
        GL10 gl=GameStart.gl();
        activity.renderer.onSurfaceCreated(gl, null);
        assertTrue(MakFont.isCreated);
        activity.renderer.onSurfaceChanged(gl, 1280, 720);
        engine();
        long start=System.currentTimeMillis();
        for (int i=0; i<3; i++) {
            activity.renderer.onDrawFrame(gl);
        }
        // Three frames taking at least 38 ms means each frame is held to about 13 ms or more.
        assertTrue(System.currentTimeMillis()-start>=38);
        assertEquals("mainDraw()\nmainDraw()\nmainDraw()\n", engine());
        // Each onSurfaceChanged sends device info; the first call's line was cleared by engine()
        // above.
        activity.renderer.onSurfaceChanged(gl, 1280, 720);
        assertEquals("getDeviceInfo(1280, 720, "+WallBreakerActivity.deviceID+", 1)\n", engine());
    }

    @Test
    public void oneAndTwoFingersReachEngine() {
        engine();
        activity.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        MotionEvent.PointerCoords first=new MotionEvent.PointerCoords(), second=new MotionEvent.PointerCoords();
        first.x=10; first.y=20; second.x=30; second.y=40;
        activity.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, new int[]{0, 1},
                new MotionEvent.PointerCoords[]{first, second}, 0, 1, 1, 0, 0, 0, 0));
        // The arguments are pointer index, action, x and y. DOWN is 0 and MOVE is 2, and a
        // two-pointer move reports pointer 1 before pointer 0.
        assertEquals("getTouchInfo(0, 0, 10, 20)\ngetTouchInfo(1, 2, 30, 40)\ngetTouchInfo(0, 2, 10, 20)\n", engine());
    }

    @Test
    public void backGoesToEngineAndVolumeKeysChangeMusicVolume() {
        AudioManager audio=(AudioManager) activity.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        engine();
        // Back is consumed and passed to the engine instead of closing the activity.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("getClrKeyInput()\n", engine());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Volume down lowers the music stream one step, from 5 to 4.
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void pauseStopsAndResumeRestartsLoopingMusic() {
        MainClass.playBGM(0, true);
        MediaPlayer playing=MainClass.splay.mp;
        engine();
        controller.pause();
        assertEquals("stopApp()\n", engine());
        // Pause releases the player; resume builds a new one that loops, because the music was
        // started looping.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        controller.resume();
        assertEquals("resumeApp()\n", engine());
        assertNotSame(playing, MainClass.splay.mp);
        assertTrue(MainClass.splay.mp.isLooping() && MainClass.splay.mp.isPlaying());
    }

    @Test
    public void resumeAfterTenMinutesOrClockBackGoesToTitleAndCheatAppIsReported() {
        engine();
        controller.pause();
        // Moving pauseTime 600001 ms back makes the pause just over ten minutes. Moving it 1200000
        // ms ahead puts it in the future, as if the clock went back. Both cases send returnTitle
        // after stopApp.
        activity.pauseTime-=600001;
        controller.resume();
        controller.pause();
        activity.pauseTime+=1200000;
        controller.resume();
        assertEquals("stopApp()\nreturnTitle()\nstopApp()\nreturnTitle()\n", engine());

        MainClass.addCheatList("speedhack");
        install("org.example.speedhacker");
        controller.pause();
        controller.resume();
        // With a listed package installed, resume reports it with useCheat and sends no resumeApp.
        assertEquals("stopApp()\nuseCheat(org.example.speedhacker)\n", engine());
    }
}
