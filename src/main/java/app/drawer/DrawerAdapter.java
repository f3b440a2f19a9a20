/*
 * Feeds a RecyclerView in one of two modes fixed at construction: drawer mode shows DrawerModel
 * rows (app tiles, letter headers, a recent-apps grid, a frequent-actions grid and a row of
 * category chips), while vault mode shows AppEntry rows with protect and restore buttons. Every
 * adapter callback first checks type, then reads either items or vaultItems, so only the list for
 * the current mode is used. onCreateViewHolder picks a layout by view type, and onBindViewHolder
 * calls one bind method per type. Each bind method restyles the row from ThemeManager and
 * FontManager every time, because views are recycled. Clicks go through listener objects that
 * receive this adapter.
 */
package app.drawer;

import zennotec.launcher.opus.R;

import itemtouch.ItemView;
import itemtouch.RecyclerAdapter;

import app.dispatch.ClickDispatcher;
import app.icon.load.IconDispatcher;
import app.launcher.ui2.ActionClickListener;
import app.launcher.ui2.ClickHandler;
import app.launcher2.VaultManager;
import app.onboarding.ShortcutActionHandler;
import app.pin.ui.HiddenVaultCallbacks;
import app.pin.ui.PasswordEntryListener;
import vault.AppEntry;
import app.pin.ui.VaultItemViewHolder;
import app.theme.BlurDrawable;
import app.theme.FontManager;
import app.theme.ThemeManager;
import icons.DimensionHelper;
import colors.ColorUtils;
import opus.category.CategoryInfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for the app drawer sections and, in vault mode, for the list of hidden apps.
 */
public final class DrawerAdapter extends RecyclerAdapter {

    // Adapter modes
    private static final int TYPE_DEFAULT = 0;
    /**
     * Stored in the final type field; every override below branches on it before touching items or
     * vaultItems.
     */
    private static final int TYPE_VAULT = 1;

    // Drawer item view types
    static final int TYPE_GRID = 0;
    /**
     * These values are both DrawerModel.type values and RecyclerView view types, and
     * StickyHeaderDecoration compares against TYPE_HEADER, TYPE_GRID and TYPE_GRID_SECTION, so
     * renumbering them changes both row creation and the sticky header search.
     */
    static final int TYPE_HEADER = 1;
    static final int TYPE_APP = 2;
    static final int TYPE_CONTAINER = 3;
    static final int TYPE_GRID_SECTION = 4;

    /**
     * Set once by whichever constructor runs: TYPE_DEFAULT for drawer rows, TYPE_VAULT for vault
     * rows.
     */
    public final int type;

    // Drawer usage
    public ArrayList<DrawerModel> items;
    /**
     * Used by both modes: in drawer mode it switches app rows to a horizontal icon-and-label
     * layout with 14sp text, and in vault mode it shows the lock badge and changes the secondary
     * button text.
     */
    public boolean isMinimal;

    // Vault usage
    public ArrayList<AppEntry> vaultItems;
    public PasswordEntryListener listener;
    /**
     * Only checked for null here: a null value hides the restore button and makes vault rows
     * unclickable.
     */
    public HiddenVaultCallbacks callbacks;

    // Shared managers; vault rows are only styled once both are set
    public ThemeManager theme;
    public FontManager fonts;

    // Drawer mode: the handlers MainActivity attaches for app, long-press, category and shortcut taps
    public ShortcutActionHandler onAppClick;
    public ShortcutActionHandler onAppLongClick;
    public ShortcutActionHandler onCategoryClick;
    public ShortcutActionHandler onShortcutClick;

    // --- FACTORY: DRAWER ADAPTER ---
    public DrawerAdapter() {
        super();
        this.type = TYPE_DEFAULT;
        // Starts empty, so getItemCount is 0 until the caller fills or replaces items and calls
        // notifyChanged.
        items = new ArrayList<>();
        isMinimal = false;
    }

    // --- FACTORY: VAULT ADAPTER ---
    public DrawerAdapter(ArrayList<AppEntry> vaultItems, boolean isMinimal,
                         PasswordEntryListener listener, HiddenVaultCallbacks callbacks) {
        super();
        this.type = TYPE_VAULT;
        // The list is stored by reference, so later changes to it show after notifyChanged; theme
        // and fonts stay null here and must be assigned before vault rows get any theme styling.
        this.vaultItems = vaultItems;
        this.isMinimal = isMinimal;
        this.listener = listener;
        this.callbacks = callbacks;
    }

    /** Rebinds every row after the item list was replaced. */
    public final void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Vault rows all share one layout, so the view type comes from the base class rather than
        // from the data.
        if (type == TYPE_VAULT) return super.getItemViewType(position);
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        // Counts only the list for the current mode; the other list is never initialised by that
        // mode's constructor.
        if (type == TYPE_VAULT) return vaultItems.size();
        return items.size();
    }

    @Override
    public ItemView onCreateViewHolder(ViewGroup parent, int typeId) {
        if (type == TYPE_VAULT) {
            // In vault mode typeId is ignored and every row inflates the vault layout.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_vault_app, parent, false);
            return new VaultItemViewHolder(view);
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (typeId) {
            case TYPE_APP:     return new AppViewHolder(inflater.inflate(R.layout.item_app_grid, parent, false));
            case TYPE_HEADER:  return new HeaderViewHolder(inflater.inflate(R.layout.item_health_header, parent, false));
            case TYPE_GRID:    return new GridViewHolder(inflater.inflate(R.layout.item_grid_section, parent, false));
            case TYPE_CONTAINER: return new ContainerViewHolder(inflater.inflate(R.layout.item_container, parent, false));
            case TYPE_GRID_SECTION: return new GridSectionViewHolder(inflater.inflate(R.layout.item_grid_section_container, parent, false));
            // Unknown view types fall back to an app tile instead of failing.
            default:           return new AppViewHolder(inflater.inflate(R.layout.item_app_grid, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ItemView holder, int position) {
        if (type == TYPE_VAULT) {
            bindVaultItem((VaultItemViewHolder) holder, vaultItems.get(position));
            return;
        }

        DrawerModel model = items.get(position);
        // Switching on model.type matches the holder's class because getItemViewType returned the
        // same value when the holder was created; a type with no case here leaves the fallback
        // tile unbound.
        switch (model.type) {
            case TYPE_APP:           bindApp((AppViewHolder) holder, model); break;
            case TYPE_HEADER:        bindHeader((HeaderViewHolder) holder, model); break;
            case TYPE_GRID:          bindGrid((GridViewHolder) holder, model); break;
            case TYPE_CONTAINER:     bindContainer((ContainerViewHolder) holder, model); break;
            case TYPE_GRID_SECTION:  bindGridSection((GridSectionViewHolder) holder, model); break;
        }
    }

    // --- DRAWER BINDING LOGIC ---

    private void bindApp(AppViewHolder h, DrawerModel model) {
        ImageView badge = h.badge;
        ImageView icon  = h.icon;
        TextView label = h.label;

        Context ctx = h.itemView.getContext();
        // Sizing runs before the null-app check, so even a row without an app gets the current
        // icon size.
        DimensionHelper.getInstance(ctx).applyIconSize(h.itemView.findViewById(R.id.icon_container), 4);
        ThemeManager tm = ThemeManager.getInstance(ctx);
        FontManager fm = FontManager.getInstance(ctx);
        float density = ctx.getResources().getDisplayMetrics().density;

        // Orientation, padding and label params are rewritten on every bind because a recycled
        // view may last have been set up for the other mode.
        if (h.itemView instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) h.itemView;
            if (isMinimal) {
                // Minimal: icon and label side by side in one row
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.CENTER_VERTICAL);
                // At density 2.0 this gives 40px side padding and 16px top and bottom padding.
                int padH = Math.round(20 * density);
                int padV = Math.round(8 * density);
                ll.setPadding(padH, padV, padH, padV);

                android.view.ViewGroup.LayoutParams lp = label.getLayoutParams();
                if (lp instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
                    llp.topMargin = 0;
                    llp.leftMargin = Math.round(density * 14);
                    llp.width = 0;
                    llp.weight = 1; // Label takes the remaining width
                    label.setLayoutParams(llp);
                }
                label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            } else {
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setGravity(Gravity.CENTER_HORIZONTAL);
                int padV = Math.round(10 * density);
                ll.setPadding(0, padV, 0, padV);

                android.view.ViewGroup.LayoutParams lp = label.getLayoutParams();
                if (lp instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
                    llp.topMargin = Math.round(density * 4);
                    llp.leftMargin = 0;
                    llp.width = LinearLayout.LayoutParams.MATCH_PARENT; // Fill available width
                    llp.weight = 0; // Ensure weight is removed
                    label.setLayoutParams(llp);
                }
                label.setGravity(Gravity.CENTER);
            }
        }

        AppInfo app = model.app;
        // Layout is applied before this check; text, icon, lock badge and click listeners are set
        // only for rows that carry an app.
        if (app == null) return;

        String packageName = app.packageName;

        label.setText(app.label);
        label.setTypeface(fm.getBoldFont());
        // Minimal rows use 14sp labels and grid tiles use 12sp.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, isMinimal ? 14 : 12);
        label.setTextColor(tm.getHintTextColor());

        loadIcon(icon, app);

        // Lock badge for locked apps
        if (badge != null) {
            // The lock state is looked up per package through VaultManager on each bind, so the
            // badge shows the state at bind time.
            boolean isLocked = VaultManager.getInstance(ctx).isLocked(packageName);
            badge.setVisibility(isLocked ? View.VISIBLE : View.GONE);
        }

        // The icon's parent is passed on only when it is a FrameLayout, together with the package
        // name and the user handle's hash, or 0 when there is no user.
        android.widget.FrameLayout iconContainer = icon.getParent() instanceof android.widget.FrameLayout
                ? (android.widget.FrameLayout) icon.getParent() : null;
        if (iconContainer != null) {
            android.support.v4.media.session.b_2.b(iconContainer, packageName,
                    app.user != null ? app.user.hashCode() : 0);
        }

        // Both listeners get the same app; the constant 1 here differs from the 0 passed for
        // recent-app cells in bindGrid.
        h.itemView.setOnClickListener(new ItemClickListener(this, app, 1));
        h.itemView.setOnLongClickListener(new ItemLongClickListener(this, app, 1));
    }

    // Tags the view with the icon key (package[/activity][_u<userId>]) and starts loading the icon into it.
    public static void loadIcon(final ImageView icon, final AppInfo app) {
        // For package pkg, activity Act and user serial 10 with hasUserSuffix set, the key is
        // pkg/Act_u10; with no activity it is pkg_u10.
        StringBuilder sb = new StringBuilder(app.packageName);
        String activityName = app.activityName;
        if (activityName != null && !activityName.isEmpty()) {
            sb.append('/').append(activityName);
        }
        if (app.hasUserSuffix) sb.append("_u").append(app.userSerial);
        String key = sb.toString();

        // The key is tagged on the view before the asynchronous load starts, and the same key goes
        // to ImageLoadCallback. Clearing the drawable first stops a recycled view from showing the
        // previous app's icon while the new one loads.
        icon.setTag(R.id.item_touch_helper_previous_elevation, key);
        icon.setImageDrawable(null);

        IconDispatcher.getInstance(icon.getContext())
                .loadIcon(app.packageName, activityName, app.user, new ImageLoadCallback(icon, key, 0));
    }

    /**
     * Converts dp to pixels with the display metrics of the view's context; 14dp at density 3.0 is
     * 42.0px.
     */
    public static float dpToPx(TextView v, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, 
            v.getContext().getResources().getDisplayMetrics());
    }

    private void bindHeader(HeaderViewHolder h, DrawerModel model) {
        Context ctx = h.itemView.getContext();
        ThemeManager theme = ThemeManager.getInstance(ctx);
        FontManager fonts = FontManager.getInstance(ctx);
        // The two themes reverse the header colours: classic draws body-coloured text on a blurred
        // background, while the other fills with the text colour and draws in the background
        // colour.
        boolean isClassic = theme.isClassic();

        // Apply basic styles and colors
        if (isClassic) {
            // The blur background is created only once per view; a recycled header that already
            // has one keeps it, and r is 16dp in pixels (32 at density 2.0).
            if (!(h.itemView.getBackground() instanceof BlurDrawable)) {
                float r = 16 * ctx.getResources().getDisplayMetrics().density;
                h.itemView.setBackground(new BlurDrawable(h.itemView, r));
            }
        } else {
            h.itemView.setBackgroundColor(theme.getTextColor());
        }

        // A null letter is shown as an empty title.
        h.title.setText(model.letter != null ? model.letter : "");
        h.title.setTypeface(fonts.getSystemMediumFont());
        h.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        h.title.setTextColor(isClassic ? withAlpha(theme.getBodyTextColor(), 0.7f) : withAlpha(theme.getBackgroundColor(), 0.7f));

        // INVISIBLE rather than GONE keeps the divider's layout space in classic mode.
        h.divider.setVisibility(isClassic ? View.INVISIBLE : View.VISIBLE);
        h.divider.setBackgroundColor(withAlpha(theme.getBackgroundColor(), 0.1f));

        // Locale.US keeps the digits ASCII whatever the device locale; a count of 12 reads "12
        // apps" in classic and "12 APPS" otherwise.
        h.appCount.setText(String.format(Locale.US, isClassic ? "%d apps" : "%d APPS", model.count));
        h.appCount.setTypeface(fonts.getSystemMediumFont());
        h.appCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        h.appCount.setAllCaps(!isClassic);
        h.appCount.setLetterSpacing(isClassic ? 0 : 0.08f);
        h.appCount.setTextColor(isClassic ? withAlpha(theme.getHintTextColor(), 0.6f) : withAlpha(theme.getHighlightColor(), 0.35f));
    }

    private void bindGridSection(GridSectionViewHolder h, DrawerModel model) {
        android.content.Context ctx = h.itemView.getContext();
        ThemeManager tm = ThemeManager.getInstance(ctx);
        FontManager fm = FontManager.getInstance(ctx);

        styleLabel(R.string.section_frequent, tm, fm, h.title);
        android.widget.GridLayout g = h.grid;
        // Children from the previous bind of a recycled view are removed first; with no shortcuts
        // the title is still styled and the grid stays empty.
        g.removeAllViews();

        if (model.shortcuts == null || model.shortcuts.isEmpty()) return;

        LayoutInflater inflater = LayoutInflater.from(ctx);
        int margin = (int) (4 * ctx.getResources().getDisplayMetrics().density);
        int iconColor = tm.isClassic() ? tm.getHintTextColor() : tm.getBackgroundColor();
        int labelColor = tm.getHintTextColor();
        
        g.setColumnCount(4);
        // At most four shortcuts are shown, all in row 0, one per column; with six shortcuts only
        // the first four appear.
        int count = Math.min(model.shortcuts.size(), 4);
        for (int i = 0; i < count; i++) {
            IconItem item = model.shortcuts.get(i);
            android.widget.GridLayout.LayoutParams lp = new android.widget.GridLayout.LayoutParams(
                    android.widget.GridLayout.spec(0, 1),
                    android.widget.GridLayout.spec(i, 1, 1f));
            // Width 0 combined with the column weight of 1 splits the row width equally among the
            // columns.
            lp.width = 0;
            lp.height = android.widget.GridLayout.LayoutParams.WRAP_CONTENT;
            lp.setMargins(margin, margin, margin, margin);

            View itemView = inflater.inflate(R.layout.item_quick_action, g, false);
            itemView.setLayoutParams(lp);
            
            ImageView ic = itemView.findViewById(R.id.icon_action);
            DimensionHelper.getInstance(itemView.getContext()).applyIconSize(ic, 4);
            ic.setImageResource(item.icon);
            ic.setColorFilter(iconColor);

            TextView lab = itemView.findViewById(R.id.label_action);
            lab.setText(item.label);
            lab.setTypeface(fm.getBoldFont());
            lab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            lab.setTextColor(labelColor);

            itemView.setOnClickListener(new ActionClickListener(this, 8, item));
            g.addView(itemView);
        }
    }

    private void bindGrid(GridViewHolder h, DrawerModel model) {
        android.content.Context ctx = h.itemView.getContext();
        ThemeManager tm = ThemeManager.getInstance(ctx);
        FontManager fm = FontManager.getInstance(ctx);

        styleLabel(R.string.section_recent, tm, fm, h.title);
        ViewGroup g = h.grid;
        // Old cells are cleared so each bind rebuilds the whole grid.
        g.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(ctx);
        int margin = (int) (4 * ctx.getResources().getDisplayMetrics().density);
        int labelColor = tm.getHintTextColor();
        
        int itemsCount = model.recentApps == null ? 0 : model.recentApps.size();
        // Always adds eight cells: cell i goes to row i/4 and column i%4, so i=5 lands in row 1,
        // column 1. Apps past the eighth are not shown, and the empty cells used for missing apps
        // share the same params, so column widths stay equal with fewer apps.
        for (int i = 0; i < 8; i++) {
            android.widget.GridLayout.LayoutParams lp = new android.widget.GridLayout.LayoutParams(
                    android.widget.GridLayout.spec(i / 4, 1),
                    android.widget.GridLayout.spec(i % 4, 1, 1f));
            lp.width = 0;
            lp.height = android.widget.GridLayout.LayoutParams.WRAP_CONTENT;
            lp.setMargins(margin, margin, margin, margin);

            if (i < itemsCount) {
                AppInfo app = model.recentApps.get(i);
                View v = inflater.inflate(R.layout.item_grid, g, false);
                v.setLayoutParams(lp);
                
                ImageView ic = v.findViewById(R.id.icon);
                DimensionHelper.getInstance(v.getContext()).applyIconSize(ic, 4);
                ic.setBackground(null);
                TextView lab = v.findViewById(R.id.label);
                lab.setText(app.label);
                lab.setTypeface(fm.getBoldFont());
                lab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                lab.setTextColor(labelColor);
                
                loadIcon(ic, app);
                
                // The constant 0 passed here differs from the 1 used for the full-list tiles in
                // bindApp.
                v.setOnClickListener(new ItemClickListener(this, app, 0));
                v.setOnLongClickListener(new ItemLongClickListener(this, app, 0));
                g.addView(v);
            } else {
                // Placeholder to maintain 4x2 grid integrity
                View placeholder = new android.widget.FrameLayout(ctx);
                placeholder.setLayoutParams(lp);
                g.addView(placeholder);
            }
        }
    }

    // Lower-cases the text and upper-cases its first character.
    public static String capitalize(String s, Locale loc) {
        // An empty string is returned as is, which keeps substring(0, 1) from running on it;
        // "RECENT" becomes "Recent".
        if (s.isEmpty()) return s;
        String lower = s.toLowerCase(loc);
        return lower.substring(0, 1).toUpperCase(loc) + lower.substring(1);
    }

    // Shared section title styling — used by bindGrid and bindGridSection.
    public static void styleLabel(int res, ThemeManager tm, FontManager fm, TextView label) {
        android.content.Context ctx = label.getContext();
        label.setTypeface(fm.getSystemMediumFont());
        // Classic shows the string sentence-cased with tight spacing in the hint colour; otherwise
        // the raw resource is shown all-caps with wider spacing in the background colour.
        if (tm.isClassic()) {
            label.setText(capitalize(ctx.getString(res), Locale.getDefault()));
            label.setAllCaps(false);
            label.setLetterSpacing(0.02f);
            label.setTextColor(tm.getHintTextColor());
        } else {
            label.setText(res);
            label.setAllCaps(true);
            label.setLetterSpacing(0.12f);
            label.setTextColor(tm.getBackgroundColor());
        }
    }

    // Builds one filter chip of the container row
    public static TextView createChip(android.content.Context ctx, ThemeManager tm, FontManager fm, String text,
                                                 boolean active, int margin, boolean setMargin, View.OnClickListener l) {
        float density = ctx.getResources().getDisplayMetrics().density;
        boolean classic = tm.isClassic();
        TextView tv = new TextView(ctx);
        tv.setTypeface(fm.getBoldFont());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setSingleLine(true);
        tv.setIncludeFontPadding(false);
        // At density 2.0 this is 24px horizontal and 12px vertical padding; the int cast drops
        // fractions.
        int pH = (int) (12 * density);
        int pV = (int) (6 * density);
        tv.setPadding(pH, pV, pH, pV);

        android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
        gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        gd.setCornerRadius(16 * density);

        // Classic chips: active ones are filled with the highlight colour, inactive ones with the
        // body colour at 6% of its alpha. Other themes add a stroke: 1dp in the highlight colour
        // when active, a faint 0.5dp one otherwise.
        if (classic) {
            tv.setText(capitalize(text, Locale.getDefault()));
            tv.setAllCaps(false);
            tv.setLetterSpacing(0.01f);
            tv.setTextColor(active ? tm.getTextColor() : tm.getHintTextColor());
            gd.setColor(active ? tm.getHighlightColor() : withAlpha(tm.getBodyTextColor(), 0.06f));
        } else {
            tv.setText(text.toUpperCase(Locale.ROOT));
            tv.setAllCaps(true);
            tv.setLetterSpacing(0.08f);
            tv.setTextColor(active ? tm.getHighlightColor() : tm.getBodyTextColor());
            gd.setColor(active ? withAlpha(tm.getHighlightColor(), 0.15f) : withAlpha(tm.getBackgroundColor(), 0.08f));
            // The width is truncated, so the inactive 0.5dp stroke is 0px at density 1.0 or 1.5
            // and 1px at 2.0.
            gd.setStroke((int) ((active ? 1 : 0.5f) * density), 
                    active ? tm.getHighlightColor() : withAlpha(tm.getBackgroundColor(), 0.3f));
        }
        tv.setBackground(gd);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first chip is built with setMargin false so the row starts flush, and only the gaps
        // between chips get the margin.
        if (setMargin) lp.leftMargin = margin;
        tv.setLayoutParams(lp);
        tv.setClickable(true);
        tv.setFocusable(true);
        // The caller's listener is wrapped in a ClickDispatcher with the constant 11 instead of
        // being attached directly.
        tv.setOnClickListener(new ClickDispatcher(11, l));
        return tv;
    }


    // Row of filter chips: "ALL" followed by one chip per shortcut
    private void bindContainer(ContainerViewHolder h, DrawerModel model) {
        Context ctx = h.itemView.getContext();
        ThemeManager tm = ThemeManager.getInstance(ctx);
        FontManager fm = FontManager.getInstance(ctx);
        
        ViewGroup g = h.container;
        g.removeAllViews();
        
        int margin = (int) (8 * ctx.getResources().getDisplayMetrics().density);
        
        // ALL is active when no category is selected, whether the selection is null or empty.
        boolean isAllActive = model.selectedCategory == null || model.selectedCategory.isEmpty();
        g.addView(createChip(ctx, tm, fm, "ALL", isAllActive, margin, false, new ClickDispatcher(10, this)));

        ArrayList<CategoryInfo> shortcuts = model.categories;
        if (shortcuts != null) {
            for (CategoryInfo entry : shortcuts) {
                // Null entries and unnamed categories get no chip.
                if  (entry == null || entry.name  == null) continue;
                final String label = entry.name;
                // equalsIgnoreCase is false for a null selection, so with nothing selected only
                // ALL is active; a selection of "games" activates a chip named "Games".
                boolean active = label.equalsIgnoreCase(model.selectedCategory);
                g.addView(createChip(ctx, tm, fm, label, active, margin, true, new ActionClickListener(this, 9, label)));
            }
        }
    }

    // --- VAULT BINDING LOGIC ---
    private void bindVaultItem(VaultItemViewHolder holder, AppEntry item) {
        holder.appIcon.setImageDrawable(item.icon);
        holder.titleText.setText(item.label);
        holder.subtitleText.setVisibility(View.VISIBLE);
        
        String limit = item.packageName;
        // Package names longer than 30 characters keep their last 27 behind "...", so a
        // 35-character name shows as exactly 30 characters; shorter names are shown whole.
        holder.subtitleText.setText(limit.length() > 30 ? "..." + limit.substring(limit.length() - 27) : limit);

        // Toggle Action Buttons
        holder.lockBadge.setVisibility(isMinimal ? View.VISIBLE : View.GONE);
        
        Context ctx = holder.itemView.getContext();
        // Minimal mode labels the secondary button with action_originals; otherwise it uses
        // action_protect.
        holder.secondaryAction.setText(isMinimal ? ctx.getString(R.string.action_originals) : ctx.getString(R.string.action_protect));

        // The open action appears only when callbacks exist and the item is selectable.
        boolean showPrimaryAction = callbacks != null && item.launchable;
        holder.primaryAction.setVisibility(showPrimaryAction ? View.VISIBLE : View.GONE);
        if (showPrimaryAction) holder.primaryAction.setText(ctx.getString(R.string.action_restore));

        // Dynamic Styling from ThemeManager
        if (theme != null && fonts != null) {
            // Reached only if both managers were assigned after construction, since the vault
            // constructor leaves them null.
            holder.titleText.setTypeface(fonts.getBoldFont());
            holder.titleText.setTextColor(theme.getBodyTextColor());

            holder.subtitleText.setTypeface(fonts.getMediumFont());
            // Alpha values are on the 0–255 scale: 140 is about 55%, 217 about 85% and 38 about
            // 15% of full opacity.
            holder.subtitleText.setTextColor(ColorUtils.withAlphaValue(theme.getBackgroundColor(), 140));

            holder.secondaryAction.setTypeface(fonts.getMediumFont());
            holder.secondaryAction.setTextColor(ColorUtils.withAlphaValue(theme.getBackgroundColor(), 217));

            GradientDrawable secBg = T_2.k(0);
            secBg.setCornerRadius(dpToPx(holder.secondaryAction, 14));
            secBg.setColor(Color.TRANSPARENT);
            T_2.t(theme, 102, secBg, (int) dpToPx(holder.secondaryAction, 1));
            holder.secondaryAction.setBackground(secBg);

            if (showPrimaryAction) {
                holder.primaryAction.setTypeface(fonts.getRegularFont());
                holder.primaryAction.setTextColor(theme.getBackgroundColor());

                GradientDrawable priBg = T_2.k(0);
                priBg.setCornerRadius(dpToPx(holder.primaryAction, 14));
                priBg.setColor(ColorUtils.withAlphaValue(theme.getBackgroundColor(), 38));
                T_2.t(theme, 128, priBg, (int) dpToPx(holder.primaryAction, 1));
                holder.primaryAction.setBackground(priBg);
            }
        }

        // Click Listeners
        holder.secondaryAction.setOnClickListener(new ActionClickListener(this, 23, item));

        // Both the button and the whole row use the same ClickHandler; in the else branch the
        // listeners are cleared, so a recycled row doesn't keep an earlier item's handler.
        if (showPrimaryAction) {
            ClickHandler clickDispatcher = new ClickHandler(this, item, holder, 12);
            holder.primaryAction.setOnClickListener(clickDispatcher);
            holder.itemRoot.setOnClickListener(clickDispatcher);
            holder.itemRoot.setClickable(true);
        } else {
            holder.primaryAction.setOnClickListener(null);
            holder.itemRoot.setOnClickListener(null);
            holder.itemRoot.setClickable(false);
        }
    }

    public static int withAlpha(int color, float alpha) {
        // Scales the colour's existing alpha instead of replacing it: an opaque colour (255) at
        // 0.7 gets round(178.5) = 179, and one already at 128 gets round(89.6) = 90.
        int a = Math.round(Color.alpha(color) * alpha);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

}
