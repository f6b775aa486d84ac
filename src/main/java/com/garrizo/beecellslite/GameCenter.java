/*
 * A Swarm-based game center that asks native code whether the leaderboard and achievement screens
 * should be shown. PostScore reads the stored record score through the static native
 * Settings.LibGetRecordScore. It unlocks every achievement whose threshold that score exceeds,
 * then submits the score to a single leaderboard.
 */
package com.garrizo.beecellslite;

import android.app.Activity;

import com.garrizo.game.JniCalls;
import com.garrizo.libswarm.SwarmGameCenter;

/*****************************************************************/
/* GAME CENTER HANDLER */
/*****************************************************************/
public class GameCenter extends SwarmGameCenter{
	
	static final int mSwarmAppID = 0;
	static final String mSwarmAppKey = "YOUR_SWARM_APP_KEY";
	static final int mLeaderboardId = 1918;

	static final int achievementId50 = 3512;
	static final int achievementId100 = 3514;
	static final int achievementId250 = 3516;
	static final int achievementId500 = 3518;
	static final int achievementId750 = 3520;
	
	public GameCenter(Activity _activity, boolean _isGoogleMarket){
		super(_activity, mSwarmAppID, mSwarmAppKey, _isGoogleMarket);
	}
	
	@Override
	public boolean GetShowLeaderboards(){
		return JniCalls.LibGetShowLeaderboards();
	}

	@Override
	public boolean GetShowAchievements(){
		return JniCalls.LibGetShowAchievements();
	}
	
	@Override
	public void PostScore(){
		// mAchievementsMap is inherited; while it is null nothing is unlocked or posted.
		if(mAchievementsMap == null) return;
		
		int record_score = Settings.LibGetRecordScore();

		// Thresholds are strict and checked independently. A record of exactly 50 unlocks nothing,
		// while 251 unlocks the 50, 100 and 250 achievements in one call.
		if(record_score > 50) UnlockAchievement(achievementId50);
		if(record_score > 100) UnlockAchievement(achievementId100);
		if(record_score > 250) UnlockAchievement(achievementId250);
		if(record_score > 500) UnlockAchievement(achievementId500);
		if(record_score > 750) UnlockAchievement(achievementId750);
		
		SetLeaderboard(record_score, mLeaderboardId);
	}
	
	//JNI calls
	public native boolean LibGetShowLeaderboards();
	public native boolean LibGetShowAchievements();
	public native int LibGetRecordScore();

}
