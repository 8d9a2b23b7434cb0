/*
 * Prepares the host device state, then drives one launch: it builds the activity, calls the
 * renderer's surface callbacks directly with a no-op GL10 at 1280x720, draws five frames, and
 * advances the main looper clock three seconds so delayed work runs.
 */
package com.syvebex.hometown.heroes;

import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import static org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider;

/**
 * The start: Robolectric, the host, launches WallBreakerActivity; then this plays the part of the
 * GL thread that Robolectric lacks and lets the main looper run. Run it with JUnitCore (README).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /** A GL10 that does nothing: the engine, not this shell, draws. */
    static GL10 gl() {
        // Every GL10 method returns null, and a method with a primitive return type would then
        // throw when the null is unboxed.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (proxy, method, args) -> null);
    }

    /** The host's part of a device: its id, and media that play for a second each. */
    static void host() {
        // A random id on each run, so the tests compare against whatever Settings holds, not a
        // fixed value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        // Every data source gets a 1000 ms duration and no preparation delay.
        setMediaInfoProvider(ds -> new MediaInfo(1000, 0));
    }

    @Test
    public void start() {
        host();
        WallBreakerActivity activity=Robolectric.buildActivity(WallBreakerActivity.class).setup().get();
        GL10 gl=gl();
        activity.renderer.onSurfaceCreated(gl, null);
        activity.renderer.onSurfaceChanged(gl, 1280, 720);
        for (int i=0; i<5; i++) {
            activity.renderer.onDrawFrame(gl);
        }
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }
}
