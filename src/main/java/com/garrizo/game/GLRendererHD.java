/*
 * Renderer variant that draws to the whole surface and derives the game width from the screen
 * instead of keeping a fixed aspect. The game height is fixed at 640 or 720 depending on aspect.
 * onSurfaceChanged sends a hires flag before engine init. onDrawFrame runs a shorter frame, with
 * no delta adjustment, frame sleep, store, social or controller checks.
 */
package com.garrizo.game;

import android.os.SystemClock;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class GLRendererHD extends GLRenderer
{
    public void setViewDimensions(int _w, int _h, int _x_shift, int _y_shift)
    {
        int h_game_640 = 640;
        int h_game_720 = 720;
        float scale = 1;
        w_screen = _w;
        h_screen = _h;
        w_view = _w;
        h_view = _h;
        // Wider than 1.4:1 uses 640 rows, so 1280x720 gives scale 0.889 and w_game 1137. A
        // 1024x768 screen (1.33) uses 720 rows, scale 0.9375 and w_game 960.
        if((float)w_view/h_view > 1.4f) {
            scale = h_game_640 / (float)h_view;
            h_game = h_game_640;
        } else {
            scale = h_game_720 / (float)h_view;
            h_game = h_game_720;
        }
        w_game = (int)(w_view * scale);
        x_ratio = (float)w_game/w_view;
        y_ratio = (float)h_game/h_view;
    }

    public void onSurfaceChanged(GL10 gl, int w, int h)
    {
        if(GarrizoGame.IsScreenOn && !isViewportSet) {
            gl.glViewport(0, 0, w_view, h_view);
            // Uses the width of the surface passed in; hires holds for widths above 600.
            boolean hires = w > 600;
            try {
                JniCalls.LibSetHires(hires);
                JniCalls.LibInit(0, 0, w_game, h_game);
            } catch(Exception e) {
                Log.e("LibInit", e.getMessage());
            }
            isViewportSet = true;
        }
    }

    /**
     * delta_time is never recomputed here, so LibUpdate always gets whatever value the field
     * holds, 1/30 from the start.
     */
    public void onDrawFrame(GL10 gl)
    {
        if(GarrizoGame.IsScreenOn && !GarrizoGame.IsScreenLocked) {
            // Resume sequence
            if(wasResumed) {
                ad_time = SystemClock.uptimeMillis();
                GarrizoGame.ResumeBackgroundMusic();
                wasResumed = false;
            }

            // Show pause menu
            if(isShowPauseMenu) {
                JniCalls.LibSetPause();
                isShowPauseMenu = false;
            }

            // Set accelerometer values
            mAccel.setAccel();

            // Check if the game should be closed
            if(GarrizoGame.mIsCheckExit && JniCalls.LibGetExit()) {
                if(GarrizoGame.mHandler != null) GarrizoGame.mHandler.sendEmptyMessage(-1);
            }

            // Update game engine
            JniCalls.LibUpdate(delta_time);

            if(GarrizoGame.mAdList.mIsAdPresent) {
                AdMobOnOff(!isPaused && JniCalls.LibGetShowAds());
            }
            
            // Open url
            GarrizoGame.mMarketLink.OpenBrowser(context);

            // GameCenter
            GarrizoGame.mGameCenter.ShowLeaderboards();
            GarrizoGame.mGameCenter.ShowAchievements();
        }
    }
}
