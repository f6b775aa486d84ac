/*
 * Moves game settings between SharedPreferences (the inherited mPrefs) and the native game through
 * JNI setters and getters. readRecord copies the stored record score and sound flag into native
 * code. When the restore version matches, it also copies the saved board. writeRecord goes the
 * other way: it reads current native values and stores each one.
 */
package com.garrizo.beecellslite;

import android.app.Activity;
import android.content.SharedPreferences;

import com.garrizo.game.GameSettings;

/*****************************************************************/
/* SETTINGS SHARED PREFERENCES HANDLER */
/*****************************************************************/
public class Settings extends GameSettings{
	
	public static final String RESTORE_VERSION = "RESTORE_VERSION";
	public static final String RESTORE_GAME = "RESTORE_GAME";
	public static final String RECORD_SCORE = "RECORD_SCORE";
	public static final String FIELD_STRING = "FIELD_STRING";
	public static final String STATE_STRING = "STATE_STRING";
	public static final String PLAY_SOUND = "PLAY_SOUND";
	
	public Settings(Activity _activity){
		super(_activity);
	}
	
	@Override
	public void readRecord() {
		// An absent key defaults to 11, so a missing version counts as compatible; any other
		// stored number skips restoring a saved game.
		int restore_ver = mPrefs.getInt(RESTORE_VERSION, 11);
		
		int record_score = mPrefs.getInt(RECORD_SCORE, 0);

		boolean restore_game = mPrefs.getBoolean(RESTORE_GAME, false);
		boolean play_sound = mPrefs.getBoolean(PLAY_SOUND, false);
		
		LibSetRecordScore(record_score);
		LibSetPlaySound(play_sound);
		
		// The score and sound flag above are applied whatever the version; only the saved-game
		// part is gated.
		if(restore_ver == 11){
			LibSetRestoreGame(restore_game);
			// The field and state strings are pushed only when a saved game exists, with an empty
			// string if a key is absent.
			if(restore_game){
				LibSetFieldString(mPrefs.getString(FIELD_STRING, ""));
				LibSetStateString(mPrefs.getString(STATE_STRING, ""));
			}
		}
	}
	
	@Override
	public void writeRecord() {
		// The parent's write runs before these keys are stored.
		super.writeRecord();
		
		int record_score = LibGetRecordScore();
		boolean restore_game = LibGetRestoreGame();
		boolean play_sound = LibGetPlaySound();
		
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
	
		// Each put is committed on its own through the same editor, so every value is persisted
		// synchronously as it is written.
		prefsEditor.putInt(RECORD_SCORE, record_score).commit();
		prefsEditor.putBoolean(RESTORE_GAME, restore_game).commit();
		prefsEditor.putBoolean(PLAY_SOUND, play_sound).commit();
		
		// When restore_game is false the old strings stay in the preferences, but readRecord
		// ignores them because it sees the false flag.
		if(restore_game){
			prefsEditor.putString(FIELD_STRING, LibGetFieldString()).commit();
			prefsEditor.putString(STATE_STRING, LibGetStateString()).commit();
		}
	}
	
	//JNI calls	
	public native void LibSetRecordScore(int _scoreValue);
	/**
	 * Static so GameCenter.PostScore can read the record without a Settings instance.
	 */
	public static native int LibGetRecordScore();

	public native boolean LibGetRestoreGame();
	public native String LibGetFieldString();
	public native String LibGetStateString();
	
	public native void LibSetRestoreGame(boolean _bValue);
	public native void LibSetFieldString(String _fieldStr);
	public native void LibSetStateString(String _stateStr);
	
	public native void LibSetPlaySound(boolean _bValue);
	public native boolean LibGetPlaySound();
	
}
