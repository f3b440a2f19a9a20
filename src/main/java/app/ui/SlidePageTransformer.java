package app.ui;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * A small per-kind helper handed to dialogs and builders. Kind 4 reads the signing signatures of
 * an installed package (the API 28 helper overrides this with the signing info).
 */
public class SlidePageTransformer {
    public final int kind;

    public SlidePageTransformer(int kind) {
        this.kind = kind;
    }

    public Signature[] getSigningSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
