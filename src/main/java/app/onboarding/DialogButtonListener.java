/*
 * Handles taps on the theme dialog's buttons. Mode 0 marks the dialog as having requested the
 * picker and dismisses it. When the payload is non-null, it then opens SettingsActivity with both
 * theme-picker extras set to true. Any other mode only dismisses.
 */
package app.onboarding;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.opus.SettingsActivity;

public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final ThemePickerDialog dialog;

    public DialogButtonListener(ThemePickerDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ThemePickerDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                // The flag is set before dismiss() so any dismiss listener that reads it already
                // sees true. The payload is then cast to ShortcutActionHandler, and that handler's
                // activity starts the settings screen.
                dialog.pickerRequested = true;
                dialog.dismiss();
                ShortcutActionHandler handler = (ShortcutActionHandler) dialog.payload;
                if (handler != null) {
                    Context activity = handler.activity;
                    Intent intent = new Intent(activity, SettingsActivity.class);
                    intent.putExtra("open_theme_picker", true);
                    intent.putExtra("theme_picker_classic", true);
                    activity.startActivity(intent);
                }
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
