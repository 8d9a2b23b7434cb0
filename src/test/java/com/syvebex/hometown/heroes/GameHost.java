/*
 * Before each test it sends System.out into a buffer, prepares the device id and media, and builds
 * a fully set up WallBreakerActivity. Calls to the engine are printed to standard output, so the
 * buffer records them one per line. engine() drains the main looper first, so work posted by the
 * code under test has run before the buffer is read and cleared.
 */
package com.syvebex.hometown.heroes;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.robolectric.Shadows.shadowOf;

/** Starts the game as GameStart does and collects what reaches the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
    final ByteArrayOutputStream engine=new ByteArrayOutputStream();
    final PrintStream out=System.out;
    ActivityController<WallBreakerActivity> controller;
    WallBreakerActivity activity;

    @Before
    public void startGame() {
        // Autoflush is on, so each printed call reaches the buffer at once.
        System.setOut(new PrintStream(engine, true));
        GameStart.host();
        controller=Robolectric.buildActivity(WallBreakerActivity.class).setup();
        activity=controller.get();
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    /** What reached the engine since the last call. */
    String engine() {
        idle();
        String calls=engine.toString();
        engine.reset();
        return calls;
    }

    /** What reached the engine once the given call did, waiting up to five seconds for it. */
    String engineAfter(String call) throws InterruptedException {
        // 100 rounds of 50 ms make the five-second limit. The loop stops early once the call
        // appears, and the buffer is returned either way, so a missing call fails the assertion
        // instead of hanging.
        for (int i=0; i<100 && !engine.toString().contains(call); i++) {
            idle();
            Thread.sleep(50);
        }
        return engine();
    }

    void install(String packageName) {
        PackageInfo info=new PackageInfo();
        info.packageName=packageName;
        info.applicationInfo=new ApplicationInfo();
        info.applicationInfo.packageName=packageName;
        // Registering with the shadow package manager makes installed-package lookups, such as the
        // cheat check, see the package.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
