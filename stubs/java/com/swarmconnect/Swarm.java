// Stand-in for the Swarm game center service (com.swarmconnect), not the service itself: only the
// calls this project makes. It is not enabled until first initialised, init logs a guest in through
// the listener, and the two screens are logged (tag Swarm).
package com.swarmconnect;

import android.app.Activity;
import android.util.Log;

import com.swarmconnect.delegates.SwarmLoginListener;

public class Swarm {
    private static boolean mIsInitialized = false;

    public static boolean isEnabled() { return mIsInitialized; }
    public static boolean isInitialized() { return mIsInitialized; }

    public static void init( Activity _activity, int _appId, String _appKey, SwarmLoginListener _listener ) {
        Log.i( "Swarm", "init " + _appId );
        mIsInitialized = true;
        _listener.loginStarted();
        _listener.userLoggedIn( new SwarmActiveUser() );
    }

    public static void enableAlternativeMarketCompatability() { Log.i( "Swarm", "alternative market" ); }
    public static void showAchievements() { Log.i( "Swarm", "showAchievements" ); }
    public static void showLeaderboards() { Log.i( "Swarm", "showLeaderboards" ); }
}
