/*
 * A single Predicate for List.removeIf calls across the app: the constructor fixes a kind and a
 * target, and test compares each list element with that target in the way kind selects. Kinds 0, 3
 * and 4 sweep weak-reference lists, removing entries that are cleared or point at the target;
 * kinds 1 and 2 drop launcher or home-grid items that are no longer usable; any other kind removes
 * home-grid items that share the target's id.
 */
package app.theme;

import app.folder.HubFragment;
import app.folder.LauncherItem;

import app.agenda.LauncherUtils;
import app.agenda.PageObserver;

import app.home.HomeGridItem;

import app.launcher2.VaultManager;

import app.search.HeroHolder;

import android.content.Context;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

/** Removal predicate for lists; {@code kind} selects which check applies. */
public final class RemovalFilter implements Predicate {
    /**
     * Kind must match both the target's type and the list's element type; a mismatch fails with
     * ClassCastException inside removeIf.
     */
    public final int kind;
    public final Object target;

    public RemovalFilter(int type, Object val) {
        this.kind = type;
        this.target = val;
    }

    @Override
    public final boolean test(Object other) {
        switch (kind) {
            case 0: {
                RefreshListener ts = (RefreshListener) target;
                WeakReference<?> ref = (WeakReference<?>) other;
                // Identity comparison, as FontManager.removeListener relies on.
                return ref.get() == null || ref.get() == ts;
            }
            case 1: {
                Context ctx = (Context) target;
                LauncherItem item = (LauncherItem) other;
                ExecutorService executor = HubFragment.worker;
                // Shortcuts are always kept, and so are app entries with a null package.
                if (item.isShortcut()) return false;
                String target = item.packageName;
                // Removed when the package is disabled for the item's user, or the vault hides it
                // for that user.
                return target != null && (
                        !LauncherUtils.isPackageEnabled(ctx, target, item.userHandle)
                   || VaultManager.getInstance(ctx).isHiddenForUser(item.packageName, item.userHandle));
            }
            case 2: {
                MainActivity act = (MainActivity) target;
                HomeGridItem hgi = (HomeGridItem) other;
                boolean returnedFromApp = MainActivity.returnedFromApp;
                // Removes every item the activity reports as invalid.
                return !act.isItemValid(hgi);
            }
            case 3: {
                PageManagerActivity act = (PageManagerActivity) target;
                WeakReference<PageObserver> ref = (WeakReference<PageObserver>) other;
                PageObserver obs = ref.get();
                return obs == null || obs == act;
            }
            case 4: {
                HeroHolder vh = (HeroHolder) target;
                WeakReference<?> ref = (WeakReference<?>) other;
                return ref.get() == null || ref.get() == vh;
            }
            // Every kind other than 0 to 4 lands here; ids are compared with equals, so separate
            // objects with the same id match.
            default: {
                HomeGridItem removed = (HomeGridItem) target;
                HomeGridItem shortcut = (HomeGridItem) other;
                return removed.id.equals(shortcut.id);
            }
        }
    }
}
