/*
 * Replaces the system soft keyboard for one EditText with an OpusKeyboardView added at the bottom
 * of a given ViewGroup, and drives its show, hide and drag states. The static text helpers edit
 * around the cursor and record lastSelection, which syncComposer compares against to tell when the
 * user moved the cursor. The static current field holds one active sheet, and makeActive hides any
 * other before a show. Opening paths go through runWhenLaidOut so motion starts only once the view
 * has a height, and release undoes the hooks the constructor installed.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.opus.launcher.TaskRunner;
import zennotec.launcher.opus.keyboard.OpusKeyboardView;

import input.KeyActionHandler;

import kotlin.jvm.functions.Function0;

import insets.InsetsHelper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class KeyboardSheet {
    public static KeyboardSheet current;

    /**
     * True between updateState(true) and updateState(false); hideAnimated does nothing while it is
     * false.
     */
    public boolean shown;
    public BackCallbackHandler state;
    /**
     * Set once by release; after that showAnimated, show and setSlideOffset return at once.
     */
    public boolean released;
    public HangulComposer inputWatcher;
    /** Id of the layout the view shows, set when a config change loads a layout. */
    public String currentLayoutId;
    public View.OnFocusChangeListener focusListener;
    public String pendingText;
    /**
     * True while a drag driven by setSlideOffset is under way; show clears it to end the drag.
     */
    public boolean animating;
    public Function0 pendingAction;
    /**
     * Guards runWhenLaidOut so a second unmeasured call does not add another pre-draw listener
     * while this flag is set.
     */
    public boolean preDrawPending;

    public final EditText editText;
    public final HeightListener host;
    public final OpusKeyboardView keyboardView;
    /**
     * Cursor position written by the replace helpers; -1 means none recorded yet, so the first
     * syncComposer check treats any cursor as moved.
     */
    public int lastSelection = -1;
    public final KeyActionHandler keyActionHandler;
    public final FocusChangeDispatcher attachListener;
    public final DispatchReceiver touchListener;

    public KeyboardSheet(EditText editText, ViewGroup group, HeightListener host) {
        this.editText = editText;
        this.host = host;

        Context context = editText.getContext();
        keyboardView = new OpusKeyboardView(context, null, 6, 0);

        keyActionHandler = new KeyActionHandler(this);
        attachListener = new FocusChangeDispatcher(0, this);
        touchListener = new DispatchReceiver(0, this);

        // Takes the field over from the system keyboard; release() hands all of it back.
        keyboardView.setVisibility(4);
        keyboardView.setListener(keyActionHandler);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the keyboard spans the group's width and
        // sits at its bottom at its own height.
        group.addView(keyboardView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        editText.setShowSoftInputOnFocus(false);
        // Saved so release can put the original focus listener back.
        focusListener = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(attachListener);
        editText.setOnClickListener(new ClickDispatcher(1, this));
        // The same receiver object is unregistered in release, so it must stay the one stored in
        // touchListener.
        LocalBroadcastManager.getInstance(context).registerReceiver(touchListener, new IntentFilter("zennotec.launcher.opus.KEYBOARD_CONFIG_CHANGED"));
        // Loads the selected layout the same way a config change does.
        touchListener.onReceive(context, new Intent("zennotec.launcher.opus.KEYBOARD_CONFIG_CHANGED"));
    }

    // Replaces up to `count` characters before the cursor with `text` and moves the cursor after it.
    public static final void replaceBeforeCursor(KeyboardSheet sheet, int count, String text) {
        EditText editText = sheet.editText;
        Editable editable = editText.getText();
        if (editable == null) {
            return;
        }
        // Uses the far end of any selection as the cursor; e.g. text abcd, cursor 4, count 2, text
        // X: from is 2, so range 2..4 becomes X, giving abX with the cursor at 3. If count reaches
        // past the start, from is negative and start stays 0; a cursor of -1 is clamped to 0.
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        int start = 0;
        if (end < 0) {
            end = 0;
        }
        int from = end - count;
        if (from >= 0) {
            start = from;
        }
        editable.replace(start, end, text);
        // Clamped to the new length so setSelection never gets a position past the end of the
        // text.
        int cursor = Math.min(text.length() + start, editable.length());
        editText.setSelection(cursor);
        sheet.lastSelection = cursor;
    }

    public static final void replaceSelection(KeyboardSheet sheet, String text) {
        EditText editText = sheet.editText;
        Editable editable = editText.getText();
        if (editable == null) {
            return;
        }
        // Selection ends are ordered low to high because a selection can run backwards; e.g. abcd
        // with 3..1 selected and text XY gives aXYd and cursor 3.
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start < 0) {
            start = 0;
        }
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        editable.replace(start, end >= 0 ? end : 0, text);
        int cursor = Math.min(text.length() + start, editable.length());
        editText.setSelection(cursor);
        sheet.lastSelection = cursor;
    }

    // Resets a pending composition when the cursor moved elsewhere or a range is selected.
    public static final HangulComposer syncComposer(KeyboardSheet sheet) {
        TextView editText = sheet.editText;
        HangulComposer composer = sheet.inputWatcher;
        if (composer == null) {
            return null;
        }
        // The replace helpers record lastSelection, so a cursor that no longer matches it counts
        // as moved, and a moved cursor or a range selection drops the half-built composition.
        boolean cursorMoved = editText.getSelectionStart() != sheet.lastSelection;
        boolean hasSelection = editText.getSelectionStart() != editText.getSelectionEnd();
        if (composer.composing && (cursorMoved || hasSelection)) {
            composer.reset();
        }
        return composer;
    }

    public static final KeyboardSheet attach(EditText editText, View sheetContainer) {
        int paddingBottom = sheetContainer.getPaddingBottom();
        // The container's bottom padding is read now and handed, with the container, to
        // CallbackAdapter; the returned sheet comes from the K_2.a call.
        return androidx.fragment.app.K_2.a(editText, new CallbackAdapter(paddingBottom, 0, sheetContainer));
    }

    // Runs the action now if the keyboard has been measured, otherwise once before its next draw.
    public final void runWhenLaidOut(Function0 action) {
        if (keyboardView.getHeight() > 0) {
            action.invoke();
        } else {
            // Only the latest action waits; a second call before the view is measured replaces the
            // first.
            pendingAction = action;
            // Parks the view a full screen height down so it is not seen at its rest position
            // before the action places it.
            keyboardView.setTranslationY(keyboardView.getResources().getDisplayMetrics().heightPixels);
            if (preDrawPending) return;
            preDrawPending = true;
            keyboardView.getViewTreeObserver().addOnPreDrawListener(new DelayedLayoutListener(0, this));
        }
    }

    public final void showAnimated() {
        if (released || animating || shown) return;
        // makeActive runs before updateState so another open sheet starts hiding before this one
        // reports itself open.
        makeActive();
        updateState(true);
        keyboardView.setVisibility(0);
        keyboardView.animate().cancel();
        keyboardView.setTranslationY(keyboardView.getResources().getDisplayMetrics().heightPixels);
        runWhenLaidOut(new AnimationTask(0, this));
    }

    public final void hideAnimated() {
        if (animating || !shown) return;
        updateState(false);
        if (current == this) current = null;
        HangulComposer composer = this.inputWatcher;
        if (composer != null) {
            composer.reset();
        }
        HeightListener h = this.host;
        if (h != null) {
            // The host is told height 0 at the start of the slide-out, not when the animation
            // ends.
            h.onBodyHeightChanged(0);
        }
        // Slides down by its own height, or by a screen height if never measured, over 180 ms on
        // an accelerating curve; TaskRunner kind 1 runs when it finishes.
        keyboardView.animate()
                .translationY(keyboardView.getHeight() > 0 ? keyboardView.getHeight() : keyboardView.getResources().getDisplayMetrics().heightPixels)
                .setDuration(180L)
                .setInterpolator(new AccelerateInterpolator(1.4f))
                .withEndAction(new TaskRunner(1, this))
                .start();
    }

    public final void setSlideOffset(float fraction) {
        if (released) return;
        // f is clamped into 0..1; e.g. 1.3 becomes 1.0 and -0.2 becomes 0.0.
        float f = InsetsHelper.clamp(fraction, 0.0f, 1.0f);
            if (!animating) {
                // A drag whose first value is zero starts nothing.
                if (f <= 0.0f) return;
                animating = true;
                keyboardView.animate().cancel();
                makeActive();
                updateState(true);
                keyboardView.setVisibility(0);
                if (!editText.hasFocus()) editText.requestFocus();
            }
            // Each offset goes through runWhenLaidOut, so while the view is unmeasured later
            // values overwrite earlier ones and only the last waits.
            runWhenLaidOut(new SlideTranslateTask(this, f));
            // Reaching zero closes at once without the hide animation: state, composer and host
            // height are reset, and the view is hidden and parked below its rest position.
            if (f <= 0.0f) {
                animating = false;
                updateState(false);
                if (current == this) current = null;
                HangulComposer composer = this.inputWatcher;
                if (composer != null) {
                    composer.reset();
                }
                HeightListener h2 = this.host;
                if (h2 != null) {
                    h2.onBodyHeightChanged(0);
                }
                keyboardView.setVisibility(4);
                keyboardView.setTranslationY(keyboardView.getHeight() > 0 ? keyboardView.getHeight() : keyboardView.getResources().getDisplayMetrics().heightPixels);
            }
    }

    public final void show(boolean animated) {
        if (released) return;
        boolean wasAnimating = animating;
        // Cleared before the branches so hideAnimated, which returns while animating is set, can
        // run when a drag ends closed.
        animating = false;
        if (!animated) {
            if (wasAnimating || shown) {
                // Marking the sheet open first keeps hideAnimated from returning early on its
                // shown check.
                updateState(true);
                hideAnimated();
            }
            return;
        }
        if (wasAnimating) {
            makeActive();
            updateState(true);
            keyboardView.setVisibility(0);
            runWhenLaidOut(new AnimationTask(1, this));
            return;
        }
        showAnimated();
    }

    // Hides any other open sheet and marks this one as the active sheet.
    public final void makeActive() {
        KeyboardSheet prev = current;
        if (prev != null && prev != this) {
            prev.hideAnimated();
        }
        current = this;
    }

    public final void updateState(boolean isOpen) {
        shown = isOpen;
        BackCallbackHandler b = this.state;
        if (b != null) {
            // The back handler is enabled exactly while the sheet is open, and its callback, if
            // any, is run after each change.
            b.enabled = isOpen;
            Function0 changedCallback = b.callback;
            if (changedCallback != null) {
                ((Function0) changedCallback).invoke();
            }
        }
    }

    public final void release() {
        // Guarded so a second call, such as from the detach hook, does nothing.
        if (released) return;
        released = true;
        updateState(false);
        animating = false;
        pendingAction = null;
        if (current == this) current = null;
        HangulComposer composer = this.inputWatcher;
        if (composer != null) composer.reset();
        this.inputWatcher = null;
        editText.setShowSoftInputOnFocus(true);
        editText.setOnFocusChangeListener(focusListener);
        this.focusListener = null;
        editText.setOnClickListener(null);

        BackCallbackHandler callback = this.state;
        if (callback != null) {
            // Each Cancellable held by the back handler is cancelled before the handler is
            // dropped.
            for (androidx.activity.Cancellable cancellable : (CopyOnWriteArrayList<androidx.activity.Cancellable>) callback.callbacks) {
                cancellable.cancel();
            }
        }
        this.state = null;
        LocalBroadcastManager.getInstance(editText.getContext()).unregisterReceiver(touchListener);

        keyboardView.setListener(null);
        // The keyboard view is removed from whatever ViewGroup holds it, and the host is told
        // height 0 as the last step.
        ViewParent parent = keyboardView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(keyboardView);
        }
        HeightListener h = this.host;
        if (h != null) h.onBodyHeightChanged(0);
    }
}
