package com.bumptech.glide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.biometric.BiometricPrompt;
import androidx.core.app.NotificationManagerCompat;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A biometric prompt callback: {@link #t} on success, {@link #s} on an error, {@link #r} on a finger
 * that did not match. Also the shared helpers that find default apps, split titles into words and
 * tell whether notifications are on.
 */
public class c_2 extends BiometricPrompt.AuthenticationCallback {

    /** A finger was read but did not match. */
    public void r() {
    }

    /** The prompt ended with an error (cancelled, locked out, no hardware…). */
    public void s() {
    }

    /** Authenticated. */
    public void t() {
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        s();
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        t();
    }

    @Override
    public void onAuthenticationFailed() {
        r();
    }

    /** Whether the app may post notifications. */
    public static boolean b(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The preferences of the messaging client. */
    public static android.content.SharedPreferences k(Context context) {
        return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    /** The lower-case words (letters and digits) of the text. */
    public static Set<String> C(String text) {
        Set<String> tokens = new LinkedHashSet<>();
        for (String token : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!token.isEmpty()) {
                tokens.add(token);
            }
        }
        return tokens;
    }

    /** The first of the packages that can be launched, or "" when none can. */
    public static String h(Context context, String[] packageNames) {
        for (String packageName : packageNames) {
            if (n(context, packageName)) {
                return packageName;
            }
        }
        return "";
    }

    /** Whether the package is installed with a launcher entry. */
    public static boolean n(Context context, String packageName) {
        return packageName != null && !packageName.isEmpty()
                && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /** The package of the first launcher app whose label holds one of the keywords, or "" when none does. */
    public static String o(Context context, String[] keywords) {
        PackageManager pm = context.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcherIntent, 0)) {
            String label = String.valueOf(info.loadLabel(pm)).toLowerCase(Locale.ROOT);
            for (String keyword : keywords) {
                if (label.contains(keyword)) {
                    return info.activityInfo.packageName;
                }
            }
        }
        return "";
    }
}
