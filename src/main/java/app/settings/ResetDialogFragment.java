/*
 * Builds in code a reset confirmation dialog: a form listing what will be reset, a text field, and
 * cancel and reset buttons, plus a hidden countdown panel in the same frame. The reset button
 * starts disabled and is restyled through updateConfirmButton. Countdown state lives in the
 * main-thread handler, countdownRunnable, secondsLeft, countingDown and progressAnimator;
 * cancelCountdown tears it down and updateCountdownText renders it. X attaches an insets
 * subscription to the text field, and P releases it and stops the countdown. deleteRecursively is
 * a standalone helper for removing files.
 */
package app.settings;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import K.a_2;
import app.dispatch.KeyboardSheet;
import app.dispatch.SheetStack;
import app.launcher.util.LauncherUtils;
import app.theme.FontManager;
import app.theme.ThemeManager;
import zennotec.launcher.opus.R;
import androidx.datastore.preferences.protobuf.T_2;

/**
 * Reset confirmation dialog with 5-second countdown.
 * Fully programmatic — no XML layout dependency.
 */
public class ResetDialogFragment extends androidx.fragment.app.q_2 {

    /**
     * Starting value for secondsLeft and for the first digit shown; the seconds label's initial
     * text is a fixed literal, so it does not follow this constant.
     */
    private static final int COUNTDOWN_SECONDS = 5;

    /**
     * Bound to the main looper so posted countdown ticks run on the UI thread and can touch views;
     * cancelCountdown removes countdownRunnable from it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public CountdownTask countdownRunnable;
    /**
     * updateCountdownText clamps this at zero for display, so a value of -1 shows as 0.
     */
    public int secondsLeft = COUNTDOWN_SECONDS;
    public boolean countingDown = false;
    /**
     * While true, neither cancelCountdown nor T calls l0, so those paths skip dismissing.
     */
    public boolean dismissRequested = false;
    /**
     * Kept so cancelCountdown can stop it; set back to null after cancelling so a later call skips
     * it.
     */
    public ObjectAnimator progressAnimator;

    // Views
    public EditText confirmField;
    public TextView confirmButton;
    public LinearLayout contentLayout;
    public LinearLayout countdownLayout;
    public View progressView;
    public TextView countdownText;
    public TextView secondsLabel;
    public TextView cancelButton;

    /**
     * Collects the subscriptions pushed in X; P dismisses all of them before running the
     * superclass step.
     */
    public final SheetStack subscriptions = new SheetStack(0);

    /**
     * Order matters: the insets subscriptions are released first, then the superclass step runs,
     * then any countdown is stopped without a toast, and cancelCountdown also calls l0 unless a
     * dismiss was already requested.
     */
    @Override
    public final void P() {
        subscriptions.dismissAll();
        super.P();
        cancelCountdown(false);
    }

    // ── Stop any running countdown and dismiss ──
    @Override
    public final void T() {
        a0 = true;
        // cancelCountdown runs only while a countdown is active; it stops the pending tick and the
        // animator without showing a toast.
        if (countingDown) {
            cancelCountdown(false);
        }
        if (!dismissRequested) {
            l0();
        }
    }

    @Override
    public final void X() {
        super.X();
        // confirmField is assigned in o0; while it is still null no subscription is made.
        if (confirmField != null) {
            KeyboardSheet sub = LauncherUtils.attachWindowInsets(E0, confirmField);
            // Pushed onto subscriptions so P can dismiss it later.
            subscriptions.push(sub);
        }
    }

    /**
     * Builds the whole view tree in code and wraps it in a Dialog; it also assigns the view fields
     * that updateConfirmButton, updateCountdownText and cancelCountdown read.
     */
    @Override
    public final Dialog o0(Bundle savedInstanceState) {
        ThemeManager theme = ThemeManager.getInstance(f0());
        FontManager fonts = FontManager.getInstance(f0());
        // Every size below is given in dp and multiplied by this density, then rounded to pixels;
        // at density 3, the 24dp padding becomes 72px.
        float dp = C().getDisplayMetrics().density;
        // This fixed colour is reused for the border, icon, dots, progress fill and reset button;
        // updateConfirmButton and createRoundedBackground repeat the same literal, so a change has
        // to be made in all three places.
        int gold = 0xFFE05050;

        // ── Root container ──
        FrameLayout root = new FrameLayout(f0());
        // The same params object is used when both the form and the countdown layout are added to
        // root.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Background with accent border
        GradientDrawable rootBg = new GradientDrawable();
        rootBg.setColor(theme.getSheetColor());
        rootBg.setCornerRadius(18 * dp);
        // 127.5 is 0xFF * 0.5, the same scale createRoundedBackground passes as the first argument
        // to T_2.q; the last argument is 1.5dp rounded to pixels.
        T_2.q(127.5f, gold, rootBg, Math.round(1.5f * dp));
        root.setBackground(rootBg);
        root.setPadding(Math.round(24 * dp), Math.round(24 * dp), Math.round(24 * dp), Math.round(24 * dp));

        // ── Form content ──
        LinearLayout form = new LinearLayout(f0());
        form.setOrientation(LinearLayout.VERTICAL);
        form.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView resetIcon = new ImageView(f0());
        resetIcon.setImageResource(R.drawable.ic_settings_reset);
        resetIcon.setColorFilter(gold);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(Math.round(44 * dp), Math.round(44 * dp));
        iconLp.topMargin = Math.round(4 * dp);
        resetIcon.setLayoutParams(iconLp);
        form.addView(resetIcon);

        // ── Title ──
        TextView title = new TextView(f0());
        title.setText(D(R.string.reset_dialog_title));
        title.setTextSize(18);
        title.setTypeface(fonts.titleFont());
        title.setTextColor(theme.primaryTextColor());
        title.setLetterSpacing(0.02f);
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = Math.round(14 * dp);
        title.setLayoutParams(titleLp);
        form.addView(title);

        // ── Description ──
        TextView desc = new TextView(f0());
        desc.setText(D(R.string.reset_dialog_desc));
        desc.setTextSize(12);
        desc.setTypeface(fonts.bodyFont());
        // Math.round(0xFF * 0.85f) is 217, the value passed with the accent colour to a_2.g; the
        // other tints below follow the same pattern.
        desc.setTextColor(a_2.g(theme.accentColor(), Math.round(0xFF * 0.85f)));
        desc.setLineSpacing(0, 1.5f);
        desc.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descLp.topMargin = Math.round(10 * dp);
        descLp.leftMargin = Math.round(4 * dp);
        descLp.rightMargin = Math.round(4 * dp);
        desc.setLayoutParams(descLp);
        form.addView(desc);

        // ── Affected items list ──
        String[] items = {
                D(R.string.reset_list_homebg), D(R.string.reset_list_lockbg), D(R.string.reset_list_icons), D(R.string.reset_list_wallpaper), D(R.string.reset_list_dock), D(R.string.reset_list_custom_fonts), D(R.string.reset_list_profiles)
        };

        LinearLayout itemsList = new LinearLayout(f0());
        itemsList.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams itemsListLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemsListLp.topMargin = Math.round(14 * dp);
        itemsListLp.leftMargin = Math.round(8 * dp);
        itemsList.setLayoutParams(itemsListLp);

        // One row per entry of items, in order; each row is a 3dp dot followed by text with width
        // 0 and weight 1, so the text takes the rest of the row and wraps inside it.
        for (String item : items) {
            LinearLayout row = new LinearLayout(f0());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLp.bottomMargin = Math.round(4 * dp);
            row.setLayoutParams(rowLp);

            // Accent dot
            View dot = new View(f0());
            GradientDrawable dotBg = T_2.k(1);
            // 0xFF * 0.6f rounds to 153.
            dotBg.setColor(a_2.g(gold, Math.round(0xFF * 0.6f)));
            dot.setBackground(dotBg);
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(Math.round(3 * dp), Math.round(3 * dp));
            dotLp.setMarginEnd(Math.round(8 * dp));
            dot.setLayoutParams(dotLp);
            row.addView(dot);

            // Item text
            TextView itemText = new TextView(f0());
            itemText.setText(item);
            itemText.setTextSize(11);
            itemText.setTypeface(fonts.captionFont());
            itemText.setTextColor(a_2.g(theme.accentColor(), Math.round(0xFF * 0.7f)));
            LinearLayout.LayoutParams itemTextLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            itemText.setLayoutParams(itemTextLp);
            row.addView(itemText);

            itemsList.addView(row);
        }
        form.addView(itemsList);

        // ── Divider ──
        View divider = new View(f0());
        divider.setBackgroundColor(a_2.g(theme.accentColor(), Math.round(0xFF * 0.15f)));
        // Height 1 is raw pixels, not dp, so the line stays one pixel thick at every density.
        LinearLayout.LayoutParams divLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divLp.topMargin = Math.round(18 * dp);
        divLp.bottomMargin = Math.round(18 * dp);
        divider.setLayoutParams(divLp);
        form.addView(divider);

        // ── Confirm label ──
        TextView confirmLabel = new TextView(f0());
        confirmLabel.setText(D(R.string.reset_dialog_confirm_label));
        confirmLabel.setTextSize(11);
        confirmLabel.setTypeface(fonts.captionFont());
        confirmLabel.setTextColor(a_2.g(theme.accentColor(), Math.round(0xFF * 0.6f)));
        confirmLabel.setGravity(Gravity.CENTER);
        confirmLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        form.addView(confirmLabel);

        // ── Confirm text field ──
        confirmField = new EditText(f0());
        // The hint is a literal rather than a string resource; TYPE_TEXT_FLAG_CAP_CHARACTERS below
        // asks the keyboard for capitals to match it.
        confirmField.setHint("RESET");
        confirmField.setHintTextColor(a_2.g(theme.accentColor(), Math.round(0xFF * 0.3f)));
        confirmField.setTextSize(14);
        confirmField.setTypeface(fonts.bodyFont());
        confirmField.setTextColor(theme.primaryTextColor());
        confirmField.setLetterSpacing(0.06f);
        confirmField.setGravity(Gravity.CENTER);
        confirmField.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        confirmField.setMaxLines(1);
        confirmField.setBackground(createRoundedBackground(dp, theme, false));
        // Vertical padding is zero because the fixed 44dp height and centre gravity already place
        // the single line of text.
        confirmField.setPadding(Math.round(14 * dp), 0, Math.round(14 * dp), 0);
        LinearLayout.LayoutParams fieldLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(44 * dp));
        fieldLp.topMargin = Math.round(8 * dp);
        confirmField.setLayoutParams(fieldLp);
        form.addView(confirmField);

        // ── Button row ──
        LinearLayout buttonRow = new LinearLayout(f0());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams btnRowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnRowLp.topMargin = Math.round(18 * dp);
        buttonRow.setLayoutParams(btnRowLp);

        // Cancel button
        TextView cancelBtn = new TextView(f0());
        cancelBtn.setText(D(R.string.common_cancel));
        cancelBtn.setTextSize(13);
        cancelBtn.setTypeface(fonts.bodyFont());
        cancelBtn.setLetterSpacing(0.04f);
        cancelBtn.setGravity(Gravity.CENTER);
        GradientDrawable cancelBg = new GradientDrawable();
        cancelBg.setColor(0);
        cancelBg.setCornerRadius(23 * dp); // Fully rounded (half of 46dp height)
        T_2.q(76.5f, theme.accentColor(), cancelBg, Math.round(1 * dp));
        cancelBtn.setBackground(cancelBg);
        cancelBtn.setTextColor(a_2.g(theme.accentColor(), Math.round(0xFF * 0.85f)));
        // Width 0 with weight 1, like the reset button, splits the row evenly on either side of
        // the 12dp spacer.
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(0, Math.round(46 * dp), 1f);
        cancelBtn.setLayoutParams(cancelLp);
        // SheetClickListener is given its action by the int: 1 here, 2 for the reset button, and 0
        // for the countdown cancel button.
        cancelBtn.setOnClickListener(new SheetClickListener(this, 1));
        buttonRow.addView(cancelBtn);

        // Space between buttons
        View space = new View(f0());
        space.setLayoutParams(new LinearLayout.LayoutParams(Math.round(12 * dp), 0));
        buttonRow.addView(space);

        // Confirm button (disabled by default)
        confirmButton = new TextView(f0());
        confirmButton.setText(D(R.string.common_reset));
        confirmButton.setTextSize(14);
        confirmButton.setTypeface(fonts.buttonFont());
        confirmButton.setLetterSpacing(0.08f);
        confirmButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams confirmLp = new LinearLayout.LayoutParams(0, Math.round(46 * dp), 1f);
        confirmButton.setLayoutParams(confirmLp);
        // Must come after confirmButton is assigned, because updateConfirmButton returns at once
        // while the field is null; this applies the disabled look and setEnabled(false).
        updateConfirmButton(dp, theme, false);
        buttonRow.addView(confirmButton);

        form.addView(buttonRow);

        // ── Listeners ──
        confirmField.addTextChangedListener(new ResetTextWatcher(this, dp, theme, fonts));
        confirmButton.setOnClickListener(new SheetClickListener(this, 2));
        // contentLayout and countdownLayout keep both panels reachable after o0 returns; both go
        // into root, a FrameLayout, so they overlap and visibility decides which one shows.
        contentLayout = form;
        root.addView(form, rootParams);

        // ── Countdown layout (hidden initially) ──
        LinearLayout countdownLayout = new LinearLayout(f0());
        countdownLayout.setOrientation(LinearLayout.VERTICAL);
        countdownLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.countdownLayout = countdownLayout;

        // Progress track
        FrameLayout progressTrack = new FrameLayout(f0());
        LinearLayout.LayoutParams trackLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(3 * dp));
        trackLp.bottomMargin = Math.round(16 * dp);
        progressTrack.setLayoutParams(trackLp);

        GradientDrawable trackBg = new GradientDrawable();
        trackBg.setColor(a_2.g(theme.accentColor(), Math.round(0xFF * 0.1f)));
        trackBg.setCornerRadius(1.5f * dp);
        progressTrack.setBackground(trackBg);

        progressView = new View(f0());
        GradientDrawable fillBg = new GradientDrawable();
        fillBg.setColor(gold);
        fillBg.setCornerRadius(1.5f * dp);
        progressView.setBackground(fillBg);
        // A pivot at the left edge makes any scaleX change shrink or grow the bar from the left
        // instead of the centre.
        progressView.setPivotX(0);
        FrameLayout.LayoutParams fillLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressTrack.addView(progressView, fillLp);
        countdownLayout.addView(progressTrack);

        // Countdown number
        countdownText = new TextView(f0());
        // The initial digit comes from COUNTDOWN_SECONDS; updateCountdownText overwrites it from
        // secondsLeft.
        countdownText.setText(String.valueOf(COUNTDOWN_SECONDS));
        countdownText.setTextSize(66);
        countdownText.setTypeface(fonts.titleFont());
        countdownText.setTextColor(theme.primaryTextColor());
        countdownText.setLetterSpacing(-0.04f);
        countdownText.setGravity(Gravity.CENTER);
        countdownText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        countdownLayout.addView(countdownText);

        // "SECONDS" label
        secondsLabel = new TextView(f0());
        // Fixed English argument for the first frame only; updateCountdownText later fills the
        // same format from the seconds_plural resource.
        secondsLabel.setText(E(R.string.reset_dialog_countdown, "5 seconds"));
        secondsLabel.setTextSize(12);
        secondsLabel.setTypeface(fonts.bodyFont());
        secondsLabel.setTextColor(a_2.g(theme.accentColor(), Math.round(0xFF * 0.85f)));
        secondsLabel.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams secLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        secLp.topMargin = Math.round(8 * dp);
        secondsLabel.setLayoutParams(secLp);
        countdownLayout.addView(secondsLabel);

        // Hint text
        TextView hint = new TextView(f0());
        hint.setText(D(R.string.reset_dialog_countdown_hint));
        hint.setTextSize(10);
        hint.setTypeface(fonts.captionFont());
        hint.setTextColor(a_2.g(theme.accentColor(), Math.round(0xFF * 0.55f)));
        hint.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintLp.topMargin = Math.round(4 * dp);
        hint.setLayoutParams(hintLp);
        countdownLayout.addView(hint);

        // Divider
        View countdownDivider = new View(f0());
        countdownDivider.setBackgroundColor(a_2.g(gold, Math.round(0xFF * 0.3f)));
        LinearLayout.LayoutParams divLp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divLp2.topMargin = Math.round(18 * dp);
        divLp2.bottomMargin = Math.round(18 * dp);
        countdownDivider.setLayoutParams(divLp2);
        countdownLayout.addView(countdownDivider);

        // Cancel button (countdown step)
        TextView cancelCountdownBtn = new TextView(f0());
        cancelCountdownBtn.setText(D(R.string.reset_countdown_cancel));
        cancelCountdownBtn.setTextSize(14);
        cancelCountdownBtn.setTypeface(fonts.buttonFont());
        cancelCountdownBtn.setLetterSpacing(0.08f);
        cancelCountdownBtn.setGravity(Gravity.CENTER);
        GradientDrawable cancelCountdownBg = new GradientDrawable();
        cancelCountdownBg.setColor(a_2.g(theme.accentColor(), Math.round(0xFF * 0.18f)));
        cancelCountdownBg.setCornerRadius(25 * dp); // Fully rounded (half of 50dp height)
        T_2.q(153.0f, theme.accentColor(), cancelCountdownBg, Math.round(1.5f * dp));
        cancelCountdownBtn.setBackground(cancelCountdownBg);
        cancelCountdownBtn.setTextColor(theme.accentColor());
        LinearLayout.LayoutParams cancelCdLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(50 * dp));
        cancelCountdownBtn.setLayoutParams(cancelCdLp);
        cancelCountdownBtn.setOnClickListener(new SheetClickListener(this, 0));
        countdownLayout.addView(cancelCountdownBtn);
        this.cancelButton = cancelCountdownBtn;

        // GONE rather than INVISIBLE, so the panel takes no space and the wrap-content dialog is
        // sized by the form alone at first.
        countdownLayout.setVisibility(View.GONE);
        root.addView(countdownLayout, rootParams);

        // ── Create dialog ──
        Dialog dialog = new Dialog(f0(), 2132017496);
        dialog.setContentView(root);

        if (dialog.getWindow() != null) {
            // A transparent window background lets the rounded corners of rootBg show instead of a
            // square window frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setDimAmount(0.85f);
            // 320dp at density 2.75 is 880px; the height wraps its content.
            int width = Math.round(320 * dp);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return dialog;
    }

    // ── Create rounded background for input field ──
    public static GradientDrawable createRoundedBackground(float dp, ThemeManager theme, boolean active) {
        // Returns a new drawable on each call, so nothing is shared between fields. Active: the
        // fixed colour with 0xFF * 0.7 (178.5) and a 1.5dp stroke; inactive: the accent with 0xFF
        // * 0.3 (76.5) and a 1dp stroke. At density 3 the strokes are 5px (4.5 rounded) and 3px.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(theme.surfaceColor());
        bg.setCornerRadius(10 * dp); // 10dp corner radius
        int borderColor = active ? 0xFFE05050 : theme.accentColor();
        float alpha = active ? 0.7f : 0.3f;
        int strokeWidth = active ? Math.round(1.5f * dp) : Math.round(1 * dp);
        T_2.q(0xFF * alpha, borderColor, bg, strokeWidth);
        return bg;
    }

    // ── Update confirm button state ──
    public final void updateConfirmButton(float dp, ThemeManager theme, boolean enabled) {
        // Returns without effect while confirmButton is null. Otherwise it builds a fresh
        // background and sets the enabled flag in one step, so look and clickability change
        // together, and a disabled view does not fire its click listener. The disabled fill uses
        // 31 (0xFF * 0.12 = 30.6) and the disabled text 102.
        if (confirmButton == null) return;
        int gold = 0xFFE05050;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(23 * dp); // Fully rounded (half of 46dp height)
        if (enabled) {
            bg.setColor(gold);
            confirmButton.setTextColor(theme.surfaceColor());
        } else {
            bg.setColor(a_2.g(gold, Math.round(0xFF * 0.12f)));
            confirmButton.setTextColor(a_2.g(gold, Math.round(0xFF * 0.4f)));
        }
        confirmButton.setBackground(bg);
        confirmButton.setEnabled(enabled);
    }

    // ── Stop the countdown and dismiss the dialog ──
    public final void cancelCountdown(boolean showToast) {
        // countingDown is cleared first, then a tick already queued on the handler is removed and
        // the progress animator cancelled. The toast needs both showToast and a non-null z(); the
        // final l0 is skipped once dismissRequested is set.
        countingDown = false;
        handler.removeCallbacks(countdownRunnable);
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (showToast && z() != null) {
            Toast.makeText(z(), D(R.string.reset_dialog_cancelled), Toast.LENGTH_SHORT).show();
        }
        if (!dismissRequested) l0();
    }

    // ── Update countdown display ──
    public final void updateCountdownText() {
        // Both views clamp secondsLeft at zero. With secondsLeft 1, val is 1 and is passed both as
        // the quantity and as the format argument of seconds_plural, so the quantity-one form is
        // picked; with -2 both views show 0.
        if (countdownText != null) {
            countdownText.setText(String.valueOf(Math.max(0, secondsLeft)));
        }
        if (secondsLabel != null) {
            int val = Math.max(0, secondsLeft);
            secondsLabel.setText(E(R.string.reset_dialog_countdown, (Object) C().getQuantityString(R.plurals.seconds_plural, val, val)));
        }
    }

    // ── Static utility methods ──
    public static void deleteRecursively(File file, boolean deleteSelf) {
        // Depth-first: children are always deleted with deleteSelf true, and the top file only
        // when deleteSelf is true. For dir holding a.txt and sub/b.txt, deleteRecursively(dir,
        // false) removes a.txt, b.txt and sub and leaves dir empty. A null or missing file returns
        // at once, and a null listFiles result skips the children.
        if (file == null || !file.exists()) return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) for (File child : files) deleteRecursively(child, true);
        }
        // The delete result is ignored, so a file that cannot be removed stays in place without
        // notice, and its parent then stays non-empty.
        if (deleteSelf) //noinspection ResultOfMethodCallIgnored
            file.delete();
    }
}
