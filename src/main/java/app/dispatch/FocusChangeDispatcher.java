/*
 * Sends focus changes to the handler picked by kind, casting owner to the type that case needs.
 * Case 1 and the default case run their commit task only when focus is lost. The keyboard and main
 * search cases react to both gaining and losing focus, and AppSearchFragment rebuilds its box
 * background every time.
 */
package app.dispatch;

import android.view.View;

import zennotec.launcher.opus.MainActivity;

import animated.TargetAnimatorUpdateListener;
import app.folder.RenameLabelTask;
import app.search.AppSearchFragment;
import app.search.NameEditCommitTask;
import app.wallpaper.ui.SharedState;

public final class FocusChangeDispatcher implements View.OnFocusChangeListener {
    public final Object owner;
    public final int kind;

    public FocusChangeDispatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0 -> {
                KeyboardSheet self = (KeyboardSheet) owner;
                // The sheet's own focus listener is told first, so it sees every change, even
                // while an animation blocks the show or hide below.
                View.OnFocusChangeListener focusListener = self.focusListener;
                if (focusListener != null) {
                    focusListener.onFocusChange(v, hasFocus);
                }
                if (!self.animating) {
                    if (hasFocus)
                        self.showAnimated();
                    else
                        self.hideAnimated();
                }
            }
            case 1 -> {
                RenameLabelTask self = (RenameLabelTask) owner;
                if (!hasFocus)
                    self.run();
            }
            case 2 -> {
                android.animation.ValueAnimator a;
                MainActivity self = (MainActivity) owner;
                if (hasFocus) {
                    // The search keyboard is requested only when focus is gained; on loss only the
                    // box animation below runs.
                    self.showSearchKeyboard();
                }
                if (self.searchBox != null) {
                    // Animate the search box towards the focus state, or jump there
                    // when animations are reduced or it is already there.
                    if (self.dockAnimator != null)
                        self.dockAnimator.cancel();
                    // Example: losing focus at progress 0.6 animates from 0.6 to 0 over 240 ms. At
                    // 0.0005 the gap is under 0.001, so the box jumps straight to 0.
                    float target = hasFocus ? 1f : 0f;
                    float from = self.searchFocusProgress;
                    if (SharedState.get(self).active || Math.abs(target - from) < 0.001f) {
                        self.searchFocusProgress = target;
                        self.updateSearchBox(target);
                    } else {
                        // The earlier animator was cancelled above, so two animators never drive
                        // the box at once; the new one starts from the current
                        // searchFocusProgress.
                        self.dockAnimator = a = android.animation.ValueAnimator.ofFloat(from, target);
                        a.setDuration(240);
                        self.dockAnimator.setInterpolator(new android.view.animation.DecelerateInterpolator());
                        self.dockAnimator.addUpdateListener(new TargetAnimatorUpdateListener(16, self));
                        self.dockAnimator.start();
                    }
                }
            }
            case 3 -> {
                r5.c_2 self = (r5.c_2) owner;
                self.t(self.u());
            }
            case 4 -> {
                r5.h_2 self = (r5.h_2) owner;
                self.l = hasFocus;
                self.q();
                if (!hasFocus) {
                    self.t(false);
                    self.m = false;
                }
            }
            case 5 -> {
                AppSearchFragment self = (AppSearchFragment) owner;
                // A new background is built on every change, once for gained focus and once for
                // lost, so the box always matches its focus state.
                if (self.searchBox != null)
                    self.searchBox.setBackground(self.buildBackground(hasFocus));
            }
            default -> {
                NameEditCommitTask self = (NameEditCommitTask) owner;
                if (!hasFocus)
                    self.run();
            }
        }
    }
}
