package insets;

import android.view.View;

import T.m0_2;
import T.p_2;

/**
 * Window-insets listener of the search overlay (kind 11): pads the view's top by the status bar and
 * its bottom by the navigation bar, returning the insets unchanged.
 */
public final class ErrorMapper implements p_2 {

    public final int kind;

    public ErrorMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public m0_2 l(View view, m0_2 insets) {
        int top = insets.a.f(1).b;
        int bottom = insets.a.f(2).d;
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
        return insets;
    }
}
