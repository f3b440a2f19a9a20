package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import host.HostActivity;

/**
 * DialogFragment under the name the launcher's dialogs use: they override the lifecycle under
 * one-letter names (N create, o0 create the dialog, X start, T pause, P destroy the view) and call
 * the fragment's helpers under short names.
 */
public class q_2 extends DialogFragment {

    /** The dialog, once it is created. */
    public Dialog E0;
    /** Set by the subclasses' lifecycle methods, as the fragment's own "super called" flag. */
    public boolean a0;

    /** onCreate. */
    public void N(Bundle savedInstanceState) {
    }

    /** onCreateDialog. */
    public Dialog o0(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /** onStart. */
    public void X() {
    }

    /** onPause. */
    public void T() {
    }

    /** onDestroyView. */
    public void P() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        N(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        E0 = o0(savedInstanceState);
        return E0;
    }

    @Override
    public void onStart() {
        super.onStart();
        X();
    }

    @Override
    public void onPause() {
        super.onPause();
        T();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        P();
    }

    // Helpers under the names the callers use.

    public final HostActivity x() {
        return (HostActivity) getActivity();
    }

    public final Context z() {
        return getContext();
    }

    public final Context f0() {
        return requireContext();
    }

    public final Resources C() {
        return getResources();
    }

    public final String D(int resId) {
        return getString(resId);
    }

    public final String E(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /** Closes the dialog. */
    public final void l0() {
        dismiss();
    }

    /** Closes the dialog; with allowStateLoss also after the state was saved. */
    public final void m0(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
