package support;

import android.content.Context;

import app.launcher2.VaultManager;

/** Badges are not shown for apps hidden or locked in the vault. */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean isBadgeHidden(Context context, String packageName) {
        VaultManager vault = VaultManager.getInstance(context);
        return vault.isHidden(packageName) || vault.isLocked(packageName);
    }
}
