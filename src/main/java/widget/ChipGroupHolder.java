package widget;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import ui.snackbar.LayoutSpec;

/** Dismisses the bar (kind 16) when it is swiped away. */
public final class ChipGroupHolder implements SwipeDismissBehavior.OnDismissListener {
    public final int kind;
    public final LayoutSpec owner;

    public ChipGroupHolder(int kind, LayoutSpec owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onDismiss(View view) {
        owner.dispatchDismiss();
    }

    @Override
    public void onDragStateChanged(int state) {
        // The bar has no timeout to pause while it is dragged.
    }
}
