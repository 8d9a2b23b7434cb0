/*
 * Exercises the static MainClass services the engine calls directly: alarms and their
 * notification, vibration, file storage, effects and music, raw resource and bitmap loading, the
 * cheat package list, and ending the process. Most results are read back from Robolectric shadows,
 * not from engine output.
 */
package com.syvebex.hometown.heroes;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainClass's services for the engine. */
public class MainClassTest extends GameHost {
    @Test
    public void alarmPostsNotificationThatOpensGameAndReleaseCancelsIt() {
        ShadowAlarmManager alarms=shadowOf(activity.getSystemService(AlarmManager.class));
        MainClass.setAlram("Heroes", "Crops are ready", 60);
        MainClass.releaseAlarm();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Read before scheduling, so the 60 seconds requested must give a trigger time of at least
        // now plus 60000 ms.
        long now=System.currentTimeMillis();
        MainClass.setAlram("Heroes", "Crops are ready", 60);
        ShadowAlarmManager.ScheduledAlarm alarm=alarms.peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime>=now+60000);
        // Firing by hand delivers the alarm at once instead of after 60 seconds; the notification
        // appears only after the looper runs.
        alarms.fireAlarm(alarm);
        idle();
        Notification posted=shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Crops are ready", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(WallBreakerActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(200, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void vibrationFollowsSetVib() {
        Vibrator vibrator=activity.getSystemService(Vibrator.class);
        MainClass.startVib(120);
        // While vibration is off the 300 ms request is dropped, so the last recorded length stays
        // 120.
        MainClass.setVib(false);
        MainClass.startVib(300);
        MainClass.setVib(true);
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void dataIsSavedLoadedAndRemoved() {
        // The name is padded with spaces and the length is 3 of the 4 bytes, so the stored file is
        // named slot1 and holds {1, 2, 3}.
        MainClass.saveData(" slot1 ", new byte[]{1, 2, 3, 4}, 3);
        assertTrue(new File(activity.getFilesDir(), "slot1").exists());
        assertArrayEquals(new byte[]{1, 2, 3}, MainClass.loadData("slot1"));
        MainClass.removeData("slot1");
        assertNull(MainClass.loadData("slot1"));
    }

    /** Records the stream that SoundPool.stop ends. */
    @Implements(SoundPool.class)
    public static class StopShadow extends ShadowSoundPool {
        /**
         * Static, so the shadow instance can set it and the test can read it.
         */
        static int stopped;

        @Implementation
        protected void stop(int streamID) {
            stopped=streamID;
        }
    }

    @Test
    @Config(shadows=StopShadow.class)
    public void effectsAndMusicPlayAndStop() {
        // Effect 33 plays raw id mykorean_supermarket + 33, so effect numbers are offsets from
        // that raw id.
        MainClass.splay(33, 0);
        assertTrue(shadowOf(MainClass.splay.sPool).wasResourcePlayed(R.raw.mykorean_supermarket+33));
        MainClass.splay(5, -1);
        // stop takes the effect number, and the stream actually stopped is the one its play
        // returned.
        MainClass.splay.stop(5);
        // Robolectric's play returns stream 1.
        assertEquals(1, StopShadow.stopped);
        MainClass.playBGM(0, false);
        MediaPlayer music=MainClass.splay.mp;
        assertTrue(music.isPlaying() && !music.isLooping());
        MainClass.stopSound();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void rawResourceIsReadByNameAndBytesDecodeIntoOneKeptBitmap() throws Exception {
        // Looked up by file name without extension; the length must match the source file, so the
        // whole file is read.
        assertEquals(new File("src/main/res/raw/bgm_0_palace.wav").length(), MainClass.LoadResource("bgm_0_palace").length);
        assertNull(MainClass.LoadResource("no_such_sound"));
        byte[] png=activity.getResources().openRawResource(R.drawable.icon).readAllBytes();
        Bitmap first=(Bitmap) MainClass.MakeBitmap(png, png.length);
        assertEquals(48, first.getWidth());
        MainClass.MakeBitmap(png, png.length);
        // Only one decoded bitmap is kept: making a second recycles the first, so callers must not
        // hold on to an earlier one.
        assertTrue(first.isRecycled());
    }

    @Test
    public void cheatListFindsInstalledPackagesByNamePart() {
        MainClass.addCheatList("gamehacker");
        // The name is added twice, yet its first index is the last slot, so it is stored once and
        // appended at the end.
        MainClass.addCheatList("gamehacker");
        assertEquals(MainClass.cheatList.length-1, Arrays.asList(MainClass.cheatList).indexOf("gamehacker"));
        assertFalse(MainClass.isCheckCheat() || MainClass.isCheckCheat("gamehacker"));
        // Listed names match as a part of an installed package name.
        install("com.example.gamehackerpro");
        assertTrue(MainClass.isCheckCheat());
        assertEquals("com.example.gamehackerpro", MainClass.useCheatName);
        // The one-argument form checks a name part it is given, which need not be on the list.
        assertTrue(MainClass.isCheckCheat("hackerpro"));
    }

    @Test
    public void finishGameEndsProcess() {
        MainClass.finishGame();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
