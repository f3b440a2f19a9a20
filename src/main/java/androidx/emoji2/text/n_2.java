package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import app.feature.AppCallbacks;
import loading.LoadCallback;

/**
 * Loads the emoji font of a font request: its context (w), font-provider helper (y), the lock (z) and the callback
 * (D) that is told of the result.
 */
public class n_2 {
    public final Context w;
    public final FontRequest request;
    public final AppCallbacks y;
    public final Object z = new Object();
    public LoadCallback D;

    public n_2(Context context, FontRequest request, AppCallbacks helper) {
        this.w = context.getApplicationContext();
        this.request = request;
        this.y = helper;
    }

    /** Ends the load: the callback is dropped, so it is told only once. */
    public void b() {
        synchronized (z) {
            D = null;
        }
    }

    /** The request's font, fetched from its provider. */
    public FontsContractCompat.FontInfo c() throws PackageManager.NameNotFoundException {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(w, null, request);
        if (result.getStatusCode() != 0) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length != 1) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return fonts[0];
    }
}
