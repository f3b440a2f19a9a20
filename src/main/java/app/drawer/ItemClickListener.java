package app.drawer;

import feedback.ViewFeedback;
import app.onboarding.ShortcutActionHandler;

import android.view.View;

/**
 * Forwards item clicks to the adapter's click handler.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final DrawerAdapter adapter;
    public final AppInfo app;

    public ItemClickListener(DrawerAdapter adapter, AppInfo app, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public final void onClick(View v) {
        // Both branches are identical, so the kind changes nothing. Feedback always plays first.
        // With no handler, the click still gives feedback but goes no further.
        switch (this.kind) {
            case 0: {
                DrawerAdapter owner = this.adapter;
                AppInfo item = this.app;
                ViewFeedback.performFeedback(v);
                ShortcutActionHandler handler = owner.onAppClick;
                if (handler != null) {
                    handler.onAppClicked(item, v);
                }
                break;
            }
            default: {
                DrawerAdapter owner = this.adapter;
                AppInfo item = this.app;
                ViewFeedback.performFeedback(v);
                ShortcutActionHandler handler = owner.onAppClick;
                if (handler != null) {
                    handler.onAppClicked(item, v);
                }
                break;
            }
        }
    }
}
