package app.layout;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import app.calendar.WeatherFragment;
import app.videopreview.VideoPreviewView;

/**
 * Layout and click callbacks picked by kind. On a layout change: 3 refits the preview video to
 * its new size, 7 redoes the weather card's layout, and a height limit (the two-int form) keeps
 * the view no taller than the limit. As a click listener it closes its dialog.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener, View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int maxHeight;
    public final Dialog dialog;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.maxHeight = 0;
        this.dialog = null;
    }

    /** Limits the view it listens to to maxHeight px. */
    public LayoutChangeListener(int maxHeight, int kind) {
        this.kind = kind;
        this.target = null;
        this.maxHeight = maxHeight;
        this.dialog = null;
    }

    public LayoutChangeListener(Object owner, Dialog dialog, int kind) {
        this.kind = kind;
        this.target = owner;
        this.maxHeight = 0;
        this.dialog = dialog;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        boolean resized = right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop;
        if (maxHeight > 0) {
            if (bottom - top > maxHeight) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = maxHeight;
                view.setLayoutParams(params);
            }
            return;
        }
        if (!resized) {
            return;
        }
        switch (kind) {
            case 3:
                ((VideoPreviewView) target).updateTransform();
                break;
            case 7:
                ((WeatherFragment) target).updateLayoutForMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
