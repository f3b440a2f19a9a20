package app.drawer;

import app.onboarding.ShortcutActionHandler;

import android.view.View;

/**
 * Long press to bring up the options
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final DrawerAdapter adapter;
    public final AppInfo app;

    public ItemLongClickListener(DrawerAdapter adapter, AppInfo app, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Every kind takes the same path. The handler is the adapter's onAppLongClick. Returning false when it is null leaves the
        // press unconsumed. Returning true consumes it.
        switch (this.kind) {
            case 0: {
                DrawerAdapter owner = this.adapter;
                AppInfo item = this.app;
                ShortcutActionHandler handler = owner.onAppLongClick;
                if (handler == null) return false;
                handler.onAppLongPressed(item, v);
                return true;
            }
            default: {
                DrawerAdapter owner = this.adapter;
                AppInfo item = this.app;
                ShortcutActionHandler handler = owner.onAppLongClick;
                if (handler == null) return false;
                handler.onAppLongPressed(item, v);
                return true;
            }
        }
    }
}
