package session;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.drawer.sheet.AppEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The apps offered by the app-setup dialog, ranked by label, and the dialog's selection limit
 * (0 or below: no limit).
 */
public final class SessionToken {
    public final List<AppEntry> apps;
    public final int limit;

    public SessionToken(List<AppEntry> apps, int limit) {
        this.apps = apps;
        this.limit = limit;
    }

    /** Ranks the launchable apps of this user, other than the launcher itself, by label. */
    public static SessionToken rank(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppEntry> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            String pkg = info.activityInfo.packageName;
            if (pkg.equals(context.getPackageName())) continue;
            apps.add(new AppEntry(pkg, info.activityInfo.name, String.valueOf(info.loadLabel(pm)), null, 0L, 0));
        }
        Collections.sort(apps, (a, b) -> a.label.compareToIgnoreCase(b.label));
        return new SessionToken(apps, 0);
    }
}
