/*
 * Checks interstitial and banner timing. Chartboost asks its delegate and shows at launch, and
 * shows again on a VISIBLE message only once its delay has passed. An HD game hides its banner
 * while paused and brings it back only after a hold that follows resume.
 */
package com.garrizo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garrizo.beecellslite.BeeCellsLite;
import com.garrizo.libadmob.AdMob;
import com.garrizo.libcboost.CBoost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends GameTestBase {

    @Test
    public void chartboostAsksItsDelegateWhenTheInterstitialOpens() {
        // Launch alone is enough to open the interstitial; the CBoost log records both the
        // delegate question and the showing.
        Robolectric.buildActivity(BeeCellsLite.class).setup();

        String log = ShadowLog.getLogsForTag("CBoost").toString();
        assertTrue(log, log.contains("SHOULD DISPLAY INTERSTITIAL 'Default'?"));
        assertTrue(log, log.contains("INTERSTITIAL 'Default' SHOWN"));
    }

    @Test
    public void chartboostShowsOnTheShowMessageOnlyOnceItsDelayHasPassed() {
        Robolectric.buildActivity(BeeCellsLite.class).setup();
        // In BeeCellsLite's ad list the Chartboost ad sits at index 1.
        CBoost chartboost = (CBoost) GarrizoGame.mAdList.mAds.get(1);
        chartboost.mShowDelaySec = 30;
        int logs = ShadowLog.getLogsForTag("CBoost").size();

        // The handler runs on the main thread, so mainThreadAfter(0) delivers the message. Launch
        // has just shown the interstitial, so within the 30 s delay nothing new is logged.
        GarrizoGame.mHandler.sendEmptyMessage(View.VISIBLE);
        mainThreadAfter(0);
        assertEquals(logs, ShadowLog.getLogsForTag("CBoost").size());
        // Moving the last show time 30001 ms back puts it just past the 30 s delay; the show then
        // logs two lines, the delegate question and the showing.
        chartboost.mLastShowTime -= 30001;
        GarrizoGame.mHandler.sendEmptyMessage(View.VISIBLE);
        mainThreadAfter(0);
        assertEquals(logs + 2, ShadowLog.getLogsForTag("CBoost").size());
    }

    @Test
    public void hdFramesHideTheBannerWhilePausedAndShowItAfterTheHold() {
        AdMob[] banner = new AdMob[1];
        TestGame.setUp = game -> {
            game.SetRendererType(GarrizoGame.RENDERER_HD);
            banner[0] = new AdMob(GarrizoGame.mActivity, "unit");
            game.SetAd(banner[0]);
        };
        ActivityController<TestGame> controller = Robolectric.buildActivity(TestGame.class).setup();
        GLRenderer renderer = controller.get().mGame.mGLView.renderer;

        controller.pause();
        renderer.onDrawFrame(gl);
        // While paused, the frame drawn after 2001 ms hides the banner.
        mainThreadAfter(2001);
        renderer.onDrawFrame(gl);
        mainThreadAfter(0);
        assertEquals(View.GONE, banner[0].mAdView.getVisibility());

        controller.resume();
        renderer.onDrawFrame(gl);
        // After resume, 1000 ms is not yet enough to bring the banner back, but another 1001 ms,
        // 2001 ms in all, is.
        mainThreadAfter(1000);
        renderer.onDrawFrame(gl);
        mainThreadAfter(0);
        assertEquals(View.GONE, banner[0].mAdView.getVisibility());
        mainThreadAfter(1001);
        renderer.onDrawFrame(gl);
        mainThreadAfter(0);
        assertEquals(View.VISIBLE, banner[0].mAdView.getVisibility());
    }
}
