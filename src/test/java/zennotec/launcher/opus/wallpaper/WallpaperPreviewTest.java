package zennotec.launcher.opus.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.BackgroundSettings;
import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.WallpaperPreviewActivity;
import zennotec.launcher.opus.WallpaperVideoPreviewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A38/E3 and A39/E4: the previews store the applied wallpaper; premium ones lead to Prime. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPreviewTest {
    final Context context = RuntimeEnvironment.getApplication();

    SharedPreferences prefs() {
        return context.getSharedPreferences("wallpaper_prefs", 0);
    }

    @Test
    public void applyingAStillWallpaperMakesItTheActiveBackground() {
        Intent intent = new Intent(context, WallpaperPreviewActivity.class)
                .putExtra("wallpaper_id", "w1").putExtra("image_url", "http://127.0.0.1:9/w1.jpg");
        WallpaperPreviewActivity activity = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();

        activity.actionButton.performClick();

        assertEquals("http://127.0.0.1:9/w1.jpg", prefs().getString("active_wallpaper_image_url", null));
        assertEquals("static", prefs().getString("active_wallpaper_type", null));
        assertEquals(3, BackgroundSettings.getInstance(context).getBackgroundKind());
    }

    @Test
    public void applyingAVideoStoresItsUrls() {
        Intent intent = new Intent(context, WallpaperVideoPreviewActivity.class).putExtra("wallpaper_id", "v1")
                .putExtra("video_url", "http://127.0.0.1:9/v1.mp4").putExtra("poster_url", "http://127.0.0.1:9/v1.jpg");
        WallpaperVideoPreviewActivity activity = Robolectric.buildActivity(WallpaperVideoPreviewActivity.class, intent).setup().get();

        activity.actionButton.performClick();

        assertEquals("video", prefs().getString("active_wallpaper_type", null));
        assertEquals("http://127.0.0.1:9/v1.mp4", prefs().getString("active_wallpaper_video_url", null));
    }

    @Test
    public void aPremiumVideoWithoutPrimeOpensPrime() {
        Intent intent = new Intent(context, WallpaperVideoPreviewActivity.class).putExtra("wallpaper_id", "v2")
                .putExtra("video_url", "http://127.0.0.1:9/v2.mp4").putExtra("is_premium", true);
        WallpaperVideoPreviewActivity activity = Robolectric.buildActivity(WallpaperVideoPreviewActivity.class, intent).setup().get();

        activity.actionButton.performClick();

        assertEquals(PrimeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, prefs().getString("active_wallpaper_video_url", null));
    }
}
