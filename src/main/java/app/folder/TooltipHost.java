/*
 * Contract for a host that supplies a context, a popup builder and a positioner, reports whether
 * an item is active, and receives item lifecycle callbacks, some with the item's view.
 */
package app.folder;

import android.content.Context;
import android.view.View;
import app.theme.FontManager;
import app.theme.ThemeManager;

public interface TooltipHost {
    Context getContext();
    FontManager buildPopup();
    boolean isItemActive(LauncherItem item);
    ThemeManager getPositioner();
    void onItemSelected(LauncherItem item);
    void onItemFocused(LauncherItem item);
    void onItemDismissed(LauncherItem item);
    void onItemShown(LauncherItem item, View view);
    void onItemHidden(LauncherItem item, View view);
}
