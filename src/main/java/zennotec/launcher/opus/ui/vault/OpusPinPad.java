/*
 * A four-dot PIN entry pad built on a vertical LinearLayout. initViews inflates its layout, themes
 * the ten digit keys and the delete and biometric buttons, and gives each of them listeners that
 * hold a reference to this pad. Typed digits live in the entered buffer, and refreshDots shows its
 * length as filled dots. showMessage and the lockout countdown both write to messageView and
 * schedule follow-up runnables on a main-looper handler, which reset and onDetachedFromWindow
 * cancel. The locked flag, set through setLocked, dims the keys and makes deleteDigit do nothing.
 */
package zennotec.launcher.opus.ui.vault;

import app.theme.FontManager;

import androidx.core.graphics.ColorUtils;

import app.launcher.ui2.AnimationEndAction;

import app.folder.ActionLongClickListener;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import app.pin.ui.PinPadClickListener;
import app.pin.ui.PinPadRunnable;
import app.pin.ui.BiometricListener;
import app.pin.ui.PinEntryListener;

import app.launcher2.VaultManager;

import app.theme.ThemeManager;

import app.countrypicker.DragTouchListener;

import app.launcher.ui2.ActionClickListener;

import zennotec.launcher.opus.R;

public class OpusPinPad extends LinearLayout {

    /**
     * MODE_PIN is 0 and is the default mode. updateBiometricButton shows the biometric button only
     * in mode 2, so the default keeps it hidden.
     */
    public static final int MODE_PIN = 0;

    public int mode = MODE_PIN;
    public PinEntryListener pinEnteredListener;
    public BiometricListener biometricListener;
    public boolean biometricAvailable = false;
    /**
     * When true, deleteDigit ignores input. It changes only through setLocked, which also adjusts
     * the key alphas.
     */
    public boolean locked = false;

    /**
     * Digits typed so far; refreshDots draws its length as filled dots. reset and showMessage
     * empty it. Its capacity of 4 matches the four dot views, and refreshDots never fills more
     * than four dots whatever the length.
     */
    public final StringBuilder entered = new StringBuilder(4);
    /**
     * Bound to the main looper, so the message and lockout runnables run on the UI thread;
     * onDetachedFromWindow drops every callback still pending on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public LinearLayout dotRow;
    public View[] dotViews;
    public TextView messageView;
    public ImageView deleteButton;
    public ImageView biometricButton;
    /**
     * showMessage replaces clearMessageTask on each call. lockoutTask is created anew by every
     * startLockoutCountdown call that finds the vault still locked out.
     */
    public PinPadRunnable clearMessageTask;
    public PinPadRunnable lockoutTask;

    public OpusPinPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OpusPinPad(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Inflating with attachToRoot set to true places the layout's views inside this pad, so
        // the findViewById calls below search those inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_opus_pin_pad, this, true);

        dotRow = findViewById(R.id.pin_dots_row);
        messageView = findViewById(R.id.pin_message);
        biometricButton = findViewById(R.id.btn_biometric);
        deleteButton = findViewById(R.id.btn_delete);

        // refreshDots fills dots from index 0 upward, so dot_0 shows the first digit.
        dotViews = new View[]{
                findViewById(R.id.dot_0),
                findViewById(R.id.dot_1),
                findViewById(R.id.dot_2),
                findViewById(R.id.dot_3)
        };

        ThemeManager theme = ThemeManager.getInstance(getContext());
        FontManager fonts = FontManager.getInstance(getContext());

        messageView.setTypeface(fonts.getMediumFont());
        // Message text uses the body text color blended 60% toward the theme's error color.
        // showMessage and startLockoutCountdown apply the same blend again.
        messageView.setTextColor(ColorUtils.blendARGB(theme.getBodyTextColor(), theme.theme.errorColor, 0.6f));
        deleteButton.setColorFilter(theme.getBodyTextColor());
        // An alpha of 217 out of 255 is about 85% opacity of the theme background color.
        biometricButton.setColorFilter(ColorUtils.setAlphaComponent(theme.getBackgroundColor(), 217));

        Typeface boldFont = fonts.getBoldFont();
        int textColor = theme.getBodyTextColor();
        int[] keyIds = {
                R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
                R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9
        };
        // Keys missing from the inflated layout are skipped instead of causing a null dereference.
        for (int keyId : keyIds) {
            TextView key = findViewById(keyId);
            if (key != null) {
                key.setTypeface(boldFont);
                key.setTextColor(textColor);
            }
        }

        int[] keyIds2 = {
                R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
                R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9
        };
        // Each key's click listener receives the key's displayed text as its digit, so the label
        // in the layout decides which character that key stands for.
        for (int keyId : keyIds2) {
            TextView key = findViewById(keyId);
            if (key == null) continue;
            String digit = key.getText().toString();
            key.setOnClickListener(new ActionClickListener(this, 24, digit));
            ThemeManager theme2 = ThemeManager.getInstance(getContext());
            key.setOnTouchListener(new DragTouchListener(this, 5, theme2));
        }

        deleteButton.setOnClickListener(new PinPadClickListener(this, 0));
        deleteButton.setOnLongClickListener(new ActionLongClickListener(2, this));
        ThemeManager theme3 = ThemeManager.getInstance(getContext());
        deleteButton.setOnTouchListener(new DragTouchListener(this, 5, theme3));

        biometricButton.setOnClickListener(new PinPadClickListener(this, 1));
        ThemeManager theme4 = ThemeManager.getInstance(getContext());
        biometricButton.setOnTouchListener(new DragTouchListener(this, 5, theme4));

        // Field initializers have run by now, so mode is MODE_PIN and biometricAvailable is false.
        // The pad therefore starts with all dots outlined, the delete button dimmed and the
        // biometric button invisible.
        refreshDots();
        updateBiometricButton();
    }

    /**
     * With deleteAll true the whole entry is cleared; with false only the last digit is removed.
     * Both cases return early while locked or when the buffer is empty, so deleteCharAt never gets
     * index -1.
     */
    public final void deleteDigit(boolean deleteAll) {
        if (locked || entered.length() == 0) return;
        if (deleteAll) {
            entered.setLength(0);
        } else {
            entered.deleteCharAt(entered.length() - 1);
        }
        refreshDots();
    }

    /**
     * Example: with two digits entered, dots 0 and 1 get an oval filled with the theme background
     * color. Dots 2 and 3 get a transparent oval handed to T_2.t with the theme and a 1.5dp width
     * in pixels. The delete button drops to 30% alpha only while nothing is entered.
     */
    public final void refreshDots() {
        ThemeManager theme = ThemeManager.getInstance(getContext());
        int count = entered.length();
        for (int i = 0; i < dotViews.length; i++) {
            View dot = dotViews[i];
            GradientDrawable bg;
            if (i < count) {
                bg = T_2.k(GradientDrawable.OVAL);
                bg.setColor(theme.getBackgroundColor());
            } else {
                bg = T_2.l(GradientDrawable.OVAL, Color.TRANSPARENT);
                float strokeWidthPx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1.5f, getContext().getResources().getDisplayMetrics());
                T_2.t(theme, 128, bg, (int) strokeWidthPx);
            }
            dot.setBackground(bg);
        }
        if (deleteButton != null) {
            deleteButton.setAlpha(count == 0 ? 0.3f : 1.0f);
        }
    }

    /**
     * Returns the pad to an empty, unlocked state and removes both pending runnables. Only
     * lockoutTask is also set to null; clearMessageTask keeps its reference.
     */
    public final void reset() {
        entered.setLength(0);
        refreshDots();
        messageView.setVisibility(View.GONE);
        if (clearMessageTask != null) handler.removeCallbacks(clearMessageTask);
        if (lockoutTask != null) { handler.removeCallbacks(lockoutTask); lockoutTask = null; }
        // setLocked sets the delete button to 30% alpha even when unlocking, which matches the
        // empty-entry look refreshDots has just drawn.
        setLocked(false);
    }

    /**
     * Error feedback: every dot is outlined in the error color, the row shakes, msg is shown and
     * the typed digits are discarded. entered is cleared without calling refreshDots, so the error
     * outlines stay until the next refresh.
     */
    public final void showMessage(String msg) {
        ThemeManager theme = ThemeManager.getInstance(getContext());

        for (View dot : dotViews) {
            GradientDrawable empty = T_2.l(GradientDrawable.OVAL, Color.TRANSPARENT);
            float strokeWidthPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1.5f, getContext().getResources().getDisplayMetrics());
            empty.setStroke((int) strokeWidthPx, theme.theme.errorColor);
            dot.setBackground(empty);
        }

        // The row moves sideways through shrinking offsets of 8, 6, 4 and 2 pixels, alternating
        // direction, and ends at 0 so it settles back in place after 300 ms.
        ObjectAnimator shake = ObjectAnimator.ofFloat(dotRow, "translationX",
                0, 8, -8, 6, -6, 4, -4, 2, -2, 0);
        shake.setDuration(300);
        shake.start();

        messageView.setTextColor(ColorUtils.blendARGB(theme.getBodyTextColor(), theme.theme.errorColor, 0.6f));
        messageView.setText(msg);
        messageView.setVisibility(View.VISIBLE);
        entered.setLength(0);

        // Any earlier runnable is removed before a new one is posted, so repeated errors leave a
        // single pending runnable that fires 2.5 s after the latest call.
        if (clearMessageTask != null) handler.removeCallbacks(clearMessageTask);
        clearMessageTask = new PinPadRunnable(this, 2);
        handler.postDelayed(clearMessageTask, 2500);
    }

    /**
     * Each dot fades to half alpha over 100 ms and is then passed to an AnimationEndAction.
     */
    public final void fadeDots() {
        for (View dot : dotViews) {
            dot.animate().alpha(0.5f).setDuration(100)
                    .withEndAction(new AnimationEndAction(dot, 15))
                    .start();
        }
    }

    /**
     * The pad is locked before the countdown starts, so input is ignored while the first
     * remaining-time message is shown.
     */
    public final void lockPad() {
        setLocked(true);
        startLockoutCountdown();
    }

    /**
     * On each call, if the vault no longer reports a lockout, reset ends it. Otherwise the
     * remaining seconds are shown and lockoutTask is posted for one second later. reset and
     * onDetachedFromWindow remove that task.
     */
    public final void startLockoutCountdown() {
        VaultManager vault = VaultManager.getInstance(getContext());
        if (!vault.isLockedOut()) {
            setLocked(false);
            messageView.setVisibility(View.GONE);
            reset();
            return;
        }

        // Time left until the stored lockout end, rounded up to whole seconds
        long remainingMs = Math.max(0L,
                ((SharedPreferences) vault.prefs).getLong("lockout_until_ms", 0L) - System.currentTimeMillis());
        // The end time is read from the vault prefs key lockout_until_ms, with a default of 0.
        // Example: 4200 ms left gives ceil(4.2) = 5 seconds. An end time already in the past
        // clamps to 0 ms and shows 0 seconds.
        int secondsLeft = (int) Math.ceil(remainingMs / 1000.0);

        ThemeManager theme = ThemeManager.getInstance(getContext());
        messageView.setTextColor(ColorUtils.blendARGB(theme.getBodyTextColor(), theme.theme.errorColor, 0.6f));
        messageView.setText(getContext().getString(R.string.opus_pin_unlock_after, secondsLeft));
        messageView.setVisibility(View.VISIBLE);

        lockoutTask = new PinPadRunnable(this, 0);
        handler.postDelayed(lockoutTask, 1000);
    }

    /**
     * Locking dims the digit keys and the biometric button to 30%, and unlocking restores them to
     * 100%. The delete button gets 30% in both cases.
     */
    private void setLocked(boolean lock) {
        locked = lock;
        float alpha = lock ? 0.3f : 1.0f;
        int[] keyIds = {
                R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
                R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9
        };
        for (int id : keyIds) {
            View key = findViewById(id);
            if (key != null) key.setAlpha(alpha);
        }
        if (biometricButton != null) biometricButton.setAlpha(alpha);
        if (deleteButton != null) deleteButton.setAlpha(0.3f);
    }

    public final void updateBiometricButton() {
        if (biometricButton == null) return;
        // INVISIBLE instead of GONE keeps the button's space in the layout while it is hidden.
        boolean showBio = (mode == 2) && biometricAvailable;
        biometricButton.setVisibility(showBio ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending callback and message, so neither the message runnable
        // nor the lockout countdown runs after the pad leaves its window.
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnPinEnteredListener(PinEntryListener listener) {
        this.pinEnteredListener = listener;
    }

    public void setOnBiometricRequestedListener(BiometricListener listener) {
        this.biometricListener = listener;
    }

    /**
     * Both this setter and setMode re-evaluate the biometric button immediately, so they can be
     * called in either order.
     */
    public void setBiometricAvailable(boolean available) {
        this.biometricAvailable = available;
        updateBiometricButton();
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateBiometricButton();
    }
}
