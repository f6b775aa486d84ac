package com.garrizo.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The library keeps its state in static fields, which live on from test to test in one sandbox:
 * each test starts from the values a fresh process has.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /** The last glViewport call as "[x, y, w, h]". */
    static String viewport;
    static final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                if (method.getName().equals("glViewport")) viewport = Arrays.toString(args);
                return null;
            });

    @Before
    public void freshProcess() {
        GarrizoGame.mAdList = new AdList();
        GarrizoGame.mIsAccel = false;
        GarrizoGame.mIsStretched = false;
        GarrizoGame.mOuya = new OuyaBase();
        GarrizoGame.mIsCheckExit = false;
        GarrizoGame.mIsGameController = false;
        GarrizoGame.IsScreenOn = true;
        GarrizoGame.IsScreenLocked = false;
        GarrizoGame.mSocial = new SocialBase(null, "");
        TestGame.setUp = game -> { };
        TestGame.packageName = "com.garrizo.beecellslite";
    }

    /** The preferences the game's Settings read, before the activity exists. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BeeCellsLite", 0);
    }

    /** The messages a stand-in logged under its tag. */
    static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList().toString();
    }

    /** Runs what the game posted to the main thread, after the given time has passed. */
    static void mainThreadAfter(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Keeps the GL thread busy, as a long frame would, until the latch counts down. */
    static CountDownLatch holdGlThread(GarrizoGame game) {
        CountDownLatch hold = new CountDownLatch(1);
        game.mGLView.queueEvent(() -> {
            try {
                hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        });
        return hold;
    }

    /** Waits until the GL thread has run what was queued to it before. */
    static void glThreadDone(GarrizoGame game) throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        game.mGLView.queueEvent(latch::countDown);
        latch.await(5, TimeUnit.SECONDS);
    }
}
