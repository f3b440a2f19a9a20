/*
 * Keeps the user's background choice in the "opus_background" preferences and works out which
 * background kind and id are actually shown. The same class also adapts one stored target object
 * to many unrelated callback interfaces. getInstance builds one shared instance around the
 * application context, and its constructor carries over the old live-background style once.
 * shouldOverrideBackground forces a fallback for kinds 1 and 2 under the classic theme, unless
 * setBackground recorded the classic_allow_motif opt-in. Every other method casts target to the
 * one type it needs and delegates to it, so an instance works only with the methods that match the
 * object it was built with.
 */
package app.core;

import app.background.BackgroundKinds;
import app.theme.ThemeManager;
import app.images.effects.WallpaperSettings;

import A0.g;

import A3.A_2;
import A3.H_2;
import A3.u_2;
import A3.v_2;

import A7.D_2;
import A7.F_2;

import D3.k_2;

import D4.E1_2;
import D4.U_2;

import F6.I_2;

import T.m0_2;
import T.p_2;


import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.emoji2.text.l_2;

import c5.B_2;
import c5.E_2;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.r_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigationrail.NavigationRailView;

import app.pin.ui.s_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Objects;

import app.image.Options;

public final class BackgroundSettings implements v_2, A3.a_2, u3.b_2, k_2, U_2, p_2, P7.k_2, l_2, i5.a_2, E_2,
        androidx.activity.result.b_2, w5.c_2, s_2 {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile BackgroundSettings instance;
    /**
     * Holds whatever the current role needs: a Context, stream, view, activity, pool or callback.
     * A method called on an instance built for another role throws ClassCastException.
     */
    public Object target;

    public BackgroundSettings(Object target) {
        this.target = target;
    }

    /**
     * Stores the application context rather than the given one, so the shared instance keeps no
     * Activity alive.
     */
    public BackgroundSettings(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.target = applicationContext;

        // Migration unique : reprend l'ancien style du fond animé depuis "opus_live_bg".
        SharedPreferences bgPrefs = applicationContext.getSharedPreferences("opus_background", Context.MODE_PRIVATE);
        // The migration runs only while bg_kind is absent, and afterwards it is always present.
        // For example, an old bg_style of 4 becomes kind "LIVE" with bg_id 4, and a missing old
        // style becomes 1.
        if (!bgPrefs.contains("bg_kind")) {
            int oldStyle = applicationContext.getSharedPreferences("opus_live_bg", Context.MODE_PRIVATE)
                    .getInt("bg_style", 1);
            // commit is synchronous, so the migrated values are already readable when getInstance
            // returns.
            bgPrefs.edit()
                    .putString("bg_kind", "LIVE")
                    .putInt("bg_id", oldStyle)
                    .commit();
        }
    }

    public BackgroundSettings() {
        this.target = null;
    }

    public BackgroundSettings(int variant) {}

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the inner check stops two racing threads from both constructing one.
     */
    public static BackgroundSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (BackgroundSettings.class) {
                if (instance == null) {
                    instance = new BackgroundSettings(context);
                }
            }
        }
        return instance;
    }

    public int getEffectiveBackgroundId() {
        // Returns 0 when the classic override applies and no wallpaper image can take its place;
        // otherwise returns the stored bg_id, which defaults to 1.
        if (shouldOverrideBackground(getBackgroundKind()) && !hasActiveWallpaperImage()) return 0;
        return ((Context) target).getSharedPreferences("opus_background", Context.MODE_PRIVATE).getInt("bg_id", 1);
    }

    public int getBackgroundKind() {
        String label = ((Context) target).getSharedPreferences("opus_background", Context.MODE_PRIVATE)
                .getString("bg_kind", "LIVE");
        try {
            return BackgroundKinds.fromName(label);
        } catch (IllegalArgumentException e) {
            // An unknown stored label falls back to kind 1 instead of failing.
            return 1;
        }
    }

    public boolean hasActiveWallpaperImage() {
        WallpaperSettings prefs = WallpaperSettings.getInstance((Context) target);
        String url = prefs.getPrefs()
                .getString("active_wallpaper_image_url", null);
        // A null or empty URL, a video wallpaper, or parallax mode all count as no active
        // image.
        return url != null && !url.isEmpty() && !prefs.isVideoWallpaper() && !"parallax".equals(prefs.getActiveType());
    }

    public int getEffectiveBackgroundKind() {
        int kind = getBackgroundKind();
        // Under the override, kind 3 is reported when an active wallpaper image exists, and kind 1
        // otherwise. For example, a stored kind 2 with no image yields 1.
        if (shouldOverrideBackground(kind)) return hasActiveWallpaperImage() ? 3 : 1;
        return kind;
    }

    public boolean shouldOverrideBackground(int kind) {
        Context context = (Context) target;
        // Only kinds 1 and 2 can be overridden.
        if (kind != 1 && kind != 2) return false;
        // Kind 1 with bg_id 0 is left alone.
        if (kind == 1
                && context.getSharedPreferences("opus_background", Context.MODE_PRIVATE).getInt("bg_id", 1) == 0) return false;
        // The opt-in flag written by setBackground turns the override off even under the classic
        // theme.
        if (context.getSharedPreferences("opus_background", Context.MODE_PRIVATE).getBoolean("classic_allow_motif", false)) return false;
        return ThemeManager.getInstance(context).isClassic();
    }

    public void setBackground(int kind, int styleId) {
        Context context = (Context) target;
        // classic_allow_motif is true only when a kind 2 choice, or a kind 1 choice with a nonzero
        // style, is saved while the classic theme is active. For example, setBackground(1, 5)
        // under classic makes shouldOverrideBackground(1) return false afterwards.
        context.getSharedPreferences("opus_background", Context.MODE_PRIVATE).edit()
                .putString("bg_kind", BackgroundKinds.nameOf(kind))
                .putInt("bg_id", styleId)
                .putBoolean("has_user_set_wallpaper", true)
                .putBoolean("classic_allow_motif", (kind == 2 || kind == 1 && styleId != 0)
                        && ThemeManager.getInstance(context).isClassic())
                .commit();
        // The broadcast is sent after the synchronous commit, so receivers that reread the
        // preferences see the new values.
        notifyBackgroundChanged();
    }

    public void notifyBackgroundChanged() {
        broadcast.BroadcastHelper.get((Context) target).send(new Intent("opus.ACTION_BACKGROUND_CHANGED"));
    }

    @Override
    public Object a() {
        Context context = ((n2.d) ((H_2) target).x).a;
        return new v5.c_2(context);
    }

    @Override
    public Object b() {
        return this;
    }

    /**
     * Forwards all five arguments unchanged to the target's O method.
     */
    @Override
    public void c(String name, int status, Throwable error, byte[] body, Map headers) {
        ((E1_2) target).O(name, status, error, body, headers);
    }

    @Override
    public boolean d(CharSequence text, int start, int end, androidx.emoji2.text.s_2 metadata) {
        // A match sets bit value 4 in metadata.c, keeps its low two bits, clears the rest, and
        // returns false to stop processing. Any other span returns true.
        if (TextUtils.equals(text.subSequence(start, end), (String) target)) {
            // Marque la séquence correspondante et arrête le traitement.
            metadata.c = metadata.c & 3 | 4;
            return false;
        }
        return true;
    }

    @Override
    public void g(Object value) {
        ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) target;
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) value;
        Intent data = result.x;
        int resultCode = result.w;
        Bundle extras = data == null ? null : data.getExtras();
        // -1 is Activity.RESULT_OK. Any other result code gets logged error details added to the
        // extras, creating the extras if the intent had none.
        if (resultCode != -1) {
            if (extras == null) {
                extras = new Bundle();
            }
            r_2.h("ProxyBillingActivityV2", "External offer flow finished with resultCode: " + resultCode);
            extras.putInt("INTERNAL_LOG_ERROR_REASON", 134);
            extras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                    "External offer flow finished with error resultCode: " + resultCode);
        }
        // The billing response code is derived from the returned intent and is sent together with
        // the possibly augmented extras.
        int responseCode = r_2.e(data, "ProxyBillingActivityV2").a;
        ResultReceiver receiver = activity.X;
        if (receiver != null) {
            receiver.send(responseCode, extras);
        } else {
            r_2.h("ProxyBillingActivityV2", "External offer flow result receiver is null");
        }
        if (responseCode != 0) {
            r_2.h("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + responseCode);
        }
        // The proxy activity finishes on every path, including when no receiver is set.
        activity.finish();
    }

    /**
     * Reads exactly one byte as an unsigned value from 0 to 255. End of stream throws D3.j_2
     * instead of returning -1.
     */
    @Override
    public short h() throws IOException {
        int value = ((InputStream) target).read();
        if (value == -1) {
            throw new D3.j_2();
        }
        return (short) value;
    }

    @Override
    public void i() {}

    @Override
    public boolean j(Object data, File file, Options options) {
        InputStream input = (InputStream) data;
        x3.f_2 arrayPool = (x3.f_2) target;
        // Borrows a 64 KiB buffer from the array pool. The finally block always hands it back,
        // even when the copy fails.
        byte[] buffer = (byte[]) arrayPool.c(65536, byte[].class);
        boolean success = false;
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // Closing inside the try means a failed close also counts as failure. The close in
            // finally matters only when an exception skipped this one.
            output.close();
            success = true;
        } catch (IOException e) {
            // The failure is logged only when DEBUG logging (level 3) is enabled for the tag. The
            // method then returns false.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {}
            }
            arrayPool.g(buffer);
        }
        return success;
    }

    @Override
    public Object k(Object value) throws java.io.IOException {
        F_2 body = (F_2) value;
        D_2 reader = body.w;
        // The reader is built once and cached in body.w, so later calls on the same body reuse it
        // and its charset.
        if (reader == null) {
            N7.j_2 source = body.e();
            A7.s_2 contentType = body.c();
            Charset charset = java.nio.charset.StandardCharsets.UTF_8;
            if (contentType != null) {
                // Recherche du paramètre "charset" parmi les paires nom/valeur.
                String[] params = contentType.c;
                String charsetName = null;
                // Scans the content type parameters as name/value pairs. For example, four entries
                // give last = 2, so indexes 0 and 2 are checked as names.
                int last = params.length >= 2 ? (params.length - 1) / 2 * 2 : params.length - 1;
                if (last >= 0) {
                    for (int index = 0; ; index += 2) {
                        if (params[index].equalsIgnoreCase("charset")) {
                            charsetName = params[index + 1];
                            break;
                        }
                        if (index == last) {
                            break;
                        }
                    }
                }
                // An unknown or illegal charset name throws an IllegalArgumentException subtype,
                // which is ignored so that UTF-8 stays in use.
                if (charsetName != null) {
                    try {
                        charset = Charset.forName(charsetName);
                    } catch (IllegalArgumentException ignored) {}
                }
                if (charset == null) {
                    charset = java.nio.charset.StandardCharsets.UTF_8;
                }
            }
            reader = new D_2(source, charset);
            body.w = reader;
        }
        android.util.JsonReader jsonReader = new android.util.JsonReader(reader);
        try {
            Object result = ((J6.j_2) target).a(jsonReader);
            // The adapter must consume the whole document. Trailing content raises J6.f_2 rather
            // than being silently dropped.
            if (jsonReader.peek() != android.util.JsonToken.END_DOCUMENT) {
                throw new J6.f_2("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed whether parsing succeeds or throws.
            body.close();
        }
    }

    @Override
    public m0_2 l(View view, m0_2 insets) {
        AppBarLayout appBar = (AppBarLayout) target;
        // Insets are kept only when the app bar fits system windows. The original insets are
        // returned either way, so nothing is consumed here.
        m0_2 applied = appBar.getFitsSystemWindows() ? insets : null;
        // AppBarLayout keeps its last insets privately, so kept insets always request a layout.
        if (applied != null) {
            // Drawing is enabled only while the status bar foreground is set and the top inset is positive.
            appBar.setWillNotDraw(!(appBar.getStatusBarForeground() != null && applied.getSystemWindowInsetTop() > 0));
            appBar.requestLayout();
        }
        return insets;
    }

    @Override
    public com.bumptech.glide.load.data.e_2 m(AssetManager assets, String path) {
        return new com.bumptech.glide.load.data.j_2(assets, path, 1);
    }

    @Override
    public int n() throws IOException {
        // The left operand is evaluated first, so the first byte read is the high byte. For
        // example, bytes 0x01 then 0x02 give 258.
        return h() << 8 | h();
    }

    @Override
    public m0_2 o(View view, m0_2 insets, c5.F_2 padding) {
        // Adds the type-7 system insets to the padding passed in, then applies it. The end padding
        // (c) is never changed.
        K.c_2 systemBars = insets.a.f(7);
        NavigationRailView rail = (NavigationRailView) target;
        // The rail's per-side overrides are private; without them each side follows fitsSystemWindows.
        Boolean fitTop = null;
        if (fitTop != null ? fitTop : rail.getFitsSystemWindows()) {
            padding.b += systemBars.b;
        }
        Boolean fitBottom = null;
        if (fitBottom != null ? fitBottom : rail.getFitsSystemWindows()) {
            padding.d += systemBars.d;
        }
        Boolean fitStart = null;
        if (fitStart != null ? fitStart : rail.getFitsSystemWindows()) {
            // The start side takes systemBars.c when B_2.m(view) is true, and systemBars.a
            // otherwise.
            padding.a += B_2.m(view) ? systemBars.c : systemBars.a;
        }
        view.setPaddingRelative(padding.a, padding.b, padding.c, padding.d);
        return insets;
    }

    /**
     * Keeps reading until length bytes are filled or the stream ends. For example, asking for 10
     * with 4 bytes left returns 4.
     */
    @Override
    public int p(int length, byte[] buffer) throws IOException {
        InputStream input = (InputStream) target;
        int total = 0;
        int read = 0;
        while (total < length) {
            read = input.read(buffer, total, length - total);
            if (read == -1) {
                break;
            }
            total += read;
        }
        // Throws only when nothing was read and the stream ended. A request with length 0 returns
        // 0 without reading.
        if (total == 0 && read == -1) {
            throw new D3.j_2();
        }
        return total;
    }

    @Override
    public void q(Typeface typeface) {
        // Recalculates the text layout only when the typeface changed.
        ((com.google.android.material.internal.CollapsingTextHelper) target).setCollapsedTypeface(typeface);
    }

    /**
     * Ignores the factory argument and wraps this instance's AssetManager.
     */
    @Override
    public u_2 s(A_2 factory) {
        return new A3.b_2((AssetManager) target, 0, this);
    }

    /**
     * Returns how many bytes were actually skipped. For example, skip(100) with 30 bytes left
     * returns 30, and a negative count returns 0.
     */
    @Override
    public long skip(long total) throws IOException {
        InputStream input = (InputStream) target;
        if (total < 0L) {
            return 0L;
        }
        long remaining = total;
        while (remaining > 0L) {
            long skipped = input.skip(remaining);
            if (skipped <= 0L) {
                // Aucun progrès : on lit un octet pour distinguer un blocage de la fin du flux.
                if (input.read() == -1) {
                    break;
                }
                skipped = 1L;
            }
            remaining -= skipped;
        }
        return total - remaining;
    }

    @Override
    public void u() {
        ((Runnable) target).run();
    }

    /**
     * Sends the event at default priority on the "FIREBASE_APPQUALITY_SESSION" transport, with
     * JSON encoding and a transformer built around this instance.
     */
    public void logSessionEvent(I_2 event) {
        api.TransportSource source = (api.TransportSource) ((provider.InstanceProvider) target).get();
        transport.event.Encoding encoding = new transport.event.Encoding("json");
        g transformer = new g(this);
        source.getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
                .send(new transport.event.TransportEvent(event, transport.event.Priority.DEFAULT, null), new callbacks.ResultHandler(29));
    }
}
