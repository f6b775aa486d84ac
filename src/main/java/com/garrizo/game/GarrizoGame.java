/*
 * Binds an Android activity to the native game library and a cocos2d-x helper: the constructor
 * opens the library, the setters choose renderer, size, stretching, accelerometer, ads, store and
 * social objects, and Init then builds the GL view from those values. Init also registers a
 * screen-state receiver and places the ads inside the view's vertical span. The activity forwards
 * its lifecycle and key events here, which pause or resume the view, save the game record and
 * raise the renderer's pause-menu flag. Input reaches the renderer on the GL thread, and most
 * state is static so the handler and inner classes can reach it.
 */
package com.garrizo.game;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrizo.libgame.R;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

// Core game library
public class GarrizoGame {

    // Constants
    public static final int RENDERER_DEFAULT = 1;
    /**
     * The renderer type picks which renderer class GLView creates: RENDERER_DEFAULT gives
     * GLRenderer, RENDERER_HD gives GLRendererHD and RENDERER_SCALE gives GLRendererScale.
     */
    public static final int RENDERER_HD      = 2;
    public static final int RENDERER_SCALE   = 3;
    
    // Members
    public int mRendererType = RENDERER_DEFAULT;
    /**
     * The game size is passed to the renderer's Init when Init builds the view, so it must be set
     * before Init; it defaults to 320 by 480.
     */
    public int mGameWidth = 320, mGameHeight = 480;
    /**
     * The shifts are handed unchanged to the renderer's Init, and nothing in this class changes
     * them.
     */
    public int mXshift = -1, mYshift = -1;
    public BroadcastReceiver mReceiver;
    public GLView mGLView;
    
    // Static members
    public static Activity mActivity;
    public static Cocos2dxActivity mCocos;
    public static GameSettings mSettings;
    
    public static boolean mIsStretched         = false;
    public static boolean mIsRendererDelay     = false;
    public static boolean mIsGameCenter        = false;
    /**
     * When true, GLView drops touches and checkGameControllerPresent queries the attached devices.
     */
    public static boolean mIsGameController    = false;
    public static boolean mIsGameControllerPresent = false;
    public static boolean mIsAccel             = false;
    public static boolean mIsCheckExit         = false;
    public static boolean mIsPauseOnGameCenter = true;
    public static boolean mIsFireTV            = false;
    public static String  mAdUnitId            = "";

    /**
     * These defaults let the lifecycle calls work when no setter replaced them; mStore instead
     * gets its default in the constructor, which supplies the activity.
     */
    public static MarketLink     mMarketLink = new MarketLink( "" );
    public static GameCenterBase mGameCenter = new GameCenterBase();
    public static boolean mIsAdPresent = false;
    public static OuyaBase     mOuya   = new OuyaBase();
    public static AdList       mAdList = new AdList();
    public static SocialBase   mSocial = new SocialBase( null, "" );
    public static StoreBase    mStore;
    
    public static int mNumFingers = 2;     // Default 2 fingers
    
    // Screen state
    public static boolean IsScreenOn     = true;
    public static boolean IsScreenLocked = false;
    
    // Handler
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            if ( msg.what == -1 ) { 
                mActivity.finish();
            }
            else if ( msg.what == View.VISIBLE || msg.what == View.GONE ) { 
                mAdList.setVisibility( msg.what );
            }
            else if ( msg.what > 100 && msg.what < 200 ) { 
                mStore.updateStore( msg.what );
            }
            else if ( msg.what > 200 && msg.what < 300 ) { 
                mSocial.socialCall( msg.what );
            }
        }
    }; 
    
    // Constructor
    public GarrizoGame( Activity _activity ) {
        // Because mActivity is static, the handler, receiver and static methods use the activity
        // passed to the latest constructor.
        mActivity = _activity;
        mStore = new StoreBase( mActivity, "" );
        // Open library
        JniCalls.LibOpen();
    }

    /**
     * The size takes effect only if this is called before Init creates the GL view.
     */
    public void SetGameSize( int _width, int _height ){
    	mGameWidth = _width;
    	mGameHeight = _height;
    }
    
    // Setter functions
    public void SetStretch( boolean _is_stretched ) { mIsStretched = _is_stretched;	}
    public void SetRendererDelay( boolean _is_delay ) {	mIsRendererDelay = _is_delay; }
    public void SetAccel( boolean _is_accel ) {	mIsAccel = _is_accel; }
    public void SetRendererType( int _type ) { mRendererType = _type; }
    public void SetGameCenter( GameCenterBase _gameCenter ) { mGameCenter = _gameCenter; mIsGameCenter = true; }
    public void SetMarketLink( MarketLink _marketLink ) { mMarketLink = _marketLink; }
    public void SetOuya( OuyaBase _ouya ) { mOuya = _ouya; }
    public void SetAd( AdBase _ad ) { mAdList.add( _ad ); }
    public void SetStore( StoreBase _store ) { mStore = _store; }
    public void SetSocial( SocialBase _social ) { mSocial = _social; }

    /**
     * Gives the renderer's y_shift as the view's top, or 0 while Init has not yet built the view.
     */
    public int getViewTop() { 
        if ( mGLView != null && mGLView.renderer != null ) return mGLView.renderer.y_shift;
        return 0;            
    }
    	
    /**
     * Gives the view's bottom as y_shift plus h_view, so a shift of 40 and a height of 400 give
     * 440; it is 0 before the view exists.
     */
    public int getViewBottom() { 
        if ( mGLView != null && mGLView.renderer != null ) return mGLView.renderer.y_shift + mGLView.renderer.h_view;
        return 0;            
    }
    

    // Initialisation functions
    public void Init( String _package, GameSettings settings ) {  
        // A null settings argument gets a default GameSettings for this activity.
        mSettings = ( settings == null ) ? new GameSettings( mActivity ) : settings;
        
        // The layout is set first so that relativeLayout can be found further down.
        mActivity.setContentView( R.layout.main );

        // Any exception below is only logged, and the remaining steps are skipped, so mGLView or
        // mReceiver can stay null, which later null checks allow for.
        try {
            // CoCos2D
            mCocos = new Cocos2dxActivity( mActivity );
            
            // Game settings
            mSettings.Init();
            
            // Screen off / on / lock 
            IntentFilter filter = new IntentFilter( Intent.ACTION_SCREEN_ON );
            // The screen on, off and user-present actions drive ScreenReceiver; the dream actions
            // are added only on API 17 and later, matching the version test in the receiver.
            filter.addAction( Intent.ACTION_SCREEN_OFF );
            filter.addAction( Intent.ACTION_USER_PRESENT );
            if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
                filter.addAction( "android.intent.action.DREAMING_STARTED" );
                filter.addAction( "android.intent.action.DREAMING_STOPPED" );
            }
            mReceiver = new ScreenReceiver();
            // The receiver registered here is unregistered in onDestroy.
            mActivity.registerReceiver( mReceiver, filter );

            // Application package
            PackageInfo pinfo = mActivity.getPackageManager().getPackageInfo( _package, 0 );
            // Passes the installed APK's source path and the "assets" directory to the native
            // library.
            JniCalls.LibSetApkFile( pinfo.applicationInfo.sourceDir );
            JniCalls.LibSetPath( "assets" );
            
            // Enable volume control
            mActivity.setVolumeControlStream( AudioManager.STREAM_MUSIC );

            // Create the view
            mGLView = new GLView( mActivity, mGameWidth, mGameHeight, mXshift, mYshift );

            // Read the game record
            mSettings.readRecord();
            
            // Add OpenGL view to display
            RelativeLayout relativeLayout = mActivity.findViewById( R.id.relativeLayout );
            // The view is added before the ads are placed, because getViewTop and getViewBottom
            // return 0 until mGLView and its renderer exist.
            relativeLayout.addView( mGLView );          

            // Ad place
            mAdList.createAdView( getViewTop(), getViewBottom() );
            
            // Special Amazon check
            mIsFireTV = android.os.Build.MANUFACTURER.equals( "Amazon" ) && android.os.Build.MODEL.startsWith( "AFT" );
        }
        catch ( Exception e ) {         
            // Sets a TV-device flag from the manufacturer name and a model prefix, then logs any
            // exception here.
            Log.e( "GarrizoGame", e.getMessage() );
        }
    } // Init
    
    // Handling Activity events
    // Start 
    public void onStart() {
        mAdList.onStart(); // Ads
    } 
    
    // Stop 
    public void onStop() {
        mAdList.onStop(); // Ads
    }
    
    // Back button
    public boolean onBackPressed() {
        return mAdList.onBackPressed(); // Ads
    }
    
    // Pause
    public void onPause() {
        // Pausing stops accelerometer updates and the renderer; after this the game record is
        // written on every pause, effects are paused and music is stopped.
        if ( mGLView != null ) {
            mGLView.Pause();
            mGLView.renderer.onPause();
        }

        // Save the game state
        mSettings.writeRecord(); // Write game record 
    
        // GameCenter
        mGameCenter.onPause();
        
        // Cocos2dxActivity static methods
        Cocos2dxActivity.pauseAllEffects();
        // The pause-menu flag is then raised on every pause, so the game comes back showing that
        // menu.
        Cocos2dxActivity.stopBackgroundMusic();
        
        // Show pause menu by default
        showPauseMenu();
    } // onPause
    
  
    // Resume
    public void onResume() {
        // The lock state is read again here because the receiver changes it only when a broadcast
        // arrives.
        KeyguardManager km = (KeyguardManager)mActivity.getSystemService( Context.KEYGUARD_SERVICE );
        IsScreenLocked = km.inKeyguardRestrictedInputMode();
        if ( mGLView != null ) {
            mGLView.Resume();
            mGLView.renderer.onResume();
        }
        mAdList.onResume(); // Ads
        mGameCenter.onResume();
    } // onResume

    // Destroy
    public void onDestroy() {
        // mReceiver is null if Init failed before registering it, and unregistering is skipped in
        // that case.
        if ( mReceiver != null ) mActivity.unregisterReceiver( mReceiver ); // Screen off / on / lock
        mSettings.writeRecord();                          // Write game record
        Cocos2dxActivity.stopBackgroundMusic();           // Stop background music
        mAdList.onDestroy();                              // Ads
        mStore.onDestroy();                               // Store 
    } // onDestroy
    
    /* Handling key events */
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Menu and search keys are consumed; the back key is consumed unless ads take it first,
        // and the pause menu shows when no ad consumed it. Other keys go to the GL view and return
        // false, so the system still sees them.
        boolean ret = false;
        if ( keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH ) ret = true;
        else if ( keyCode == KeyEvent.KEYCODE_BACK ) { // See also onBackPressed
            // On these two models the back key is left to the system.
            if ( android.os.Build.MODEL.equals( "BNRV200" ) || android.os.Build.MODEL.equals( "NOOKcolor" ) ) ret = false; // Let the system handle the back key
            else {
            	if ( !mAdList.onBackPressed() ) showPauseMenu(); // Show the pause menu in the game
                ret = true;
            } // else
        }
        else {
            if ( mGLView != null ) mGLView.onKeyDown( keyCode, event );
            ret = false;
        }
        return ret;
    } // onKeyDown
    
    public static void ResumeBackgroundMusic() {
        Cocos2dxActivity.resumeBackgroundMusic();           // Resume background music
    }

    // Show a pause menu
    public void showPauseMenu() {
        // Only raises a flag; the renderer acts on it in its own frame loop.
        if ( mGLView != null && mGLView.renderer != null ) 
            mGLView.renderer.isShowPauseMenu = true;
    } // showPauseMenu
    
    /**
     * Runs only when controller support is on, and tells the native library whether at least one
     * controller is attached.
     */
    public static void checkGameControllerPresent() { 
        if ( mIsGameController ) {
            mIsGameControllerPresent = getGameControllerIds().size() > 0;
            JniCalls.LibSetGameController( mIsGameControllerPresent );
        } // if
    } // checkGameControllerPresent
    
    /**
     * A device counts only if its source bits contain the whole gamepad or joystick mask. A
     * keyboard with SOURCE_KEYBOARD 0x101 gives 0x101 & 0x401 = 0x001, which differs from 0x401,
     * so it is skipped. The contains test keeps each id once.
     */
    public static ArrayList<Integer> getGameControllerIds() {
        ArrayList<Integer> gameControllerDeviceIds = new ArrayList<Integer>();
        int[] deviceIds = InputDevice.getDeviceIds();
        for ( int deviceId : deviceIds ) {
            InputDevice dev = InputDevice.getDevice( deviceId );
            int sources = dev.getSources();
            if ( ((sources & InputDevice.SOURCE_GAMEPAD ) == InputDevice.SOURCE_GAMEPAD) || 
                 ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) ) {
                if ( !gameControllerDeviceIds.contains( deviceId ) ) gameControllerDeviceIds.add( deviceId );
            } // if
        } // for
        return gameControllerDeviceIds;
    } // getGameControllerIds


    /*********************************************************************************************************************/

    class ScreenReceiver extends BroadcastReceiver {
        public boolean wasScreenOn = true;

        @Override
        public void onReceive( Context context, Intent intent ) {
            if ( intent.getAction().equals( Intent.ACTION_SCREEN_OFF ) ) {
                IsScreenOn = false;
                IsScreenLocked = true;
                if ( "NOOK".equals( mMarketLink.mMarket ) ) mActivity.moveTaskToBack( true );
            } 
            else if ( intent.getAction().equals( Intent.ACTION_SCREEN_ON ) ) {
                IsScreenOn = true;
                KeyguardManager km = (KeyguardManager)context.getSystemService( Context.KEYGUARD_SERVICE );
                IsScreenLocked = km.inKeyguardRestrictedInputMode();
            }
            else if ( intent.getAction().equals( Intent.ACTION_USER_PRESENT ) ) { // IsScreenLocked
                IsScreenLocked = false;
            }
            else if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
                if ( intent.getAction().equals( "android.intent.action.DREAMING_STARTED" ) ) {
                    onPause();
                }
                else if ( intent.getAction().equals( "android.intent.action.DREAMING_STOPPED" ) ) { 
                    onResume();
                }
            } // else if
        } // onReceive
        
    } // ScreenReceiver

    /**
     * GLView chooses the renderer from mRendererType, owns the optional accelerometer and queues
     * every input onto the GL thread.
     */
    class GLView extends GLSurfaceView implements SensorEventListener {

        private SensorManager mSensorManager;
        private Sensor mAccelerometer;
        GLRenderer renderer;

        GLView( Context context, int _width, int _height, int _x_shift, int _y_shift ) {
            super( context );
            
            // Renderer
            switch ( mRendererType ) {
                case RENDERER_DEFAULT: renderer = new GLRenderer(); break;
                case RENDERER_HD:      renderer = new GLRendererHD(); break;
                case RENDERER_SCALE:   renderer = new GLRendererScale(); break;
            } // switch
            // The renderer is initialised before setRenderer, which starts the GL thread that
            // calls it.
            renderer.Init( context, _width, _height, _x_shift, _y_shift );
            setRenderer( renderer );
            
            // Sensors
            if ( mIsAccel ) {
                // The sensor objects exist only when mIsAccel was true at construction; Resume,
                // Pause and onSensorChanged test the same flag, so it is set before Init.
                mSensorManager = (SensorManager) context.getSystemService( Context.SENSOR_SERVICE );
                mAccelerometer = mSensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER );
            }

        }

        @Override
        public boolean onTouchEvent( final MotionEvent event ) {
            // The renderer runs on the GL thread, so touches are queued there as a copy, since the
            // system recycles the event once this returns. Every touch is reported as handled, even
            // when controller mode ignores it.
            final MotionEvent copy = MotionEvent.obtain( event );
            queueEvent( new Runnable(){
                public void run() {
                    // Game with controller - no handle touch
                    if ( !mIsGameController ) renderer.processTouchEvent( copy );
                    copy.recycle();
                }  // run
            } ); // queueEvent
            return true;
        } // onTouchEvent

        @Override
        public boolean onKeyDown( final int keyCode, final KeyEvent event ) {
            // Keys go on to the game controller handler on the GL thread as a copy, as touches do.
            final KeyEvent copy = new KeyEvent( event );
            queueEvent( new Runnable(){
                public void run() {
                    renderer.processKeyDown( keyCode, copy );
                }  // run
            } ); // queueEvent
            return true;
        } // onKeyDown

        @Override
        public boolean onGenericMotionEvent( final MotionEvent event ) {
            // Generic motion events, such as joystick axes, are copied, queued and recycled after
            // use as touches are, and are always reported as handled.
            final MotionEvent copy = MotionEvent.obtain( event );
            queueEvent( new Runnable(){
                public void run() {
                    renderer.processGenericMotionEvent( copy );
                    copy.recycle();
                }  // run
            } ); // queueEvent
            return true;
        } // onGenericMotionEvent
      
        /**
         * Registers the accelerometer at game rate; outer onResume calls Resume and outer onPause
         * calls Pause.
         */
        public void Resume() { 
            if ( mIsAccel ) mSensorManager.registerListener( this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME );
        }
        
        public void Pause() {
            if ( mIsAccel ) mSensorManager.unregisterListener( this );
        }

        @Override
        public void onSensorChanged( final SensorEvent event ) {
            // Sensor readings reach the renderer on the GL thread, like the other inputs.
            if ( mIsAccel ) { 
                queueEvent( new Runnable(){
                    public void run() {
                        renderer.processAccelEvent( event );
                    }  // run
                } ); // queueEvent
            } // if
        } // onSensorChanged

        @Override
        public void onAccuracyChanged( Sensor sensor, int accuracy ) {
        }
        
    } // GLView

    
} // class GarrizoGame
