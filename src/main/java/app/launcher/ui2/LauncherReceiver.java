/*
 * Broadcast receiver whose mode decides how the category screen reacts. Modes 0 and 1 reload the
 * categories. Mode 2 rebinds the existing adapter. Any other mode rebinds only when
 * AssetChangeHelper reports an icon pack change.
 */
package app.launcher.ui2;


import app.launcher2.AssetChangeHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class LauncherReceiver extends BroadcastReceiver {
    public final int mode;
    public final AppCategoryFragment fragment;

    public LauncherReceiver(AppCategoryFragment appCategoryFragment, int i) {
        this.mode = i;
        this.fragment = appCategoryFragment;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                this.fragment.loadCategories();
                return;
            case 1:
                this.fragment.loadCategories();
                return;
            case 2:
                // The adapter may not exist yet, in which case the broadcast is ignored.
                MenuAdapter adapter = this.fragment.categoryAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                if (AssetChangeHelper.isIconPackChanged(intent)) {
                    MenuAdapter adapter2 = this.fragment.categoryAdapter;
                    if (adapter2 != null) {
                        adapter2.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
