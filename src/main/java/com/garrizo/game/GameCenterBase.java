package com.garrizo.game;

/**
 * No-op defaults: every action does nothing and both queries return false, so the renderer's
 * per-frame calls have no effect.
 */
public class GameCenterBase
{
	public GameCenterBase() {}

	public void ShowAchievements() {}
	public void ShowLeaderboards() {}
	public boolean GetShowAchievements() { return false; }
	public boolean GetShowLeaderboards() { return false; }
	public void PostScore() {}
	public void onResume() {}
	public void onPause() {}

}
