/*
 * Builds and animates an L-shaped launcher button bar. The constructor creates three kinds of
 * children: an indicator view, eight image buttons and a rotated label. onLayout then places them
 * by hand. Every position comes from one theme-dependent size (30dp classic, 36dp otherwise) plus
 * a 12dp gap and a 6dp margin. The same formulas are repeated in onLayout, selectButton and
 * hideButtons, so they must change together. selectButton retints the icons and hands off to
 * animateIndicator, which drives the shared animator field; onLayout cancels that animator and
 * snaps the indicator to selectedIndex. hideButtons and showButtons slide the legs away and back,
 * and refreshColors rebuilds the theme-dependent drawables and requests a new layout.
 */
package zennotec.launcher.opus.view;

import app.theme.ThemeManager;

import androidx.core.content.res.ResourcesCompat;

import colors.ColorTools;

import app.zones.GradientStrokeDrawable;

import app.calculator.ActionClickListener;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.R;

import app.anim2.ButtonBarLongClickListener;
import app.anim2.ButtonBarMoveUpdater;
import app.anim2.ButtonBarColorUpdater;
import app.anim2.ButtonBarEndListener;
import app.anim2.ImmersiveModeListener;
import app.anim2.ImmersiveStateListener;
import app.anim2.WidgetSelectedListener;
import app.anim2.IndicatorMoveListener;
import app.anim2.ButtonBarPostRunnable;

import app.search.ImmersiveModeController;

/**
 * L-shaped button bar for the Opus app drawer.
 *
 * Always 8 buttons:
 *   Horizontal leg: indices 0-3
 *   Vertical leg:   indices 4-6
 *   Settings:       index 7, below the vertical leg (classic) or at the bottom edge
 *
 * Index 3 is the flashlight button, index 7 the settings button.
 */
public class LButtonBarView extends ViewGroup {

    // -- State ---------------------------------------------------------------

    public final ImageView[] buttons = new ImageView[8];
    public final View indicator;
    /**
     * Rotated text placed in the gap of the vertical leg; it starts empty, and refreshColors hides
     * it in classic themes.
     */
    public final TextView labelView;
    /**
     * Slot that onLayout snaps the indicator to; selectButton only accepts 0 to 6 and updates this
     * after starting the move.
     */
    public int selectedIndex = 0;
    /**
     * Written by hideButtons and showButtons; nothing in this class reads it.
     */
    public boolean hidden = false;
    /**
     * When true, button 3 keeps the selected tint even while another index is selected or colors
     * are refreshed.
     */
    public boolean flashlightActive = false;

    /** Index of the button that is tinted as selected on creation. */
    public static final int INITIAL_INDEX = 0;

    // Icon for each button, by index
    public final int[] iconResIds = {
        R.drawable.ic_a_search,
        R.drawable.ic_b_browser,
        R.drawable.ic_c_contact,
        R.drawable.ic_d_flashlight,
        R.drawable.ic_e_apps,
        R.drawable.ic_f_dialer,
        R.drawable.ic_g_wallpaper,
        R.drawable.ic_settings
    };

    /**
     * Single indicator animation shared by animateIndicator, selectButton and onLayout; a new move
     * or a layout pass cancels the running one.
     */
    public ValueAnimator animator;
    public WidgetSelectedListener widgetSelectedListener;
    /**
     * Pixel sizes derived from getButtonSize, recomputed on every layout so a switch to or from a
     * classic theme takes effect; barSize is the indicator side, 4dp wider than the button on each
     * side.
     */
    public int buttonSize, buttonGap, margin, barSize;

    // -- Constructor ---------------------------------------------------------

    public LButtonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = getResources().getDisplayMetrics().density;
        // Example at density 2 with a classic theme: 30dp gives 60px buttons, 24px gaps, a 12px
        // margin and a 76px indicator.
        buttonSize = (int) (getButtonSize() * density);
        buttonGap = (int) (12 * density);
        margin = (int) (6 * density);
        barSize = buttonSize + (int) (8 * density); // indicator is 8dp bigger

        // Indicator is a VIEW (not ImageView) — no icon, just a visible box
        indicator = new View(context);
        indicator.setBackground(createIndicatorBackground(context));
        // Added before the buttons so it is drawn beneath them.
        addView(indicator);

        // 8 action buttons
        for (int i = 0; i < 8; i++) {
            ImageView btn = new ImageView(context);
            btn.setBackground(createButtonBackground(context));

            btn.setImageResource(iconResIds[i]);
            btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Padding is a quarter of the button size on every side, e.g. 15px for a 60px button,
            // leaving half the box for the icon.
            int pad = Math.round(getButtonSize() * 0.25f * getResources().getDisplayMetrics().density);
            btn.setPadding(pad, pad, pad, pad);
            ThemeManager tm = ThemeManager.getInstance(context);
            // Every icon starts with the unselected tint; the tint for INITIAL_INDEX is
            // overwritten right after the loop.
            btn.setColorFilter(getIconTint(tm));

            // Click handler
            final int index = i;
            btn.setOnClickListener(new ActionClickListener(index, 11, this));

            // Long press handler
            btn.setOnLongClickListener(new ButtonBarLongClickListener(this, index));

            buttons[i] = btn;
            addView(btn);
        }

        // Initial selection
        buttons[INITIAL_INDEX].setColorFilter(ThemeManager.getInstance(context).getBackgroundColor());

        // Vertical label TextView along the left leg
        labelView = new TextView(context);
        labelView.setText("");
        labelView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 7);
        labelView.setTextColor(ThemeManager.getInstance(context).getBackgroundColor());
        // 0.4 is the resting alpha that showButtons restores after hideButtons fades the label
        // out.
        labelView.setAlpha(0.4f);
        labelView.setLetterSpacing(0.2f);
        labelView.setGravity(Gravity.CENTER);
        labelView.setMaxLines(1);
        // The rotation turns about the pivot that onLayout sets to the label's center after giving
        // it the leg's height.
        labelView.setRotation(-90f); // read bottom-to-top
        // Load Manrope font
        try {
            Typeface tf = ResourcesCompat.getFont(context, R.font.manrope);
            if (tf != null) labelView.setTypeface(tf);
        } catch (Exception e) { /* fallback to system font */ }
        addView(labelView);
    }

    /**
     * Base button size in dp, not pixels; callers multiply by density.
     */
    public static float getBarDimension(Context context) {
        ThemeManager tm = ThemeManager.getInstance(context);
        return tm.isClassic() ? 30f : 36f;
    }

    /**
     * Returns a new drawable on each call; a classic button's radius is half its 30dp side, which
     * makes it a circle, while other themes use 10dp corners and the subtext color.
     */
    public static GradientDrawable createButtonBackground(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        ThemeManager tm = ThemeManager.getInstance(context);
        GradientDrawable bg = T_2.k(GradientDrawable.RECTANGLE);
        if (tm.isClassic()) {
            bg.setCornerRadius(getBarDimension(context) / 2f * density);
            bg.setColor(tm.getSurfaceColor());
        } else {
            bg.setCornerRadius(10 * density);
            bg.setColor(tm.getSubtextColor());
            T_2.t(tm, 0x1A, bg, Math.max(1, (int)(0.5f * density)));
        }
        return bg;
    }

    public static Drawable createIndicatorBackground(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        ThemeManager tm = ThemeManager.getInstance(context);
        // The highlight fill is more opaque on dark themes, 0x38 against 0x26.
        int alphaOverride = tm.isDark() ? 0x38 : 0x26;
        if (tm.isClassic()) {
            GradientDrawable bg = T_2.k(GradientDrawable.RECTANGLE);
            // The radius is half of the 38dp indicator side, so the classic indicator is a circle
            // around its button.
            bg.setCornerRadius((getBarDimension(context) + 8f) / 2f * density);
            bg.setColor(ColorTools.applyAlpha(tm.getHighlightColor(), alphaOverride));
            return bg;
        }
        return new GradientStrokeDrawable(
                tm.getBackgroundColor(),
                tm.getHighlightColor(),
                density * 2f,
                density * 10f,
                ColorTools.applyAlpha(tm.getHighlightColor(), alphaOverride),
                2
        );
    }

    /**
     * Unselected icon tint: hint text color in classic themes, dim text color otherwise.
     */
    public static int getIconTint(ThemeManager tm) {
        return tm.isClassic() ? tm.getHintTextColor() : tm.getDimTextColor();
    }

    // ======================================================================
    // DRAWING
    // ======================================================================

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Sizes are recomputed here, not only in the constructor, because getButtonSize changes
        // when the theme switches between classic and other.
        float density = getResources().getDisplayMetrics().density;
        buttonSize = (int) (getButtonSize() * density);
        buttonGap = (int) (12 * density);
        margin = (int) (6 * density);
        barSize = buttonSize + (int) (8 * density);

        // Horizontal: buttons 0-3 along the top
        for (int i = 0; i < 4; i++) {
            // Example at density 2, classic: each step is 60 + 24 = 84px, so buttons 0 to 3 start
            // at x = 12, 96, 180 and 264.
            int left = margin + i * (buttonSize + buttonGap);
            int top = margin;
            buttons[i].layout(left, top, left + buttonSize, top + buttonSize);
        }

        // Vertical: buttons 4-6 down the left side
        for (int i = 0; i < 3; i++) {
            int left = margin;
            // Rows start one step down because button 0 holds the corner cell; buttons 4 to 6 sit
            // in rows 1 to 3, e.g. top = 96, 180 and 264.
            int top = margin + (i + 1) * (buttonSize + buttonGap);
            buttons[4 + i].layout(left, top, left + buttonSize, top + buttonSize);
        }

        // Settings: below the vertical leg (classic) or at the bottom edge
        boolean classic = ThemeManager.getInstance(getContext()).isClassic();
        int settingsLeft = margin;
        // Classic themes put settings in row 4, right after button 6; other themes pin it to the
        // bottom margin, so it depends on the view's height.
        int settingsTop = classic
            ? margin + 4 * (buttonSize + buttonGap)
            : getHeight() - margin - buttonSize;
        buttons[7].layout(settingsLeft, settingsTop,
                settingsLeft + buttonSize, settingsTop + buttonSize);

        // Label: fills the left leg between the vertical buttons and settings, rotated -90 (bottom-to-top)
        if (labelView != null) {
            // Bottom edge of button 6; the label starts two gaps below it and ends one gap above
            // settings. Example at density 2, non-classic (72px buttons, 24px gaps): 12 + 3 * 96 +
            // 72 = 372, start 420, and with a 1000px height settings sits at 916, so the label is
            // 472px tall.
            int buttonsBottom = margin + 3 * (buttonSize + buttonGap) + buttonSize;
            int verticalStart = buttonsBottom + buttonGap * 2;
            int verticalEnd = settingsTop - buttonGap;
            // Clamped to zero when there is no room, as in classic themes, where settings sits
            // only one gap below button 6.
            float available = Math.max(0, (float)(verticalEnd - verticalStart));
            int labelH = (int) available;
            int labelW = buttonSize;
            // Centers the label on the button column; because labelW equals buttonSize, this works
            // out to margin.
            int labelL = (int) (margin + buttonSize / 2f - labelW / 2f);
            int labelT = verticalStart;
            labelView.layout(labelL, labelT, labelL + labelW, labelT + labelH);
            // The pivot is reset on each layout so the -90 rotation stays centered on the box's
            // current size.
            labelView.setPivotX(labelW / 2f);
            labelView.setPivotY(labelH / 2f);
        }

        // Position indicator at the current selection
        int indMargin = (int)(4 * getResources().getDisplayMetrics().density);
        int iL, iT;
        // Uses the same formulas as selectButton; an index of 7 takes the else branch and lands in
        // row 4, below button 6.
        if (selectedIndex < 4) {
            iL = margin + selectedIndex * (buttonSize + buttonGap) - indMargin;
            iT = margin - indMargin;
        } else {
            iL = margin - indMargin;
            iT = margin + (selectedIndex - 3) * (buttonSize + buttonGap) - indMargin;
        }
        indicator.layout(iL, iT, iL + barSize, iT + barSize);
        // Any layout pass, including the one refreshColors requests, stops a running move and
        // clears the translation, so the indicator snaps to the slot of selectedIndex.
        if (animator != null && animator.isRunning()) { animator.cancel(); animator = null; }
        indicator.setTranslationX(0);
        indicator.setTranslationY(0);
    }

    // ======================================================================
    // TOUCH — never intercept; the buttons handle their own touches
    // ======================================================================

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch to the child buttons' click and long-click listeners.
        return false;
    }

    // ======================================================================
    // ANIMATION
    // ======================================================================

    public final void hideButtons() {
        // Set before the animations start, so the flag already reads hidden while they run.
        hidden = true;
        float density = getResources().getDisplayMetrics().density;
        int bs = (int)(getButtonSize() * density);
        int mg = (int)(density * 6);

        // A 0 to 60 to 0 integer pulse over 300ms, feeding ButtonBarColorUpdater and
        // ButtonBarEndListener in mode 1; showButtons uses modes 0 and 2.
        ValueAnimator ve = ValueAnimator.ofInt(0, 60, 0);
        ve.setDuration(300);
        ve.setEvaluator(new IntEvaluator());
        ve.addUpdateListener(new ButtonBarColorUpdater(this, 1));
        ve.addListener(new ButtonBarEndListener(this, 1));
        ve.start();

        // Horizontal leg slides up out of view
        for (int i = 0; i < 4; i++) {
            // Moves each top-row button up by its top plus its size plus two margins, leaving its
            // bottom edge 2 * mg above the view: top 12, size 60 and mg 12 give -96. Delays of
            // 180, 200, 220 and 240ms stagger the buttons left to right.
            buttons[i].animate()
                    .translationY(-(mg * 2 + (buttons[i].getTop() + bs))).alpha(0f)
                    .setDuration(220).setStartDelay(i * 20 + 180)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
        }

        // Vertical leg slides left out of view
        for (int i = 4; i < 7; i++) {
            // Mirrors the top row on the x axis: each button moves left until its right edge is 2
            // * mg beyond the left side, with delays of 180, 200 and 220ms.
            buttons[i].animate()
                    .translationX(-(mg * 2 + (buttons[i].getLeft() + bs))).alpha(0f)
                    .setDuration(220).setStartDelay((i - 4) * 20 + 180)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
        }

        boolean classic = ThemeManager.getInstance(getContext()).isClassic();
        // Settings slides left like the vertical leg; outside classic themes it also drops until
        // its top is mg below the bottom edge, since it is pinned there.
        buttons[7].animate()
                .translationY(classic ? 0f : getHeight() - buttons[7].getTop() + mg)
                .translationX(-(mg * 2 + (buttons[7].getLeft() + bs))).alpha(0f)
                .setDuration(220).setStartDelay(180)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        if (labelView != null) {
            // The label and indicator fade slightly before the buttons start moving, at 160ms
            // against 180ms.
            labelView.animate().alpha(0f).setDuration(180).setStartDelay(160)
                    .setInterpolator(new AccelerateInterpolator()).start();
        }

        indicator.animate().alpha(0f).setDuration(180).setStartDelay(160)
                .setInterpolator(new AccelerateInterpolator()).start();

        // A ButtonBarPostRunnable in mode 1 runs 200ms after the call, while the fades are still
        // running.
        postDelayed(new ButtonBarPostRunnable(this, 1), 200);
    }

    // ======================================================================
    // INDICATOR MOVE
    // ======================================================================

    public final void selectButton(int index) {
        // Only the seven action buttons can hold the indicator; settings (7) and out-of-range
        // values return without any change.
        if (index < 0 || index > 6) return;

        float density = getResources().getDisplayMetrics().density;
        // These duplicate the sizes from onLayout; tx and ty are the indicator's target left and
        // top in this view.
        int bs = (int)(getButtonSize() * density);
        int bg = (int)(12 * density);
        int mg = (int)(6 * density);
        int pad = (int)(4 * density);
        float tx, ty;
        // Example at density 2, classic: index 2 gives tx = 12 + 2 * 84 - 8 = 172 and ty = 4;
        // index 5 gives tx = 4 and ty = 12 + 2 * 84 - 8 = 172.
        if (index < 4) {
            tx = mg + index * (bs + bg) - pad;
            ty = mg - pad;
        } else {
            tx = mg - pad;
            ty = mg + (index - 3) * (bs + bg) - pad;
        }

        ThemeManager tm = ThemeManager.getInstance(getContext());
        // Tints are applied before the early return below, so a repeated call still refreshes
        // colors; settings at index 7 is not touched.
        for (int i = 0; i < 7; i++) {
            buttons[i].setColorFilter(i == index ? tm.getBackgroundColor() : getIconTint(tm));
        }
        // While the light is on, the flashlight tint overrides the unselected tint.
        if (flashlightActive && index != 3) {
            buttons[3].setColorFilter(tm.getBackgroundColor());
        }

        // A move already heading to this index is not restarted; selectedIndex was set to the
        // target when that move began.
        if (animator != null && animator.isRunning() && selectedIndex == index) return;

        // selectedIndex is updated only after the call so that animateIndicator receives the
        // previous index as the start of the path.
        animateIndicator(tx, ty, selectedIndex, index);
        selectedIndex = index;
    }

    public final void animateIndicator(float targetX, float targetY, int fromIndex, int toIndex) {
        // Cancelled first so a new move never competes with an old one.
        if (animator != null) { animator.cancel(); animator = null; }

        float density = getResources().getDisplayMetrics().density;
        int indPad = (int)(4 * density);
        int margin = (int)(6 * density);
        // The corner is the indicator's rest position for button 0: the 6dp margin minus the 4dp
        // inset.
        float corner = margin - indPad;

        // Index 0 counts as neither leg because it is the corner itself, so moves to or from it
        // are always straight.
        boolean fromH = fromIndex >= 1 && fromIndex <= 3;
        boolean toH = toIndex >= 1 && toIndex <= 3;
        boolean fromV = fromIndex >= 4 && fromIndex <= 6;
        boolean toV = toIndex >= 4 && toIndex <= 6;

        // Moving between the two legs goes around the corner
        boolean switchesArm = (fromH && toV) || (fromV && toH);

        View ind = indicator;
        // Starts from the indicator's drawn position, so a move cancelled midway continues from
        // where it stopped.
        float curX = ind.getX(), curY = ind.getY();

        if (!switchesArm) {
            // A straight move takes 300ms and eases out.
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ButtonBarMoveUpdater(this, curX, targetX, curY, targetY));
        } else {
            // A bent move goes to the corner first and then along the other leg, at constant
            // speed.
            float corX = corner;
            float corY = corner;
            float seg1DX = corX - curX, seg1DY = corY - curY;
            float seg2DX = targetX - corX, seg2DY = targetY - corY;
            float len1 = Math.abs(seg1DX) + Math.abs(seg1DY);
            float len2 = Math.abs(seg2DX) + Math.abs(seg2DY);
            // splitT is the share of the 380ms spent on the first segment, in proportion to the
            // two Manhattan lengths. From index 2 to index 5 in the example, both are 168px, so
            // splitT is 0.5; if both are zero, 0.5 avoids dividing by zero.
            float splitT = len1 + len2 > 0 ? len1 / (len1 + len2) : 0.5f;

            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(380);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new IndicatorMoveListener(this, splitT, curX, seg1DX, curY, seg1DY, corX, seg2DX, corY, seg2DY));
        }

        // Both kinds of move finish with the same ButtonBarEndListener, in mode 0.
        animator.addListener(new ButtonBarEndListener(this, 0));

        animator.start();
    }

    // ======================================================================
    // COLORS
    // ======================================================================

    public final void refreshColors() {
        ThemeManager tm = ThemeManager.getInstance(getContext());
        for (int i = 0; i < 8; i++) {
            // Unlike selectButton, this covers all eight buttons: settings gets the selected tint
            // when selectedIndex is 7, and otherwise loses any tint set by
            // setSettingsButtonActive.
            buttons[i].setColorFilter(i == selectedIndex ? tm.getBackgroundColor() : getIconTint(tm));
            buttons[i].setBackground(createButtonBackground(getContext()));
            // Recomputed because the button size differs between classic and other themes.
            int pad = Math.round(getButtonSize() * 0.25f * getResources().getDisplayMetrics().density);
            buttons[i].setPadding(pad, pad, pad, pad);
        }
        if (flashlightActive) {
            buttons[3].setColorFilter(tm.getBackgroundColor());
        }
        // The indicator background is kept as it is while selectedIndex is 7.
        if (selectedIndex != 7) {
            Drawable ind = createIndicatorBackground(getContext());
            indicator.setBackground(ind);
        }
        if (labelView != null) {
            labelView.setTextColor(tm.getBackgroundColor());
            // The label is shown only outside classic themes, where onLayout gives it room.
            labelView.setVisibility(tm.isClassic() ? View.GONE : View.VISIBLE);
        }
        // Triggers onLayout, which applies the new sizes and snaps the indicator into place.
        requestLayout();
    }

    /**
     * Size in dp; every caller multiplies it by density.
     */
    public final float getButtonSize() {
        return getBarDimension(getContext());
    }

    // ======================================================================
    // LISTENERS
    // ======================================================================

    public void setOnWidgetSelectedListener(WidgetSelectedListener listener) {
        this.widgetSelectedListener = listener;
    }

    public void setImmersiveModeListener(ImmersiveModeListener l) { this.immersiveModeListener = l; }
    /**
     * Read only by showButtons, which needs it to be an ImmersiveModeController.
     */
    public ImmersiveModeListener immersiveModeListener;

    // ======================================================================
    // FLASHLIGHT ACTIVE STATE
    // ======================================================================

    public void setFlashlightActive(boolean active) {
        flashlightActive = active;
        ThemeManager tm = ThemeManager.getInstance(getContext());
        // Only button 3 changes here; selectButton and refreshColors read flashlightActive to keep
        // this tint.
        buttons[3].setColorFilter(active ? tm.getBackgroundColor() : getIconTint(tm));
    }

    /**
     * Tints the settings button to mark it as active.
     */
    public void setSettingsButtonActive(boolean active) {
        ThemeManager tm = ThemeManager.getInstance(getContext());
        if (active) {
            // The active tint is a fixed resource color rather than a theme color; refreshColors
            // resets it unless settings is the selected index.
            buttons[7].setColorFilter(getContext().getColor(R.color.opus_prime_badge_a));
        } else {
            buttons[7].setColorFilter(getIconTint(tm));
        }
    }

    /** Listener for long presses on the buttons. */
    public ImmersiveStateListener longPressListener;
    public void setOnLongPressListener(ImmersiveStateListener l) { this.longPressListener = l; }

    // =================================================================== SHOW

    public final void showButtons() {
        // Cleared first, matching the order in hideButtons.
        hidden = false;
        ImmersiveModeListener l = immersiveModeListener;
        // Immersive mode is switched off before the buttons return; the cast throws if the
        // listener is not an ImmersiveModeController.
        if (l != null) ((ImmersiveModeController) l).applyImmersiveMode(false);

        // Label + indicator restore
        ValueAnimator ve = ValueAnimator.ofInt(0, 60, 0);
        // The same pulse as hideButtons, with ButtonBarColorUpdater in mode 0 and the end listener
        // in mode 2.
        ve.setDuration(300);
        ve.setEvaluator(new IntEvaluator());
        ve.addUpdateListener(new ButtonBarColorUpdater(this, 0));
        ve.addListener(new ButtonBarEndListener(this, 2));
        ve.start();

        for (int i = 0; i < 4; i++) {
            // The return is quicker than the exit: 280ms, no base delay, 25ms steps and a slight
            // overshoot past the resting place.
            buttons[i].animate()
                    .translationY(0).alpha(1f)
                    .setDuration(280).setStartDelay(i * 25)
                    .setInterpolator(new OvershootInterpolator(1.2f))
                    .start();
        }

        for (int i = 4; i < 7; i++) {
            buttons[i].animate()
                    .translationX(0).alpha(1f)
                    .setDuration(280).setStartDelay((i - 4) * 25)
                    .setInterpolator(new OvershootInterpolator(1.2f))
                    .start();
        }

        // Settings returns with no delay; zero translation undoes both the classic and the
        // non-classic exit path.
        buttons[7].animate()
                .translationY(0).translationX(0).alpha(1f)
                .setDuration(280)
                .setInterpolator(new OvershootInterpolator(1.2f))
                .start();

        if (labelView != null) {
            // Back to the 0.4 alpha set in the constructor, starting 100ms after the call.
            T_2.u(labelView.animate().alpha(0.4f).setDuration(220).setStartDelay(100));
        }

        // The indicator reappears in its old slot because hiding changed only its alpha.
        T_2.u(indicator.animate().alpha(1f).setDuration(220).setStartDelay(100));
    }
}
