/*
 * Tells a hosted app widget about size changes of the frame it sits in: when a layout pass changes
 * the width or height, it hands the manager, host view, frame and widget id to
 * IconUtils.updateWidgetSizeFromView.
 */
package app.widget.crash;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.view.View;

import app.icon.IconUtils;

/**
 * Tells a hosted app widget its new size whenever the frame it sits in changes size.
 */
public final class WidgetResizeListener implements View.OnLayoutChangeListener {

    public final AppWidgetManager manager;
    public final AppWidgetHostView hostView;
    public final View frame;
    public final int appWidgetId;

    public WidgetResizeListener(AppWidgetManager manager, AppWidgetHostView hostView, View frame, int appWidgetId) {
        this.manager = manager;
        this.hostView = hostView;
        this.frame = frame;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Widths and heights are compared, not edges, so a pure move (left 0→10, right 100→110,
        // width 100 both times) sends no update.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            IconUtils.updateWidgetSizeFromView(manager, hostView, frame, appWidgetId);
        }
    }
}
