/*
 * Checks StoreBase in two ways. A store message polled during frames reaches updateStore exactly
 * once, and strDecode turns one fixed input into a known sentence.
 */
package com.garrizo.game;

import static org.junit.Assert.assertEquals;

import com.garrizo.beecellslite.BeeCellsLite;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StoreBaseTest extends GameTestBase {

    @Test
    public void aStoreMessageFromTheFrameReachesTheGamesStore() {
        BeeCellsLite activity = Robolectric.buildActivity(BeeCellsLite.class).setup().get();
        List<Integer> updates = new ArrayList<>();
        activity.mGame.SetStore(new StoreBase(activity, "GOOGLE") {
            // Cleared after the first poll, so the second frame polls 0; the single-entry list
            // shows that a zero result is not passed to updateStore.
            int pending = 101;

            @Override
            public int checkUpdateStore() {
                int call = pending;
                pending = 0;
                return call;
            }

            @Override
            public void updateStore(int call) {
                updates.add(call);
            }
        });
        activity.mGame.mGLView.renderer.onDrawFrame(gl);
        activity.mGame.mGLView.renderer.onDrawFrame(gl);
        // updateStore runs only once the main thread has run its pending work.
        mainThreadAfter(0);
        assertEquals(List.of(101), updates);
    }

    @Test
    public void strDecodeUndoesTheStride19Interleave() {
        assertEquals("The quick brown fox jumps over the lazy dog!",
                StoreBase.strDecode("T yhj eud moqpgus!i cokv ebrr otwhne  floaxz"));
    }
}
