/*
 * Places visible children in rows from left to right, starting a new row when the next child would
 * pass the right padding edge, with 7dp between neighbours and between rows. onMeasure and
 * onLayout use the same wrap test, so the measured height matches where children are placed; a
 * change to one must be made to the other.
 */
package zennotec.launcher.opus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    public final int horizontalSpacing;
    public final int verticalSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        horizontalSpacing = Math.round(7f * density);
        verticalSpacing = Math.round(7f * density);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int availableWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int totalHeight = 0;
        int currentLineWidth = 0;
        int currentLineHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Wrap to a new line when the child no longer fits
            if (currentLineWidth > 0 && currentLineWidth + childWidth > availableWidth) {
                totalHeight += currentLineHeight + verticalSpacing;
                currentLineWidth = 0;
                currentLineHeight = 0;
            }
            currentLineWidth += childWidth + horizontalSpacing;
            currentLineHeight = Math.max(currentLineHeight, childHeight);
        }
        // Closed rows already carry their spacing; the last row adds only its height, and with no
        // visible children the height is just the padding.
        totalHeight += getPaddingTop() + getPaddingBottom() + currentLineHeight;

        setMeasuredDimension(widthSize, View.resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int availableWidth = r - l - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // left minus the left padding equals onMeasure's currentLineWidth, trailing spacing
            // included, so rows break at the same children in both passes.
            if (left - getPaddingLeft() > 0 && left + childWidth > getPaddingLeft() + availableWidth) {
                left = getPaddingLeft();
                top += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
