/*
 * Checks that WallpaperHelper's toggleFavorite adds or removes an id and returns the new state.
 * Favourites keep the order in which they were added, each toggle runs every registered observer,
 * and the list is saved under "favorite_ids" in the "wallpaper_favorites" preferences.
 */
package app.images.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wallpaper favourites: a toggle flips the state, keeps the order, saves it and tells observers. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHelperTest {

    @Test
    public void toggleFlipsSavesAndNotifies() {
        Context context = RuntimeEnvironment.getApplication();
        WallpaperHelper.instance = null; // another test's store keeps that test's application
        WallpaperHelper store = WallpaperHelper.getInstance(context);
        AtomicInteger changes = new AtomicInteger();
        ((CopyOnWriteArrayList<Object>) store.observers).add((Runnable) changes::incrementAndGet);

        // Toggling an id that is not yet a favourite adds it and returns true.
        assertTrue(store.toggleFavorite("b"));
        assertTrue(store.toggleFavorite("a"));
        // Favourites keep insertion order, so b comes before a.
        assertEquals(Arrays.asList("b", "a"), store.getFavoriteIds());
        // A second toggle of the same id removes it and returns false.
        assertFalse(store.toggleFavorite("b"));
        assertFalse(store.isFavorite("b"));
        assertTrue(store.isFavorite("a"));
        // Three toggles ran the observer three times.
        assertEquals(3, changes.get());
        // After b is removed, the stored value holds a alone.
        assertEquals("a", context.getSharedPreferences("wallpaper_favorites", 0).getString("favorite_ids", null));
    }
}
