/*
 * Runs one of many small UI or background actions, chosen by the integer kind and applied to the
 * untyped target and payload fields. Each branch casts target and payload to the types it expects,
 * so the constructor caller must pair each kind with matching objects. Kinds 0 to 28 have their
 * own branches; any other value falls through to the PIN dialog branch. Several branches do work
 * off the screen and then post a follow-up runnable to a handler: kind 12 posts kind 13 of this
 * class, kinds 11 and 18 post an ActionDispatcher, and kind 23 posts a DeferredTask. Most
 * view-touching branches first check that their fragment or activity is still usable, so a late
 * post does nothing.
 */
package app.onboarding;

import app.layout.motion.TaskRunnable;


import app.launcher.ui2.BackgroundTask;
import app.launcher.ui2.CategoryAdapter;
import app.launcher.ui2.ClickHandler;
import app.launcher.ui2.AnimationEndAction;

import app.folder.HubFragment;
import app.folder.LauncherItem;

import app.zones.ZoneHintView;

import app.dispatch2.ActionDispatcher;

import app.database.callbacks.SerialExecutor;


import app.feature.EventRecord;
import app.feature.TransportRuntime;

import transport.event.Priority;

import app.setup.AppSetup;

import app.tracking.ConstraintTrackingTag;

import app.icon.IconUtils;

import app.icon.load.IconDispatcher;

import app.theme.ThemeManager;
import app.theme.FontManager;

import app.iconpack.AppIconPickerSheet;
import app.iconpack.PurchaseDialog;
import app.iconpack.IconPackSheet;
import app.iconpack.PackEntry;

import icons.IconColorStore;
import icons.IconPackInfo;
import icons.PreferenceStore;

import app.settings.BaseStylePickerFragment;
import app.settings.ThemePickerSheet;
import app.settings.DeferredTask;
import app.settings.ResetDialogFragment;
import app.settings.ThemeStepRunnable;
import app.settings.ItemViewHolder;
import app.settings.ThemeChooserFragment;

import work.constraints.ConstraintStateEmitter;

import androidx.work.impl.constraints.trackers.ConstraintTracker;


import app.pin.ui.SetPinDialogFragment;

import app.prime.flow.PrimeBillingManager;

import host.HostActivity;
import events.EventPublisher;
import app.values.ValueHolder;
import workutil.WorkForegroundRunnable;
import concurrent.ResultFuture;
import pending.WorkResult;
import session.SessionToken;
import app.sorting.ArticleComparator;
import metadata.MetadataWriter;
import app.layout.LayoutFactory;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.y_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.icon.IconPackActivity;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/**
 * Runnable that carries out one of several posted actions, chosen by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(); it is fixed at construction, so one instance always performs
     * the same action each time it runs.
     */
    public final int kind;
    /**
     * Object the action works on. Its real type depends on kind: for example a HubFragment for
     * kinds 2 to 5, a Context for kind 18, or a shared boolean array for kind 0.
     */
    public final Object target;
    /**
     * Second input of the action, also typed by kind; a mismatch with kind surfaces as a
     * ClassCastException when run() casts it.
     */
    public final Object payload;

    /**
     * Parameter order is target, kind, payload, unlike the field order; callers such as the kind
     * 12 branch pass them in this order.
     */
    public DispatchRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Read only by kind 23, which clears it when any step of the data wipe throws and then
        // reports it to the dialog.
        boolean success = true;
        switch (kind) {
            case 0:
                {
                    // The one-element array can be shared by several runnables, so the flag marks
                    // the task done for all of them and not just this instance.
                    boolean[] done = (boolean[]) target;
                    TaskRunnable task = (TaskRunnable) payload;
                    // Only the first call runs the task.
                    if (!done[0]) {
                        // The flag is set before the task runs, so a nested or repeated run that
                        // reaches this check during task.run() skips it.
                        done[0] = true;
                        // The hint is resolved before the task runs, on the same single pass.
                        OnboardingManager.resolveHint("widget_toggle", "outside");
                        task.run();
                    }
                    return;
                }
            case 1:
                {
                    PrimeBillingManager billing = (PrimeBillingManager) target;
                    List purchases = (List) payload;
                    ((MetadataWriter) billing.billingClient).write((String) billing.lifetimePrice, purchases);
                    return;
                }
            case 2:
                {
                    HubFragment hub = (HubFragment) target;
                    ArrayList<LauncherItem> dynamicShortcuts = (ArrayList<LauncherItem>) payload;
                    ExecutorService executorService = HubFragment.worker;
                    // Each item goes back to the slot given by its own position field, so items
                    // may arrive in any order and their positions must be valid for the adapter.
                    for (LauncherItem item : dynamicShortcuts) {
                        hub.adapter.replaceItem(item.position, item);
                    }
                    // One full refresh after all replacements, not one per item; an empty list
                    // still triggers the refresh.
                    hub.adapter.notifyDataSetChanged();
                    return;
                }
            case 3:
                {
                    HubFragment hub = (HubFragment) target;
                    RecyclerView.ItemAnimator animator = (RecyclerView.ItemAnimator) payload;
                    RecyclerView recyclerView = hub.recyclerView;
                    // An animator is installed only when none is set, so an animator already in
                    // place is never replaced, and a missing RecyclerView is skipped.
                    if (recyclerView != null && recyclerView.getItemAnimator() == null) {
                        hub.recyclerView.setItemAnimator(animator);
                    }
                    return;
                }
            case 4:
                {
                    y_2 hub = (HubFragment) target;
                    LauncherItem item = (LauncherItem) payload;
                    ExecutorService executorService = HubFragment.worker;
                    // Without an item or package name there is nothing to show, so the branch
                    // returns without building an intent.
                    if (item != null && item.packageName != null) {
                        try {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            // The package:<name> URI names the app whose details screen opens; for
                            // a package "a.b" the data becomes "package:a.b".
                            intent.setData(Uri.parse("package:" + item.packageName));
                            // NEW_TASK lets the screen start outside the fragment's task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Any exception here is caught and dropped, so a failed launch leaves
                            // the screen as it was with no message.
                            hub.j0(intent);
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
            case 5:
                {
                    HubFragment hub = (HubFragment) target;
                    Runnable step = (Runnable) payload;
                    // When the hub is leaving, both animator references are kept and the step is
                    // skipped.
                    if (!hub.leaving) {
                        // Both animators are cleared before the step runs, so the step sees no
                        // pending enter or overlay animation.
                        hub.enterAnimator = null;
                        hub.overlayAnimator = null;
                        step.run();
                    }
                    return;
                }
            case 6:
                {
                    AppIconPickerSheet sheet = (AppIconPickerSheet) target;
                    BitmapDrawable drawable = (BitmapDrawable) payload;
                    // Only when sheet.H() is true; otherwise the drawable is dropped.
                    if (sheet.H()) {
                        // The view stored under the "opus" key gets the drawable; if that key has
                        // no view, nothing changes.
                        ImageView view = (ImageView) sheet.sourceViews.get("opus");
                        if (view != null) {
                            view.setImageDrawable(drawable);
                        }
                    }
                    return;
                }
            case 7:
                {
                    AppIconPickerSheet sheet = (AppIconPickerSheet) target;
                    Drawable drawable = (Drawable) payload;
                    if (sheet.H()) {
                        // Same as kind 6 but for the view stored under "system_default".
                        ImageView view = (ImageView) sheet.sourceViews.get("system_default");
                        if (view != null) {
                            view.setImageDrawable(drawable);
                        }
                    }
                    return;
                }
            case 8:
                {
                    IconPackActivity activity = (IconPackActivity) target;
                    View hintView = (ZoneHintView) payload;
                    String[] packIds = IconPackActivity.suggestedPackages;
                    // The observer is attached only if the activity is still alive and its current
                    // syncTask is this same hint view; a hint replaced since the post does
                    // nothing.
                    if (!activity.isFinishing() && !activity.isDestroyed() && activity.syncTask == hintView) {
                        // The activity is the lifecycle owner, so the observer of the
                        // application-wide icon sync info lives only as long as the activity;
                        // updates go to a Binding of kind 10 wrapping the hint view.
                        work.WorkRegistry.get(hintView.getContext().getApplicationContext()).iconSyncInfo().observe(activity, new binding.Binding(10, hintView));
                    }
                    return;
                }
            case 9:
                {
                    IconPackActivity activity = (IconPackActivity) target;
                    ArrayList<IconPackInfo> packs = (ArrayList<IconPackInfo>) payload;
                    String[] packIds = IconPackActivity.suggestedPackages;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        // Built-in packs are listed elsewhere; keep only the installed ones.
                        ArrayList<IconPackInfo> extraPacks = new ArrayList<>();
                        // For packs named opus, system_default, A and B, extraPacks ends as A and
                        // B, in their original order.
                        for (IconPackInfo pack : packs) {
                            if (!"opus".equals(pack.packageName) && !"system_default".equals(pack.packageName)) {
                                extraPacks.add(pack);
                            }
                        }
                        // The theme label is hidden (GONE) whether or not extra packs exist; the
                        // divider and right panel become visible only when there is at least one.
                        activity.themeLabel.setVisibility(8);
                        if (!extraPacks.isEmpty()) {
                            activity.divider.setVisibility(0);
                            activity.rightPanel.setVisibility(0);
                            // Screen density converts the dp-based corner values passed to
                            // roundedBackground into pixels.
                            float density = activity.getResources().getDisplayMetrics().density;
                            activity.themeTitle.setTypeface(FontManager.getInstance(activity).getMediumFont());
                            activity.themeTitle.setTextColor(-16777216);
                            activity.themeTitle.setBackground(IconPackActivity.roundedBackground(-2842601, 0, 0, 4, density));
                            // Each pack is registered by package name in both maps before and
                            // after its row is built; the last row gets true as its second
                            // argument, so with two packs only index 1 does.
                            for (int i = 0; i < extraPacks.size(); i++) {
                                IconPackInfo pack = extraPacks.get(i);
                                activity.packInfosByName.put(pack.packageName, pack);
                                View rowView = activity.createPackRow(pack, i == extraPacks.size() - 1);
                                activity.optionsContainer.addView(rowView);
                                activity.packRowsByName.put(pack.packageName, rowView);
                            }
                            // Theme colors, the preview and the selection state are refreshed only
                            // after all rows exist, since they read the rows just added.
                            activity.applyThemeColors();
                            activity.updateSelectedPreview();
                            activity.refreshSelections();
                        }
                    }
                    return;
                }
            case 10:
                {
                    BackgroundTask task = (BackgroundTask) target;
                    View imageView = (ImageView) payload;
                    String[] packIds = IconPackActivity.suggestedPackages;
                    // The task runs first; the image then fades to full opacity over 90 ms with no
                    // delay.
                    task.run();
                    imageView.animate().alpha(1.0F).setDuration(90L).setStartDelay(0L).start();
                    return;
                }
            case 11:
                {
                    PurchaseDialog dialog = (PurchaseDialog) target;
                    Context context = (Context) payload;
                    PackageManager pm = context.getPackageManager();
                    // Cached icons are looked up as <package>.svg files in the opus_icons folder
                    // of the cache directory.
                    File iconsDir = new File(context.getCacheDir(), "opus_icons");
                    ArrayList<String> available = new ArrayList<>();
                    ArrayList<String> missing = new ArrayList<>();
                    String[] pkgArray = PurchaseDialog.popularPackages;
                    // Installed apps whose icon is already cached come first.
                    for (int i = 0; i < 8; i++) {
                        String pkg = pkgArray[i];
                        try {
                            // A package that is not installed throws here and is skipped, landing
                            // in neither list.
                            pm.getApplicationInfo(pkg, 0);
                        } catch (Exception e) {
                            continue;
                        }
                        String fileName = LayoutFactory.concat(pkg, ".svg");
                        File iconFile = new File(iconsDir, fileName);
                        // A file that exists but is empty counts as missing, just like a file that
                        // does not exist.
                        if (iconFile.exists() && iconFile.length() > 0L) {
                            available.add(pkg);
                        } else {
                            missing.add(pkg);
                        }
                    }

                    // Exactly three packages are picked: cached ones first, then uncached ones.
                    // With 2 cached and 4 uncached installed apps the result is the 2 cached plus
                    // the first uncached.
                    ArrayList<String> selected = new ArrayList<>(3);
                    for (String avail : available) {
                        if (selected.size() >= 3) {
                            break;
                        }
                        selected.add(avail);
                    }
                    for (String miss : missing) {
                        if (selected.size() >= 3) {
                            break;
                        }
                        selected.add(miss);
                    }
                    // Any shortfall is filled with this app's own package; if none of the eight is
                    // installed, all three slots hold it.
                    while (selected.size() < 3) {
                        selected.add(context.getPackageName());
                    }

                    ThemeManager tm = ThemeManager.getInstance(context);
                    PackageManager pm2 = context.getPackageManager();

                    // One entry per selected package in the same order, with null where the icon
                    // lookup fails, so apps and previews always line up by index.
                    ArrayList<Drawable> apps = new ArrayList<>(selected.size());
                    for (String packageName : selected) {
                        Drawable drawable = null;
                        try {
                            drawable = pm2.getApplicationIcon(packageName);
                        } catch (Exception e) {
                        }
                        apps.add(drawable);
                    }

                    ArrayList<BitmapDrawable> previews = new ArrayList<>(selected.size());
                    for (String pkg : selected) {
                        BitmapDrawable previewDrawable;
                        try {
                            // Each preview is rendered through IconUtils with the current
                            // ThemeManager; a null bitmap or any exception leaves a null entry
                            // rather than stopping the loop.
                            Bitmap bitmap = IconUtils.renderIcon(context, pkg, null, null, tm, true, null).bitmap;
                            if (bitmap != null) {
                                Resources resources = context.getResources();
                                previewDrawable = new BitmapDrawable(resources, bitmap);
                            } else {
                                previewDrawable = null;
                            }
                        } catch (Exception e) {
                            previewDrawable = null;
                        }
                        previews.add(previewDrawable);
                    }

                    // The two lists are handed to the dialog's main handler as an ActionDispatcher
                    // of kind 25, which uses them there.
                    dialog.mainHandler.post(new ActionDispatcher(dialog, apps, previews, 25));
                    return;
                }
            case 12:
                {
                    IconPackSheet sheet = (IconPackSheet) target;
                    Context context = (Context) payload;
                    PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
                    PackageManager pm3 = context.getPackageManager();

                    HashMap<String, String> customizedPackages = new HashMap<>();
                    SharedPreferences prefs = (SharedPreferences) preferenceStore.prefs;
                    // Every preference with a String value is read as app package mapped to chosen
                    // pack; values of other types are ignored.
                    for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                        Object value = entry.getValue();
                        if (value instanceof String) {
                            customizedPackages.put(entry.getKey(), (String) value);
                        }
                    }
                    ArrayList<PackEntry> entries = new ArrayList<>(customizedPackages.size());
                    ArrayList<String> uninstalledPackages = new ArrayList<>();
                    for (Map.Entry<String, String> entry : customizedPackages.entrySet()) {
                        String packageName = entry.getKey();
                        String label;
                        try {
                            ApplicationInfo info = pm3.getApplicationInfo(packageName, 0);
                            CharSequence labelSeq = pm3.getApplicationLabel(info);
                            // The app label is shown when available; a null label falls back to
                            // the package name.
                            label = labelSeq != null ? labelSeq.toString() : packageName;
                        } catch (PackageManager.NameNotFoundException e) {
                            // Apps that are no longer installed get no row and are collected for
                            // removal below.
                            uninstalledPackages.add(packageName);
                            continue;
                        }
                        String packName = entry.getValue();
                        // The system_default value is shown as the localized "none" string rather
                        // than as a package.
                        if ("system_default".equals(packName)) {
                            packName = context.getString(R.string.none);
                        } else {
                            try {
                                ApplicationInfo packInfo = pm3.getApplicationInfo(packName, 0);
                                CharSequence packLabel = pm3.getApplicationLabel(packInfo);
                                // The pack's package name is replaced by its app label only when
                                // the label is non-empty; if the pack app cannot be resolved, the
                                // raw package name stays.
                                if (packLabel != null && !TextUtils.isEmpty(packLabel.toString())) {
                                    packName = packLabel.toString();
                                }
                            } catch (Exception e) {
                            }
                        }
                        entries.add(new PackEntry(packageName, label, packName));
                    }
                    // Drop settings for apps that are no longer installed.
                    if (!uninstalledPackages.isEmpty() && !uninstalledPackages.isEmpty()) {
                        // All stale keys are removed in one editor and committed with a single
                        // apply().
                        SharedPreferences.Editor editor = prefs.edit();
                        for (String pkg : uninstalledPackages) {
                            editor.remove(pkg);
                        }
                        editor.apply();
                    }
                    // Entries are sorted with ArticleComparator in mode 24 before handoff, so the
                    // rows appear in that order.
                    Collections.sort(entries, new ArticleComparator(24));
                    // Row building happens in kind 13 on the sheet's main handler, with the sorted
                    // list as payload.
                    sheet.mainHandler.post(new DispatchRunnable(sheet, 13, entries));
                    return;
                }
            case 13:
                {
                    IconPackSheet sheet = (IconPackSheet) target;
                    ArrayList<PackEntry> packEntries = (ArrayList<PackEntry>) payload;
                    // Rows are built only when sheet.H() is true and the sheet is not being
                    // removed, so a result that arrives late is dropped.
                    if (sheet.H() && !sheet.isRemoving()) {
                        Context context = sheet.f0();
                        // Existing rows are cleared first, so running this again replaces the list
                        // instead of adding to it.
                        sheet.iconsContainer.removeAllViews();
                        // The count starts at the number of entries; kind 14 later lowers it by
                        // one per removed row.
                        sheet.iconCount = packEntries.size();
                        sheet.updateCountText();

                        if (packEntries.isEmpty()) {
                            // An empty list shrinks the scroll area to size 0; otherwise it is
                            // sized for the number of rows added.
                            sheet.resizeScrollView(0);
                        } else {
                            for (PackEntry pkgEntry : packEntries) {
                                ViewGroup container = sheet.iconsContainer;
                                ThemeManager themeManager = ThemeManager.getInstance(context);
                                FontManager fontManager = FontManager.getInstance(context);
                                LinearLayout row = new LinearLayout(context);
                                row.setOrientation(LinearLayout.HORIZONTAL);
                                row.setGravity(Gravity.CENTER_VERTICAL);
                                // Each row is 56 dp tall, with 20 dp padding at the start and 12
                                // dp at the end.
                                row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, IconPackSheet.dpToPx(56.0F, context)));
                                row.setPadding(IconPackSheet.dpToPx(20.0F, context), 0, IconPackSheet.dpToPx(12.0F, context), 0);

                                ImageView imageView = new ImageView(context);
                                imageView.setLayoutParams(new LinearLayout.LayoutParams(IconPackSheet.dpToPx(40.0F, context), IconPackSheet.dpToPx(40.0F, context)));
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                                // The app icon is loaded through IconDispatcher by package name,
                                // which hands the drawable to the image view's setImageDrawable.
                                IconDispatcher.getInstance(context).loadIcon(pkgEntry.packageName, null, null, imageView::setImageDrawable);
                                row.addView(imageView);

                                LinearLayout textColumn = new LinearLayout(context);
                                textColumn.setOrientation(LinearLayout.VERTICAL);
                                // Zero width with weight 1 lets the text column take all space
                                // left between the 40 dp icon and the trash button.
                                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                                textParams.setMarginStart(IconPackSheet.dpToPx(14.0F, context));
                                textColumn.setLayoutParams(textParams);

                                TextView nameText = new TextView(context);
                                nameText.setText(pkgEntry.displayName);
                                nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                                nameText.setTypeface(fontManager.getBoldFont());
                                nameText.setTextColor(themeManager.getBodyTextColor());
                                nameText.setSingleLine(true);
                                nameText.setEllipsize(TextUtils.TruncateAt.END);
                                textColumn.addView(nameText);

                                // Despite the variable name, this second line shows the pack's
                                // source name, in the smaller hint color.
                                TextView packageName = new TextView(context);
                                packageName.setText(pkgEntry.sourceName);
                                packageName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
                                packageName.setTypeface(fontManager.getMediumFont());
                                packageName.setTextColor(themeManager.getHintTextColor());
                                packageName.setSingleLine(true);
                                packageName.setEllipsize(TextUtils.TruncateAt.END);
                                textColumn.addView(packageName);
                                row.addView(textColumn);

                                ImageView trashButton = new ImageView(context);
                                LinearLayout.LayoutParams trashParams = new LinearLayout.LayoutParams(IconPackSheet.dpToPx(36.0F, context), IconPackSheet.dpToPx(36.0F, context));
                                trashParams.setMarginStart(IconPackSheet.dpToPx(8.0F, context));
                                trashButton.setLayoutParams(trashParams);

                                int padding = IconPackSheet.dpToPx(10.0F, context);
                                // With a 36 dp button and 10 dp padding on every side, the trash
                                // glyph gets a 16 dp square.
                                trashButton.setPadding(padding, padding, padding, padding);
                                trashButton.setImageResource(R.drawable.ic_trash);
                                // The glyph is tinted with the body text color at 0.55 of its
                                // alpha.
                                trashButton.setColorFilter(IconColorStore.scaleAlpha(themeManager.getBodyTextColor(), 0.55F));

                                // The ripple uses the background color at 0.15 of its alpha; with
                                // no content or mask drawables it shows only on touch.
                                ColorStateList rippleColor = ColorStateList.valueOf(IconColorStore.scaleAlpha(themeManager.getBackgroundColor(), 0.15F));
                                trashButton.setBackground(new RippleDrawable(rippleColor, null, null));
                                trashButton.setClickable(true);
                                trashButton.setFocusable(true);
                                // The click handler gets the sheet, the entry and this row, so it
                                // can act on exactly this row later.
                                trashButton.setOnClickListener(new ClickHandler(sheet, pkgEntry, row, 8));
                                row.addView(trashButton);
                                container.addView(row);
                            }
                            sheet.resizeScrollView(packEntries.size());
                        }
                    }
                    return;
                }
            case 14:
                {
                    IconPackSheet sheet = (IconPackSheet) target;
                    LinearLayout linearLayout = (LinearLayout) payload;
                    // The given row is taken out of the container directly; no other rows are
                    // rebuilt.
                    sheet.iconsContainer.removeView(linearLayout);
                    // The count is clamped at zero, so an extra removal cannot push it negative.
                    // Going from 1 to 0 collapses the list to no height.
                    sheet.iconCount = Math.max(0, sheet.iconCount - 1);
                    sheet.updateCountText();
                    int remaining = sheet.iconCount;
                    // Both paths resize the scroll area to the new count, so after removing the
                    // last of three rows it is sized for 2.
                    if (remaining == 0) {
                        sheet.resizeScrollView(0);
                    } else {
                        sheet.resizeScrollView(remaining);
                    }
                    return;
                }
            case 15:
                {
                    List<ConstraintStateEmitter> listeners = (List<ConstraintStateEmitter>) target;
                    ConstraintTracker constraintTracker = (ConstraintTracker) payload;
                    // The tracker's getState() is called once per listener; an empty list notifies
                    // no one.
                    for (ConstraintStateEmitter listener : listeners) {
                        // Every listener receives the same current state from the tracker.
                        listener.onChanged(constraintTracker.getState());
                    }
                    return;
                }
            case 16:
                ((ActionDispatcher) target).showIntro((Bitmap) payload);
                return;
            case 17:
                {
                    JobService service = (JobInfoSchedulerService) target;
                    JobParameters params = (JobParameters) payload;
                    int jobField = JobInfoSchedulerService.w;
                    // The job is marked finished with false for reschedule, so the system does not
                    // run it again for this call.
                    service.jobFinished(params, false);
                    return;
                }
            case 18:
                {
                    Context context = (Context) target;
                    HostActivity host = (HostActivity) payload;
                    SessionToken token;
                    // Ranking failures of any kind, errors included, are caught so setup does not
                    // crash the thread.
                    try {
                        token = SessionToken.rank(context);
                    } catch (Throwable e) {
                        Log.w("AppSetupFlow", "ranking failed; setup stays pending", e);
                        // On failure the running flag is cleared and nothing is posted, so setup
                        // can be started again later.
                        AppSetup.setupRunning = false;
                        return;
                    }
                    // The token, host and context go to the main handler as an ActionDispatcher of
                    // kind 28.
                    AppSetup.mainHandler.post(new ActionDispatcher(host, token, context, 28));
                    return;
                }
            case 19:
                {
                    EventPublisher publisher = (EventPublisher) target;
                    CountDownLatch latch = (CountDownLatch) payload;
                    try {
                        ValueHolder holder = publisher.transportHolder;
                        Priority priority = Priority.HIGHEST;
                        // The held record is copied with a new priority rather than being sent as
                        // it is.
                        EventRecord record = ((EventRecord) holder.value).withPriority(priority);
                        // Upload failures are swallowed. The record is sent with its priority
                        // raised to HIGHEST, as a forced upload through the work scheduler.
                        TransportRuntime.getInstance().uploader.c.a(record, 1, true);
                    } catch (Exception e) {
                    }
                    // The latch is counted down outside the try, so a thread waiting on it is
                    // released even when reading or uploading the record throws.
                    latch.countDown();
                    return;
                }
            case 20:
                {
                    WorkForegroundRunnable holder = (WorkForegroundRunnable) target;
                    ResultFuture foregroundFuture = (ResultFuture) payload;
                    // If the outer result was already cancelled, the foreground future is
                    // cancelled too, with interruption allowed, instead of waiting on foreground
                    // info that would go unused.
                    if (!holder.result.isCancelled()) {
                        // The foreground future then completes with whatever
                        // requestForegroundInfo() produces.
                        foregroundFuture.setFuture(holder.taskTracer.requestForegroundInfo());
                    } else {
                        foregroundFuture.cancel(true);
                    }
                    return;
                }
            case 21:
                {
                    BaseStylePickerFragment picker = (BaseStylePickerFragment) target;
                    View view = (View) payload;
                    // Nudges the view 6 dp to the left over 60 ms, then hands the picker and view
                    // to AnimationEndAction of kind 11 to continue.
                    view.animate().translationX(-BaseStylePickerFragment.dpToPx(6)).setDuration(60L).withEndAction(new AnimationEndAction(picker, view, 11)).start();
                    return;
                }
            case 22:
                {
                    ThemePickerSheet picker = (ThemePickerSheet) target;
                    View view = (View) payload;
                    // Same nudge as kind 21 but for the theme picker sheet, ending with
                    // AnimationEndAction of kind 13.
                    view.animate().translationX(-ThemePickerSheet.dpToPx(6)).setDuration(60L).withEndAction(new AnimationEndAction(picker, view, 13)).start();
                    return;
                }
            case 23:
                {
                    ResetDialogFragment dialog = (ResetDialogFragment) target;
                    Context context = (Context) payload;
                    // Wipe all local app data and release persisted URI grants.
                    try {
                        // Shared preferences live in the shared_prefs folder under the app's data
                        // directory.
                        String dataDir = context.getApplicationInfo().dataDir;
                        File prefsDir = new File(dataDir, "shared_prefs");
                        if (prefsDir.exists()) {
                            ResetDialogFragment.deleteRecursively(prefsDir, false);
                        }
                        // The parent of any database path is the databases folder, so a made-up
                        // file name is enough to find it without opening a database.
                        File databaseDir = context.getDatabasePath("placeholder").getParentFile();
                        if (databaseDir != null && databaseDir.exists()) {
                            ResetDialogFragment.deleteRecursively(databaseDir, false);
                        }
                        File filesDir = context.getFilesDir();
                        if (filesDir != null && filesDir.exists()) {
                            ResetDialogFragment.deleteRecursively(filesDir, false);
                        }
                        File cacheDir = context.getCacheDir();
                        if (cacheDir != null && cacheDir.exists()) {
                            ResetDialogFragment.deleteRecursively(cacheDir, false);
                        }
                        // External directories can be null when shared storage is not available,
                        // hence the null checks before deleting.
                        File externalFilesDir = context.getExternalFilesDir(null);
                        if (externalFilesDir != null && externalFilesDir.exists()) {
                            ResetDialogFragment.deleteRecursively(externalFilesDir, false);
                        }
                        File externalCacheDir = context.getExternalCacheDir();
                        if (externalCacheDir != null && externalCacheDir.exists()) {
                            ResetDialogFragment.deleteRecursively(externalCacheDir, false);
                        }
                        ContentResolver contentResolver = context.getContentResolver();
                        // Each grant is released with flags rebuilt from its own state: read only
                        // gives 1, read and write give 1|2 = 3, and a grant with neither is
                        // skipped.
                        for (UriPermission permission : contentResolver.getPersistedUriPermissions()) {
                            try {
                                int modeFlags = permission.isReadPermission() ? 1 : 0;
                                if (permission.isWritePermission()) {
                                    modeFlags |= 2;
                                }
                                if (modeFlags != 0) {
                                    contentResolver.releasePersistableUriPermission(permission.getUri(), modeFlags);
                                }
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        success = false;
                    }
                    // The outcome is always posted back, whether or not the wipe failed, so the
                    // dialog can react either way.
                    dialog.handler.post(new DeferredTask(dialog, success, context));
                    return;
                }
            case 24:
                ((CategoryAdapter) target).setItems((ArrayList) payload);
                return;
            case 25:
                {
                    ThemeChooserFragment chooser = (ThemeChooserFragment) target;
                    ThemeStepRunnable step = (ThemeStepRunnable) payload;
                    List presets = ThemeChooserFragment.graphiteThemeIds;
                    if (chooser.H()) {
                        // The step runs first; the theme grid then animates to full opacity and
                        // unit scale over 200 ms.
                        step.run();
                        T_2.u(chooser.themeGrid.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(200L));
                    }
                    return;
                }
            case 26:
                {
                    y_2 chooser = (ThemeChooserFragment) target;
                    ItemViewHolder holder = (ItemViewHolder) payload;
                    List presets = ThemeChooserFragment.graphiteThemeIds;
                    // Only when chooser.H() is true.
                    if (chooser.H()) {
                        ViewGroup.LayoutParams layoutParams = holder.mockupBar.getLayoutParams();
                        // The mock bar is set to 60% of the preview width, truncated to an int: a
                        // 500 px preview gives 300 px, and 333 px gives 199.
                        layoutParams.width = (int) (holder.previewView.getWidth() * 0.6F);
                        holder.mockupBar.setLayoutParams(layoutParams);
                    }
                    return;
                }
            case 27:
                {
                    SerialExecutor executor = (SerialExecutor) target;
                    Runnable task = (Runnable) payload;
                    try {
                        // The finally block starts the next queued task even if this one throws,
                        // so the executor keeps draining; the exception still propagates to the
                        // caller.
                        task.run();
                    } finally {
                        executor.scheduleNext();
                    }
                    return;
                }
            case 28:
                {
                    pending.TrackedWork worker = (pending.TrackedWork) target;
                    WorkResult innerFuture = (WorkResult) payload;
                    // The check and the update of worker.D happen under the lock on worker.B, so
                    // they form one step against other code locking the same object.
                    synchronized (worker.B) {
                        // When worker.C is set, the result becomes a retry and the inner future is
                        // not linked at all.
                        if (worker.C) {
                            ResultFuture future = worker.D;
                            String tag = ConstraintTrackingTag.TAG;
                            future.set(androidx.work.ListenableWorker.Result.retry());
                        } else {
                            // Otherwise the worker's future follows the inner future and completes
                            // when it does.
                            worker.D.setFuture(innerFuture);
                        }
                    }
                    return;
                }
            default:
                {
                    // Any kind outside 0 to 28, negative values included, ends here and expects a
                    // SetPinDialogFragment target.
                    SetPinDialogFragment dialog = (SetPinDialogFragment) target;
                    View rowsLayout = (ViewGroup) payload;
                    // Only when dialog.H() is true: texts are refreshed first, then the rows fade
                    // in over 130 ms.
                    if (dialog.H()) {
                        dialog.updateTexts();
                        rowsLayout.animate().alpha(1.0F).setDuration(130L).start();
                    }
                    return;
                }
        }
    }
}
