/*
 * Checks game controller detection. With mIsGameController set, the renderer tells
 * LibSetGameController every 60 frames whether a gamepad or joystick is connected.
 */
package com.garrizo.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;

import com.garrizo.beecellslite.BeeCellsLite;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.util.ReflectionHelpers;

public class GameControllerTest extends GameTestBase {

    /**
     * The id and sources are set by reflection on the device before it is added to the input
     * manager's device list.
     */
    static void addDevice(BeeCellsLite activity, int id, int sources) {
        InputDevice device = ShadowInputDevice.makeInputDeviceNamed("device " + id);
        ReflectionHelpers.setField(device, "mId", id);
        ReflectionHelpers.setField(device, "mSources", sources);
        shadowOf((InputManager) activity.getSystemService(Context.INPUT_SERVICE)).addInputDevice(device);
    }

    @Test
    public void gamepadAndJoystickAreFoundOnceAndTheEngineIsToldEvery60Frames() {
        GarrizoGame.mIsGameController = true;
        BeeCellsLite activity = Robolectric.buildActivity(BeeCellsLite.class).setup().get();
        GLRenderer renderer = activity.mGame.mGLView.renderer;
        int polls = Engine.calls("LibSetGameController");
        // 61 frames give exactly one call, so the engine is told once per 60 frames; with no
        // devices the value is 0.
        for (int i = 0; i < 61; i++) renderer.onDrawFrame(gl);
        assertEquals(polls + 1, Engine.calls("LibSetGameController"));
        assertEquals("0", Engine.last("LibSetGameController"));

        addDevice(activity, 5, InputDevice.SOURCE_GAMEPAD);
        addDevice(activity, 6, InputDevice.SOURCE_JOYSTICK);
        addDevice(activity, 7, InputDevice.SOURCE_KEYBOARD);
        // The keyboard with id 7 is left out; only gamepad and joystick sources count.
        assertEquals(List.of(5, 6), GarrizoGame.getGameControllerIds());
        // Another 61 frames send 1, now that devices 5 and 6 are found.
        for (int i = 0; i < 61; i++) renderer.onDrawFrame(gl);
        assertEquals("1", Engine.last("LibSetGameController"));
    }
}
