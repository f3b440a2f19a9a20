/*
 * Runs the wallpaper catalogue screen against a local stub server. It checks what reaches its
 * grid, its filter sheet and its empty state, and which activities it starts. Each test gets a
 * fresh server whose address replaces the base-URL system property. The ActionLimiter, AppSettings
 * and CustomWallpaperStore singletons are cleared so they are rebuilt after the change, and the
 * original property is restored afterwards. Loads finish off the main thread, so tests poll with
 * waitFor, which also idles the main looper so posted results land. firstCard forces a grid layout
 * to reach the first real card, while openFilters and categoryRows open and read the filter sheet.
 */
package zennotec.launcher.opus.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import opus.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.images.effects.CustomWallpaperStore;
import app.prime.flow.AppSettings;
import app.wallpaper.ActionLimiter;
import app.wallpaper.ui.FilterSheetFragment;
import app.wallpaper.ui.WallpaperCardHolder;
import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.WallpaperActivity;
import zennotec.launcher.opus.WallpaperPreviewActivity;
import zennotec.launcher.opus.network.models.Wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zennotec.launcher.opus.settings.SettingsPagesTest.under;
import static org.robolectric.Shadows.shadowOf;

/** A37/E1: the catalogue loads the server's pages into its grid and opens a card's preview; E2: the user's own photos. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCatalogueTest {
    StubServer server;
    /**
     * Read when the test instance is made, before start overwrites the property, so stop can put
     * it back; null when the property was never set.
     */
    final String baseUrl = System.getProperty(ActionLimiter.BASE_URL_SETTING);

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        System.setProperty(ActionLimiter.BASE_URL_SETTING, server.baseUrl());
        // Cleared so the next getInstance builds fresh objects after the property changed, with no
        // state from an earlier test.
        ActionLimiter.instance = null;
        AppSettings.instance = null;
        CustomWallpaperStore.instance = null;
    }

    @After
    public void stop() {
        server.stop();
        // A null original is left as the stub address, because System.setProperty throws on a null
        // value.
        if (baseUrl != null) System.setProperty(ActionLimiter.BASE_URL_SETTING, baseUrl);
        ActionLimiter.instance = null;
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds in all, and returns quietly on timeout;
     * the assertions that follow are what fail.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Without idling, results the loads post to the main looper would not run between
            // polls.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static List<String> ids(WallpaperActivity activity) {
        List<String> ids = new ArrayList<>();
        for (Wallpaper wallpaper : activity.gridItems) ids.add(wallpaper.getId());
        return ids;
    }

    /** With nothing loaded, the empty state's texts stand out from the page, in Arc and in Classic. */
    @Test
    public void emptyStateStandsOutFromThePage() throws Exception {
        System.setProperty(ActionLimiter.BASE_URL_SETTING, baseUrl); // the closed loopback port: nothing loads
        // Cleared again so the limiter is rebuilt with the restored address rather than the
        // stub's.
        ActionLimiter.instance = null;
        // Mode 0 is Arc through setTheme, mode 1 is Classic through chrome mode 1; each starts
        // from a fresh ThemeManager.
        for (int mode = 0; mode < 2; mode++) {
            app.theme.ThemeManager.instance = null;
            if (mode == 0) app.theme.ThemeManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setTheme("arc");
            else app.theme.ThemeManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setChromeMode("test", 1);
            WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
            // The empty state shows only after the failed load comes back, so it is polled for
            // before its colours are read.
            waitFor(() -> activity.emptyState.getVisibility() == View.VISIBLE);
            for (TextView text : new TextView[] {activity.emptyTitle, activity.emptySubtitle}) {
                assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), under(text)) >= 3);
            }
        }
        app.theme.ThemeManager.instance = null;
    }

    @Test
    public void featuredTabLoadsTheServersFeaturedPage() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // Waits for the first page; the stub's featured list fills the grid with three cards on a
        // single page.
        waitFor(() -> !activity.gridItems.isEmpty());

        // The featured ones, newest first.
        assertEquals(List.of("w7", "w3", "w1"), ids(activity));
        assertEquals(1, ActionLimiter.getInstance().totalPages);

        // The first featured card must open the preview as a parallax wallpaper, with the stub's
        // thumbnail under the server's base URL as its foreground layer.
        firstCard(activity).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("is_parallax", false));
        assertEquals(server.baseUrl() + "media/thumb.png", preview.getStringExtra("layer_fg_url"));
    }

    /** E1 from the search bar: the filter sheet lists each category once, then again after a category is applied. */
    @Test
    public void filterSheetListsEachCategoryOnce() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        waitFor(() -> !activity.gridItems.isEmpty());
        FilterSheetFragment sheet = openFilters(activity);
        // All leads the list, then each category of the loaded wallpapers appears once.
        assertEquals(List.of("All", "Nature", "Space"), categoryRows(sheet));

        // Child 1 is the first real category, Nature; applying it reloads the grid to the matching
        // w7 and w1 only.
        sheet.categoryContainer.getChildAt(1).performClick();
        sheet.applyButton.performClick();
        waitFor(() -> ids(activity).equals(List.of("w7", "w1")));
        // After reopening, with only Nature wallpapers left, the list is All and Nature with no
        // repeats.
        assertEquals(List.of("All", "Nature"), categoryRows(openFilters(activity)));
    }

    /** On the featured tab the filter mark shows while a category is applied and goes once the filters are reset. */
    @Test
    public void resetFiltersClearTheMarkOnTheFeaturedTab() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        waitFor(() -> !activity.gridItems.isEmpty());
        FilterSheetFragment sheet = openFilters(activity);
        sheet.categoryContainer.getChildAt(1).performClick();
        sheet.applyButton.performClick();
        // toolbarIconBackground is the filter mark: visible once a category is applied, gone again
        // after a reset.
        assertEquals(View.VISIBLE, activity.toolbarIconBackground.getVisibility());
        openFilters(activity).resetButton.performClick();
        assertEquals(View.GONE, activity.toolbarIconBackground.getVisibility());
    }

    static FilterSheetFragment openFilters(WallpaperActivity activity) {
        activity.searchContainer.performClick();
        // Clicking the search bar only schedules the sheet; committing pending transactions makes
        // findFragmentByTag return it at once instead of null.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (FilterSheetFragment) activity.getSupportFragmentManager().findFragmentByTag("wallpaper-filters");
    }

    static List<String> categoryRows(FilterSheetFragment sheet) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < sheet.categoryContainer.getChildCount(); i++) {
            // Each row's label is in its option_text view; rows are read in their on-screen order.
            rows.add(((TextView) sheet.categoryContainer.getChildAt(i).findViewById(R.id.option_text)).getText().toString());
        }
        return rows;
    }

    @Test
    public void aPickedPhotoBecomesACustomWallpaperAndASecondNeedsPrime() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // On the static tab an add placeholder comes first, ahead of the server's stills such as
        // w2.
        activity.staticTab.performClick();
        waitFor(() -> ids(activity).contains("w2"));
        assertEquals("add_placeholder", activity.gridItems.get(0).getId());

        // The first card is the add placeholder, which asks for a photo with ACTION_GET_CONTENT
        // for a result.
        firstCard(activity).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/photo/1");
        // The resolver serves three bytes for the picked URI so the copy has something to read.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The copied photo is expected at index 1, right after the placeholder, under an id
        // starting custom_user_wp_.
        waitFor(() -> ids(activity).size() > 1 && ids(activity).get(1).startsWith("custom_user_wp_"));
        assertTrue(ids(activity).toString(), ids(activity).get(1).startsWith("custom_user_wp_"));

        // With one custom wallpaper already kept and no Prime, the add card now opens Prime
        // instead of the picker.
        firstCard(activity).performClick();
        assertEquals(PrimeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** E2: a photo whose reading breaks off leaves no custom wallpaper behind, so the add card still opens the picker. */
    @Test
    public void aPhotoThatBreaksOffLeavesNoCustomWallpaper() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        activity.staticTab.performClick();
        waitFor(() -> ids(activity).contains("w2"));
        firstCard(activity).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://media/photo/1");
        // A stream that yields three bytes and then throws IOException stands for a read that
        // breaks off midway.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new java.io.InputStream() {
            int left = 3;
            @Override public int read() throws java.io.IOException {
                if (left-- > 0) return 1;
                throw new java.io.IOException("the photo's download broke off");
            }
        });
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The failed copy is reported with a toast, so the test waits for one before clicking
        // again.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);

        firstCard(activity).performClick();
        ShadowActivity.IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
        // The add card must open the picker again, so the broken copy left nothing that counts as
        // a first custom wallpaper; the message shows what was started instead.
        assertTrue(String.valueOf(shadowOf(activity).getNextStartedActivity()), again != null && Intent.ACTION_GET_CONTENT.equals(again.intent.getAction()));
    }

    static View firstCard(WallpaperActivity activity) {
        RecyclerView grid = activity.wallpaperGrid;
        // The activity is never made visible, so the grid is measured and laid out by hand at
        // 1080×2400 to make it bind its first holders.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2400);
        for (int i = 0; i < grid.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(i));
            // Holders of other kinds are skipped; the first WallpaperCardHolder's root layout is
            // the clickable card.
            if (holder instanceof WallpaperCardHolder) return ((WallpaperCardHolder) holder).rootLayout;
        }
        throw new AssertionError("no card in the grid");
    }
}
