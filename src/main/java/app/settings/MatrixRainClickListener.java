/*
 * Handles the three buttons of the matrix rain sheet, chosen by kind. Kind 0 resets text, size and
 * color. Kind 1 saves them and closes the sheet. Any other kind clears only the color. Every
 * branch changes fields on the shared MatrixRainSheet, and the reset branches then call
 * updateSwatches and refreshPreview so the preview matches those fields. Kind 1 reads the sheet's
 * text, speed and color, and SeekBarChangeHandler kind 0 keeps speed in step with the size bar.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import broadcast.BroadcastHelper;
import app.core.BackgroundSettings;
import feedback.ViewFeedback;

public final class MatrixRainClickListener implements View.OnClickListener {
    public final int kind;
    public final MatrixRainSheet fragment;

    public MatrixRainClickListener(MatrixRainSheet fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ViewFeedback.check(view);
                MatrixRainSheet fragment = this.fragment;
                // Clears changed so the reset is not counted as an edit. setProgress(7) reaches
                // SeekBarChangeHandler with userInput false, which updates speed and the label but
                // does not redraw, so refreshPreview is called here.
                fragment.changed = false;
                fragment.color = 0;
                fragment.textInput.setText("");
                fragment.sizeSeekBar.setProgress(7);
                fragment.updateSwatches();
                fragment.refreshPreview();
                break;
            }
            case 1: {
                ViewFeedback.check(view);
                MatrixRainSheet fragment = this.fragment;
                Context context = fragment.f0();
                String text = fragment.text;
                int textValue = fragment.speed;
                int color = fragment.color;
                // Null becomes empty, other text is trimmed and then cut to 24 characters; for
                // example a 30-character entry keeps its first 24.
                if (text == null) {
                    text = "";
                } else {
                    text = text.trim();
                }
                String substring = text;
                if (text.length() > 24) {
                    substring = text.substring(0, 24);
                }
                Context appContext = context.getApplicationContext();
                SharedPreferences prefs = appContext.getSharedPreferences("opus_prefs", 0);
                SharedPreferences.Editor editor = prefs.edit()
                        .putString("matrix_rain_text", substring)
                        .putInt("matrix_rain_size_sp", Math.max(6, Math.min(28, textValue)));
                editor.putInt("matrix_rain_color", color).apply();
                Context taskContext = context.getApplicationContext();
                Context broadcastContext = taskContext;
                BackgroundSettings settings = BackgroundSettings.getInstance(taskContext);
                // bg_id (default 1) is read only when the background kind is 1, otherwise the id
                // is 0. The live-background notification and broadcast go out only when that id is
                // 6.
                int backgroundId = settings.getBackgroundKind() == 1
                        ? ((Context) settings.target).getSharedPreferences("opus_background", 0).getInt("bg_id", 1)
                        : 0;
                if (backgroundId == 6) {
                    BackgroundSettings.getInstance(broadcastContext).notifyBackgroundChanged();
                    BroadcastHelper.getInstance(broadcastContext).sendBroadcast(new Intent("opus.ACTION_LIVE_BG_CHANGED"));
                }
                // onSaved is optional and runs after apply(), whose in-memory update is immediate,
                // so the callback reads the saved values.
                Runnable runnable = fragment.onSaved;
                if (runnable != null) {
                    runnable.run();
                }
                Toast.makeText(context, 2131952307, 0).show();
                fragment.t0();
                break;
            }
            default: {
                MatrixRainSheet fragment = this.fragment;
                fragment.getClass();
                ViewFeedback.check(view);
                fragment.color = 0;
                fragment.updateSwatches();
                fragment.refreshPreview();
            }
        }
    }
}
