// Stand-in for Swarm's leaderboards (com.swarmconnect): any id gives a board, and a submitted score
// is logged (tag Swarm).
package com.swarmconnect;

import android.util.Log;

public class SwarmLeaderboard {
    private int mId;

    public interface GotLeaderboardCB {
        void gotLeaderboard( SwarmLeaderboard leaderboard );
    }

    public static void getLeaderboardById( int _id, GotLeaderboardCB _callback ) {
        SwarmLeaderboard leaderboard = new SwarmLeaderboard();
        leaderboard.mId = _id;
        _callback.gotLeaderboard( leaderboard );
    }

    public void submitScore( int _score ) {
        Log.i( "Swarm", "submitScore " + _score + " to " + mId );
    }
}
