package app.charging.hud;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Shows the charging HUD overlay directly over the host activity's content.
 */
public final class OverlayHost {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Context context;

    public ChargingHudView overlayView;
    public Activity hostActivity;
    public boolean showing = false;

    public static volatile OverlayHost instance;

    public OverlayHost(Context context) {
        this.context = context.getApplicationContext();
    }

    public final static OverlayHost getInstance(Context context) {
        if (instance == null) {
            synchronized (OverlayHost.class) {
                if (instance == null) {
                    instance = new OverlayHost(context);
                }
            }
        }
        return instance;
    }

    /**
     * Show the overlay inside the host activity's decor view.
     *
     * @param activity The Activity hosting the overlay
     */
    public final void show(final Activity activity, final TelemetrySnapshot simulatedTelemetry) {
        // A second show while a view is attached is ignored, as is a host that is finishing or
        // destroyed.
        if (isShowing() || activity.isFinishing() || activity.isDestroyed()) return;

        overlayView = new ChargingHudView(activity);
        if (simulatedTelemetry != null) {
            overlayView.setSimulatedTelemetry(simulatedTelemetry);
        }
        // Mode 1 sends the view's own dismiss through dismiss(), so it works from any thread.
        overlayView.setDismissCallback(new ViewRemoveRunnable(this, 1));

        // Raise elevation so overlay sits above all other content in the DecorView
        float elevationDp = 100f;
        // 100 dp, e.g. 300 px at density 3.
        overlayView.setElevation(elevationDp * activity.getResources().getDisplayMetrics().density);

        // Add on top of everything in the DecorView
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(overlayView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        // Kept only while the overlay shows; removeOverlay clears it for a live host.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Set only after the view is attached, so removeOverlay restores the window only when show
        // got this far.
        showing = true;
        hostActivity = activity;

        overlayView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * Dismiss the overlay and remove it from the view hierarchy.
     */
    public final void dismiss() {
        // Views must be touched on the main thread, so from any other thread the removal is posted
        // to the main looper.
        if (!Looper.getMainLooper().isCurrentThread()) {
            ViewRemoveRunnable task = new ViewRemoveRunnable(this, 0);
            handler.post(task);
        } else {
            removeOverlay();
        }
    }

    /**
     * Remove the overlay view from the DecorView.
     */
    public final void removeOverlay() {
        // Nothing happens when no overlay is attached, so repeated dismiss calls are harmless.
        if (overlayView == null) return;

        ViewGroup parent = (ViewGroup) overlayView.getParent();
        if (parent != null) parent.removeView(overlayView);

        // Restore the host window only while it is still alive and the overlay changed it
        if (showing && hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
            hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            View decorView = hostActivity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        // Reset even when the host activity is already gone, so a later show is not blocked.
        showing = false;
        overlayView = null;
        hostActivity = null;
    }

    public final boolean isShowing() {
        // Based on the view, not the showing flag; show refuses to run while this is true.
        return overlayView != null;
    }
}
