package app.sorting;

import android.content.pm.ShortcutInfo;

import app.folder.LauncherItem;
import app.home.HomeGridItem;
import app.iconpack.PackEntry;
import app.launcher.ui2.DelayedAction;

import java.util.Comparator;

import zennotec.launcher.opus.ui.discovery.models.DiscoveryArticle;

/**
 * Comparators of the lists the program sorts, chosen by kind: 11 and 12 launcher activities, 13
 * picker apps, 24 icon-pack apps and 29 vault apps by label ignoring case; 15 and 16 articles
 * newest first; 19 home folder items in row-major cell order; 20, 22 and 23 folder items by
 * position; 21 app shortcuts by rank.
 */
public final class ArticleComparator implements Comparator<Object> {
    public final int kind;

    public ArticleComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 11:
            case 12:
                return compareLabels(((DelayedAction) a).label, ((DelayedAction) b).label);
            case 13:
                return compareLabels(((app.drawer.sheet.AppEntry) a).label, ((app.drawer.sheet.AppEntry) b).label);
            case 15:
            case 16:
                return Long.compare(((DiscoveryArticle) b).pubDateMillis, ((DiscoveryArticle) a).pubDateMillis);
            case 19: {
                HomeGridItem first = (HomeGridItem) a;
                HomeGridItem second = (HomeGridItem) b;
                int byRow = Integer.compare(first.cellY, second.cellY);
                return byRow != 0 ? byRow : Integer.compare(first.cellX, second.cellX);
            }
            case 21:
                return Integer.compare(((ShortcutInfo) a).getRank(), ((ShortcutInfo) b).getRank());
            case 24:
                return compareLabels(((PackEntry) a).displayName, ((PackEntry) b).displayName);
            case 29:
                return compareLabels(((vault.AppEntry) a).label, ((vault.AppEntry) b).label);
            default:
                return Integer.compare(((LauncherItem) a).position, ((LauncherItem) b).position);
        }
    }

    private static int compareLabels(String a, String b) {
        return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
    }
}
