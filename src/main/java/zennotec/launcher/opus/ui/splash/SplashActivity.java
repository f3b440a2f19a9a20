/*
 * Runs the launcher's splash screen: it finishes at once when the stored icon-sync status is 2,
 * and otherwise themes the inflated layout and schedules a timeline of numbered SplashStepTask
 * steps on a main-thread Handler. If a network is available, it queues the icon sync worker and
 * observes BitmapDisplayRunnable's state. When SharedState is active, most views appear at once
 * and only a few steps run. Otherwise the views fade in and steps 3 to 9 run at fixed delays.
 * Helpers reached from those tasks (runAlphaAnimation, showStatusText, finishSplash) share the
 * handler, the animator and fallbackTask, and both finishSplash and onDestroy clear every pending
 * callback.
 */
package zennotec.launcher.opus.ui.splash;

import app.theme.ThemeManager;
import app.theme.FontManager;

import app.zones.ResizeTask;

import app.viewtree.LegacyInsetsController;
import app.viewtree.Api30InsetsController;
import app.viewtree.Api35InsetsController;

import app.display.BitmapDisplayRunnable;

import app.support.AppUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.workers.OpusIconSyncWorker;

import app.launcher.tasks.ListenerAdapter;

import host.HostActivity;

import app.splash.SplashStepTask;
import app.splash.BackgroundTask;
import app.splash.ProgressAnimator;
import app.splash.DecorBorderView;

import app.wallpaper.ui.SharedState;

import app.hub.OpusCategoryCatalog;

import feedback.ViewFeedback;

public class SplashActivity extends HostActivity {

    /**
     * Passed to overridePendingTransition as both enter and exit animation; resource id 0 means no
     * animation.
     */
    public static final int NO_FLAGS = 0;

    public ImageView logoView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView statusView;
    public TextView detailView;
    public TextView hintView;
    public TextView skipView;
    public View dividerTop;
    public View dividerBottom;

    /**
     * Every timed step and fallbackTask is queued here, so one removeCallbacksAndMessages(null)
     * cancels the whole timeline.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ValueAnimator animator;
    public boolean statusShown = false;
    public boolean initialized = false;
    public boolean launchPending = false;
    public boolean online = true;

    /**
     * Overwrites the top byte of the color with the rounded alpha; for example 0.7f gives
     * round(178.5) = 179 = 0xB3, turning 0xFF123456 into 0xB3123456.
     */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(alpha * 255);
        return (color & 0x00FFFFFF) | (a << 24);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ThemeManager.getInstance(this);
        FontManager.getInstance(this);
        super.onCreate(savedInstanceState);

        // Skip the splash when the icon sync status is 2
        SharedPreferences syncPrefs = getSharedPreferences("opus_icon_sync", MODE_PRIVATE);
        if (syncPrefs.getInt("sync_status", 0) == 2) {
            // Returns before setContentView, so every view field stays null; finishSplash still
            // works because animator is also null and nothing has been posted yet.
            finishSplash();
            return;
        }

        AppUtils.setLightStatusBar(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        android.support.v4.media.session.b_2 insetsController;
        Window win = getWindow();
        View decor = getWindow().getDecorView();
        OpusCategoryCatalog decorHost = new OpusCategoryCatalog(decor);
        // The insets controller class is chosen by API level: 35 and up, 30 to 34, or older.
        if (Build.VERSION.SDK_INT >= 35) {
            insetsController = new Api35InsetsController(win, decorHost);
        } else if (Build.VERSION.SDK_INT >= 30) {
            insetsController = new Api30InsetsController(win, decorHost);
        } else {
            insetsController = new LegacyInsetsController(win, decorHost);
        }
        insetsController.p(7);
        insetsController.A();
        setContentView(R.layout.screen_opus_splash);
        ThemeManager.applyWindowTheme(getWindow());
        ViewFeedback.apply(this);

        logoView = findViewById(R.id.logo);
        titleView = findViewById(R.id.brand_title);
        subtitleView = findViewById(R.id.brand_subtitle);
        statusView = findViewById(R.id.version_text);
        detailView = findViewById(R.id.status_text);
        hintView = findViewById(R.id.notice_text);
        skipView = findViewById(R.id.splash_skip_hint);
        dividerTop = findViewById(R.id.progress_container);
        dividerBottom = findViewById(R.id.extract_progress_container);

        // Apply system font
        FontManager fontManager = FontManager.getInstance(this);
        titleView.setTypeface(fontManager.getSystemRegularFont());
        subtitleView.setTypeface(fontManager.getSystemBoldFont());
        statusView.setTypeface(fontManager.getSystemMediumFont());
        detailView.setTypeface(fontManager.getSystemMediumFont());
        hintView.setTypeface(fontManager.getSystemMediumFont());
        skipView.setTypeface(fontManager.getSystemMediumFont());

        // Apply theme colors
        ThemeManager theme = ThemeManager.getInstance(this);
        int bgColor = theme.getBackgroundColor();
        int textColor = theme.getTextColor();
        int bodyTextColor = theme.getBodyTextColor();

        View splashRoot = findViewById(R.id.splash_root);
        // The palette is inverted on purpose: the root takes the theme's text color, and the text
        // takes its background color.
        splashRoot.setBackgroundColor(textColor);

        // Themed text colors
        titleView.setTextColor(bgColor);
        subtitleView.setTextColor(withAlpha(bodyTextColor, 0.4f));
        int contrastTextColor = withAlpha(bgColor, 0.7f);
        statusView.setTextColor(contrastTextColor);
        detailView.setTextColor(contrastTextColor);
        hintView.setTextColor(contrastTextColor);
        skipView.setTextColor(contrastTextColor);

        // Progress bars — theme-aware colors
        dividerTop.setBackgroundColor(withAlpha(bgColor, 0.15f));
        dividerBottom.setBackgroundColor(bgColor);

        // Swaps the placeholder for a DecorBorderView at the same child index, with the same id
        // and layout params, so the layout position and later findViewById lookups still work.
        View stencil = findViewById(R.id.film_stencil);
        ViewGroup parent = (ViewGroup) stencil.getParent();
        int idx = parent.indexOfChild(stencil);
        parent.removeView(stencil);
        DecorBorderView decor2 = new DecorBorderView(
                this, ThemeManager.getInstance(this).getBackgroundColor()
        );
        decor2.setId(R.id.film_stencil);
        decor2.setLayoutParams(stencil.getLayoutParams());
        parent.addView(decor2, idx);

        boolean hasNet = false;
        // Any RuntimeException from the connectivity query counts as offline. The result decides
        // whether the sync is enqueued and, further down, whether the bitmap state is observed.
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            hasNet = cm != null && cm.getActiveNetwork() != null;
        } catch (RuntimeException e) {
            hasNet = false;
        }
        online = hasNet;
        if (hasNet) {
            OpusIconSyncWorker.enqueueSync(this);
        }

        System.currentTimeMillis();
        SharedState sharedState = SharedState.getInstance(this);
        // Active shared state means views show at full alpha, the progress bar is set straight to
        // 0.85, and only step 1 (at 3000ms) is queued here.
        if (sharedState.active) {
            logoView.setAlpha(1f);
            ImageView logo = logoView;
            if (logo != null) {
                Drawable drawable = logo.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            }
            titleView.setAlpha(1f);
            subtitleView.setAlpha(1f);
            statusView.setAlpha(1f);
            detailView.setAlpha(1f);
            hintView.setAlpha(1f);
            statusView.setText(getString(R.string.opus_launcher_version, "3.7"));
            detailView.setText(getString(R.string.opus_splash_status_open));
            hintView.setText(getString(R.string.opus_splash_status_made_in));
            dividerTop.post(new ResizeTask(this, 0.85f, 1));
            skipView.setVisibility(View.VISIBLE);
            handler.postDelayed(new SplashStepTask(this, 1), 3000);
        } else {
            // Queued first in the animated path; showStatusText removes it again if it is still
            // pending.
            handler.post(fallbackTask);
            T_2.u(
                logoView.animate()
                    .alpha(1.0f)
                    .setDuration(150)
            );
            ImageView logo = logoView;
            if (logo != null) {
                Drawable drawable = logo.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            }
            titleView.animate().alpha(1.0f).setStartDelay(200).setDuration(600).start();
            subtitleView.animate().alpha(1.0f).setStartDelay(400).setDuration(600).start();
            // Starts the progress bar at 0.08 over 800ms; the scheduled steps take it further.
            runAlphaAnimation(0.08f, 800);
            // The staged timeline: steps 3 to 8 every 400 to 600ms, step 1 at 3000ms and step 9 at
            // 3500ms.
            handler.postDelayed(new SplashStepTask(this, 3), 600);
            handler.postDelayed(new SplashStepTask(this, 4), 1000);
            handler.postDelayed(new SplashStepTask(this, 5), 1600);
            handler.postDelayed(new SplashStepTask(this, 6), 2000);
            handler.postDelayed(new SplashStepTask(this, 7), 2400);
            handler.postDelayed(new SplashStepTask(this, 8), 2800);
            handler.postDelayed(new SplashStepTask(this, 1), 3000);
            handler.postDelayed(new SplashStepTask(this, 9), 3500);
        }
        if (online) {
            BitmapDisplayRunnable.getInstance(this).getState().observe(this, new ListenerAdapter(8, this));
        }
        // Step 0 is queued at 6000ms in both branches, as the last scheduled step, unless
        // finishSplash or onDestroy clears the queue first.
        handler.postDelayed(new SplashStepTask(this, 0), 6000);
    }

    @Override
    public final void onBackPressed() {
        // Блокируем кнопку «Назад» на сплэш-скрине
    }

    /**
     * Despite its name, this drives the dividerTop progress bar: with shared state active, it
     * jumps there through ResizeTask and ignores duration; otherwise ProgressAnimator animates it
     * over duration. Both are posted through the view, so they run after the current call returns.
     */
    public final void runAlphaAnimation(float targetAlpha, long duration) {
        SharedState sharedState = SharedState.getInstance(this);
        if (sharedState.active) {
            dividerTop.post(new ResizeTask(this, targetAlpha, 1));
        } else {
            dividerTop.post(new ProgressAnimator(this, targetAlpha, duration));
        }
    }

    /**
     * Order matters: the animator and all queued steps are cancelled before finish, so no delayed
     * task touches the finishing activity. The zero transitions close it with no animation.
     */
    public final void finishSplash() {
        if (animator != null) animator.cancel();
        handler.removeCallbacksAndMessages(null);
        finish();
        overridePendingTransition(NO_FLAGS, NO_FLAGS);
    }

    /**
     * Removing fallbackTask stops it from running once the status text has been shown.
     */
    public final void showStatusText() {
        statusShown = true;
        BackgroundTask t = fallbackTask;
        handler.removeCallbacks(t);

        if (skipView != null) skipView.setVisibility(View.INVISIBLE);
        statusView.setText(getString(R.string.opus_splash_status_example));
        detailView.setText(getString(R.string.opus_splash_status_tap_open));
        hintView.setText("");

        runAlphaAnimation(1f, 300);

        // Next step once the 300 ms animation has run
        handler.postDelayed(new SplashStepTask(this, 2), 400);
    }

    /**
     * Declared after the methods, but field initializers run during construction, so this is
     * already set when onCreate posts it.
     */
    public final BackgroundTask fallbackTask = new BackgroundTask(0, this);

    @Override
    public final void onDestroy() {
        // Clears delayed steps (up to the 6000ms one) so none run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (animator != null) animator.cancel();
        super.onDestroy();
    }
}
