/*
 * Drives a native game engine from the Android GL render thread and maps the screen onto a
 * fixed-size game area. Init sizes the game area and calls setViewDimensions, which sets the
 * viewport, the offsets and the x/y ratios. onSurfaceChanged hands the viewport to glViewport, and
 * processTouchEvent uses the ratios to turn screen pixels into game units. onDrawFrame runs once
 * per frame: it consumes flags set by onResume, onPause and the pause-menu request, feeds
 * accelerometer data, advances the engine with delta_time and relays ad, store, social and
 * controller requests to GarrizoGame.mHandler. Touches reach the engine through two Finger objects
 * that remember their last point and time.
 */
package com.garrizo.game;

import android.content.Context;
import android.hardware.SensorEvent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLRenderer implements GLSurfaceView.Renderer
{
    public final int DELAY_MS = 33;
    /**
     * Step passed to LibUpdate. It starts at one thirtieth and is recomputed by adjustDeltaTime,
     * using time_coeff to scale milliseconds.
     */
    public float delta_time = 1.0f/30;
    public float time_coeff = 1.0f/12000;
    public int counter = 0;
    public long time_ms;
    public long update_time = 0;
    public long ad_time = -1;
    public Context context;
    public Finger[] fingers;
    public float x_ratio = 1.0f;
    public float y_ratio = 1.0f;
    
    /**
     * Game height divided by game width. It is compared with the screen's height/width to decide
     * whether the bars go above and below or at the sides.
     */
    public float game_ratio;
    public int w_screen;
    public int h_screen;
    public int w_view;
    public int h_view;
    public int w_game;
    public int h_game;
    
    public int h1;
    public int y_shift = 0;
    public int x_shift = 0;
    
    public int mGameControllerCount = 60;
    /**
     * Set once the viewport and engine are initialised, so later surface changes do not run
     * LibInit again.
     */
    public boolean isViewportSet = false;
    public boolean isAdsOn = true;
    public boolean isPaused = false; // Game is paused
    public boolean wasResumed = false;
    public boolean isShowPauseMenu = false;
    
    public Accel mAccel;

    GLRenderer()
    {
        mAccel = new Accel();
        fingers = new Finger[] {new Finger(0), new Finger(1)};
    }
    
    /**
     * Must run before the surface callbacks, because onSurfaceChanged reads the view and game
     * sizes set here.
     */
    public void Init(Context _context, int _width, int _height, int _x_shift, int _y_shift)
    {
        context = _context;
        w_game = _width;
        h_game = _height;

		// get screen dimensions
        WindowManager wm = GarrizoGame.mActivity.getWindowManager();
        Display d = wm.getDefaultDisplay();

        // Calculate aspect ratio
        int h = "Kindle Fire".equals(Build.MODEL) ? d.getHeight() - 20 : d.getHeight();
        int w = d.getWidth();
        // Passing -1 for both sizes makes the game area equal the screen. Passing -1 only for
        // height keeps the given width and scales the screen height by the same factor: width 480
        // on a 720x1280 screen gives r 0.667 and h_game 853.
        if (_width == -1 && _height == -1) {
            w_game = w;
            h_game = h;
        } else if (_height == -1) {
            float r = (float)w_game / w;
            h_game = (int)(h*r);
        }
        game_ratio = (float) h_game / w_game;
        setViewDimensions(w, h, _x_shift, _y_shift);

        time_ms = SystemClock.uptimeMillis();
        mAccel.init();        
    }
    
    public void onResume()
    {
    	isPaused = false;
        wasResumed = true;
    }

    public void onPause()
    {
    	isPaused = true;
    }
    
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
    }

    /**
     * Fits the game aspect inside the screen. A relatively taller screen gets a full-width view
     * centred vertically; otherwise the view is full height and centred horizontally. In stretched
     * mode the view fills the screen instead and the squeeze factor goes to the engine.
     */
    public void setViewDimensions(int _w, int _h, int _x_shift, int _y_shift)
    {
        float w_stretch = 1, h_stretch = 1;
    	w_screen = _w;
    	h_screen = _h;

    	// Example: a 480x800 screen with game ratio 1.5 has 800/480 = 1.67, giving w_view 480,
    	// h_view 720 and y_shift 40, or with stretching h_stretch 0.9.
    	if((float)_h/_w >= game_ratio) {
            w_view = _w;
            h_view = (int)(_w * game_ratio);
            if (GarrizoGame.mIsStretched) {
                h_stretch = (float)h_view/_h;
                h_view = _h;
                x_shift = 0;
                y_shift = 0;
            } else {
                y_shift = (_h - h_view)/2;
            }
    	} else {
    		w_view = (int)(_h / game_ratio);
            h_view = _h;
            if (GarrizoGame.mIsStretched) {
                w_stretch = (float)w_view/_w;
                w_view = _w;
                x_shift = 0;
                y_shift = 0;
            } else {
    		    x_shift = (_w - w_view)/2;
            }
    	}
        if (GarrizoGame.mIsStretched) JniCalls.LibSetScreenStretch(w_stretch, h_stretch);
    	x_ratio = (float)w_game/w_view;
    	y_ratio = (float)h_game/h_view;
        // Explicit shifts of 0 or more replace the computed ones after the ratios are set; -1
        // keeps the centred offset.
        if(_x_shift > -1) x_shift = _x_shift;
        if(_y_shift > -1) y_shift = _y_shift;
    }

    /**
     * The body runs only on the first call made while the screen is on; later calls, such as after
     * rotation, leave the viewport and engine as they are.
     */
    public void onSurfaceChanged(GL10 gl, int w, int h)
    {
        if (GarrizoGame.IsScreenOn && !isViewportSet) {
            gl.glViewport(x_shift, y_shift, w_view, h_view);
            try {
                JniCalls.LibInit(0, 0, w_game, h_game);
            } catch(Exception e) {
                Log.e("LibInit", e.getMessage());
            }
            isViewportSet = true;
        }
    }

    /**
     * Does nothing while the screen is off or locked, so the engine is not advanced and pending
     * requests wait.
     */
    public void onDrawFrame(GL10 gl)
    {
        // Taken before any frame work, so the sleep below counts resume handling and the engine
        // update as part of the frame.
        long time_now = SystemClock.uptimeMillis();
        
        if (GarrizoGame.IsScreenOn && !GarrizoGame.IsScreenLocked) {

            // Resume sequence
            if(wasResumed) {
                ad_time = SystemClock.uptimeMillis();
                try {
                    GarrizoGame.mSettings.readRecord();
                } catch(Exception e){
                    Log.e("renderer", "wasResumed ERROR="+e.getMessage());
                }
                wasResumed = false;
            }

            adjustDeltaTime();

            // Settings screen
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
            // With the delay flag set, a frame that used 10 ms sleeps 23 ms; one that used 33 ms
            // or more does not sleep.
            update_time = SystemClock.uptimeMillis();
            long used_time = update_time - time_now;
            if(GarrizoGame.mIsRendererDelay && used_time < DELAY_MS) {
                try {
                    Thread.sleep(DELAY_MS - used_time);
                } catch (InterruptedException e) {
                }
            }
            
            // Ads show/hide
            if(GarrizoGame.mAdList.mIsAdPresent) {
                AdMobOnOff(!isPaused && JniCalls.LibGetShowAds());
            }
            
            // Open url
            GarrizoGame.mMarketLink.OpenBrowser(context);

            // GameCenter
            GarrizoGame.mGameCenter.ShowLeaderboards();
            GarrizoGame.mGameCenter.ShowAchievements();

            if(GarrizoGame.mHandler != null) {
                // Update in-app purchase screen
                int store_call = GarrizoGame.mStore.checkUpdateStore();
                if(store_call > 0)
                    GarrizoGame.mHandler.sendEmptyMessage(store_call);
				
				// Update social media screen
                int social_call = GarrizoGame.mSocial.getSocialCall();
                if(social_call > 0) GarrizoGame.mHandler.sendEmptyMessage(social_call);

                // Check game controller
                if(mGameControllerCount < 1) {
                    // Counts down from 60 and checks on the frame where it has reached 0, so a
                    // check runs every 61st frame that has a handler.
                    mGameControllerCount = 60;
                    GarrizoGame.checkGameControllerPresent();
                } else {
                    mGameControllerCount--;
                }
            }
        }
    }

    /**
     * Recomputes delta_time from elapsed uptime over a window of frames. The first recompute is on
     * the fifth call after Init and then every fourth call, since counter resets to 0 and is at
     * once incremented to 1. Four 33 ms frames give 132 ms, and 132 x 3 / 12000 = 0.033, close to
     * the starting 1/30.
     */
    private void adjustDeltaTime()
    {
        if (counter > 3) {
            long now_ms = SystemClock.uptimeMillis();
            delta_time = time_coeff*(now_ms - time_ms) * 3.0f;
            counter = 0;
            time_ms = now_ms;
        }
        counter++;
    }

    public void processTouchEvent(MotionEvent event)
    {
        int x, y;
        float pointer_x, pointer_y;
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        // The bits above ACTION_POINTER_ID_SHIFT. They are compared below with each pointer's id
        // to find the one a pointer down or up refers to; down and up events act on every pointer
        // in the loop.
        int pointer_id = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        int pointer_count = event.getPointerCount();
        for (int i = 0; i < pointer_count; i++) {
            int pid;
            try {
                pid = event.getPointerId(i);
                pointer_x = event.getX(i);
                pointer_y = event.getY(i);
            } catch(Exception e) {
                Log.e("MotionEvent", "Exception="+e.getMessage());
                return;
            }
		    
            // Calculate x, y
            x = 0;
            y = 0;
            int lib_pid = 0;
            // Codes outside this range, such as hover events, keep x, y and lib_pid at 0 and match
            // no branch below.
            if(actionCode >= MotionEvent.ACTION_DOWN && actionCode <= MotionEvent.ACTION_POINTER_UP) 
            {
        		// Removes the letterbox offset. With h_screen 800, h_view 720 and y_shift 40, a
        		// touch at y 40 maps to game y 0. The viewport's y_shift counts from the bottom.
        		x = (int)((pointer_x - x_shift) * x_ratio);
        		y = (int)((pointer_y - (h_screen - h_view - y_shift)) * y_ratio);
		    	// Two-finger mode splits the game width: a point left of the middle drives finger
		    	// 0, the rest finger 1, so x 300 of w_game 480 goes to finger 1. Otherwise finger
		    	// 0 takes every pointer.
		    	if(GarrizoGame.mNumFingers == 2) lib_pid = (x < w_game * 0.5) ? 0 : 1;
		    }
            
            if (actionCode == MotionEvent.ACTION_DOWN)
            {
        		if(!fingers[lib_pid].IsTouchedRecently(x, y)) {fingers[lib_pid].Down(x, y);}
            }
            else if (actionCode == MotionEvent.ACTION_UP)
            {
        		fingers[lib_pid].Up();
            }
            else if (actionCode == MotionEvent.ACTION_CANCEL)
            {
            }
            else if (actionCode == MotionEvent.ACTION_MOVE)
            {
        		// A move for a finger not yet down begins it first. The move itself is then
        		// usually skipped, because IsTouchedRecently sees the same point within 5 ms.
        		if(!fingers[lib_pid].mIsTouched) fingers[lib_pid].Down(x, y);
        		if(!fingers[lib_pid].IsTouchedRecently(x, y)) {
        			fingers[lib_pid].Move(x, y);
        			// With one pointer on screen, the other finger is released, so sliding across
        			// the middle does not leave the old half held.
        			if(pointer_count == 1 && GarrizoGame.mNumFingers == 2)
                        checkAnotherFinger(lib_pid);
        		}
            }
            else if (actionCode == MotionEvent.ACTION_POINTER_DOWN)
            {
        		if(pid == pointer_id && !fingers[lib_pid].IsTouchedRecently(x, y)) {fingers[lib_pid].Down(x, y);}
            }
            else if (actionCode == MotionEvent.ACTION_POINTER_UP)
            {
        		if(pid == pointer_id) fingers[lib_pid].Up();
            }
        }
    }

    private void checkAnotherFinger(int _pointer_id)
    {
        int i = (_pointer_id == 0) ? 1 : 0;
        if(fingers[i].mIsTouched) fingers[i].Up();
    }
    
    /**
     * For 2000 ms after a resume, calls return without changing the ad. After that the hold is
     * dropped, and each call, once per frame from onDrawFrame, posts View.VISIBLE or View.GONE as
     * the message code.
     */
    public void AdMobOnOff(boolean _show)
    {
        if(GarrizoGame.mAdList.mIsAdPresent) {
            // ad_time > -1: the game was just resumed, don't switch the ad for a while
            if(ad_time > -1) {
                if(SystemClock.uptimeMillis() - ad_time < 2000) return;
                ad_time = -1;
            }
    		if(GarrizoGame.mHandler != null) GarrizoGame.mHandler.sendEmptyMessage(_show ? View.VISIBLE : View.GONE);
        }
    }

    public void processGenericMotionEvent(MotionEvent _event)
    {
        GarrizoGame.mOuya.onGenericMotionEvent(_event);
    }
    
    public void processKeyDown(int _keyCode, KeyEvent _event)
    {
        GarrizoGame.mOuya.onKeyDown(_keyCode, _event);
    }

	public void processAccelEvent(SensorEvent _event)
	{
		mAccel.onAccelEvent(_event);
	}

    public class Finger {
        int mId;
        boolean mIsTouched;
        int mX, mY;
        long mTime;

        public Finger(int _id)
        {
            mId = _id;
            mIsTouched = false;
            mX = 0; mY = 0;
            mTime = 0;
        }

        public void Down(int _x, int _y)
        {
            mIsTouched = true;
            mX = _x; mY = _y;
            mTime = SystemClock.uptimeMillis();
            JniCalls.LibTouchBegin(mId, mX, mY, 1);
        }

        /**
         * Reports the last point stored by Down or Move, since no coordinates are given here.
         */
        public void Up()
        {
            mIsTouched = false;
            mTime = SystemClock.uptimeMillis();
            JniCalls.LibTouchEnd(mId, mX, mY, 1);
        }

        public void Move(int _x, int _y)
        {
            mIsTouched = true;
            mX = _x; mY = _y;
            mTime = SystemClock.uptimeMillis();
            JniCalls.LibTouchMoved(mId, mX, mY, 1);
        }

        /**
         * True only when the new point is within squared distance 5 of the last one and under 5 ms
         * have passed: from (100,100), (102,100) gives 4 and counts, while (102,101) gives 5 and
         * does not. Up also updates mTime, so a down right after an up at the same point is
         * ignored.
         */
        public boolean IsTouchedRecently(int _x, int _y)
        {
            return ((mX - _x) * (mX - _x) + (mY - _y) * (mY - _y)) < 5 &&
                SystemClock.uptimeMillis() - mTime < 5;
        }
    }
}
