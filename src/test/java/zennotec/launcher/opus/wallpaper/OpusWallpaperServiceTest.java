/*
 * Checks the app's live-wallpaper service from two sides. The package manager must resolve the
 * wallpaper-service intent to it, guarded by the bind permission, and the engine it creates must
 * follow what the background stores hold. Each test builds an engine by hand through setupService
 * and onCreateEngine and calls onCreate. It then changes the stores through WallpaperSettings or
 * BackgroundSettings and drives updateBackground before reading the key or the live view. liveFill
 * also plants a fake surface holder so drawFrame paints into an in-memory canvas that records each
 * drawColor, and it returns the first recorded colour.
 */
package zennotec.launcher.opus.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import animated.MatrixRainView;
import app.core.BackgroundSettings;
import app.core.OpusWallpaperEngine;
import app.images.effects.WallpaperSettings;
import zennotec.launcher.opus.background.OpusWallpaperService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A40/E5: the live wallpaper service is declared and its engine follows the applied wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class OpusWallpaperServiceTest {

    @Test
    public void serviceIsDeclaredAndItsEngineReadsTheActiveWallpaper() {
        Context context = RuntimeEnvironment.getApplication();
        // Only this package is searched, so services.get(0) is the app's own declaration; an empty
        // result throws IndexOutOfBoundsException rather than failing an assertion.
        Intent bind = new Intent("android.service.wallpaper.WallpaperService").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(bind, 0);
        assertEquals(OpusWallpaperService.class.getName(), services.get(0).serviceInfo.name);
        assertEquals("android.permission.BIND_WALLPAPER", services.get(0).serviceInfo.permission);

        // A still wallpaper is stored first so the key built below is of the WALLPAPER kind and
        // carries that image URL.
        WallpaperSettings.getInstance(context).setStaticWallpaper("w1", "http://127.0.0.1:9/w1.jpg");
        OpusWallpaperService service = Robolectric.setupService(OpusWallpaperService.class);
        OpusWallpaperEngine engine = (OpusWallpaperEngine) service.onCreateEngine();
        engine.onCreate(null);

        // The key joins the kind and its source, so it must begin with WALLPAPER| and contain the
        // stored URL.
        String key = engine.buildBackgroundKey();
        assertTrue(key, key.startsWith("WALLPAPER|"));
        assertTrue(key, key.contains("http://127.0.0.1:9/w1.jpg"));

        // A live background chosen afterwards (matrix rain, id 6) is what the engine draws next.
        BackgroundSettings.getInstance(context).setBackground(1, 6);
        // updateBackground is called explicitly so the engine rereads the stores, now set to kind
        // 1 and id 6, before its live view is checked.
        engine.updateBackground();
        assertTrue(String.valueOf(engine.liveView), engine.liveView instanceof MatrixRainView);
        engine.onDestroy();
    }

    /** With a live background (Fractal) applied, the colour the engine fills under it lets home's hub clock read
     *  in Arc and Lagoon. Classic's clock is the first commit's text colour with its halo, on its plain wallpaper's tone. */
    @Test
    public void liveBackgroundFillLetsTheHubClockRead() throws Exception {
        for (String look : new String[] {"arc", "lagoon"}) {
            // look sets day or night qualifiers and the theme; a fresh MainActivity is built per
            // look so the clock colour belongs to that look.
            BackgroundPickerTest.look(look);
            zennotec.launcher.opus.MainActivity home = Robolectric.buildActivity(zennotec.launcher.opus.MainActivity.class).setup().get();
            android.widget.TextView clock = home.findViewById(zennotec.launcher.opus.R.id.hubweather_clock_text);
            // 3:1 is the contrast floor these tests use for text against what lies under it.
            assertTrue(look, androidx.core.graphics.ColorUtils.calculateContrast(clock.getCurrentTextColor(), liveFill()) >= 3);
        }
        // Clearing the theme singleton keeps the last look from carrying into later tests.
        app.theme.ThemeManager.instance = null;
    }

    /** The colour the engine fills a frame with, under the live background (id 6) it draws, in the current look. */
    public static int liveFill() throws Exception {
        // Kind 1 with id 6 is the matrix rain live background, so drawFrame has a live view to
        // draw over its fill.
        BackgroundSettings.getInstance(RuntimeEnvironment.getApplication()).setBackground(1, 6);
        OpusWallpaperEngine engine = (OpusWallpaperEngine) Robolectric.setupService(OpusWallpaperService.class).onCreateEngine();
        engine.onCreate(null);
        engine.updateBackground();
        List<Integer> fills = new java.util.ArrayList<>();
        // WallpaperService.Engine keeps its holder in the private field mSurfaceHolder; reflection
        // swaps in one backed by a 100×100 bitmap so drawFrame can run with no real window.
        java.lang.reflect.Field holder = android.service.wallpaper.WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        holder.setAccessible(true);
        holder.set(engine, new com.android.internal.view.BaseSurfaceHolder() {
            public void onUpdateSurface() { }
            public void onRelayoutContainer() { }
            // Allowing the canvas lock, together with a Surface whose isValid is true, lets the
            // engine get a canvas at all.
            public boolean onAllowLockCanvas() { return true; }
            public boolean isCreating() { return false; }
            public void setKeepScreenOn(boolean on) { }
            public android.view.Surface getSurface() { return new android.view.Surface() { public boolean isValid() { return true; } }; }
            public android.graphics.Canvas lockHardwareCanvas() {
                return new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888)) {
                    // Only drawColor is overridden: each fill colour is appended to fills in call
                    // order instead of being painted.
                    @Override public void drawColor(int color) { fills.add(color); }
                };
            }
            public void unlockCanvasAndPost(android.graphics.Canvas canvas) { }
        });
        // visible is set by hand because no framework visibility callback runs in this setup.
        engine.visible = true;
        engine.drawFrame();
        assertTrue(String.valueOf(engine.liveView), engine.liveView != null);
        engine.onDestroy();
        // The first drawColor is taken as the fill under the live view; if drawFrame filled
        // nothing, get(0) throws.
        return fills.get(0);
    }
}
