/*
 * Holds one ad placement's settings: activity, ad unit id, layout side, the game view's vertical
 * bounds, show flags and delay. Its lifecycle and visibility hooks do nothing here, and
 * onBackPressed reports the key as not consumed.
 */
package com.garrizo.game;

import android.app.Activity;

public class AdBase {

    // Constants
    public static final int TOP_AD = 1;
    public static final int BOTTOM_AD = 2;
    
    // Members
    public int mLayout;
    public int mViewTop;
    public int mViewBottom;
    public String mAdUnitId;
    public int mAdHeight;
    public Activity mActivity;
    public boolean mIsShowOnStart;
    public boolean mIsShowOnResume;
    public long mLastShowTime;
    public int mShowDelaySec;
    
    public AdBase( Activity _activity, String _adId ) {
        // Activity and ad unit id
        mActivity = _activity;
        mAdUnitId = _adId;
        // Defaults to TOP_AD; SetLayout replaces it with TOP_AD or BOTTOM_AD.
        mLayout = TOP_AD;
        mViewTop = 0;
        mAdHeight = 0;
        mIsShowOnStart = true;
        mIsShowOnResume = true;
        mLastShowTime = 0;
        mShowDelaySec = 0;
    }

    public void SetLayout( int _layout ) {
        mLayout = _layout;
    }

    /**
     * Only stores the span the game view covers, which the caller takes from the renderer's shift
     * and height.
     */
    public void createAdView( int _viewTop, int _viewBottom ) { 
        mViewTop = _viewTop;
        mViewBottom = _viewBottom;
    }

    public void setVisibility( int _visible ) {
    }
    
    public void onStart() {
    }
    
    public void onStop() {
    }

    public void onResume() {
    }

    /**
     * false leaves the back key to the game; AdList treats any true as consumed.
     */
    public boolean onBackPressed() {
        return false;
    }
    
    public void onDestroy() {
    }
}
