/*
 * Checks the saved game round trip. Launch reads record, restore flag, field, state and sound from
 * the preferences and hands them to the engine, and pause writes the engine's values back. A
 * stored restore version or an unset flag limits what is passed.
 */
package com.garrizo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.garrizo.beecellslite.BeeCellsLite;
import com.garrizo.beecellslite.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SavedGameTest extends GameTestBase {

    static ActivityController<BeeCellsLite> launch(boolean restore) {
        // Every value is set, so a test can tell which ones get through.
        prefs().edit().putInt(Settings.RECORD_SCORE, 300).putBoolean(Settings.RESTORE_GAME, restore)
                .putString(Settings.FIELD_STRING, "field").putString(Settings.STATE_STRING, "state")
                .putBoolean(Settings.PLAY_SOUND, true).commit();
        return Robolectric.buildActivity(BeeCellsLite.class).setup();
    }

    /** The preferences as a pause writes them, cleared after launch read them. */
    static SharedPreferences writtenOnPause(boolean restore) {
        ActivityController<BeeCellsLite> game = launch(restore);
        SharedPreferences prefs = game.get().getPreferences(0);
        // Clearing after launch means all that is in the preferences after pause was written by
        // pause, from what the engine got at launch.
        prefs.edit().clear().commit();
        game.pause();
        return prefs;
    }

    @Test
    public void savedGameGoesToTheEngineAndBackOnPause() {
        SharedPreferences prefs = writtenOnPause(true);

        assertEquals(300, prefs.getInt(Settings.RECORD_SCORE, 0));
        assertTrue(prefs.getBoolean(Settings.RESTORE_GAME, false));
        assertEquals("field", prefs.getString(Settings.FIELD_STRING, null));
        assertEquals("state", prefs.getString(Settings.STATE_STRING, null));
        assertTrue(prefs.getBoolean(Settings.PLAY_SOUND, false));
    }

    @Test
    public void anotherVersionRestoresOnlyRecordAndSound() {
        // With a stored restore version of 10, launch skips the field string, while record and
        // sound still reach the engine.
        prefs().edit().putInt(Settings.RESTORE_VERSION, 10).commit();
        int fields = Engine.calls("LibSetFieldString");

        launch(true);

        assertEquals(fields, Engine.calls("LibSetFieldString"));
        assertEquals("300", Engine.last("LibSetRecordScore"));
        assertEquals("1", Engine.last("LibSetPlaySound"));
    }

    @Test
    public void withTheFlagOffFieldAndStateAreNotWritten() {
        // With the restore flag off, pause writes the flag as false and leaves out field and
        // state.
        SharedPreferences prefs = writtenOnPause(false);

        assertFalse(prefs.getBoolean(Settings.RESTORE_GAME, true));
        assertFalse(prefs.contains(Settings.FIELD_STRING));
        assertFalse(prefs.contains(Settings.STATE_STRING));
    }
}
