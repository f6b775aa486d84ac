// Stand-in for the Chartboost SDK (com.chartboost.sdk): no ad is fetched. One shared instance keeps
// the delegate, opens an interstitial when the delegate agrees and closes it on back; the rest is
// logged (tag Chartboost).
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
    private static final String TAG = "Chartboost";
    private static Chartboost mShared;
    private ChartboostDelegate mDelegate;
    private boolean mIsInterstitialOpen = false;

    public interface CBAgeGateConfirmation {
    }

    public static Chartboost sharedChartboost() {
        if ( mShared == null ) mShared = new Chartboost();
        return mShared;
    }

    public void onCreate( Activity _activity, String _appId, String _signature, ChartboostDelegate _delegate ) {
        mDelegate = _delegate;
        Log.i( TAG, "onCreate " + _appId );
    }

    public void showInterstitial() {
        String location = "Default";
        if ( mDelegate == null || mDelegate.shouldDisplayInterstitial( location ) ) {
            mIsInterstitialOpen = true;
            if ( mDelegate != null ) mDelegate.didShowInterstitial( location );
        }
    }

    public boolean onBackPressed() {
        boolean wasOpen = mIsInterstitialOpen;
        mIsInterstitialOpen = false;
        return wasOpen;
    }

    public void startSession() { Log.i( TAG, "startSession" ); }
    public void onStart( Activity _activity ) { Log.i( TAG, "onStart" ); }
    public void onStop( Activity _activity ) { Log.i( TAG, "onStop" ); }
    public void onDestroy( Activity _activity ) { Log.i( TAG, "onDestroy" ); }
}
