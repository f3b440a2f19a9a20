/*
 * Drives the drawer's picker sheet in Robolectric. It shows a DrawerSheetFragment over the main
 * activity, swaps in three fixed entries, and checks the label search, the one-item selection
 * limit and which rows can be tapped. It then checks what Done reports through itemCallback. A
 * second test dismisses the sheet and checks that its executor terminates. The main looper is
 * idled after each UI step, because showing, filtering and dismissing all post their work to it.
 */
package zennotec.launcher.opus.drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.drawer.sheet.AppEntry;
import app.drawer.sheet.DrawerSheetFragment;
import app.drawer.sheet.PickerConfig;
import zennotec.launcher.opus.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J15 app picker sheet: search filters by label, the selection limit holds, and Done reports the selection. */
@RunWith(RobolectricTestRunner.class)
public class AppPickerTest {

    @Test
    public void filterSelectAndConfirm() throws Exception {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // host the sheet.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PickerConfig config = new PickerConfig();
        config.displayMode = 1;
        // With a limit of one, marking a single entry is enough to reach the limit later in the
        // test.
        config.maxSelection = 1;
        DrawerSheetFragment sheet = DrawerSheetFragment.newInstance(config);
        List<String> reported = new ArrayList<>();
        // Collects package names in the order the callback delivers them; the final assertion
        // expects exactly one.
        sheet.itemCallback = items -> {
            for (AppEntry e : items) reported.add(e.packageName);
        };
        sheet.show(activity.getSupportFragmentManager(), "picker");
        // Runs the posted fragment transaction, so the sheet's views exist before the test touches
        // them.
        ShadowLooper.idleMainLooper();
        // Let the sheet's own app load finish first, so it cannot replace the list below.
        sheet.executor.shutdown();
        // shutdown stops new tasks but lets queued ones finish, and awaitTermination waits up to
        // five seconds for them. The idle after it delivers whatever they posted.
        sheet.executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();

        AppEntry maps = new AppEntry("org.example.maps", "Main", "Maps", null, 0, 0);
        AppEntry gmail = new AppEntry("org.example.gmail", "Main", "Gmail", null, 0, 0);
        AppEntry notes = new AppEntry("org.example.notes", "Main", "Notes", null, 0, 0);
        // Replaces whatever the load produced with entries in a known order: Gmail, Maps, Notes.
        sheet.allItems.clear();
        sheet.allItems.add(gmail);
        sheet.allItems.add(maps);
        sheet.allItems.add(notes);
        // "MA" matches Gmail and Maps but not Notes, and the filtered list keeps the allItems
        // order, so Gmail comes first.
        sheet.searchField.setText("MA");
        ShadowLooper.idleMainLooper();
        // case-insensitive substring of the label
        assertEquals(List.of(gmail, maps), sheet.adapter.items);

        // Marks the entry directly and has a PickerController recompute the sheet state, instead
        // of tapping a row.
        maps.selected = true;
        new app.drawer.sheet.PickerController(sheet).onListChanged();
        assertTrue(sheet.adapter.limitReached);
        assertTrue(sheet.expanded);
        // At the limit the unselected row cannot be tapped; the selected one still can.
        ShadowLooper.idleMainLooper();
        // Measures and lays out the list at 1000x2000 px, so view holders exist for positions 0
        // and 1; findViewHolderForAdapterPosition gives null for rows that are not laid out.
        sheet.listView.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        sheet.listView.layout(0, 0, 1000, 2000);
        // Position 0 is the unselected Gmail and position 1 is the selected Maps, following the
        // filtered order above.
        assertFalse(sheet.listView.findViewHolderForAdapterPosition(0).itemView.isClickable());
        assertTrue(sheet.listView.findViewHolderForAdapterPosition(1).itemView.isClickable());
        // Confirming should report only Maps and remove the sheet, which isAdded then shows.
        sheet.actionButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("org.example.maps"), reported);
        assertFalse(sheet.isAdded());
    }

    /** Closing the picker ends its loader threads, so opening and closing it again and again leaves none behind. */
    @Test
    public void closingThePickerEndsItsLoaderThreads() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerSheetFragment sheet = DrawerSheetFragment.newInstance(new PickerConfig());
        sheet.show(activity.getSupportFragmentManager(), "picker");
        ShadowLooper.idleMainLooper();
        sheet.dismiss();
        ShadowLooper.idleMainLooper();
        // awaitTermination returns true only if the executor was shut down and drained within five
        // seconds, so it fails if dismissal left the executor running.
        assertTrue(sheet.executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS));
    }
}
