/*
 * Checks the Swarm game center that BeeCellsLite sets up. An engine request first starts Swarm;
 * later requests unlock achievements by record, submit the record and open a board. A logout stops
 * the posting, and every Swarm call is read back from the log under the Swarm tag.
 */
package com.garrizo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.garrizo.beecellslite.BeeCellsLite;
import com.garrizo.beecellslite.GameCenter;
import com.garrizo.beecellslite.Settings;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class GameCenterTest extends GameTestBase {
    GLRenderer renderer;

    @Before
    public void swarmNotStartedYet() {
        // Swarm keeps its started flag and achievements in statics that outlive a test, so each
        // test begins with Swarm not started and no achievements.
        ReflectionHelpers.setStaticField(Swarm.class, "mIsInitialized", false);
        SwarmAchievement.getAchievementsMap(Map::clear);
    }

    GameCenter launch(int record) {
        // The record is written before launch so that Settings reads it.
        prefs().edit().putInt(Settings.RECORD_SCORE, record).commit();
        BeeCellsLite activity = Robolectric.buildActivity(BeeCellsLite.class).setup().get();
        renderer = activity.mGame.mGLView.renderer;
        return (GameCenter) GarrizoGame.mGameCenter;
    }

    void request(String call) {
        // Clearing the log first leaves only the Swarm calls of this one frame.
        ShadowLog.clear();
        Engine.request(call, 1);
        renderer.onDrawFrame(gl);
    }

    @Test
    public void leaderboardRequestStartsSwarmThenPostsTheRecordAndOpensTheBoard() {
        GameCenter gameCenter = launch(300);
        assertNull(gameCenter.mAchievementsMap);
        request("LibGetShowLeaderboards");
        // The first request only starts Swarm, and the achievements map stays empty until it has
        // started.
        assertEquals("[init 0]", logs("Swarm"));

        // 3514 is already unlocked and is skipped, so for a record of 300 the second request
        // unlocks only 3512 and 3516.
        gameCenter.mAchievementsMap.get(3514).unlock();
        request("LibGetShowLeaderboards");
        assertEquals("[unlock 3512, unlock 3516, submitScore 300 to 1918, showLeaderboards]", logs("Swarm"));
    }

    @Test
    public void achievementsRequestWithARecordOfExactly50UnlocksNothing() {
        // With a record of 50 the second request submits the score and opens the board without any
        // unlock; the first request's start was cleared from the log.
        launch(50);
        request("LibGetShowAchievements");
        request("LibGetShowAchievements");
        assertEquals("[submitScore 50 to 1918, showAchievements]", logs("Swarm"));
    }

    @Test
    public void startedSwarmLogsInAtLaunchAndLogoutPostsNothing() throws Exception {
        launch(300);
        request("LibGetShowLeaderboards");
        // A second launch finds Swarm already started and fills the achievements map at once.
        GameCenter gameCenter = launch(300);
        assertNotNull(gameCenter.mAchievementsMap);

        ((SwarmLoginListener) ReflectionHelpers.getField(gameCenter, "mSwarmLoginListener")).userLoggedOut();
        assertNull(gameCenter.mAchievementsMap);
        // After logout the map is null, and the request only opens the board.
        request("LibGetShowLeaderboards");
        assertEquals("[showLeaderboards]", logs("Swarm"));
    }
}
