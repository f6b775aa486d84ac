/*
 * Checks how touches on the activity reach the engine. Events are dispatched on the main thread
 * and handled on the game's GL thread. There they are mapped from screen pixels to game
 * coordinates and reported as a slot number, x, y and a last field. Engine.last gives the latest
 * arguments of a call and Engine.calls its count. Each touch waits for the GL thread before
 * anything is asserted. Tests that need another renderer, screen or shift relaunch with TestGame.
 */
package com.garrizo.game;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.garrizo.beecellslite.BeeCellsLite;

import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 480x800 pixels over a 320x480 game: the view is 480x720, 40 pixels down. */
@Config(qualifiers = "w480dp-h800dp")
public class TouchTest extends GameTestBase {
    Activity activity;
    GarrizoGame game;

    @Before
    public void launch() {
        // The default game for each test; the launch overloads below replace both fields with a
        // TestGame.
        BeeCellsLite beeCells = Robolectric.buildActivity(BeeCellsLite.class).setup().get();
        activity = beeCells;
        game = beeCells.mGame;
    }

    /** A game of the library's default 320x480 that sets the renderer type. */
    void launch(int rendererType) {
        launch(testGame -> testGame.SetRendererType(rendererType));
    }

    void launch(Consumer<GarrizoGame> setUp) {
        // Static, and read in TestGame.onCreate before Init, so it must be set before the activity
        // is built.
        TestGame.setUp = setUp;
        TestGame testGame = Robolectric.buildActivity(TestGame.class).setup().get();
        activity = testGame;
        game = testGame.mGame;
    }

    void touch(int action, float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        glThreadDone(game);
    }

    @Test
    public void touchesReachTheEngineInGameCoordinatesInTheirHalfsSlot() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // x: 100 * 320 / 480 = 66.7, truncated to 66; y: (200 - 40) * 480 / 720 = 106.7, giving
        // 106. The slot is 0 because 100 lies in the left half of the 480-pixel screen.
        assertEquals("0 66 106 1", Engine.last("LibTouchBegin"));
        touch(MotionEvent.ACTION_UP, 100, 200);
        assertEquals("0 66 106 1", Engine.last("LibTouchEnd"));
        touch(MotionEvent.ACTION_DOWN, 400, 200);
        // 400 is in the right half, so slot 1, with x = 400 * 320 / 480 = 266.7, giving 266.
        assertEquals("1 266 106 1", Engine.last("LibTouchBegin"));
    }

    @Test
    public void scaleAndHdRenderersTakeTheLetterboxOffTheirOwnSurface() throws Exception {
        launch(GarrizoGame.RENDERER_SCALE);
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        assertEquals("0 66 106 1", Engine.last("LibTouchBegin"));

        RuntimeEnvironment.setQualifiers("w1280dp-h720dp");
        launch(GarrizoGame.RENDERER_HD);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // On this wide screen the expected values differ from the 480x800 case, since the HD
        // renderer takes the letterbox off its own surface.
        assertEquals("0 88 88 1", Engine.last("LibTouchBegin"));
    }

    @Test
    public void anExplicitShiftMovesTheViewsLeftEdge() throws Exception {
        RuntimeEnvironment.setQualifiers("w800dp-h480dp");
        launch(testGame -> testGame.mXshift = 0);
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // The expected values are the raw pixels, so with the shift at 0 this touch is neither
        // offset nor scaled.
        assertEquals("0 100 200 1", Engine.last("LibTouchBegin"));
    }

    @Test
    public void aTouchKeepsItsPlaceAfterTheSystemRecyclesTheEvent() throws Exception {
        // The GL thread waits on this latch, so the dispatched event stays queued while the test
        // recycles it. The test then obtains another event, which may reuse the pooled object.
        // Getting the first touch's place back shows the game copied the values before queueing.
        CountDownLatch hold = holdGlThread(game);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0);
        activity.dispatchTouchEvent(down);
        down.recycle();
        MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 200, 0);
        hold.countDown();
        glThreadDone(game);
        assertEquals("0 66 106 1", Engine.last("LibTouchBegin"));
    }

    @Test
    public void repeatWithin5msAnd2pxIsSkipped() throws Exception {
        // Counts are compared with a start value because launching may already have called the
        // engine.
        int begins = Engine.calls("LibTouchBegin");
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // 103 maps to x 68, within 2 game pixels of 66, and comes at the same time, so it is
        // dropped.
        touch(MotionEvent.ACTION_DOWN, 103, 200);
        assertEquals(begins + 1, Engine.calls("LibTouchBegin"));
        mainThreadAfter(5);
        // After 5 ms the same touch is passed on again.
        touch(MotionEvent.ACTION_DOWN, 103, 200);
        assertEquals(begins + 2, Engine.calls("LibTouchBegin"));
    }

    @Test
    public void moveIntoTheOtherHalfBeginsThereAndEndsTheFirstSlot() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        int ends = Engine.calls("LibTouchEnd");
        int moves = Engine.calls("LibTouchMoved");
        touch(MotionEvent.ACTION_MOVE, 400, 200);
        // Crossing into the right half begins slot 1 instead of moving slot 0, and LibTouchMoved
        // is not called.
        assertEquals("1 266 106 1", Engine.last("LibTouchBegin"));
        assertEquals(moves, Engine.calls("LibTouchMoved"));

        mainThreadAfter(5);
        touch(MotionEvent.ACTION_MOVE, 410, 200);
        // Inside slot 1 a move is reported normally: 410 * 320 / 480 = 273.3, giving 273.
        assertEquals("1 273 106 1", Engine.last("LibTouchMoved"));
        assertEquals(ends + 1, Engine.calls("LibTouchEnd"));
        // Slot 0 has ended once, at its last place, and the count is checked only after the second
        // move.
        assertEquals("0 66 106 1", Engine.last("LibTouchEnd"));
    }

    @Test
    public void gameControllerModeIgnoresTouches() throws Exception {
        GarrizoGame.mIsGameController = true;
        int begins = Engine.calls("LibTouchBegin");
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        assertEquals(begins, Engine.calls("LibTouchBegin"));
    }
}
