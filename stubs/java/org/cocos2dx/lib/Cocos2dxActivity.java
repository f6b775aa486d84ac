// Stand-in for cocos2d-x's Java side (org.cocos2dx.lib): no sound is played; the music and effect
// calls are logged (tag Cocos2dx).
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity {
    public Cocos2dxActivity( Activity _activity ) {
    }

    public static void pauseAllEffects() { Log.i( "Cocos2dx", "pauseAllEffects" ); }
    public static void stopBackgroundMusic() { Log.i( "Cocos2dx", "stopBackgroundMusic" ); }
    public static void resumeBackgroundMusic() { Log.i( "Cocos2dx", "resumeBackgroundMusic" ); }
}
