// Stand-in for the AdMob SDK's banner (com.google.ads): no ad is fetched. Once loadAd ran it
// measures full width by the banner's 50 dp and shows a plain grey shape.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private boolean mIsLoaded = false;

    public AdView( Activity _activity, AdSize _adSize, String _adUnitId ) {
        super( _activity );
        setBackgroundColor( Color.GRAY );
    }

    public void loadAd( AdRequest _request ) {
        mIsLoaded = true;
        requestLayout();
    }

    @Override
    protected void onMeasure( int _widthSpec, int _heightSpec ) {
        if ( mIsLoaded )
            setMeasuredDimension( MeasureSpec.getSize( _widthSpec ), (int)( 50 * getResources().getDisplayMetrics().density ) );
        else
            setMeasuredDimension( 0, 0 );
    }
}
