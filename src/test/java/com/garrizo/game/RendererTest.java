/*
 * Checks how each renderer type sizes the game on the surface and hands its scales to the engine.
 */
package com.garrizo.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class RendererTest extends GameTestBase {

    /**
     * The test's qualifiers give the screen size, and the setUp hook picks renderer type and
     * stretch before setup. The surface change then sets the viewport and inits the engine.
     */
    static GLRenderer start(int rendererType, boolean stretch, int w, int h) {
        TestGame.setUp = game -> {
            game.SetRendererType(rendererType);
            game.SetStretch(stretch);
        };
        GLRenderer renderer = Robolectric.buildActivity(TestGame.class).setup().get().mGame.mGLView.renderer;
        renderer.onSurfaceChanged(gl, w, h);
        return renderer;
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp")
    public void hdGameHeightFollowsTheAspectOnTheWholeSurface() {
        GLRenderer wide = start(GarrizoGame.RENDERER_HD, false, 1280, 720);
        assertEquals("[0, 0, 1280, 720]", viewport);
        // HD keeps a game height of 640 on 16:9, so the width is 640×1280/720 = 1137.7, cut to
        // 1137; x_ratio is then 1137/1280.
        assertEquals("0 0 1137 640", Engine.last("LibInit"));
        assertEquals("1", Engine.last("LibSetHires"));
        assertEquals(1137f / 1280, wide.x_ratio, 1e-6);

        RuntimeEnvironment.setQualifiers("w1024dp-h768dp");
        start(GarrizoGame.RENDERER_HD, false, 1024, 768);
        // On 4:3 the height becomes 720, and 720×1024/768 gives a width of 960.
        assertEquals("0 0 960 720", Engine.last("LibInit"));
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void scaleLetterboxesAndHandsTheScalesToTheEngine() {
        // A 320x480 game on 480x800 scales by 1.5 to 480x720, centred with 40 rows above and
        // below; 320/480 = 0.667 is both the render and the touch scale.
        start(GarrizoGame.RENDERER_SCALE, false, 480, 800);
        assertEquals("[0, 40, 480, 720]", viewport);
        assertEquals("0 0 320 480", Engine.last("LibInit"));
        assertEquals("0", Engine.last("LibSetHires"));
        assertEquals(0.667f, Float.parseFloat(Engine.last("LibSetRenderScale")), 1e-3);
        assertEquals(0.667f, Float.parseFloat(Engine.last("LibSetTouchScale")), 1e-3);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void stretchedDefaultRendererFillsTheScreen() {
        GLRenderer renderer = start(GarrizoGame.RENDERER_DEFAULT, true, 480, 800);
        // Stretched, the 720 scaled rows are spread over all 800, and 720/800 = 0.9; the viewport
        // covers the whole surface, and y_ratio is 480/800.
        assertEquals("1 0.9", Engine.last("LibSetScreenStretch"));
        assertEquals("[0, 0, 480, 800]", viewport);
        assertEquals(480f / 800, renderer.y_ratio, 1e-6);
    }
}
