/*
 * Checks that a fresh HubAppsRepository seeds eight slots, with a four-app folder at slot 3 and a
 * browser at slot 7. A saved item and a hand-written pipe-separated legacy record in the
 * "hub_apps" preferences both load back at their slots. A second repository instance does the
 * final load, so the result comes from storage.
 */
package app.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;

import app.folder.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hub app grid: 8 slots, seeded once, a saved app and a legacy record load back at their slots. */
@RunWith(RobolectricTestRunner.class)
public class HubAppsRepositoryTest {

    @Test
    public void slotsSeedSaveAndLoad() {
        Context context = ApplicationProvider.getApplicationContext();
        HubAppsRepository repository = new HubAppsRepository(context);
        ArrayList first = repository.loadSlots();
        // The first load finds nothing stored and seeds the default eight slots.
        assertEquals(8, first.size());
        assertTrue(((LauncherItem) first.get(3)).isFolder());
        assertEquals(4, ((LauncherItem) first.get(3)).getFolderItems().size());
        assertEquals("com.android.chrome", ((LauncherItem) first.get(7)).packageName);

        // The item's first argument is its position, which is the slot it is saved to and read
        // back from.
        repository.saveSlot(new LauncherItem(1, "com.example.mail", "com.example.mail.Main", "Mail"));
        // Writes the legacy record directly under the slot key, bypassing saveSlot.
        context.getSharedPreferences("hub_apps", 0).edit().putString("hub_slot_2", "com.example.maps|com.example.maps.Main|Maps||1").commit();

        // A new repository instance reads the slots from preferences rather than from the first
        // instance's memory.
        ArrayList loaded = new HubAppsRepository(context).loadSlots();
        assertEquals("com.example.mail", ((LauncherItem) loaded.get(1)).packageName);
        assertEquals(1, ((LauncherItem) loaded.get(1)).position);
        assertEquals("com.example.maps.Main", ((LauncherItem) loaded.get(2)).activityName);
        // Slot 4 keeps its seeded app, so saving one slot leaves the untouched slots in place.
        assertEquals("com.whatsapp", ((LauncherItem) loaded.get(4)).packageName);
    }
}
