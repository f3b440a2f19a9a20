package pages;

import android.view.View;

/** Shows a view again; MainActivity posts it for the dock view it hid while dragging. */
public final class ShowViewTask implements Runnable {
    public final View view;
    public final int kind;

    public ShowViewTask(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
