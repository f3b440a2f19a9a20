/*
 * Shows a centred label built from a slot_name argument and a suffix string, on a transparent
 * frame inflated from the utility layout. Its text colour follows ThemeManager's strong colour: V
 * registers for theme events and refreshes the colour, T unregisters, and each theme event
 * repaints the label.
 */
package app.calendar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.y_2;

import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;

import zennotec.launcher.opus.R;

import app.util.PathUtils;

public class SlotFragment extends y_2 implements ThemeSelectionListener {

    public TextView label;

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.utility, container, false);
}

    @Override
    public final void onDestroyView() {
    super.onDestroyView();
    // Clearing the label lets updateTextColor skip theme events that arrive after the view is
    // gone.
    this.label = null;
}

    @Override
    public final void T() {
    a0 = true;
    // Pairs with the addListener in V; without it the manager keeps calling back into this
    // fragment.
    ThemeManager.getInstance(requireContext()).removeListener(this);
}

    @Override
    public final void V() {
    a0 = true;
    ThemeManager.getInstance(requireContext()).addListener(this);
    // Refreshed on registering because the theme may have changed while no listener was attached.
    updateTextColor();
}

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    this.label = new TextView(requireContext());
    Bundle args = getArguments();
    // The fallback string is used both when there are no arguments and when the key is missing.
    String slotName = args != null ? args.getString("slot_name", getString(2131952705)) : getString(2131952705);
    this.label.setText(PathUtils.builderOf(slotName).append(getString(2131952704)).toString());
    this.label.setGravity(Gravity.CENTER);
    this.label.setTextSize(12.0f);
    this.label.setLetterSpacing(0.14f);
    try {
        this.label.setTypeface(FontManager.getInstance(requireContext()).getSystemMediumFont());
    } catch (Exception ignored) {
    }
    // The cast requires the utility layout's root to be a FrameLayout; any other root throws
    // ClassCastException.
    FrameLayout root = (FrameLayout) getView();
    if (root != null) {
        root.setBackgroundColor(Color.TRANSPARENT);
        // -2 is WRAP_CONTENT for both width and height.
        root.addView(this.label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    }
    updateTextColor();
}

    @Override
    public final void onThemeSelected(ThemeEvent event) {
    updateTextColor();
}

    public final void updateTextColor() {
    // Guards theme callbacks that arrive while detached or after onDestroyView.
    if (!isAdded() || this.label == null) return;
    this.label.setTextColor(ThemeManager.getInstance(requireContext()).getStrongColor());
}
}
