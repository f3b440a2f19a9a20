/*
 * Flips a switch when a surrounding view is clicked. Kind 0 calls ViewFeedback.perform and sets
 * the opposite of the current checked state. Every other kind calls com.bumptech.glide.d.v with
 * the view and 1, then toggle().
 */
package app.dispatch;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import feedback.ViewFeedback;

public final class ToggleSwitchClickListener implements View.OnClickListener {
    public final int kind;
    public final SwitchCompat switchView;

    public ToggleSwitchClickListener(SwitchCompat switchView, int kind) {
        this.kind = kind;
        this.switchView = switchView;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                ViewFeedback.perform(view);
                switchView.setChecked(!switchView.isChecked());
            }
            case 1 -> {
                com.bumptech.glide.d.v(view, 1);
                switchView.toggle();
            }
            case 2 -> {
                com.bumptech.glide.d.v(view, 1);
                switchView.toggle();
            }
            case 3 -> {
                com.bumptech.glide.d.v(view, 1);
                switchView.toggle();
            }
            default -> {
                com.bumptech.glide.d.v(view, 1);
                switchView.toggle();
            }
        }
    }
}
