/*
 * A two-step end action for a temporary image badge. Action 0 waits 650 ms, fades the view to
 * transparent over 200 ms and then chains action 1, which detaches the view from its parent.
 */
package app.calendar;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;

public final class ViewFadeRemover implements Runnable {
    public final int action;
    public final ImageView view;

    public ViewFadeRemover(ImageView imageView, int i) {
        this.action = i;
        this.view = imageView;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ExecutorService executorService = GalleryWidgetFragment.IO_EXECUTOR;
                this.view.animate().alpha(0.0f).setStartDelay(650L).setDuration(200L).withEndAction(new ViewFadeRemover(this.view, 1)).start();
                return;
            default:
                ExecutorService executorService2 = GalleryWidgetFragment.IO_EXECUTOR;
                // A view that is already detached is left alone, so a repeated run does nothing.
                if (this.view.getParent() != null) {
                    ((ViewGroup) this.view.getParent()).removeView(this.view);
                    return;
                }
                return;
        }
    }
}
