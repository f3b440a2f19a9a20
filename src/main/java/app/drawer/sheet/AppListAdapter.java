/*
 * Shows a mixed list in which each String item is a section letter and every other item is an
 * AppEntry row. View type 0 builds a HeaderViewHolder and type 1 an AppViewHolder. Binding styles
 * each row from ThemeManager and FontManager and draws a rounded placeholder when an entry has no
 * icon. When selectionMode is not 0 it also draws a check badge or a hollow ring. Every bound row
 * gets a RowClickListener that holds this adapter, so taps read selectionListener, callback and
 * limitReached, which other code sets. setItems replaces the whole list and then calls f().
 */
package app.drawer.sheet;

import zennotec.launcher.opus.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.theme.FontManager;
import app.theme.ThemeManager;

import androidx.datastore.preferences.protobuf.T_2;

import icons.DimensionHelper;

import C1.M_2;
import C1.n0_2;

import java.util.ArrayList;

public final class AppListAdapter extends M_2 {
    public final int selectionMode;
    /**
     * Each String is followed by the AppEntry rows it heads. Binding casts every non-String item
     * to AppEntry, so any other kind of object here would throw ClassCastException.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    public SelectionListener selectionListener;

    /**
     * When true, rows whose entry is not selected are bound at half alpha and not clickable, and
     * RowClickListener refuses to select more.
     */
    public boolean limitReached = false;
    public ListChangeCallback callback;

    public AppListAdapter(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int e(int position) {
        // Returns 0 for section labels and 1 for everything else; j branches on these same two
        // values to pick the holder.
        return (items.get(position) instanceof String) ? 0 : 1;
    }

    @Override
    public n0_2 j(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new HeaderViewHolder(inflater.inflate(R.layout.row_rail_label, parent, false));
        } else {
            return new AppViewHolder(inflater.inflate(R.layout.row_app_sheet, parent, false));
        }
    }

    @Override
    public void i(n0_2 genericHolder, int position) {
        Context context = genericHolder.a.getContext();
        if (genericHolder instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) genericHolder;
            String letter = (String) items.get(position);
            ThemeManager settings = ThemeManager.getInstance(context);
            boolean classic = settings.isClassic();
            holder.headerText.setText(letter);
            // Classic themes put hint-colored text on an opaque overlay; other themes invert the
            // palette, with background color text on a text color fill.
            holder.headerText.setTextColor(classic
                    ? settings.getHintTextColor() : settings.getBackgroundColor());
            holder.headerText.setBackgroundColor(classic
                    ? settings.getOverlayColor(255) : settings.getTextColor());
            holder.headerText.setTypeface(FontManager.getInstance(context).getBoldFont());
        } else {
            AppViewHolder holder = (AppViewHolder) genericHolder;
            DimensionHelper dimensions = DimensionHelper.getInstance(context);
            // Sizes and padding are applied on every bind rather than once, so a row always picks
            // up the current dimensions when it is bound.
            dimensions.applyIconSize(holder.icon, 7);
            dimensions.applyPadding(holder.a, 10);
            AppEntry entry = (AppEntry) items.get(position);
            // The flag is read once so that the alpha and clickable state set below agree for this
            // bind.
            boolean isLimited = limitReached;

            ThemeManager settings = ThemeManager.getInstance(context);
            Resources res = context.getResources();

            holder.title.setText(entry.label);
            holder.title.setTextColor(settings.getBodyTextColor());
            holder.title.setTypeface(FontManager.getInstance(context).getBoldFont());

            if (entry.icon != null) {
                holder.icon.setImageDrawable(entry.icon);
            } else {
                // Placeholder used when there is no icon. The corner radius is 10.5dp in classic
                // themes and 8dp otherwise; at density 2.0 that gives 21px or 16px.
                android.graphics.drawable.GradientDrawable circle = T_2.k(Color.TRANSPARENT);
                float density = res.getDisplayMetrics().density;
                boolean classic = settings.isClassic();
                float radiusDp = classic ? 10.5f : 8f;
                circle.setCornerRadius(density * radiusDp);

                int circleColor = classic
                        ? settings.getTintedOverlay(0xFF) : settings.getSubtextColor();
                circle.setColor(circleColor);
                holder.icon.setImageDrawable(circle);
            }

            // Only classic themes zero the letter spacing; other themes keep the layout's value.
            if (settings.isClassic()) {
                holder.title.setLetterSpacing(0.0f);
            }

            int bodyColor = settings.getBodyTextColor();
            // An alpha of 20 out of 255 gives a tint of about 8% of the body text color.
            holder.rowTint.setBackgroundColor(Color.argb(20,
                    Color.red(bodyColor), Color.green(bodyColor), Color.blue(bodyColor)));

            // Mode 0 is the single-pick mode handled in RowClickListener, so no selection
            // indicator is shown.
            if (this.selectionMode == 0) {
                holder.selectionIndicator.setVisibility(View.GONE);
            } else {
                holder.selectionIndicator.setVisibility(View.VISIBLE);
                Drawable indDrawable;
                if (entry.selected) {
                    int surfaceColor = settings.getBackgroundColor();
                    int checkColor = settings.isClassic() ? settings.contrastingColor() : Color.WHITE;
                    // The badge is 22dp square and all geometry scales with it. At density 3 it is
                    // 66px, with a circle of radius 33, a stroke of about 7.9px and a check from
                    // (14.5, 34.3) through (27.7, 47.5) to (51.5, 19.8).
                    int sizePx = Math.round(22 * res.getDisplayMetrics().density);
                    Bitmap badge = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(badge);

                    Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    circlePaint.setColor(surfaceColor);
                    circlePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(sizePx / 2f, sizePx / 2f, sizePx / 2f, circlePaint);

                    Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    checkPaint.setColor(checkColor);
                    checkPaint.setStyle(Paint.Style.STROKE);
                    checkPaint.setStrokeWidth(sizePx * 0.12f);
                    checkPaint.setStrokeCap(Paint.Cap.ROUND);
                    checkPaint.setStrokeJoin(Paint.Join.ROUND);
                    Path checkPath = new Path();
                    checkPath.moveTo(sizePx * 0.22f, sizePx * 0.52f);
                    checkPath.lineTo(sizePx * 0.42f, sizePx * 0.72f);
                    checkPath.lineTo(sizePx * 0.78f, sizePx * 0.30f);
                    canvas.drawPath(checkPath, checkPaint);

                    indDrawable = new BitmapDrawable(res, badge);
                } else {
                    int unselBodyColor = settings.getBodyTextColor();
                    // An unselected entry gets a 1.5dp ring in body text color at alpha 77, about
                    // 30% opacity, with a transparent fill.
                    int strokePx = Math.round(1.5f * res.getDisplayMetrics().density);
                    int strokeColor = Color.argb(77, Color.red(unselBodyColor), Color.green(unselBodyColor), Color.blue(unselBodyColor));
                    android.graphics.drawable.GradientDrawable unselected = new android.graphics.drawable.GradientDrawable();
                    unselected.setShape(android.graphics.drawable.GradientDrawable.OVAL);
                    unselected.setStroke(strokePx, strokeColor);
                    unselected.setColor(Color.TRANSPARENT);
                    indDrawable = unselected;
                }
                holder.selectionIndicator.setBackground(indDrawable);
            }

            int rippleBase = settings.getBackgroundColor();
            // The ripple uses the background color at alpha 38, about 15%. A single empty state
            // set matches every state, so the color applies whatever the row's state.
            int rippleColor = Color.argb(38,
                    Color.red(rippleBase), Color.green(rippleBase), Color.blue(rippleBase));
            ColorStateList rippleCsl = new ColorStateList(
                    new int[][]{new int[0]}, new int[]{rippleColor});
            android.graphics.drawable.GradientDrawable rippleMask = T_2.l(Color.TRANSPARENT, Color.WHITE);
            holder.a.setBackground(new RippleDrawable(rippleCsl, null, rippleMask));

            // Only unselected rows are dimmed at the limit, so selected rows stay tappable and can
            // still be deselected.
            holder.a.setAlpha(isLimited && !entry.selected ? 0.5f : 1.0f);
            // The listener is set first, because setting it makes the row clickable again.
            holder.a.setOnClickListener(new RowClickListener(holder, this.selectionMode, settings, this, entry));
            // This must follow setOnClickListener; otherwise that call would make a limited row
            // clickable again.
            holder.a.setClickable(!(isLimited && !entry.selected));
        }
    }

    /**
     * Clears before copying, so the argument must be a list other than items; passing items itself
     * would leave it empty.
     */
    public void setItems(ArrayList<?> sorted) {
        items.clear();
        items.addAll(sorted);
        f();
    }

    @Override
    public int c() {
        // The count includes the section label Strings as well as the app rows.
        return items.size();
    }

}
