package app.calculator;

import zennotec.launcher.opus.R;

import app.countrypicker.DragTouchListener;
import app.launcher.ui2.ActionClickListener;
import app.launcher.ui2.LongClickHandler;
import app.launcher2.ChecklistItem;
import app.launcher2.TodoNote;

import calc.KeypadCallbacks;
import app.countrypicker.ItemCallbackHolder;
import app.theme.FontManager;
import app.theme.ThemeManager;

import itemtouch.ItemView;
import itemtouch.RecyclerAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adapter that shows todo notes as cards with a title, a body or checklist
 * preview and a relative time label.
 */
public final class ItemAdapter extends RecyclerAdapter {

    /**
     * Backing list for getItemCount and onBindViewHolder; it is filled in place by callers, since
     * the reference itself is final.
     */
    public final ArrayList<TodoNote> items = new ArrayList<>();
    public final Context context;
    public ItemCallbackHolder callbackHolder;
    public KeypadCallbacks keypad;

    public ItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final ItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the list attaches the card itself; parent is still passed so
        // the root's layout params are resolved.
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_card, parent, false);
        // The holder keeps this adapter as owner, which is how onBindViewHolder reaches context.
        return new app.calculator.ItemViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(ItemView viewHolder, int position) {

        // The cast assumes every holder was created by onCreateViewHolder above.
        app.calculator.ItemViewHolder holder = (app.calculator.ItemViewHolder) viewHolder;
        TodoNote note = items.get(position);

        // Cache views locally for readability
        ImageView offset = holder.toggleIcon;
        // The locals alias holder fields: offset is toggleIcon, drawer is labelLayout, pin is
        // modeIcon, themes is checklistLayout, open is titleView, confirm is timeView, out is
        // bodyView and bubble is overflowView.
        View drawer = holder.labelLayout;
        ImageView pin = holder.modeIcon;
        LinearLayout themes = holder.checklistLayout;
        TextView open = holder.titleView;
        TextView confirm = holder.timeView;
        TextView out = holder.bodyView;
        TextView bubble = holder.overflowView;

        Context ctx = holder.owner.context;
        ThemeManager theme = ThemeManager.getInstance(ctx);
        FontManager font = FontManager.getInstance(ctx);
        // Multiplies dp values into pixels, e.g. at density 2.0 a 5dp corner becomes 10px.
        float density = ctx.getResources().getDisplayMetrics().density;
        View cardRoot = holder.container;

        // 1. CARD BACKGROUND (code-drawn: tint overlay + outline stroke)
        float cornerDp = 5.0f;
        boolean isVaultP = theme.isClassic();
        // Classic: 20dp corners; otherwise 5dp.
        if (isVaultP) {
            cornerDp = 20.0f;
        }

        // Classic uses the opaque tinted overlay as the base; other themes use the subtext color.
        int bodyColor = isVaultP ? theme.getTintedOverlay(255) : theme.getSubtextColor();
        int accentOverlay = 0x00000000;
        // Tint overlay chosen by the note's color index
        int colorIdx = note.colorIndex;
        // colorIndex 1 to 5 each pick a theme color at 20–22% alpha; 0 or any other value leaves
        // accentOverlay at 0 and the card keeps the plain base color.
        if (colorIdx == 0x00000001) {
            accentOverlay = withAlpha(theme.getBackgroundColor(), 0.22f);
        } else if (colorIdx == 0x00000002) {
            accentOverlay = withAlpha(theme.theme.mutedTextColor, 0.20f);
        } else if (colorIdx == 0x00000003) {
            accentOverlay = withAlpha(theme.theme.dropdownColor, 0.20f);
        } else if (colorIdx == 0x00000004) {
            accentOverlay = withAlpha(theme.theme.cardColor, 0.20f);
        } else if (colorIdx == 0x00000005) {
            accentOverlay = withAlpha(theme.theme.highlightTintColor, 0.20f);
        }

        // Manual alpha blend of the tint over the base color
        int base = bodyColor;
        // withAlpha never yields a zero alpha for these factors, so any matched index enters the
        // blend.
        if (accentOverlay != 0) {
            // Source-over blend per channel, e.g. 0.20 alpha gives round(51)=51, ta=0.2; tint red
            // 200 over base red 100 gives 200*0.2+100*0.8=120. The result is forced fully opaque,
            // whatever bodyColor's alpha was.
            float ta = ((accentOverlay >>> 24) & 0xFF) / 255f;
            float ba = 1f - ta;
            int tr = (accentOverlay >> 16) & 0xFF, tg = (accentOverlay >> 8) & 0xFF, tb = accentOverlay & 0xFF;
            int br = (bodyColor >> 16) & 0xFF, bg = (bodyColor >> 8) & 0xFF, bb = bodyColor & 0xFF;
            int r = Math.max(0, Math.min(255, Math.round(tr * ta + br * ba)));
            int g = Math.max(0, Math.min(255, Math.round(tg * ta + bg * ba)));
            int b = Math.max(0, Math.min(255, Math.round(tb * ta + bb * ba)));
            base = (0xFF) << 24 | (r << 16) | (g << 8) | b;
        }

        android.graphics.drawable.GradientDrawable cardBg = T_2.k(0);
        cardBg.setCornerRadius(cornerDp * density);
        // The stroke below is max(1, round(density*0.5)) px wide, so density 1.0 gives 1px and 3.0
        // gives 2px, never zero.
        cardBg.setColor(base);

        // Subtle stroke for card separation from background
        cardBg.setStroke(Math.max(1, Math.round(density * 0.5f)),
                withAlpha(theme.getBodyTextColor(), 0.08f));
        // RippleDrawable for press feedback
        android.graphics.drawable.GradientDrawable mask = new android.graphics.drawable.GradientDrawable();
        // The mask only bounds the ripple; giving it the same corner radius keeps the press effect
        // inside the rounded card.
        mask.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        mask.setCornerRadius(cornerDp * density);
        mask.setColor(0xFFFFFFFF);
        // The background is replaced on every bind, so a recycled card never keeps the previous
        // note's color.
        cardRoot.setBackground(new android.graphics.drawable.RippleDrawable(
                android.content.res.ColorStateList.valueOf(withAlpha(theme.getBackgroundColor(), 0.08f)),
                cardBg, mask));

        // Touch handling for the card
        holder.itemView.setOnTouchListener(new DragTouchListener(ctx, holder.itemView));

        // 4. CLICK LISTENERS
        cardRoot.setOnClickListener(new ActionClickListener(holder, 11, note));
        // The listeners are rebuilt each bind to capture the note now at this position, not the
        // one the recycled view showed before.
        cardRoot.setOnLongClickListener(new LongClickHandler(holder, 1, note));

        // 5. STATUS ICONS (pin card + mode + toggle)

        // Show pin card and tint it only for pinned notes
        if (note.pinned) {
            // Only pinned notes show the label row, with the pin tinted at 55% of the background
            // color.
            drawer.setVisibility(View.VISIBLE);
            holder.pinView.setColorFilter(
                    withAlpha(theme.getBackgroundColor(), 0.55f),
                    android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            drawer.setVisibility(View.GONE);
        }

        // Hide toggle on Classic theme
        offset.setVisibility(theme.isClassic()
                ? View.GONE : View.VISIBLE);
        // The tint is applied even when the toggle is hidden, so it is ready if the theme changes.
        offset.setColorFilter(
                withAlpha(theme.getBackgroundColor(), 0.35f),
                android.graphics.PorterDuff.Mode.SRC_IN);

        // Set mode icon
        if (note.mode == 1) {

            // Mode 1 is note mode; every other value is treated as list mode, matching the body
            // branch below.
            pin.setImageResource(R.drawable.ic_note_mode);

        } else {

            pin.setImageResource(R.drawable.ic_list_mode);
        }

        pin.setColorFilter(
                withAlpha(theme.getBodyTextColor(), 0.30f),
                android.graphics.PorterDuff.Mode.SRC_IN);

        // 6. TITLE
        if (note.title != null && !note.title.trim().isEmpty()) {

            // A title that trims to empty, or a null title, hides the view instead of showing
            // blank space.
            open.setVisibility(View.VISIBLE);

            open.setText(note.title.trim());

            open.setTypeface(font.getRegularFont());

            open.setTextColor(theme.getBodyTextColor());

        } else {

            open.setVisibility(View.GONE);
        }


        // 7. BODY (NOTE MODE)
        if (note.mode == 1) {

            // In note mode the checklist and the "+N more" line are always hidden, so the footer
            // depends on the time alone.
            themes.setVisibility(View.GONE);
            bubble.setVisibility(View.GONE);

            if (note.body != null && !note.body.trim().isEmpty()) {

                out.setVisibility(View.VISIBLE);
                out.setText(note.body.trim());
                out.setTypeface(font.getBoldFont());
                out.setTextColor(withAlpha(theme.getBodyTextColor(), 0.85f));

            } else {

                out.setVisibility(View.GONE);
            }
        }


        // 8. CHECKLIST MODE (CHECKLIST PREVIEW)
        else {

            // Every mode other than 1 lands here.
            out.setVisibility(View.GONE);
            themes.setVisibility(View.VISIBLE);
            // Clearing is required because a recycled holder still holds the previous note's rows;
            // without it rows would pile up.
            themes.removeAllViews();

            // note.items must not be null here, or size() throws.
            ArrayList<ChecklistItem> items = note.items;
            int previewLimit = 3;
            int total = items.size();
            // E.g. 5 items give shown=3 and remaining=2 ("+2 more"); 0 items leave an empty but
            // visible checklist.
            int shown = Math.min(total, previewLimit);

            for (int i = 0; i < shown; i++) {

                ChecklistItem item = items.get(i);

                LinearLayout row = new LinearLayout(ctx);
                row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
                row.setGravity(android.view.Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rowLp.bottomMargin = Math.round(6 * density);
                row.setLayoutParams(rowLp);

                ImageView icon = new ImageView(ctx);

                // A 16dp square box, with 4dp spacing before the text.
                int iconSize = Math.round(16 * density);

                LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);

                iconLp.rightMargin = Math.round(4 * density);

                icon.setLayoutParams(iconLp);

                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                if (item.done) {
                    // Checked: filled rounded square + ic_checked icon
                    android.graphics.drawable.GradientDrawable circle = T_2.k(0);
                    circle.setCornerRadius(3 * density);
                    // Done rows get a filled highlight square with a tinted check; open rows get
                    // only a 50%-hint outline.
                    circle.setColor(theme.getHighlightColor());
                    circle.setStroke(0, 0);
                    icon.setBackground(circle);
                    icon.setImageResource(R.drawable.ic_checked);
                    // Classic: contrasting color on accent square; other themes: text color
                    icon.setColorFilter(theme.isClassic() ? theme.getContrastingColor() : theme.getTextColor(),
                            android.graphics.PorterDuff.Mode.SRC_IN);

                } else {
                    // Unchecked: rounded square outline
                    android.graphics.drawable.GradientDrawable circle = T_2.k(0);
                    circle.setCornerRadius(3 * density);
                    circle.setColor(0x00000000);
                    circle.setStroke(Math.round(1.2f * density),
                            withAlpha(theme.getHintTextColor(), 0.50f));
                    icon.setBackground(circle);
                    icon.setImageDrawable(null);
                    icon.clearColorFilter();
                }

                row.addView(icon);

                TextView text = new TextView(ctx);

                // Zero width with weight 1 gives the text all space after the icon, so single-line
                // END ellipsizing trims long items.
                text.setLayoutParams(new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f));

                text.setText(item.text);
                // setTextSize(float) uses sp units.
                text.setTextSize(13);
                text.setTypeface(font.getBoldFont());
                text.setMaxLines(1);
                text.setEllipsize(android.text.TextUtils.TruncateAt.END);

                // done rows dim + strikethrough
                if (item.done) {

                    text.setTextColor(withAlpha(theme.getBodyTextColor(), 0.35f));

                    // OR adds strike-through for done rows; the else branch masks it off with
                    // AND-NOT.
                    text.setPaintFlags(text.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);

                } else {

                    text.setTextColor(withAlpha(theme.getBodyTextColor(), 0.85f));

                    text.setPaintFlags(text.getPaintFlags() & ~android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
                }

                row.addView(text);

                themes.addView(row);
            }

            int remaining = total - shown;

            if (remaining > 0) {

                bubble.setVisibility(View.VISIBLE);

                // Overflow counts only the items not previewed, e.g. 7 items show "+4 more".
                bubble.setText("+" + remaining + " more");

                bubble.setTypeface(font.getBoldFont());

                bubble.setTextColor(withAlpha(theme.getBackgroundColor(), 0.55f));

            } else {

                bubble.setVisibility(View.GONE);
            }
        }

        // 9. TIME (RELATIVE FORMAT)
        if (note.updatedAt > 0) {

            confirm.setVisibility(View.VISIBLE);

            // Converts timestamp → human readable ("Feb 12", "3h ago")
            long updatedAt = note.updatedAt;
            // A timestamp in the future gives a negative elapsed value and shows "just now".
            long elapsed = System.currentTimeMillis() - updatedAt;
            String label;
            // The thresholds are 1 minute, 1 hour, 1 day and 2 days in ms; integer division
            // truncates, so 5,400,000 ms reads "1h ago".
            if (elapsed < 60000L) {
                label = "just now";
            } else if (elapsed < 3600000L) {
                label = elapsed / 60000L + "m ago";
            } else if (elapsed < 86400000L) {
                label = elapsed / 3600000L + "h ago";
            } else if (elapsed < 172800000L) {
                label = "yesterday";
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(updatedAt);
                // MONTH is 0-based, matching the array index; the label has no year and uses the
                // default time zone.
                label = (new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"})[calendar.get(Calendar.MONTH)]
                        + " " + calendar.get(Calendar.DAY_OF_MONTH);
            }

            confirm.setText(label);
            confirm.setTypeface(font.getMediumFont());

            confirm.setTextColor(withAlpha(theme.getBodyTextColor(), 0.30f));

        } else {

            // An updatedAt of zero or less hides the time label.
            confirm.setVisibility(View.GONE);
        }


        // 10. FOOTER VISIBILITY (HIDE EMPTY ROW)
        boolean footerEmpty =
                bubble.getVisibility() != View.VISIBLE &&
                confirm.getVisibility() != View.VISIBLE;

        // Checked after both branches have set visibility, so the footer hides only when both the
        // overflow and the time view are hidden.
        holder.footerLayout.setVisibility(
                footerEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the color's RGB and replaces its alpha byte, e.g. 0.55 gives round(140.25)=140; alpha
     * is meant to lie in 0 to 1.
     */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(255 * alpha) & 0xFF;
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
