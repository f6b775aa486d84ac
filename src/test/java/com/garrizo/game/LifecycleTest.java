/*
 * Checks what the activity does at each lifecycle step. Pause saves settings and pauses the
 * renderer and sound, while resume reads the keyguard and shows the interstitial. Destroy
 * unregisters the screen receiver and saves again, and a game whose init failed still runs every
 * step.
 */
package com.garrizo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.garrizo.beecellslite.BeeCellsLite;
import com.garrizo.beecellslite.Settings;
import com.garrizo.libcboost.CBoost;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

public class LifecycleTest extends GameTestBase {

    @Test
    public void pauseSavesAndStopsAndResumeReadsTheLockAndShowsAds() {
        ActivityController<BeeCellsLite> controller = Robolectric.buildActivity(BeeCellsLite.class).setup();
        // Setup alone runs Chartboost's create, session start and start.
        assertEquals("[onCreate YOUR_GOOGLE_CHARTBOOST_APP_ID, startSession, onStart]", logs("Chartboost"));
        SharedPreferences prefs = controller.get().getPreferences(0);
        GLRenderer renderer = controller.get().mGame.mGLView.renderer;

        controller.pause();
        assertTrue(prefs.contains(Settings.RECORD_SCORE));
        // Pause sets both renderer flags, so the game is stopped with its pause menu shown.
        assertTrue(renderer.isShowPauseMenu && renderer.isPaused);
        assertEquals("[pauseAllEffects, stopBackgroundMusic]", logs("Cocos2dx"));

        shadowOf((KeyguardManager) controller.get().getSystemService(Context.KEYGUARD_SERVICE))
                .setinRestrictedInputMode(true);
        int shown = ShadowLog.getLogsForTag("CBoost").size();
        controller.resume();
        assertTrue(GarrizoGame.IsScreenLocked);
        assertFalse(renderer.isPaused);
        // The two new CBoost lines are the delegate question and the showing of the interstitial.
        assertEquals(shown + 2, ShadowLog.getLogsForTag("CBoost").size());
    }

    @Test
    public void destroyUnregistersTheReceiverAndSavesTheRecord() {
        ActivityController<BeeCellsLite> controller = Robolectric.buildActivity(BeeCellsLite.class).setup();
        SharedPreferences prefs = controller.get().getPreferences(0);
        controller.pause().stop();
        // Clearing after stop shows that destroy writes the record by itself, not only pause.
        prefs.edit().clear().commit();
        ShadowLog.clear();

        controller.destroy();

        assertTrue(prefs.contains(Settings.RECORD_SCORE));
        List<ShadowApplication.Wrapper> receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers();
        // The game's receiver must no longer be among the application's registered receivers.
        assertFalse(receivers.stream().anyMatch(wrapper -> wrapper.broadcastReceiver == controller.get().mGame.mReceiver));
        assertEquals("[stopBackgroundMusic]", logs("Cocos2dx"));
        assertEquals("[onDestroy]", logs("Chartboost"));
    }

    @Test
    public void aGameWhoseInitFailedStillPausesResumesAndCloses() {
        // No package by this name exists, so init fails and the game never makes its GL view.
        TestGame.packageName = "com.garrizo.missing";
        // The Chartboost ad is added so that pause, resume and destroy also run through an ad.
        TestGame.setUp = game -> game.SetAd(new CBoost(GarrizoGame.mActivity, "app", "signature"));
        ActivityController<TestGame> controller = Robolectric.buildActivity(TestGame.class).setup();
        assertNull(controller.get().mGame.mGLView);

        controller.pause().resume();
        // Back is still consumed without a GL view.
        assertTrue(controller.get().mGame.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        controller.pause().stop().destroy();
        // Even after the failed init, closing saves the record.
        assertTrue(controller.get().getPreferences(0).contains(Settings.RECORD_SCORE));
    }
}
