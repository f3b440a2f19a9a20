/*
 * One OnTouchListener serves several screens: kind picks a handler, and target is cast to the type
 * that handler expects, so a kind paired with the wrong target throws ClassCastException on the
 * first touch. Most handlers return false, so the view's own click handling still runs; the
 * charging HUD handler returns true and consumes every event. The handlers animate a press scale,
 * record touch data on the target, toggle bottom sheet dragging, or call into the target.
 */
package app.calculator;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import app.folder.HubFragment;
import app.ui.volume.VolumePopup;
import app.wallpaper.ui.SharedState;
import app.charging.hud.ChargingHudView;
import controller.ControllerTask;

import zennotec.launcher.opus.MainActivity;

import com.google.android.material.search.SearchView;

/** Shared touch listener; {@code kind} selects which target type is handled. */
public final class KeyTouchListener implements android.view.View.OnTouchListener {
    public final int kind;
    public final Object target;

    public KeyTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0:
                return onCalculatorTouch(view, event);
            case 1:
                return onHostTouch(view, event);
            case 2:
                return onHubTouch(view, event);
            case 3:
                return onMainActivityTouch(view, event);
            case 4:
                return onVolumePopupTouch(view, event);
            case 5:
                return onSearchViewTouch(view, event);
            case 6:
                return onControllerTouch(view, event);
            default:
                return onChargingHudTouch(view, event);
        }
    }

    /**
     * Scales the key to 96% on down (action 0) and restores it on up (1) or cancel (3), skipping
     * this when there is no context or the SharedState flag is active. Returning false lets the
     * click listener still fire.
     */
    private boolean onCalculatorTouch(View view, MotionEvent event) {
        Context ctx = ((CalculatorFragment) target).z();
        if (ctx == null || SharedState.getInstance(ctx).active) return false;
        int action = event.getAction();
        if (action == 0) {
            view.animate().scaleX(0.96f).scaleY(0.96f).setDuration(80L).start();
        } else if (action == 1 || action == 3) {
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
        }
        return false;
    }

    /**
     * The same press effect at 97% for ItemViewHolder rows, using masked actions so the
     * pointer-index bits are ignored.
     */
    private boolean onHostTouch(View view, MotionEvent event) {
        ItemViewHolder host = (ItemViewHolder) target;
        if (SharedState.getInstance(host.owner.context).active) return false;
        int actionMasked = event.getActionMasked();
        if (actionMasked == android.view.MotionEvent.ACTION_DOWN) {
            view.animate().scaleX(0.97f).scaleY(0.97f).setDuration(80L).start();
        } else if (actionMasked == android.view.MotionEvent.ACTION_UP || actionMasked == android.view.MotionEvent.ACTION_CANCEL) {
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
        }
        return false;
    }

    /**
     * Only the down position is stored, in raw screen coordinates; later moves do not overwrite
     * it.
     */
    private boolean onHubTouch(View view, MotionEvent event) {
        HubFragment self = (HubFragment) target;
        if (event.getActionMasked() == 0) {
            self.lastTouchX = event.getRawX();
            self.lastTouchY = event.getRawY();
        }
        return false;
    }

    private boolean onMainActivityTouch(View view, MotionEvent event) {
        MainActivity activity = (MainActivity) target;
        // Only while the sheet is expanded: the parent is told not to intercept, and dragging is off
        // from down until up or cancel, then back on.
        if (activity.isSheetExpanded()) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            switch (event.getActionMasked()) {
                case 0:
                    activity.sheetBehavior.setDraggable(false);
                    break;
                case 1:
                case 3:
                    activity.sheetBehavior.setDraggable(true);
                    break;
            }
        }
        return false;
    }

    /**
     * scheduleHide is called on every event of the gesture, not only on down.
     */
    private boolean onVolumePopupTouch(View view, MotionEvent event) {
        VolumePopup popup = (VolumePopup) target;
        popup.scheduleHide();
        return false;
    }

    private boolean onSearchViewTouch(View view, MotionEvent event) {
        SearchView searchView = (SearchView) target;
        if (searchView.isShowing()) {
            searchView.hide();
        }
        return false;
    }

    /**
     * Acts once per finger lift. A lift 250 ms after the previous one leaves rapidTap true for
     * handleTap; a gap over 300 ms, or a negative one after a clock change, clears it first.
     * rapidTap is set true after every tap, so only this 300 ms check on the next lift decides it.
     */
    private boolean onControllerTouch(View view, MotionEvent event) {
        ControllerTask controller = (ControllerTask) target;
        if (event.getAction() != android.view.MotionEvent.ACTION_UP) return false;
        long delta = System.currentTimeMillis() - controller.lastTapTime;
        if (delta < 0 || delta > 300)
            controller.rapidTap = false;
        controller.handleTap();
        controller.rapidTap = true;
        controller.lastTapTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Dismisses only on a down at least 400 ms after creation, outside phases 0 and 3, while not
     * already dismissing and with a callback set; returning true consumes the whole gesture, so
     * views underneath never receive it.
     */
    private boolean onChargingHudTouch(View view, MotionEvent event) {
        ChargingHudView hud = (ChargingHudView) target;
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN
            && hud.phase != 0
            && hud.phase != 3
            && !hud.dismissing
            && System.currentTimeMillis() - hud.createdAtMs >= 400L
            && hud.dismissCallback != null) {
            hud.dismiss();
        }
        return true;
    }

}
