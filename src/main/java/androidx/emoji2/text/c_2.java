package androidx.emoji2.text;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.ui.SlidePageTransformer;

/** The API 28 helper: reads an installed package's signers from its signing info. */
public class c_2 extends SlidePageTransformer {

    public c_2(int kind) {
        super(kind);
    }

    @Override
    public Signature[] getSigningSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
    }
}
