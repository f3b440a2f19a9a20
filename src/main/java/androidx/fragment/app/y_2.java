package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;

import host.HostActivity;

/**
 * The app's name for {@link Fragment}: its subclasses override the lifecycle under one-letter names,
 * which the real lifecycle calls here, and call the fragment's helpers under short names.
 * Its child fragment manager is a {@link P_2}.
 */
public class y_2 extends Fragment {

    /** Set by the subclasses' lifecycle methods, as the fragment's "called super" flag. */
    public boolean a0;

    /** The parent fragment, null when the fragment is added to its activity; set on attach. */
    public Fragment S;

    /** The fragment's lifecycle. */
    public Lifecycle k0;

    public y_2() {
        mChildFragmentManager = new P_2();
        k0 = getLifecycle();
    }

    @Override
    void initState() {
        super.initState();
        mChildFragmentManager = new P_2();
        k0 = getLifecycle();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        S = getParentFragment();
    }

    @Override
    void performDetach() {
        super.performDetach();
        if (!(mChildFragmentManager instanceof P_2)) {
            mChildFragmentManager = new P_2();
        }
    }

    // Lifecycle under the names the subclasses use.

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

    /** onHiddenChanged. */
    public void S(boolean hidden) {
    }

    /** onPause. */
    public void T() {
    }

    /** onRequestPermissionsResult. */
    public void U(int requestCode, String[] permissions, int[] grantResults) {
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

    /** onActivityResult. */
    public void L(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        N(savedInstanceState);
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        S(hidden);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        U(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L(requestCode, resultCode, data);
    }

    // Helpers under the names the callers use.

    /** The activity, or null when not attached. */
    public final HostActivity x() {
        return (HostActivity) getActivity();
    }

    /** The activity; throws when not attached. */
    public final HostActivity e0() {
        return (HostActivity) requireActivity();
    }

    /** The context, or null when not attached. */
    public final Context z() {
        return getContext();
    }

    /** The context; throws when not attached. */
    public final Context f0() {
        return requireContext();
    }

    /** The view; throws when there is none. */
    public final View g0() {
        return requireView();
    }

    /** The child fragment manager. */
    public final P_2 y() {
        return (P_2) getChildFragmentManager();
    }

    /** The fragment manager this fragment is added to. */
    public final FragmentManager B() {
        return getParentFragmentManager();
    }

    /** The fragment manager this fragment is added to, under the name the settings pages use. */
    public final FragmentManager w0() {
        return getParentFragmentManager();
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

    /** Whether the fragment is added to its activity. */
    public final boolean H() {
        return isAdded();
    }

    /** Starts an activity. */
    public final void j0(Intent intent) {
        startActivity(intent);
    }

    /** Sets the arguments. */
    public final void i0(Bundle args) {
        setArguments(args);
    }

    /** Registers for an activity result; the launcher is an {@link r_2}. */
    public final <I, O> r_2<I> c0(ActivityResultCallback<O> callback, ActivityResultContract<I, O> contract) {
        return new r_2<>(registerForActivityResult(contract, callback));
    }

    /** Restores the view lifecycle owner's saved registry state once, then drops it (what Fragment's own restore runnable does). */
    public final void restoreViewRegistryState() {
        mViewLifecycleOwner.performRestore(mSavedViewRegistryState);
        mSavedViewRegistryState = null;
    }
}
