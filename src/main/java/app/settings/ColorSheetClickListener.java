/*
 * Routes clicks on a style picker sheet by the action fixed at construction: 0 closes the sheet, 1
 * applies a changed style and closes it, and any other value nudges the tapped view, then hands
 * off to the layout switch button in the owner's view, or shows a hint when that button can't be
 * reached. Every case works through the owning BaseStylePickerFragment's public fields and
 * methods.
 */
package app.settings;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.onboarding.DispatchRunnable;
import zennotec.launcher.opus.R;
import feedback.ViewFeedback;

public final class ColorSheetClickListener implements View.OnClickListener {

    /**
     * 0 and 1 pick their own cases; every other value takes the default branch.
     */
    public final int action;
    public final BaseStylePickerFragment owner;

    public ColorSheetClickListener(BaseStylePickerFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                ViewFeedback.perform(v);
                owner.dismiss();
                break;
            case 1:
                // When currentStyle equals initialStyle by this comparison, the click does nothing
                // at all: no feedback, nothing applied, and the sheet stays open.
                if (owner.currentStyle != owner.initialStyle) {
                    ViewFeedback.perform(v);
                    owner.applyRowStyle(owner.requireContext(), owner.currentStyle);
                    TextView textView = owner.btnConfirm;
                    if (textView != null) com.bumptech.glide.d.v(textView, 1);
                    // layoutHost may be null, so the animation pickers are refreshed only when a
                    // host is attached, and this happens before the sheet is dismissed.
                    if (owner.layoutHost != null) owner.layoutHost.refreshAnimPickers();
                    owner.dismiss();
                }
                break;
            default:
                // Slides the view 6 dp to the right over 60 ms; the end action is a
                // DispatchRunnable built from the owner, 21 and the view.
                v.animate()
                        .translationX(BaseStylePickerFragment.dpToPx(6))
                        .setDuration(60L)
                        .withEndAction(new DispatchRunnable(owner, 21, v))
                        .start();
                ViewFeedback.perform(v);
                // getView is null once the fragment's view is gone, which falls through to the
                // toast.
                if (owner.getView() != null) {
                    android.view.View swLayoutBtn = owner.getView().findViewById(R.id.btn_switch_layout);
                    if (swLayoutBtn != null) {
                        // The sheet is dismissed before the switch button's click runs, and the
                        // break skips the toast.
                        owner.dismiss();
                        swLayoutBtn.callOnClick();
                        break;
                    }
                }
                Toast.makeText(owner.requireContext(), owner.getString(
                        R.string.layouts_section_hint), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
