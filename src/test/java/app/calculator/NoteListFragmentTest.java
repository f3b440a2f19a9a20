/*
 * Drives the note list fragment inside a Robolectric activity. Tapping the first child of its root
 * view opens an ItemEditorSheet tagged "note_new". Dismissing that sheet with a title adds the
 * note both to the fragment's adapter and to the NotesRepository list. Tapping a listed card
 * instead opens the sheet as "note_edit", whose secondary icon shows a popup menu;
 * chooseFromNoteMenu wraps that path for the menu actions. After each click or dismiss the main
 * looper is idled, so posted fragment work has run before the next lookup.
 */
package app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.launcher2.NotesRepository;
import app.launcher2.TodoNote;

/** The todo page: a note written in the editor sheet is stored and listed when the sheet closes, and removed when
 *  emptied there; the note menu recolours and deletes notes. */
@RunWith(RobolectricTestRunner.class)
public class NoteListFragmentTest {

    @Test
    public void newNoteIsStoredWhenTheEditorCloses() {
        // Clears the static store, so a repository left behind by an earlier test in this JVM is
        // not reused.
        NotesRepository.INSTANCE = null;
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        NoteListFragment notes = new NoteListFragment();
        // commitNow attaches the fragment at once, so getView below already returns its root.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notes).commitNow();

        ((ViewGroup) notes.getView()).getChildAt(0).performClick();
        // The sheet is added through a posted transaction, so the looper must run before
        // findFragmentByTag can see it.
        ShadowLooper.idleMainLooper();
        ItemEditorSheet sheet = (ItemEditorSheet) notes.getChildFragmentManager().findFragmentByTag("note_new");
        // The drag handle above it leaves the title field its line; the pin, mode and menu icons and, in a
        // checklist, the add icon show an image on screen.
        assertTrue(sheet.titleField.getHeight() > 0);
        // Switching the mode turns the note into a checklist, which brings addIcon on screen for
        // the loop below.
        sheet.modeIcon.performClick();
        ShadowLooper.idleMainLooper();
        for (ImageView icon : new ImageView[] {sheet.pinIcon, sheet.modeIcon, sheet.secondaryIcon, sheet.addIcon}) {
            // getGlobalVisibleRect returns false when no part of the view is on screen, so this
            // also catches icons that have a drawable and a height but are clipped away.
            assertTrue(icon.getDrawable() != null && icon.getHeight() > 0 && icon.getGlobalVisibleRect(new Rect()));
        }
        sheet.titleField.setText("Milk");
        // Closing the sheet is what stores the note; setting the text alone does not add it to the
        // list.
        sheet.dismiss();
        ShadowLooper.idleMainLooper();

        assertEquals(1, notes.adapter.getItemCount());
        assertEquals("Milk", notes.adapter.items.get(0).title);
        // Reading the store through getInstance confirms the note reached the repository, not just
        // the adapter.
        assertEquals(1, ((java.util.ArrayList) NotesRepository.getInstance(activity).notes).size());
    }

    @Test
    public void noteMenuRecoloursAndDeletesNotesAndAnEmptiedNoteGoesForGood() {
        NotesRepository.INSTANCE = null;
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        NoteListFragment notes = new NoteListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notes).commitNow();
        // Adds Milk, Eggs and Tea in that order, so they sit at positions 0, 1 and 2.
        for (String title : new String[]{"Milk", "Eggs", "Tea"}) {
            ((ViewGroup) notes.getView()).getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            ItemEditorSheet sheet = (ItemEditorSheet) notes.getChildFragmentManager().findFragmentByTag("note_new");
            sheet.titleField.setText(title);
            sheet.dismiss();
            ShadowLooper.idleMainLooper();
        }

        // Milk, at position 0, is recoloured.
        chooseFromNoteMenu(notes, 0, "colour: cyan");
        // Deleting Eggs at position 1 leaves Milk at 0 and moves Tea up to 1, which is the card
        // opened next.
        chooseFromNoteMenu(notes, 1, "delete note");
        // Tea, emptied in the editor, leaves the list and the store.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) notes.getView()).getChildAt(1)).getChildAt(0);
        ((ItemViewHolder) list.findViewHolderForAdapterPosition(1)).container.performClick();
        ShadowLooper.idleMainLooper();
        // An existing note opens under the "note_edit" tag, not "note_new".
        ItemEditorSheet sheet = (ItemEditorSheet) notes.getChildFragmentManager().findFragmentByTag("note_edit");
        assertEquals("Tea", sheet.titleField.getText().toString());
        // Blanking the title and closing the sheet is how a note is removed from the editor.
        sheet.titleField.setText("");
        sheet.dismiss();
        ShadowLooper.idleMainLooper();

        // Of the three notes only Milk remains.
        assertEquals(1, notes.adapter.getItemCount());
        // After a restart the store still has the cyan Milk note alone.
        NotesRepository.INSTANCE = null;
        java.util.ArrayList stored = (java.util.ArrayList) NotesRepository.getInstance(activity).notes;
        assertEquals(1, stored.size());
        assertEquals("Milk", ((TodoNote) stored.get(0)).title);
        // The cyan menu choice is stored as colour index 2.
        assertEquals(2, ((TodoNote) stored.get(0)).colorIndex);
    }

    /** The note menu's "delete note" stands out from the menu in Arc, Lagoon and Classic by day and night. */
    @Test
    public void deleteNoteReadsOnTheMenuInFourLooks() {
        // Runs once per look named in BackgroundPickerTest.LOOKS, each with a new activity and
        // fragment.
        for (String look : zennotec.launcher.opus.wallpaper.BackgroundPickerTest.LOOKS) {
            // Applies the look before the activity is built, so the fragment and its menu are
            // themed with it.
            zennotec.launcher.opus.wallpaper.BackgroundPickerTest.look(look);
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            NoteListFragment notes = new NoteListFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notes).commitNow();
            ((ViewGroup) notes.getView()).getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            ((ItemEditorSheet) notes.getChildFragmentManager().findFragmentByTag("note_new")).secondaryIcon.performClick();
            // Robolectric records the most recent PopupWindow shown in the application; its
            // content view is the note menu.
            ViewGroup menu = (ViewGroup) Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
            // "delete note" is expected as the last row of the menu.
            TextView delete = (TextView) menu.getChildAt(menu.getChildCount() - 1);
            assertEquals("delete note", delete.getText().toString());
            // Requires a contrast of at least 3:1 between the text colour and the colour under it,
            // as computed by SettingsPagesTest.under; the look name labels a failure.
            assertTrue(look, androidx.core.graphics.ColorUtils.calculateContrast(delete.getCurrentTextColor(),
                    zennotec.launcher.opus.settings.SettingsPagesTest.under(delete)) >= 3);
        }
        // Clears the theme singleton so later tests do not inherit the last look applied here.
        app.theme.ThemeManager.instance = null;
    }

    /** Opens the note card at position, opens its menu and taps the row with the label; the sheet then closes. */
    static void chooseFromNoteMenu(NoteListFragment notes, int position, String label) {
        // The card list is the first child of the root view's second child.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) notes.getView()).getChildAt(1)).getChildAt(0);
        // Lets pending layout run so the view holder at the position exists before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        ((ItemViewHolder) list.findViewHolderForAdapterPosition(position)).container.performClick();
        // Lets the posted transaction add the "note_edit" sheet.
        ShadowLooper.idleMainLooper();
        ItemEditorSheet sheet = (ItemEditorSheet) notes.getChildFragmentManager().findFragmentByTag("note_edit");
        // The secondary icon opens the note menu as a popup window.
        sheet.secondaryIcon.performClick();
        ViewGroup menu = (ViewGroup) Shadows.shadowOf(notes.requireActivity().getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // contentEquals compares characters, so a styled CharSequence from getText still
            // matches the plain label.
            if (menu.getChildAt(i) instanceof TextView && label.contentEquals(((TextView) menu.getChildAt(i)).getText())) {
                menu.getChildAt(i).performClick();
            }
        }
        // A row that has already closed the sheet leaves it no longer added; otherwise it is
        // dismissed here, so the choice is saved the way a normal close saves it.
        if (sheet.isAdded()) sheet.dismiss();
        ShadowLooper.idleMainLooper();
    }
}
