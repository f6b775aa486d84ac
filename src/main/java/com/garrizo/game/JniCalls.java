/*
 * Declares the native engine entry points that the renderers call. Each is static and must be
 * provided by a loaded native library, or calling it throws UnsatisfiedLinkError.
 */
package com.garrizo.game;

public class JniCalls
{
    /**
     * The renderers pass origin 0,0 and the game size, not the view size.
     */
    public static native void LibInit(float x, float y, float width, float height);
    public static native void LibUpdate(float d_time);
    public static native void LibOpen();
    public static native void LibClose();
    public static native void LibSetPath( String path );
    public static native void LibSetApkFile( String apkFilePath );
    public static native void LibSetPause();
    public static native boolean LibGetExit();
    public static native boolean LibGetShowAds();
    public static native int LibOpenUrl();
    public static native void LibSetScreenStretch(float stretch_x, float stretch_y);
    public static native void LibSetGameController(boolean _hasController);
    public static native void LibSetGameCenterAvailable(boolean _centerAvailable);
    public static native boolean LibGetShowAchievements();
    public static native boolean LibGetShowLeaderboards();
    public static native void LibSetHires(boolean hires);
    public static native void LibSetRenderScale(float scale);
    public static native void LibSetTouchScale(float scale);

    // sensor functions
    public static native void LibSetAccel(float x, float y, float z);

    // touch functions
    public static native void LibTouchBegin(int pointer_id, int x, int y, int fingers_count);
    /**
     * Finger always passes 1 as fingers_count and 0 or 1 as pointer_id, with coordinates already
     * in game units.
     */
    public static native void LibTouchEnd(int pointer_id, int x, int y, int fingers_count);
    public static native void LibTouchMoved(int pointer_id, int x, int y, int fingers_count);
}
