/*
 * Builds a settings screen that lists the pages held by an AnimHolder store, lets the user reorder
 * them in a RecyclerView with drag support, toggles the glance page with a switch, and draws a
 * compact row of page previews with numbered labels. onCreate binds the views, styles them from
 * ThemeManager and FontManager, wires the adapter and touch helper, then calls refreshState.
 * refreshState reads the pages and updates the switch, the list, the page counter, the add button
 * and the warning, then finishes with renderPreviews. The activity listens to the theme, font and
 * page store only between onResume and onPause, and each callback restyles and re-renders from the
 * store's current contents.
 */
package zennotec.launcher.opus.ui.settings;

import itemtouch.ItemCallback;

import app.theme.FontManager;
import app.theme.RefreshListener;
import app.theme.RemovalFilter;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;

import app.launcher.ui2.CategoryAdapter;

import feedback.ViewFeedback;

import viewtree.ViewInsets;
import app.viewtree.ViewTagStore;

import app.support.AppUtils;

import app.launcher.LauncherHelpers;

import app.dispatch.SettingsCheckedListener;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.PageCardFragment;
import app.settings.PageManagerToolbarListener;
import app.settings.PageManagerCallbacks;
import app.settings.PageDividerDecoration;
import app.settings.PageReorderCallback;

import host.HostActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import app.agenda.AnimHolder;
import agenda.AuthCallback;
import app.agenda.NewsSection;
import app.agenda.SectionType;

public class PageManagerActivity extends HostActivity implements ThemeSelectionListener, RefreshListener, AuthCallback, app.agenda.PageObserver {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Shared page store from AnimHolder.getInstance. It supplies the page list, the page limit,
     * the warning flag and the listener list this activity joins in onResume.
     */
    public AnimHolder pageStore;
    /**
     * Shows every page except the glance page. refreshState replaces its items, and the theme
     * callbacks rebind it with notifyDataSetChanged.
     */
    public CategoryAdapter pageAdapter;
    /**
     * Drag helper built around PageReorderCallback. onCreate attaches it to recyclerView and also
     * hands it to the adapter.
     */
    public ItemCallback itemTouchHelper;

    // Views
    public LinearLayout rootLayout;
    public TextView titleView;
    public ImageView backButton;
    public ImageView closeButton;
    public FrameLayout glanceCard;
    public LinearLayout previewRow;
    public LinearLayout labelRow;
    public TextView summaryView;
    public TextView hintView;
    public TextView subtitleView;
    public TextView detailView;
    public TextView captionView;
    public LinearLayout contentCard;
    public FrameLayout badgeFrame;
    public TextView titleLabel;
    public TextView valueLabel;
    public TextView countLabel;
    /**
     * Mirrors the glance page's visible flag. Its listener is detached around every programmatic
     * update in refreshState.
     */
    public SwitchCompat glanceSwitch;
    public FrameLayout previewCard;
    public RecyclerView recyclerView;
    public TextView editButton;
    public TextView warningView;
    public TextView pageCountView;
    public LinearLayout footerLayout;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.setLightStatusBar(getWindow(), false);
        ThemeManager.applyNavBarStyle(getWindow());
        // The layout must be inflated before the findViewById calls below, since every view field
        // depends on it.
        setContentView(2131558438);
        // The store must be assigned here because refreshState, at the end of onCreate, reads
        // pages from it.
        this.pageStore = AnimHolder.getInstance(this);
        ThemeManager themeManager = ThemeManager.getInstance(this);
        LauncherHelpers.applyTheme(findViewById(2131363078), themeManager);
        ThemeManager.applyWindowTheme(getWindow());
        ViewFeedback.apply(this);
        
        this.rootLayout = (LinearLayout) findViewById(2131363146);
        this.titleView = (TextView) findViewById(2131363888);
        this.backButton = (ImageView) findViewById(2131361979);
        this.closeButton = (ImageView) findViewById(2131361980);
        this.glanceCard = (FrameLayout) findViewById(2131363137);
        this.previewRow = (LinearLayout) findViewById(2131363140);
        this.labelRow = (LinearLayout) findViewById(2131363139);
        this.summaryView = (TextView) findViewById(2131363894);
        this.hintView = (TextView) findViewById(2131363895);
        this.subtitleView = (TextView) findViewById(2131363953);
        this.detailView = (TextView) findViewById(2131363741);
        this.captionView = (TextView) findViewById(2131363742);
        this.contentCard = (LinearLayout) findViewById(2131363145);
        this.badgeFrame = (FrameLayout) findViewById(2131362401);
        this.titleLabel = (TextView) findViewById(2131363715);
        this.valueLabel = (TextView) findViewById(2131363716);
        this.countLabel = (TextView) findViewById(2131363719);
        this.glanceSwitch = (SwitchCompat) findViewById(2131363455);
        this.previewCard = (FrameLayout) findViewById(2131363136);
        this.recyclerView = (RecyclerView) findViewById(2131363270);
        this.editButton = (TextView) findViewById(2131361930);
        this.warningView = (TextView) findViewById(2131363560);
        this.pageCountView = (TextView) findViewById(2131363875);
        this.footerLayout = (LinearLayout) findViewById(2131363143);
        
        LinearLayout root = this.rootLayout;
        // The root and the footer each get a PageManagerCallbacks insets listener, told apart by
        // the second argument, 0 or 1.
        PageManagerCallbacks rootMargins = new PageManagerCallbacks(this, 0);
        WeakHashMap entries = ViewTagStore.tags;
        ViewInsets.setInsetsListener(root, rootMargins);
        ViewInsets.setInsetsListener(this.footerLayout, new PageManagerCallbacks(this, 1));
        
        FontManager fontManager = FontManager.getInstance(this);
        this.titleView.setTypeface(fontManager.getSystemRegularFont());
        this.titleView.setTextColor(themeManager.getBackgroundColor());
        
        this.backButton.setColorFilter(themeManager.getBackgroundColor());
        // The back, close and edit buttons share PageManagerToolbarListener and are told apart by
        // the indexes 0, 1 and 2.
        this.backButton.setOnClickListener(new PageManagerToolbarListener(this, 0));
        
        this.closeButton.setColorFilter(themeManager.getBackgroundColor());
        this.closeButton.setOnClickListener(new PageManagerToolbarListener(this, 1));
        
        FontManager fontManager2 = FontManager.getInstance(this);
        this.valueLabel.setTypeface(fontManager2.getBoldFont());
        this.valueLabel.setTextColor(themeManager.getBodyTextColor());
        this.countLabel.setTypeface(fontManager2.getMediumFont());
        // withAlpha replaces the alpha channel outright, so 0.55 becomes round(0.55 × 255) = 140.
        this.countLabel.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.55f));
        this.titleLabel.setTypeface(fontManager2.getBoldFont());
        this.titleLabel.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.7f));
        
        applySwitchTint(this.glanceSwitch, themeManager.getBackgroundColor());
        
        this.pageAdapter = new CategoryAdapter();
        // The adapter's names field receives this activity; its payload field receives the touch
        // helper created below.
        this.pageAdapter.names = this;
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.pageAdapter);
        // The size is not fixed because setItems in refreshState can change the item count.
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setNestedScrollingEnabled(false);
        
        // Paint(1) sets the anti-alias flag; PageDividerDecoration uses this paint for the
        // dividers between rows.
        Paint paint = new Paint(1);
        this.recyclerView.addItemDecoration(new PageDividerDecoration(paint));
        
        itemTouchHelper = new ItemCallback(new PageReorderCallback(this));
        itemTouchHelper.attachToRecyclerView(this.recyclerView);
        this.pageAdapter.payload = this.itemTouchHelper;
        
        FontManager fontManager3 = FontManager.getInstance(this);
        this.editButton.setTypeface(fontManager3.getBoldFont());
        this.editButton.setOnClickListener(new PageManagerToolbarListener(this, 2));
        
        // Appearance comes first, then refreshState fills in data-dependent content such as the
        // add button border, the counter and the previews.
        styleTexts(themeManager);
        refreshState();
    }

    /**
     * Sets only appearance (fonts, colors and card backgrounds) and leaves text content to
     * refreshState and renderPreviews, so onCreate and both theme callbacks can reuse it.
     */
    public final void styleTexts(ThemeManager themeManager) {
        FontManager fontManager = FontManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;
        
        this.titleView.setTypeface(fontManager.getSystemRegularFont());
        this.titleView.setTextColor(themeManager.getBackgroundColor());
        
        int alpha50 = withAlpha(themeManager.getBackgroundColor(), 0.5f);
        this.hintView.setTypeface(fontManager.getMediumFont());
        this.hintView.setTextColor(alpha50);
        this.subtitleView.setTypeface(fontManager.getMediumFont());
        this.subtitleView.setTextColor(alpha50);
        this.detailView.setTypeface(fontManager.getMediumFont());
        this.detailView.setTextColor(alpha50);
        
        this.captionView.setTypeface(fontManager.getMediumFont());
        this.captionView.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.5f));
        
        // All three cards get the same rounded background, rebuilt for the current theme by
        // applyCardStyle.
        applyCardStyle(this.glanceCard, themeManager, density);
        applyCardStyle(this.contentCard, themeManager, density);
        applyCardStyle(this.previewCard, themeManager, density);
        
        View view = this.badgeFrame;
        GradientDrawable drawable = new GradientDrawable();
        // Shape 0 is a rectangle; an 8dp radius (16px at density 2) rounds the badge's corners.
        drawable.setShape(0);
        drawable.setCornerRadius(8.0f * density);
        drawable.setColor(themeManager.getTextColor());
        // The stroke width is Math.round(1.0f) = 1 pixel whatever the density, unlike the
        // density-scaled border in refreshState.
        drawable.setStroke(Math.round(1.0f), withAlpha(themeManager.getBackgroundColor(), 0.3f));
        view.setBackground(drawable);
        
        this.titleLabel.setTypeface(fontManager.getBoldFont());
        this.titleLabel.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.7f));
        this.valueLabel.setTypeface(fontManager.getBoldFont());
        this.valueLabel.setTextColor(themeManager.getBodyTextColor());
        this.countLabel.setTypeface(fontManager.getMediumFont());
        this.countLabel.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.55f));
        this.pageCountView.setTypeface(fontManager.getMediumFont());
        this.pageCountView.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.4f));
        this.summaryView.setTypeface(fontManager.getMediumFont());
        this.summaryView.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.55f));
        this.hintView.setTypeface(fontManager.getMediumFont());
        this.subtitleView.setTypeface(fontManager.getMediumFont());
        this.detailView.setTypeface(fontManager.getMediumFont());
        
        this.editButton.setTypeface(fontManager.getBoldFont());
    }

    /**
     * Rebuilds all data-dependent UI from the store: switch state, list items, page counter, add
     * button look, warning and previews. Each call overwrites what the previous one set, so it can
     * run on every resume and refresh.
     */
    public final void refreshState() {
        ArrayList<NewsSection> pages = this.pageStore.getPages();
        ThemeManager themeManager = ThemeManager.getInstance(this);
        
        NewsSection glancePage = null;
        // Only the first GLANCE page found is used; the switch shows off when there is none.
        for (NewsSection page : pages) {
            if (page.type == SectionType.GLANCE) {
                glancePage = page;
                break;
            }
        }
        
        // The listener is cleared before setChecked so that restoring the stored state does not
        // fire SettingsCheckedListener as if the user had toggled it. It is reattached right
        // after.
        this.glanceSwitch.setOnCheckedChangeListener(null);
        this.glanceSwitch.setChecked(glancePage != null && glancePage.visible);
        this.glanceSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(3, this));
        
        // The switch controls the glance page, so the reorderable list gets every other page in
        // store order.
        ArrayList<NewsSection> nonGlancePages = new ArrayList<>();
        for (NewsSection page : pages) {
            if (page.type != SectionType.GLANCE) {
                nonGlancePages.add(page);
            }
        }
        
        this.pageAdapter.setItems(nonGlancePages);
        
        // Only HOME pages count toward the limit. For example, 3 HOME pages with a limit of 5 put
        // 3 and 5 into the counter text and leave the button at full strength.
        int categoryPageCount = 0;
        for (NewsSection page : pages) {
            if (page.type == SectionType.HOME) {
                categoryPageCount++;
            }
        }
        
        int limit = this.pageStore.getPageLimit();
        this.pageCountView.setText(getString(2131952681, categoryPageCount, limit));
        
        // Reaching the limit exactly already counts as full, since the test is >=.
        boolean isMaxReached = categoryPageCount >= limit;
        boolean isWarning = this.pageStore.isWarningActive();
        
        float density = getResources().getDisplayMetrics().density;
        // Dash and gap are each 6dp, which is 12px on and 12px off at density 2.
        float dashLen = 2.0f * 3.0f * density;
        // The add button looks disabled only when the limit is reached and no warning is shown
        float borderAlpha = (isMaxReached && !isWarning) ? 0.18f : 0.4f;
        
        View view = this.editButton;
        GradientDrawable drawable = T_2.k(0);
        drawable.setCornerRadius(14.0f * density);
        drawable.setColor(0);
        drawable.setStroke(Math.round(1.0f * density), withAlpha(themeManager.getBackgroundColor(), borderAlpha), dashLen, dashLen);
        view.setBackground(drawable);
        
        this.editButton.setTextColor(withAlpha(themeManager.getBackgroundColor(), (isMaxReached && !isWarning) ? 0.35f : 0.85f));
        
        // The warning view may be missing from the layout, so it is null-checked. With no warning
        // it is set to GONE; otherwise it is styled and made VISIBLE.
        if (this.warningView != null) {
            if (!isWarning) {
                this.warningView.setVisibility(8);
            } else {
                float warningDensity = getResources().getDisplayMetrics().density;
                GradientDrawable drawable2 = T_2.k(0);
                drawable2.setCornerRadius(4.0f * warningDensity);
                drawable2.setColor(-2842601);
                
                this.warningView.setTypeface(FontManager.getInstance(this).getMediumFont());
                this.warningView.setTextColor(-16777216);
                this.warningView.setBackground(drawable2);
                this.warningView.setVisibility(0);
            }
        }
        
        // The previews use the full page list, glance page included.
        renderPreviews(pages);
    }

    /**
     * Rebuilds the preview strip from scratch: one column per page in previewRow, a matching label
     * in labelRow, and an overflow column when there are too many pages.
     */
    public final void renderPreviews(ArrayList<NewsSection> pages) {
        // Without both rows there is nothing to draw into. The early return also skips the summary
        // text below.
        if (this.previewRow == null || this.labelRow == null) {
            return;
        }
        
        // The old children are removed first because this runs on every refresh and theme change;
        // without this, cells would pile up.
        this.previewRow.removeAllViews();
        this.labelRow.removeAllViews();
        
        ThemeManager themeManager = ThemeManager.getInstance(this);
        FontManager fontManager = FontManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;
        
        ArrayList<NewsSection> copiedPages = new ArrayList<>(pages);
        List<NewsSection> orderedPages = copiedPages;
        int overflowCount = 0;
        
        // Up to 7 pages are shown in full. Beyond that, only the first 6 appear and the rest
        // collapse into a "+n" column: 9 pages show 6 cells and "+3", so the row still has 7
        // columns.
        if (copiedPages.size() > 7) {
            overflowCount = copiedPages.size() - 6;
            orderedPages = copiedPages.subList(0, 6);
        }
        
        // Sizes are converted once per call; at density 2 a cell is 104px square with a 20px gap.
        int cellWidth = dpToPx(52.0f);
        int cellGap = dpToPx(10.0f);
        int corner = dpToPx(10.0f);
        
        for (int i = 0; i < orderedPages.size(); i++) {
            NewsSection page = orderedPages.get(i);
            boolean isHero = page.type == SectionType.HERO;
            
            LinearLayout cellContainer = new LinearLayout(this);
            cellContainer.setOrientation(1);
            cellContainer.setGravity(1);
            ViewGroup.MarginLayoutParams containerParams = new LinearLayout.LayoutParams(cellWidth, -2);
            // Each gap is split in half on either side of a cell, but the first cell has no left
            // margin. At density 2 columns start flush with the row, and the next cell's left
            // half-gap follows each cell's right one.
            int leftMargin = i == 0 ? 0 : cellGap / 2;
            int rightMargin = cellGap / 2;
            containerParams.setMargins(leftMargin, 0, rightMargin, 0);
            cellContainer.setLayoutParams(containerParams);
            
            // Hero pages get a 4dp marker view above their cell. With its 4dp bottom margin it
            // adds 8dp of height to that column.
            if (isHero) {
                View starView = new View(this);
                GradientDrawable starDrawable = T_2.k(1);
                starDrawable.setColor(themeManager.getBackgroundColor());
                starView.setBackground(starDrawable);
                
                LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(dpToPx(4.0f), dpToPx(4.0f));
                starParams.bottomMargin = dpToPx(4.0f);
                starView.setLayoutParams(starParams);
                cellContainer.addView(starView);
            }
            
            FrameLayout cellFrame = new FrameLayout(this);
            cellFrame.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, cellWidth));
            
            GradientDrawable cellDrawable = new GradientDrawable();
            cellDrawable.setShape(0);
            cellDrawable.setCornerRadius(corner);
            
            TextView textView = new TextView(this);
            textView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            textView.setGravity(17);
            textView.setTextSize(14.0f);
            textView.setTypeface(fontManager.getBoldFont());
            
            // Each type gets its own fill, stroke and symbol. GLANCE is faded to 0.85, hero gets a
            // tinted fill with a 2dp border, and a hidden CATEGORY page fades to 0.5 with dim
            // text. Any other type gets the plain square symbol.
            if (page.type == SectionType.GLANCE) {
                cellDrawable.setColor(themeManager.getTextColor());
                cellDrawable.setStroke(dpToPx(1.0f), withAlpha(themeManager.getBackgroundColor(), 0.3f));
                textView.setText("G");
                textView.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.7f));
                cellFrame.setAlpha(0.85f);
            } else if (isHero) {
                cellDrawable.setColor(withAlpha(themeManager.getBackgroundColor(), 0.18f));
                cellDrawable.setStroke(dpToPx(2.0f), withAlpha(themeManager.getBackgroundColor(), 0.7f));
                textView.setText("◆");
                textView.setTextColor(themeManager.getBackgroundColor());
            } else if (page.type == SectionType.CATEGORY) {
                cellDrawable.setColor(themeManager.getTextColor());
                cellDrawable.setStroke(dpToPx(1.0f), withAlpha(themeManager.getBackgroundColor(), 0.3f));
                textView.setText("⊞");
                textView.setTextColor(page.visible ? withAlpha(themeManager.getBackgroundColor(), 0.7f) : themeManager.getDimTextColor());
                if (!page.visible) {
                    cellFrame.setAlpha(0.5f);
                }
            } else {
                cellDrawable.setColor(themeManager.getTextColor());
                cellDrawable.setStroke(dpToPx(1.0f), withAlpha(themeManager.getBackgroundColor(), 0.3f));
                textView.setText("□");
                textView.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.7f));
            }
            
            cellFrame.setBackground(cellDrawable);
            cellFrame.addView(textView);
            cellContainer.addView(cellFrame);
            this.previewRow.addView(cellContainer);
            
            // Labels use the same width and margins as the cells so that each label sits under its
            // column.
            TextView labelView = new TextView(this);
            ViewGroup.MarginLayoutParams labelParams = new LinearLayout.LayoutParams(cellWidth, -2);
            labelParams.setMargins(i == 0 ? 0 : rightMargin, 0, rightMargin, 0);
            labelView.setLayoutParams(labelParams);
            labelView.setGravity(17);
            labelView.setTypeface(fontManager.getMediumFont());
            labelView.setTextSize(9.0f);
            labelView.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.4f));
            labelView.setLetterSpacing(0.1f);
            
            if (page.type == SectionType.GLANCE) {
                labelView.setText("G");
            } else {
                NewsSection glancePage = null;
                for (NewsSection p : pages) {
                    if (p.type == SectionType.GLANCE) {
                        glancePage = p;
                        break;
                    }
                }
                
                // Pages are numbered from 1, not counting a leading glance page
                int categoryIndex = i;
                // Pages GLANCE, HOME, HOME are labelled G, 1, 2, and HOME, HOME alone are labelled
                // 1, 2. A glance page later in the list does not shift the numbering: HOME, HOME,
                // GLANCE, HOME gives 1, 2, G, 4.
                if (glancePage != null && orderedPages.get(0).type == SectionType.GLANCE) {
                    categoryIndex = i - 1;
                }
                labelView.setText(String.valueOf(categoryIndex + 1));
            }
            
            this.labelRow.addView(labelView);
        }
        
        // The overflow column has the same layout as a hero column: an 8dp spacer (4dp + 4dp) in
        // place of the marker and its margin, then a bordered cell showing "+n". The label row
        // gets "…" beneath it.
        if (overflowCount > 0) {
            FrameLayout overflowFrame = new FrameLayout(this);
            ViewGroup.MarginLayoutParams overflowParams = new LinearLayout.LayoutParams(cellWidth, cellWidth);
            int spacing = cellGap / 2;
            overflowParams.setMargins(spacing, 0, 0, 0);
            overflowFrame.setLayoutParams(overflowParams);
            
            GradientDrawable overflowDrawable = new GradientDrawable();
            overflowDrawable.setShape(0);
            overflowDrawable.setCornerRadius(corner);
            overflowDrawable.setColor(themeManager.getTextColor());
            overflowDrawable.setStroke(dpToPx(1.0f), withAlpha(themeManager.getBackgroundColor(), 0.3f));
            overflowFrame.setBackground(overflowDrawable);
            
            TextView overflowText = new TextView(this);
            overflowText.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            overflowText.setGravity(17);
            overflowText.setText("+" + overflowCount);
            overflowText.setTextSize(11.0f);
            overflowText.setTypeface(fontManager.getMediumFont());
            overflowText.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.55f));
            overflowFrame.addView(overflowText);
            
            LinearLayout overflowContainer = new LinearLayout(this);
            overflowContainer.setOrientation(1);
            ViewGroup.MarginLayoutParams overflowContainerParams = new LinearLayout.LayoutParams(cellWidth, -2);
            overflowContainerParams.setMargins(spacing, 0, 0, 0);
            overflowContainer.setLayoutParams(overflowContainerParams);
            
            View spacerView = new View(this);
            LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(dpToPx(4.0f), dpToPx(4.0f) + dpToPx(4.0f));
            spacerView.setLayoutParams(spacerParams);
            overflowContainer.addView(spacerView);
            overflowContainer.addView(overflowFrame);
            this.previewRow.addView(overflowContainer);
            
            TextView ellipsisLabel = new TextView(this);
            ViewGroup.MarginLayoutParams ellipsisParams = new LinearLayout.LayoutParams(cellWidth, -2);
            ellipsisParams.setMargins(spacing, 0, 0, 0);
            ellipsisLabel.setLayoutParams(ellipsisParams);
            ellipsisLabel.setGravity(17);
            ellipsisLabel.setTypeface(fontManager.getMediumFont());
            ellipsisLabel.setTextSize(9.0f);
            ellipsisLabel.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.4f));
            ellipsisLabel.setText("…");
            this.labelRow.addView(ellipsisLabel);
        }
        
        // The summary is restyled and its text set again on every call, so it follows the current
        // theme.
        this.summaryView.setTypeface(fontManager.getMediumFont());
        this.summaryView.setTextColor(withAlpha(themeManager.getBackgroundColor(), 0.55f));
        this.summaryView.setText(getString(2131952682));
    }

    /**
     * Rounds to the nearest pixel: 52dp at density 2.75 gives 143.
     */
    public final int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows PageCardFragment through the support fragment manager under the tag page_edit. The
     * fragment receives only the page's id, under the key page_id.
     */
    public final void showPageEditor(NewsSection page) {
        PageCardFragment fragment = new PageCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("page_id", page.id);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "page_edit");
    }

    /**
     * The thumb always uses the given color. The track uses that color at half alpha when checked,
     * and a fixed color in every other state, because the empty state set matches anything the
     * checked entry before it did not.
     */
    public static void applySwitchTint(SwitchCompat switchCompat, int color) {
        switchCompat.setThumbTintList(ColorStateList.valueOf(color));
        switchCompat.setTrackTintList(new ColorStateList(
                new int[][] { { android.R.attr.state_checked }, new int[0] },
                new int[] { withAlpha(color, 0.5f), 0x33FFFFFF }
        ));
    }

    /**
     * Replaces rather than scales the color's alpha: a factor of 0.5 gives alpha round(127.5) =
     * 128 whatever the input alpha was.
     */
    public static int withAlpha(int color, float alpha) {
        return Color.argb(Math.round(alpha * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The classic theme gets 20dp corners and a zero stroke width, so no border. Other themes get
     * 14dp corners and a 1dp border at 0.08 alpha of the background color.
     */
    public static void applyCardStyle(View view, ThemeManager themeManager, float density) {
        GradientDrawable drawable = T_2.k(0);
        drawable.setCornerRadius((themeManager.isClassic() ? 20 : 14) * density);
        drawable.setColor(themeManager.getSubtextColor());
        drawable.setStroke(!themeManager.isClassic() ? Math.round(1.0f * density) : 0, withAlpha(themeManager.getBackgroundColor(), 0.08f));
        view.setBackground(drawable);
    }

    /**
     * Registration here pairs with removal in onPause, so theme, font and page updates arrive only
     * while the activity is in the foreground. refreshState then catches up on any change made
     * while it was paused. The store holds only a WeakReference to the activity.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ThemeManager.getInstance(this).addListener(this);
        FontManager.getInstance(this).addListener(this);
        ((ArrayList) this.pageStore.listeners).add(new WeakReference(this));
        refreshState();
    }

    /**
     * Undoes each onResume registration in reverse order; the page store entry is removed with a
     * RemovalFilter built from this activity.
     */
    @Override
    public final void onPause() {
        ((ArrayList) this.pageStore.listeners).removeIf(new RemovalFilter(3, this));
        FontManager.getInstance(this).removeListener(this);
        ThemeManager.getInstance(this).removeListener(this);
        super.onPause();
    }

    /**
     * The transition is overridden right after super.finish so that closing uses this screen's own
     * pair of animations.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(2130772002, 2130772019);
    }

    /**
     * Reapplies the theme to the root view, window, toolbar icons, switch, texts and cards, then
     * rebinds the list and redraws the previews from the store. Here the root view is null-checked
     * before use.
     */
    @Override
    public final void onThemeSelected(ThemeEvent event) {
        ThemeManager themeManager = ThemeManager.getInstance(this);
        View view = findViewById(2131363078);
        if (view != null) {
            LauncherHelpers.applyTheme(view, themeManager);
        }
        ThemeManager.applyWindowTheme(getWindow());
        this.backButton.setColorFilter(themeManager.getBackgroundColor());
        this.closeButton.setColorFilter(themeManager.getBackgroundColor());
        applySwitchTint(this.glanceSwitch, themeManager.getBackgroundColor());
        styleTexts(themeManager);
        this.pageAdapter.notifyDataSetChanged();
        renderPreviews(this.pageStore.getPages());
    }

    /**
     * Restyles and fully refreshes from the store, then rebinds the list so that existing rows
     * pick up the new styles.
     */
    @Override
    public final void onRefresh() {
        styleTexts(ThemeManager.getInstance(this));
        refreshState();
        this.pageAdapter.notifyDataSetChanged();
    }
}
