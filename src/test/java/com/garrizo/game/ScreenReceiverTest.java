/*
 * Checks the game's broadcast receiver. Screen off, screen on and user present set the static
 * screen and lock flags, and dreaming pauses and resumes the renderer. With a NOOK market link,
 * screen off moves the task back.
 */
package com.garrizo.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.garrizo.beecellslite.BeeCellsLite;
import com.garrizo.beecellslite.MarketIdx;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreenReceiverTest extends GameTestBase {
    BeeCellsLite activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(BeeCellsLite.class).setup().get();
    }

    /**
     * Robolectric delivers the broadcast on the main looper, so the test runs the looper before
     * checking.
     */
    void broadcast(String action) {
        activity.sendBroadcast(new Intent(action));
        mainThreadAfter(0);
    }

    @Test
    public void screenOffOnAndUserPresentSetTheScreenAndLockState() {
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(GarrizoGame.IsScreenOn);
        assertTrue(GarrizoGame.IsScreenLocked);
        // Without the NOOK link, screen off leaves the task in front.
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // The keyguard is still up, so screen on keeps the lock flag; only user present clears it.
        shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(GarrizoGame.IsScreenOn);
        assertTrue(GarrizoGame.IsScreenLocked);

        broadcast(Intent.ACTION_USER_PRESENT);
        assertFalse(GarrizoGame.IsScreenLocked);
    }

    @Test
    public void dreamingPausesAndResumesTheGame() {
        GLRenderer renderer = activity.mGame.mGLView.renderer;
        broadcast("android.intent.action.DREAMING_STARTED");
        // Dream start turns the pause menu on as well as pausing.
        assertTrue(renderer.isPaused && renderer.isShowPauseMenu);
        broadcast("android.intent.action.DREAMING_STOPPED");
        assertFalse(renderer.isPaused);
    }

    @Test
    public void nookMovesTheTaskBackOnScreenOff() {
        activity.mGame.SetMarketLink(new MarketIdx("NOOK"));
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
