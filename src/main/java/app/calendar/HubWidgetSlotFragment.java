/*
 * Shows a hub page of app widget slots stored through LauncherUtils.loadHubWidgets and
 * saveHubWidgets, plus an add button that is visible only when no slot is shown. pickWidget
 * records the target slot and the widget being replaced, then opens a WidgetPickerFragment.
 * configureWidget and saveWidget work from pendingProvider and pendingWidgetId. configureWidget
 * either launches the provider's configure activity through configureLauncher or saves at once.
 * saveWidget writes the slot list, deletes the replaced widget id and rebuilds the views, while
 * resetPending releases the pending id and clears the same fields. refreshSlots rebuilds one
 * GuardedWidgetFrame per stored slot, dropping any whose provider info or view cannot be obtained.
 * Theme events and updateStyle restyle the button and every slot.
 */
package app.calendar;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

import app.agenda.HubWidgetSlot;
import app.agenda.LauncherUtils;
import app.icon.IconUtils;
import app.launcher.picker.WidgetPickerFragment;
import app.images.effects.WallpaperHelper;
import app.search.DeferredAction;
import app.search.RoundRectOutlineProvider;
import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.ui.IndexedClickListener;
import app.widget.crash.Analytics;
import app.widget.crash.CrashGuard;
import app.widget.crash.GuardedWidgetFrame;
import app.widget.crash.WidgetResizeListener;

import java.util.ArrayList;

public class HubWidgetSlotFragment extends androidx.fragment.app.y_2 implements ThemeSelectionListener {

    private static final String TAG = "HubWidgetSlot";

    public LinearLayout slotContainer;
    public LinearLayout addButton;
    public ImageView icon;
    public TextView title, subtitle;

    public AppWidgetHost widgetHost;
    public AppWidgetManager widgetManager;
    public final DeferredAction updateListener = new DeferredAction(8, this);
    public androidx.fragment.app.r_2 bindLauncher;
    public androidx.fragment.app.r_2 configureLauncher;
    public AppWidgetProviderInfo pendingProvider;
    public WallpaperHelper activeMenu;

    /**
     * A zero widget id means none is held, and slotIndex -1 means no existing slot is targeted.
     * saveWidget and resetPending always return all three fields to these values.
     */
    public int pendingWidgetId, slotIndex = -1, previousWidgetId;

    @Override
    public final void N(Bundle b) {
        super.N(b);
        // configureWidget launches through configureLauncher, so this registration must have run
        // before a widget is added. Each WidgetBindListener gets its own index: 0 here, 1 below, 2
        // for the picker controller.
        bindLauncher = (androidx.fragment.app.r_2) c0(new WidgetBindListener(this, 0), new androidx.fragment.app.K_2(5));
        configureLauncher = (androidx.fragment.app.r_2) c0(new WidgetBindListener(this, 1), new androidx.fragment.app.K_2(5));
    }

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.hub_widget_slot_fragment, container, false);
    }

    @Override
    public final void P() {
        a0 = true; // marks the lifecycle callback as handled
        // With these references cleared, updateStyle, refreshSlots and getSlotPadding return early
        // instead of touching the released views.
        slotContainer = null;
        addButton = null;
        icon = null;
        title = null;
        subtitle = null;
    }

    @Override
    public final void T() {
        a0 = true;
        // Pairs with addListener in V, so updateStyle is not called by the theme manager between
        // the two callbacks.
        ThemeManager.getInstance(f0()).removeListener(this);
        if (activeMenu != null) {
            activeMenu.dismissPopup();
            activeMenu = null;
        }
    }

    @Override
    public final void V() {
        a0 = true;
        ThemeManager.getInstance(f0()).addListener(this);
        if (!H() || slotContainer == null) return;
        var widgets = LauncherUtils.loadHubWidgets(f0());
        // Slots are rebuilt only when the stored list and the shown views disagree: either the
        // counts differ or a stored id no longer resolves to provider info. With a null
        // widgetManager, any stored slot forces the rebuild.
        if (widgets.size() != slotContainer.getChildCount()) {
            refreshSlots();
            return;
        }
        for (HubWidgetSlot widget : widgets) {
            if (widgetManager == null || widgetManager.getAppWidgetInfo(widget.appWidgetId) == null) {
                refreshSlots();
                return;
            }
        }
    }

    @Override
    public final void Z(View v, Bundle b) {
        slotContainer = v.findViewById(R.id.hub_widget_slot_container);
        addButton = v.findViewById(R.id.hub_widget_add_button);
        icon = v.findViewById(R.id.hub_widget_icon);
        title = v.findViewById(R.id.hub_widget_title);
        subtitle = v.findViewById(R.id.hub_widget_subtitle);

        var activity = x();
        // Outside MainActivity, widgetHost and widgetManager stay null. pickWidget then does
        // nothing, and refreshSlots treats each stored slot as invalid and saves the list without
        // it.
        if (activity instanceof MainActivity launcher) {
            widgetHost = Analytics.getWidgetHost(launcher);
            widgetManager = launcher.widgetManager;
        }

        addButton.setOnClickListener(new IndexedClickListener(5, this));

        // Slot frames built by refreshSlots are styled inside createSlotView, so calling
        // updateStyle first leaves none unstyled.
        updateStyle();
        refreshSlots();
    }

    @Override
    public final void onThemeSelected(ThemeEvent ev) {
        updateStyle();
    }

    public final void updateStyle() {
        if (!H() || addButton == null) return;
        Context ctx = f0();
        var tm = ThemeManager.getInstance(ctx);
        var fm = FontManager.getInstance(ctx);
        float d = ctx.getResources().getDisplayMetrics().density;
        int barColor = tm.getBackgroundColor();
        // The page's own surface: home paints the hub in the colour this page draws with.
        if (getView() != null) getView().setBackgroundColor(tm.getTextColor());

        // Dashed rounded border + tinted fill
        var bg = T_2.k(0);
        // Sizes here are dp times density. At density 3 the corner radius is 30px, and the dashed
        // stroke below is 3px wide with 18px dashes and 12px gaps.
        bg.setCornerRadius(10 * d);
        bg.setColor(K.a_2.g(barColor, 10));
        // Dashed border: stroke with dash gap
        bg.setStroke((int) (1 * d), K.a_2.g(barColor, 51), 6 * d, 4 * d);
        addButton.setBackground(bg);

        icon.setColorFilter(K.a_2.g(barColor, 140), PorterDuff.Mode.SRC_IN);
        title.setTypeface(fm.getSystemMediumFont());
        title.setTextColor(tm.getBodyTextColor());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        subtitle.setTypeface(fm.getMediumFont());
        subtitle.setTextColor(K.a_2.g(barColor, 140));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);

        // Existing slots are restyled too, so a theme change reaches frames built under the
        // previous theme.
        if (slotContainer != null) {
            for (int i = 0; i < slotContainer.getChildCount(); i++) {
                styleSlot(slotContainer.getChildAt(i));
            }
        }
    }

    public final void resetPending() {
        // An allocated but unsaved widget id is handed back to the host. The failure toast appears
        // whenever H() is true, including after saveWidget has already shown its own toast.
        if (pendingWidgetId != 0) deleteWidget(pendingWidgetId);
        if (H()) {
            Toast.makeText(f0(), D(R.string.widget_add_failed), Toast.LENGTH_SHORT).show();
        }
        pendingProvider = null;
        pendingWidgetId = 0;
        slotIndex = -1;
        previousWidgetId = 0;
    }

    public final void saveWidget() {
        // Saving needs both a provider and a non-zero id; anything less is rolled back through
        // resetPending.
        if (!H() || pendingProvider == null || pendingWidgetId == 0) {
            resetPending();
            return;
        }

        Context ctx = f0();
        ArrayList<HubWidgetSlot> widgets = LauncherUtils.loadHubWidgets(ctx);
        HubWidgetSlot slot = new HubWidgetSlot(pendingWidgetId,
                pendingProvider.provider.getPackageName(),
                pendingProvider.provider.getClassName());

        // A valid slotIndex replaces that entry, and a new slot is appended only to an empty list.
        // Example: with one stored slot and slotIndex -1, the else-if branch shows its toast and
        // rolls back, so this method never grows the list past one entry.
        if (slotIndex >= 0 && slotIndex < widgets.size()) {
            widgets.set(slotIndex, slot);
        } else if (widgets.size() >= 1) {
            Toast.makeText(ctx, D(R.string.widget_with_same_name_exists), Toast.LENGTH_SHORT).show();
            resetPending();
            return;
        } else {
            widgets.add(slot);
        }

        LauncherUtils.saveHubWidgets(ctx, widgets);
        // The replaced widget id is deleted only after the new list is saved, so the stored list
        // never refers to an id that is already gone.
        if (previousWidgetId != 0) deleteWidget(previousWidgetId);
        pendingProvider = null;
        pendingWidgetId = 0;
        slotIndex = -1;
        previousWidgetId = 0;
        refreshSlots();
    }

    public final void configureWidget() {
        // Providers without a configure activity are saved immediately with no further step.
        if (pendingProvider == null || pendingProvider.configure == null) {
            saveWidget();
            return;
        }
        Intent config = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");
        config.setComponent(pendingProvider.configure);
        // "appWidgetId" is the key of AppWidgetManager.EXTRA_APPWIDGET_ID, which tells the
        // configure activity which widget it is setting up.
        config.putExtra("appWidgetId", pendingWidgetId);
        // If the configure activity cannot be started, the widget is still saved, unconfigured,
        // rather than rolled back.
        try {
            configureLauncher.a(config, null);
        } catch (SecurityException | ActivityNotFoundException e) {
            saveWidget();
        }
    }

    // --- Widget management ---

    /** Launch the widget picker dialog for the given slot. previousId = existing widget to replace, or 0 for new. */
    public final void pickWidget(int idx, int previousId) {
        if (!H() || widgetHost == null || widgetManager == null) return;

        // Both targets are recorded before the picker opens because saveWidget reads them later.
        slotIndex = idx;
        previousWidgetId = previousId;

        var picker = new WidgetPickerFragment();
        picker.withHeaders = false;
        picker.controller = new WidgetBindListener(this, 2);
        picker.s0(y(), "hub_widget_picker");
    }

    public final void deleteWidget(int id) {
        if (widgetHost == null || id == 0) return;
        // Failures are logged and swallowed so that cleanup in resetPending, saveWidget and
        // refreshSlots carries on. Id 0 is the no-widget marker and is skipped.
        try { widgetHost.deleteAppWidgetId(id); }
        catch (Exception e) { Log.w(TAG, "deleteAppWidgetId failed for " + id, e); }
    }

    public final void refreshSlots() {
        if (!H() || slotContainer == null) return;
        Context ctx = f0();
        // Clearing first makes each call a full rebuild that never duplicates frames.
        slotContainer.removeAllViews();

        var all = LauncherUtils.loadHubWidgets(ctx);
        var valid = new ArrayList<HubWidgetSlot>(all.size());
        boolean removed = false;

        for (HubWidgetSlot w : all) {
            AppWidgetProviderInfo info = widgetManager != null ? widgetManager.getAppWidgetInfo(w.appWidgetId) : null;
            var frame = info != null ? createSlotView(ctx, w.appWidgetId, info) : null;
            // A slot with no provider info, or whose view could not be built, is deleted from the
            // host and left out of valid.
            if (frame == null) {
                deleteWidget(w.appWidgetId);
                removed = true;
                continue;
            }
            valid.add(w);
            slotContainer.addView(frame);
        }
        // The stored list is rewritten only when at least one slot was dropped.
        if (removed) LauncherUtils.saveHubWidgets(ctx, valid);

        // The add button is shown only when no slot is left, which matches saveWidget appending
        // only to an empty list.
        addButton.setVisibility(valid.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Get the container's top padding in dp. */
    public final int getSlotPadding() {
        if (slotContainer == null) return 0;
        float density = slotContainer.getResources().getDisplayMetrics().density;
        // Converts pixels to dp with truncation: 25px of top padding at density 3 gives 8dp. A
        // density of zero yields 0 instead of a division by zero.
        return density > 0 ? (int) (slotContainer.getPaddingTop() / density) : 0;
    }

    private View createSlotView(Context ctx, int id, AppWidgetProviderInfo info) {
        if (widgetHost == null) return null;
        float d = ctx.getResources().getDisplayMetrics().density;
        // Size options from the fragment's root view, 200dp x 150dp until it has been laid out
        View root = getView();
        int width = root != null && root.getWidth() > 0 ? root.getWidth() : 0;
        // Example: a root 1080px wide at density 3 is 360dp. With 8dp padding this gives 360 - (8
        // + 6) * 2 = 332dp. The 6 is the same 6dp edge used for the frame below.
        int widthDp = width <= 0 ? 200 : (int) (width / d) - (getSlotPadding() + 6) * 2;
        int height = root != null && root.getHeight() > 0 ? root.getHeight() : 0;
        // Example: a root 1800px tall at density 3 is 600dp, and 600 - 8 * 2 - 12 = 572dp. Before
        // layout the root reports 0, so the fixed 200 by 150 dp is sent.
        int heightDp = height <= 0 ? 150 : (int) (height / d) - getSlotPadding() * 2 - 12;
        IconUtils.updateWidgetOptions(widgetManager, id, widthDp, heightDp);
        CrashGuard.registerProvider(info);

        AppWidgetHostView hv;
        // Any exception returns null, which makes refreshSlots delete this widget id and drop its
        // slot.
        try {
            // The widget view is created from the application context wrapped in the device
            // default theme, not from the fragment's own context.
            var wrapper = new ContextThemeWrapper(ctx.getApplicationContext(), android.R.style.Theme_DeviceDefault);
            hv = widgetHost.createView(wrapper, id, info);
                hv.setAppWidget(id, info);
        }
        catch (Exception e) { Log.w(TAG, "createView failed for widget " + id, e); return null; }

        int edge = (int)(6 * d);

        var frame = new GuardedWidgetFrame(ctx);
        // Zero height with weight 1 gives each slot an equal share of the container's height when
        // the container lays out vertically.
        var lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        frame.setLayoutParams(lp);
        // Inner padding: keeps widget off the outer container edges
        frame.setPadding(edge, edge, edge, edge);
        // Clipping to the rounded outline keeps the hosted widget's drawing inside the frame's
        // corners.
        frame.setClipToOutline(true);
        frame.setOutlineProvider(new RoundRectOutlineProvider(edge, 8 * d, 1));

        frame.addView(hv, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The listener covers later layout changes, while the direct call below sends a size
        // update right away.
        frame.addOnLayoutChangeListener(new WidgetResizeListener(widgetManager, hv, frame, id));

        // Initial size update
        IconUtils.updateWidgetSizeFromView(widgetManager, hv, frame, id);

        // The frame gets its fill and ring here, so callers of createSlotView need no further
        // styling.
        styleSlot(frame);
        return frame;
    }

    public final void styleSlot(View slot) {
        if (!H()) return;
        Context ctx = f0();
        var tm = ThemeManager.getInstance(ctx);
        float d = ctx.getResources().getDisplayMetrics().density;
        int m = (int)(6 * d); // margin between slots

        // Fill: sub_text at 55% alpha on the container
        var fill = new GradientDrawable();
        fill.setCornerRadius(8 * d);
        fill.setColor(K.a_2.g(tm.getSubtextColor(), 140));

        // Margin around slot when fill is visible over the container padding
        slot.setBackground(new InsetDrawable(fill, m, m, m, m));

        // Border ring: thin, inset from edge so outer margin shows no border
        var ring = new GradientDrawable();
        ring.setCornerRadius(8 * d);
        ring.setColor(Color.TRANSPARENT);
        // Stroke width is half a dp but never under 1px. At density 1.5 it truncates to 0 and
        // becomes 1px, at density 3 it is 1px, and at density 4 it is 2px.
        ring.setStroke(Math.max(1, (int)(0.5f * d)), K.a_2.g(tm.getBackgroundColor(), 41));
        // Fill and ring share the same m inset, so the ring sits on the fill's edge and the outer
        // margin stays bare.
        slot.setForeground(new InsetDrawable(ring, m, m, m, m));
    }
}
