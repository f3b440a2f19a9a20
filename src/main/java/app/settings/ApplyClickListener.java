/*
 * Handles one click on the layout style sheet. Mode 0 gives view feedback and dismisses the sheet.
 * Any other mode applies the chosen drawer style and column count: it saves them to the
 * "opus_prefs" preferences, sends a local broadcast, shows a toast, calls the sheet's style
 * listener and dismisses the sheet.
 */
package app.settings;

import zennotec.launcher.opus.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import broadcast.BroadcastHelper;
import feedback.ViewFeedback;
import sheet.BaseSheetFragment;

public final class ApplyClickListener implements View.OnClickListener {
    public final int mode;
    public final LayoutStyleSheet fragment;

    public ApplyClickListener(LayoutStyleSheet fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                BaseSheetFragment owner = this.fragment;
                ViewFeedback.perform(v);
                owner.dismiss();
                break;
            default:
                LayoutStyleSheet sheet = this.fragment;
                int style = sheet.selectedStyle;
                // Applies only when something changed, and columns count only under style 1. For
                // example, saved style 1 with 4 columns and selected style 1 with 5 columns
                // applies, but a column change under style 0 leaves the click doing nothing and
                // the sheet open.
                if (style != sheet.savedStyle || (style == 1 && sheet.selectedColumns != sheet.savedColumns)) {
                    ViewFeedback.perform(v);

                    Context ctx = sheet.requireContext();
                    // commit writes synchronously, so both values are stored before the broadcast
                    // and the listener run.
                    ctx.getSharedPreferences("opus_prefs", 0).edit()
                            .putInt("drawer_layout_style", sheet.selectedStyle)
                            .putInt("drawer_grid_columns", sheet.selectedColumns)
                            .commit();

                    // Notify subscribers via local broadcast
                    BroadcastHelper.getInstance(ctx)
                            .sendBroadcast(new Intent("opus.action.DRAWER_LAYOUT_CHANGED"));

                    TextView theme = sheet.applyButton;
                    if (theme != null) {
                        com.bumptech.glide.d.v(theme, 1);
                    }

                    Toast.makeText(ctx, sheet.getString(R.string.drawer_layout_changed_toast), Toast.LENGTH_SHORT).show();

                    OnLayoutChangedListener listener = sheet.styleListener;
                    if (listener != null) {
                        listener.onLayoutChanged();
                    }
                    sheet.dismiss();
                }
                break;
        }
    }
}
