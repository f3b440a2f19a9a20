package sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import host.HostActivity;

/**
 * The base of the launcher's bottom sheets. Like {@code androidx.fragment.app.y_2}, its subclasses
 * override the lifecycle under one-letter names and call the fragment's helpers under short names.
 */
public class BaseSheetFragment extends BottomSheetDialogFragment {

    /** The sheet's dialog, once it is created. */
    public Dialog dialog;
    public Dialog E0;
    /** The fragment's arguments. */
    public Bundle arguments;
    public Bundle B;
    /** The theme the sheet's dialog is created with. */
    public int themeResId;

    // Lifecycle under the names the subclasses use.

    /** onCreate. */
    public void N(Bundle savedInstanceState) {
    }

    /** onCreateView. */
    public View O(LayoutInflater inflater, ViewGroup container) {
        return onCreateView(inflater, container);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onDestroyView. */
    public void P() {
    }

    /** onPause. */
    public void T() {
    }

    /** onResume. */
    public void V() {
    }

    /** onStart. */
    public void X() {
    }

    /** onViewCreated. */
    public void Z(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = B = getArguments();
        themeResId = getTheme();
        N(savedInstanceState);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        dialog = E0 = getDialog();
        return inflater;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return O(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Z(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        X();
    }

    @Override
    public void onResume() {
        super.onResume();
        V();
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

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return o0(savedInstanceState);
    }

    /** onCreateDialog, under the name the subclasses use. */
    public Dialog o0(Bundle savedInstanceState) {
        return new SheetDialog(requireContext(), getTheme());
    }

    /** Registers for an activity result; the launcher is an {@link androidx.fragment.app.r_2}. */
    public final <I, O> androidx.fragment.app.r_2<I> c0(androidx.activity.result.ActivityResultCallback<O> callback,
            androidx.activity.result.contract.ActivityResultContract<I, O> contract) {
        return new androidx.fragment.app.r_2<>(registerForActivityResult(contract, callback));
    }

    // Helpers under the names the callers use.

    public final HostActivity x() {
        return (HostActivity) getActivity();
    }

    public final HostActivity e0() {
        return (HostActivity) requireActivity();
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

    public final boolean H() {
        return isAdded();
    }

    /** Applies the sheet's theme to its dialog style. */
    public final void q0() {
        setStyle(STYLE_NORMAL, getTheme());
    }

    /** Closes the sheet. */
    public final void l0() {
        dismiss();
    }

    /** Closes the sheet, also after the state was saved. */
    public final void t0() {
        dismissAllowingStateLoss();
    }

    /** Shows the sheet. */
    public final void s0(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
