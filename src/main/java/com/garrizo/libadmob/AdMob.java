package com.garrizo.libadmob;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.garrizo.game.AdBase;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdMob extends AdBase {
//fields
	public AdView mAdView = null;

//constructors	
public AdMob(Activity _activity, String _adId) {
	super(_activity, _adId);
}

@Override
public void createAdView(int _viewTop, int _viewBottom) {
	super.createAdView(_viewTop, _viewBottom);
	mAdView = new AdView(mActivity, AdSize.SMART_BANNER, mAdUnitId);
	// Add the AdView to the view hierarchy. The view will have no size
	// until the ad is loaded.
	RelativeLayout layout = mActivity.findViewById(R.id.relativeLayout);
	layout.addView(mAdView);

	//reset layout after the view is finally measured
	//if on bottom - change top margin
	ViewTreeObserver vto = mAdView.getViewTreeObserver();
	// Runs before every draw. It acts only when the measured height changes, so the margin is set
	// once per new height. Returning true lets the draw go on.
	vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
		@Override 
		public boolean onPreDraw() {
			int adHeight = mAdView.getMeasuredHeight();
			if (adHeight != mAdHeight) {
				mAdHeight = adHeight;
				int top_margin = mViewTop;
				// Keeps the banner's bottom edge on mViewBottom. For example, bottom 800 and
				// height 50 give a top margin of 750.
				if (mLayout == BOTTOM_AD)
					top_margin = mViewBottom - mAdHeight;
			    RelativeLayout.LayoutParams adView_params = (RelativeLayout.LayoutParams)mAdView.getLayoutParams();
			    adView_params.topMargin = top_margin;
				mAdView.setLayoutParams(adView_params);					
			}
			return true;
	    }
	});
	
	// Initiate a generic request to load it with an ad
	AdRequest adRequest = new AdRequest();	
	mAdView.loadAd(adRequest);	
}

@Override
public void setVisibility(int _visible) { 
	// Skips the call when the view already has this visibility.
	if ((mAdView != null) && (mAdView.getVisibility() != _visible)) {
		mAdView.setVisibility(_visible); 
	}
}

}//class
