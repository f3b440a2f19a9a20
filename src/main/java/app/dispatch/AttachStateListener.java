/*
 * Bridges view attach and detach events to whatever object was passed as target, with the int kind
 * chosen at construction deciding how target is cast and what each callback does. Kind 1 pairs
 * adding the drawable's pre-draw listener on attach with removing it on detach. Kind 2 removes
 * this listener from its view on attach, and kinds 0, 3 and 4 remove it on detach, so each of
 * those branches fires once for that view. Kinds 3 and 4 remove a global layout listener from the
 * k.e_2 or k.B_2 target's stored observer. Kind 5 and other values add or remove touch-exploration
 * listeners on the target's AccessibilityManager.
 */
package app.dispatch;

import T.N_2;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;

import app.theme.BlurDrawable;


import java.util.WeakHashMap;

/**
 * Attach listener whose behavior is picked by kind, and target's type depends on it: 0 is
 * KeyboardSheet, 1 is BlurDrawable, 2 is a View, and 5 is a search bar's end-icon layout
 * (r5.k_2).
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    /**
     * Picks the branch in both callbacks; values outside 0 to 5 take the default branch, which
     * treats target as r5.k_2 like kind 5 but checks for nulls and attachment first.
     */
    public final int kind;
    /**
     * Cast per kind on every callback, so a target whose type does not match kind throws
     * ClassCastException when the event fires.
     */
    public final Object target;

    public AttachStateListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    private final void attachedNoOp(View view) {}

    private final void detachedNoOp(View view) {}

    private final void stateNoOp(View view) {}

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                {
                    BlurDrawable drawable = (BlurDrawable) this.target;
                    if (drawable.preDrawListener != null) {
                        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                        // A ViewTreeObserver that is no longer alive throws IllegalStateException
                        // on add or remove, so a dead observer is skipped instead of used.
                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver.addOnPreDrawListener(drawable.preDrawListener);
                        }
                    }
                    return;
                }
            case 2:
                {
                    View boundView = (View) this.target;
                    // Removing itself first makes this a one-shot hook: the call below runs on the
                    // first attach only.
                    boundView.removeOnAttachStateChangeListener(this);
                    WeakHashMap viewMap = N_2.a;
                    T.C_2.c(boundView);
                    return;
                }
            case 3:
            case 4:
                break;
            case 5:
                {
                    r5.k_2 bar = (r5.k_2) this.target;
                    AccessibilityManager manager = bar.P;
                    b4.g listener = bar.Q;
                    manager.addTouchExplorationStateChangeListener(new U.b_2(listener));
                    break;
                }
            default:
                {
                    r5.k_2 layout = (r5.k_2) this.target;
                    AccessibilityManager manager = layout.P;
                    // Registers only when there is a listener and an AccessibilityManager and the
                    // layout is attached right now; otherwise nothing is added.
                    if (layout.Q != null && manager != null) {
                        WeakHashMap viewMap = N_2.a;
                        if (layout.isAttachedToWindow()) {
                            b4.g listener = layout.Q;
                            manager.addTouchExplorationStateChangeListener(new U.b_2(listener));
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (this.kind) {
            case 0:
                // Unhooks before releasing so this listener does not stay on the view, and the
                // sheet is released on its first detach.
                view.removeOnAttachStateChangeListener(this);
                ((KeyboardSheet) this.target).release();
                return;
            case 1:
                {
                    BlurDrawable drawable = (BlurDrawable) this.target;
                    if (drawable.preDrawListener != null) {
                        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeOnPreDrawListener(drawable.preDrawListener);
                        }
                    }
                    return;
                }
            case 2:
                break;
            case 3:
                {
                    k.e_2 popup = (k.e_2) this.target;
                    ViewTreeObserver observer = popup.T;
                    if (observer != null) {
                        // The observer saved earlier may have died once the view left the window;
                        // removing from a dead observer throws, so the view's current observer is
                        // stored back into the target and used instead.
                        if (!observer.isAlive()) {
                            popup.T = view.getViewTreeObserver();
                        }
                        popup.T.removeGlobalOnLayoutListener(popup.E);
                    }
                    view.removeOnAttachStateChangeListener(this);
                    break;
                }
            case 4:
                {
                    k.B_2 popup = (k.B_2) this.target;
                    ViewTreeObserver observer = popup.K;
                    if (observer != null) {
                        if (!observer.isAlive()) {
                            popup.K = view.getViewTreeObserver();
                        }
                        popup.K.removeGlobalOnLayoutListener(popup.E);
                    }
                    // As in kind 3, the listener is dropped after cleanup so a later reattach of
                    // this view does not run this branch again.
                    view.removeOnAttachStateChangeListener(this);
                    return;
                }
            case 5:
                {
                    r5.k_2 bar = (r5.k_2) this.target;
                    AccessibilityManager manager = bar.P;
                    b4.g listener = bar.Q;
                    manager.removeTouchExplorationStateChangeListener(new U.b_2(listener));
                    return;
                }
            default:
                {
                    r5.k_2 layout = (r5.k_2) this.target;
                    b4.g listener = layout.Q;
                    // Skips removal when either the listener or the manager is missing, matching
                    // the null checks of the default attach branch.
                    if (listener != null) {
                        AccessibilityManager manager = layout.P;
                        if (manager != null) {
                            manager.removeTouchExplorationStateChangeListener(new U.b_2(listener));
                        }
                    }
                    return;
                }
        }
    }
}
