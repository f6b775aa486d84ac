package com.garrizo.game;

import android.app.Activity;
import android.os.Bundle;

import com.garrizo.beecellslite.Settings;

import java.util.function.Consumer;

/**
 * A game as a test writes one: full screen like BeeCellsLite, the library set up the way the test
 * asks before Init, and the lifecycle handed on.
 */
public class TestGame extends Activity {
    static Consumer<GarrizoGame> setUp = game -> { };
    static String packageName = "com.garrizo.beecellslite";
    GarrizoGame mGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
        mGame = new GarrizoGame(this);
        setUp.accept(mGame);
        mGame.Init(packageName, new Settings(this));
    }

    @Override
    protected void onPause() {
        mGame.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mGame.onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGame.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGame.onStop();
    }

    @Override
    protected void onDestroy() {
        mGame.onDestroy();
        super.onDestroy();
    }
}
