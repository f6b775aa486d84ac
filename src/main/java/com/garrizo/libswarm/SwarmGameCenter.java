/*
 * Bridges the game's achievement and leaderboard requests to the Swarm service. The constructor
 * reports the game center as available through JniCalls and initializes Swarm when it is enabled.
 * The login listener fetches the achievements map on login and clears it on logout, and
 * mapCallback stores the fetched map. The show methods initialize Swarm on first use and return
 * without showing anything; once Swarm is initialized, they post the score before opening the
 * Swarm screen.
 */
package com.garrizo.libswarm;

import android.app.Activity;

import com.garrizo.game.GameCenterBase;
import com.garrizo.game.JniCalls;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.Map;

public class SwarmGameCenter extends GameCenterBase
{
    public Activity mActivity = null;
    public int mAppId = 0;
    public String mAppKey = null;
    public boolean mIsGoogleMarket = false;
    public Map<Integer, SwarmAchievement> mAchievementsMap = null;
    
    public SwarmGameCenter(final Activity _activity,
			               final int _appId,
			               final String _appKey,
			               final boolean _isGoogleMarket) {
		mActivity = _activity;
		mAppId = _appId;
		mAppKey = _appKey;
		mIsGoogleMarket = _isGoogleMarket;
		
		// Availability is reported before the enabled check, so it is true even when Swarm is not
		// initialized here.
		JniCalls.LibSetGameCenterAvailable(true);
		
		if(Swarm.isEnabled()){
			SwarmInit();
        }
    }
    
    public void SwarmInit()
    {
    	Swarm.init(mActivity, mAppId, mAppKey, mSwarmLoginListener);
    	// Builds not aimed at the Google market also switch on Swarm's alternative market
    	// compatibility after init.
    	if(!mIsGoogleMarket)
    	{
    		Swarm.enableAlternativeMarketCompatability();
    	}
    }

    private SwarmLoginListener mSwarmLoginListener = new SwarmLoginListener() {

        @Override
        public void loginStarted() {
            // Called when the user starts the login process.
        }

        @Override
        public void loginCanceled() {
            // Called when the user backs out of the login process.
        }

        @Override
        public void userLoggedIn(SwarmActiveUser user) {
            // The map arrives asynchronously, and UnlockAchievement ignores requests until
            // mapCallback has stored it.
            SwarmAchievement.getAchievementsMap(mapCallback);
        }
        
        @Override
        public void userLoggedOut()
        {
        	// With the map cleared, unlocks do nothing until the next login fetches it again.
        	mAchievementsMap = null;
        }
    };
    
    SwarmAchievement.GotAchievementsMapCB mapCallback = new SwarmAchievement.GotAchievementsMapCB() {
		
		@Override
		public void gotMap(Map<Integer, SwarmAchievement> achievements) {
			mAchievementsMap = achievements;
		}
	};
	
	@Override
    public void ShowAchievements()
    {
    	if(GetShowAchievements())
    	{
    		// The first call only starts initialization, so a later call is needed to open the
    		// screen.
    		if(!Swarm.isInitialized())
    		{
    			SwarmInit();
    			return;
    		}
    		
	       	PostScore();
	       	Swarm.showAchievements();	       	
    	}
    }
    
    @Override
    public void ShowLeaderboards()
    {
       	if(GetShowLeaderboards())
    	{
    		if(!Swarm.isInitialized())
    		{
    			SwarmInit();
    			return;
    		}
    		
	       	PostScore();
	       	Swarm.showLeaderboards();
    	}
    }
    
    public void SetLeaderboard(final int _score, final int _id)
    {
    	// The lookup is asynchronous, and the captured score is submitted only if the id resolves
    	// to a non-null leaderboard.
    	SwarmLeaderboard.getLeaderboardById(_id, new SwarmLeaderboard.GotLeaderboardCB() {
	            public void gotLeaderboard(SwarmLeaderboard leaderboard) {
	                if (leaderboard != null) {
	                	leaderboard.submitScore(_score);
	                }
	            }
	        });
    }
    
    public void UnlockAchievement(final int _achievement_id)
    {
    	// The map is only available after login
    	if(mAchievementsMap == null)
    	{
    		return;
    	}
    	SwarmAchievement achievement = mAchievementsMap.get(_achievement_id);
    	if(achievement != null)
    	{
    		// Entries already marked unlocked are skipped, so repeated requests for one id call
    		// unlock at most once per fetched map.
    		if(!achievement.unlocked)
    		{
    			achievement.unlock();
    		}
    	}
    }
}
