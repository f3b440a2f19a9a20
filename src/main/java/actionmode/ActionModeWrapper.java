package actionmode;

import android.content.Context;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportActionModeWrapper;

/** Framework view of a support action mode; keeps the wrapped mode for identity lookups. */
public class ActionModeWrapper extends SupportActionModeWrapper {
    public final ActionMode actionMode;

    public ActionModeWrapper(Context context, ActionMode actionMode) {
        super(context, actionMode);
        this.actionMode = actionMode;
    }
}
