package listeners;

import android.view.View;

/** Click listener of the hint overlay (kind 14): a tap on the overlay removes it. */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final View view;

    public ClickAction(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
