/*
 * Checks launch on a 480x800 screen. The GL view and banner are placed in the layout, and the
 * engine gets the APK path, the asset path and the saved record. The first frame then letterboxes
 * the 320x480 game.
 */
package com.garrizo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.garrizo.beecellslite.BeeCellsLite;
import com.garrizo.beecellslite.R;
import com.garrizo.beecellslite.Settings;
import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class LaunchTest extends GameTestBase {

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void launchPlacesViewAndBannerAndHandsTheEngineApkAndRecord() {
        prefs().edit().putInt(Settings.RECORD_SCORE, 120).commit();

        BeeCellsLite activity = Robolectric.buildActivity(BeeCellsLite.class).setup().get();

        RelativeLayout layout = activity.findViewById(R.id.relativeLayout);
        assertSame(activity.mGame.mGLView, layout.getChildAt(0));
        AdView banner = (AdView) layout.getChildAt(1);
        // A height above 0 shows the banner has been laid out.
        assertTrue(banner.getHeight() > 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // The 320x480 game scaled by 1.5 fills 720 rows starting at row 40 of 800, so its bottom
        // is at 760, and the banner ends right there.
        assertEquals(760 - banner.getHeight(), params.topMargin);
        assertEquals(activity.getApplicationInfo().sourceDir, Engine.last("LibSetApkFile"));
        assertEquals("assets", Engine.last("LibSetPath"));
        assertEquals("120", Engine.last("LibSetRecordScore"));

        // The first frame, as the GL thread would make it
        GLRenderer renderer = activity.mGame.mGLView.renderer;
        // The test calls the renderer itself, so the viewport and LibInit values are set before it
        // checks them.
        renderer.onSurfaceChanged(gl, 480, 800);
        renderer.onDrawFrame(gl);
        assertEquals("[0, 40, 480, 720]", viewport);
        assertEquals("0 0 320 480", Engine.last("LibInit"));
    }
}
