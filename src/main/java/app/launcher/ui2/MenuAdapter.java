/*
 * Backs a RecyclerView in one of two modes fixed by the constructor, and every override switches
 * on `mode` before casting the shared fields. In category mode the rows are the category list plus
 * one trailing "open all" row. The category whose name matches the currently opened one binds as
 * an expanded row with a nested, drag-enabled app grid. Every other category binds as a five-slot
 * preview grid whose listeners and pulse animation depend on `reordering`. In menu mode,
 * `prepareMenuItems` flattens the presenter's visible menu into a list of leading, separator,
 * subheader and text entries, which `e`, `j` and `i` then map to view types, inflate and bind.
 */
package app.launcher.ui2;

import C1.M_2;
import C1.n0_2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import opus.category.AppEntry;
import opus.category.CategoryInfo;
import opus.category.OpusCategories;
import app.dispatch.ClickDispatcher;
import app.zones.GradientStrokeDrawable;
import feedback.TouchFeedbackListener;
import app.icon.load.IconDispatcher;
import app.opus.launcher.InsetsListener;
import app.wallpaper.ui.SharedState;
import app.theme.BlurDrawable;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.agenda.LauncherUtils;

import com.google.android.gms.internal.measurement.H1_2;
import com.google.android.material.internal.NavigationMenuItemView;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MenuAdapter extends M_2 {

    /**
     * View types for category mode; TYPE_OPEN_ALL is used only for the extra position equal to the
     * category count, and the other two split categories by whether they are the currently opened
     * one.
     */
    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_GRID = 1;
    private static final int TYPE_OPEN_ALL = 2;

    /** 0: category list, 1: navigation menu items. */
    public final int mode;

    /** Drag-to-reorder active flag; in menu mode it guards against nested item rebuilding. */
    public boolean reordering;

    /** Application context in category mode, menu item list in menu mode. */
    public final Object context;

    /** Category list in category mode, currently checked menu item in menu mode. */
    public Object categories;

    /** Owning handler in category mode, menu presenter in menu mode. */
    public final Object fragment;

    /**
     * Category mode keeps the application context rather than the passed one, so the adapter's
     * context outlives whatever context built it; `dpToPx` and every bind read resources and theme
     * singletons through it.
     */
    public MenuAdapter(Context context, ArrayList<CategoryInfo> categories, AppCategoryFragment fragment) {
        mode = 0;
        reordering = false;
        this.context = context.getApplicationContext();
        this.categories = categories;
        this.fragment = fragment;
    }

    /**
     * Menu mode keeps the presenter and builds its own empty item list, then fills it right away,
     * so `c()` is valid before any bind.
     */
    public MenuAdapter(c5.r_2 presenter) {
        mode = 1;
        fragment = presenter;
        context = new ArrayList<>();
        prepareMenuItems();
    }

    @Override
    public final int e(int position) {
        // Returns the view type for a position; in category mode `c()` reports one more row than
        // there are categories, and that last index is answered before `categories.get` could run
        // past the end.
        switch (mode) {
            case 0: {
                List<CategoryInfo> categories = (List<CategoryInfo>) this.categories;
                if (position == categories.size()) {
                    return TYPE_OPEN_ALL;
                }
                CategoryInfo category = categories.get(position);
                // Compares by name on every call, so after the opened category changes, a rebind
                // can move a row between the expanded and preview layouts.
                String currentlyOpened = OpusCategories.getCurrentlyOpenedCategory((Context) context);
                boolean isActive = category.name.equals(currentlyOpened);
                return isActive ? TYPE_GRID : TYPE_CATEGORY;
            }
            default: {
                // Menu entries map by runtime class to types 0 to 3, which `j` and `i` decode with
                // the same numbers; a subheader entry is one wrapping an item that has a submenu,
                // and any other class fails fast.
                c5.l_2 item = (c5.l_2) ((ArrayList) context).get(position);
                int type;
                if (item instanceof c5.m_2) {
                    type = 2;
                } else if (item instanceof c5.k_2) {
                    type = 3;
                } else {
                    if (!(item instanceof c5.n_2)) {
                        throw new RuntimeException("Unknown item type.");
                    }
                    type = ((c5.n_2) item).a.hasSubMenu() ? 1 : 0;
                }
                return type;
            }
        }
    }

    @Override
    public final int c() {
        switch (mode) {
            case 0:
                // Adds one for the trailing open-all row that `e` reports as TYPE_OPEN_ALL.
                return ((List) categories).size() + 1;
            default:
                return ((ArrayList) context).size();
        }
    }

    /** Menu items use their position as stable id. */
    @Override
    public long d(int position) {
        switch (mode) {
            case 1:
                // Positions are stable only because `prepareMenuItems` rebuilds the whole list;
                // after any rebuild, ids follow list order rather than menu items.
                return position;
            default:
                return super.d(position);
        }
    }

    @Override
    public final n0_2 j(ViewGroup parent, int viewType) {
        // Note the pairing: TYPE_GRID inflates a CategoryViewHolder (the expanded row with a
        // nested RecyclerView), while TYPE_CATEGORY and any unknown type fall back to a
        // GridViewHolder (the five-slot preview).
        switch (mode) {
            case 0: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view;
                switch (viewType) {
                    case TYPE_OPEN_ALL:
                        view = inflater.inflate(2131558524, parent, false);
                        return new AppViewHolder2(this, view);
                    case TYPE_GRID:
                        view = inflater.inflate(2131558526, parent, false);
                        return new CategoryViewHolder(this, view);
                    case TYPE_CATEGORY:
                    default:
                        view = inflater.inflate(2131558525, parent, false);
                        return new GridViewHolder(this, view);
                }
            }
            default: {
                c5.r_2 presenter = (c5.r_2) fragment;
                c5.q_2 menuHolder;
                // Menu view types follow `e`: 0 is a clickable text item, 1 and 2 are inflated
                // layouts, 3 reuses the presenter's existing view `x`, and any other value yields
                // a null holder.
                if (viewType != 0) {
                    if (viewType != 1) {
                        if (viewType != 2) {
                            if (viewType != 3) {
                                menuHolder = null;
                            } else {
                                menuHolder = new c5.i_2(presenter.x);
                            }
                        } else {
                            View view = presenter.B.inflate(2131558459, parent, false);
                            menuHolder = new c5.i_2(view);
                        }
                    } else {
                        View view = presenter.B.inflate(2131558460, parent, false);
                        menuHolder = new c5.i_2(view);
                    }
                } else {
                    LayoutInflater inflater = presenter.B;
                    View view = inflater.inflate(2131558457, parent, false);
                    menuHolder = new c5.p_2(view);
                    // Only type 0 gets the presenter's click listener; subheaders and separators
                    // stay non-interactive.
                    view.setOnClickListener(presenter.Y);
                }
                return menuHolder;
            }
        }
    }

    @Override
    public final void i(n0_2 holder, int position) {
        switch (mode) {
            case 0:
                // Category-mode binding distinguishes rows by holder class rather than by view
                // type, so the holder classes returned by `j` must stay in step with this check.
                if (holder instanceof AppViewHolder2) {
                    AppViewHolder2 h = (AppViewHolder2) holder;
                    TextView title = h.label;
                    MenuAdapter adapter = h.owner;
                    Context context = (Context) adapter.context;

                    ThemeManager theme = ThemeManager.getInstance(context);
                    FontManager fonts = FontManager.getInstance(context);
                    boolean classic = theme.isClassic();
                    View container = h.container;
                    // Classic themes use 20 dp corners and others 12 dp; the same radius is
                    // applied to the outline and the ripple mask so the ripple matches the
                    // outline's shape.
                    int cornerPx = adapter.dpToPx(classic ? 20 : 12);

                    // ═══ DASHED OUTLINE + REGULAR RIPPLE ═══
                    int outlineColor = classic
                            ? withAlpha(theme.getBodyTextColor(), 51)  // very subtle in classic
                            : withAlpha(theme.getBackgroundColor(), 64); // 25% background

                    GradientDrawable dashedBg = T_2.l(0, 0);
                    // Stroke 1 dp wide with 4 dp dashes and 4 dp gaps, giving the dashed outline.
                    dashedBg.setStroke(adapter.dpToPx(1), outlineColor,
                            adapter.dpToPx(4), adapter.dpToPx(4));
                    dashedBg.setCornerRadius(cornerPx);

                    // The ripple mask is a solid white rounded rectangle so the ripple is clipped
                    // to the rounded shape instead of spreading over the whole view bounds.
                    GradientDrawable solidMask = new GradientDrawable();
                    solidMask.setShape(GradientDrawable.RECTANGLE);
                    solidMask.setColor(Color.WHITE);
                    solidMask.setCornerRadius(cornerPx);

                    ColorStateList opsRipple = ColorStateList.valueOf(
                            withAlpha(theme.getBackgroundColor(), 0x33));

                    container.setBackground(new RippleDrawable(opsRipple, dashedBg, solidMask));

                    // ═══ ICON + TEXT ═══
                    int color = classic
                            ? theme.getHintTextColor()
                            : withAlpha(theme.getBackgroundColor(), 0x99);
                    h.icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);

                    title.setTextColor(color);
                    title.setTypeface(fonts.getBoldFont());
                    String label = context.getString(2131951750);

                    // Classic themes show the label in sentence case through `capitalize` and use
                    // no letter spacing; other themes keep the string as written, spaced at 0.1
                    // em.
                    title.setText(classic ? MenuAdapter.capitalize(label) : label);

                    title.setLetterSpacing(classic ? 0f : 0.1f);

                    container.setOnClickListener(new ClickDispatcher(4, h));

                } else {

                    // Both remaining holder types bind a real category, so `position` here is
                    // always below the list size; only the open-all row sits at index size.
                    CategoryInfo category = ((List<CategoryInfo>) this.categories).get(position);

                    if (holder instanceof GridViewHolder) {
                        GridViewHolder h = (GridViewHolder) holder;
                        ImageView icon = h.icon;
                        ImageView arrow = h.arrow;
                        TextView subtitle = h.subtitle;
                        TextView title = h.title;
                        View container = h.container;
                        View divider = h.divider;
                        GridLayout grid = h.grid;
                        View gradientView = h.a;
                        View clickableView = h.badge;
                        MenuAdapter adapter = h.owner;
                        Context context = (Context) adapter.context;
                        ThemeManager theme = ThemeManager.getInstance(context);
                        FontManager fonts = FontManager.getInstance(context);
                        boolean classic = theme.isClassic();

                        RippleDrawable background;
                        // Classic rows get a blurred, rippling background. Other themes get a
                        // gradient stroke from background to highlight colour at alpha 56 (about
                        // 22 percent), with a 12 dp corner mask.
                        if (theme.isClassic()) {
                            ColorStateList opsBg = ColorStateList.valueOf(withAlpha(theme.getBackgroundColor(), 0x33));
                            int r = adapter.dpToPx(20);

                            BlurDrawable blur = new BlurDrawable(h.container, r);
                            blur.disabled = true;
                            blur.detachFromView((View) blur.viewRef.get());

                            GradientDrawable mask = new GradientDrawable();
                            mask.setShape(GradientDrawable.RECTANGLE);
                            mask.setColor(Color.WHITE);
                            mask.setCornerRadius(adapter.dpToPx(20));

                            background = new RippleDrawable(opsBg, blur, mask);

                        } else {
                            int gradientStart = withAlpha(theme.getBackgroundColor(), 56);
                            int gradientEnd = withAlpha(theme.getHighlightColor(), 56);
                            float strokeWidth = adapter.dpToPx(0.5f);
                            float cornerRadius = adapter.dpToPx(12);
                            int strokeColor = theme.getSubtextColor();
                            GradientStrokeDrawable customBg = new GradientStrokeDrawable(gradientStart, gradientEnd, strokeWidth, cornerRadius, strokeColor, 2);
                            GradientDrawable mask = T_2.l(0, -1);
                            mask.setCornerRadius(adapter.dpToPx(12));
                            ColorStateList rippleColor = ColorStateList.valueOf(withAlpha(theme.getBackgroundColor(), 0x33));
                            background = new RippleDrawable(rippleColor, customBg, mask);
                        }

                        container.setBackground(background);

                        String iconName = category.glyphResName;
                        String categoryName = category.name;
                        int iconRes = 0;
                        // A named glyph is looked up as a drawable in the app's own package; a
                        // null or empty name, or a name that `getIdentifier` cannot resolve (it
                        // returns 0), falls back to one fixed default drawable.
                        if (iconName != null && !iconName.isEmpty()) {
                            Resources res = context.getResources();
                            iconRes = res.getIdentifier(iconName, "drawable", context.getPackageName());
                        }
                        if (iconRes == 0) {
                            iconRes = 2131231056;
                        }
                        icon.setImageResource(iconRes);
                        int iconTint = classic ? theme.getHintTextColor() : theme.getBackgroundColor();
                        icon.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);

                        title.setText(categoryName);
                        title.setTextColor(theme.getBodyTextColor());

                        title.setTypeface(fonts.getBoldFont());

                        subtitle.setText(formatCount(adapter, category, classic));

                        subtitle.setTypeface(fonts.getBoldFont());
                        applyTextStyle(subtitle, theme, classic);
                        arrow.setColorFilter(classic ? theme.getDimTextColor() : theme.getBackgroundColor(), PorterDuff.Mode.SRC_IN);
                        // Resets the arrow's scale because a recycled holder may carry a scale
                        // left over from an earlier row.
                        arrow.setScaleX(1.0f);
                        arrow.setScaleY(1.0f);

                        int dividerAlpha = classic ? withAlpha(theme.getBodyTextColor(), 0x14) : withAlpha(theme.getBackgroundColor(), 0x1F);
                        divider.setBackgroundColor(dividerAlpha);

                        // Clears the previous row's cells before rebuilding, since recycled
                        // holders keep their children.
                        grid.removeAllViews();

                        List<AppEntry> rawApps = category.apps;
                        // Shows at most five apps; a null app list counts as zero, so all five
                        // cells become placeholders.
                        int count = Math.min(5, rawApps == null ? 0 : rawApps.size());

                        int iconPx = adapter.dpToPx(52);
                        int gap = adapter.dpToPx(3);
                        int themedCornerRadius = adapter.dpToPx(4);
                        ThemeManager ti = ThemeManager.getInstance(context);

                        // Always adds exactly five cells so the row keeps five equal columns; for
                        // example, two apps produce two tiles and three invisible spacers.
                        for (int i = 0; i < 5; i++) {
                            if (i < count) {
                                AppEntry rawEntry = rawApps.get(i);

                                FrameLayout appContainer = new FrameLayout(grid.getContext());
                                appContainer.setClipChildren(false);
                                appContainer.setClipToPadding(false);
                                appContainer.setClickable(true);
                                appContainer.setFocusable(true);
                                appContainer.setOnTouchListener(new TouchFeedbackListener(0));

                                ImageView appImageView = new ImageView(grid.getContext());

                                RippleDrawable tileBackground;
                                // Classic themes draw the tile with no background and no padding;
                                // other themes add a rounded, outlined tile with its own ripple
                                // and 4 dp of padding.
                                if (ti.isClassic()) {
                                    tileBackground = null;
                                } else {
                                    int baseRipple = ti.getSubtextColor();
                                    // The clamp leaves 0.12 unchanged, so each RGB channel is
                                    // scaled by 0.88 while alpha is kept; a red channel of 200
                                    // becomes round(176.0) = 176.
                                    float rippleOverlayAlpha = Math.max(0f, Math.min(1f, 0.12f));
                                    int ra = Color.alpha(baseRipple);
                                    int rr = Math.round(Color.red(baseRipple) * (1f - rippleOverlayAlpha));
                                    int rg = Math.round(Color.green(baseRipple) * (1f - rippleOverlayAlpha));
                                    int rb = Math.round(Color.blue(baseRipple) * (1f - rippleOverlayAlpha));
                                    int darkened = Color.argb(ra, rr, rg, rb);
                                    GradientDrawable tileBg = T_2.l(0, darkened);
                                    tileBg.setStroke(adapter.dpToPx(0.5f), withAlpha(ti.getBackgroundColor(), 0x2E));
                                    tileBg.setCornerRadius(adapter.dpToPx(10));
                                    GradientDrawable solidMask = new GradientDrawable();
                                    solidMask.setShape(GradientDrawable.RECTANGLE);
                                    solidMask.setColor(Color.WHITE);
                                    solidMask.setCornerRadius(adapter.dpToPx(10));
                                    ColorStateList themedRipple = ColorStateList.valueOf(withAlpha(ti.getBackgroundColor(), 0x33));
                                    tileBackground = new RippleDrawable(themedRipple, tileBg, solidMask);
                                }

                                appImageView.setBackground(tileBackground);
                                // Padding is applied only when a tile background exists, so in
                                // classic mode the icon fills the cell.
                                int padMode = tileBackground == null ? 0 : themedCornerRadius;
                                appImageView.setPadding(padMode, padMode, padMode, padMode);
                                FrameLayout.LayoutParams iparams = new FrameLayout.LayoutParams(-1, -1);
                                appContainer.addView(appImageView, iparams);

                                appContainer.setOnClickListener(new ClickHandler(adapter, category, rawEntry, appImageView));
                                appContainer.setOnLongClickListener(new LongPressHandler(adapter, category, rawEntry, appImageView));

                                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                                // Width 0 combined with a column spec of weight 1 makes GridLayout
                                // share the row width equally among the five cells.
                                params.width = 0;
                                params.height = iconPx;
                                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
                                params.setMargins(gap, gap, gap, gap);
                                grid.addView(appContainer, params);

                                AppEntry entry = rawEntry;

                                // Resolve exact user
                                UserHandle user;

                                long serial = entry.userSerial;
                                // A serial of 0 means the app belongs to the current process's
                                // user; any other serial is resolved through `LauncherUtils`, and
                                // the result may be null.
                                if (serial != 0) {
                                    user = LauncherUtils.getUserForSerial(context, serial);
                                } else {
                                    user = Process.myUserHandle();
                                }

                                IconDispatcher.getInstance(context)
                                        .loadIcon(entry.packageName, entry.className, user, new InsetsListener(9, appImageView));
                                // Uses the handle's hashCode as the user value, or 0 when no user
                                // was resolved.
                                int userId = user != null ? user.hashCode() : 0;
                                android.support.v4.media.session.b_2.b(appContainer, entry.packageName, userId);
                            } else {
                                View emptyView = new View(grid.getContext());
                                // Visibility 4 is INVISIBLE, so the spacer keeps its grid slot and
                                // the column widths; GONE would let the real tiles widen.
                                emptyView.setVisibility(4);
                                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                                params.width = 0;
                                params.height = iconPx;
                                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
                                params.setMargins(gap, gap, gap, gap);
                                grid.addView(emptyView, params);
                            }
                        }
                        // While reordering, the badge and the pulse view lose every click and
                        // long-click handler, so taps don't open or act on categories mid-drag.
                        if (adapter.reordering) {
                            Log.d("OpusReorder", "bind[reorder] pos=" + h.c() + " cat=" + categoryName);
                            clickableView.setOnClickListener(null);
                            clickableView.setClickable(false);
                            clickableView.setOnLongClickListener(null);
                            clickableView.setLongClickable(false);
                            gradientView.setOnLongClickListener(null);
                            gradientView.setLongClickable(false);
                            gradientView.setClickable(false);
                            // The pulse starts only while `SharedState` is inactive; `startPulse`
                            // itself ignores a view that is already pulsing, so rebinding does not
                            // stack animations.
                            if (!SharedState.getInstance(context).active) {
                                startPulse(gradientView);
                            }
                        } else {
                            // Leaving reorder mode stops the pulse, resets the scale, and
                            // reinstalls the listeners that were removed above.
                            stopPulse(gradientView);
                            clickableView.setClickable(true);
                            clickableView.setLongClickable(true);
                            gradientView.setClickable(true);
                            gradientView.setLongClickable(true);
                            clickableView.setOnClickListener(new ActionClickListener(h, 1, category));
                            clickableView.setOnLongClickListener(new ItemLongClickListener(h, category, 0));
                            gradientView.setOnLongClickListener(new ItemLongClickListener(h, category, 1));
                        }

                    } else if (holder instanceof CategoryViewHolder) {
                        CategoryViewHolder h = (CategoryViewHolder) holder;
                        View container = h.container;
                        ImageView icon = h.icon;
                        TextView title = h.title;
                        TextView subtitle = h.subtitle;
                        ImageView arrow = h.arrow;
                        View divider = h.divider;
                        TextView count = h.count;
                        RecyclerView recycler = h.recycler;
                        MenuAdapter adapter = h.owner;
                        Context context = (Context) adapter.context;
                        ThemeManager theme = ThemeManager.getInstance(context);
                        FontManager fonts = FontManager.getInstance(context);
                        boolean classic = theme.isClassic();

                        // Classic themes layer a blurred glass under a solid 1.5 dp outline at
                        // alpha 0xB3; other themes use a subtext-coloured fill with a thin
                        // highlight stroke at alpha 0x66.
                        Drawable background;
                        if (theme.isClassic()) {
                            GradientDrawable dashedOutline = T_2.l(0, 0);
                            int outlineColor = withAlpha(theme.getBackgroundColor(), 0xB3); // 70%
                            dashedOutline.setStroke(adapter.dpToPx(1.5f), outlineColor);
                            dashedOutline.setCornerRadius(adapter.dpToPx(20));
                            int blurRadius = adapter.dpToPx(20);
                            BlurDrawable glass = new BlurDrawable(h.container, blurRadius);
                            glass.disabled = true;
                            glass.detachFromView((View) glass.viewRef.get());
                            background = new LayerDrawable(new Drawable[]{glass, dashedOutline});
                        } else {
                            GradientDrawable g = T_2.k(0);
                            g.setColor(theme.getSubtextColor());
                            g.setStroke(adapter.dpToPx(0.5f), withAlpha(theme.getHighlightColor(), 0x66));
                            g.setCornerRadius(adapter.dpToPx(12));
                            background = g;
                        }

                        container.setBackground(background);

                        String iconName = category.glyphResName;
                        int iconRes = 0;
                        if (iconName != null && !iconName.isEmpty()) {
                            Resources res = context.getResources();
                            iconRes = res.getIdentifier(iconName, "drawable", context.getPackageName());
                        }
                        if (iconRes == 0) {
                            iconRes = 2131231056;
                        }
                        icon.setImageResource(iconRes);
                        int iconTint = classic ? theme.getHintTextColor() : theme.getBackgroundColor();
                        icon.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);

                        title.setText(category.name);
                        title.setTextColor(theme.getBodyTextColor());

                        title.setTypeface(fonts.getBoldFont());

                        subtitle.setText(formatCount(adapter, category, classic));

                        subtitle.setTypeface(fonts.getBoldFont());
                        applyTextStyle(subtitle, theme, classic);
                        arrow.setColorFilter(classic ? theme.getDimTextColor() : theme.getBackgroundColor(), PorterDuff.Mode.SRC_IN);

                        int dividerColor = classic ? withAlpha(theme.getBodyTextColor(), 0x14) : withAlpha(theme.getBackgroundColor(), 0x1F);
                        divider.setBackgroundColor(dividerColor);

                        // Sets the expanded row's action label; like the open-all row, it is
                        // sentence-cased and unspaced in classic themes.
                        String openAllText = context.getString(2131951766);
                        String openAllFormatted = classic ? MenuAdapter.capitalize(openAllText) : openAllText;
                        count.setText(openAllFormatted);
                        count.setLetterSpacing(classic ? 0f : 0.1f);

                        count.setTypeface(fonts.getBoldFont());
                        count.setTextColor(classic ? theme.getBackgroundColor() : withAlpha(theme.getBackgroundColor(), 0xCC));

                        // Installs a four-column grid only when the holder does not already have
                        // one, so rebinding keeps the existing layout manager.
                        if (!(recycler.getLayoutManager() instanceof GridLayoutManager)) {
                            recycler.setLayoutManager(new GridLayoutManager(recycler.getContext(), 4));
                        }
                        recycler.setHasFixedSize(false);
                        recycler.setNestedScrollingEnabled(false);
                        // The spacing decoration is added once per holder; without the `expanded`
                        // flag, each rebind would stack another decoration and widen the gaps.
                        if (!h.expanded) {
                            int spacingPx = adapter.dpToPx(4);
                            recycler.addItemDecoration(new SpacingDecoration(spacingPx, 0));
                            h.expanded = true;
                        }

                        // A null app list is replaced by a new empty list that is stored back on
                        // the category, so the holder, the shortcut adapter, the drag controller
                        // and the category all share one list object and edits reach the category.
                        List<AppEntry> localList = category.apps;
                        if (localList == null) {
                            localList = new ArrayList<>();
                            category.apps = localList;
                        }

                        h.apps = localList;

                        H1_2 removeCallback = new H1_2(h, category);
                        // A new shortcut adapter is made on every bind over the shared list, and
                        // the removal callback is built from this holder and category.
                        AppShortcutAdapter adapterNew = new AppShortcutAdapter(context, (ArrayList<AppEntry>) h.apps, removeCallback);
                        h.adapter = adapterNew;

                        recycler.setAdapter(adapterNew);

                        // Detaches the previous drag controller's ItemTouchHelper from its
                        // RecyclerView before making a new one, so a rebound holder never has two
                        // helpers handling the same gestures.
                        if (h.dragController != null) {
                            h.dragController.itemTouchHelper.attachToRecyclerView(null);
                            h.dragController.unlockParents();
                        }

                        Context appContext = (Context) adapter.context;
                        RecyclerView recyclerView = h.recycler;
                        AppShortcutAdapter appsAdapter = h.adapter;
                        List<AppEntry> appsList = h.apps;
                        // The new controller is keyed by category name and gets the same list and
                        // adapter as the grid, so its reorders change the list the adapter shows.
                        DragController dragController = new DragController(appContext, recyclerView, appsAdapter, appsList, category.name);
                        h.dragController = dragController;

                        // One dispatcher handles taps on the arrow, icon and title; the action
                        // label and long-press on the container have their own handlers.
                        ClickDispatcher clickDispatcher = new ClickDispatcher(h, category);
                        arrow.setOnClickListener(clickDispatcher);
                        icon.setOnClickListener(clickDispatcher);
                        title.setOnClickListener(clickDispatcher);
                        count.setOnClickListener(new ActionClickListener(h, 2, category));
                        container.setOnLongClickListener(new LongClickHandler(h, 0, category));
                    }
                }
                return;
            default: {
                c5.q_2 menuHolder = (c5.q_2) holder;
                ArrayList items = (ArrayList) context;
                c5.r_2 presenter = (c5.r_2) fragment;
                // Uses the type numbering from `e`; type 3 needs no binding here because its view
                // is the presenter's own view.
                int type = e(position);
                if (type != 0) {
                    if (type != 1) {
                        if (type == 2) {
                            c5.m_2 separator = (c5.m_2) items.get(position);
                            // A separator entry carries its own top and bottom padding, while the
                            // left and right padding come from the presenter.
                            menuHolder.a.setPadding(presenter.O, separator.a, presenter.P, separator.b);
                        }
                    } else {
                        TextView subheader = (TextView) menuHolder.a;
                        subheader.setText(((c5.n_2) items.get(position)).a.getTitle());
                        subheader.setTextAppearance(presenter.C);
                        subheader.setPadding(presenter.Q, subheader.getPaddingTop(), presenter.R, subheader.getPaddingBottom());
                        ColorStateList textColor = presenter.D;
                        if (textColor != null) {
                            subheader.setTextColor(textColor);
                        }
                        T.N_2.n(subheader, new c5.j_2(this, position, true));
                    }
                } else {
                    NavigationMenuItemView itemView = (NavigationMenuItemView) menuHolder.a;
                    ((c5.n_2) items.get(position)).a.setIconTintList(presenter.H);
                    itemView.setTextAppearance(presenter.E);
                    ColorStateList textColor = presenter.G;
                    if (textColor != null) {
                        itemView.setTextColor(textColor);
                    }
                    Drawable itemBackground = presenter.I;
                    // Each item gets a fresh drawable from the constant state, so pressed and
                    // ripple state is not shared by every row that uses the presenter's
                    // background.
                    Drawable backgroundCopy = itemBackground != null ? itemBackground.getConstantState().newDrawable() : null;
                    itemView.setBackground(backgroundCopy);
                    RippleDrawable itemForeground = presenter.J;
                    if (itemForeground != null) {
                        itemView.setForeground(itemForeground.getConstantState().newDrawable());
                    }
                    c5.n_2 textItem = (c5.n_2) items.get(position);
                    // The entry's flag, set in `prepareMenuItems`, tells the view to reserve icon
                    // space so text lines up with icon-bearing neighbours.
                    itemView.setNeedsEmptyIcon(textItem.b);
                    int horizontalPadding = presenter.K;
                    int verticalPadding = presenter.L;
                    itemView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    itemView.setIconPadding(presenter.M);
                    // The icon size is applied only when the presenter's `S` flag is set;
                    // otherwise the view keeps its own size.
                    if (presenter.S) {
                        itemView.setIconSize(presenter.N);
                    }
                    itemView.setMaxLines(presenter.U);
                    MenuItemImpl menuItem = textItem.a;
                    itemView.initialize(menuItem, presenter.F);
                    T.N_2.n(itemView, new c5.j_2(this, position, false));
                }
                return;
            }
        }
    }

    @Override
    public final void n(n0_2 holder) {
        switch (mode) {
            case 0:
                // Stops any pulse that bind started, so a recycled category row does not keep
                // animating when it is reused for another category.
                stopPulse(holder.a);
                return;
            default: {
                c5.q_2 menuHolder = (c5.q_2) holder;
                // Only text-item holders wrap a NavigationMenuItemView; the other menu holders
                // have nothing to release.
                if (menuHolder instanceof c5.p_2) {
                    NavigationMenuItemView itemView = (NavigationMenuItemView) menuHolder.a;
                    itemView.recycle();
                }
                return;
            }
        }
    }

    public static String formatCount(MenuAdapter adapter, CategoryInfo category, boolean classic) {
        Context context = (Context) adapter.context;
        if (!classic) {
            int count = category.getAppCount();
            // Non-classic themes choose between two format strings at a threshold of 16; for
            // example, 20 apps use the second id and 3 apps the first, each formatted with the
            // count.
            int formatId = count >= 16 ? 2131951753 : 2131951752;
            return context.getString(formatId, count);
        }

        int count = category.getAppCount();
        Resources res = context.getResources();
        // Classic themes use the plural resource; at 16 or more apps, that phrase is wrapped in a
        // further format string.
        String quantityString = res.getQuantityString(2131820545, count, count);
        if (count >= 16) {
            return context.getString(2131951751, quantityString);
        }

        return quantityString;
    }

    public static void applyTextStyle(TextView target, ThemeManager theme, boolean classic) {
        // Classic subtitles use the theme's dim colour with no spacing; others use the highlight
        // colour at alpha 0x8C (about 55 percent) with 0.08 em spacing.
        int color = classic ? theme.getDimTextColor() : withAlpha(theme.getHighlightColor(), 0x8C);
        target.setTextColor(color);

        target.setLetterSpacing(classic ? 0f : 0.08f);
    }

    /** Start a slow scale pulse unless one is already running on the view. */
    public static void startPulse(View view) {
        // The running AnimatorSet is kept in a view tag, so the started check survives rebinding
        // and stopPulse can find it later.
        Object current = view.getTag(2131363172);
        if (current instanceof AnimatorSet && ((AnimatorSet) current).isStarted()) {
            return;
        }

        AnimatorSet pulse = new AnimatorSet();
        // Scales from 1 up to 1.02 and back over 1.4 s, a two percent swell applied to both axes
        // together.
        ObjectAnimator sx = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f, 1.02f, 1f});
        ObjectAnimator sy = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f, 1.02f, 1f});
        pulse.playTogether(sx, sy);
        pulse.setDuration(1400L);
        pulse.setInterpolator(new AccelerateDecelerateInterpolator());
        // Adds a random delay of 0 to 400 ms so several rows pulsing at once fall out of step.
        pulse.setStartDelay((long) (Math.random() * 400.0d));
        pulse.addListener(new AnimationEndListener(view, 0));

        view.setTag(2131363172, pulse);
        pulse.start();
    }

    /** Stop pulse and reset scale. */
    public static void stopPulse(View view) {
        Object tag = view.getTag(2131363172);
        // Clears the tag before cancelling, so a later startPulse never finds the cancelled set
        // and always makes a new one.
        view.setTag(2131363172, null);
        if (tag instanceof AnimatorSet) {
            ((AnimatorSet) tag).cancel();
        }
        // Cancelling leaves the view at whatever scale it had reached, so the scale is reset to 1
        // explicitly.
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    /** Lower-cases the text and upper-cases its first letter. */
    public static String capitalize(String text) {
        Locale locale = Locale.getDefault();
        String lower = text.toLowerCase(locale);
        // Capitalizes the first letter rather than the first character; for example, "  OPEN ALL"
        // becomes "  Open all". Text with no letters comes back lower-cased, and an empty string
        // comes back empty.
        for (int i = 0; i < lower.length(); i++) {
            if (Character.isLetter(lower.charAt(i))) {
                return lower.substring(0, i) + lower.substring(i, i + 1).toUpperCase(locale) + lower.substring(i + 1);
            }
        }
        return lower;
    }

    public static int withAlpha(int color, int alpha) {
        // Keeps the low 24 RGB bits and puts the low byte of `alpha` on top; for example,
        // 0xFF123456 with alpha 0x33 gives 0x33123456, and an alpha of 256 masks to 0.
        return (color & 0xFFFFFF) | ((alpha & 0xFF) << 24);
    }

    public int dpToPx(float dp) {
        // Unit 1 is density-independent pixels; at density 2.0, 0.5 dp gives 1 px and 12 dp gives
        // 24 px. Results are rounded, so a fractional value such as 0.75 px becomes 1.
        float px = TypedValue.applyDimension(1, dp, ((Context) context).getResources().getDisplayMetrics());
        return Math.round(px);
    }

    /** Rebuilds the flat menu item list from the presenter's menu. */
    public void prepareMenuItems() {
        c5.r_2 presenter = (c5.r_2) fragment;
        ArrayList items = (ArrayList) context;
        // In menu mode `reordering` guards against re-entry: `setCheckedItem` and the item setters
        // called below could trigger a rebuild while this one is running, and the flag makes that
        // call return at once.
        if (reordering) {
            return;
        }
        reordering = true;
        items.clear();
        // The list always starts with one leading entry, which `e` maps to type 3; the first menu
        // entries therefore begin at index 1.
        items.add(new c5.k_2());
        int size = presenter.y.getVisibleItems().size();
        int currentGroupId = -1;
        boolean groupHasIcon = false;
        int groupStart = 0;
        for (int index = 0; index < size; index++) {
            MenuItemImpl item = presenter.y.getVisibleItems().get(index);
            if (item.isChecked()) {
                setCheckedItem(item);
            }
            if (item.isCheckable()) {
                item.setExclusiveCheckable(false);
            }
            // An item with visible submenu items becomes a subheader followed by its visible
            // children. It is preceded by a separator with only top padding, unless it is the
            // first visible item. A submenu with no visible items adds nothing.
            if (item.hasSubMenu()) {
                SubMenuBuilder subMenu = (SubMenuBuilder) item.getSubMenu();
                if (subMenu.hasVisibleItems()) {
                    if (index != 0) {
                        items.add(new c5.m_2(presenter.W, 0));
                    }
                    items.add(new c5.n_2(item));
                    // Records where this submenu's children begin, so that if any child has an
                    // icon, every child can be flagged to reserve icon space and the labels line
                    // up.
                    int subStart = items.size();
                    int subSize = subMenu.size();
                    boolean subHasIcon = false;
                    for (int subIndex = 0; subIndex < subSize; subIndex++) {
                        MenuItemImpl subItem = (MenuItemImpl) subMenu.getItem(subIndex);
                        if (subItem.isVisible()) {
                            if (!subHasIcon && subItem.getIcon() != null) {
                                subHasIcon = true;
                            }
                            if (subItem.isCheckable()) {
                                subItem.setExclusiveCheckable(false);
                            }
                            if (subItem.isChecked()) {
                                setCheckedItem(subItem);
                            }
                            items.add(new c5.n_2(subItem));
                        }
                    }
                    if (subHasIcon) {
                        int end = items.size();
                        for (; subStart < end; subStart++) {
                            ((c5.n_2) items.get(subStart)).b = true;
                        }
                    }
                }
            } else {
                // Plain items are grouped by consecutive group id; each change of id starts a new
                // group, with a separator padded on both sides, unless the item is the first
                // visible one.
                int groupId = item.getGroupId();
                if (groupId != currentGroupId) {
                    // `groupStart` is taken before the separator is added and then incremented, so
                    // it points at the group's first text entry and the backfill below never
                    // touches the separator.
                    groupStart = items.size();
                    groupHasIcon = item.getIcon() != null;
                    if (index != 0) {
                        groupStart++;
                        int padding = presenter.W;
                        items.add(new c5.m_2(padding, padding));
                    }
                } else if (!groupHasIcon && item.getIcon() != null) {
                    // Backfills the icon flag when a later item in the group is the first to have
                    // an icon; for example, with A (no icon) then B (icon), A is added unflagged,
                    // and adding B flags both.
                    int end = items.size();
                    for (int j = groupStart; j < end; j++) {
                        ((c5.n_2) items.get(j)).b = true;
                    }
                    groupHasIcon = true;
                }
                // Later items in a group copy the group's current flag, so once any item in the
                // group has an icon, every later item is flagged as well.
                c5.n_2 textItem = new c5.n_2(item);
                textItem.b = groupHasIcon;
                items.add(textItem);
                currentGroupId = groupId;
            }
        }
        reordering = false;
    }

    public void setCheckedItem(MenuItemImpl item) {
        // In menu mode `categories` holds the checked item; checking a new checkable item unchecks
        // the previous one, and items that are not checkable, or are already checked here, are
        // left alone.
        if (categories != item && item.isCheckable()) {
            MenuItemImpl previous = (MenuItemImpl) categories;
            if (previous != null) {
                previous.setChecked(false);
            }
            categories = item;
            item.setChecked(true);
        }
    }
}
