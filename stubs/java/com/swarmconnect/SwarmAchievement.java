// Stand-in for Swarm's achievements (com.swarmconnect): the service's own list is not known here, so,
// as any leaderboard id gives a board, any id looked up gives an achievement. The map is kept, so an
// unlocked achievement stays unlocked at the next login; an unlock is logged with its id (tag Swarm).
package com.swarmconnect;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SwarmAchievement {
    private static final Map<Integer, SwarmAchievement> mAchievements = new HashMap<Integer, SwarmAchievement>() {
        @Override
        public SwarmAchievement get( Object _id ) {
            return computeIfAbsent( (Integer) _id, SwarmAchievement::new );
        }
    };

    public boolean unlocked = false;
    private final int mId;

    private SwarmAchievement( int _id ) {
        mId = _id;
    }

    public interface GotAchievementsMapCB {
        void gotMap( Map<Integer, SwarmAchievement> achievements );
    }

    public static void getAchievementsMap( GotAchievementsMapCB _callback ) {
        _callback.gotMap( mAchievements );
    }

    public void unlock() {
        unlocked = true;
        Log.i( "Swarm", "unlock " + mId );
    }
}
