/*
 * Looks up a lap row's rank, total, delta and divider views once per inflated row, so binding
 * skips repeated searches; dividerView is null when the layout lacks that id, which the adapter
 * checks.
 */
package app.stopwatch.ui;

import C1.n0_2;

import zennotec.launcher.opus.R;

import android.view.View;
import android.widget.TextView;

/**
 * ViewHolder for a single lap row.
 */
public final class LapViewHolder extends n0_2 {
    public final TextView rankView;
    public final TextView timeView;
    public final TextView deltaView;
    public final View dividerView;
    public LapViewHolder(View view) {
        super(view);
        rankView = view.findViewById(R.id.chrono_list_item_rank);
        timeView = view.findViewById(R.id.chrono_list_item_time);
        deltaView = view.findViewById(R.id.chrono_list_item_delta);
        dividerView = view.findViewById(2131362770);
    }
}
