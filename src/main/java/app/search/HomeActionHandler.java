/*
 * Receives the results of pickers, dialogs and activity launches opened from the home screen and
 * turns them into changes on the HomeFragment grid. One class implements several callback
 * interfaces, and the caseId given at construction picks the branch when one callback method
 * serves different origins, which is why the home menu handler creates fresh instances with
 * caseIds 6 to 10 for the sheets it opens. Placement follows one pattern: reserve cells with
 * gridLayout.addItem, attach a view, then saveLayout and updateEmptyState. Shortcut and widget
 * flows are split across calls, with pending state stored on the fragment between the selection
 * and the later activity result.
 */
package app.search;

import app.layout.LayoutChangeListener;

import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.IntentSenderRequest;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;

import app.dispatch.KeyboardSheet;
import app.drawer.sheet.AppEntry;
import app.drawer.sheet.DrawerSheetFragment;
import app.drawer.sheet.PickerConfig;
import app.drawer.sheet.SelectionListener;
import app.home.HomeGridItem;
import app.home.ItemType;
import app.launcher.picker.ItemRegistry;
import app.launcher.picker.ShortcutPickerSheet;
import app.launcher.picker.ShortcutSelectListener;
import app.launcher.picker.WeatherAddListener;
import app.launcher.picker.WidgetPickerFragment;
import app.launcher.picker.WidgetSizeListener;
import app.launcher.ui2.ClickHandler;
import app.launcher.util.LauncherUtils;
import app.launcher2.AppUtils;
import app.layout.LayoutFactory;
import app.menu.DialogResultListener;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.wallpaper.ui.SharedState;
import app.weather.widget.WeatherCardView;
import app.zones.DialogDismissListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Callback dispatcher for HomeFragment.
 * {@code caseId} selects the branch where one callback serves several call sites.
 */
public final class HomeActionHandler implements
        SelectionListener,
        WeatherAddListener,
        ShortcutSelectListener,
        DialogResultListener,
        WidgetSizeListener,
        ActivityResultCallback, app.launcher.picker.WidgetCleanupCallback {
    /**
     * Branch selector fixed at construction: onShortcutSelected tells 4 apart from all other
     * values, onActivityResult tells 0 and 2 apart from all others, and the remaining callbacks
     * ignore it.
     */
    public final int caseId;
    public final HomeFragment fragment;

    public HomeActionHandler(HomeFragment outer, int caseId) {
        this.caseId = caseId;
        fragment = outer;
    }

    /**
     * Places each selected app into the first free cell, in selection order. For example, 5
     * selected apps with 3 free cells end with added 3 and failed 2.
     */
    @Override
    public void onSelectionChanged(ArrayList<AppEntry> selected) {
        // Apps picked in the drawer sheet go to free cells of the home grid
        HomeFragment f = this.fragment;
        if (f.gridLayout == null || !f.isAdded()) return;
        Context ctx = f.requireContext();

        int added = 0;
        int failed = 0;
        ArrayList<View> addedViews = new ArrayList<>();

        for (AppEntry entry : selected) {
            int[] cell = f.gridLayout.findFirstFreeCell();
            if (cell == null) {
                // Counts the current entry and every later one as failed: with 5 selected, 2 added
                // and 0 failed so far, failed becomes 3 and the loop stops.
                failed += selected.size() - added - failed;
                break;
            }

            HomeGridItem item = new HomeGridItem(
                    ItemType.APP, entry.packageName,
                    entry.activityName, entry.userSerial, cell[0], cell[1]);

            // When addItem refuses the cell only this entry counts as failed, and the next entry
            // asks findFirstFreeCell again.
            if (f.gridLayout.addItem(item)) {
                View view = f.createAppView(ctx, item);
                f.gridLayout.addItemView(item, view);
                addedViews.add(view);
                added++;
            } else {
                failed++;
            }
        }

        // Saving and the empty-state update run even when nothing was added.
        f.saveLayout();
        f.updateEmptyState();

        // Staggered scale-in of the newly added items
        SharedState mem = SharedState.getInstance(ctx);
        // The entrance is skipped while SharedState.active is set; otherwise each view fades in
        // and grows from 85 percent to full size over 200 ms, starting 60 ms after the previous
        // one, so the fourth view (k = 3) starts at 180 ms.
        if (!mem.active) {
            for (int k = 0; k < addedViews.size(); k++) {
                View v = addedViews.get(k);
                v.setAlpha(0f);
                v.setScaleX(0.85f);
                v.setScaleY(0.85f);
                v.animate()
                        .alpha(1f).scaleX(1f).scaleY(1f)
                        .setDuration(200)
                        .setStartDelay(k * 60L)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }

        // Three outcomes: a message with both counts when some were added and some failed, a
        // singular or count-formatted message when all succeeded, and a fixed message when nothing
        // was added, which also covers an empty selection or a full grid.
        if (failed > 0 && added > 0) {
            Toast.makeText(ctx,
                    f.getString(2131952121, added, failed),
                    Toast.LENGTH_SHORT).show();
        } else if (added > 0) {
            String msg = (added == 1) ? f.getString(2131952120) : f.getString(2131952119, added);
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        } else {
            LayoutFactory.showToast(f, 2131952125, ctx,
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * Dispatches a home menu choice from 1 to 6; activePopup is cleared first for every value, and
     * any other value does nothing more.
     */
    @Override
    public void h(int value) {
        // Home menu option
        HomeFragment f = this.fragment;
        f.activePopup = null;
        switch (value) {
            case 1: { // Add App
                PickerConfig cfg = new PickerConfig();
                cfg.displayMode = 1;
                cfg.title = f.getString(2131952117);
                cfg.filterQuery = f.getString(2131952118);
                DrawerSheetFragment ds = DrawerSheetFragment.newInstance(cfg);
                // Add App does not check gridLayout here; the selection handler in this class
                // returns early when the grid is null or the fragment is detached.
                ds.itemCallback = new HomeActionHandler(f, 10);
                ds.show(f.getParentFragmentManager(), "home_add_apps");
                break;
            }
            case 2: { // Add Widget
                if (f.gridLayout == null || !f.isAdded()) break;
                WidgetPickerFragment wp = new WidgetPickerFragment();
                // Three separate handlers with caseIds 7, 8 and 9 fill the picker's three callback
                // fields; which callback each field triggers is up to WidgetPickerFragment.
                wp.supportedGrid = new HomeActionHandler(f, 7);
                wp.controller = new HomeActionHandler(f, 8);
                wp.defaultGrid = new HomeActionHandler(f, 9);
                wp.show(f.getParentFragmentManager(), "widget_picker");
                break;
            }
            case 3: { // Add Shortcut
                if (f.gridLayout == null || !f.isAdded()) break;
                ShortcutPickerSheet sp = new ShortcutPickerSheet();
                // If this callback reaches onShortcutSelected, caseId 6 takes the default branch
                // there, which leaves pendingShortcutTarget untouched.
                sp.callback = new HomeActionHandler(f, 6);
                sp.show(f.getParentFragmentManager(), "shortcut_picker");
                break;
            }
            case 4: { // Text input dialog
                if (!f.isAdded() || f.gridLayout == null) break;
                Context ctx = f.requireContext();
                ThemeManager tm = ThemeManager.getInstance(ctx);
                FontManager fm = FontManager.getInstance(ctx);
                float dp = ctx.getResources().getDisplayMetrics().density;

                // Build dialog content
                LinearLayout content = LayoutFactory.createLayout(ctx, LinearLayout.VERTICAL);
                // Sizes are given in dp and multiplied by the display density, so at density 2.75
                // the 20 dp padding becomes 55 px.
                int pad = (int) (20 * dp);
                content.setPadding(pad, pad, pad, pad);

                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.RECTANGLE);
                bg.setCornerRadius(14 * dp);
                // The card fill takes the theme's text color, while the outline takes its
                // background color at alpha 89 of 255 (about 35 percent); the width is at least 1
                // px because 0.5 dp at density 1 truncates to 0.
                bg.setColor(tm.getTextColor());
                int fc = tm.getBackgroundColor();
                bg.setStroke(Math.max(1, (int) (0.5f * dp)), Color.argb(89, Color.red(fc), Color.green(fc), Color.blue(fc)));
                content.setBackground(bg);

                TextView title = new TextView(ctx);
                title.setText(f.getString(2131952109));
                title.setTextSize(15);
                title.setTextColor(tm.getBodyTextColor());
                title.setTypeface(fm.getBoldFont());
                title.setLetterSpacing(0.02f);
                content.addView(title);

                EditText input = new EditText(ctx);
                input.setHint(f.getString(2131952108));
                input.setTextColor(tm.getBodyTextColor());
                input.setHintTextColor(tm.getDimTextColor());
                input.setTypeface(fm.getBoldFont());
                input.setTextSize(14);
                input.setSingleLine(true);
                GradientDrawable ibg = new GradientDrawable();
                ibg.setShape(GradientDrawable.RECTANGLE);
                ibg.setCornerRadius(10 * dp);
                ibg.setColor(Color.TRANSPARENT);
                // The input outline uses the same background color at alpha 77 (about 30 percent),
                // 1 dp wide and again floored to 1 px.
                ibg.setStroke(Math.max(1, (int) (1f * dp)), Color.argb(77, Color.red(fc), Color.green(fc), Color.blue(fc)));
                input.setBackground(ibg);
                int ip = (int) (12 * dp);
                input.setPadding(ip, ip, ip, ip);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the field spans the dialog width
                // and wraps its height.
                LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(-1, -2);
                ilp.topMargin = ip;
                input.setLayoutParams(ilp);
                content.addView(input);

                // Button row
                LinearLayout btnRow = new LinearLayout(ctx);
                btnRow.setOrientation(LinearLayout.HORIZONTAL);
                btnRow.setGravity(android.view.Gravity.END);
                LinearLayout.LayoutParams brlp = new LinearLayout.LayoutParams(-1, -2);
                brlp.topMargin = (int) (16 * dp);
                btnRow.setLayoutParams(brlp);

                // The dialog is created before the buttons so both click listeners can be given
                // it.
                Dialog dlg = new Dialog(ctx);
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg.setContentView(content);

                View cancelBtn = app.folder.FolderPopup.createFolderButton(ctx, f.getString(2131952107), false, tm, fm, dp);
                // Cancel uses LayoutChangeListener mode 1; the OK button gets ClickHandler mode 13
                // with both the input field and the dialog, so what is done with the entered text
                // lives in that handler.
                cancelBtn.setOnClickListener(new LayoutChangeListener(f, dlg, 1));

                View okBtn = app.folder.FolderPopup.createFolderButton(ctx, f.getString(2131952105), true, tm, fm, dp);
                LinearLayout.LayoutParams okLp = (LinearLayout.LayoutParams) okBtn.getLayoutParams();
                // The 8 dp gap between the buttons is applied only when createFolderButton
                // returned a view that already has LinearLayout params.
                if (okLp != null) okLp.leftMargin = (int) (8 * dp);
                okBtn.setOnClickListener(new ClickHandler(f, input, dlg, 13));

                btnRow.addView(cancelBtn);
                btnRow.addView(okBtn);
                content.addView(btnRow);

                // Window styling is skipped when getWindow returns null. The width is the screen
                // width minus 48 dp, capped at 320 dp: on a 1080 px screen at density 3 that is
                // min(1080 - 144, 960) = 936 px.
                Window win = dlg.getWindow();
                if (win != null) {
                    win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    int dw = Math.min(ctx.getResources().getDisplayMetrics().widthPixels - (int) (48 * dp), (int) (320 * dp));
                    win.setLayout(dw, -2);
                    WindowManager.LayoutParams wlp = win.getAttributes();
                    wlp.dimAmount = 0.5f;
                    win.setAttributes(wlp);
                    win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
                // When attachWindowInsets returns a sheet, dismissing the dialog notifies it
                // through DialogDismissListener mode 3; no dismiss listener is set otherwise.
                KeyboardSheet sheet = LauncherUtils.attachWindowInsets(dlg, input);
                if (sheet != null) {
                    dlg.setOnDismissListener(new DialogDismissListener(sheet, 3));
                }
                break;
            }
            case 5: { // Settings
                // Settings opens only when the host is MainActivity and otherwise does nothing,
                // whereas Manage Pages falls back to starting PageManagerActivity directly.
                if (f.getActivity() instanceof MainActivity) {
                    ((MainActivity) f.getActivity()).openSettings();
                }
                break;
            }
            case 6: { // Manage Pages
                if (f.getActivity() instanceof MainActivity) {
                    ((MainActivity) f.getActivity()).openPageManager();
                } else {
                    f.startActivity(new Intent(f.requireContext(), PageManagerActivity.class));
                }
                break;
            }
        }
    }

    // Places the weather orbit at the given cell
    public void addWeatherWidget(app.launcher.picker.AppEntry entry, int col, int row) {
        // Builds an ORBIT item with a fresh random UUID as its id and reserves its cells through
        // addItem before any view exists. A refused reservation shows a toast and nothing else
        // changes.
        HomeFragment f = this.fragment;
        if (!f.isAdded() || f.gridLayout == null) return;
        if (!f.isAdded()) return;

        Context ctx = f.requireContext();
        HomeGridItem gridItem = new HomeGridItem(
                UUID.randomUUID().toString(),
                ItemType.ORBIT,
                null, null, 0, 0L,
                col, row, 4, 3);
        gridItem.orbitKey = "orbit_weather";

        if (!f.gridLayout.addItem(gridItem)) {
            LayoutFactory.showToast(f, 2131953089, ctx, Toast.LENGTH_SHORT);
            return;
        }

        List registered = ItemRegistry.items;
        View contentView = null;
        // Only the orbit_weather key produces a card, and the key was just set to that value, so
        // the view comes from createWidgetContainer.
        WeatherCardView card = "orbit_weather".equals(gridItem.orbitKey) ? new WeatherCardView(ctx) : null;
        if (card != null) {
            contentView = f.createWidgetContainer(ctx, gridItem, card);
        }
        if (contentView == null) {
            // A null container undoes the addItem reservation, so the grid holds no item without a
            // view.
            f.gridLayout.removeItem(gridItem);
            return;
        }
        f.gridLayout.addItemView(gridItem, contentView);
        f.saveLayout();
        f.updateEmptyState();

        // Scale-in of the newly added widget
        SharedState mem = SharedState.getInstance(ctx);
        // The single widget view starts transparent at 85 percent scale and animates to full over
        // 200 ms unless SharedState.active is set.
        if (!mem.active) {
            contentView.setAlpha(0f);
            contentView.setScaleX(0.85f);
            contentView.setScaleY(0.85f);
            androidx.datastore.preferences.protobuf.T_2.u(contentView.animate()
                    .alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(200));
        }
    }

    /**
     * Case 4 clears pendingShortcutTarget on every failure path (no LauncherApps service, no
     * config intent, any exception), since onActivityResult would otherwise place a later shortcut
     * into that folder. The default branch first requires the fragment to be added and leaves the
     * target as it is.
     */
    @Override
    public void onShortcutSelected(LauncherActivityInfo entry) {
        // Starts the shortcut's config activity; its result arrives in onActivityResult
        switch (this.caseId) {
            case 4: {
                HomeFragment f = this.fragment;
                try {
                    LauncherApps apps = (LauncherApps) f.requireContext()
                            .getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    if (apps == null) {
                        f.pendingShortcutTarget = null;
                        break;
                    }
                    IntentSender is = apps.getShortcutConfigActivityIntent(entry);
                    if (is != null) {
                        // The request carries no fill-in intent and zero flag mask and values; the
                        // shortcut is created from whatever result the config activity returns.
                        f.shortcutCreateLauncher.launch(
                                new IntentSenderRequest(is, null, 0, 0), null);
                    } else {
                        f.pendingShortcutTarget = null;
                    }
                } catch (Exception e) {
                    f.pendingShortcutTarget = null;
                    LayoutFactory.showToast(f, 2131952143, f.requireContext(),
                            Toast.LENGTH_SHORT);
                }
                break;
            }
            default: {
                HomeFragment f = this.fragment;
                if (!f.isAdded()) return;
                try {
                    LauncherApps apps = (LauncherApps) f.requireContext()
                            .getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    if (apps == null) return;
                    IntentSender is = apps.getShortcutConfigActivityIntent(entry);
                    if (is != null) {
                        f.shortcutCreateLauncher.launch(
                                new IntentSenderRequest(is, null, 0, 0), null);
                    }
                } catch (Exception e) {
                    LayoutFactory.showToast(f, 2131952143,
                            f.requireContext(), Toast.LENGTH_SHORT);
                }
                break;
            }
        }
    }

    /**
     * Case 0 expects the bind-permission result and case 2 the widget configure result, and both
     * continue from the pendingWidget fields that onSizeChosen stored on the fragment; every other
     * caseId treats the result as coming from a shortcut config activity.
     */
    @Override
    public void onActivityResult(Object result) {
        ActivityResult res = (ActivityResult) result;
        switch (this.caseId) {
            case 0: {
                // Widget bind permission result
                HomeFragment f = this.fragment;
                if (res.getResultCode() == android.app.Activity.RESULT_OK) {
                    // Widget bound — continue with configure or direct add
                    if (f.pendingWidgetInfo != null && f.pendingWidgetInfo.configure != null) {
                        f.launchWidgetConfigure();
                    } else {
                        f.bindPendingWidget();
                    }
                } else {
                    // Widget bind denied or cancelled — abort add flow
                    f.abortWidgetAdd();
                }
                break;
            }
            case 2: {
                // Widget configure result
                HomeFragment f = this.fragment;
                if (res.getResultCode() == android.app.Activity.RESULT_OK) {
                    f.bindPendingWidget();
                } else {
                    f.abortWidgetAdd();
                }
                break;
            }
            default: {
                // Shortcut config activity result: place the created shortcut on the grid or in the pending folder
                HomeFragment f = this.fragment;
                // A cancelled result, or one without data, does nothing and leaves
                // pendingShortcutTarget set.
                if (res.getResultCode() == android.app.Activity.RESULT_OK && res.getData() != null) {
                    if (f.gridLayout == null || !f.isAdded()) return;

                    Context ctx = f.requireContext();
                    HomeGridItem folderTarget = f.pendingShortcutTarget;
                    // The pending folder is taken and cleared before the early returns that
                    // follow, so one result consumes it at most once.
                    f.pendingShortcutTarget = null;

                    Intent data = res.getData();
                    // These are the legacy shortcut extras EXTRA_SHORTCUT_NAME,
                    // EXTRA_SHORTCUT_INTENT, EXTRA_SHORTCUT_ICON and EXTRA_SHORTCUT_ICON_RESOURCE
                    // filled in by the config activity.
                    String label = data.getStringExtra("android.intent.extra.shortcut.NAME");
                    Intent shortcutIntent = data.getParcelableExtra("android.intent.extra.shortcut.INTENT");

                    if (shortcutIntent == null) {
                        LayoutFactory.showToast(f, 2131953095, ctx, Toast.LENGTH_SHORT);
                        return;
                    }

                    if (label == null || label.isEmpty()) {
                        label = f.getString(2131952144);
                    }

                    // Determine target cell — inside folder or free space
                    int[] freeCell;
                    // A full folder is reported before searching it; if the folder search still
                    // finds no cell, the same folder-full message is shown, while a full grid gets
                    // its own message.
                    boolean insideFolder = folderTarget != null;

                    if (insideFolder) {
                        if (folderTarget.isFolderFull()) {
                            LayoutFactory.showToast(f, 2131953078, ctx, Toast.LENGTH_SHORT);
                            return;
                        }
                        freeCell = folderTarget.findFreeCell();
                    } else {
                        freeCell = f.gridLayout.findFirstFreeCell();
                    }

                    if (freeCell == null) {
                        String msg = insideFolder
                                ? f.getString(2131953078)
                                : f.getString(2131953088);
                        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // An intent without an explicit component still yields a shortcut, with null
                    // package and class, because the whole intent is kept as the URI from
                    // toUri(0).
                    String pkg = shortcutIntent.getComponent() != null
                            ? shortcutIntent.getComponent().getPackageName() : null;
                    String cls = shortcutIntent.getComponent() != null
                            ? shortcutIntent.getComponent().getClassName() : null;

                    HomeGridItem shortcutItem = HomeGridItem.newShortcut(pkg, cls, label,
                            shortcutIntent.toUri(0), freeCell[0], freeCell[1]);

                    // Save icon — check for bitmap first, then icon resource
                    String shortcutId = shortcutItem.id;
                    // A bitmap extra takes precedence, and the icon resource is resolved only when
                    // none is given, by loading the target app's Resources and looking up the
                    // name, where getIdentifier returning 0 means not found. Any failure leaves
                    // iconOk false and the shortcut is still placed without a saved icon.
                    boolean iconOk = false;
                    Bitmap iconBitmap = data.getParcelableExtra("android.intent.extra.shortcut.ICON");
                    if (iconBitmap != null) {
                        iconOk = AppUtils.saveIcon(ctx, shortcutId, iconBitmap);
                    } else {
                        Intent.ShortcutIconResource iconRes = (Intent.ShortcutIconResource)
                                data.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
                        if (iconRes != null) {
                            try {
                                Resources resources = ctx.getPackageManager()
                                        .getResourcesForApplication(iconRes.packageName);
                                int resId = resources.getIdentifier(iconRes.resourceName, null, null);
                                if (resId != 0) {
                                    iconOk = AppUtils.saveDrawableIcon(ctx, shortcutId,
                                            resources.getDrawable(resId, null));
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    if (insideFolder) {
                        // Add to folder
                        ArrayList<HomeGridItem> folderItems = (ArrayList<HomeGridItem>) folderTarget.getFolderItems();
                        folderItems.add(shortcutItem);
                        f.saveLayout();
                        f.refreshFolderIcon(folderTarget);
                        f.showFolderDialog(folderTarget);
                    } else {
                        if (f.gridLayout.addItem(shortcutItem)) {
                            View view = f.createShortcutView(ctx, shortcutItem);
                            f.gridLayout.addItemView(shortcutItem, view);
                            f.saveLayout();
                            f.updateEmptyState();
                        } else {
                            // Grid full — cleanup icon
                            if (iconOk) AppUtils.deleteIcon(ctx, shortcutId);
                            LayoutFactory.showToast(f, 2131953061, ctx, Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
            }
        }
    }

    // Free grid cell next to the given one, or null without a grid
    public int[] findFreeCell(int col, int row) {
        if (fragment.gridLayout != null) {
            return fragment.gridLayout.findNearestFreeSpot(col, row, 1, 1);
        }
        return null;
    }

    /**
     * The provider, widget id, spans and cell are stored on the fragment before binding because
     * the bind and configure steps may finish later in onActivityResult, where the fragment
     * methods read these pending fields.
     */
    @Override
    public void onSizeChosen(AppWidgetProviderInfo providerInfo, int spanX, int spanY, int col, int row) {
        HomeFragment f = this.fragment;
        if (!f.isAdded()) return;

        // Both checks come before allocateAppWidgetId, so an early return allocates no widget id.
        if (f.appWidgetHost == null || f.appWidgetManager == null) return;

        int appWidgetId = f.appWidgetHost.allocateAppWidgetId();
        f.pendingWidgetInfo = providerInfo;
        f.pendingWidgetId = appWidgetId;
        f.pendingSpanX = spanX;
        f.pendingSpanY = spanY;
        f.pendingCellX = col;
        f.pendingCellY = row;

        // bindAppWidgetIdIfAllowed returns false when the app may not bind this provider without
        // asking, and the system ACTION_APPWIDGET_BIND activity then asks the user, carrying the
        // id and provider.
        boolean bound = f.appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, providerInfo.provider);
        if (bound) {
            if (providerInfo.configure != null) {
                f.launchWidgetConfigure();
            } else {
                f.bindPendingWidget();
            }
        } else {
            // Need bind permission — launch bind activity
            Intent bindIntent = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_BIND);
            bindIntent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            bindIntent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, providerInfo.provider);
            f.widgetBindLauncher.launch(bindIntent, null);
        }
    }

}
