/*
 * Keeps the activity and market; the store hooks here do nothing or return 0.
 */
package com.garrizo.game;

import android.app.Activity;

public class StoreBase {
public String mMarket;
public Activity mActivity;

public StoreBase(Activity _activity, String _market) {
	mActivity = _activity;
	mMarket = _market;
}

public void onDestroy() {}

public int checkUpdateStore() { return 0; }

public void updateStore(int _call) {}

/**
 * Fills positions 0, 19, 38…, then 1, 20…, from the source in order; inputs of up to 19 characters
 * come back unchanged.
 */
public static String strDecode(String _src) 
{
	int len = _src.length();
	int srcpos = 0;
	char[] resChar = new char[len];
	for(int i = 0; i < 19; i++) {
		int pos = i;
		while(pos < len) {
			resChar[pos] = _src.charAt(srcpos++);
			pos += 19;
		}
	}
	return String.valueOf(resChar);
}

}
