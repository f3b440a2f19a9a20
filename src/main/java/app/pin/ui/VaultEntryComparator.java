/*
 * A single Comparator for many kinds of items, where sortMode, fixed at construction, chooses both
 * the type the arguments are cast to and the order. Modes 0 to 2 sort labels or names
 * alphabetically, ignoring case. The ShortcutInfo modes sort by rank. Several modes put the
 * highest or newest first by comparing the second argument to the first. The rest order by
 * position, timestamp or grid cell. A list must hold only the type its mode expects, or the cast
 * throws ClassCastException.
 */
package app.pin.ui;

import android.content.pm.ShortcutInfo;

import zennotec.launcher.opus.IconTestActivity;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.ui.vault.LockedVaultActivity;

import app.agenda.NewsSection;
import app.drawer.AppInfo;
import app.home.HomeGridItem;
import app.launcher2.IconEntry;
import app.launcher2.TodoNote;
import app.search.IndexedResult;

import stats.CountedItem;
import ranking.RankedItem;
import ranking.TimedItem;

import scoring.ClickListener;

import java.io.File;
import java.util.Comparator;

/**
 * Shared comparator; {@code sortMode} picks which kind of items it orders and how.
 */
public final class VaultEntryComparator implements Comparator {

    /**
     * Any value not matched by a case, negatives included, uses the last branch, the same grid
     * order as 18.
     */
    public final int sortMode;

    public VaultEntryComparator(int i) {
        this.sortMode = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.sortMode) {
            case 0:
                vault.AppEntry resetIconEntry = (vault.AppEntry) obj;
                vault.AppEntry resetIconEntry2 = (vault.AppEntry) obj2;
                int i = LockedVaultActivity.zero;
                // Ignores case, so "apple" sorts before "Banana".
                return resetIconEntry.label.compareToIgnoreCase(resetIconEntry2.label);
            case 1:
                IconEntry iconPackCategory = (IconEntry) obj;
                IconEntry iconPackCategory2 = (IconEntry) obj2;
                int i1 = IconTestActivity.DEFAULT_INDEX;
                return iconPackCategory.name.compareToIgnoreCase(iconPackCategory2.name);
            case 2:
                AppInfo appInfo = (AppInfo) obj;
                AppInfo appInfo2 = (AppInfo) obj2;
                boolean z = MainActivity.returnedFromApp;
                return appInfo.label.compareToIgnoreCase(appInfo2.label);
            case 3:
                ShortcutInfo shortcutInfo = (ShortcutInfo) obj;
                ShortcutInfo shortcutInfo2 = (ShortcutInfo) obj2;
                boolean z2 = MainActivity.returnedFromApp;
                // Ascending rank, lowest first. Modes 15 and 17 repeat this order.
                return Integer.compare(shortcutInfo.getRank(), shortcutInfo2.getRank());
            case 4:
                CountedItem countedItem = (CountedItem) obj;
                // The arguments are swapped, so higher counts come first: counts 2 and 5 sort as
                // 5, 2.
                return Integer.compare(((CountedItem) obj2).count, countedItem.count);
            case 5:
                TodoNote todoNote = (TodoNote) obj;
                TodoNote todoNote2 = (TodoNote) obj2;
                boolean z3 = todoNote.pinned;
                // Pinned notes always go before unpinned ones, whatever their times.
                if (z3 != todoNote2.pinned) {
                    return z3 ? -1 : 1;
                }
                // Within the same pinned state the arguments are swapped, so the newest updatedAt
                // comes first.
                return Long.compare(todoNote2.updatedAt, todoNote.updatedAt);
            case 6:
                File file = (File) obj;
                // Reverse, case-sensitive name order: "b.log" sorts before "a.log".
                return ((File) obj2).getName().compareTo(file.getName());
            case 7:
                RankedItem rankedItem = (RankedItem) obj;
                RankedItem rankedItem2 = (RankedItem) obj2;
                // Ascending by the wrapped item's rank.
                return Integer.compare(rankedItem.item.rank, rankedItem2.item.rank);
            case 8:
                TimedItem timedItem = (TimedItem) obj;
                TimedItem timedItem2 = (TimedItem) obj2;
                // Oldest timestamp first.
                return Long.compare(timedItem.timestamp, timedItem2.timestamp);
            case 9:
                NewsSection launcherSection = (NewsSection) obj;
                NewsSection launcherSection2 = (NewsSection) obj2;
                // Ascending position: 2 before 5. Modes 10 to 12 repeat this order.
                return launcherSection.position - launcherSection2.position;
            case 10:
                NewsSection launcherSection3 = (NewsSection) obj;
                NewsSection launcherSection4 = (NewsSection) obj2;
                return launcherSection3.position - launcherSection4.position;
            case 11:
                NewsSection launcherSection5 = (NewsSection) obj;
                NewsSection launcherSection6 = (NewsSection) obj2;
                return launcherSection5.position - launcherSection6.position;
            case 12:
                NewsSection launcherSection7 = (NewsSection) obj;
                NewsSection launcherSection8 = (NewsSection) obj2;
                return launcherSection7.position - launcherSection8.position;
            case 13:
                ClickListener clickListener = (ClickListener) obj;
                ClickListener clickListener2 = (ClickListener) obj2;
                // Highest score first. Ties go to ascending primaryKey, then ascending
                // secondaryKey: two scores of 7 with keys "a" and "b" give "a" first.
                int compare = Integer.compare(clickListener2.score, clickListener.score);
                if (compare == 0) {
                    compare = clickListener.primaryKey.compareTo(clickListener2.primaryKey);
                    if (compare == 0) {
                        return clickListener.secondaryKey.compareTo(clickListener2.secondaryKey);
                    }
                }
                return compare;
            case 14:
                ClickListener clickListener3 = (ClickListener) obj;
                ClickListener clickListener4 = (ClickListener) obj2;
                // Highest weight first. On ties, both keys are also compared with the arguments
                // swapped, so they sort descending, unlike mode 13.
                int compare2 = Integer.compare(clickListener4.weight, clickListener3.weight);
                if (compare2 == 0) {
                    compare2 = clickListener4.primaryKey.compareTo(clickListener3.primaryKey);
                    if (compare2 == 0) {
                        return clickListener4.secondaryKey.compareTo(clickListener3.secondaryKey);
                    }
                }
                return compare2;
            case 15:
                ShortcutInfo shortcutInfo3 = (ShortcutInfo) obj;
                ShortcutInfo shortcutInfo4 = (ShortcutInfo) obj2;
                return Integer.compare(shortcutInfo3.getRank(), shortcutInfo4.getRank());
            case 16:
                IndexedResult indexedResult = (IndexedResult) obj;
                IndexedResult indexedResult2 = (IndexedResult) obj2;
                int i2 = indexedResult.position;
                int i3 = indexedResult2.position;
                // Higher position first: positions 3 and 1 give 1 - 3 = -2, so the item at 3
                // leads. Equal positions fall back to the result label, ignoring case.
                return i2 != i3 ? i3 - i2 : indexedResult.result.label.compareToIgnoreCase(indexedResult2.result.label);
            case 17:
                ShortcutInfo shortcutInfo5 = (ShortcutInfo) obj;
                ShortcutInfo shortcutInfo6 = (ShortcutInfo) obj2;
                return Integer.compare(shortcutInfo5.getRank(), shortcutInfo6.getRank());
            case 18:
                HomeGridItem gridItem = (HomeGridItem) obj;
                HomeGridItem gridItem2 = (HomeGridItem) obj2;
                // Row-major order, row cellY first and then column cellX, so (x=2, y=0) comes
                // before (x=0, y=1).
                int compare3 = Integer.compare(gridItem.cellY, gridItem2.cellY);
                return compare3 == 0 ? Integer.compare(gridItem.cellX, gridItem2.cellX) : compare3;
            default:
                HomeGridItem gridItem3 = (HomeGridItem) obj;
                HomeGridItem gridItem4 = (HomeGridItem) obj2;
                int compare4 = Integer.compare(gridItem3.cellY, gridItem4.cellY);
                return compare4 == 0 ? Integer.compare(gridItem3.cellX, gridItem4.cellX) : compare4;
        }
    }
}
