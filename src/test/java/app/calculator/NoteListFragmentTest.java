package app.calculator;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.launcher2.NotesRepository;

/** The todo page: a note written in the editor sheet is stored and listed when the sheet closes. */
@RunWith(RobolectricTestRunner.class)
public class NoteListFragmentTest {

    @Test
    public void newNoteIsStoredWhenTheEditorCloses() {
        NotesRepository.INSTANCE = null;
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        NoteListFragment notes = new NoteListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notes).commitNow();

        ((ViewGroup) notes.getView()).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ItemEditorSheet sheet = (ItemEditorSheet) notes.getChildFragmentManager().findFragmentByTag("note_new");
        sheet.titleField.setText("Milk");
        sheet.dismiss();
        ShadowLooper.idleMainLooper();

        assertEquals(1, notes.adapter.getItemCount());
        assertEquals("Milk", notes.adapter.items.get(0).title);
        assertEquals(1, ((java.util.ArrayList) NotesRepository.getInstance(activity).notes).size());
    }
}
