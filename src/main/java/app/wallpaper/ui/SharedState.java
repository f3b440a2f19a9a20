/*
 * A general holder whose meaning depends on how it was built: target is an untyped object and
 * active is a flag that each method reads in its own way. Depending on the caller, they act as a
 * comma-joined StringBuilder, a SparseBooleanArray key builder, a weak listener list, a
 * cancellation state, a main-thread dispatcher, a billing log transport or a bottom sheet for
 * insets. Each method casts target to the type it expects, so calling a method that does not match
 * how the object was built throws ClassCastException.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.play_billing.r_2;
import com.google.android.gms.internal.play_billing.x1_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SharedState implements c5.E_2, Y5.j_2 {
    public static volatile SharedState instance;
    public Object target;
    public boolean active;

    /**
     * Kind 7 gives a main-thread Handler for dispatch. Every other kind gives a SparseBooleanArray
     * for putKey and build.
     */
    public SharedState(int kind) {
        switch (kind) {
            case 7:
                // Main-thread handler for deferred dispatch
                target = new Handler(Looper.getMainLooper(), new o5.c_2(1));
                return;
            default:
                target = new SparseBooleanArray();
                return;
        }
    }

    public SharedState(Object direction, boolean active) {
        this.target = direction;
        this.active = active;
    }

    /**
     * The singleton's target is an ArrayList of weak listener references. Its active flag is read
     * once from the battery_saver_enabled pref, defaulting to false, and is not reread later.
     */
    public static SharedState getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedState.class) {
                if (instance == null) {
                    SharedState state = new SharedState();
                    state.target = new ArrayList();
                    state.active = context.getApplicationContext().getSharedPreferences("opus_prefs", 0).getBoolean("battery_saver_enabled", false);
                    instance = state;
                }
            }
        }

        return instance;
    }

    /**
     * get and getState both return the same instance as getInstance.
     */
    public static SharedState get(Context context) {
        return getInstance(context);
    }

    public static SharedState getState(Context context) {
        return getInstance(context);
    }

    @Override
    public void a(Y5.i_2 item, int value) {
        StringBuilder builder = (StringBuilder) target;
        // Here active marks the first item: the first value is written with no separator and
        // clears the flag. Appending 3 and then 5 gives "3, 5".
        if (active) {
            active = false;
        } else {
            builder.append(", ");
        }
        builder.append(value);
    }

    public void putKey(int key) {
        // Both putKey and build pass !active to v0.a_2.i first. build then sets active, marking
        // the key set as built.
        v0.a_2.i(this.active ^ true);
        SparseBooleanArray keys = (SparseBooleanArray) this.target;
        // Every key is stored with the value true.
        keys.append(key, true);
    }

    public void addListener(TaskSource listener) {
        ((ArrayList) this.target).add(new WeakReference(listener));
    }

    public s0.n_2 build() {
        v0.a_2.i(this.active ^ true);
        this.active = true;
        // The SparseBooleanArray is passed as is, not copied.
        return new s0.n_2((SparseBooleanArray) this.target);
    }

    public void cancel() {
        CancellationSignal signal;
        synchronized (this) {
            // The check and the flag change happen under the lock, so only the first cancel goes
            // on. The signal itself is cancelled outside the lock.
            if (this.active) {
                return;
            }
            this.active = true;
            signal = (CancellationSignal) this.target;
        }

        if (signal != null) {
            try {
                signal.cancel();
            } catch (Throwable e) {
                // If the signal throws, waiting threads are still woken before the error is
                // rethrown.
                synchronized (this) {
                    notifyAll();
                }
                throw e;
            }
        }

        synchronized (this) {
            notifyAll();
        }
    }

    public boolean isCanceled() {
        return this.active;
    }

    public boolean checkDirection(int length, CharSequence text) {
        // length must be between 0 and text.length(), and text must be non-null. Otherwise
        // IllegalArgumentException is thrown.
        if (text != null && length >= 0 && text.length() - length >= 0) {
            Object direction = this.target;
            if (direction == null) {
                // With no target, or when no strong character is found, the result is the active
                // flag.
                return this.isCanceled();
            } else {
                // First strong character decides: 0 = RTL, 1 = LTR, 2 = undecided.
                int state = 2;

                for (int index = 0; index < length && state == 2; ++index) {
                    byte directionality = Character.getDirectionality(text.charAt(index));
                    if (directionality != 0) {
                        // R and AL letters, and the RLE and RLO embeddings (16, 17), decide
                        // right-to-left. L (0) and the LRE and LRO embeddings (14, 15) drop
                        // through to left-to-right. Any other class keeps the loop going. So "abc"
                        // returns false, a leading Hebrew letter returns true, and "123" finds no
                        // strong character.
                        if (directionality == 1 || directionality == 2) {
                            state = 0;
                            continue;
                        }
                        switch (directionality) {
                            case 14:
                            case 15:
                                break;
                            case 16:
                            case 17:
                                state = 0;
                                continue;
                            default:
                                state = 2;
                                continue;
                        }
                    }
                    state = 1;
                }

                switch (state) {
                    case 0:
                        return true;
                    case 1:
                        return false;
                }

                return this.isCanceled();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public synchronized void dispatch(w3.w_2 resource, boolean immediate) {
        // Work is posted as message 1 to the Handler when the caller asks for it or when a run is
        // already in progress. Otherwise it runs at once, with active set as a guard so that
        // nested dispatches are queued instead of recursing.
        if (active || immediate) {
            ((Handler) this.target).obtainMessage(1, resource).sendToTarget();
        } else {
            active = true;
            resource.e();
            active = false;
        }
    }

    public void removeListener(TaskSource listener) {
        // Matches are collected first and removed afterwards, so the list is not changed while it
        // is being walked. This removes the given listener, including any duplicates, and also
        // every reference whose listener was garbage-collected.
        ArrayList stale = new ArrayList();
        ArrayList listeners = (ArrayList) this.target;
        int size = listeners.size();
        for (int index = 0; index < size; ++index) {
            Object item = listeners.get(index);

            final WeakReference reference = (WeakReference) item;
            TaskSource current = (TaskSource) reference.get();
            if (current == null || current == listener) {
                stale.add(reference);
            }
        }

        listeners.removeAll(stale);
    }

    public void log(final x1_2 event) {
        // In this role active means setup failed, and every event is skipped.
        if (this.active) {
            r_2.h("BillingLogger", "Skipping logging since initialization failed.");
            return;
        }
        try {
            ((runtime.EventTransport) this.target).send(new transport.event.TransportEvent(event, transport.event.Priority.DEFAULT, null), new callbacks.ResultHandler(29));
        } catch (Throwable e) {
            // Send failures are logged and swallowed, so logging never throws to the caller.
            r_2.h("BillingLogger", "logging failed.");
        }
    }

    @Override
    public T.m0_2 o(View view, T.m0_2 insets, c5.F_2 padding) {
        T.j0_2 impl = insets.a;
        K.c_2 systemBars = impl.f(7);
        K.c_2 gestureInsets = impl.f(32);
        BottomSheetBehavior sheet = (BottomSheetBehavior) this.target;
        // The sheet's inset flags and inset fields are private to the library; its flags are read as their
        // default (off), and the peek height is recomputed from its public value.
        boolean padBottom = false, padLeft = false, padRight = false, marginLeft = false, marginRight = false, marginTop = false;
        int top = systemBars.b;
        int right = systemBars.c;
        int left = systemBars.a;
        // In right-to-left layout, padding.c counts as the start side and padding.a as the end
        // side.
        boolean rtl = c5.B_2.m(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (padBottom) {
            int insetBottom = insets.a();
            paddingBottom = padding.d + insetBottom;
        }

        if (padLeft) {
            int start;
            if (rtl) {
                start = padding.c;
            } else {
                start = padding.a;
            }

            paddingLeft = left + start;
        }

        if (padRight) {
            int end;
            if (rtl) {
                end = padding.a;
            } else {
                end = padding.c;
            }

            paddingRight = right + end;
        }

        boolean changed = false;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The cast assumes the view's layout params are MarginLayoutParams. Any other type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
        if (marginLeft && margins.leftMargin != left) {
            margins.leftMargin = left;
            changed = true;
        }

        if (marginRight && margins.rightMargin != right) {
            margins.rightMargin = right;
            changed = true;
        }

        if (marginTop && margins.topMargin != top) {
            margins.topMargin = top;
            changed = true;
        }

        if (changed) {
            // The params are reapplied only when a margin actually changed, which avoids a
            // needless relayout.
            view.setLayoutParams(params);
        }

        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        // In this role active decides whether gesture insets should trigger the peek height
        // update.
        boolean gestureAware = this.active;

        // The peek height is updated only when the bottom inset or the gesture inset counts. The insets are returned
        // unconsumed either way.
        if (!padBottom && !gestureAware) {
            return insets;
        } else {
            sheet.setPeekHeight(sheet.getPeekHeight(), false);
            return insets;
        }
    }

    public SharedState() {}
}
