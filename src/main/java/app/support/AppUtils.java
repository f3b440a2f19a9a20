/*
 * Static helpers used across the app. They read theme attributes and fall back from resource ids
 * to inline values, and they restyle text over whole view trees. They also set how the window lays
 * out behind the system bars, and read a stream fully into one array. Other helpers build a
 * SHA-256 public-key pin, read a comma-separated blocklist from preferences, map zero-based codes
 * to one-based ones, and decode a serialized set of content-URI triggers. The only shared state is
 * the two static fields that isTraceTagEnabled fills lazily, so that the reflective lookup happens
 * once it has succeeded.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import androidx.work.Constraints;
import androidx.appcompat.widget.TintTypedArray;
import app.theme.ThemeManager;
import bounds.Bounds;
import bytes.Base64Alphabet;
import bytes.ByteKey;
import channels.CompletionChannel;
import compat.ResourceCompat;
import errors.FailureException;
import androidx.core.graphics.ColorUtils;
import insets.InsetsHelper;
import kotlin.io.CloseableKt;
import streams.SourceInputStream;
import strings.MessageBuilder;
import androidx.core.view.WindowCompat;
import text.TextEncoding;
import tracing.TraceCompatApi29;
import app.util.PathUtils;

public abstract class AppUtils {
    /**
     * Value of Trace.TRACE_TAG_APP read by reflection; passed to isTagEnabledMethod on API levels
     * below 29.
     */
    public static long traceTagApp;
    /**
     * Reflective handle to Trace.isTagEnabled; while it is null the lookup in isTraceTagEnabled is
     * attempted again on every call.
     */
    public static Method isTagEnabledMethod;

    /**
     * Prefers a color state list loaded through ResourceCompat from the attribute's resource id,
     * and otherwise returns whatever the TypedArray itself yields for that index.
     */
    public static ColorStateList resolveColorStateList(Context context, TypedArray ta, int index) {
        if (ta.hasValue(index)) {
            int resId = ta.getResourceId(index, 0);
            // getResourceId returns 0 when the entry is not a resource reference, for example an
            // inline color literal, so those skip straight to the fallback.
            if (resId != 0) {
                ColorStateList cs = ResourceCompat.getColorStateList(context, resId);
                if (cs != null) {
                    return cs;
                }
            }
        }
        return ta.getColorStateList(index);
    }

    /**
     * Same lookup as resolveColorStateList, except the presence and id checks read the wrapped
     * TypedArray while the fallback goes through the TintTypedArray.
     */
    public static ColorStateList resolveColorStateListFromHolder(Context context, TintTypedArray settings, int index) {
        TypedArray typedArray = settings.getWrappedTypeArray();
        if (typedArray.hasValue(index)) {
            int resId = typedArray.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList cs = ResourceCompat.getColorStateList(context, resId);
                if (cs != null) {
                    return cs;
                }
            }
        }
        return settings.getColorStateList(index);
    }

    /**
     * Resolves a dimension that may be a theme attribute reference. A reference is followed
     * through the context's theme; a direct value is read from the array, with defValue used when
     * nothing is found.
     */
    public static int resolveDimensionPixelSize(Context context, TypedArray ta, int index, int defValue) {
        TypedValue tv = new TypedValue();
        // TYPE_ATTRIBUTE marks a "?attr" reference whose tv.data is the attribute id, which the
        // plain getDimensionPixelSize cannot resolve against the theme.
        if (ta.getValue(index, tv) && tv.type == TypedValue.TYPE_ATTRIBUTE) {
            int[] attr = new int[]{tv.data};
            TypedArray resolvedTa = context.getTheme().obtainStyledAttributes(attr);
            int size = resolvedTa.getDimensionPixelSize(0, defValue);
            // The TypedArray obtained from the theme has to be recycled here, because the caller
            // never sees it.
            resolvedTa.recycle();
            return size;
        }
        return ta.getDimensionPixelSize(index, defValue);
    }

    public static Drawable resolveDrawable(Context context, TypedArray ta, int index) {
        if (ta.hasValue(index)) {
            int resId = ta.getResourceId(index, 0);
            if (resId != 0) {
                Drawable d = InsetsHelper.getDrawable(context, resId);
                if (d != null) {
                    return d;
                }
            }
        }
        return ta.getDrawable(index);
    }

    /**
     * Empty instance hooks on this abstract class; subclasses can override them.
     */
    public void setupFab(FloatingActionButton fab) {}

    public void onCleared() {}

    /**
     * Inclusive threshold: a font scale of 1.3 counts as large, 1.15 does not.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * type 0 is primary, 1 is secondary and any other value is tertiary. Without contrast colors
     * the theme's own colors are used. With contrast colors the result is black on light
     * backgrounds or white on dark ones, with a fixed alpha per level.
     */
    public static int resolveTextColor(ThemeManager theme, int type) {
        if (!theme.useContrastColors()) {
            if (type == 0) return theme.getPrimaryTextColor();
            if (type == 1) return theme.getSecondaryTextColor();
            return theme.getTertiaryTextColor();
        }
        boolean isLight = theme.isLightBackground();
        int base = isLight ? android.graphics.Color.BLACK : android.graphics.Color.WHITE;
        
        int alphaValue;
        if (type == 0) {
            alphaValue = 255;
        } else if (type == 1) {
            // Example: a light background with type 1 gives black at alpha 214, which is
            // 0xD6000000.
            alphaValue = isLight ? 214 : 224;
        } else {
            alphaValue = isLight ? 178 : 190;
        }
        
        return ColorUtils.setAlphaComponent(base, alphaValue);
    }

    /**
     * Walks the view tree depth-first and changes only TextViews. When isLarge is set, each
     * TextView gets a shadow and tight letter spacing, and its color is swapped if it exactly
     * matches one of cHigh, cMed or cLow. When isLarge is false, only the shadow is cleared.
     */
    public static void applyTextStyle(View view, ThemeManager theme, boolean isLarge, boolean hasImage, int cHigh, int cMed, int cLow) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv != null) {
                if (isLarge) {
                    // The shadow contrasts with the content behind the text: white at alpha 220
                    // over an image, black at alpha 160 otherwise.
                    int shadowColor = ColorUtils.setAlphaComponent(hasImage ? android.graphics.Color.WHITE : android.graphics.Color.BLACK, hasImage ? 220 : 160);
                    tv.setShadowLayer(11f, 0f, 2f, shadowColor);
                } else {
                    // A zero radius with a transparent color removes any shadow left by an earlier
                    // call with isLarge set.
                    tv.setShadowLayer(0f, 0f, 0f, android.graphics.Color.TRANSPARENT);
                }
            }

            if (isLarge) {
                if (tv.getLetterSpacing() > 0.02f) tv.setLetterSpacing(0);
                int currentColor = tv.getCurrentTextColor();

                // The colors are compared in the order low, medium, high, so if two passed colors
                // are equal the lower level wins. Text in any other color is left unchanged.
                if (currentColor == cLow) {
                    tv.setTextColor(AppUtils.resolveTextColor(theme, 2));
                } else if (currentColor == cMed) {
                    tv.setTextColor(AppUtils.resolveTextColor(theme, 1));
                } else if (currentColor == cHigh) {
                    tv.setTextColor(AppUtils.resolveTextColor(theme, 0));
                }
            }
        } else if (view instanceof ViewGroup) {
            // Children of ViewGroups are styled recursively, so one call on a root styles every
            // TextView beneath it.
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyTextStyle(vg.getChildAt(i), theme, isLarge, hasImage, cHigh, cMed, cLow);
            }
        }
    }

    /**
     * API 35 and up, and API 30 and up, delegate to WindowCompat. Older versions toggle the
     * legacy layout flags by hand. Other system-UI flags are left as they are.
     */
    public static void setLightStatusBar(Window window, boolean decorFitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= 35) {
            WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
        } else if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
        } else {
            View view = window.getDecorView();
            int flags = view.getSystemUiVisibility();
            // Layout flags that let the content draw behind the system bars
            int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // When the decor fits the system windows, these flags are cleared so the content is
            // laid out inside the bars; otherwise they are set so it extends beneath them.
            if (decorFitsSystemWindows) {
                flags &= ~layoutFlags;
            } else {
                flags |= layoutFlags;
            }
            view.setSystemUiVisibility(flags);
        }
    }

    // Reads the stream into growing chunks and joins them into one array
    public static byte[] readFully(SourceInputStream input) throws IOException {
        ArrayDeque chunks = new ArrayDeque(20);
        int bufferSize = 8192;
        // highestOneBit(0) is 0, so initialSize is 128. The first chunk therefore holds 128 bytes
        // instead of 8192.
        int initialSize = Math.max(128, Integer.highestOneBit(0) * 2);
        if (initialSize < 8192) {
            bufferSize = initialSize;
        }
        // 2147483639 is the largest array length this method will build; chunk sizes are clamped
        // so the running total never exceeds it.
        for (int totalRead = 0; totalRead < 2147483639; ) {
            int chunkSize = Math.min(bufferSize, 2147483639 - totalRead);
            byte[] chunk = new byte[chunkSize];
            chunks.add(chunk);
            int offset = 0;
            while (offset < chunkSize) {
                int read = input.read(chunk, offset, chunkSize - offset);
                // End of input can come partway through a chunk. joinChunks receives the true byte
                // count, so the unused tail of the last chunk is dropped.
                if (read == -1) {
                    return AppUtils.joinChunks(chunks, totalRead);
                }
                offset += read;
                totalRead += read;
            }
            // Small buffers grow four times and larger ones double: 128, 512, 2048, 8192, 16384
            // and so on. The product is computed as a long so that it cannot wrap, and clamped
            // into int range.
            long nextSize = ((long) bufferSize) * (bufferSize < 4096 ? 4 : 2);
            if (nextSize > 2147483647L) {
                bufferSize = 2147483647;
            } else if (nextSize < -2147483648L) {
                bufferSize = -2147483648;
            } else {
                bufferSize = ((int) nextSize);
            }
        }

        // After exactly the cap has been read, one more read decides the result: end of stream
        // returns the data, and any further byte raises OutOfMemoryError.
        if (input.read() == -1) {
            return AppUtils.joinChunks(chunks, 2147483639);
        }
        throw new OutOfMemoryError("input is too large to fit in a byte array");
    }

    /**
     * Joins the chunks, in order, into one array of totalLength bytes, taking only as many bytes
     * as remain from each chunk. Chunks are removed from the deque as they are used.
     */
    public static byte[] joinChunks(ArrayDeque chunks, int totalLength) {
        if (chunks.isEmpty()) {
            return new byte[0];
        } else {
            byte[] first = (byte[]) chunks.remove();
            // When everything fits in the first chunk exactly, that array is returned without
            // copying.
            if (first.length == totalLength) {
                return first;
            } else {
                int remaining = totalLength - first.length;
                // copyOf truncates or zero-pads. For 300 bytes read as a 128-byte chunk and 172
                // bytes of a 512-byte chunk, the first chunk is padded to 300 and the 172 bytes
                // are copied in at offset 128. For 50 bytes, remaining is negative and the
                // truncated copy is the result.
                byte[] result = Arrays.copyOf(first, totalLength);
                while (remaining > 0) {
                    byte[] chunk = (byte[]) chunks.remove();
                    int count = Math.min(remaining, chunk.length);
                    System.arraycopy(chunk, 0, result, totalLength - remaining, count);
                    remaining -= count;
                }

                return result;
            }
        }
    }

    /**
     * Builds a pin string of the form "sha256/" followed by the padded Base64 of the SHA-256
     * digest of the certificate's encoded public key.
     */
    public static String sha256Pin(X509Certificate cert) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        sb.append("sha256/");
        byte[] encoded = cert.getPublicKey().getEncoded();
        int length = encoded.length;
        long encodedLength = encoded.length;
        Bounds.checkOffsetAndCount(encodedLength, 0, length);
        // length equals encoded.length here, so this check passes and the copy below spans the
        // whole encoding.
        checkToIndex(length, encoded.length);
        byte[] keyBytes = Arrays.copyOfRange(encoded, 0, length);
        ByteKey key = new ByteKey(keyBytes);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(keyBytes, 0, key.size());
        byte[] hash = digest.digest();
        new ByteKey(hash);

        // Base64 encoding of the hash, padded with '='
        byte[] map = Base64Alphabet.MAP;
        // Each 3 input bytes become 4 output characters, rounded up. A 32-byte SHA-256 digest
        // gives (34 / 3) * 4 = 44 characters.
        byte[] out = new byte[(hash.length + 2) / 3 * 4];
        int fullLength = hash.length - hash.length % 3;
        int in = 0;
        int pos = 0;
        while (in < fullLength) {
            byte b0 = hash[in];
            byte b1 = hash[in + 1];
            byte b2 = hash[in + 2];
            in += 3;
            // Each group of 24 bits is split into four 6-bit values, and each value indexes
            // Base64Alphabet.MAP.
            out[pos] = map[(b0 & 0xff) >> 2];
            out[pos + 1] = map[(b0 & 3) << 4 | (b1 & 0xff) >> 4];
            out[pos + 2] = map[(b1 & 0xf) << 2 | (b2 & 0xff) >> 6];
            out[pos + 3] = map[b2 & 0x3f];
            pos += 4;
        }
        // For a 32-byte digest, fullLength is 30 and rest is 2. The last two bytes fill three
        // characters plus one '='.
        int rest = hash.length - fullLength;
        if (rest == 1) {
            byte b0 = hash[in];
            out[pos] = map[(b0 & 0xff) >> 2];
            out[pos + 1] = map[(b0 & 3) << 4];
            out[pos + 2] = '=';
            out[pos + 3] = '=';
        } else if (rest == 2) {
            byte b0 = hash[in];
            byte b1 = hash[in + 1];
            out[pos] = map[(b0 & 0xff) >> 2];
            out[pos + 1] = map[(b0 & 3) << 4 | (b1 & 0xff) >> 4];
            out[pos + 2] = map[(b1 & 0xf) << 2];
            out[pos + 3] = '=';
        }
        Charset charset = TextEncoding.CHARSET;
        sb.append(new String(out, charset));
        return sb.toString();
    }

    /**
     * Reads the preference again on every call and returns a read-only set. An unset or empty
     * preference gives an empty set.
     */
    public static Set getBlockedNotificationPkgs(Context context) {
        Context appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
        String raw = prefs.getString("notification_badge_blocked_pkgs", "");
        HashSet set = new HashSet();
        if (raw != null && !raw.isEmpty()) {
            // Entries are trimmed and blank ones dropped, so " a, ,b" yields {"a", "b"}.
            String[] parts = raw.split(",");
            int i = 0;
            int i2 = parts.length;
            while( true) {
                if (i >= i2) {
                    break;
                }
                String s = parts[i];
                s = s.trim();
                if (!s.isEmpty()) {
                    set.add(s);
                }
                i++;
            }
        }

        return Collections.unmodifiableSet(set);
    }

    public static boolean isNotificationBadgeBlocked(Context context, String pkg) {

        // A null or empty package name is never reported as blocked, and the preferences are not
        // read in that case.
        if (pkg == null || pkg.isEmpty()) return false;
        
        return getBlockedNotificationPkgs(context).contains(pkg);
    }

    /**
     * Only spacing above 0.02 is reset to zero; TextViews at or below it are left alone.
     * ViewGroups are walked recursively.
     */
    public static void resetLetterSpacing(View view) {
        if (view instanceof TextView textView) {
            if (textView.getLetterSpacing() > 0.02f) {
                textView.setLetterSpacing(0f);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                resetLetterSpacing(vg.getChildAt(i));
            }
        }
    }
    
    /**
     * Lowercases the whole string in the default locale, then uppercases only the first letter,
     * keeping any leading non-letters. "123abc DEF" becomes "123Abc def". A string with no letters
     * is returned lowercased, and a null input throws NullPointerException.
     */
    public static String capitalize(String input) {
        Locale locale = Locale.getDefault();
        String str = input.toLowerCase(locale);
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLetter(str.charAt(i))) {
                return str.substring(0, i) + str.substring(i, i + 1).toUpperCase(locale) + str.substring(i + 1);
            }
        }
        return str;
    }

    /**
     * Passes ordinals 0 to 5 from PathUtils.ordinalOf through unchanged; any other ordinal raises
     * FailureException.
     */
    public static final int mapStateCode(int i) {
        switch (PathUtils.ordinalOf(i)) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                throw new FailureException(0);
        }
    }

    /**
     * Maps zero-based codes 0 to 4 onto 1 to 5, and code 5 onto 6.
     */
    public static final int toNetworkType(int networkType) {
        switch (networkType) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                // Below API 30 there is no return here, so code 5 falls through to default and
                // throws.
                if (Build.VERSION.SDK_INT >= 30) {
                    return 6;
                }
            default:
                throw new IllegalArgumentException(MessageBuilder.wrap(networkType, "Could not convert ", " to NetworkType"));
        }
    }

    /**
     * Maps 0 to 1 and 1 to 2; any other code throws IllegalArgumentException.
     */
    public static final int toBackoffPolicy(int backoffPolicy) {
        switch (backoffPolicy) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                throw new IllegalArgumentException(MessageBuilder.wrap(backoffPolicy, "Could not convert ", " to BackoffPolicy"));
        }
    }

    /**
     * Same shift as toBackoffPolicy: 0 becomes 1, 1 becomes 2, and anything else throws.
     */
    public static final int toOutOfQuotaPolicy(int policyCode) {
        switch (policyCode) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                throw new IllegalArgumentException(MessageBuilder.wrap(policyCode, "Could not convert ", " to OutOfQuotaPolicy"));
        }
    }

    /**
     * Maps 0 to 5 onto 1 to 6; codes outside that range throw IllegalArgumentException.
     */
    public static final int toWorkState(int stateCode) {
        switch (stateCode) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            default:
                throw new IllegalArgumentException(MessageBuilder.wrap(stateCode, "Could not convert ", " to State"));
        }
    }

    public static void beginTraceSection(String sectionName) {
        // Android rejects trace section names longer than 127 characters, so longer names are cut
        // to their first 127.
        Trace.beginSection(sectionName.length() > 127 ? sectionName.substring(0, 127) : sectionName);
    }

    public static void cancelCallback(CompletionChannel channel) {
        channel.close(null, false);
    }



    /**
     * A toIndex equal to size is allowed; only a larger one throws.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * From API 29 the tracing state comes from TraceCompatApi29. Earlier versions call the hidden
     * Trace.isTagEnabled through reflection with the app tag. If that reflective lookup or call
     * fails, the result is false.
     */
    public static boolean isTraceTagEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return TraceCompatApi29.isEnabled();
        }

        try {
            // The lookup runs until it succeeds. If getMethod fails, traceTagApp is already set
            // but the handle stays null, so the next call tries again.
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
            }
            return (boolean) isTagEnabledMethod.invoke(null, traceTagApp);
        } catch (Exception exception) {
            // An exception thrown by isTagEnabled itself is passed on: a RuntimeException is
            // rethrown unchanged and anything else is wrapped in one.
            if (exception instanceof InvocationTargetException) {
                Throwable cause = exception.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", exception);
            return false;
        }
    }

    /**
     * Decodes a stream of the form: an int count, then for each entry a UTF URI string and a
     * descendants flag. Each entry becomes a ContentUriTrigger, and the set keeps the order they
     * were read in.
     */
    public static final LinkedHashSet deserializeUris(byte[] bytes) {
        LinkedHashSet set = new LinkedHashSet();
        // An empty array returns an empty set without creating an ObjectInputStream, which would
        // fail on input with no stream header.
        if (bytes.length == 0) {
            return set;
        }

        ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
        try {
            try {
                ObjectInputStream objectStream = new ObjectInputStream(byteStream);
                try {
                    int size = objectStream.readInt();
                    for (int i = 0; i < size; i++) {
                        Uri uri = Uri.parse(objectStream.readUTF());
                        boolean isDescendants = objectStream.readBoolean();
                        set.add(new Constraints.ContentUriTrigger(uri, isDescendants));
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(objectStream, e);
                    }
                }
                objectStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(byteStream, e);
            }
        }

        // The byte stream is closed here on the normal path; any error from close is ignored.
        try {
            byteStream.close();
        } catch (IOException ignored) {
            // ByteArrayInputStream.close() has no effect and does not throw
        }
        return set;
    }

}
