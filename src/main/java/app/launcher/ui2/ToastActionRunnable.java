/*
 * Runs one VaultManager change for a single package and then confirms it with a short toast.
 * Action 0 hides the package and action 1 unhides it, and both refresh the dock when hosted by
 * MainActivity. Action 2 locks the package and any other value unlocks it, and both reload the
 * fragment's categories. Toast duration 0 is Toast.LENGTH_SHORT.
 */
package app.launcher.ui2;

import android.widget.Toast;

import zennotec.launcher.opus.MainActivity;
import app.launcher2.VaultManager;

public final class ToastActionRunnable
implements Runnable {
    public final int action;
    public final AppCategoryFragment host;
    public final String packageName;

    public ToastActionRunnable(AppCategoryFragment host, String pkg, int action) {
        this.action = action;
        this.host = host;
        this.packageName = pkg;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                AppCategoryFragment f = this.host;
                VaultManager.getInstance(f.f0()).hidePackage(this.packageName);
                if (f.x() instanceof MainActivity) {
                    ((MainActivity)f.x()).refreshDock();
                }
                Toast.makeText(f.f0(), (CharSequence)f.D(2131953066), (int)0).show();
                return;
            }
            case 1: {
                AppCategoryFragment f = this.host;
                VaultManager.getInstance(f.f0()).unhidePackage(this.packageName);
                if (f.x() instanceof MainActivity) {
                    ((MainActivity)f.x()).refreshDock();
                }
                Toast.makeText(f.f0(), (CharSequence)f.D(2131953063), (int)0).show();
                return;
            }
            case 2: {
                AppCategoryFragment f = this.host;
                VaultManager.getInstance(f.f0()).lockPackage(this.packageName);
                f.loadCategories();
                Toast.makeText(f.f0(), (CharSequence)f.D(2131953084), (int)0).show();
                return;
            }
        }
        // Reached for every action value other than 0, 1 and 2.
        AppCategoryFragment f = this.host;
        VaultManager.getInstance(f.f0()).unlockPackage(this.packageName);
        f.loadCategories();
        Toast.makeText(f.f0(), (CharSequence)f.D(2131953065), (int)0).show();
    }
}
