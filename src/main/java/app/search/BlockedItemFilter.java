/*
 * Predicate that is true only for an APP item with a non-null package that is either not enabled
 * for the user resolved from its user serial or is reported hidden by the block list; other item
 * types and apps without a package give false.
 */
package app.search;

import android.content.Context;

import java.util.function.Predicate;

import app.agenda.LauncherUtils;
import app.home.HomeGridItem;
import app.home.ItemType;
import app.launcher2.VaultManager;

/**
 * Matches app items whose package is not available for the item's user or is hidden.
 */
public final class BlockedItemFilter implements Predicate<HomeGridItem> {
    public final Context context;
    public final VaultManager blockList;

    public BlockedItemFilter(Context context, VaultManager blockList) {
        this.context = context;
        this.blockList = blockList;
    }

    @Override
    public final boolean test(HomeGridItem obj) {
        HomeGridItem item = obj;

        ItemType type = item.type;
        String packageName = item.packageName;

        if (type == ItemType.APP && packageName != null) {
            // The enabled check runs first, and isHidden is consulted only for a package that is
            // still enabled, because the or short-circuits.
            if (!LauncherUtils.isPackageEnabled(context, packageName,
                    LauncherUtils.getUserForSerial(context, item.userSerial)) || blockList.isHidden(packageName)) {
                return true;
            }
        }
        return false;
    }
}
