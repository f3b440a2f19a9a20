/*
 * Paints a black layer at the spotlightAlpha opacity over the whole view, then erases a rounded
 * hole for each stored target, with four white texts stacked in a padded block above. Targets
 * arrive in window coordinates and are shifted by the view's own window position on each draw.
 * Changing the targets or the alpha redraws the view. The text block's vertical offset is set
 * later, once the view and the block have their measured heights.
 */
package app.onboarding2;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The spotlight overlay of the onboarding tour: a dim layer with rounded holes over the targets
 * (rects in window coordinates) and the step's counter, title, body and hint texts.
 */
public class HostActivity extends FrameLayout {

    public final TextView counterView;
    public final TextView titleView;
    public final TextView bodyView;
    public final TextView hintView;
    public final LinearLayout textBlock;
    public Animator activeAnimator;
    public final ArrayList<Rect> targets = new ArrayList<>();
    public float spotlightAlpha = 0.7f;
    public final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The tour driver that a tap on the overlay advances. */
    public LayoutSpec controller;

    public HostActivity(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this the dim layer and the holes are never
        // painted.
        setWillNotDraw(false);
        // An offscreen layer keeps the CLEAR paint erasing only what this view drew, so the holes
        // show the screen beneath.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        // A clickable view consumes the touches it receives, so taps on the overlay do not reach
        // the views under it.
        setClickable(true);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        textBlock = new LinearLayout(context);
        textBlock.setOrientation(LinearLayout.VERTICAL);
        // 24 dp in pixels; at density 2.0 this is 48 px on each side.
        int pad = Math.round(24 * getResources().getDisplayMetrics().density);
        textBlock.setPadding(pad, pad, pad, pad);
        // The call order fixes the stacking order: counter, then title, body and hint.
        counterView = addText(12);
        titleView = addText(20);
        bodyView = addText(15);
        hintView = addText(13);
        addView(textBlock, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public TextView addText(float sizeSp) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(sizeSp);
        textBlock.addView(view);
        return view;
    }

    /** Cuts a hole for each target rect; null or empty clears them. */
    public void setSpotlightTargets(List targets) {
        // Each call replaces the earlier targets rather than adding to them.
        this.targets.clear();
        if (targets != null) {
            // Every element must be a Rect; any other type throws ClassCastException.
            for (Object target : targets) this.targets.add((Rect) target);
        }
        invalidate();
    }

    public void setSpotlightAlpha(float alpha) {
        spotlightAlpha = alpha;
        invalidate();
    }

    /** Places the texts at this fraction of the free height (0 top, 1 bottom). */
    public void setHintVerticalBias(float bias) {
        // Posted so both heights are measured first. With a 2000 px view, a 400 px block and bias
        // 0.5, the block moves down 800 px; max keeps a block taller than the view at the top.
        post(() -> textBlock.setTranslationY(Math.max(0, getHeight() - textBlock.getHeight()) * bias));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The alpha maps from 0..1 to 0..255; 0.7 gives round(178.5) = 179.
        dimPaint.setColor(Color.argb(Math.round(255 * spotlightAlpha), 0, 0, 0));
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        int[] origin = new int[2];
        // If the view sits at window y 63, a target with top 300 gets a hole with top 237 in local
        // coordinates.
        getLocationInWindow(origin);
        float radius = 16 * getResources().getDisplayMetrics().density;
        for (Rect target : targets) {
            RectF hole = new RectF(target);
            hole.offset(-origin[0], -origin[1]);
            canvas.drawRoundRect(hole, radius, radius, holePaint);
        }
    }
}
