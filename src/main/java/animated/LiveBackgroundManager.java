package animated;

import adapter.AutoOffTimer;
import adapter.HorizontalLayoutManager;
import adapter.OnboardingStep;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;


import java.io.IOException;

import loader.ContextDataFetcher;
import loader.DataFetcher;
import loader.LoadRequest;
import loader.ModelLoader;

import media.RenameListener;

import playback.ArtLoaderTask;

import app.core.BackgroundSettings;

import app.theme.ThemeManager;

import androidx.media3.common.util.Util;
import androidx.media3.common.util.Log;

import app.wallpaper.ui.LiveBackgroundTask;

public final class LiveBackgroundManager implements ModelLoader, HorizontalLayoutManager {

    public final Context context;

    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    public static volatile LiveBackgroundManager instance;

    // Keeps the given context as it is.
    public LiveBackgroundManager(Context context, boolean useAsIs) {
        this.context = context;
    }

    public LiveBackgroundManager(Context context) {
        // The singleton holds the application context, so it never keeps an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static LiveBackgroundManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LiveBackgroundManager.class) {
                if (instance == null) {
                    instance = new LiveBackgroundManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Type 10 counts as live even though createBackground returns null for it. Grid pulse and
     * matrix rain do not count as live.
     */
    public static boolean isLiveType(int type) {
        return type == TYPE_CONSTELLATION
                || type == TYPE_TRACE
                || type == TYPE_RIPPLE
                || type == TYPE_PULSE_RING
                || type == 10;
    }

    /**
     * Only matrix rain has settings of its own, and customising them is a Prime feature.
     */
    public static boolean requiresPrime(int type) {
        return type == TYPE_MATRIX_RAIN;
    }

    /**
     * Background id from the settings when their mode is 1, otherwise {@link #TYPE_NONE}.
     */
    public int getWallpaperType() {
        BackgroundSettings settings = BackgroundSettings.getInstance(context);
        // Any mode other than 1 yields TYPE_NONE, whatever id is stored.
        if (settings.getEffectiveBackgroundKind() != 1) return TYPE_NONE;
        return settings.getEffectiveBackgroundId();
    }

    public String getModeName(int type) {
        Context c = context;
        return switch (type) {
            case TYPE_NONE           -> c.getString(2131952324);
            case TYPE_GRID_PULSE     -> c.getString(2131952321);
            case TYPE_CONSTELLATION  -> c.getString(2131952325);
            case TYPE_TRACE          -> c.getString(2131952322);
            case TYPE_RIPPLE         -> c.getString(2131952326);
            case TYPE_PULSE_RING     -> c.getString(2131952327);
            case TYPE_MATRIX_RAIN    -> c.getString(2131952323);
            case 10                  -> c.getString(2131952328);
            // Unknown types get the same label as TYPE_GRID_PULSE.
            default                  -> c.getString(2131952321);
        };
    }

    /**
     * Creates the {@link AnimatedBackgroundView} for the given background type,
     * or {@code null} for an unknown type.
     */
    public static AnimatedBackgroundView createBackground(Context context, int type) {
        return switch (type) {
            case TYPE_GRID_PULSE -> new GridPulseView(context);
            case TYPE_PULSE_RING -> new PulseRingView(context);
            case TYPE_RIPPLE -> new RippleView(context);
            case TYPE_CONSTELLATION -> new ConstellationView(context);
            case TYPE_TRACE -> new TraceLinesView(context);
            case TYPE_MATRIX_RAIN -> new MatrixRainView(context);
            default -> null;
        };
    }

    @Override
    public OnboardingStep createAdapter(AutoOffTimer offTimer) throws IOException {
        int sdkInt = Util.SDK_INT;
        // Asynchronous adapter from API 31, or from API 28 on Amazon TV devices
        if (sdkInt >= Build.VERSION_CODES.M
                && (sdkInt >= Build.VERSION_CODES.S
                || (context != null
                && sdkInt >= Build.VERSION_CODES.P
                && context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")))) {
          int trackType = RenameListener.getTrackType(offTimer.format.sampleMimeType);
          Log.i("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + Util.getTrackTypeString(trackType));
          // media3's asynchronous adapter factory is not public: the merged player's own factory makes the adapter.
          return new ArtLoaderTask(16).createAdapter(offTimer);
        }
        return new ArtLoaderTask(16).createAdapter(offTimer);
    }

    /**
     * Sets the theme color, on a bitmap a quarter of the screen size, as the system
     * wallpaper on a background thread.
     *
     * @param onlyIfCurrent only apply when the current system wallpaper is the one stored
     *        from the last successful apply.
     * @param applied posted to the main thread if applying the wallpaper fails.
     */
    public void applySolidWallpaper(boolean onlyIfCurrent, LiveBackgroundTask applied) {
        Context ctx = context;
        ThemeManager tm = ThemeManager.getInstance(ctx);

        // Classic themes use the overlay color at full alpha; other themes use the text color.
        int color = tm.isClassic()
                ? tm.getOverlayColor(255)
                : tm.getTextColor();

        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // A quarter of the screen, e.g. 1080×2400 gives 270×600. The minimum of 1 keeps
        // Bitmap.createBitmap from receiving a zero size.
        int w = Math.max(1, dm.widthPixels / 4);
        int h = Math.max(1, dm.heightPixels / 4);
        // Runs on its own thread because setting the wallpaper does disk I/O.
        new Thread(new SolidWallpaperTask(this, onlyIfCurrent, w, h, color, applied),
                "opus-solid-wp").start();
    }

    private static final int TYPE_RIPPLE = 4;
    private static final int TYPE_CONSTELLATION = 2;
    private static final int TYPE_TRACE = 3;
    private static final int TYPE_MATRIX_RAIN = 6;
    private static final int TYPE_PULSE_RING = 5;
    private static final int TYPE_GRID_PULSE = 1;
    private static final int TYPE_NONE = 0;

    @Override
    public DataFetcher createRenderer(LoadRequest request) {
        return new ContextDataFetcher(context, 1);
    }
}
