/*
 * Supplies the edge-dependent geometry of a side sheet as a LauncherUtils. Most methods branch on
 * direction, using one formula when it is 0 and a mirrored one otherwise, and read the behavior's
 * fields I, H, J, K and G on every call. Those fields are used to compute margins, drag fractions,
 * edge positions and the settle and hide decisions. Nothing is cached, so each result follows the
 * behavior's current values. isInBounds and filterLabels do not depend on the edge.
 */
package app.sidesheet;

import app.launcher.util2.LauncherUtils;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;


public final class SideSheetDragCallback extends LauncherUtils {

    // 0: sheet attached to the left edge, otherwise to the right edge
    public final int direction;
    public final SideSheetBehavior behavior;

    @Override
    public void setMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
        int i2 = this.direction;
        if (i2 == 0) marginLayoutParams.leftMargin = i;
        else {
            marginLayoutParams.rightMargin = i;
        }
    }

    @Override
    public void setMargins(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2) {
        int i3 = this.direction;
        if (i3 == 0) {
            if (i <= this.behavior.I) {
                marginLayoutParams.leftMargin = i2;
            }
        } else {
            int i4 = this.behavior.I;
            if (i <= i4) {
                marginLayoutParams.rightMargin = i4 - i;
            }
        }
    }

    @Override
    public int getMarginStart(ViewGroup.MarginLayoutParams marginLayoutParams) {
        int i = this.direction;
        // getMarginStart and getMarginEnd return the same field, the margin on the attached edge.
        if (i == 0) return marginLayoutParams.leftMargin;
        return marginLayoutParams.rightMargin;
    }

    @Override
    public float getFraction(int i) {
        float f;
        int i2 = this.direction;
        // The left edge maps i linearly between getMinHeight() and getMaxWidth(). With H = 300, J
        // = 0 and K = 0 the range is -300 to 0, so i = -150 gives 0.5.
        if (i2 == 0) {
            float f2 = getMinHeight();
            return (i - f2) / (getMaxWidth() - f2);
        }
        SideSheetBehavior sideSheetBehavior = this.behavior;
        f = sideSheetBehavior.I;
        return (f - i) / (f - ((float) getMaxWidth()));
    }

    @Override
    public int getMarginEnd(ViewGroup.MarginLayoutParams marginLayoutParams) {
        int i = this.direction;
        if (i == 0) return marginLayoutParams.leftMargin;
        return marginLayoutParams.rightMargin;
    }

    public SideSheetDragCallback(SideSheetBehavior sideSheetBehavior, int i) {
        this.direction = i;
        this.behavior = sideSheetBehavior;
    }

    @Override
    public int getMaxWidth() {
        int i = this.direction;
        if (i == 0) {
            SideSheetBehavior sideSheetBehavior = this.behavior;
            // Both edges clamp the result at zero, so a negative sum reports 0.
            return Math.max(0, sideSheetBehavior.J + sideSheetBehavior.K);
        }
        SideSheetBehavior sideSheetBehavior2 = this.behavior;
        return Math.max(0, (sideSheetBehavior2.I - sideSheetBehavior2.H) - sideSheetBehavior2.K);
    }

    @Override
    public int getMinHeight() {
        switch (this.direction) {
            case 0:
                return (-this.behavior.H) - this.behavior.K;
            default:
                return this.behavior.I;
        }
    }

    @Override
    public int getPaddingOffset() {
        int i = this.direction;
        if (i == 0) {
            return this.behavior.K;
        }
        return this.behavior.I;
    }

    @Override
    public int getSize() {
        int i = this.direction;
        if (i == 0) {
            return -this.behavior.H;
        }
        return getMaxWidth();
    }

    @Override
    public int getViewEdge(View view) {
        int i = this.direction;
        if (i == 0) {
            // The reported edge is the sheet's inner side, pushed K further away from the view on
            // either edge.
            return view.getRight() + this.behavior.K;
        }
        return view.getLeft() - this.behavior.K;
    }

    @Override
    public boolean isAboveThreshold(float f) {
        switch (this.direction) {
            case 0:
                // A fraction of exactly zero counts as above the threshold on neither edge.
                return f > 0.0f;
            default:
                return f < 0.0f;
        }
    }

    @Override
    public int getBehaviorOffset(CoordinatorLayout coordinatorLayout) {
        int i = this.direction;
        if (i == 0) {
            return coordinatorLayout.getLeft();
        }
        return coordinatorLayout.getRight();
    }

    @Override
    public int getExtent() {
        int i = this.direction;
        // Returns 1 for the left edge and 0 for the right one.
        if (i != 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public boolean isViewSettled(View view) {
        int i = this.direction;
        if (i == 0) {
            // The left sheet counts as settled once its right edge passes half of max minus min.
            // With min -300 and max 0 that point is 150. The right sheet instead compares its left
            // edge with the midpoint of getMaxWidth() and I, for example (780 + 1080) / 2 = 930.
            return view.getRight() < (getMaxWidth() - getMinHeight()) / 2;
        }
        return view.getLeft() > (getMaxWidth() + this.behavior.I) / 2;
    }

    @Override
    public boolean shouldHide(View view, float f) {
        float abs;

        int i = this.direction;
        if (i == 0) {
            // Hides when the view's left edge, moved by f times G, lies more than 0.5 from zero in
            // either direction. The right edge uses getRight() the same way.
            abs = Math.abs((f * this.behavior.G) + ((float) view.getLeft()));
            return abs > 0.5f;
        }
        abs = Math.abs((f * this.behavior.G) + ((float) view.getRight()));
        return abs > 0.5f;
    }

    @Override
    public boolean isInBounds(float f, float f2) {
        // True only when |f| is larger than |f2| and also above 500. For example, (600, 100)
        // passes, (400, 100) fails on the 500 limit and (600, 700) fails on the comparison.
        if (Math.abs(f) <= Math.abs(f2)) {
            return false;
        }
        if (Math.abs(f) <= 500) return false;

        return true;
    }

    // A sheet edge has no labels to filter: the list is kept as it is.
    @Override
    public java.util.List<?> filterLabels(String key, java.util.List<?> filters) {
        return filters;
    }
}
