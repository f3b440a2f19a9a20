/*
 * Draws a 27-cell index strip down the right edge and turns drags on it into list jumps. A press
 * near the right edge fixes the cell geometry with computeLetterLayout and animates bumpAmount
 * toward 1. Each finger Y then goes to updateSelectionAt, which picks a cell, scrolls the
 * RecyclerView to the position sectionIndexer finds, ticks haptics and shows the letter in the
 * activity's drawer header. onDraw uses bumpAmount and touchY to swell and shift the letters near
 * the finger along a cosine bell, and release animates the bell away and hides the header.
 */
package zennotec.launcher.opus.ui.drawer;



import app.theme.ThemeManager;
import app.theme.FontManager;

import app.drawer.ValueCallback;
import app.drawer.PositionFinder;

import data.DataAction;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.opus.MainActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Right-side alphabet strip that lets the user jump to any letter in an
 * alphabetically-sorted list by tapping or dragging.
 */
public final class FastScrollStripView extends View {

    /**
     * Holds "#" first, then "A" to "Z", giving 27 cells whose order fixes both the drawing and the
     * index math.
     */
    public static final String[] LETTERS = new String[27];
    static {
        LETTERS[0] = "#";          // non-alpha characters
        for (int i = 0; i < 26; i++) LETTERS[i + 1] = String.valueOf((char) ('A' + i));
    }

    private static final float LETTER_SIZE_DP   = 16f;
    private static final float TEXT_SIZE_SP      = 9f;
    private static final float RIGHT_MARGIN_DP   = 15f;
    private static final float BUBBLE_GAP_DP     = 40f;

    /** Bell curve radius — how many letter cells on each side get bumped. */
    private static final float BELL_RADIUS = 6f;
    /** Scale applied to the animated bump amount in the bell curve. */
    private static final float BELL_MAX_BUMP = 0.5f;

    // Interpolators
    public static final DecelerateInterpolator SHOW_INTERPOLATOR =
            new DecelerateInterpolator(1.5f);
    public static final DecelerateInterpolator HIDE_INTERPOLATOR =
            new DecelerateInterpolator(1.8f);

    public final Paint   textPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint   circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final HashSet<String> availableLetters = new HashSet<>();

    public RecyclerView   recyclerView;
    public PositionFinder sectionIndexer;
    /**
     * Must be a DataAction whose target is the MainActivity, because the touch code casts it that
     * way to reach drawerHeader.
     */
    public ValueCallback letterTouchListener;

    /** 0 = fully at text-size position, 1 = fully bumped to bubble position. */
    public float bumpAmount = 0f;
    public ValueAnimator positionAnimator;
    /**
     * onDraw centres the bell on this value. It keeps its value after release, so the bump fades
     * where the finger lifted.
     */
    public float  touchY = 0f;
    public boolean dragging = false;
    /**
     * Set to -1 when no drag is active. Since -1 never equals a real index, the first cell touched
     * always counts as a change.
     */
    public int     selectedIndex = -1;

    /** Top Y coordinate of the first letter cell (recomputed each draw). */
    public float firstLetterY = 0f;
    /** Height of each letter cell (recomputed each draw). */
    public float letterHeight = 0f;

    public FastScrollStripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollStripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontManager.getInstance(context).getSystemMediumFont());

        circlePaint.setStyle(Paint.Style.FILL);

        setClickable(true);
        setFocusable(true);
    }

    @Override
    public final void onDetachedFromWindow() {
        if (positionAnimator != null) positionAnimator.cancel();
        bumpAmount = 0f;
        dragging = false;
        selectedIndex = -1;
        super.onDetachedFromWindow();
    }

    // ── Drawing ────────────────────────────────────────────────────────────────

    @Override
    public final void onDraw(Canvas canvas) {
        // Nothing is drawn until the view has a positive inner height.
        if (!computeLetterLayout()) return;

        ThemeManager tm = ThemeManager.getInstance(getContext());
        int bodyColor    = tm.getBodyTextColor();
        // Available letters get 40% of the body colour's alpha and missing ones 15%, so an opaque
        // body colour (alpha 255) gives 102 and 38.
        int dimBody      = Color.argb(
                Math.round(Color.alpha(bodyColor) * 0.4f),
                Color.red(bodyColor), Color.green(bodyColor), Color.blue(bodyColor));
        int fadedBody    = Color.argb(
                Math.round(Color.alpha(bodyColor) * 0.15f),
                Color.red(bodyColor), Color.green(bodyColor), Color.blue(bodyColor));
        int highlight    = tm.getHighlightColor();
        boolean isDark   = tm.isDark();
        boolean hasSet   = !availableLetters.isEmpty();

        float baseTextSize = spToPx(TEXT_SIZE_SP);
        float baseCenterX  = getWidth() - dpToPx(RIGHT_MARGIN_DP);
        float maxXShift    = dpToPx(BUBBLE_GAP_DP);

        // y-position of the finger clamped within our draw area
        float clampedTouchY = Math.max(firstLetterY + 1,
                Math.min(firstLetterY + letterHeight * LETTERS.length - 1, touchY));

        for (int i = 0; i < LETTERS.length; i++) {
            float baseCy = firstLetterY + (i + 0.5f) * letterHeight;

            float distFromFinger = Math.abs(baseCy - clampedTouchY);
            // Distance is measured in bell radii, so a cell six cells from the finger gives 1,
            // where the bump ends.
            float normalizedDist = distFromFinger / (BELL_RADIUS * letterHeight);

            float bumpFactor = 0f;
            if (bumpAmount > 0 && normalizedDist < 1f) {
                // cos(d·π)+1 falls from 2 at the finger to 0 at one radius, and half of bumpAmount
                // scales it, so bumpFactor peaks at 1. With a full bump, a cell three cells away
                // (d = 0.5) gets 1 × 0.5 = 0.5.
                float bellCurve = (float) Math.cos(normalizedDist * Math.PI) + 1.0f;
                bumpFactor = bellCurve * (bumpAmount * BELL_MAX_BUMP);
            }

            // At bumpFactor 1 the letter is 2.1 times the 9sp base size and sits 40dp left of its
            // resting column.
            float letterSize = baseTextSize * (1 + bumpFactor * 1.0999999f);
            float letterCx   = baseCenterX - maxXShift * bumpFactor;

            int textColor;
            // An empty availableLetters set means no filtering, so every letter gets the brighter
            // colour.
            if (!hasSet || availableLetters.contains(LETTERS[i])) {
                textColor = dimBody;
            } else {
                textColor = fadedBody;
            }

            textPaint.setTextSize(letterSize);
            if (bumpFactor > 0) {
                textColor = blendColor(textColor, highlight, bumpFactor);
            }
            textPaint.setColor(textColor);

            // The backing circle is drawn only in light themes once bumpFactor passes 0.05. Its
            // alpha reaches at most 64 of 255, and it keeps the highlight colour's RGB.
            if (!isDark && bumpFactor > 0.05f) {
                int circAlpha = (int) (bumpFactor * 64);
                circlePaint.setColor(circAlpha << 24 | (highlight & 0x00FFFFFF));
                canvas.drawCircle(letterCx, baseCy, letterSize * 0.9f, circlePaint);
            }

            // Moving the baseline down by 0.35 of the text size roughly centres the glyph on the
            // cell's centre Y.
            float textY = baseCy + letterSize * 0.35f;
            canvas.drawText(LETTERS[i], letterCx, textY, textPaint);
        }
    }

    /**
     * Interpolates each ARGB channel linearly: t = 0 returns c1 and t = 1 returns c2. An alpha of
     * 102 blended halfway to 255 gives 102 + 76 = 178.
     */
    private static int blendColor(int c1, int c2, float t) {
        int a1 = Color.alpha(c1), r1 = Color.red(c1), g1 = Color.green(c1), b1 = Color.blue(c1);
        int a2 = Color.alpha(c2), r2 = Color.red(c2), g2 = Color.green(c2), b2 = Color.blue(c2);
        int a  = a1 + (int) ((a2 - a1) * t);
        int r  = r1 + (int) ((r2 - r1) * t);
        int g  = g1 + (int) ((g2 - g1) * t);
        int b  = b1 + (int) ((b2 - b1) * t);
        return a << 24 | r << 16 | g << 8 | b;
    }

    // ── Measure ─────────────────────────────────────────────────────────────────

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired height is the rounded 16dp cell times 27 plus padding, so 32px cells at density
        // 2 give 864px before padding. EXACTLY overrides this height, and AT_MOST can only shrink
        // it.
        int desiredHeight = Math.round(dpToPx(LETTER_SIZE_DP)) * LETTERS.length
                + getPaddingTop() + getPaddingBottom();

        int height = desiredHeight;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (mode == MeasureSpec.AT_MOST) {
            height = Math.min(desiredHeight, MeasureSpec.getSize(heightMeasureSpec));
        }

        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                height);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down press more than 30dp left of the right edge is not consumed, so the rest
                // of that gesture is not handled here.
                if (event.getX() < getWidth() - dpToPx(30)) {
                    return false;
                }
                if (!computeLetterLayout()) {
                    return false;
                }
                ViewParent downParent = getParent();
                if (downParent != null) {
                    // Keeps ancestors from intercepting the rest of the gesture while the drag
                    // runs.
                    downParent.requestDisallowInterceptTouchEvent(true);
                }
                dragging = true;
                // The show animation takes 160ms. selectedIndex was reset to -1 on the last
                // release, so the call below scrolls to the touched letter.
                animateBumpTo(1f, 160L, SHOW_INTERPOLATOR);
                updateSelectionAt(event.getY());
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                computeLetterLayout();
                updateSelectionAt(event.getY());
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Undoes what the down press set up, and the hide animation runs for 280ms.
                if (dragging) {
                    ViewParent upParent = getParent();
                    if (upParent != null) {
                        upParent.requestDisallowInterceptTouchEvent(false);
                    }
                    dragging = false;
                    selectedIndex = -1;
                    animateBumpTo(0f, 280L, HIDE_INTERPOLATOR);
                    if (letterTouchListener != null) {
                        View header = ((MainActivity) ((DataAction) letterTouchListener).target).drawerHeader;
                        if (header != null) header.setVisibility(GONE);
                    }
                    // Only a real lift counts as a click; a cancelled gesture does not.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                    return true;
                }
                return false;
        }
        return super.onTouchEvent(event);
    }

    // ── Touch logic ─────────────────────────────────────────────────────────────

    public final void updateSelectionAt(float y) {
        touchY = y;
        int newIndex = indexForY(y);
        // A move within the same cell only redraws, so the bell follows the finger without
        // repeating the scroll, haptic tick or header update.
        if (newIndex == selectedIndex) {
            invalidate();
            return;
        }
        selectedIndex = newIndex;
        String letter = LETTERS[selectedIndex];

        // Scroll RecyclerView to the first position for this letter
        if (recyclerView != null && sectionIndexer != null) {
            // A negative position means the indexer has no entry for this letter, and the list
            // stays where it is.
            int position = sectionIndexer.findPosition(letter);
            if (position >= 0) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // A LinearLayoutManager pins the section's first item to the top, while other
                // managers only scroll that item into view.
                if (lm instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
                } else if (lm != null) {
                    lm.scrollToPosition(position);
                }
            }
        }

        // Haptic ticks stay on unless the "haptic_feedback" preference is false.
        // FLAG_IGNORE_VIEW_SETTING fires them even when this view's own haptic setting is off.
        if (getContext().getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                .getBoolean("haptic_feedback", true)) {
            performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }

        if (letterTouchListener != null) {
            TextView header = ((MainActivity) ((DataAction) letterTouchListener).target).drawerHeader;
            if (header != null) {
                header.setText(letter);
                header.setVisibility(VISIBLE);
            }
        }
        invalidate();
    }

    /**
     * Map a raw screen-relative Y to the index of the nearest letter.
     * Always clamps to valid range.
     */
    private int indexForY(float y) {
        // Clamping 1px inside the strip keeps the index between 0 and 26. With firstLetterY 68 and
        // letterHeight 32, y = 100 gives (100 − 68) / 32 = 1, which is "A", and y = 0 clamps to 69
        // and gives "#". This needs computeLetterLayout to have set letterHeight first.
        float topBound    = firstLetterY + 1f;
        float bottomBound = firstLetterY + LETTERS.length * letterHeight - 1f;
        float clampedY    = Math.max(topBound, Math.min(bottomBound, y));
        int index = (int) ((clampedY - firstLetterY) / letterHeight);
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    /**
     * Compute firstLetterY and letterHeight from the current view bounds.
     * Always returns true unless the view has no height yet.
     */
    public final boolean computeLetterLayout() {
        // Cells are 16dp unless the inner height can't fit 27 of them, and the column is centred
        // vertically. At density 2 with 1000px inside, 1000 / 27 ≈ 37 exceeds 32, so cells are
        // 32px and the 864px column starts 68px below the top padding.
        float top    = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float h      = bottom - top;
        if (h <= 0) return false;

        float preferredHeight = dpToPx(LETTER_SIZE_DP);
        letterHeight = Math.min(preferredHeight, h / LETTERS.length);
        firstLetterY = top + (h - letterHeight * LETTERS.length) / 2f;
        return true;
    }

    public final void animateBumpTo(float target, long duration, Interpolator interpolator) {
        if (positionAnimator != null) {
            positionAnimator.cancel();
        }
        // The running animation is cancelled first, so two animators never write bumpAmount at
        // once. The new one starts from the current value, so reversing mid-way does not jump.
        if (bumpAmount == target) {
            return;
        }
        positionAnimator = ValueAnimator.ofFloat(bumpAmount, target);
        positionAnimator.setDuration(duration);
        positionAnimator.setInterpolator(interpolator);
        positionAnimator.addUpdateListener((ValueAnimator value) -> {
            bumpAmount = (float) value.getAnimatedValue();
            invalidate();
        });
        positionAnimator.start();
    }

    public final float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, getResources().getDisplayMetrics());
    }

    // ── Public API ──────────────────────────────────────────────────────────────

    /**
     * Set the letters that have apps, so letters without entries can be dimmed.
     */
    public void setAvailableLetters(Set<String> letters) {
        // The letters are copied into this view's own set, so later changes to the caller's set
        // have no effect until the next call.
        availableLetters.clear();
        availableLetters.addAll(letters);
        invalidate();
    }

    /** Register a listener that fires when a letter is touched during fast scroll. */
    public void setOnLetterTouchListener(ValueCallback l) {
        this.letterTouchListener = l;
    }
}
