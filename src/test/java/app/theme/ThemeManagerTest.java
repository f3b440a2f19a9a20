/*
 * Checks that ThemeManager.setTheme stores the chosen id under "active_theme_id" in the
 * "opus_prefs" preferences and passes it to each added listener, and that a listener taken off
 * with removeListener gets no later change.
 */
package app.theme;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Theme state engine: a theme change is stored and reaches every registered listener. */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Before
    public void reset() {
        // The manager is kept in a static field that outlives a single test; nulling it before
        // each test keeps a manager and listeners from an earlier test out of this one.
        ThemeManager.instance = null;
    }

    @Test
    public void themeChangeReachesListenersAndIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        ThemeManager manager = ThemeManager.getInstance(context);
        ArrayList<String> seen = new ArrayList<>();
        ThemeSelectionListener listener = event -> seen.add(event.id);
        manager.addListener(listener);

        manager.setTheme("toxin");

        assertEquals(1, seen.size());
        assertEquals("toxin", seen.get(0));
        assertEquals("toxin", context.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                .getString("active_theme_id", null));
        manager.removeListener(listener);
        manager.setTheme("arc");
        assertEquals(1, seen.size());
    }
}
