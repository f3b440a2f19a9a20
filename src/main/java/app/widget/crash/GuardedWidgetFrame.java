/*
 * Wraps a widget host view in a FrameLayout whose draw, layout and measure passes catch runtime
 * exceptions, ask CrashGuard whether they come from hosted widget code, and rethrow those it does
 * not absorb. The package passed along comes from the first AppWidgetHostView child, which lets
 * CrashGuard attribute failures raised inside framework code that no stack frame ties to a hosted
 * package.
 */
package app.widget.crash;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

public class GuardedWidgetFrame extends FrameLayout {

    public GuardedWidgetFrame(Context context) {
        super(context);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {

            if (!CrashGuard.absorbCrash(e, "draw", getHostedPackage())) {
                throw e;
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (RuntimeException e) {

            if (!CrashGuard.absorbCrash(e, "layout", getHostedPackage())) {
                throw e;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (RuntimeException e) {

            if (!CrashGuard.absorbCrash(e, "measure", getHostedPackage())) {
                throw e;
            }

            // The failed super call may have left no measured size, and the measure pass requires
            // one; this uses the minimum size resolved against each spec, e.g. an EXACTLY or
            // AT_MOST 200px spec gives 200.
            setMeasuredDimension(
                    getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }
    }

    public final String getHostedPackage() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof AppWidgetHostView)) {
                continue;
            }
            AppWidgetProviderInfo info = ((AppWidgetHostView) child).getAppWidgetInfo();
            if (info != null && info.provider != null) {
                return info.provider.getPackageName();
            }
            // Only the first host-view child is consulted; if its provider info is gone, a
            // non-null placeholder is returned so the fallback attribution in absorbCrash still
            // applies.
            return "(provider uninstalled)";
        }
        // With no host-view child, null disables the fallback in absorbCrash, leaving only stack
        // attribution.
        return null;
    }
}
