/*
 * Builds and shows a themed popup menu. Callers queue rows into the items list with the add
 * methods, optionally set dividerIndex, anchorX/anchorY, anchorView or wide, and then call build
 * once. build turns each queued item into views, wraps them in a PopupWindow with a dimming
 * overlay over the activity content, and places it by one of three modes: next to an anchor view
 * with an arrow, at a touch point, or as a drop-down under rootView. Every click listener it
 * creates receives the same returned WallpaperHelper holder, which also records the window and the
 * overlay.
 */
package app.menu;

import static app.images.effects.WallpaperHelper.dpToPx;

import app.dispatch.ClickDispatcher;

import itemtouch.MenuEntry;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import app.images.effects.WallpaperHelper;
import zennotec.launcher.opus.R;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.wallpaper.ui.SharedState;

import java.util.ArrayList;

public final class PopupMenuBuilder {
    /**
     * Queued rows in display order. build reads this list without clearing it.
     */
    public final ArrayList<MenuItem2> items = new ArrayList<>();
    /**
     * Zero-based index among ActionItems only, after which build inserts an extra divider; -1
     * means no extra divider.
     */
    public int dividerIndex = -1;
    /**
     * Counts only rows added through the four MenuEntry add methods; headers, icon rows and
     * dividers leave it unchanged.
     */
    public int itemCount = 0;
    /**
     * NaN means no touch point was given. build checks only anchorX for NaN and then uses anchorY
     * unchecked.
     */
    public float anchorX = Float.NaN;
    public float anchorY = Float.NaN;
    /**
     * When set, build uses arrow placement next to this view, and column breaks are drawn as
     * dividers instead of starting new columns.
     */
    public android.view.View anchorView = null;
    public final Context context;
    public final View rootView;
    public DialogResultListener state;
    /**
     * Widens the window from 170dp to 280dp, lets action labels wrap, and makes the dim overlay
     * clickable.
     */
    public boolean wide = false;

    public PopupMenuBuilder(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public final void addSelectableItem(int id, int iconRes, String label) {
        ActionItem actionItem = new ActionItem(new MenuEntry(id, iconRes, label, true, false));
        this.items.add(actionItem);
        this.itemCount++;
    }

    public final void addItemWithSubtitle(int id, int iconRes, String label, String subtitle) {
        ActionItem actionItem = new ActionItem(new MenuEntry(id, iconRes, label, false, false, true, subtitle));
        this.items.add(actionItem);
        this.itemCount++;
    }

    /**
     * Dividers do not count toward dividerIndex or itemCount, so an explicit divider does not
     * shift where the dividerIndex divider lands.
     */
    public final void addDivider() {
        DividerItem dividerItem = new DividerItem();
        this.items.add(dividerItem);
    }

    /**
     * A destructive action, drawn in one fixed warning colour whatever the theme.
     */
    public final void addDangerItem(int id, int iconRes, String label) {
        ActionItem actionItem = new ActionItem(new MenuEntry(id, iconRes, label, false, true));
        this.items.add(actionItem);
        this.itemCount++;
    }

    public final void addItem(int id, int iconRes, String label) {
        ActionItem actionItem = new ActionItem(new MenuEntry(id, iconRes, label, false, false));
        this.items.add(actionItem);
        this.itemCount++;
    }

    /**
     * Icon rows keep the drawable's own colours, because build clears any colour filter on them.
     */
    public final void addIconItem(Drawable icon, CharSequence title, Runnable action) {
        IconRowItem iconRowItem = new IconRowItem(icon, title, action);
        this.items.add(iconRowItem);
    }

    /**
     * Icon res 0 makes build hide the header's action icon, so the null action is never attached
     * to a listener.
     */
    public final void addHeader(CharSequence title) {
        HeaderItem headerItem = new HeaderItem(title, 0, null);
        this.items.add(headerItem);
    }

    public final void addHeaderWithAction(CharSequence title, int iconRes, Runnable action) {
        HeaderItem headerItem = new HeaderItem(title, iconRes, action);
        this.items.add(headerItem);
    }

    /**
     * Must be called after all rows and anchors are set, because everything is read once here.
     * Each call creates a fresh window, overlay and holder and shows them at once.
     */
    public final WallpaperHelper build() {
        LinearLayout popupLayout;
        LinearLayout currentColumn;
        boolean multiColumn;
        int itemIndex;
        MenuEntry entry;
        LinearLayout header;
        TextView titleText;
        ImageView actionIcon;
        Context ctx = this.context;
        popupLayout = new LinearLayout(ctx);
        // The window width computed further down decides the final size, so this 170dp width only
        // sets the initial layout params.
        popupLayout.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(170.0f, ctx), -2));
        popupLayout.setOrientation(1);
        int padding3 = (dpToPx(6.0f, ctx));
        popupLayout.setPadding(padding3, padding3, padding3, padding3);
        ThemeManager tm = ThemeManager.getInstance(ctx);
        FontManager fm = FontManager.getInstance(ctx);
        // Despite its name, accent is the theme background colour. It tints icons, ripples,
        // dividers and card accents throughout.
        int accent = tm.getBackgroundColor();
        int menuTextColor = tm.getBodyTextColor();

        // Shared by every listener below and returned to the caller, so click and dismiss handling
        // can reach the window and overlay stored in it later.
        final WallpaperHelper holder = new WallpaperHelper();

        ArrayList<MenuItem2> displayItems = this.items;
        // A copy is built only when a divider must be inserted, leaving items untouched. Example:
        // items [A0, Header, A1, A2] with dividerIndex 1 gives [A0, Header, A1, Divider, A2],
        // since the header is not counted.
        if (this.dividerIndex >= 0) {
            displayItems = new ArrayList<>(this.items.size() + 1);
            itemIndex = 0;
            for (MenuItem2 item : this.items) {
                displayItems.add(item);
                if (item instanceof ActionItem) {
                    if (itemIndex == this.dividerIndex) displayItems.add(new DividerItem());
                    itemIndex++;
                }
            }
        }

        // Columns are used only when a ColumnBreak exists and there is no anchor view. The
        // anchored arrow background is applied to popupLayout as a whole, so it cannot be split
        // into columns.
        boolean hasSplit = false;
        for (Object item2 : displayItems) {
            if ((item2 instanceof ColumnBreak) && this.anchorView == null) {
                hasSplit = true;
                break;
            }
        }

        ArrayList multiColumnList = null;
        // In column mode rows go into separate vertical layouts that are attached to popupLayout
        // after the loop. Otherwise rows go straight into popupLayout.
        if (hasSplit) {
            multiColumnList = new ArrayList<>();
            currentColumn = new LinearLayout(ctx);
            currentColumn.setOrientation(1);
            multiColumnList.add(currentColumn);
            multiColumn = true;
        } else {
            currentColumn = popupLayout;
            multiColumn = false;
        }

        for (MenuItem2 item : displayItems) {
            if (item instanceof HeaderItem) {
                HeaderItem headerItem = (HeaderItem) item;
                header = new LinearLayout(ctx);
                header.setLayoutParams(new LinearLayout.LayoutParams(-1, dpToPx(40.0f, ctx)));
                header.setOrientation(0);
                header.setGravity(16);
                header.setPaddingRelative(dpToPx(12.0f, ctx), 0, dpToPx(4.0f, ctx), 0);

                TextView headerTitle = new TextView(ctx);
                headerTitle.setId(R.id.menu_header_title);
                headerTitle.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                headerTitle.setTextSize(2, 12.0f); // sp
                headerTitle.setLetterSpacing(0.06f);
                headerTitle.setSingleLine(true);
                headerTitle.setEllipsize(TextUtils.TruncateAt.END);
                header.addView(headerTitle);

                ImageView headerIcon = new ImageView(ctx);
                headerIcon.setId(R.id.menu_header_icon);
                int iconSize = dpToPx(36.0f, ctx);
                headerIcon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
                int iconPadding = dpToPx(8.0f, ctx);
                headerIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                headerIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                headerIcon.setClickable(true);
                headerIcon.setFocusable(true);
                header.addView(headerIcon);

                // These lookups return the two views created just above. The rest of the header
                // code goes through the looked-up references.
                titleText = (TextView) header.findViewById(R.id.menu_header_title);
                actionIcon = (ImageView) header.findViewById(R.id.menu_header_icon);
                CharSequence headerTitleText = headerItem.title;
                // Classic theme: turn an all-caps title into sentence case
                if (tm.isClassic() && headerTitleText != null && headerTitleText.length() > 0) {
                    String s = headerTitleText.toString();
                    // Only a title that its uppercase form leaves unchanged is rewritten. Example:
                    // "RECENT APPS" becomes "Recent apps", while "Recent Apps" stays as it is. The
                    // length check guards substring against an empty title.
                    if (s.equals(s.toUpperCase(java.util.Locale.getDefault()))) {
                        String sLower = s.toLowerCase(java.util.Locale.getDefault());
                        headerTitleText = sLower.substring(0, 1).toUpperCase(java.util.Locale.getDefault()) + sLower.substring(1);
                    }
                }
                titleText.setText(headerTitleText);
                titleText.setTypeface(fm.getMediumFont());
                titleText.setTextColor(tm.getHintTextColor());
                // A header with icon 0 gets no click handler, and its icon view is removed from
                // layout so the title can take the full row width.
                if (headerItem.iconRes != 0) {
                    actionIcon.setImageResource(headerItem.iconRes);
                    actionIcon.setColorFilter(accent, android.graphics.PorterDuff.Mode.SRC_IN);
                    actionIcon.setBackground(WallpaperHelper.createRippleDrawable(ctx, accent, 31));
                    actionIcon.setOnClickListener(new ClickHandler(headerItem.action, holder, 1));
                } else {
                    actionIcon.setVisibility(8);
                }
                currentColumn.addView(header);
            } else if (item instanceof IconRowItem) {
                IconRowItem iconRowItem = (IconRowItem) item;
                // Icon rows get a fixed 40dp height and 2dp icon padding, so they stay compact
                // whatever height createRow sets.
                LinearLayout row = WallpaperHelper.createRow(ctx);
                ViewGroup.LayoutParams rowParams = row.getLayoutParams();
                rowParams.height = dpToPx(40.0f, ctx);
                row.setLayoutParams(rowParams);
                ImageView icon = (ImageView) row.findViewById(R.id.menu_item_icon);
                TextView title = (TextView) row.findViewById(R.id.menu_item_title);
                int p = dpToPx(2.0f, ctx);
                icon.setPadding(p, p, p, p);
                icon.setImageDrawable(iconRowItem.icon);
                icon.clearColorFilter();
                title.setText(iconRowItem.title);
                title.setTypeface(fm.getBoldFont());
                title.setTextColor(menuTextColor);
                row.setBackground(WallpaperHelper.createRippleDrawable(ctx, accent, 31));
                row.setOnClickListener(new ClickHandler(
                        iconRowItem.action, holder, 2));
                currentColumn.addView(row);
            } else if (item instanceof ActionItem) {
                // Rows from the four MenuEntry add methods end up here. Their styling is chosen
                // from the entry's flags further down.
                entry = ((ActionItem) item).entry;
                LinearLayout row = WallpaperHelper.createRow(ctx);
                ImageView icon = (ImageView) row.findViewById(R.id.menu_item_icon);
                TextView title = (TextView) row.findViewById(R.id.menu_item_title);
                icon.setImageResource(entry.iconRes);
                title.setText((String) entry.label);
                title.setTypeface(fm.getBoldFont());
                // In wide mode a label can wrap to three lines without ellipsis. The row height
                // switches to wrap content with a 44dp minimum so the extra lines fit.
                if (wide) {
                    title.setSingleLine(false);
                    title.setMaxLines(3);
                    title.setEllipsize(null);
                    ViewGroup.LayoutParams lp = row.getLayoutParams();
                    if (lp != null) {
                        lp.height = -2;
                        row.setLayoutParams(lp);
                    }
                    row.setMinimumHeight(dpToPx(44.0f, ctx));
                }
                // Flags are checked in order disabled, destructive, highlighted, plain, so only
                // the first true flag decides the colours. A disabled row is dimmed to 40% alpha
                // but still receives a click listener.
                if (entry.disabled) {
                    icon.setColorFilter(menuTextColor, android.graphics.PorterDuff.Mode.SRC_IN);
                    title.setTextColor(menuTextColor);
                    row.setAlpha(0.4f);
                    row.setBackground(WallpaperHelper.createRippleDrawable(ctx, accent, 18));
                } else if (entry.destructive) {
                    // Destructive rows use this one fixed colour for the icon, the text and the
                    // ripple, ignoring the theme's accent.
                    icon.setColorFilter(-1946806, android.graphics.PorterDuff.Mode.SRC_IN);
                    title.setTextColor(-1946806);
                    row.setBackground(WallpaperHelper.createRippleDrawable(ctx, -1946806, 38));
                } else if (entry.highlighted) {
                    icon.setColorFilter(accent, android.graphics.PorterDuff.Mode.SRC_IN);
                    title.setTextColor(accent);
                    row.setBackground(WallpaperHelper.createRippleDrawable(ctx, accent, 31));
                    // Highlighted rows also get a 16dp indicator icon at the row's end, tinted
                    // like the label.
                    ImageView chevronView = new ImageView(ctx);
                    chevronView.setImageResource(R.drawable.menu_highlight_indicator);
                    chevronView.setColorFilter(accent, android.graphics.PorterDuff.Mode.SRC_IN);
                    LinearLayout.LayoutParams chevronParams = new LinearLayout.LayoutParams(dpToPx(16.0f, ctx), dpToPx(16.0f, ctx));
                    chevronParams.setMarginStart(dpToPx(8.0f, ctx));
                    chevronView.setLayoutParams(chevronParams);
                    row.addView(chevronView);
                } else {
                    // Plain rows: the classic theme tints icons with the hint colour, other themes
                    // with the accent.
                    if (tm.isClassic()) {
                        icon.setColorFilter(tm.getHintTextColor(), android.graphics.PorterDuff.Mode.SRC_IN);
                    } else {
                        icon.setColorFilter(accent, android.graphics.PorterDuff.Mode.SRC_IN);
                    }
                    title.setTextColor(menuTextColor);
                    row.setBackground(WallpaperHelper.createRippleDrawable(ctx, accent, 31));
                }
                int entryId = entry.id;
                boolean entryDisabled = entry.disabled;
                String entrySubtitle = (String) entry.subtitle;
                // Only the id, disabled flag, subtitle, this builder and the holder are passed on.
                // Changing the entry's flags after build does not affect the listener.
                row.setOnClickListener(new ItemClickListener(this, entryDisabled, entrySubtitle, entryId, holder));
                currentColumn.addView(row);
            } else if (item instanceof DividerItem) {
                // Divider colour: the body text colour at alpha 26 in the classic theme, otherwise
                // the accent at alpha 46.
                View divider = WallpaperHelper.createDivider(ctx, tm.isClassic() ? WallpaperHelper.withAlpha(tm.getBodyTextColor(), 26) : WallpaperHelper.withAlpha(accent, 46));
                currentColumn.addView(divider);
            } else if (item instanceof ColumnBreak) {
                // A ColumnBreak starts a new column only in column mode. Otherwise it is drawn as
                // an ordinary divider.
                if (multiColumn) {
                    currentColumn = new LinearLayout(ctx);
                    currentColumn.setOrientation(1);
                    multiColumnList.add(currentColumn);
                } else {
                    currentColumn.addView(WallpaperHelper.createDivider(ctx, tm.isClassic() ? WallpaperHelper.withAlpha(tm.getBodyTextColor(), 26) : WallpaperHelper.withAlpha(accent, 46)));
                }
            } else if (item instanceof CardItem) {
                Runnable cardItem = ((CardItem) item).action;
                FrameLayout card = new FrameLayout(ctx);
                LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(-1, -2);
                cardLp.setMargins(dpToPx(8.0f, ctx), 0, dpToPx(8.0f, ctx), dpToPx(10.0f, ctx));
                card.setLayoutParams(cardLp);
                card.setClickable(true);
                card.setFocusable(true);
                // The card style depends on the theme. Classic uses a stronger fill and a 14dp
                // radius with no stroke. Others use a lighter fill, a 10dp radius and a 1dp accent
                // stroke.
                boolean classicForCard = ThemeManager.getInstance(ctx).isClassic();
                android.graphics.drawable.GradientDrawable cardBg = new android.graphics.drawable.GradientDrawable();
                cardBg.setColor(WallpaperHelper.withAlpha(accent, classicForCard ? 46 : 31));
                cardBg.setCornerRadius(dpToPx(classicForCard ? 14.0f : 10.0f, ctx));
                if (!classicForCard) {
                    cardBg.setStroke(dpToPx(1.0f, ctx), WallpaperHelper.withAlpha(accent, 115));
                }
                android.graphics.drawable.GradientDrawable cardMask = new android.graphics.drawable.GradientDrawable();
                cardMask.setColor(-1);
                // The ripple mask radius stays at 10dp in both styles, while the card background
                // uses 14dp in the classic theme.
                cardMask.setCornerRadius(dpToPx(10.0f, ctx));
                card.setBackground(new android.graphics.drawable.RippleDrawable(
                        android.content.res.ColorStateList.valueOf(WallpaperHelper.withAlpha(accent, 38)), cardBg, cardMask));
                LinearLayout cardContent = new LinearLayout(ctx);
                cardContent.setOrientation(0);
                cardContent.setGravity(16);
                int cardPadH = dpToPx(14.0f, ctx);
                int cardPadV = dpToPx(12.0f, ctx);
                cardContent.setPadding(cardPadH, cardPadV, cardPadH, cardPadV);
                cardContent.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                card.addView(cardContent);
                ImageView diamondIcon = new ImageView(ctx);
                diamondIcon.setImageResource(R.drawable.menu_diamond);
                diamondIcon.setColorFilter(accent, android.graphics.PorterDuff.Mode.SRC_IN);
                diamondIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                LinearLayout.LayoutParams diamondLp = new LinearLayout.LayoutParams(dpToPx(22.0f, ctx), dpToPx(22.0f, ctx));
                diamondLp.setMarginEnd(dpToPx(12.0f, ctx));
                diamondIcon.setLayoutParams(diamondLp);
                cardContent.addView(diamondIcon);
                LinearLayout textCol = new LinearLayout(ctx);
                textCol.setOrientation(1);
                android.widget.LinearLayout.LayoutParams textColLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
                textCol.setLayoutParams(textColLp);
                TextView cardTitle = new TextView(ctx);
                cardTitle.setText(ctx.getString(R.string.menu_card_unlock));
                cardTitle.setTextSize(2, 13.0f);
                cardTitle.setTypeface(fm.getRegularFont());
                cardTitle.setTextColor(menuTextColor);
                cardTitle.setLetterSpacing(0.04f);
                cardTitle.setMaxLines(2);
                textCol.addView(cardTitle);
                TextView cardSub = new TextView(ctx);
                cardSub.setText(ctx.getString(R.string.menu_card_no_ads));
                cardSub.setTextSize(2, 10.0f);
                cardSub.setTypeface(fm.getMediumFont());
                cardSub.setTextColor(WallpaperHelper.withAlpha(accent, 179));
                LinearLayout.LayoutParams cardSubLp = new LinearLayout.LayoutParams(-2, -2);
                cardSubLp.topMargin = dpToPx(2.0f, ctx);
                cardSub.setLayoutParams(cardSubLp);
                cardSub.setMaxLines(2);
                textCol.addView(cardSub);
                cardContent.addView(textCol);
                ImageView chevronIcon = new ImageView(ctx);
                chevronIcon.setImageResource(R.drawable.menu_chevron_right);
                chevronIcon.setColorFilter(WallpaperHelper.withAlpha(accent, 179), android.graphics.PorterDuff.Mode.SRC_IN);
                chevronIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                chevronIcon.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(18.0f, ctx), dpToPx(18.0f, ctx)));
                cardContent.addView(chevronIcon);
                // While SharedState is not active, the card shows a 4dp accent dot in its top
                // corner. The dot pulses forever, going from full alpha to 0.4 and back every 2.2
                // seconds.
                if (!SharedState.getInstance(ctx).active) {
                    View dot = new View(ctx);
                    android.graphics.drawable.GradientDrawable dotBg = new android.graphics.drawable.GradientDrawable();
                    dotBg.setShape(1);
                    dotBg.setColor(accent);
                    dot.setBackground(dotBg);
                    FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(dpToPx(4.0f, ctx), dpToPx(4.0f, ctx), 8388661);
                    dotLp.topMargin = dpToPx(8.0f, ctx);
                    dotLp.rightMargin = dpToPx(8.0f, ctx);
                    dot.setLayoutParams(dotLp);
                    card.addView(dot);
                    android.animation.ObjectAnimator dotPulse = android.animation.ObjectAnimator.ofFloat(dot, "alpha", 1.0f, 0.4f, 1.0f);
                    dotPulse.setDuration(2200L);
                    dotPulse.setRepeatCount(-1);
                    dotPulse.start();
                }
                card.setOnClickListener(new ClickHandler(holder, cardItem));
                currentColumn.addView(card);
            }
        }

        // Each column gets its own themed background, and an 8dp spacer goes between columns but
        // not after the last. popupLayout itself then gets no background, because the placement
        // branches below apply one only when there are no columns.
        if (multiColumn) {
            int gap = dpToPx(8.0f, ctx);
            int colIdx = 0;
            for (Object obj : multiColumnList) {
                LinearLayout col = (LinearLayout) obj;
                WallpaperHelper.applyBackground(col, tm);
                LinearLayout.LayoutParams colLp = new LinearLayout.LayoutParams(-1, -2);
                col.setLayoutParams(colLp);
                popupLayout.addView(col);
                if (colIdx < multiColumnList.size() - 1) {
                    android.view.View sp = new android.view.View(ctx);
                    sp.setLayoutParams(new LinearLayout.LayoutParams(-1, gap));
                    popupLayout.addView(sp);
                }
                colIdx++;
            }
        }

        // This width is used both for the window and as the exact width every measure call below
        // uses.
        int w = dpToPx(wide ? 280.0f : 170.0f, ctx);
        // The final true makes the window focusable. Together with outside-touchable, a tap
        // outside dismisses it.
        final PopupWindow popup = new PopupWindow(popupLayout, w, -2, true);
        popup.setOutsideTouchable(true);
        // A transparent window background lets the menu's own rounded or arrow background show,
        // and lets elevation cast a shadow.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setElevation(dpToPx(8.0f, ctx));
        holder.popupWindow = popup;

        // Find the activity's content view for the dim overlay
        ViewGroup viewGroup = null;
        // Walks down the wrapper chain from the root view's context until it reaches an Activity,
        // then takes its content view. With no Activity in the chain, or no rootView, no overlay
        // is added.
        if (rootView != null) {
            android.content.Context c = rootView.getContext();
            while (c instanceof ContextWrapper) {
                if (c instanceof Activity) {
                    android.view.View ac = ((Activity) c).findViewById(android.R.id.content);
                    if (ac instanceof ViewGroup) {
                        viewGroup = (ViewGroup) ac;
                        break;
                    }
                }
                c = ((ContextWrapper) c).getBaseContext();
            }
        }
        if (viewGroup != null) {
            android.view.View dimOverlay = new android.view.View(ctx);
            // Black at alpha Math.round(89.25) = 89 of 255. The overlay starts fully transparent
            // and covers the whole content view.
            dimOverlay.setBackgroundColor(Color.argb(Math.round(89.25f), 0, 0, 0));
            dimOverlay.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            dimOverlay.setAlpha(0.0f);
            viewGroup.addView(dimOverlay);
            // Stored in the holder so the dismiss and click handlers that share it can reach the
            // overlay and its parent.
            holder.observers = dimOverlay;
            holder.items = viewGroup;
            // Only wide menus make the overlay itself clickable. Otherwise taps on it fall through
            // to the window's outside-touch handling.
            if (wide) {
                dimOverlay.setClickable(true);
                dimOverlay.setOnClickListener(new ClickDispatcher(9, holder));
            }
            // The 160ms fade-in, like the menu's pop-in at the end, is skipped while SharedState
            // is active, and the overlay appears fully at once.
            if (!SharedState.getInstance(ctx).active) {
                T_2.u(dimOverlay.animate().alpha(1.0f).setDuration(160L));
            } else {
                dimOverlay.setAlpha(1.0f);
            }
        }

        // Registered after the overlay is stored in the holder, so the listener sees the same
        // holder state as the click handlers.
        popup.setOnDismissListener(new DismissListener(0, holder));

        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        int screenH = dm.heightPixels;
        int screenW = dm.widthPixels;

        // Placement goes in priority order: anchor view with an arrow, then a touch point when
        // anchorX is not NaN, then a drop-down from rootView.
        if (anchorView != null) {
            int gapPx = dpToPx(7.0f, ctx);
            int[] loc = new int[2];
            anchorView.getLocationInWindow(loc);
            int anchorCX = loc[0] + anchorView.getWidth() / 2;
            int anchorBottom = loc[1] + anchorView.getHeight();
            int anchorTop = loc[1];
            // Measured at exactly width w with unbounded height to get the natural menu height
            // before choosing a side.
            popupLayout.measure(View.MeasureSpec.makeMeasureSpec(w, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
            int mW = popupLayout.getMeasuredWidth();
            int mH = popupLayout.getMeasuredHeight();
            int margin = dpToPx(24.0f, ctx);
            int belowSpace = screenH - anchorBottom - gapPx - dpToPx(8.0f, ctx);
            int aboveSpace = anchorTop - margin - gapPx - dpToPx(8.0f, ctx);
            // Opens below when the menu fits there, or when there is at least as much room below
            // as above. Example at density 1 with screenH 2000, anchorBottom 1500 and mH 300:
            // belowSpace = 2000 - 1500 - 7 - 8 = 485, so it opens below.
            boolean below = belowSpace >= mH || belowSpace >= aboveSpace;
            int margin3 = dpToPx(8.0f, ctx);
            int margin4 = dpToPx(8.0f, ctx);
            // The menu is centred on the anchor and then kept 8dp inside both screen edges. If it
            // is wider than the screen, the right-edge clamp wins.
            int x = anchorCX - mW / 2;
            int x2 = x < margin3 ? margin3 : x;
            int x3 = x2 + mW > screenW - margin4 ? (screenW - mW) - margin4 : x2;
            int inset = dpToPx(7.0f, ctx);
            // The arrow is 18dp wide in the classic theme and 4dp otherwise.
            int arrowW = dpToPx(tm.isClassic() ? 18.0f : 4.0f, ctx);
            int minArrowX = arrowW + inset;
            int max = (mW - arrowW) - inset;
            // The arrow points at the anchor centre but is kept inside the rounded edges. Example
            // at density 1, classic: the range is 25 to 145 for mW 170, so an anchor centre 10px
            // from the menu's left gives 25.
            int arrowX = anchorCX - x3;
            if (arrowX < minArrowX) {
                arrowX = minArrowX;
            }
            int arrowX2 = arrowX > max ? max : arrowX;
            // The arrow-shaped background is built from the fill, stroke colour and width, arrow
            // width, gap, doubled inset, a side flag (0 below, 1 above) and the arrow position.
            HorizontalLayoutManager dropBg = new HorizontalLayoutManager(tm.isClassic() ? tm.getTintedOverlay(247) : WallpaperHelper.withAlpha(tm.getTextColor(), 245), tm.isClassic() ? 0 : WallpaperHelper.withAlpha(tm.getBackgroundColor(), 89), tm.isClassic() ? 0.0f : dpToPx(0.5f, ctx), arrowW, gapPx, inset * 2, below ? 0 : 1, arrowX2);
            popupLayout.setBackground(dropBg);
            // Extra padding of gapPx on the arrow side keeps the rows clear of the arrow. This
            // changes the height, so the layout is measured again below.
            popupLayout.setPadding(popupLayout.getPaddingLeft(), popupLayout.getPaddingTop() + (below ? gapPx : 0), popupLayout.getPaddingRight(), popupLayout.getPaddingBottom() + (below ? 0 : gapPx));
            popupLayout.measure(View.MeasureSpec.makeMeasureSpec(w, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
            int mH2 = popupLayout.getMeasuredHeight();
            // The menu sits 2dp past the anchor on the chosen side. It is then clamped to a 24dp
            // top margin and an 8dp bottom margin, and the bottom clamp wins when both apply.
            int yPos = below ? anchorBottom + WallpaperHelper.dpToPx(2.0f, ctx) : (anchorTop - mH2) - WallpaperHelper.dpToPx(2.0f, ctx);
            if (yPos < margin) {
                yPos = margin;
            }
            if (yPos + mH2 > screenH - dpToPx(8.0f, ctx)) {
                yPos = (screenH - mH2) - dpToPx(8.0f, ctx);
            }
            // The pivot sits at the arrow tip, so the pop-in scale animation grows out from the
            // anchor.
            popupLayout.setPivotX(arrowX2);
            popupLayout.setPivotY(below ? 0.0f : mH2);
            popup.showAtLocation(rootView, 0, x3, yPos);
        } else {
            if (!Float.isNaN(anchorX)) {
                if (!multiColumn) {
                    WallpaperHelper.applyBackground(popupLayout, tm);
                }
                popupLayout.measure(View.MeasureSpec.makeMeasureSpec(w, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                int mH3 = popupLayout.getMeasuredHeight();
                int mW2 = popupLayout.getMeasuredWidth();
                // The menu is centred horizontally on the touch point and kept 8dp inside the
                // screen edges.
                int xIdx = (int) (anchorX - (mW2 / 2.0f));
                if (xIdx < dpToPx(8.0f, ctx)) {
                    xIdx = dpToPx(8.0f, ctx);
                }
                if (xIdx + mW2 > screenW - dpToPx(8.0f, ctx)) {
                    xIdx = (screenW - mW2) - dpToPx(8.0f, ctx);
                }
                // The menu opens 12dp below the touch point unless it would pass the screen
                // bottom. Then it sits 4dp above the point. Example: anchorY 1900, mH3 300,
                // screenH 2000 gives 1900 - 300 - 4 = 1596. The result is not clamped at the top.
                int yIdx = anchorY + dpToPx(12.0f, ctx) + mH3 > screenH ? (int) ((anchorY - mH3) - dpToPx(4.0f, ctx)) : (int) (anchorY + dpToPx(12.0f, ctx));
                popup.showAtLocation(rootView, 0, xIdx, yIdx);
            } else {
                // Drop-down mode: the menu's right edge lines up with the root view's right edge,
                // kept 8dp inside the screen.
                if (!multiColumn) {
                    WallpaperHelper.applyBackground(popupLayout, tm);
                }
                popupLayout.measure(View.MeasureSpec.makeMeasureSpec(w, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                int mH4 = popupLayout.getMeasuredHeight();
                int mW3 = popupLayout.getMeasuredWidth();
                int[] locAnchor = new int[2];
                rootView.getLocationInWindow(locAnchor);
                // If the menu plus 16dp would not fit below the root view, a negative offset moves
                // it above the view by the view's height, the menu height and 8dp. Otherwise it
                // opens 4dp below.
                int yo = (locAnchor[1] + rootView.getHeight()) + mH4 + dpToPx(16.0f, ctx) > screenH
                        ? -(rootView.getHeight() + mH4 + dpToPx(8.0f, ctx))
                        : dpToPx(4.0f, ctx);
                int xo = (locAnchor[0] + rootView.getWidth()) - mW3;
                if (xo < dpToPx(8.0f, ctx)) {
                    xo = dpToPx(8.0f, ctx);
                }
                if (xo + mW3 > screenW - dpToPx(8.0f, ctx)) {
                    xo = (screenW - mW3) - dpToPx(8.0f, ctx);
                }
                // The x position was computed in window coordinates, so the root view's left edge
                // is subtracted to make it an offset from the view.
                popup.showAsDropDown(rootView, xo - locAnchor[0], yo, 8388659);
            }
        }
        // Pop-in: the menu starts flat and transparent, then grows vertically and fades in over
        // 160ms. This is skipped while SharedState is active, as for the overlay.
        if (!SharedState.getInstance(ctx).active) {
            popupLayout.setScaleX(1.0f);
            popupLayout.setScaleY(0.0f);
            popupLayout.setAlpha(0.0f);
            T_2.u(popupLayout.animate().scaleY(1.0f).alpha(1.0f).setDuration(160L));
        }
        // The caller gets the same holder the listeners share, now holding the shown window and,
        // if one was added, the overlay and its parent.
        return holder;

    }
}
