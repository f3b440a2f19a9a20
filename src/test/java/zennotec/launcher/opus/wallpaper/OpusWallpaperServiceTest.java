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
        Intent bind = new Intent("android.service.wallpaper.WallpaperService").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(bind, 0);
        assertEquals(OpusWallpaperService.class.getName(), services.get(0).serviceInfo.name);
        assertEquals("android.permission.BIND_WALLPAPER", services.get(0).serviceInfo.permission);

        WallpaperSettings.getInstance(context).setStaticWallpaper("w1", "http://127.0.0.1:9/w1.jpg");
        OpusWallpaperService service = Robolectric.setupService(OpusWallpaperService.class);
        OpusWallpaperEngine engine = (OpusWallpaperEngine) service.onCreateEngine();
        engine.onCreate(null);

        String key = engine.buildBackgroundKey();
        assertTrue(key, key.startsWith("WALLPAPER|"));
        assertTrue(key, key.contains("http://127.0.0.1:9/w1.jpg"));

        // A live background chosen afterwards (matrix rain, id 6) is what the engine draws next.
        BackgroundSettings.getInstance(context).setBackground(1, 6);
        engine.updateBackground();
        assertTrue(String.valueOf(engine.liveView), engine.liveView instanceof MatrixRainView);
        engine.onDestroy();
    }
}
