/*
 * Shows Chartboost interstitials through the AdBase hooks. createAdView gets the shared Chartboost
 * instance and registers it with the ad id, the signature and a logging delegate; onStart, onStop,
 * onDestroy and back presses are passed on to it once it exists. An ad is shown on resume when
 * mIsShowOnResume is set, or when the view is made visible after the set delay, and mLastShowTime
 * records each successful show.
 */
package com.garrizo.libcboost;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.garrizo.game.AdBase;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class CBoost extends AdBase {
	public int mVisible = View.GONE;
//fields
	public String mSignature;
	public Chartboost mCb;

	/**
	 * Log tag used by every delegate message.
	 */
	public String TAG = "CBoost";
	
    /**
     * Each request and display check returns true, so the SDK may fetch and show interstitials and
     * more-apps screens, even in the first session. The other callbacks only log, except the
     * more-apps load failure and the click failure, which do nothing.
     */
    private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {
        @Override
        public boolean shouldDisplayInterstitial(String location) {
            Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
            return true;
        }
        
        @Override
        public boolean shouldRequestInterstitial(String location) {
            Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
            return true;
        }
        @Override
        public void didCacheInterstitial(String location) {
            Log.i(TAG, "INTERSTITIAL '" + location + "' CACHED");
        }
        @Override
        public void didDismissInterstitial(String location) {
            Log.i(TAG, "INTERSTITIAL '" + location + "' DISMISSED");
        }
        
        @Override
        public void didCloseInterstitial(String location) {
            Log.i(TAG, "INSTERSTITIAL '" + location + "' CLOSED");
        }
        
        @Override
        public void didClickInterstitial(String location) {
            Log.i(TAG, "DID CLICK INTERSTITIAL '" + location + "'");
        }
        
        @Override
        public void didShowInterstitial(String location) {
            Log.i(TAG, "INTERSTITIAL '" + location + "' SHOWN");
        }
        
        @Override
        public boolean shouldDisplayLoadingViewForMoreApps() {
            return true;
        }
        
        @Override
        public boolean shouldRequestMoreApps() {
                    return true;
        }
        
        @Override
        public boolean shouldDisplayMoreApps() {
            Log.i(TAG, "SHOULD DISPLAY MORE APPS?");
            return true;
        }
        
        @Override
        public void didCacheMoreApps() {
            Log.i(TAG, "MORE APPS CACHED");
        }
        
        @Override
        public void didDismissMoreApps() {
            Log.i(TAG, "MORE APPS DISMISSED");
        }
        
        @Override
        public void didCloseMoreApps() {
            Log.i(TAG, "MORE APPS CLOSED");
        }
        
        @Override
        public void didClickMoreApps() {
            Log.i(TAG, "MORE APPS CLICKED");
        }
        
        @Override
        public void didShowMoreApps() {
            Log.i(TAG, "MORE APPS SHOWED");
        }
        
        @Override
        public boolean shouldRequestInterstitialsInFirstSession() {
                    return true;
        }
        
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            Log.i(TAG, "REQUEST FAILED arg0 '" + location + " arg1=" + error);
        }
        
        @Override
        public void didFailToLoadMoreApps(CBError.CBImpressionError error) {
        }
        
        @Override
        public void didFailToRecordClick(String location, CBError.CBClickError error) { }

        // Returning false means clicks are not held for an age-gate confirmation.
        @Override
        public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation ageGateConfirmation) { return false; }
    };
	
//constructors	
public CBoost(Activity _activity, String _adId, String _adSignature) {
	super(_activity, _adId);
	// Kept for createAdView, which passes it with mAdUnitId to Chartboost.onCreate.
	mSignature = _adSignature;
}

@Override
public void createAdView(int _viewTop, int _viewBottom) {
	super.createAdView(_viewTop, _viewBottom);
	// mCb is assigned only here. Until then onStart, onStop, onDestroy and onBackPressed do
	// nothing, as when the game's Init failed before placing its ads.
	mCb = Chartboost.sharedChartboost();
	mCb.onCreate(mActivity, mAdUnitId, mSignature, chartBoostDelegate);
}
	
/**
 * Returns true only when showInterstitial did not throw. While mCb is still null, the
 * NullPointerException is caught and false is returned, and mLastShowTime stays unchanged.
 */
public boolean showAd() { 
	boolean res = false;
	try {
	    mCb.showInterstitial();
	    mLastShowTime = System.currentTimeMillis();
		res = true;
	}
	catch(Exception e) { }

    return res;
}

@Override
public void setVisibility(int _visible) { 
	// Only VISIBLE is acted on, and other values are ignored. A delay of 0 turns this path off;
	// with mShowDelaySec 30, an ad is shown only when more than 30000 ms have passed since the
	// last successful show.
	if (_visible == View.VISIBLE) {
		if ((mShowDelaySec > 0) && ((System.currentTimeMillis() - mLastShowTime) > (mShowDelaySec * 1000))) {
			showAd();
		}
	}
}

@Override
public void onStart() {
	if (mCb == null) return;
	// The session is started before the activity is passed to the SDK's onStart.
	mCb.startSession();
    mCb.onStart(mActivity);
}

@Override
public void onResume() {
	// No null check is needed here, because showAd catches the failure when createAdView has not
	// run.
	if (mIsShowOnResume) {
		showAd();
	}
}

@Override
public void onStop() {
    if (mCb != null) mCb.onStop(mActivity);	
}

@Override
public void onDestroy() {
    if (mCb != null) mCb.onDestroy(mActivity);
}

@Override
public boolean onBackPressed() { 
	// Returns false when no instance exists, which leaves the back press to the caller; otherwise
	// the SDK's result decides.
	return (mCb != null) && mCb.onBackPressed(); 
}

}//class
