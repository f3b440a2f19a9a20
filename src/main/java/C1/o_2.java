package C1;

import android.content.pm.LauncherActivityInfo;

import java.util.Comparator;

/** Orders launcher activities by their label, ignoring case (the shortcut picker's kind 6). */
public final class o_2 implements Comparator<LauncherActivityInfo> {
    public final int kind;

    public o_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(LauncherActivityInfo first, LauncherActivityInfo second) {
        return first.getLabel().toString().compareToIgnoreCase(second.getLabel().toString());
    }
}
