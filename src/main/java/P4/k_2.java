package P4;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The app's name for {@link BottomSheetDialogFragment}: its sheets override the lifecycle under the
 * one-letter names of {@link androidx.fragment.app.y_2}, which the real lifecycle calls here. Its
 * dialog is a {@link j_2}, kept in {@link #E0}; the sheet's view is kept in {@link #c0}.
 */
public class k_2 extends BottomSheetDialogFragment {

    /** The sheet's dialog, set when it is created. */
    public Dialog E0;
    /** The sheet's content view, set once it is created. */
    public View c0;
    /** Set by the subclasses' lifecycle methods, as the fragment's "called super" flag. */
    public boolean a0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        E0 = new j_2(requireContext(), getTheme());
        return E0;
    }

    /** onCreate. */
    public void N(Bundle savedInstanceState) {
    }

    /** onCreateView. */
    public View O(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onDestroyView. */
    public void P() {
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
        N(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = O(inflater, container);
        return view != null ? view : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        c0 = view;
        Z(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        X();
    }

    @Override
    public void onDestroyView() {
        P();
        super.onDestroyView();
        c0 = null;
    }

    /** The context. */
    public final Context f0() {
        return requireContext();
    }

    /** isAdded. */
    public final boolean H() {
        return isAdded();
    }

    public final Resources C() {
        return getResources();
    }

    public final String D(int resId) {
        return getString(resId);
    }

    /** The dialog. */
    public final Dialog p0() {
        return getDialog();
    }

    /** show. */
    public final void s0(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
