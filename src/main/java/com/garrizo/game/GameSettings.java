package com.garrizo.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base for a game's saved settings. Init opens the activity's preferences; readRecord and
 * writeRecord do nothing here, so a game overrides them.
 */
public class GameSettings {

    // Members
    public Activity mActivity;
    public SharedPreferences mPrefs;

    public GameSettings( Activity _activity ) {
        mActivity = _activity;
    }

    public void Init() {
        mPrefs = mActivity.getPreferences( Context.MODE_PRIVATE );
    }

    public void readRecord() {
    }

    public void writeRecord() {
    }
}
