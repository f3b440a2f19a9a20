package app.onboarding;

import android.content.DialogInterface;

import app.widget.crash.Analytics;

/**
 * The payload type depends on type: 0 expects the ThemePickerDialog, and any other value expects a
 * Runnable that may be null.
 */
public final class DismissAction implements android.content.DialogInterface.OnDismissListener {

    public final int type;
    public final Object payload;

    public DismissAction(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void onDismiss(android.content.DialogInterface dialog) {
        switch (type) {
            case 0: {
                ThemePickerDialog prompt = (ThemePickerDialog) payload;
                // Logs whether the prompt was opened before the dialog closed.
                Analytics.logEvent("classic_tip_result", "result",
                        prompt.pickerRequested ? "opened" : "dismissed");
                return;
            }
            default: {
                Runnable onDone = (Runnable) payload;
                if (onDone != null) onDone.run();
                return;
            }
        }
    }
}
