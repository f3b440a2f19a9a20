package app.calculator;

import zennotec.launcher.opus.R;

import sheet.BaseSheetFragment;
import sheet.SheetDialog;

import app.dispatch.KeyboardSheet;
import app.dispatch.SheetStack;
import app.launcher.ui2.ActionClickListener;
import app.launcher.ui2.SearchTextWatcher2;
import app.launcher.util.LauncherUtils;
import app.launcher2.ChecklistItem;
import app.launcher2.NotesRepository;
import app.launcher2.TodoNote;
import app.support.AppUtils;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.wallpaper.ui.StringMatchPredicate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.datastore.preferences.protobuf.T_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

/**
 * Bottom sheet that edits a todo note, either as free text (note mode)
 * or as a checklist (list mode).
 */
public class ItemEditorSheet extends BaseSheetFragment {

    public TodoNote item; // working copy — disk write only on stop

    // Sheet surface and drag handle
    public View sheetView;
    public View handleView;

    // Top bar
    public ImageView pinIcon, modeIcon, secondaryIcon;

    // Body area
    public EditText titleField;
    public EditText bodyField; // mode 1 (note)
    public LinearLayout listContainer; // mode 2 (dynamic)
    public LinearLayout listFooter; // mode 2 bottom row
    public ScrollView scrollView;

    // List footer
    public ImageView addIcon;
    public EditText subtitleField;

    // Null when creating a new note
    public TodoNote initialItem;

    /**
     * Once the note is stored, a later onStop finds saved set and does not write it again. If
     * discarded is set, onStop stores nothing at all.
     */
    public boolean saved = false;
    public boolean discarded = false;

    // True while resumed; keyboard watchers are only attached then.
    public boolean attached = false;

    // Set this before show(); decides how the note is stored when the sheet stops.
    public PendingAction callback;

    /**
     * Switches between note mode (1) and list mode (any other value).
     * - note mode → show body (bodyField), hide checklist
     * - list mode  → hide body, show checklist
     */
    public final void setMode(int mode) {

        // Any mode other than 1 is treated as a checklist, so an unexpected stored mode still
        // opens in list mode.
        if (mode == 1) {

            // NOTE MODE

            bodyField.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            listFooter.setVisibility(View.GONE);

            // This overwrites the field with item.body, so typed text that saveBack() has not
            // copied back yet is replaced.
            bodyField.setText(item.body);

            // The cursor moves to the end only for non-empty text; a null or empty body keeps the
            // default cursor position.
            if (item.body != null && !item.body.isEmpty()) {
                bodyField.setSelection(item.body.length());
            }

            if (modeIcon != null) {
                modeIcon.setImageResource(R.drawable.ic_note_mode);
            }

        } else {

            // LIST MODE

            bodyField.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            listFooter.setVisibility(View.VISIBLE);

            // List mode always recreates the rows so that they match item.items.
            rebuildRows();

            if (modeIcon != null) {
                modeIcon.setImageResource(R.drawable.ic_list_mode);
            }
        }

        // This runs in both modes and returns early while no context is available.
        updatePinIcon();
    }

    /** Rebuilds the checklist rows from item.items. */
    public final void rebuildRows() {

        // Rows are recreated from scratch, and each row keeps the list index it was built with.
        // Any insert into or removal from item.items must be followed by this rebuild so those
        // indices stay correct.
        listContainer.removeAllViews();

        for (int i = 0; i < item.items.size(); i++) {
            listContainer.addView(createRow((ChecklistItem)item.items.get(i), i));
        }

        // The fresh EditTexts need their own keyboard watchers; this does nothing while the sheet
        // is paused.
        refreshWatchers();
    }

    /**
     * Adds a new checklist row at the given position (clamped to the list size).
     */
    public final void addRow(String text, int index) {

        ChecklistItem i = new ChecklistItem(text);

        // Only the upper bound is clamped. With 3 items, index 7 appends at position 3. The index
        // must be zero or more.
        int safeIndex = Math.min(index, item.items.size());

        item.items.add(safeIndex, i);

        rebuildRows();

        // auto-focus the newly added row for immediate typing
        if (safeIndex < listContainer.getChildCount()) {
            // After the rebuild the child order matches item.items, so the child at safeIndex is
            // the new row.
            View row = listContainer.getChildAt(safeIndex);
            EditText field = row.findViewById(R.id.row_listener);
            if (field != null) field.requestFocus();
        }
    }

    /**
     * Syncs title + body from UI fields into item data model.
     * Each field is read whenever it exists.
     */
    public final void saveBack() {
        // Each field is copied only if it was bound. A cleared field stores an empty string, not
        // null.
        if (titleField != null) {
            item.title = titleField.getText().toString();
        }
        if (bodyField != null) {
            item.body = bodyField.getText().toString();
        }
    }

    // ── Row creation ──

    /**
     * Creates a single checklist row.
     * Styling (checked/unchecked) delegates to applyRowStyle, which is also
     * given to the toggle's click listener.
     */
    private View createRow(ChecklistItem item, int index) {

        // requireContext() throws when no context is attached, so rows can only be built while the
        // fragment is attached.
        Context context = requireContext();
        ThemeManager theme = ThemeManager.getInstance(context);
        FontManager font = FontManager.getInstance(context);

        View row = LayoutInflater.from(context)
                .inflate(R.layout.item_checklist_row, listContainer, false);

        ImageView toggle = row.findViewById(R.id.row_click);
        EditText field = row.findViewById(R.id.row_listener);
        ImageView remove = row.findViewById(R.id.row_cursor);

        // Full visual state applied in one call (toggle + field + remove icon)
        applyRowStyle(toggle, field, remove, theme, font, item.done);

        // setSelection must come after setText, because until then the text length is 0 and the
        // position would be out of range.
        field.setText(item.text);
        if (!item.text.isEmpty()) field.setSelection(item.text.length());

        field.addTextChangedListener(
                new SearchTextWatcher2(2, item));

        // Editor action (Enter) on this row
        field.setOnEditorActionListener(
                new NoteEditorActionListener (this, index));

        // Checkbox tap
        toggle.setOnClickListener(
                new VaultClickListener(this, item, toggle, field, remove, theme, font)
        );

        // Remove row
        remove.setOnClickListener(
                new ActionClickListener(this, 10, item)
        );

        return row;
    }

    /**
     * Every style property is set for both states, including clearing the strike-through, so the
     * same views can be restyled in place when the row is toggled.
     */
    public static void applyRowStyle(ImageView toggle, EditText field,
                                     ImageView remove, ThemeManager theme,
                                     FontManager font, boolean done) {
        boolean isClassic = theme.isClassic();
        if (done) {
            // Checked: accent-tinted circle bg + checkmark on toggle, strikethrough + muted on text
            android.graphics.drawable.GradientDrawable circle = T_2.k(1);
            // Checked rows use the theme background color as their accent.
            int accentColor = theme.getBackgroundColor();
            // Classic: full opacity; other themes: translucent 40%
            circle.setColor(isClassic ? accentColor : withAlpha(accentColor, 0.4f));
            toggle.setBackground(circle);
            toggle.setImageResource(R.drawable.ic_checked); // full checkmark
            // Classic: contrasting color on accent circle; other themes: text color
            toggle.setColorFilter(isClassic ? theme.getContrastingColor() : theme.getTextColor(),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            // withAlpha(…, 0.35f) gives alpha round(89.25) = 89, which is 0x59.
            field.setTextColor(withAlpha(theme.getBodyTextColor(), 0.35f));
            field.setPaintFlags(field.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Unchecked: transparent bg + box outline on toggle, normal text
            toggle.setBackground(null);
            toggle.setImageResource(R.drawable.ic_delete); // box outline
            // Classic: bodyText color for crisp edge; other themes: accent wash
            toggle.setColorFilter(isClassic ? withAlpha(theme.getBodyTextColor(), 0.45f)
                            : withAlpha(theme.getBackgroundColor(), 0.45f),
                    android.graphics.PorterDuff.Mode.SRC_IN);
            field.setTextColor(theme.getBodyTextColor());
            // Clearing the flag matters when a field that is already struck through is toggled
            // back to unchecked.
            field.setPaintFlags(field.getPaintFlags() & ~android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        }
        field.setTypeface(font.getBoldFont());
        field.setHintTextColor(withAlpha(theme.getBodyTextColor(), 0.30f));
        remove.setColorFilter(withAlpha(theme.getBodyTextColor(), 0.35f),
                android.graphics.PorterDuff.Mode.SRC_IN);
    }

    /**
     * This replaces the alpha byte: 0.4f gives round(102) = 0x66, so 0xFF112233 becomes
     * 0x66112233. The alpha must be within 0..1, because the result is not masked to 8 bits.
     */
    public static int withAlpha(int color, float alpha) {
        return (color & 0x00FFFFFF) | (Math.round(alpha * 255) << 24);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_item_editor, container, false);
    }

    @Override
    public final void onPause() {
        // attached is cleared first so any refreshWatchers() call during teardown does nothing.
        // Both stacks are emptied so that onResume can push fresh watchers without duplicates.
        attached = false;
        rowWatchers.dismissAll();
        fieldWatchers.dismissAll();
        super.onPause();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Bind views
        sheetView = view;
        handleView = view.findViewById(R.id.row_confirm);

        pinIcon = view.findViewById(R.id.select);
        modeIcon = view.findViewById(R.id.row_root);
        secondaryIcon = view.findViewById(R.id.row_checkbox_box);

        titleField = view.findViewById(R.id.edit_vault_feature);
        bodyField = view.findViewById(R.id.edit_vault);

        listContainer = view.findViewById(R.id.row_listener2);
        scrollView = view.findViewById(R.id.search_special);

        listFooter = view.findViewById(R.id.row_manage_options);
        addIcon = view.findViewById(R.id.row_create);
        subtitleField = view.findViewById(R.id.edit_hidden);

        // Copy from passed item or create fresh note in default mode
        if (initialItem != null) {
            // Copy fields and clone checklist items into a local TodoNote
            item = new TodoNote();
            // The working copy is a deep copy, so edits never touch the caller's note until onStop
            // writes item back.
            item.noteId = initialItem.noteId;
            item.title = initialItem.title;
            item.body = initialItem.body;
            item.mode = initialItem.mode;
            item.colorIndex = initialItem.colorIndex;
            item.createdAt = initialItem.createdAt;
            item.updatedAt = initialItem.updatedAt;
            item.pinned = initialItem.pinned;
            // Checklist items are cloned one by one, so ticking or editing a row changes only the
            // copy.
            item.items = new ArrayList<>();
            for (ChecklistItem ci : initialItem.items) {
                ChecklistItem clone = new ChecklistItem();
                clone.itemId = ci.itemId;
                clone.text = ci.text;
                clone.done = ci.done;
                item.items.add(clone);
            }
        } else {
            // No item passed — create blank default note
            item = new TodoNote();
        }

        // Title is always pre-filled (even if null/empty)
        titleField.setText(item.title);

        // Only position cursor if title exists (avoid jumping to index 0)
        if (item.title != null && !item.title.isEmpty()) {
            titleField.setSelection(item.title.length());
        }

        // Apply saved mode first. setMode() handles showing correct view + icon.
        setMode(item.mode);

        // Theme styling
        android.content.Context ctx = getContext();
        if (ctx != null) {

            ThemeManager theme = ThemeManager.getInstance(ctx);
            FontManager font = FontManager.getInstance(ctx);
            boolean isVaultP =  theme.isClassic();

            // SHEET SURFACE

            if (sheetView != null) {

                if (isVaultP) {

                    android.graphics.drawable.GradientDrawable shape = T_2.k(0);

                    // This is 24dp in pixels; at density 2.0 it is 48px.
                    float radius = 24 * getResources().getDisplayMetrics().density;

                    // The radii pairs run top-left, top-right, bottom-right, bottom-left, so only
                    // the top corners are rounded.
                    shape.setCornerRadii(new float[]{
                            radius, radius,
                            radius, radius,
                            0, 0,
                            0, 0
                    });

                    shape.setColor(theme.getTintedOverlay(255));

                    sheetView.setBackground(shape);

                } else {

                    sheetView.setBackgroundColor(theme.getTextColor());
                }
            }

            // Drag handle at top
            if (handleView != null) {

                android.graphics.drawable.GradientDrawable handleBg = T_2.k(0);

                // A 2dp radius rounds the thin handle bar.
                handleBg.setCornerRadius(
                        2 * getResources().getDisplayMetrics().density);

                handleBg.setColor(
                        isVaultP ? withAlpha(theme.getBodyTextColor(), 0.30f)
                                : withAlpha(theme.getBackgroundColor(), 0.30f));

                handleView.setBackground(handleBg);
            }

            // TEXT COLORS

            // Title field
            if (titleField != null) {

                titleField.setTextColor(theme.getBodyTextColor());

                titleField.setHintTextColor(
                        withAlpha(theme.getBodyTextColor(), 0.28f));

                titleField.setTypeface(font.getRegularFont());
            }

            // Body field
            if (bodyField != null) {

                bodyField.setTextColor(theme.getBodyTextColor());
                bodyField.setHintTextColor(
                        withAlpha(theme.getBodyTextColor(), 0.28f));
                bodyField.setTypeface(font.getBoldFont());
            }


            // ICONS

            // Unified dimmed icon color
            int iconTint = withAlpha(theme.getBodyTextColor(), 0.55f);

            if (modeIcon != null)
                modeIcon.setColorFilter(
                        iconTint,
                        android.graphics.PorterDuff.Mode.SRC_IN);

            if (secondaryIcon != null)
                secondaryIcon.setColorFilter(
                        iconTint,
                        android.graphics.PorterDuff.Mode.SRC_IN);

            // List "+" add icon
            // Classic: solid theme color; other themes: 50% alpha
            if (addIcon != null)
                addIcon.setColorFilter(
                        isVaultP ? theme.getBackgroundColor()
                                : withAlpha(theme.getBackgroundColor(), 0.50f),
                        android.graphics.PorterDuff.Mode.SRC_IN);

            // ── "New checklist" input ──

            if (subtitleField != null) {
                subtitleField.setTextColor(theme.getBodyTextColor());
                subtitleField.setHintTextColor(
                        withAlpha(theme.getBodyTextColor(), 0.30f));
                subtitleField.setTypeface(font.getBoldFont());
            }

            updatePinIcon();

            if (isVaultP && sheetView != null) {
                AppUtils.resetLetterSpacing(sheetView);
            }
        }

        // CLICK LISTENERS

        // Mode toggle (note ↔ checklist)
        if (modeIcon != null) {
            modeIcon.setOnClickListener(
                    new NoteMenuClickListener(this, 1));
        }

        // Pin toggle (pin ↔ unpin)
        if (pinIcon != null) {
            pinIcon.setOnClickListener(
                    new NoteMenuClickListener(this, 0));
        }

        // Secondary action
        if (secondaryIcon != null) {
            secondaryIcon.setOnClickListener(
                    new NoteMenuClickListener(this, 2));
        }

        // Add new checklist row
        if (addIcon != null && subtitleField != null) {

            addIcon.setOnClickListener(
                    new NoteMenuClickListener(this, 3));

            // Editor action on the new-item field
            subtitleField.setOnEditorActionListener(
                    new InputActionListener(0, this));
        }

        // AUTO FOCUS LOGIC

        if (initialItem == null) {

            // New note mode → focus body for immediate typing
            bodyField.requestFocus();

        } else {

            // Existing note → focus title for editing flow
            titleField.requestFocus();
        }

        // Show keyboard and resize for this sheet

        if (dialog != null && dialog.getWindow() != null) {

            // This shows the keyboard on open and resizes the window around it; onResume later
            // replaces this mode.
            dialog.getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Tints the pin icon according to item.pinned.
     */
    public final void updatePinIcon() {

        // Also called from setMode before any theming; without a context the icon is left
        // unchanged.
        if (pinIcon == null || getContext() == null) return;

        ThemeManager theme = ThemeManager.getInstance(requireContext());

        if (item.pinned) {

            pinIcon.setColorFilter(
                    theme.getBackgroundColor(),
                    android.graphics.PorterDuff.Mode.SRC_IN);

        } else {

            pinIcon.setColorFilter(
                    withAlpha(theme.getBodyTextColor(), 0.30f),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Re-attaches keyboard watchers to the current row EditTexts.
     * Called after rebuildRows() creates fresh EditTexts; old row watchers
     * are dismissed first.
     *
     *   - attached flag gates this; no-op when detached
     */
    public final SheetStack fieldWatchers
            = new SheetStack(0);
    public final SheetStack rowWatchers
            = new SheetStack(0);

    /**
     * Previous row watchers are dismissed before new ones are pushed, so repeated rebuilds keep
     * one watcher per current row.
     */
    public final void refreshWatchers() {
        if (!attached || listContainer == null) return;
        rowWatchers.dismissAll();
        for (int i = 0; i < listContainer.getChildCount(); i++) {
            View row = listContainer.getChildAt(i);
            EditText et = row.findViewById(R.id.row_listener);
            if (et != null) {
                KeyboardSheet w = LauncherUtils.attachKeyboardInsets(dialog, et, scrollView);
                rowWatchers.push(w);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This must be set before refreshWatchers(), which returns early while attached is false.
        attached = true;

        KeyboardSheet w1 = LauncherUtils.attachKeyboardInsets(dialog, titleField, scrollView);
        fieldWatchers.push(w1);

        KeyboardSheet w2 = LauncherUtils.attachKeyboardInsets(dialog, bodyField, scrollView);
        fieldWatchers.push(w2);

        KeyboardSheet w3 = LauncherUtils.attachKeyboardInsets(dialog, subtitleField, scrollView);
        fieldWatchers.push(w3);

        refreshWatchers();
        // Because onResume runs after onViewCreated, this replaces the soft-input mode set there
        // once field watchers exist.
        if (!fieldWatchers.sheets.isEmpty() && dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                            | android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }


        // Cap sheet height to 85% of screen
        if (dialog instanceof SheetDialog) {
            View sh = ((SheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
            if (sh != null) {
                int sH = requireContext().getResources().getDisplayMetrics().heightPixels;
                ViewGroup.LayoutParams lp = sh.getLayoutParams();
                // On a screen 2400px tall the sheet is 2040px; the same value goes to the
                // behavior.
                int mH = lp.height = (int) (sH * 0.85f);
                sh.setLayoutParams(lp);
                if (ThemeManager.getInstance(requireContext()).isClassic()) {
                    sh.setBackgroundColor(0x00000000);
                }
                BottomSheetBehavior<View> beh = BottomSheetBehavior.from(sh);
                beh.setPeekHeight(mH);
                beh.setState(BottomSheetBehavior.STATE_EXPANDED);
                beh.setSkipCollapsed(true);
            }
        }
    }

    @Override
    public final void onStop() {
        // Persist the working copy before super.onStop()
        if (!saved && !discarded) {
            // UI text must be copied into item before the emptiness check and the write.
            saveBack();

            // Empty new notes are neither stored nor marked as saved; an emptied existing note is removed
            if (!item.isEmpty() || (callback != null && callback.kind != 0)) {
                // Without a callback nothing is written, but saved is still set below.
                if (callback != null) {
                    NoteListFragment target = callback.target;
                    switch (callback.kind) {
                        case 0: {
                            // New note → append to the repository
                            NotesRepository repository = NotesRepository.getInstance(target.requireContext());
                            ((ArrayList) repository.notes).add(item);
                            // Kind 0 appends, so running it twice would add a duplicate; the saved
                            // flag prevents a second run.
                            repository.saveNotes();
                            target.refresh();
                            break;
                        }
                        default:
                            if (!item.isEmpty()) {
                                // Existing note → replace the stored note with the same id
                                NotesRepository repository = NotesRepository.getInstance(target.requireContext());
                                ArrayList notes = (ArrayList) repository.notes;
                                // Only this branch stamps a fresh updatedAt; an appended note
                                // keeps the value it already had.
                                item.updatedAt = System.currentTimeMillis();
                                for (int i = 0; i < notes.size(); i++) {
                                    // Notes are matched by noteId; if no stored note has that id,
                                    // nothing is written.
                                    if (((TodoNote) notes.get(i)).noteId.equals(item.noteId)) {
                                        notes.set(i, item);
                                        repository.saveNotes();
                                        break;
                                    }
                                }
                            } else {
                                // Emptied note → remove it
                                NotesRepository repository = NotesRepository.getInstance(target.requireContext());
                                ((ArrayList) repository.notes).removeIf(new StringMatchPredicate(item.noteId, 1));
                                repository.saveNotes();
                            }
                            target.refresh();
                            break;
                    }
                }
                // Set whether or not a callback ran, so later stops skip storing.
                saved = true;
            }
        }
        super.onStop();
    }
}
