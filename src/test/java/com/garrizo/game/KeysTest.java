/*
 * Checks key and motion handling in BeeCellsLite. Back first closes the interstitial and then
 * opens the pause menu, and menu and search are consumed. Other keys and motion go on the GL
 * thread to the controller set with SetOuya, each as its own copy of the event.
 */
package com.garrizo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garrizo.beecellslite.BeeCellsLite;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KeysTest extends GameTestBase {

    static boolean press(BeeCellsLite activity, int keyCode) {
        // Goes through the activity's dispatch, so the game receives the key as the system would
        // deliver it.
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void backClosesTheInterstitialThenPausesAndOtherInputReachesTheController() throws Exception {
        BeeCellsLite activity = Robolectric.buildActivity(BeeCellsLite.class).setup().get();
        GLRenderer renderer = activity.mGame.mGLView.renderer;

        // Launch showed the interstitial, so the first back closes it and leaves the pause menu
        // off; the second back opens the menu.
        assertTrue(press(activity, KeyEvent.KEYCODE_BACK));
        assertFalse(renderer.isShowPauseMenu);
        assertTrue(press(activity, KeyEvent.KEYCODE_BACK));
        assertTrue(renderer.isShowPauseMenu);
        assertTrue(press(activity, KeyEvent.KEYCODE_MENU));
        assertTrue(press(activity, KeyEvent.KEYCODE_SEARCH));

        List<String> got = new ArrayList<>();
        activity.mGame.SetOuya(new OuyaBase() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                got.add("key " + event.getKeyCode());
                return true;
            }

            @Override
            public boolean onGenericMotionEvent(MotionEvent event) {
                got.add("motion " + event.getActionMasked());
                return true;
            }
        });
        press(activity, KeyEvent.KEYCODE_BUTTON_A);
        MotionEvent scroll = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_SCROLL, 100, 100, 0);
        scroll.setSource(InputDevice.SOURCE_MOUSE);
        activity.dispatchGenericMotionEvent(scroll);
        // The controller's methods run on the GL thread, so the test waits for it before reading
        // the list.
        glThreadDone(activity.mGame);
        assertEquals(List.of("key " + KeyEvent.KEYCODE_BUTTON_A, "motion " + MotionEvent.ACTION_SCROLL), got);

        // The system recycles each event once it is dispatched; the controller still gets its own
        got.clear();
        // Holding the GL thread keeps both events queued while the originals are recycled and
        // handed out again.
        CountDownLatch hold = holdGlThread(activity.mGame);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B);
        activity.dispatchKeyEvent(key);
        key.recycle();
        // obtain takes the just-recycled object from the pool and gives it BUTTON_X, as the motion
        // obtain below gives HOVER_MOVE; if the queue held the originals, the controller would see
        // these values.
        KeyEvent.obtain(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X, 0, 0, 0, 0, 0, 0, null);
        activity.dispatchGenericMotionEvent(scroll);
        scroll.recycle();
        MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 100, 100, 0);
        hold.countDown();
        glThreadDone(activity.mGame);
        // The controller still gets B and SCROLL once the hold is released.
        assertEquals(List.of("key " + KeyEvent.KEYCODE_BUTTON_B, "motion " + MotionEvent.ACTION_SCROLL), got);
    }
}
