/*
 * Serves four unrelated RecyclerView lists from one adapter, chosen by the constructor used and
 * recorded in type: a category picker with a header row, a list of launcher activities, a list of
 * news sections, and player control options. The fields source, names, payload and host mean
 * different things per type, so every override switches on type before casting them, and a cast
 * that does not match the constructor fails at run time. Row count, view creation and binding all
 * read the same fields, so they must stay in step whenever one branch changes. Theme and font
 * singletons are fetched at bind time, so each bind picks up their current colors and typefaces.
 */
package app.launcher.ui2;

import itemtouch.ItemView;
import itemtouch.PagerLayoutParams;
import itemtouch.RecyclerAdapter;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.RecyclerView;

import app.agenda.NewsSection;
import app.countrypicker.DragTouchListener;
import app.dispatch.ClickDispatcher;
import app.launcher.picker.ShortcutViewHolder;
import app.onboarding.DispatchRunnable;
import app.settings.PageViewHolder;
import app.settings.SectionTypeSwitchMap;
import app.settings.ToggleCheckedListener;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.version.ListenerAdapter;
import opus.category.CategoryInfo;
import androidx.media3.common.Player;
import playerui.OptionViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CategoryAdapter extends RecyclerAdapter {
    /**
     * Fixed by the constructor: 0 category picker, 1 launcher activities, 2 sections, 3 player
     * options. getItemCount, onCreateViewHolder and onBindViewHolder treat any unmatched value as
     * 3.
     */
    public final int type;
    /**
     * Types 0 and 1 hold the application context here, type 2 the backing section list, type 3 the
     * title array whose length sets the row count.
     */
    public final Object source;
    /**
     * Type 0 holds the category list, type 1 a new empty list, type 3 one detail text per title
     * (all null at construction); type 2 leaves it null.
     */
    public Object names;
    /**
     * Type 0 holds the set of selected category names tested against each title, type 1 the
     * activity list that sets the row count, type 3 the icon array indexed by position.
     */
    public Object payload;
    /**
     * Type 0 holds the click listener passed in, type 2 the attached RecyclerView (null while
     * detached), type 3 the PlayerControlView used for inflation and command checks.
     */
    public Object host;

    // type 0: category picker
    public CategoryAdapter(Context context, ArrayList categories, HashSet selectedCategories,
                    ListenerAdapter categoryClickListener) {
        this.type = 0;
        // Keeping the application context means the adapter does not hold on to the caller's
        // context.
        this.source = context.getApplicationContext();
        this.names = categories;
        this.payload = selectedCategories;
        this.host = categoryClickListener;
    }

    // type 1: launcher activity list
    public CategoryAdapter(Context context) {
        this.type = 1;
        this.names = new ArrayList<>();
        this.payload = new ArrayList<>();
        this.source = context.getApplicationContext();
    }

    // type 2: section list
    public CategoryAdapter() {
        this.type = 2;
        this.source = new ArrayList<>();
    }

    // type 3: player control options
    public CategoryAdapter(PlayerControlView view, String[] titles, Drawable[] icons) {
        this.type = 3;
        this.host = view;
        this.source = titles;
        // A null entry makes binding hide that row's detail view.
        this.names = new String[titles.length];
        this.payload = icons;
    }

    @Override
    public int getItemViewType(int position) {
        switch (type) {
            case 0:  // category picker
                // Position 0 is the header and every other position a category; onCreateViewHolder
                // picks the layout from this value.
                return position == 0 ? 0 : 1;  // HEADER or ITEM
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public long getItemId(int position) {
        switch (type) {
            case 3:
                // Player options use their position as their id.
                return position;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public final int getItemCount() {
        switch (type) {
            case 0:  // category picker
                // Example: 5 categories give 6 rows, header included.
                return ((List) names).size() + 1;  // +1 for header
            case 1:  // launcher activities
                // Rows come from the activity list in payload, not from names.
                return ((ArrayList) payload).size();
            case 2:  // sections
                return ((ArrayList) source).size();
            default:
                return ((String[]) source).length;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        switch (type) {
            case 2:  // sections
                // Remembered so setItems can tell whether the list is in the middle of a layout
                // pass; other types ignore attach.
                host = recyclerView;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        switch (type) {
            case 2:  // sections
                // Cleared on detach so setItems updates directly and the adapter does not keep the
                // view.
                host = null;
        }
    }

    @Override
    public final ItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (type) {
            case 0:  // category picker
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());

                // viewType 0 inflates the header layout; any other value inflates the per-category
                // item layout.
                switch (viewType) {
                    case 0: // HEADER
                        return new CategoryHeaderHolder(this, inflater.inflate(
                                2131558523, parent, false
                        ));

                    default: // ITEM
                        return new ItemViewHolder(this, inflater.inflate(
                                2131558522, parent, false
                        ));
                }

            case 1:  // launcher activities
                View shortcutView = LayoutInflater.from(parent.getContext())
                        .inflate(2131558558, parent, false);
                return new ShortcutViewHolder(shortcutView);

            case 2: {  // sections
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        2131558550, parent, false
                );
                return new PageViewHolder(view);
            }

            default: {  // player control options
                // Inflates with the PlayerControlView's context rather than the parent's.
                View view = LayoutInflater.from(((PlayerControlView) host).getContext()).inflate(
                        2131558475, parent, false
                );
                return new OptionViewHolder((PlayerControlView) host, view);
            }
        }
    }

    @Override
    public final void onBindViewHolder(ItemView holder, int position) {
        switch (type) {
            case 0:  // category picker
                // The holder's class, not the position, decides between header and item binding.
                if (holder instanceof CategoryHeaderHolder) {
                    final CategoryHeaderHolder headerHolder = (CategoryHeaderHolder) holder;
                    Context context = (Context) headerHolder.adapter.source;

                    ThemeManager themeManager = ThemeManager.getInstance(context);
                    FontManager fontManager = FontManager.getInstance(context);

                    headerHolder.icon.setColorFilter(themeManager.getBackgroundColor(),
                            PorterDuff.Mode.SRC_IN);

                    // Alpha 153 of 255 gives the check icon about 60% opacity of the background
                    // color.
                    headerHolder.checkIcon.setColorFilter(
                            setColorAlpha(themeManager.getBackgroundColor(), 153),
                            PorterDuff.Mode.SRC_IN
                    );

                    headerHolder.title.setTypeface(fontManager.getBoldFont());
                    headerHolder.title.setTextColor(themeManager.getBackgroundColor());

                    headerHolder.subtitle.setTypeface(fontManager.getMediumFont());
                    headerHolder.subtitle.setTextColor(
                            setColorAlpha(themeManager.getBodyTextColor(), 128)
                    );

                    headerHolder.itemView.setOnClickListener(new ClickDispatcher(2, headerHolder));

                } else if (holder instanceof ItemViewHolder) {
                    // position - 1 because header takes position 0
                    final ItemViewHolder vh = (ItemViewHolder) holder;
                    // The header takes position 0, so position 3 reads category index 2.
                    final CategoryInfo category = ((List<CategoryInfo>) names).get(position - 1);

                    final ImageView iconView = vh.icon;
                    final TextView titleView = vh.title;
                    final TextView subtitleView = vh.subtitle;
                    final CategoryAdapter adapter = vh.adapter;
                    Context context = (Context) adapter.source;

                    ThemeManager themeManager = ThemeManager.getInstance(context);
                    FontManager fontManager = FontManager.getInstance(context);

                    String iconName = category.glyphResName;
                    String title = category.name;

                    int resId = 0;
                    // A null or empty name is never looked up, and getIdentifier returns 0 for an
                    // unknown name; both cases fall back to the fixed default drawable below.
                    if (iconName != null && !iconName.isEmpty()) {
                        resId = context.getResources().getIdentifier(
                                iconName, "drawable", context.getPackageName()
                        );
                    }
                    if (resId == 0) {
                        resId = 2131231056;
                    }

                    iconView.setImageResource(resId);
                    iconView.setColorFilter(themeManager.getBackgroundColor(),
                            PorterDuff.Mode.SRC_IN);

                    titleView.setTypeface(fontManager.getBoldFont());
                    titleView.setTextColor(themeManager.getBodyTextColor());
                    titleView.setText(title);

                    subtitleView.setTypeface(fontManager.getMediumFont());
                    subtitleView.setTextColor(
                            setColorAlpha(themeManager.getBodyTextColor(), 128)
                    );

                    int appCount = category.appCount;
                    // A negative count means the count is not known yet (the picker starts every
                    // category at -1), so a placeholder string shows at half opacity. The else
                    // branch restores full opacity because a recycled holder may still carry the
                    // dimmed state.
                    if (appCount < 0) {
                        subtitleView.setText(context.getString(2131951670));
                        subtitleView.setAlpha(0.5f);
                    } else {
                        // The count is passed as a format argument to the string resource.
                        subtitleView.setText(context.getString(2131951669, appCount));
                        subtitleView.setAlpha(1.0f);
                    }

                    // Selection is keyed by category name, so two categories with the same name
                    // share one checked state.
                    boolean isChecked = ((Set) adapter.payload).contains(title);
                    applyCardBackground(vh.container, isChecked, context);
                    // A new listener per bind carries this row's category, so a recycled row never
                    // acts on the category it showed before.
                    vh.itemView.setOnClickListener(
                            new ActionClickListener(vh, 0, category)  // Category click
                    );
                }
                return;

            case 1:  // launcher activities
                ShortcutViewHolder s = (ShortcutViewHolder) holder;
                // One row per activity, with no header offset.
                LauncherActivityInfo info = ((ArrayList<LauncherActivityInfo>) payload).get(position);
                Context c = (Context) this.source;

                ThemeManager tm = ThemeManager.getInstance(c);
                FontManager fm = FontManager.getInstance(c);
                float d = c.getResources().getDisplayMetrics().density;

                GradientDrawable bg = T_2.k(0);
                // Classic theme draws a rounded surface card scaled by the theme, with a border
                // only when the border width is positive; otherwise a tinted card with a thin
                // border.
                if (tm.isClassic()) {
                    // Example at density 2.5: 40 × 2.5 = 100 px, before scaleForMode.
                    bg.setCornerRadius(tm.scaleForMode(Math.round(40f * d)));
                    bg.setColor(tm.getSurfaceColor());
                    int bw = tm.getBorderWidth();
                    if (bw > 0) {
                        bg.setStroke(bw, tm.getBackgroundColor());
                    }
                } else {
                    bg.setCornerRadius(10f * d);
                    // Keeps the background's RGB and forces alpha 0x14 (20 of 255, about 8%).
                    bg.setColor((tm.getBackgroundColor() & 0x00FFFFFF) | 0x14000000); // 8%
                    // Half a dp truncated, with a floor of 1 px: density 3 gives (int) 1.5 = 1,
                    // density 1.5 gives 0, raised to 1.
                    bg.setStroke(
                            Math.max(1, (int) (1f * d * 0.5f)),
                            (tm.getBackgroundColor() & 0x00FFFFFF) | 0x4D000000 // 30%
                    );
                }
                s.container.setBackground(bg);

                // The icon is requested at the screen's density dpi so the badged drawable matches
                // the display.
                Drawable badgedIcon = info.getBadgedIcon(c.getResources().getDisplayMetrics().densityDpi);
                s.icon.setImageDrawable(badgedIcon);

                CharSequence label = info.getLabel();
                // A null label shows as empty text.
                s.label.setText(label != null ? label : "");
                s.label.setTypeface(fm.getBoldFont());
                s.label.setTextColor(tm.getBodyTextColor());

                int arrowColor;
                if (tm.isClassic()) {
                    arrowColor = tm.getDimTextColor();
                } else {
                    // 0x66 is 102 of 255, about 40% opacity.
                    arrowColor = (tm.getBackgroundColor() & 0x00FFFFFF) | 0x66000000; // 40%
                }
                s.arrow.setColorFilter(arrowColor);

                // The row itself is transparent; the card look comes from the container background
                // set above.
                s.itemView.setBackgroundColor(0);

                // The listener gets this adapter and this row's activity info.
                s.itemView.setOnClickListener(new ActionClickListener(this, 12, info));
                return;

            case 2: {  // sections
                PageViewHolder pvh = (PageViewHolder) holder;
                // For type 2, source is the section list, one row per section.
                NewsSection section = ((ArrayList<NewsSection>) source).get(position);

                View rootView = pvh.itemView;
                ImageView dragHandle = pvh.previewButton;
                SwitchCompat toggle = pvh.toggle;
                ImageView iconView = pvh.icon;

                // The context comes from the row view because type 2 stores none.
                Context context = rootView.getContext();
                ThemeManager theme = ThemeManager.getInstance(context);
                FontManager fontManager = FontManager.getInstance(context);
                float density = rootView.getResources().getDisplayMetrics().density;

                pvh.title.setTypeface(fontManager.getBoldFont());
                pvh.summary.setTypeface(fontManager.getMediumFont());
                pvh.sectionTitle.setTypeface(fontManager.getMediumFont());

                // Drag handle — 35% background
                pvh.actionIcon.setColorFilter(
                        blendAlpha(theme.getBackgroundColor(), 0.35f));
                // Touches on the action icon, not the row, go to a DragTouchListener built with
                // this adapter and holder.
                pvh.actionIcon.setOnTouchListener(
                        new DragTouchListener(this, 4, pvh));

                // Icon tile with 8 dp corners, text-color fill and a 1 dp border at 30% background
                // alpha.
                GradientDrawable iconBg = T_2.k(0);
                iconBg.setCornerRadius(8f * density);
                iconBg.setColor(theme.getTextColor());
                iconBg.setStroke(
                        Math.round(1f * density),
                        blendAlpha(theme.getBackgroundColor(), 0.3f));
                pvh.iconContainer.setBackground(iconBg);

                // The section type's ordinal goes through a switch table. The same mapping drives
                // icon, summary and controls below, so cases 1, 2 and default must stay aligned
                // across all three switches.
                switch (SectionTypeSwitchMap.$SwitchMap$agenda$SectionType[section.type.ordinal()]) {
                    case 1:
                        iconView.setImageResource(
                                2131231173);
                        iconView.setColorFilter(theme.getBackgroundColor());
                        break;
                    case 2:
                        iconView.setImageResource(
                                2131231172);
                        // Toggle sections tint the icon at 85% background when visible and in dim
                        // text color when hidden.
                        iconView.setColorFilter(section.visible
                                ? blendAlpha(
                                theme.getBackgroundColor(), 0.85f)
                                : theme.getDimTextColor());
                        break;
                    default:
                        iconView.setImageResource(
                                2131231174);
                        iconView.setColorFilter(
                                blendAlpha(theme.getBackgroundColor(), 0.85f));
                        break;
                }

                pvh.title.setText(section.displayName);
                pvh.title.setTextColor(theme.getBodyTextColor());

                // Set visible on every bind because holders are recycled.
                pvh.summary.setVisibility(View.VISIBLE);
                pvh.summary.setTextColor(
                        blendAlpha(theme.getBackgroundColor(), 0.55f));
                switch (SectionTypeSwitchMap.$SwitchMap$agenda$SectionType[section.type.ordinal()]) {
                    case 1:
                        pvh.summary.setText(rootView.getContext().getString(
                                2131952687));
                        break;
                    case 2:
                        pvh.summary.setText(rootView.getContext().getString(
                                2131952686));
                        break;
                    default:
                        pvh.summary.setText(rootView.getContext().getString(
                                2131952688));
                        break;
                }

                // Optional controls are hidden first so a recycled row keeps none from its
                // previous section; each case below shows only its own.
                pvh.sectionTitle.setVisibility(View.GONE);
                toggle.setVisibility(View.GONE);
                dragHandle.setVisibility(View.GONE);

                switch (SectionTypeSwitchMap.$SwitchMap$agenda$SectionType[section.type.ordinal()]) {

                    // ── BADGE ────────
                    case 1: {
                        pvh.sectionTitle.setVisibility(View.VISIBLE);
                        pvh.sectionTitle.setTextColor(
                                blendAlpha(theme.getBackgroundColor(), 0.85f));

                        // Pill background with a 6% fill and a 50% border. The padding is 3 dp
                        // vertical and 8 dp horizontal, so at density 2 it is 6 px and 16 px.
                        int accent = theme.getBackgroundColor();
                        GradientDrawable lockBg = new GradientDrawable();
                        lockBg.setShape(GradientDrawable.RECTANGLE);
                        lockBg.setCornerRadius(8f * density);
                        lockBg.setColor(
                                blendAlpha(accent, 0.06f));
                        lockBg.setStroke(
                                Math.round(1f * density),
                                blendAlpha(accent, 0.5f));
                        pvh.sectionTitle.setBackground(lockBg);

                        int pad = Math.round(3f * density);
                        int padH = Math.round(8f * density);
                        pvh.sectionTitle.setPadding(padH, pad, padH, pad);

                        // Listeners are cleared in every case so a recycled row cannot keep a
                        // handler bound for another section type.
                        rootView.setOnLongClickListener(null);
                        rootView.setOnClickListener(null);
                        rootView.setAlpha(1.0f);
                        setStrikethrough(pvh.title, false);
                        break;
                    }

                    // ── TOGGLE ────────────
                    case 2: {
                        toggle.setVisibility(View.VISIBLE);
                        // The old listener is detached before setChecked; otherwise setting this
                        // section's state would fire a listener bound to whatever the holder
                        // showed before.
                        toggle.setOnCheckedChangeListener(null);
                        toggle.setChecked(section.visible);

                        int thumbColor = theme.getBackgroundColor();
                        int trackOn = theme.getBackgroundColor();
                        int trackOff = theme.getDimTextColor();
                        // Checked thumb uses the background color, unchecked thumb the dim text
                        // color.
                        toggle.setThumbTintList(new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_checked},
                                        new int[]{}
                                },
                                new int[]{thumbColor, trackOff}));
                        // The track reuses those colors at 50% when checked and 25% when
                        // unchecked.
                        toggle.setTrackTintList(new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_checked},
                                        new int[]{}
                                },
                                new int[]{
                                        blendAlpha(trackOn, 0.5f),
                                        blendAlpha(trackOff, 0.25f)}));

                        toggle.setOnCheckedChangeListener(
                                new ToggleCheckedListener(this, 1, pvh));

                        // Hidden sections show at 40% opacity with a struck-through title.
                        rootView.setAlpha(section.visible
                                ? 1.0f
                                : 0.4f);
                        setStrikethrough(pvh.title, !section.visible);
                        rootView.setOnLongClickListener(null);
                        rootView.setOnClickListener(null);
                        break;
                    }

                    // ── BUTTON + LONG PRESS ───────
                    default: {
                        dragHandle.setVisibility(View.VISIBLE);
                        dragHandle.setColorFilter(
                                blendAlpha(theme.getBackgroundColor(), 0.5f));

                        // Here the previewButton view, called dragHandle in this method, is the
                        // visible control. Taps on it go to ActionClickListener and long presses
                        // on the row go to LongClickHandler, both given this holder.
                        dragHandle.setOnClickListener(
                                new ActionClickListener(
                                        this, 21, pvh));
                        rootView.setOnLongClickListener(
                                new LongClickHandler(this, 2, pvh));
                        rootView.setOnClickListener(null);
                        rootView.setAlpha(1.0f);
                        setStrikethrough(pvh.title, false);
                        break;
                    }
                }
                return;
            }

            default: {  // player control options
                OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
                // Rows whose commands are unavailable get zero-size layout params instead of being
                // removed, so positions still index the arrays.
                if (canShowControl(position)) {
                    optionViewHolder.itemView.setLayoutParams(new PagerLayoutParams(
                            -1, -2
                    ));
                } else {
                    optionViewHolder.itemView.setLayoutParams(new PagerLayoutParams(
                            0, 0
                    ));
                }
                TextView titleView = optionViewHolder.titleText;
                ImageView imageView = optionViewHolder.icon;
                TextView subexplanationView = optionViewHolder.detailText;

                String name = ((String[]) source)[position];
                titleView.setText(name);

                String explanation = ((String[]) names)[position];
                // 8 is View.GONE.
                if (explanation == null) {
                    subexplanationView.setVisibility(8);
                } else {
                    subexplanationView.setText(explanation);
                }
                Drawable icon = ((Drawable[]) payload)[position];
                // Same rule for icons: a null entry hides the image.
                if (icon == null) {
                    imageView.setVisibility(8);
                } else {
                    imageView.setImageDrawable(icon);
                }
                return;
            }
        }
    }

    // Applies selected-state visuals to a category card container
    public static void applyCardBackground(View container, boolean selected, Context context) {
        // Selected cards get a filled background with a white check layered on top; unselected
        // cards get only an outline.
        ThemeManager themeManager = ThemeManager.getInstance(context);
        if (selected) {
            GradientDrawable overlay = T_2.k(1);
            overlay.setColor(themeManager.getBackgroundColor());

            Drawable checkDrawable = context.getDrawable(2131231071);
            // If the check drawable cannot be loaded, the plain fill is used alone.
            if (checkDrawable != null) {
                // mutate() keeps the tint from reaching other drawables that share the same
                // constant state; a tint of -1 is 0xFFFFFFFF, opaque white.
                Drawable check = checkDrawable.mutate();
                check.setTint(-1);

                LayerDrawable layered = new LayerDrawable(new Drawable[]{overlay, check});
                // The check is inset 5 dp on each side, for example 15 px at density 3.
                int inset = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f,
                        context.getResources().getDisplayMetrics()));
                layered.setLayerInset(1, inset, inset, inset, inset);
                container.setBackground(layered);
            } else {
                container.setBackground(overlay);
            }
        } else {
            // Outline is 1 dp in the background color at alpha 128, about half opacity.
            GradientDrawable unselected = T_2.l(1, 0);
            unselected.setStroke(
                    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                            context.getResources().getDisplayMetrics())),
                    setColorAlpha(themeManager.getBackgroundColor(), 128)
            );
            container.setBackground(unselected);
        }
    }

    // Defers the update while the RecyclerView cannot take it
    public void setItems(ArrayList items) {
        // Only meaningful for type 2, where source is the section list and host the attached
        // RecyclerView.
        ArrayList source = (ArrayList) this.source;
        RecyclerView rv = (RecyclerView) host;
        // RecyclerView throws if notifyDataSetChanged is called while it computes layout, so the
        // update is posted for later. The copy keeps later edits to the caller's list out of the
        // deferred update.
        if (rv != null && rv.isComputingLayout()) {
            ArrayList snapshot = new ArrayList(items);
            rv.post(new DispatchRunnable(this, 24, snapshot));
        } else {
            // The same list object is cleared and refilled, so source keeps its identity.
            source.clear();
            source.addAll(items);
            notifyDataSetChanged();
        }
    }

    // Hides option rows whose player commands are unavailable
    public boolean canShowControl(int position) {
        // Only valid for type 3, where host is the PlayerControlView.
        PlayerControlView p = (PlayerControlView) host;
        Player mediaSession = p.getPlayer();
        // With no player attached, every row is hidden.
        if (mediaSession == null) {
            return false;
        }
        // Position 0 needs one player command and position 1 needs two, checked with
        // isCommandAvailable; any later position is shown whenever a player exists.
        if (position == 0) {
            return mediaSession.isCommandAvailable(13);
        }
        return position != 1 || (
                mediaSession.isCommandAvailable(30) && mediaSession.isCommandAvailable(29)
        );
    }

    public static int setColorAlpha(int color, int alpha) {
        // Replaces the alpha byte and keeps RGB: setColorAlpha(0xFF336699, 128) gives 0x80336699.
        // Alpha is masked to 8 bits, so 256 becomes 0.
        return (alpha & 0xFF) << 24 | (color & 0x00FFFFFF);
    }

    public static int blendAlpha(int color, float alpha) {
        // Replaces the alpha with a fraction of 255 and keeps RGB: 0.55 gives round(140.25) = 140.
        int a = Math.round(255f * alpha);
        return Color.argb(
                a,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        );
    }

    public static void setStrikethrough(TextView tv, boolean on) {
        // Changes only the strikethrough bit, so the view's other paint flags survive.
        if (on) {
            tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv.setPaintFlags(tv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
