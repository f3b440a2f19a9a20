/*
 * Binds rows in one of two modes fixed at construction. Mode 0 turns a list of cumulative lap
 * totals into rows showing rank, total and per-lap delta; mode 1 shows icon entries with a colored
 * level badge. The row count is the list size in both modes. j creates the holder type that i
 * later casts to, so the two switches must stay in step on mode.
 */
package app.stopwatch.ui;

import C1.M_2;
import C1.n0_2;

import app.theme.FontManager;
import app.theme.ThemeManager;
import app.launcher2.IconEntry;
import app.wallpaper.ui.ThumbnailViewHolder;

import zennotec.launcher.opus.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * List adapter with two modes: the list of lap times (no-arg constructor),
 * displayed newest-first (reverse chronological order), and a list of
 * icon entries with a level badge (list constructor).
 */
public final class ChronoListAdapter extends M_2 {

    /**
     * Set to 0 for laps and 1 for icon entries; any non-zero value takes the icon branch in both
     * switches.
     */
    public final int mode;
    /**
     * In lap mode, elements must be Long cumulative totals in ascending recording order, because
     * each delta subtracts the entry before it; in icon mode, they are IconEntry objects.
     */
    public final ArrayList items;

    public ChronoListAdapter() {
        mode = 0;
        items = new ArrayList<>();
    }

    public ChronoListAdapter(ArrayList items) {
        mode = 1;
        this.items = items;
    }

    @Override
    public int c() {
        return items.size();
    }

    @Override
    public void i(n0_2 holder, int position) {
        switch (mode) {
            case 0: {
                LapViewHolder lapHolder = (LapViewHolder) holder;
                // Display newest laps first
                int index = items.size() - 1 - position;
                long totalTime = (Long) items.get(index);
                // The first lap's delta is its own total and later ones subtract the previous
                // total, e.g. items [1000, 2500, 4000] at position 0 give index 2, total 4000 and
                // delta 1500.
                long lapTime = index == 0 ? totalTime : totalTime - (Long) items.get(index - 1);

                View itemView = lapHolder.a;
                TextView deltaView = lapHolder.deltaView;
                TextView timeView = lapHolder.timeView;
                TextView rankView = lapHolder.rankView;
                Context ctx = itemView.getContext();
                ThemeManager theme = ThemeManager.getInstance(ctx);
                FontManager fonts = FontManager.getInstance(ctx);

                // Rank follows recording order, not display position, so the newest of three laps
                // shows "#03" at the top; ranks above 99 print with three digits.
                int rank = index + 1;
                rankView.setText(String.format(Locale.US, "#%02d", rank));
                rankView.setTextColor(theme.getBackgroundColor());
                rankView.setTypeface(fonts.getSystemMediumFont());

                timeView.setText(Stopwatch.formatTime(totalTime));
                timeView.setTextColor(theme.getBodyTextColor());
                timeView.setTypeface(fonts.getSystemMediumFont());

                deltaView.setText("+" + Stopwatch.formatTime(lapTime));
                deltaView.setTextColor(theme.getDimTextColor());
                deltaView.setTypeface(fonts.getMediumFont());

                View dividerView = lapHolder.dividerView;
                if (dividerView != null) {
                    // Rounds 15.3 to 15, so the divider uses the body text RGB at about 6%
                    // opacity; the mask clears the original alpha before the new one is or-ed into
                    // the top byte.
                    int alpha = Math.round(255f * 0.06f);
                    int textColor = theme.getBodyTextColor() & 0x00FFFFFF | alpha << 24;
                    dividerView.setBackgroundColor(textColor);
                }
                return;
            }
            default: {
                ThumbnailViewHolder thumbHolder = (ThumbnailViewHolder) holder;
                IconEntry entry = (IconEntry) items.get(position);
                View itemView = thumbHolder.a;
                thumbHolder.thumbnail.setImageBitmap(entry.bitmap);
                thumbHolder.title.setText(entry.name);
                TextView levelView = thumbHolder.caption;
                levelView.setText("L" + entry.iconId);
                int level = entry.iconId;
                // Badge color per level
                int colorRes;
                // Levels 1 to 3 each get their own color; any other level, including 0 or
                // negatives, falls back to the last one.
                if (level == 1) {
                    colorRes = 2131099774;
                } else if (level == 2) {
                    colorRes = 2131099762;
                } else if (level == 3) {
                    colorRes = 2131099781;
                } else {
                    colorRes = 2131099770;
                }
                levelView.setTextColor(itemView.getContext().getColor(colorRes));
                return;
            }
        }
    }

    @Override
    public n0_2 j(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chrono_list_item, parent, false);
                return new LapViewHolder(view);
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(2131558547, parent, false);
                return new ThumbnailViewHolder(view);
            }
        }
    }
}
