/*
 * Renderer variant that letterboxes the game like the base class, without stretching or shift
 * overrides, and tells the engine how game units relate to screen pixels. setViewDimensions
 * derives the hires flag and the scales, which onSurfaceChanged passes to the engine around
 * LibInit.
 */
package com.garrizo.game;

import android.os.SystemClock;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class GLRendererScale extends GLRenderer
{
    public float render_scale, touch_scale;
    public boolean hires;

    public GLRendererScale()
    {
        hires = false;
        render_scale = 0;
        touch_scale = 0;
    }

    public void setViewDimensions(int _w, int _h, int _x_shift, int _y_shift)
    {
    	w_screen = _w;
    	h_screen = _h;
    	if((float)_h/_w >= game_ratio) {
            w_view = _w;
            h_view = (int)(_w * game_ratio);
            y_shift = (_h - h_view)/2;
    	} else {
    		w_view = (int)(_h / game_ratio);
            h_view = _h;
    		x_shift = (_w - w_view)/2;
    	}
    	x_ratio = (float)w_game/w_view;
    	y_ratio = (float)h_game/h_view;
        hires = _w > 600;
        // A 480x720 game on a 720x1280 screen gives h_view 1080, y_shift 100 and y_ratio 0.667,
        // which is used for both render and touch scale.
        render_scale = y_ratio;
        touch_scale = render_scale;
    }

    public void onSurfaceChanged(GL10 gl, int w, int h)
    {
        if(GarrizoGame.IsScreenOn) {
            // Restarts the delta_time window on every surface change while the screen is on, even
            // after the viewport is set.
            time_ms = SystemClock.uptimeMillis();
            if(!isViewportSet) {
                gl.glViewport(x_shift, y_shift, w_view, h_view);
                try {
                    JniCalls.LibSetHires(hires);
                    JniCalls.LibInit(0, 0, w_game, h_game);
                    JniCalls.LibSetRenderScale(render_scale);
                    JniCalls.LibSetTouchScale(touch_scale);
                } catch(Exception e) {
                    Log.e("LibInit", e.getMessage());
                }
                isViewportSet = true;
            }
        }
    }
}
