/*
 * An Android activity that loads the native "beecellslite" library when the class loads and
 * assembles a GarrizoGame in onCreate. It attaches a market link, a game center, ads and settings
 * before calling Init. The market link's IsGoogleMarket answer picks the game center mode and the
 * Chartboost credentials. Lifecycle callbacks are forwarded to mGame: pause and destroy before the
 * superclass runs, start and stop after it. Key presses go to the game first.
 */
package com.garrizo.beecellslite;

import android.os.Bundle;
import android.view.KeyEvent;

import com.garrizo.game.GarrizoGame;
import com.garrizo.game.MarketLink;
import com.garrizo.libadmob.AdMob;
import com.garrizo.libcboost.CBoost;
import com.swarmconnect.SwarmActivity;

public class BeeCellsLite extends SwarmActivity {
	
	public GarrizoGame mGame;
	
	static final String AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
	static final String AD_TEST_DEVICE = "YOUR_ADMOB_TEST_DEVICE_ID";
	
	static final String GOOGLE_CHARTBOOST_APP_ID = "YOUR_GOOGLE_CHARTBOOST_APP_ID";
	static final String GOOGLE_CHARTBOOST_SIGNATURE = "YOUR_GOOGLE_CHARTBOOST_SIGNATURE";
	static final String AMAZON_CHARTBOOST_APP_ID = "YOUR_AMAZON_CHARTBOOST_APP_ID";
	static final String AMAZON_CHARTBOOST_SIGNATURE = "YOUR_AMAZON_CHARTBOOST_SIGNATURE";
	
	
	static {
        // Runs once at class initialisation, so the native methods declared in Settings and
        // GameCenter are bound before onCreate can reach them; a missing library fails here with
        // UnsatisfiedLinkError.
        System.loadLibrary("beecellslite");
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mGame = new GarrizoGame(this);
		mGame.SetGameSize(320, 480);
		
		// The market name fixed here is what IsGoogleMarket is later asked about, so it decides
		// both the GameCenter flag and which Chartboost ID and signature pair is used below.
		MarketLink marketLink = new MarketIdx("GOOGLE");
		mGame.SetMarketLink(marketLink);
		
		GameCenter gameCenter = new GameCenter(this, 
				marketLink.IsGoogleMarket());
		mGame.SetGameCenter(gameCenter);
		
		AdMob adMob = new AdMob(this, AD_UNIT_ID);
		adMob.SetLayout(AdMob.BOTTOM_AD);
		mGame.SetAd(adMob);
		
		if(marketLink.IsGoogleMarket())
			mGame.SetAd(new CBoost(this, 
        			GOOGLE_CHARTBOOST_APP_ID, GOOGLE_CHARTBOOST_SIGNATURE));
		else
			mGame.SetAd(new CBoost(this, 
        			AMAZON_CHARTBOOST_APP_ID, AMAZON_CHARTBOOST_SIGNATURE));
		
		// Settings must exist before Init because it is handed to the game together with the
		// package name.
		Settings settings = new Settings(this);
		mGame.Init("com.garrizo.beecellslite", settings);
	}
	
	@Override
	protected void onPause() {
		mGame.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mGame.onResume();
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		mGame.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		mGame.onStop();
	}

	@Override
	protected void onDestroy(){
		mGame.onDestroy();
		super.onDestroy();
	}

	/*********************************************************************/
	/* KEY HANDLING */
	/*********************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Short-circuit: the default Activity handling runs only when the game reports the key as
	    // not consumed.
	    return mGame.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
	
}
