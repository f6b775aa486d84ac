/*
 * Fans each visibility and lifecycle call out to every added ad in insertion order, so the game
 * calls one object however many ads it has. mIsAdPresent becomes true on the first add and nothing
 * here sets it back, since ads are never removed.
 */
package com.garrizo.game;

import java.util.ArrayList;

public class AdList {

    // Members
    public boolean mIsAdPresent;
    public ArrayList<AdBase> mAds;   
    
    public AdList() {
        mIsAdPresent = false;
        mAds = new ArrayList<AdBase>();
    }

    public void add( AdBase _ad ) { 
        mAds.add( _ad );
        mIsAdPresent = true;
    }

    public void createAdView( int _view_top, int _view_bottom ) {
        for( int i=0; i < mAds.size(); i++ ) {
            mAds.get( i ).createAdView( _view_top, _view_bottom );
        } // for
    }

    public void setVisibility( int _visible ) {
        for( int i=0; i < mAds.size(); i++ ) {
            mAds.get( i ).setVisibility( _visible );
        } // for
    }
    
    public void onStart() {
        for( int i=0; i < mAds.size(); i++ ) {
            mAds.get( i ).onStart();
        } // for
    }
    
    public void onStop() {
        for( int i=0; i < mAds.size(); i++ ) {
            mAds.get( i ).onStop();
        } // for
    }

    public void onResume() {
        for( int i=0; i < mAds.size(); i++ ) {
            mAds.get( i ).onResume();
        } // for
    }

    /**
     * Every ad is called even after one consumes the key, because the loop has no early exit; the
     * result is true if any ad returned true. For ads answering false, true, false, all three run
     * and the result is true.
     */
    public boolean onBackPressed() {
        boolean ret = false;
        for( int i=0; i < mAds.size(); i++ ) {
            if ( mAds.get( i ).onBackPressed() ) ret = true;
        } // for
        return ret;
    }

    public void onDestroy() {
        for( int i=0; i < mAds.size(); i++ ) {
            mAds.get( i ).onDestroy();
        } // for
    }

}
