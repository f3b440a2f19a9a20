/*
 * Drives the still and video wallpaper previews from intents built by hand. It checks what Apply,
 * the favourite button, delete and the filter tiles leave behind: keys in wallpaper_prefs, the
 * background kind, started activities, files and toasts. A before-step clears the store singletons
 * so each test's stores use its own application. preview builds a still preview from an id and
 * alternating extra names and values, prefs opens the wallpaper store's file, and withText finds a
 * view in a tree by its label. Only the favourite test talks to a stub server, and it restores the
 * base-URL property and the limiter when done.
 */
package zennotec.launcher.opus.wallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import opus.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;

import app.core.BackgroundSettings;
import app.images.effects.CustomWallpaperStore;
import app.images.effects.WallpaperHelper;
import app.images.effects.WallpaperSettings;
import app.prime.flow.AppSettings;
import app.wallpaper.ActionLimiter;
import app.wallpaper.ui.PreviewViewHolder;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.Readable;
import zennotec.launcher.opus.background.OpusWallpaperService;
import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.WallpaperPreviewActivity;
import zennotec.launcher.opus.WallpaperVideoPreviewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A38/E3 and A39/E4: the previews store the applied wallpaper (parallax through the live-wallpaper service), keep
 * favourites with the server's count, delete the user's own photos (E2); premium ones lead to Prime.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPreviewTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshStores() {
        // The stores keep the first test's application; each test has its own.
        WallpaperSettings.instance = null;
        BackgroundSettings.instance = null;
        AppSettings.instance = null;
        CustomWallpaperStore.instance = null;
        WallpaperHelper.instance = null;
    }

    /**
     * extras alternate names and values; an odd count reads past the end and throws
     * ArrayIndexOutOfBoundsException.
     */
    WallpaperPreviewActivity preview(String id, String... extras) {
        Intent intent = new Intent(context, WallpaperPreviewActivity.class).putExtra("wallpaper_id", id);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();
    }

    SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the file the wallpaper store writes the active wallpaper
        // into.
        return context.getSharedPreferences("wallpaper_prefs", 0);
    }

    @Test
    public void applyingAStillWallpaperMakesItTheActiveBackground() {
        Intent intent = new Intent(context, WallpaperPreviewActivity.class)
                .putExtra("wallpaper_id", "w1").putExtra("image_url", "http://127.0.0.1:9/w1.jpg");
        WallpaperPreviewActivity activity = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();

        // Apply stores the image URL and the type static, and switches the background kind to 3,
        // the kind these tests expect for a still wallpaper.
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

        // A free video applies straight away, storing the type video and its video URL.
        activity.actionButton.performClick();

        assertEquals("video", prefs().getString("active_wallpaper_type", null));
        assertEquals("http://127.0.0.1:9/v1.mp4", prefs().getString("active_wallpaper_video_url", null));
    }

    @Test
    public void aPremiumVideoWithoutPrimeOpensPrime() {
        Intent intent = new Intent(context, WallpaperVideoPreviewActivity.class).putExtra("wallpaper_id", "v2")
                .putExtra("video_url", "http://127.0.0.1:9/v2.mp4").putExtra("is_premium", true);
        WallpaperVideoPreviewActivity activity = Robolectric.buildActivity(WallpaperVideoPreviewActivity.class, intent).setup().get();

        // A premium video without Prime opens Prime, and the stored video URL stays unset, so the
        // lookup's null default comes back.
        activity.actionButton.performClick();

        assertEquals(PrimeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, prefs().getString("active_wallpaper_video_url", null));
    }

    @Test
    public void applyingAParallaxWallpaperAsksForTheAppsLiveWallpaper() {
        Intent intent = new Intent(context, WallpaperPreviewActivity.class).putExtra("wallpaper_id", "w4")
                .putExtra("is_parallax", true).putExtra("layer_bg_url", "http://127.0.0.1:9/bg.png")
                .putExtra("layer_fg_url", "http://127.0.0.1:9/fg.png");
        WallpaperPreviewActivity activity = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();

        // Apply stores the parallax type and layer URLs, then starts the system's
        // change-live-wallpaper intent naming OpusWallpaperService as its component.
        activity.actionButton.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", next.getAction());
        ComponentName service = next.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(OpusWallpaperService.class.getName(), service.getClassName());
        assertEquals("parallax", prefs().getString("active_wallpaper_type", null));
        assertEquals("http://127.0.0.1:9/fg.png", prefs().getString("active_wallpaper_layer_fg_url", null));
    }

    @Test
    public void aFavouriteIsKeptAndCountedByTheServer() throws Exception {
        StubServer server = StubServer.start();
        // setProperty returns the previous value, which is kept so the finally block can restore
        // it.
        String baseUrl = System.setProperty(ActionLimiter.BASE_URL_SETTING, server.baseUrl());
        ActionLimiter.instance = null;
        try {
            WallpaperPreviewActivity activity = preview("w1", "image_url", server.baseUrl() + "media/image.png");
            // applyContainer acts as the favourite button here: the mark is kept locally at once,
            // while the server count is checked below by polling.
            activity.applyContainer.performClick();

            assertTrue(WallpaperHelper.getInstance(context).isFavorite("w1"));
            String stored = "";
            // Rereads the stub's record up to 50 times at 50 ms until the favourites count it
            // reports has reached 15.
            for (int i = 0; i < 50 && !stored.contains("\"favorites\":15"); i++) {
                Thread.sleep(50);
                stored = new String(new URL(server.baseUrl() + "api/wallpapers/w1").openStream().readAllBytes());
            }
            assertTrue(stored, stored.contains("\"favorites\":15"));
        } finally {
            server.stop();
            if (baseUrl != null) System.setProperty(ActionLimiter.BASE_URL_SETTING, baseUrl);
            ActionLimiter.instance = null;
        }
    }

    @Test
    public void theUsersOwnPhotoCanBeDeleted() throws Exception {
        // The photo is placed in the custom store's cache directory, and its id carries the
        // custom_ prefix that the catalogue gives the user's own photos.
        File photo = new File(CustomWallpaperStore.getInstance(context).getCacheDirectory(), "user_wp_1.jpg");
        assertTrue(photo.createNewFile());
        WallpaperPreviewActivity activity = preview("custom_user_wp_1.jpg", "image_url", photo.getPath());

        activity.deleteContainer.performClick();
        // Delete opens a confirmation dialog; its decor view is searched for the buttons by their
        // labels.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(withText(dialog, "Cancel"));
        withText(dialog, "Delete").performClick();

        // Confirming removes the file, shows the deleted toast and finishes the preview.
        assertFalse(photo.exists());
        assertEquals(context.getString(R.string.custom_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The video preview's filter tiles name the overlay each one draws: a flat tint, a gradient, none. */
    @Test
    public void videoFilterTilesNameTheirOverlay() {
        Intent intent = new Intent(context, WallpaperVideoPreviewActivity.class).putExtra("wallpaper_id", "v1")
                .putExtra("video_url", "http://127.0.0.1:9/v1.mp4");
        WallpaperVideoPreviewActivity activity = Robolectric.buildActivity(WallpaperVideoPreviewActivity.class, intent).setup().get();
        StringBuilder tiles = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // findViewHolderForAdapterPosition returns only holders already laid out, so the first
            // three tiles must be bound after setup or tile is null.
            PreviewViewHolder tile = (PreviewViewHolder) activity.filterList.findViewHolderForAdapterPosition(i);
            Object overlay = tile.overlay.getBackground();
            tiles.append(tile.title.getText()).append(' ').append(overlay == null ? "none" : overlay.getClass().getSimpleName()).append(' ');
        }
        // Tint draws a GradientDrawable, Gradient draws a PaintDrawable, and Original has no
        // overlay.
        assertEquals("Tint GradientDrawable Gradient PaintDrawable Original none ", tiles.toString());
    }

    /**
     * Every text of the still preview stands out from what is under it in the four looks, the Apply / Unlock
     * with Prime pill's too (its label took the background colour, in Classic the pill's own).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h1400dp-xhdpi")
    public void previewTextsStandOutInFourLooks() {
        for (String look : BackgroundPickerTest.LOOKS) {
            BackgroundPickerTest.look(look);
            Intent intent = new Intent(context, WallpaperPreviewActivity.class).putExtra("wallpaper_id", "w1");
            // visible() attaches the window, and the short idle lets the first frames run before
            // the decor view is scanned for texts that do not stand out.
            WallpaperPreviewActivity activity = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().visible().get();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // An empty list prints as []; the look is the assertion message so a failure names it.
            assertEquals(look, "[]", Readable.unreadable(activity.getWindow().getDecorView()).toString());
        }
        // Clearing the theme singleton keeps the last look from carrying into later tests.
        app.theme.ThemeManager.instance = null;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the label exactly, or
     * null when none does.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
