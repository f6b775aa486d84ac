// Stand-in for Swarm's achievements (com.swarmconnect): the service's own list is not known here, so
// the map comes back empty; an unlock is kept and logged (tag Swarm).
package com.swarmconnect;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SwarmAchievement {
    public boolean unlocked = false;

    public interface GotAchievementsMapCB {
        void gotMap( Map<Integer, SwarmAchievement> achievements );
    }

    public static void getAchievementsMap( GotAchievementsMapCB _callback ) {
        _callback.gotMap( new HashMap<Integer, SwarmAchievement>() );
    }

    public void unlock() {
        unlocked = true;
        Log.i( "Swarm", "unlock" );
    }
}
