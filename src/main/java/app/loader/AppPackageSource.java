/*
 * Gives a Context access to PackageManager lookups and an instant-app check for the current binder
 * caller. As a ModelLoader it builds an AppPackageFetcher over the same context, ignoring the
 * request.
 */
package app.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import insets.InsetsHelper;

import model.AppPackageFetcher;
import model.DataFetcher;
import model.LoadRequest;
import model.ModelLoader;

public final class AppPackageSource implements ModelLoader {
    public final Context context;

    public AppPackageSource(Context context) {
        this.context = context;
    }

    /**
     * Passes straight through; throws NameNotFoundException when the package is not installed.
     */
    public ApplicationInfo getApplicationInfo2(String str, int i10) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = this.context.getPackageManager();
        return packageManager.getApplicationInfo(str, i10);
    }

    public PackageInfo getPackageInfo2(String str, int i10) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = this.context.getPackageManager();
        return packageManager.getPackageInfo(str, i10);
    }

    /**
     * Binder.getCallingUid equals the app's own uid outside an incoming IPC call, and then the
     * app's own status comes from InsetsHelper. A foreign caller is resolved to a package name,
     * and an unknown uid yields false.
     */
    public boolean isCallingInstantApp() {
        int callingUid = Binder.getCallingUid();
        int myUid = android.os.Process.myUid();
        Context context = this.context;
        if (callingUid != myUid) {
            PackageManager packageManager = context.getPackageManager();
            String nameForUid = packageManager.getNameForUid(Binder.getCallingUid());
            if (nameForUid == null) {
                return false;
            }
            return packageManager.isInstantApp(nameForUid);
        }
        return InsetsHelper.isInstantApp(context);
    }

    @Override
    public DataFetcher build(LoadRequest request) {
        return new AppPackageFetcher(this.context, 2);
    }
}
