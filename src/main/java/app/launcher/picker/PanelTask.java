/*
 * Runs one of two steps on a WidgetPickerFragment's preview. Mode 0 animates previewView to its
 * resting position and full opacity. Any other mode removes the preview.
 */
package app.launcher.picker;

import android.view.View;
import android.view.ViewGroup;

import androidx.datastore.preferences.protobuf.T_2;

/**
 * Mode 0 animates the preview view in; any other mode clears and hides the preview container.
 */
public final class PanelTask implements Runnable {
	public final int mode;
	public final WidgetPickerFragment panel;

	public PanelTask(WidgetPickerFragment panel, int mode) {
		this.mode = mode;
		this.panel = panel;
	}

	@Override
	public void run() {
        switch (this.mode) {
            case 0:
            // Slides the view to translationY 0 and fades it to alpha 1 over 200 ms. This expects
            // previewView to be non-null.
            T_2.u(this.panel.previewView.animate().translationY(0.0f).alpha(1.0f).setDuration(200L));
            break;
            default:
                WidgetPickerFragment panel = this.panel;
                ViewGroup viewGroup = panel.previewContainer;
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    panel.previewContainer.setVisibility(View.GONE);
                }
                // previewView is cleared even when previewContainer is null, so a later mode-0 run
                // has no view to animate.
                panel.previewView = null;
                break;
        }
    }
}
