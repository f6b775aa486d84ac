package com.garrizo.game;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Base for a game controller handler. The defaults do nothing, so keys and motion events reach a
 * handler only when a game sets one with SetOuya.
 */
public class OuyaBase
{
	public OuyaBase() {}

	public boolean onGenericMotionEvent( MotionEvent _event ) { return false; }
	public boolean onKeyDown( int _keyCode, KeyEvent _event ) { return false; }

}
