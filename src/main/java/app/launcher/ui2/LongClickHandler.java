/*
 * Long-press listener for three unrelated screens, with mode choosing how owner and data are cast.
 * Mode 0 opens category options, mode 1 shows a note's pin, edit and delete popup, and any other
 * mode opens the page editor for the pressed page row. Every branch returns true, so the long
 * press is consumed.
 */
package app.launcher.ui2;

import android.view.View;

import app.agenda.NewsSection;
import app.calculator.NoteListFragment;
import app.calculator.ItemViewHolder;
import app.calculator.ItemAdapter;
import app.launcher2.TodoNote;
import app.menu.PopupMenuBuilder;
import app.opus.launcher.AppSetupCallback;
import app.settings.PageViewHolder;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;

import calc.KeypadCallbacks;

import opus.category.CategoryInfo;

import feedback.ViewFeedback;

import java.util.ArrayList;

public final class LongClickHandler implements View.OnLongClickListener {

    public final Object owner;
    public final Object data;
    public final int mode;

    public LongClickHandler(Object owner, int mode, Object data) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (mode) {
            case 0: {
                CategoryViewHolder viewHolder = (CategoryViewHolder) owner;
                CategoryInfo app = (CategoryInfo) data;
                View itemView = viewHolder.itemView;
                // Same behaviour as the grid listener, but for list-style category rows.
                ViewFeedback.longPress(itemView);
                ((AppCategoryFragment)viewHolder.owner.fragment).showCategoryOptions(app, itemView);
                return true;
            }
            case 1: {
                ItemViewHolder viewHolder = (ItemViewHolder) owner;
                TodoNote note = (TodoNote) data;
                ItemAdapter adapter = viewHolder.owner;
                KeypadCallbacks keypad = adapter.keypad;
                // Without keypad callbacks no menu is built, but the press still gets feedback and
                // is consumed.
                if (keypad != null) {
                    NoteListFragment fragment = (NoteListFragment) keypad.fragment;
                    PopupMenuBuilder popup = new PopupMenuBuilder(fragment.f0(), v);
                    popup.anchorView = v;
                    // The first item's label depends on note.pinned, so it reads as unpin or pin.
                    // Items are numbered 1 to 3, with the third one selectable and placed after a
                    // divider. AppSetupCallback(fragment, 13, note) receives the chosen item.
                    popup.addItem(1, 2131231201, fragment.D(note.pinned ? 2131953117 : 2131953116));
                    popup.addItem(2, 2131231138, fragment.D(2131953115));
                    popup.addDivider();
                    popup.addSelectableItem(3, 2131231137, fragment.D(2131953114));
                    popup.state = new AppSetupCallback(fragment, 13, note);
                    popup.build();
                }
                com.bumptech.glide.d.v(v, 0);
                return true;
            }
            default: {
                CategoryAdapter viewHolder = (CategoryAdapter) owner;
                PageViewHolder app = (PageViewHolder) data;
                long position = app.getAdapterPosition();
                // -1 means the holder has no current adapter position, and then nothing opens.
                if (position != -1L) {
                    PageManagerActivity activity = (PageManagerActivity) viewHolder.names;
                    // The activity comes from the adapter's names field and may be null, so the
                    // editor opens only when it is present. The page itself is read from the
                    // adapter's source list at the holder's position.
                    if (activity != null) {
                        ArrayList list = (ArrayList) viewHolder.source;
                        activity.showPageEditor((NewsSection) list.get((int)position));
                    }
                }
                return true;
            }
        }
    }
}
