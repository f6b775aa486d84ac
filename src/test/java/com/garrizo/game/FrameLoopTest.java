/*
 * Drives the GLRenderer of a launched BeeCellsLite by calling it directly. The surface inits the
 * engine once, frame time is averaged, and a resumed frame rereads settings. Frames also act on
 * the engine's exit, store link and banner requests.
 */
package com.garrizo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import com.garrizo.beecellslite.BeeCellsLite;
import com.garrizo.beecellslite.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FrameLoopTest extends GameTestBase {
    ActivityController<BeeCellsLite> controller;
    GLRenderer renderer;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(BeeCellsLite.class).setup();
        renderer = controller.get().mGame.mGLView.renderer;
    }

    @Test
    public void surfaceInitsTheEngineOnceAndFramesAverageTheirTime() {
        int inits = Engine.calls("LibInit");
        renderer.onSurfaceChanged(gl, 480, 800);
        // A second surface change with the same size must not init the engine again.
        renderer.onSurfaceChanged(gl, 480, 800);
        assertEquals(inits + 1, Engine.calls("LibInit"));

        // Five frames come with no time passing, then four come 33 ms apart. The last LibUpdate
        // value is 0.033 s within 1e-4, so the zero-time frames no longer weigh in the average.
        for (int i = 0; i < 5; i++) renderer.onDrawFrame(gl);
        for (int i = 0; i < 4; i++) {
            mainThreadAfter(33);
            renderer.onDrawFrame(gl);
        }
        assertEquals(0.033f, Float.parseFloat(Engine.last("LibUpdate")), 1e-4);
    }

    @Test
    public void resumedFrameRereadsSettingsAndSendsThePauseMenuOnce() {
        controller.pause().resume();
        int reads = Engine.calls("LibSetRecordScore");
        int pauses = Engine.calls("LibSetPause");

        // Two frames are drawn after pause and resume, yet the record is reread and the pause sent
        // only once.
        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);

        assertEquals(reads + 1, Engine.calls("LibSetRecordScore"));
        assertEquals(pauses + 1, Engine.calls("LibSetPause"));
    }

    @Test
    public void exitRequestFinishesTheActivityOnlyWhenChecked() {
        // The engine answers LibGetExit with 1 once; with mIsCheckExit false the activity does not
        // finish.
        Engine.request("LibGetExit", 1);
        renderer.onDrawFrame(gl);
        mainThreadAfter(0);
        assertFalse(controller.get().isFinishing());

        // freshProcess turns this off before each test, so it is set here.
        GarrizoGame.mIsCheckExit = true;
        renderer.onDrawFrame(gl);
        mainThreadAfter(0);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void storeLinkRequestOpensThatPage() {
        // Opening the link starts an activity whose data is the store page of
        // com.garrizo.beecells.
        Engine.request("LibOpenUrl", 1);
        renderer.onDrawFrame(gl);
        assertEquals("market://details?id=com.garrizo.beecells",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void engineHidesAndShowsTheBannerAfterTheResumeHold() {
        RelativeLayout layout = controller.get().findViewById(R.id.relativeLayout);
        View banner = layout.getChildAt(1);
        renderer.onDrawFrame(gl);
        // The first frame and 2001 ms let the resume hold pass, so the banner then follows only
        // the engine's answers.
        mainThreadAfter(2001);

        // The engine answers 0 to LibGetShowAds once, which hides the banner; the next frame has
        // no such request and shows it again.
        Engine.request("LibGetShowAds", 0);
        renderer.onDrawFrame(gl);
        mainThreadAfter(0);
        assertEquals(View.GONE, banner.getVisibility());
        renderer.onDrawFrame(gl);
        mainThreadAfter(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
