/*
 * Keeps the active wallpaper choice in the "wallpaper_prefs" shared preferences. Readers get the
 * type through getActiveType, which reduces any stored value to one of three keys.
 * setStaticWallpaper rewrites the whole choice and also updates BackgroundSettings. getInstallId
 * is static and uses the same file without the singleton. The d, p and s overrides decode drawable
 * resources with the stored context.
 */
package app.images.effects;

import A3.A_2;
import A3.b_2;
import A3.h_2;
import A3.u_2;
import A3.v_2;

import app.core.BackgroundSettings;
import com.bumptech.glide.util.Preconditions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.UUID;

/** Active wallpaper choice stored in shared preferences. */
public final class WallpaperSettings implements v_2, h_2 {
    private static final String PREFS_NAME = "wallpaper_prefs";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile WallpaperSettings instance;
    public final Context context;

    /**
     * Mode 1 keeps the given context. Mode 2 checks both contexts are not null before keeping the
     * application context. Any other mode keeps the application context, and getInstance uses 0.
     */
    public WallpaperSettings(Context context, int mode) {
        switch (mode) {
            case 1:
                this.context = context;
                return;
            case 2: {
                Preconditions.checkNotNull(context);
                Context applicationContext = context.getApplicationContext();
                Preconditions.checkNotNull(applicationContext);
                this.context = applicationContext;
                return;
            }
            default:
                this.context = context.getApplicationContext();
                return;
        }
    }

    /**
     * Only the first caller's context is used, and later arguments are ignored.
     */
    public static WallpaperSettings getInstance(Context appContext) {
        if (instance == null) {
            synchronized (WallpaperSettings.class) {
                if (instance == null) {
                    instance = new WallpaperSettings(appContext, 0);
                }
            }
        }
        return instance;
    }

    /** Returns the live wallpaper type key: "static", "video", or "parallax". */
    public String getActiveType() {
        // A missing key, null or any unknown value falls through to "static", and matching is
        // case-sensitive, so "Video" also gives "static".
        String type = getPrefs().getString("active_wallpaper_type", null);
        if ("video".equals(type)) return "video";
        if ("parallax".equals(type)) return "parallax";
        return "static";
    }

    @Override
    public Class b() {
        return Drawable.class;
    }

    @Override
    public Object d(int id, Resources.Theme theme, Resources res) {
        // The resource is decoded with the given theme. p is empty because a Drawable holds
        // nothing to close.
        return com.bumptech.glide.load.resource.drawable.DrawableDecoderCompat.getDrawable(context, id, theme);
    }

    @Override
    public void p(Object resource) {
    }

    @Override
    public u_2 s(A_2 request) {
        return new b_2(context, this);
    }

    public boolean isVideoWallpaper() {
        return "video".equals(getActiveType());
    }

    public SharedPreferences getPrefs() {
        // Mode 0 equals Context.MODE_PRIVATE, so this is the same file getInstallId opens through
        // PREFS_NAME.
        return context.getSharedPreferences("wallpaper_prefs", 0);
    }

    /** Random install identifier, created once and kept in the prefs. */
    public static String getInstallId(Context context) {
        // Being static, this method takes the application context of its argument instead of the
        // instance's context.
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = sp.getString("opus_install_id", null);
        // A new UUID is created only when the key is absent, and every later call returns the
        // stored value.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("opus_install_id", id).apply();
        }
        return id;
    }

    /** Persist a static wallpaper choice. */
    public void setStaticWallpaper(String wallpaperId, String imageUrl) {
        // Removing the video and layer keys in the same edit keeps values left over from an
        // earlier video or parallax choice from being read with the new static type.
        getPrefs().edit()
                .putString("active_wallpaper_id", wallpaperId)
                .putString("active_wallpaper_image_url", imageUrl)
                .putString("active_wallpaper_type", "static")
                .remove("active_wallpaper_video_url")
                .remove("active_wallpaper_poster_url")
                .remove("active_wallpaper_video_filter")
                .remove("active_wallpaper_layer_bg_url")
                .remove("active_wallpaper_layer_mid_url")
                .remove("active_wallpaper_layer_fg_url")
                .apply();
        // The id becomes an int via hashCode, and a null id maps to 0.
        int id = wallpaperId != null ? wallpaperId.hashCode() : 0;
        BackgroundSettings bm = BackgroundSettings.getInstance(context);
        bm.setBackground(3, id);
    }

}
