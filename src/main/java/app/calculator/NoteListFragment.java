/*
 * Builds the note list page in code: a tap-to-add row, then a frame filling the rest of the height
 * with a RecyclerView and a centred empty message layered over it. refresh is the one path from
 * NotesRepository into the adapter; it rebuilds adapter.items, toggles the message, and runs once
 * while the view is built. onNoteEdited, the NoteListener call, opens ItemEditorSheet on the given
 * note.
 */
package app.calculator;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.y_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.countrypicker.ItemCallbackHolder;
import app.dispatch.ClickDispatcher;
import app.launcher2.NotesRepository;
import app.launcher2.TodoNote;
import app.theme.ThemeManager;

import calc.KeypadCallbacks;

import java.util.ArrayList;

/**
 * The Glance "todo" page: the note cards of NotesRepository, pinned ones first, with a button that
 * opens a new note in ItemEditorSheet; tapping a card opens that note.
 */
public final class NoteListFragment extends y_2 implements NoteListener {
    /**
     * Null until O builds the view; refresh checks it so calls made before then do nothing.
     */
    public ItemAdapter adapter;
    public TextView emptyView;

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        Context context = f0();
        float density = context.getResources().getDisplayMetrics().density;
        int textColor = ThemeManager.getInstance(context).getBodyTextColor();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView addButton = new TextView(context);
        addButton.setText("+ New note");
        addButton.setTextColor(textColor);
        addButton.setTextSize(15f);
        // The 14 is in dp: at density 2.0 the padding is 28 px on each side.
        int pad = Math.round(14f * density);
        addButton.setPadding(pad, pad, pad, pad);
        addButton.setOnClickListener(new ClickDispatcher(12, this));
        root.addView(addButton);

        FrameLayout listFrame = new FrameLayout(context);
        // Width MATCH_PARENT (-1), height 0 with weight 1, so the frame takes all the height the
        // add button leaves.
        root.addView(listFrame, new LinearLayout.LayoutParams(-1, 0, 1f));

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ItemAdapter(context);
        adapter.callbackHolder = new ItemCallbackHolder(this);
        adapter.keypad = new KeypadCallbacks(this);
        list.setAdapter(adapter);
        listFrame.addView(list, new FrameLayout.LayoutParams(-1, -1));

        emptyView = new TextView(context);
        emptyView.setText("No notes yet");
        emptyView.setTextColor(textColor);
        // Both children share the frame, so the message sits centred over the list area rather
        // than below it; -2 is WRAP_CONTENT.
        listFrame.addView(emptyView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

        // Filled only now, after adapter and emptyView exist, because refresh reads both.
        refresh();
        return root;
    }

    /** Reloads the cards from the repository: pinned notes first, each group in stored order. */
    public final void refresh() {
        if (adapter == null) {
            return;
        }
        ArrayList<TodoNote> pinned = new ArrayList<>();
        ArrayList<TodoNote> others = new ArrayList<>();
        // One pass keeps repository order inside each group, e.g. notes [A, B pinned, C, D pinned]
        // become [B, D, A, C].
        for (Object o : (ArrayList) NotesRepository.getInstance(f0()).notes) {
            TodoNote note = (TodoNote) o;
            (note.pinned ? pinned : others).add(note);
        }
        // Rewrites the adapter's own list in place and then notifies it, so the RecyclerView
        // redraws in the new order.
        adapter.items.clear();
        adapter.items.addAll(pinned);
        adapter.items.addAll(others);
        adapter.notifyChanged();
        // An empty repository leaves items empty and shows the message; otherwise the message is
        // removed from layout.
        emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onNoteEdited(TodoNote note) {
        ItemEditorSheet sheet = new ItemEditorSheet();
        sheet.initialItem = note;
        // The sheet gets the note to edit and a PendingAction on this fragment as its callback,
        // and is shown under the tag note_edit.
        sheet.callback = new PendingAction(this, 1);
        sheet.s0(y(), "note_edit");
    }
}
