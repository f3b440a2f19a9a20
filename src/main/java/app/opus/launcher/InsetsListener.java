package app.opus.launcher;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Map;

import T.m0_2;
import T.p_2;
import app.anim2.WidgetSelectedListener;
import app.calculator.GlanceFragment;
import app.calculator.ItemEditorSheet;
import app.drawer.PositionFinder;
import app.icon.load.IconCallback;
import app.launcher2.NotesRepository;
import app.wallpaper.ui.StringMatchPredicate;

/**
 * One small callback whose type picks the job; target is the object it works on.
 * 9: shows a loaded icon in the ImageView target. 13: pads the target view's bottom by the
 * navigation bar. 22: lets the GlanceFragment target re-pad its content. 23: takes the note menu's
 * choice for the ItemEditorSheet target. 26: finds a letter's section position in the Map target.
 * 27: runs the Runnable target when the work completes.
 * Other types only carry their target (or, for onboarding steps, only their type).
 */
public final class InsetsListener implements p_2, IconCallback, PositionFinder, Runnable, app.anim.FeedCache, H4.d,
        WidgetSelectedListener {
    public final int type;
    public final Object target;

    public InsetsListener(int type) {
        this(type, null);
    }

    public InsetsListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public m0_2 l(View view, m0_2 insets) {
        switch (type) {
            case 13:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.a.f(2).d);
                break;
            case 22:
                ((GlanceFragment) target).updateBottomPadding();
                break;
            default:
                break;
        }
        return insets;
    }

    @Override
    public void onIconReady(Drawable drawable) {
        ((ImageView) target).setImageDrawable(drawable);
    }

    @Override
    public int findPosition(String letter) {
        Object position = ((Map<?, ?>) target).get(letter);
        return position instanceof Integer ? (Integer) position : -1;
    }

    /** Type 23: a colour row (100 plus the colour's index) colours the note; delete (200) removes it and stores the rest. */
    @Override
    public void onButtonSelected(int id) {
        ItemEditorSheet sheet = (ItemEditorSheet) target;
        if (id < 200) {
            sheet.item.colorIndex = id - 100;
            return;
        }
        NotesRepository repository = NotesRepository.getInstance(sheet.requireContext());
        ((ArrayList) repository.notes).removeIf(new StringMatchPredicate(sheet.item.noteId, 1));
        repository.saveNotes();
        sheet.discarded = true;
        sheet.dismiss();
        if (sheet.callback != null) {
            sheet.callback.target.refresh();
        }
    }

    @Override
    public void execute() { run(); }

    @Override
    public void u(H4.q_2 task) { run(); }

    @Override
    public void run() {
        if (target instanceof Runnable) {
            ((Runnable) target).run();
        }
    }
}
