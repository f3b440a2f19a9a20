package app.calculator;

import app.launcher2.TodoNote;

/** Told when a note card is tapped, to open the note for editing. */
public interface NoteListener {
    void onNoteEdited(TodoNote note);
}
