/*
 * Checks the accelerometer path from sensor to engine. A game that turns on SetAccel registers its
 * GL view as a sensor listener, a reading reaches LibSetAccel only on a drawn frame, and pause
 * unregisters the view.
 */
package com.garrizo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class AccelTest extends GameTestBase {

    @Test
    public void readingReachesTheEngineAtTheNextFrameUntilPause() throws Exception {
        // Robolectric's sensor manager has no sensors until one is added, so the accelerometer
        // must be there before setup runs.
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        // The hook runs on the game during setup; here it turns the accelerometer on.
        TestGame.setUp = game -> game.SetAccel(true);
        ActivityController<TestGame> controller = Robolectric.buildActivity(TestGame.class).setup();
        GarrizoGame game = controller.get().mGame;
        // Call counts carry over from earlier tests, so the test compares against the count taken
        // before its own frames.
        int calls = Engine.calls("LibSetAccel");

        // No reading has come yet, so this frame hands nothing on and the count stays the same.
        game.mGLView.renderer.onDrawFrame(gl);
        assertEquals(calls, Engine.calls("LibSetAccel"));

        assertTrue(sensors.hasListener(game.mGLView));
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {1.5f, -2f, 9.5f}).build());
        // The reading is passed through the GL thread's queue, so the test waits for that queue
        // before drawing, or the frame could run before the reading is stored.
        glThreadDone(game);
        game.mGLView.renderer.onDrawFrame(gl);
        assertEquals("1.5 -2 9.5", Engine.last("LibSetAccel"));

        controller.pause();
        assertFalse(sensors.hasListener(game.mGLView));
    }
}
