package com.garrizo.beecellslite;

import android.content.Context;

import com.garrizo.game.JniCalls;
import com.garrizo.game.MarketLink;

/*****************************************************************/
/* MARKET LINKS HANDLER */
/*****************************************************************/
public class MarketIdx extends MarketLink{
	
	public MarketIdx(String _market){
		super(_market);
	}
	
	@Override
	public void OpenBrowser(Context _context){
		// The target URL comes from native code.
		ShowPage(_context, JniCalls.LibOpenUrl());
	}
	
	/**
	 * Maps 1 to "beecells" and 2 to "garrizo"; any other index gives an empty string.
	 */
	@Override
	public String ParseLinkIdx(int _linkIdx){
		String ret;
		
		switch(_linkIdx){
		case 1: ret = "beecells";
			break;
		case 2: ret = "garrizo";
			break;
		default:
			ret = "";
			break;
		}
		
		return ret;
	}
	
}
