/*
 * Screen for choosing an icon pack and adjusting how launcher icons look. It lists pack rows,
 * previews the selected pack, offers icon size chips, shows one of two shape pickers depending on
 * the applied pack, and reports an icon sync status and a count of custom entries. onCreate binds
 * every view, styles it from ThemeManager and FontManager, adds the two built-in pack rows and
 * queues a scan and icon loads on a single-thread executor. The fields selectedPack and
 * appliedPack drive the radios, the apply button and which shape card is visible. The maps of
 * option views to enum values let each update method restyle the current choice without rebuilding
 * the options.
 */
package zennotec.launcher.opus.ui.icon;

import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.theme.FontManager;

import app.dispatch.DispatchReceiver;

import app.launcher.ui2.ActionClickListener;
import app.launcher.ui2.AnimationEndAction;
import app.iconpack.IconLoadTask;

import app.zones.ZoneHintView;

import feedback.ViewFeedback;

import app.icon.load.IconDispatcher;
import app.icon.load.NamedDaemonThreadFactory;

import app.viewtree.ViewInsetsHelper;

import app.support.AppUtils;

import app.launcher.LauncherHelpers;

import app.iconpack.IconPackClickListener;
import app.iconpack.IconPackUiTask;
import app.launcher.ui2.BackgroundTask;
import app.iconpack.WindowInsetsPadder;

import androidx.datastore.preferences.protobuf.T_2;

import app.icon.IconUtils;

import host.HostActivity;

import app.prime.flow.AppSettings;

import app.opus.launcher.InsetsListener;

import icons.IconPackInfo;
import icons.IconPackManager;
import icons.IconShape;
import icons.IconSize;
import icons.DimensionHelper;
import icons.PreferenceStore;
import icons.IconRenderOptions;

import app.gesture.Resolver;

import imaging.ImageTools;

import app.anim.Easing;

import broadcast.BroadcastHelper;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IconPackActivity extends HostActivity implements ThemeSelectionListener {

    /**
     * Preferred packages for preview icons. getSuggestedPackages keeps only the ones installed and
     * tops the list up to eight from launchable apps.
     */
    public static final String[] suggestedPackages = {
            "com.whatsapp",
            "com.instagram.android",
            "com.google.android.youtube",
            "com.android.chrome",
            "com.spotify.music",
            "com.google.android.gm",
            "com.google.android.apps.maps",
            "com.google.android.dialer"
    };

    /**
     * Handler bound to the main looper, for posting work back to the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so every task queued here (the pack scan, preview loads, per-shape
     * renders) runs one at a time in the order it was submitted.
     */
    public final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedDaemonThreadFactory(3));
    /**
     * Counter bumped by each startPreviewLoad call. The value passed to the task therefore
     * identifies which of the successive preview requests it belongs to.
     */
    public int requestId;
    /**
     * Pack the user is looking at. It differs from appliedPack until an apply happens, and
     * updateApplyButton compares the two to enable the button.
     */
    public String selectedPack = "opus";
    /**
     * Pack currently in effect. Radios and shape cards follow this value, not the selection.
     */
    public String appliedPack = "opus";
    /**
     * While true, updateApplyButton keeps the apply button disabled in its normal mode.
     */
    public boolean applyInProgress;
    /**
     * Pack name to IconPackInfo. updateSelectedPreview looks names up here and falls back to the
     * Opus display when a name is missing.
     */
    public final HashMap packInfosByName = new HashMap();
    /**
     * Pack name to its inflated row. refreshSelections walks it to redraw radios, and
     * applyThemeColors walks it to recolour dividers and icon backgrounds.
     */
    public final HashMap packRowsByName = new HashMap();
    /**
     * Package names used as icon sources. Every reader falls back to getSuggestedPackages when
     * this list is empty.
     */
    public final ArrayList installedPacks = new ArrayList();

    public LinearLayout packListContainer;
    public LinearLayout optionsContainer;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public TextView selectedTitle;
    public View divider;
    public TextView themeTitle;
    public TextView themeLabel;
    public ImageView lockIcon;
    public View separator;
    public TextView headerTitle;
    public TextView headerSubtitle;
    public TextView headerNote;
    public ImageView selectedPackIcon;
    public TextView selectedPackName;
    public TextView selectedPackSummary;
    public GridLayout previewGrid;
    public LinearLayout syncPanel;
    public TextView syncTitle;
    public TextView syncStatusText;
    public FrameLayout syncButton;
    public TextView syncButtonLabel;
    public ProgressBar syncProgress;
    /**
     * Read by updateSyncStatus and onThemeSelected. setSyncing only restyles views and does not
     * write this flag.
     */
    public boolean syncing;
    /**
     * Held so onDestroy can dismiss it. updateSyncStatus keeps the syncing look while it is
     * non-null.
     */
    public ZoneHintView syncTask;
    public TextView shapeLabel;
    public TextView colorLabel;
    public FrameLayout applyButton;
    public TextView applyLabel;
    public ProgressBar applyProgress;
    public TextView customPacksLabel;
    public LinearLayout customPacksContainer;
    public TextView customPacksTitle;
    public TextView customPacksCount;
    public FrameLayout clearButton;
    public TextView clearButtonLabel;
    public TextView shapeTitle;
    /**
     * Image views of the preview grid. applyThemeColors restyles their parents, and
     * startPreviewLoad does nothing while this list is empty.
     */
    public final ArrayList previewIconViews = new ArrayList();
    /**
     * Registered in onResume for the prime status broadcast and unregistered in onPause, so it
     * only receives while the screen is resumed.
     */
    public final DispatchReceiver primeStatusReceiver = new DispatchReceiver(4, this);
    /**
     * Shape option container to the IconRenderOptions it stands for. It is insertion-ordered and
     * filled by populateShapeOptions.
     */
    public final LinkedHashMap shapeViews = new LinkedHashMap();
    /**
     * Tracks whether the Opus shape card is showing, so refreshSelections animates only when the
     * state actually flips.
     */
    public boolean shapeSectionShownFlag = false;
    /**
     * System-shape option container to its IconShape, filled when the system shape card is built.
     */
    public final LinkedHashMap systemShapeViews = new LinkedHashMap();
    /**
     * Same role as shapeSectionShownFlag, but for the card shown when the system default pack is
     * applied.
     */
    public boolean systemShapeSectionFlag = false;
    /**
     * Size chip TextView to its IconSize. updateThemeSelection restyles from it.
     */
    public final LinkedHashMap themeViews = new LinkedHashMap();

    @Override
    public final void onCreate(Bundle b) {
        // Window styling comes before setContentView. The theme is then applied to the root before
        // any child lookups.
        super.onCreate(b);
        AppUtils.setLightStatusBar(getWindow(), false);
        ThemeManager.applyNavBarStyle(getWindow());
        setContentView(2131558431);
        ViewFeedback.attach(this);
        ThemeManager tm = ThemeManager.getInstance(this);
        LauncherHelpers.applyTheme(findViewById(2131362562), tm);
        ThemeManager.applyWindowTheme(getWindow());
        View rootLayout = findViewById(2131362565);
        WindowInsetsPadder topInsetsListener = new WindowInsetsPadder(this, 0);
        // The toolbar and the bottom bar get WindowInsetsPadder listeners built with the mode
        // arguments 0 and 1 respectively.
        ViewInsetsHelper.setInsetsListener(rootLayout, topInsetsListener);
        ViewInsetsHelper.setInsetsListener((LinearLayout) findViewById(2131362561), new WindowInsetsPadder(this, 1));
        // Every view field is bound before applyThemeColors and the update methods run, because
        // those methods dereference these fields directly.
        this.packListContainer = (LinearLayout) findViewById(2131362835);
        this.optionsContainer = (LinearLayout) findViewById(2131362862);
        this.leftPanel = (LinearLayout) findViewById(2131362058);
        this.rightPanel = (LinearLayout) findViewById(2131362078);
        this.selectedTitle = (TextView) findViewById(2131363982);
        this.divider = findViewById(2131363253);
        this.themeTitle = (TextView) findViewById(2131363983);
        this.themeLabel = (TextView) findViewById(2131363874);
        this.lockIcon = (ImageView) findViewById(2131361962);
        this.separator = findViewById(2131362513);
        this.headerTitle = (TextView) findViewById(2131363554);
        this.headerSubtitle = (TextView) findViewById(2131363895);
        this.headerNote = (TextView) findViewById(2131363590);
        this.selectedPackIcon = (ImageView) findViewById(2131362593);
        this.selectedPackName = (TextView) findViewById(2131363555);
        this.selectedPackSummary = (TextView) findViewById(2131363556);
        this.previewGrid = (GridLayout) findViewById(2131362476);
        this.shapeLabel = (TextView) findViewById(2131363890);
        this.colorLabel = (TextView) findViewById(2131363713);
        this.applyButton = (FrameLayout) findViewById(2131361937);
        this.applyLabel = (TextView) findViewById(2131363570);
        this.applyProgress = (ProgressBar) findViewById(2131363091);
        this.customPacksLabel = (TextView) findViewById(2131363881);
        this.customPacksContainer = (LinearLayout) findViewById(2131362070);
        this.customPacksTitle = (TextView) findViewById(2131363882);
        this.customPacksCount = (TextView) findViewById(2131363880);
        this.clearButton = (FrameLayout) findViewById(2131361967);
        this.clearButtonLabel = (TextView) findViewById(2131363783);
        this.shapeTitle = (TextView) findViewById(2131363816);
        this.syncPanel = (LinearLayout) findViewById(2131362068);
        this.syncTitle = (TextView) findViewById(2131363818);
        this.syncStatusText = (TextView) findViewById(2131363817);
        this.syncButton = (FrameLayout) findViewById(2131362003);
        this.syncButtonLabel = (TextView) findViewById(2131363965);
        this.syncProgress = (ProgressBar) findViewById(2131363093);
        // Three font weights are set once here. Sync and custom-pack views are null-checked
        // because the layout may not contain them.
        FontManager fontManager = FontManager.getInstance(this);
        Typeface bold = fontManager.getBoldFont();
        Typeface medium = fontManager.getMediumFont();
        Typeface regular = fontManager.getSystemRegularFont();
        TextView headerLabel = (TextView) findViewById(2131363746);
        headerLabel.setTypeface(regular);
        this.selectedPackName.setTypeface(bold);
        this.selectedPackSummary.setTypeface(medium);
        this.shapeLabel.setTypeface(medium);
        this.themeLabel.setTypeface(medium);
        this.colorLabel.setTypeface(bold);
        this.applyLabel.setTypeface(regular);
        if (this.syncTitle != null) {
            this.syncTitle.setTypeface(bold);
        }
        if (this.syncStatusText != null) {
            this.syncStatusText.setTypeface(medium);
        }
        if (this.syncButtonLabel != null) {
            this.syncButtonLabel.setTypeface(regular);
        }
        if (this.customPacksTitle != null) {
            this.customPacksTitle.setTypeface(bold);
        }
        if (this.customPacksCount != null) {
            this.customPacksCount.setTypeface(medium);
        }
        if (this.clearButtonLabel != null) {
            this.clearButtonLabel.setTypeface(regular);
        }
        TextView header1 = (TextView) findViewById(2131363752);
        if (header1 != null) {
            header1.setTypeface(medium);
        }
        TextView header2 = (TextView) findViewById(2131363751);
        if (header2 != null) {
            header2.setTypeface(medium);
        }
        TextView[] headers = {this.headerTitle, this.headerSubtitle, this.headerNote, this.selectedTitle, this.customPacksLabel};
        for (TextView h : headers) {
            if (h != null) {
                h.setTypeface(medium);
            }
        }
        // One IconPackClickListener per control, each built with a different action code (1, 2, 3,
        // 4 and 0) that selects its behaviour.
        findViewById(2131361962).setOnClickListener(new IconPackClickListener(this, 1));
        this.colorLabel.setOnClickListener(new IconPackClickListener(this, 2));
        this.applyButton.setOnClickListener(new IconPackClickListener(this, 3));
        this.syncButton.setOnClickListener(new IconPackClickListener(this, 4));
        this.clearButton.setOnClickListener(new IconPackClickListener(this, 0));
        // Applied and selected both start as the manager's active pack. updateApplyButton
        // therefore begins with the button disabled in its normal mode, since nothing differs yet.
        IconPackManager manager = IconPackManager.getInstance(this);
        String activePack = manager.activePack;
        this.appliedPack = activePack;
        this.selectedPack = activePack;
        applyThemeColors();
        updateSelectedPreview();
        updateApplyButton();
        // Posted rather than run, so this task executes on the UI thread after onCreate returns
        // and the grid has been attached.
        this.previewGrid.post(new IconPackUiTask(this, 1));
        final LinearLayout shapeOptions = (LinearLayout) findViewById(2131363229);
        LinearLayout previewRow = (LinearLayout) findViewById(2131363230);
        if (shapeOptions != null && previewRow != null) {
            shapeOptions.removeAllViews();
            this.themeViews.clear();
            // Builds one chip per IconSize value. Ordinal 0 and ordinal 2 each get their own
            // string, and every other ordinal shares a third.
            for (IconSize size : IconSize.values()) {
                TextView sizeView = new TextView(this);
                int ordinal = size.ordinal();
                String name = ordinal != 0 ? ordinal != 2 ? getString(2131952207) : getString(2131952208)
                        : getString(2131952210);
                sizeView.setText(name);
                sizeView.setTextSize(2, 11.0f);
                sizeView.setLetterSpacing(0.06f);
                sizeView.setSingleLine(true);
                sizeView.setIncludeFontPadding(false);
                sizeView.setGravity(17);
                int hPad = dp(12);
                int vPad = dp(7);
                sizeView.setPadding(hPad, vPad, hPad, vPad);
                LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(-2, -2);
                // Every chip after the first gets an 8dp left gap, so chips are spaced without a
                // leading margin.
                if (shapeOptions.getChildCount() > 0) {
                    sizeParams.leftMargin = dp(8);
                }
                sizeView.setLayoutParams(sizeParams);
                // The click listener is built with code 17 and this size value.
                sizeView.setOnClickListener(new ActionClickListener(this, 17, size));
                this.themeViews.put(sizeView, size);
                shapeOptions.addView(sizeView);
            }
            // Chips are styled only after all of them are registered in themeViews, because
            // updateThemeSelection iterates that map.
            updateThemeSelection();
            loadPackPreviews();
        }
        // The two built-in packs are registered in both maps before refreshSelections, which draws
        // radios only for rows in packRowsByName. The Opus entry is flagged built-in and the
        // system entry is not, which routes them to different branches of createPackRow.
        IconPackInfo opusInfo = new IconPackInfo("opus", "Opus Pack", null, true);
        IconPackInfo systemInfo = new IconPackInfo("system_default", "System Default", null, false);
        this.packInfosByName.put("opus", opusInfo);
        this.packInfosByName.put("system_default", systemInfo);
        // The system row is passed isLast true, so its divider is made invisible while still
        // keeping its space.
        View opusRow = createPackRow(opusInfo, false);
        View systemRow = createPackRow(systemInfo, true);
        this.packListContainer.addView(opusRow);
        this.packListContainer.addView(systemRow);
        this.packRowsByName.put("opus", opusRow);
        this.packRowsByName.put("system_default", systemRow);
        refreshSelections();
        startPreviewLoad(this.selectedPack);
        // The pack scan is queued on the executor after the preview load request, so the single
        // worker runs it after any task startPreviewLoad queued.
        IconPackUiTask scanTask = new IconPackUiTask(this, 0);
        this.executor.execute(scanTask);
        // Sync status and the custom count are also re-read in onResume. These calls cover the
        // first display.
        updateSyncStatus();
        updateCustomPackCount();
    }

    @Override
    public final void onDestroy() {
        // The sync view is dismissed and dropped before the executor stops, so a later
        // updateSyncStatus cannot see a stale reference.
        if (this.syncTask != null) {
            this.syncTask.dismiss();
            this.syncTask = null;
        }
        // shutdownNow interrupts the running task and discards queued ones, so pending icon
        // renders never run after destruction.
        this.executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Mirrors onResume. The receiver and the theme listener are removed so no callbacks reach
        // a paused screen.
        BroadcastHelper.getInstance(this).unregister(this.primeStatusReceiver);
        ThemeManager.getInstance(this).removeListener(this);
        super.onPause();
    }

    @Override
    public final void finish() {
        super.finish();
        // Called after super.finish so this pair of animations replaces the default exit
        // transition.
        overridePendingTransition(2130772002, 2130772019);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ThemeManager.getInstance(this).addListener(this);
        // Sync status and the custom count are re-read on every resume, picking up changes made
        // while the screen was not in front.
        BroadcastHelper.getInstance(this).register(this.primeStatusReceiver, new IntentFilter("opus.ACTION_PRIME_STATUS_CHANGED"));
        updateSyncStatus();
        updateCustomPackCount();
    }

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        ThemeManager tm = ThemeManager.getInstance(this);
        View rootLayout = findViewById(2131362562);
        if (rootLayout != null) {
            LauncherHelpers.applyTheme(rootLayout, tm);
        }
        ThemeManager.applyWindowTheme(getWindow());
        applyThemeColors();
        updateSelectedPreview();
        refreshSelections();
        if (this.shapeSectionShownFlag) {
            populateShapeOptions();
        }
        updateApplyButton();
        setSyncing(this.syncing);
    }

    /**
     * Scales the colour's existing alpha rather than replacing it. The fraction is clamped to
     * 0..1. Example: alpha 255 with 0.35 gives round(89.25) = 89, and alpha 128 with 0.5 gives 64.
     * RGB is unchanged.
     */
    public static int withAlpha(int color, float alphaFraction) {
        int baseAlpha = Color.alpha(color);
        float a = Math.max(0.0f, Math.min(1.0f, alphaFraction));
        return Color.argb(Math.round(baseAlpha * a), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The corner radius is given in dp and converted with density; 14dp at density 2.5 gives 35px.
     * The stroke width is already in pixels, and a width of 0 or less skips the stroke entirely.
     */
    public static GradientDrawable roundedBackground(int fillColour, int strokeColour, int strokeWidthPx, int cornerRadiusDp, float density) {
        GradientDrawable gd = T_2.l(0, fillColour);
        gd.setCornerRadius(cornerRadiusDp * density);
        if (strokeWidthPx > 0) {
            gd.setStroke(strokeWidthPx, strokeColour);
        }
        return gd;
    }

    /**
     * Recolours the whole screen from ThemeManager. It is called from onCreate and on every theme
     * change, and it ends by restyling the shape selection, the size chips and the sync button.
     */
    public final void applyThemeColors() {
        ThemeManager tm = ThemeManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;
        // Both widths are floored at 1px. At density 1.0 they are 1 and 2px, and at density 3.0
        // they are 3 and round(4.5) = 5px.
        int stroke = Math.max(1, Math.round(1.0f * density));
        int strokeThick = Math.max(1, Math.round(1.5f * density));
        int textPrimary = tm.getTextColor();
        int textSub = tm.getSubtextColor();
        int bg = tm.getBackgroundColor();
        // All the derived tints are fractions of the background colour's alpha, so they fade
        // consistently whatever the theme colour is.
        int borderCol = withAlpha(bg, 0.35f);
        int dividerCol = withAlpha(bg, 0.12f);
        int subtleFill = withAlpha(bg, 0.1f);
        int cardFill = withAlpha(bg, 0.08f);
        int separatorCol = withAlpha(bg, 0.2f);
        int labelTint = withAlpha(bg, 0.55f);
        int titleTint = withAlpha(bg, 0.7f);
        // These cards are filled with the subtext colour and outlined in the faint cardFill tint.
        // The outer card gets the thicker border.
        findViewById(2131362056).setBackground(roundedBackground(textSub, borderCol, strokeThick, 14, density));
        if (this.leftPanel != null) {
            this.leftPanel.setBackground(roundedBackground(textSub, cardFill, stroke, 14, density));
        }
        if (this.rightPanel != null) {
            this.rightPanel.setBackground(roundedBackground(textSub, cardFill, stroke, 14, density));
        }
        findViewById(2131362071).setBackground(roundedBackground(textSub, cardFill, stroke, 12, density));
        View previewCard = findViewById(2131362063);
        if (previewCard != null) {
            previewCard.setBackground(roundedBackground(textSub, cardFill, stroke, 12, density));
        }
        View customSizeCard = findViewById(2131362064);
        if (customSizeCard != null) {
            customSizeCard.setBackground(roundedBackground(textSub, cardFill, stroke, 12, density));
        }
        TextView searchHeader = (TextView) findViewById(2131363752);
        if (searchHeader != null) {
            searchHeader.setTextColor(labelTint);
        }
        TextView searchSubHeader = (TextView) findViewById(2131363751);
        if (searchSubHeader != null) {
            searchSubHeader.setTextColor(tm.getHintTextColor());
        }
        // Shape and size selections are restyled here because their colours also come from the
        // theme.
        updateShapeSelection();
        updateThemeSelection();
        View toolbar = findViewById(2131362565);
        if (toolbar != null) {
            toolbar.setBackgroundColor(textPrimary);
        }
        View bottomBar = findViewById(2131362561);
        GradientDrawable topLine = T_2.l(0, textPrimary);
        GradientDrawable bottomLine = T_2.l(0, dividerCol);
        // Two layers: a full textPrimary fill, with layer 1 shrunk to the stroke height and pinned
        // by gravity 48 (Gravity.TOP). The result is a hairline divider across the top of the bar.
        LayerDrawable ld = new LayerDrawable(new Drawable[]{topLine, bottomLine});
        ld.setLayerHeight(1, stroke);
        ld.setLayerGravity(1, 48);
        bottomBar.setBackground(ld);
        if (this.separator != null) {
            this.separator.setBackgroundColor(separatorCol);
        }
        if (this.lockIcon != null) {
            this.lockIcon.setColorFilter(tm.getBodyTextColor());
        }
        TextView docTitle = (TextView) findViewById(2131363746);
        if (docTitle != null) {
            docTitle.setTextColor(tm.getBodyTextColor());
        }
        View hubIndicator = findViewById(2131362398);
        GradientDrawable hubShape = new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL, so the indicator becomes a background-coloured dot.
        hubShape.setShape(1);
        hubShape.setColor(bg);
        hubIndicator.setBackground(hubShape);
        Drawable dynIconBg = roundedBackground(textPrimary, 0, 0, 10, density);
        // Uses a fresh drawable from the constant state when one exists, so the icon gets its own
        // instance. Otherwise it takes the drawable itself.
        this.selectedPackIcon.setBackground(dynIconBg.getConstantState() != null ? dynIconBg.getConstantState().newDrawable() : dynIconBg);
        Iterator it = this.previewIconViews.iterator();
        while (it.hasNext()) {
            // The rounded background goes on each preview icon's parent, not on the image, so the
            // icon sits inside the tinted tile.
            ImageView iv = (ImageView) it.next();
            View parent = (View) iv.getParent();
            if (parent != null) {
                parent.setBackground(roundedBackground(textPrimary, cardFill, stroke, 8, density));
            }
        }
        // Every pack row added so far is recoloured. Rows added later are themed as they are
        // built, in createPackRow.
        for (View row : (Collection<View>) this.packRowsByName.values()) {
            View rowDiv = row.findViewById(2131364224);
            if (rowDiv != null) {
                rowDiv.setBackgroundColor(withAlpha(bg, 0.04f));
            }
            ImageView rowIcon = (ImageView) row.findViewById(2131362692);
            if (rowIcon != null) {
                rowIcon.setBackground(roundedBackground(textPrimary, 0, 0, 8, density));
            }
        }
        if (this.syncPanel != null) {
            this.syncPanel.setBackground(roundedBackground(textSub, cardFill, stroke, 14, density));
        }
        if (this.customPacksContainer != null) {
            this.customPacksContainer.setBackground(roundedBackground(textSub, cardFill, stroke, 14, density));
        }
        if (this.customPacksTitle != null) {
            this.customPacksTitle.setTextColor(tm.getBodyTextColor());
        }
        if (this.customPacksCount != null) {
            this.customPacksCount.setTextColor(tm.getHintTextColor());
        }
        if (this.clearButton != null) {
            this.clearButton.setBackground(roundedBackground(bg, 0, 0, 17, density));
        }
        if (this.clearButtonLabel != null) {
            this.clearButtonLabel.setTextColor(textPrimary);
        }
        // Section headers share the 55% label tint. Null entries are skipped because some of these
        // views are optional in the layout.
        TextView[] sectionHeaders = {this.headerTitle, this.headerSubtitle, this.headerNote, this.selectedTitle, this.shapeTitle, this.customPacksLabel};
        for (TextView hdr : sectionHeaders) {
            if (hdr != null) {
                hdr.setTextColor(labelTint);
            }
        }
        if (this.selectedPackSummary != null) {
            this.selectedPackSummary.setTextColor(titleTint);
        }
        if (this.colorLabel != null) {
            this.colorLabel.setTextColor(withAlpha(bg, 0.6f));
        }
        if (this.shapeLabel != null) {
            this.shapeLabel.setTextColor(tm.getHintTextColor());
        }
        if (this.themeLabel != null) {
            this.themeLabel.setTextColor(tm.getDimTextColor());
        }
        if (this.syncTitle != null) {
            this.syncTitle.setTextColor(tm.getBodyTextColor());
        }
        if (this.syncStatusText != null) {
            this.syncStatusText.setTextColor(tm.getHintTextColor());
        }
        // The sync button's background depends on the theme, so it is redrawn using the current
        // syncing flag.
        setSyncing(this.syncing);
    }

    /**
     * Inflates a pack row without attaching it; the caller adds it to the list container. The icon
     * and text branch is chosen in order: built-in first, then the system_default package name,
     * then the info's own icon and label.
     */
    public final View createPackRow(IconPackInfo info, boolean isLast) {
        ThemeManager tm = ThemeManager.getInstance(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View row = inflater.inflate(2131558546, (ViewGroup) this.packListContainer, false);
        ImageView iconView = (ImageView) row.findViewById(2131362692);
        TextView nameView = (TextView) row.findViewById(2131363923);
        TextView packageView = (TextView) row.findViewById(2131363924);
        View radioView = row.findViewById(2131364225);
        View rowDivider = row.findViewById(2131364224);
        View clickArea = row.findViewById(2131363221);
        FontManager fontManager = FontManager.getInstance(this);
        nameView.setTypeface(fontManager.getBoldFont());
        packageView.setTypeface(fontManager.getMediumFont());
        nameView.setTextColor(tm.getBodyTextColor());
        packageView.setTextColor(tm.getHintTextColor());
        rowDivider.setBackgroundColor(withAlpha(tm.getBackgroundColor(), 0.1f));
        float density = getResources().getDisplayMetrics().density;
        iconView.setBackground(roundedBackground(tm.getTextColor(), 0, 0, 8, density));
        if (info.builtIn) {
            Drawable appIcon = null;
            // A failed icon lookup leaves the drawable null, so the row shows no icon instead of
            // failing.
            try {
                appIcon = getPackageManager().getApplicationIcon(getPackageName());
            } catch (Exception e) {
            }
            iconView.setImageDrawable(appIcon);
            nameView.setText(getString(2131952173));
            packageView.setText(getString(2131952172));
        } else if ("system_default".equals(info.packageName)) {
            iconView.setImageResource(2131231171);
            // The system glyph is centred without cropping and tinted with the theme background.
            // The shared preview code clears that tint before reuse.
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iconView.setColorFilter(tm.getBackgroundColor());
            nameView.setText(getString(2131952183));
            packageView.setText(getString(2131952182));
        } else {
            iconView.setImageDrawable(info.icon);
            nameView.setText(info.label);
            packageView.setText(getString(2131952174));
        }
        // The radio reflects appliedPack, not selectedPack, so rows show what is in effect.
        radioView.setBackground(createSelectionBackground(info.packageName.equals(this.appliedPack), tm));
        // 4 is View.INVISIBLE and 0 is View.VISIBLE. The last row hides its divider but keeps its
        // height.
        rowDivider.setVisibility(isLast ? 4 : 0);
        ColorStateList rippleColor = ColorStateList.valueOf(withAlpha(tm.getBackgroundColor(), 0.1f));
        // A ripple with no content and no mask, tinted at 10% of the background colour, gives
        // touch feedback across the whole click area.
        clickArea.setBackground(new RippleDrawable(rippleColor, null, null));
        clickArea.setClickable(true);
        clickArea.setFocusable(true);
        // The click listener is built with code 18 and this row's IconPackInfo.
        clickArea.setOnClickListener(new ActionClickListener(this, 18, info));
        return row;
    }

    /**
     * Rounds dp times density to pixels. At density 2.75, dp(12) = round(33.0) = 33 and dp(5) =
     * round(13.75) = 14.
     */
    public final int dp(int v) {
        float f = v;
        return Math.round(f * getResources().getDisplayMetrics().density);
    }

    /**
     * Unselected: a ring only, with a 2dp stroke in 70% dim text colour. Selected: a ring in the
     * background colour plus a filled dot inset 5dp on every side. Example: a 24dp view gets a
     * 14dp dot.
     */
    public final Drawable createSelectionBackground(boolean isSelected, ThemeManager tm) {
        GradientDrawable ring = T_2.l(1, 0);
        ring.setStroke(dp(2), isSelected ? tm.getBackgroundColor() : withAlpha(tm.getDimTextColor(), 0.7f));
        if (!isSelected) {
            return ring;
        }
        GradientDrawable dot = T_2.k(1);
        dot.setColor(tm.getBackgroundColor());
        int spacing = dp(5);
        LayerDrawable selected = new LayerDrawable(new Drawable[]{ring, dot});
        selected.setLayerInset(1, spacing, spacing, spacing, spacing);
        return selected;
    }

    /**
     * Builds at most eight package names: first the listed suggestions that are installed, then
     * other launcher apps in sorted order. The same input state always yields the same order.
     */
    public final ArrayList getSuggestedPackages() {
        ArrayList result = new ArrayList();
        for (int i = 0; i < suggestedPackages.length; i++) {
            String pkg = suggestedPackages[i];
            if (result.size() >= 8) {
                break;
            }
            // getApplicationInfo throws for packages that are not installed. Those are skipped, so
            // only installed suggestions are kept, in list order.
            try {
                getPackageManager().getApplicationInfo(pkg, 0);
            } catch (Exception e) {
                continue;
            }
            result.add(pkg);
        }
        if (result.size() < 8) {
            // Fill up with other launchable apps, sorted by package name
            Intent launcherIntent = new Intent("android.intent.action.MAIN");
            launcherIntent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> resolved = getPackageManager().queryIntentActivities(launcherIntent, 0);
            ArrayList extras = new ArrayList();
            for (ResolveInfo ri : resolved) {
                String pkgName = ri.activityInfo.packageName;
                // The app's own package and any name already present are excluded, so an app with
                // several launcher activities appears once.
                if (!pkgName.equals(getPackageName()) && !result.contains(pkgName) && !extras.contains(pkgName)) {
                    extras.add(pkgName);
                }
            }
            // Sorting by package name makes the fill order stable. Example: if three suggestions
            // are installed, the first five sorted extras fill the rest.
            Collections.sort(extras);
            for (Object extra : extras) {
                if (result.size() >= 8) {
                    break;
                }
                result.add(extra);
            }
        }
        return result;
    }

    /**
     * Shows the selected pack's icon, name and summary in the header card. There are three cases:
     * system default, Opus or unknown names, and any other registered pack.
     */
    public final void updateSelectedPreview() {
        ThemeManager tm = ThemeManager.getInstance(this);
        this.selectedPackName.setTextColor(tm.getBodyTextColor());
        this.selectedPackSummary.setTextColor(tm.getHintTextColor());
        // The filter and scale type are reset first, so the tint and CENTER_INSIDE from the system
        // branch do not carry over to other packs.
        this.selectedPackIcon.clearColorFilter();
        this.selectedPackIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if ("system_default".equals(this.selectedPack)) {
            this.selectedPackIcon.setImageResource(2131231171);
            this.selectedPackIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.selectedPackIcon.setColorFilter(tm.getBackgroundColor());
            this.selectedPackName.setText(getString(2131952183));
            this.selectedPackSummary.setText(getString(2131952182));
            return;
        }
        IconPackInfo info = (IconPackInfo) this.packInfosByName.get(this.selectedPack);
        // A name missing from packInfosByName falls into the Opus display, so the card is never
        // left with stale text.
        if ("opus".equals(this.selectedPack) || info == null) {
            Drawable appIcon = null;
            try {
                appIcon = getPackageManager().getApplicationIcon(getPackageName());
            } catch (Exception e) {
            }
            this.selectedPackIcon.setImageDrawable(appIcon);
            this.selectedPackName.setText(getString(2131952173));
            this.selectedPackSummary.setText(getString(2131952171));
            return;
        }
        this.selectedPackIcon.setImageDrawable(info.icon);
        this.selectedPackName.setText(info.label);
        this.selectedPackSummary.setText(getString(2131952184));
    }

    public final void updateApplyButton() {
        ThemeManager tm = ThemeManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;
        // The normal apply mode covers the built-in packs and premium users. Any other applied
        // pack for a non-premium user gets the alternate button state.
        boolean isNoOp = "opus".equals(this.appliedPack) || "system_default".equals(this.appliedPack) || AppSettings.getInstance(this).isPremium();
        if (!isNoOp) {
            // Alternate mode uses a different label, black text (-16777216 is 0xFF000000) and a
            // fixed fill, and it is always clickable.
            this.applyLabel.setText(getString(2131952222));
            this.applyLabel.setTextColor(-16777216);
            this.applyButton.setBackground(roundedBackground(-2842601, 0, 0, 26, density));
            this.applyButton.setClickable(true);
            this.applyButton.setFocusable(true);
            return;
        }
        this.applyLabel.setText(getString(2131952168));
        // In normal mode the button is live only when the selection differs from the applied pack
        // and no apply is running. When it is disabled, the fill drops to 12% alpha and the label
        // is dimmed.
        boolean enabled = !this.appliedPack.equals(this.selectedPack) && !this.applyInProgress;
        this.applyButton.setClickable(enabled);
        this.applyButton.setFocusable(enabled);
        int bg = tm.getBackgroundColor();
        int fill = enabled ? bg : withAlpha(bg, 0.12f);
        this.applyButton.setBackground(roundedBackground(fill, 0, 0, 26, density));
        this.applyLabel.setTextColor(enabled ? tm.getTextColor() : withAlpha(tm.getDimTextColor(), 0.8f));
    }

    /**
     * Rebuilds the Opus shape picker from scratch. The old views and map entries are cleared
     * first, so repeated calls from theme changes do not duplicate options.
     */
    public final void populateShapeOptions() {
        LinearLayout container = (LinearLayout) findViewById(2131363232);
        if (container == null) {
            return;
        }
        container.removeAllViews();
        this.shapeViews.clear();
        ArrayList iconSource = this.installedPacks;
        if (iconSource.isEmpty()) {
            iconSource = getSuggestedPackages();
        }
        String sourcePkg = null;
        Iterator it = iconSource.iterator();
        while (it.hasNext()) {
            String pkg = (String) it.next();
            // Picks the first source package for which IconUtils.hasOpusIcon is true, so every
            // shape preview renders the same app.
            if (IconUtils.hasOpusIcon(this, pkg)) {
                sourcePkg = pkg;
                break;
            }
        }
        if (sourcePkg == null && IconUtils.hasOpusIcon(this, getPackageName())) {
            sourcePkg = getPackageName();
        }
        // Fallback order: the Opus-capable source, then the first package in the list, then the
        // app's own package when the list is empty.
        final String resolvedSource = sourcePkg != null ? sourcePkg : iconSource.isEmpty() ? getPackageName() : (String) iconSource.get(0);
        int optionSize = dp(56);
        // One column per IconRenderOptions value, spaced 18dp apart. The icon wrapper is child 0
        // and the label is child 1, the order updateShapeSelection depends on.
        for (IconRenderOptions shape : IconRenderOptions.values()) {
            LinearLayout option = new LinearLayout(this);
            option.setOrientation(1);
            option.setGravity(1);
            LinearLayout.LayoutParams optionLp = new LinearLayout.LayoutParams(-2, -2);
            if (container.getChildCount() > 0) {
                optionLp.leftMargin = dp(18);
            }
            option.setLayoutParams(optionLp);
            FrameLayout iconWrap = new FrameLayout(this);
            iconWrap.setLayoutParams(new LinearLayout.LayoutParams(optionSize, optionSize));
            int pad = dp(3);
            iconWrap.setPadding(pad, pad, pad, pad);
            final ImageView iconView = new ImageView(this);
            iconView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconWrap.addView(iconView);
            option.addView(iconWrap);
            TextView shapeLabel = new TextView(this);
            int ordinal = shape.ordinal();
            // Label by ordinal: 0, 1 and 3 each have their own string, and every other ordinal
            // shares one.
            String labelText = ordinal != 0
                    ? ordinal != 1 ? ordinal != 3 ? getString(2131952212) : getString(2131952211)
                    : getString(2131952215) : getString(2131952216);
            shapeLabel.setText(labelText);
            shapeLabel.setTextSize(2, 10.0f);
            shapeLabel.setGravity(17);
            shapeLabel.setSingleLine(true);
            LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(-2, -2);
            labelLp.topMargin = dp(6);
            shapeLabel.setLayoutParams(labelLp);
            option.addView(shapeLabel);
            // Each shape's icon is rendered by a BackgroundTask (code 6) on the single worker, so
            // the previews fill in one after another.
            BackgroundTask iconTask = new BackgroundTask(this, resolvedSource, shape, iconView, 6);
            this.executor.execute(iconTask);
            option.setOnClickListener(new ActionClickListener(this, 19, shape));
            // Registered so updateShapeSelection can mark the option matching
            // Resolver.resolveOptions.
            this.shapeViews.put(option, shape);
            container.addView(option);
        }
        updateShapeSelection();
    }

    /**
     * Fills the preview row with up to four icons from the pack source or the suggestions.
     * Example: two source packages give two slots, and ten give four.
     */
    public final void loadPackPreviews() {
        LinearLayout row = (LinearLayout) findViewById(2131363230);
        if (row == null) {
            return;
        }
        row.removeAllViews();
        DimensionHelper dm = DimensionHelper.getInstance(this);
        int slotSize = dm.dpToPx(54.0f);
        ArrayList iconSource = this.installedPacks;
        if (iconSource.isEmpty()) {
            iconSource = getSuggestedPackages();
        }
        int count = Math.min(4, iconSource.size());
        boolean isSystemDefault = "system_default".equals(this.appliedPack);
        IconShape appShape = ImageTools.getShape(this);
        // Icons are rendered on the executor only when the system default pack is applied with a
        // non-SYSTEM shape. Otherwise they go through IconDispatcher with a callback holding the
        // target view.
        final boolean async = isSystemDefault && appShape != IconShape.SYSTEM;
        for (int i = 0; i < count; i++) {
            final ImageView iconView = new ImageView(this);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(slotSize, slotSize);
            // Slots are 54dp square, with a 14dp gap before every slot except the first.
            if (i > 0) {
                iconLp.leftMargin = dp(14);
            }
            iconView.setLayoutParams(iconLp);
            row.addView(iconView);
            String pkg = (String) iconSource.get(i);
            if (async) {
                final String pkgFinal = pkg;
                final IconShape shapeFinal = appShape;
                BackgroundTask loadTask = new BackgroundTask(this, pkgFinal, shapeFinal, iconView, 5);
                this.executor.execute(loadTask);
            } else {
                final ImageView iconViewFinal = iconView;
                InsetsListener callback = new InsetsListener(9, iconViewFinal);
                IconDispatcher.getInstance(this).loadIcon(pkg, null, null, callback);
            }
        }
    }

    /**
     * Reads the sync state from the opus_icon_sync preferences and shows a status line. Code 1
     * means running, 2 means done (with elapsed time), 3 has its own text, and anything else uses
     * the default.
     */
    public final void updateSyncStatus() {
        if (this.syncStatusText == null) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences("opus_icon_sync", 0);
        int syncStatus = prefs.getInt("sync_status", 0);
        long lastSync = prefs.getLong("last_sync_time", 0L);
        String statusText = switch (syncStatus) {
            case 1 -> getString(2131952951);
            case 2 -> {
                if (lastSync > 0) {
                    // Whole minutes since the last sync. Under 1 gives the just-now text. 45 gives
                    // the minutes form with 45. 90 gives the hours form with 90/60 = 1, since
                    // integer division drops the remainder.
                    long minutes = (System.currentTimeMillis() - lastSync) / 60000;
                    if (minutes < 1) {
                        yield getString(2131952952);
                    } else if (minutes < 60) {
                        yield getString(2131952220, Long.valueOf(minutes));
                    } else {
                        yield getString(2131952219, Long.valueOf(minutes / 60));
                    }
                }
                // Reached for status 2 when no last sync time was stored (0), so no elapsed time
                // is shown.
                yield getString(2131952221);
            }
            case 3 -> getString(2131952950);
            default -> getString(2131952948);
        };
        this.syncStatusText.setText(statusText);
        // Status 1 turns the busy look on. It is turned off only when the worker is idle and no
        // sync view is held.
        boolean workerRunning = syncStatus == 1;
        if (!this.syncing && workerRunning) {
            setSyncing(true);
        }
        if (this.syncing && !workerRunning && this.syncTask == null) {
            setSyncing(false);
        }
    }

    public final void updateCustomPackCount() {
        if (this.customPacksContainer == null) {
            return;
        }
        // The count is the number of entries in the PreferenceStore preferences. Zero hides both
        // the label and the container with GONE.
        int count = ((SharedPreferences) PreferenceStore.getInstance(this).prefs).getAll().size();
        boolean hasCustom = count > 0;
        this.customPacksLabel.setVisibility(hasCustom ? View.VISIBLE : View.GONE);
        this.customPacksContainer.setVisibility(hasCustom ? View.VISIBLE : View.GONE);
        if (hasCustom) {
            this.customPacksCount.setText(getString(2131952697, new Object[]{Integer.valueOf(count)}));
        }
    }

    /**
     * Queues a preview load for the given pack. It is skipped while there are no preview views or
     * no source packages. The task gets a copy of the list, so later changes to installedPacks do
     * not affect it.
     */
    public final void startPreviewLoad(String pack) {
        if (this.previewIconViews.isEmpty() || this.installedPacks.isEmpty()) {
            return;
        }
        // Pre-increment, so the first request is 1 and each later call gets a larger number.
        final int myVersion = ++this.requestId;
        ArrayList icons = new ArrayList(this.installedPacks);
        boolean isOpus = "opus".equals(pack);
        boolean isSystem = "system_default".equals(pack);
        IconLoadTask task = new IconLoadTask(this, isOpus, icons, isSystem, pack, myVersion);
        this.executor.execute(task);
    }

    /**
     * Restyles the sync button for the busy or idle state. While busy, the fill drops to 30%
     * alpha, the label is hidden, the spinner shows and the button ignores clicks.
     */
    public final void setSyncing(boolean active) {
        if (this.syncButton == null) {
            return;
        }
        ThemeManager tm = ThemeManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;
        int bg = tm.getBackgroundColor();
        this.syncButton.setBackground(roundedBackground(active ? withAlpha(bg, 0.3f) : bg, 0, 0, 17, density));
        if (this.syncButtonLabel != null) {
            this.syncButtonLabel.setVisibility(active ? View.GONE : View.VISIBLE);
            this.syncButtonLabel.setTextColor(tm.getTextColor());
        }
        if (this.syncProgress != null) {
            this.syncProgress.setVisibility(active ? View.VISIBLE : View.GONE);
            this.syncProgress.setIndeterminateTintList(ColorStateList.valueOf(withAlpha(tm.getBackgroundColor(), 0.7f)));
        }
        this.syncButton.setClickable(!active);
        this.syncButton.setFocusable(!active);
    }

    /**
     * Marks the shape option matching Resolver.resolveOptions. The selected option gets a 2dp
     * highlight ring and a highlighted label, and every other option gets the hint colour.
     */
    public final void updateShapeSelection() {
        ThemeManager tm = ThemeManager.getInstance(this);
        FontManager fm = FontManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;
        IconRenderOptions currentShape = Resolver.resolveOptions(this);
        for (Map.Entry entry : (Set<Map.Entry>) this.shapeViews.entrySet()) {
            View option = (View) entry.getKey();
            IconRenderOptions shape = (IconRenderOptions) entry.getValue();
            boolean isSelected = shape == currentShape;
            LinearLayout optionRow = (LinearLayout) option;
            View iconWrap = optionRow.getChildAt(0);
            GradientDrawable ring = T_2.k(0);
            ring.setCornerRadius(14.0f * density);
            ring.setColor(0);
            // Unselected rings still get max(1, 0) = 1px, but the colour is 0 (transparent), so
            // the ring is invisible. At density 3 the selected ring is 6px.
            int ringPx = Math.max(1, Math.round((isSelected ? 2.0f : 0.0f) * density));
            int ringColor = isSelected ? tm.getHighlightColor() : 0;
            ring.setStroke(ringPx, ringColor);
            iconWrap.setBackground(ring);
            // Child 1 must be the label, as built by populateShapeOptions. A different child order
            // would fail this cast.
            TextView shapeLabel = (TextView) optionRow.getChildAt(1);
            shapeLabel.setTypeface(fm.getBoldFont());
            shapeLabel.setTextColor(isSelected ? tm.getHighlightColor() : tm.getHintTextColor());
        }
    }

    /**
     * Same styling as updateShapeSelection, applied to the system shape options and compared
     * against ImageTools.getShape.
     */
    public final void updateSystemShapeSelection() {
        ThemeManager tm = ThemeManager.getInstance(this);
        FontManager fm = FontManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;
        IconShape currentShape = ImageTools.getShape(this);
        for (Map.Entry entry : (Set<Map.Entry>) this.systemShapeViews.entrySet()) {
            View option = (View) entry.getKey();
            IconShape shape = (IconShape) entry.getValue();
            boolean isSelected = shape == currentShape;
            LinearLayout optionRow = (LinearLayout) option;
            View iconWrap = optionRow.getChildAt(0);
            GradientDrawable ring = T_2.k(0);
            ring.setCornerRadius(14.0f * density);
            ring.setColor(0);
            int ringPx = Math.max(1, Math.round((isSelected ? 2.0f : 0.0f) * density));
            int ringColor = isSelected ? tm.getHighlightColor() : 0;
            ring.setStroke(ringPx, ringColor);
            iconWrap.setBackground(ring);
            TextView shapeLabel = (TextView) optionRow.getChildAt(1);
            shapeLabel.setTypeface(fm.getBoldFont());
            shapeLabel.setTextColor(isSelected ? tm.getHighlightColor() : tm.getHintTextColor());
        }
    }

    /**
     * Styles the size chips against DimensionHelper's current size. The selected chip gets the
     * highlight colour for text and border and a 15% highlight fill, and the others get an 8%
     * background fill.
     */
    public final void updateThemeSelection() {
        ThemeManager tm = ThemeManager.getInstance(this);
        FontManager fm = FontManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;
        IconSize currentSize = (IconSize) DimensionHelper.getInstance(this).size;
        for (Map.Entry entry : (Set<Map.Entry>) this.themeViews.entrySet()) {
            TextView sizeLabel = (TextView) entry.getKey();
            IconSize size = (IconSize) entry.getValue();
            boolean isSelected = size == currentSize;
            sizeLabel.setTypeface(fm.getBoldFont());
            sizeLabel.setTextColor(isSelected ? tm.getHighlightColor() : tm.getBodyTextColor());
            float fillAlpha = isSelected ? 0.15f : 0.08f;
            int fill = withAlpha(isSelected ? tm.getHighlightColor() : tm.getBackgroundColor(), fillAlpha);
            int border = isSelected ? tm.getHighlightColor() : withAlpha(tm.getBackgroundColor(), 0.3f);
            // The selected border is 1dp and the others 0.5dp, both floored at 1px. At density 2
            // that is 2px against 1px, and at density 1 both are 1px.
            int strokePx = Math.max(1, Math.round((isSelected ? 1.0f : 0.5f) * density));
            sizeLabel.setBackground(roundedBackground(fill, border, strokePx, 16, density));
        }
    }

    /**
     * Redraws the radios and shows exactly the shape card that matches appliedPack: the Opus card
     * for opus, the system card for system_default, and neither for any other pack.
     */
    public final void refreshSelections() {
        ThemeManager tm = ThemeManager.getInstance(this);
        for (Map.Entry entry : (Set<Map.Entry>) this.packRowsByName.entrySet()) {
            String pkg = (String) entry.getKey();
            View row = (View) entry.getValue();
            boolean isSelected = pkg.equals(this.appliedPack);
            row.findViewById(2131364225).setBackground(createSelectionBackground(isSelected, tm));
        }
        View shapeCard = findViewById(2131363325);
        if (shapeCard != null) {
            boolean shouldShow = "opus".equals(this.appliedPack);
            // Animations run only when visibility must change. An unchanged, visible card just has
            // its selection restyled.
            if (shouldShow != this.shapeSectionShownFlag) {
                this.shapeSectionShownFlag = shouldShow;
                if (shouldShow) {
                    // Options are built before the card becomes visible. The card then fades in
                    // from 12dp below over 220ms.
                    populateShapeOptions();
                    shapeCard.setVisibility(View.VISIBLE);
                    shapeCard.setAlpha(0.0f);
                    shapeCard.setTranslationY(dp(12));
                    shapeCard.animate().alpha(1.0f).translationY(0.0f).setDuration(220L).setInterpolator(new Easing(1)).start();
                } else {
                    // Fades and slides the card 8dp over 160ms, then runs AnimationEndAction built
                    // with the card and code 8.
                    shapeCard.animate().alpha(0.0f).translationY(dp(8)).setDuration(160L).withEndAction(new AnimationEndAction(shapeCard, 8)).start();
                }
            } else if (shouldShow) {
                updateShapeSelection();
            }
        }
        View systemShapeCard = findViewById(2131363324);
        if (systemShapeCard != null) {
            boolean shouldShow = "system_default".equals(this.appliedPack);
            if (shouldShow != this.systemShapeSectionFlag) {
                this.systemShapeSectionFlag = shouldShow;
                if (shouldShow) {
                    LinearLayout systemOptions = (LinearLayout) findViewById(2131363228);
                    if (systemOptions != null) {
                        systemOptions.removeAllViews();
                        this.systemShapeViews.clear();
                        ArrayList iconSource = this.installedPacks;
                        if (iconSource.isEmpty()) {
                            iconSource = getSuggestedPackages();
                        }
                        Drawable systemIcon = null;
                        // Uses the icon of the first source package the package manager can
                        // resolve. It falls back to the app's own icon, and if that also fails the
                        // drawable stays null.
                        Iterator it = iconSource.iterator();
                        while (it.hasNext()) {
                            String pkg = (String) it.next();
                            try {
                                systemIcon = getPackageManager().getApplicationIcon(pkg);
                                break;
                            } catch (Exception e) {
                            }
                        }
                        if (systemIcon == null) {
                            try {
                                systemIcon = getPackageManager().getApplicationIcon(getPackageName());
                            } catch (Exception e2) {
                            }
                        }
                        final Drawable source = systemIcon;
                        int optionSize = dp(52);
                        // One option per IconShape value, spaced 14dp apart. Each preview is
                        // rendered at 96dp and shown in a 52dp slot.
                        for (IconShape shape : IconShape.values()) {
                            LinearLayout option = new LinearLayout(this);
                            option.setOrientation(1);
                            option.setGravity(1);
                            LinearLayout.LayoutParams optionLp = new LinearLayout.LayoutParams(-2, -2);
                            if (systemOptions.getChildCount() > 0) {
                                optionLp.leftMargin = dp(14);
                            }
                            option.setLayoutParams(optionLp);
                            FrameLayout iconWrap = new FrameLayout(this);
                            iconWrap.setLayoutParams(new LinearLayout.LayoutParams(optionSize, optionSize));
                            ImageView shapeIcon = new ImageView(this);
                            shapeIcon.setLayoutParams(new FrameLayout.LayoutParams(optionSize, optionSize));
                            shapeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            int renderPx = dp(96);
                            // The SYSTEM shape draws the icon unmasked, and every other shape is
                            // masked. A null bitmap leaves the image view empty.
                            Bitmap shapeBitmap = shape == IconShape.SYSTEM ? IconUtils.drawableToBitmap(source, renderPx) : IconUtils.maskedIcon(source, renderPx, shape);
                            if (shapeBitmap != null) {
                                shapeIcon.setImageBitmap(shapeBitmap);
                            }
                            iconWrap.addView(shapeIcon);
                            // Non-system shapes get a 16dp lock badge in the bottom-end corner
                            // (8388693 is Gravity.BOTTOM | END) when the user is not premium.
                            if (!shape.isSystem && !AppSettings.getInstance(this).isPremium()) {
                                ImageView lockBadge = new ImageView(this);
                                int badgeSize = dp(16);
                                FrameLayout.LayoutParams lockLp = new FrameLayout.LayoutParams(badgeSize, badgeSize);
                                lockLp.gravity = 8388693;
                                lockBadge.setLayoutParams(lockLp);
                                lockBadge.setImageResource(2131231128);
                                ThemeManager badgeTheme = ThemeManager.getInstance(this);
                                GradientDrawable badgeBg = T_2.k(1);
                                badgeBg.setColor(badgeTheme.getTextColor());
                                badgeBg.setStroke(Math.max(1, dp(1)), withAlpha(badgeTheme.getBodyTextColor(), 0.25f));
                                lockBadge.setBackground(badgeBg);
                                lockBadge.setPadding(dp(3), dp(3), dp(3), dp(3));
                                iconWrap.addView(lockBadge);
                            }
                            option.addView(iconWrap);
                            TextView shapeLabel = new TextView(this);
                            String labelText;
                            // Label by ordinal: ordinals 1 to 7 each have their own string, and
                            // ordinal 0 and any higher value use the default.
                            switch (shape.ordinal()) {
                                case 1:
                                    labelText = getString(2131952204);
                                    break;
                                case 2:
                                    labelText = getString(2131952201);
                                    break;
                                case 3:
                                    labelText = getString(2131952197);
                                    break;
                                case 4:
                                    labelText = getString(2131952203);
                                    break;
                                case 5:
                                    labelText = getString(2131952206);
                                    break;
                                case 6:
                                    labelText = getString(2131952199);
                                    break;
                                case 7:
                                    labelText = getString(2131952198);
                                    break;
                                default:
                                    labelText = getString(2131952205);
                                    break;
                            }
                            shapeLabel.setText(labelText);
                            shapeLabel.setTextSize(2, 10.0f);
                            shapeLabel.setGravity(17);
                            shapeLabel.setSingleLine(true);
                            LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(-2, -2);
                            labelLp.topMargin = dp(6);
                            shapeLabel.setLayoutParams(labelLp);
                            option.addView(shapeLabel);
                            // The click listener is built with code 16 and this IconShape.
                            option.setOnClickListener(new ActionClickListener(this, 16, shape));
                            this.systemShapeViews.put(option, shape);
                            systemOptions.addView(option);
                        }
                        // Selection styling runs after all options are in systemShapeViews, which
                        // it iterates.
                        updateSystemShapeSelection();
                    }
                    systemShapeCard.setVisibility(View.VISIBLE);
                    systemShapeCard.setAlpha(0.0f);
                    systemShapeCard.setTranslationY(dp(12));
                    systemShapeCard.animate().alpha(1.0f).translationY(0.0f).setDuration(220L).setInterpolator(new Easing(1)).start();
                } else {
                    // Hiding mirrors the Opus card, but ends with AnimationEndAction built with
                    // code 9.
                    systemShapeCard.animate().alpha(0.0f).translationY(dp(8)).setDuration(160L).withEndAction(new AnimationEndAction(systemShapeCard, 9)).start();
                }
            } else if (shouldShow) {
                updateSystemShapeSelection();
            }
        }
    }
}
