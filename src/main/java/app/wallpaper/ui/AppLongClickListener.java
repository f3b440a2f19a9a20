/*
 * Builds the long-press popup for a dock app at one index. It arms dragging, resets the drag state
 * and records the index as dragSourceSlot. It then resolves the app label and target user, and
 * collects up to three app shortcuts when this package is the resolved home activity and the
 * shortcut preference is on. Header, shortcut rows and fixed action items go into a
 * PopupMenuBuilder. The built menu is stored in MainActivity.dockMenu, where AppIconTouchListener
 * can close it once a move turns into a drag. Chosen items go to DockActionCallback in mode 1.
 */
package app.wallpaper.ui;

import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.view.View;
import android.widget.FrameLayout;

import app.agenda.LauncherUtils;
import app.drag.LongPressDetector;
import app.feedback.HapticFeedbackHelper;
import app.launcher2.VaultManager;
import app.menu.PopupMenuBuilder;
import app.onboarding.MainActivityTask;
import app.pin.ui.DispatchRunnable;
import app.pin.ui.VaultEntryComparator;

import zennotec.launcher.opus.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class AppLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final int position;
    public final String packageName;
    public final long userId;
    public final FrameLayout layout;

    public AppLongClickListener(MainActivity mainActivity, int index, String pkg, long serial, FrameLayout layout) {
        this.activity = mainActivity;
        this.position = index;
        this.packageName = pkg;
        this.userId = serial;
        this.layout = layout;
    }

    @Override
    public final boolean onLongClick(View v) {
        MainActivity mainActivity = this.activity;
        int index = this.position;
        String packageName = this.packageName;
        long userId = this.userId;
        FrameLayout layout = this.layout;
        // Drag detection is armed and the parent is told not to intercept, so later moves of this
        // gesture reach the icon's touch listener instead of a scrolling parent.
        LongPressDetector.startDragging();
        HapticFeedbackHelper.longPress(v);
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // A menu still open from an earlier long press is dismissed first, so only one dockMenu is
        // live.
        if (mainActivity.dockMenu != null) {
            mainActivity.dockMenu.dismissPopup();
            mainActivity.dockMenu = null;
        }
        mainActivity.dragSourceSlot = index;
        mainActivity.dockDragging = false;
        // If the package cannot be found, the package name stays as the label.
        CharSequence label = packageName;
        try {
            android.content.pm.PackageManager pm = mainActivity.getPackageManager();
            android.content.pm.ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            label = pm.getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {}
        // A serial of 0 means the calling user, and any other serial goes through
        // LauncherUtils.getUserForSerial.
        UserHandle targetUser = userId != 0L ? LauncherUtils.getUserForSerial(mainActivity, userId) : android.os.Process.myUserHandle();
        Intent homeIntent = new Intent("android.intent.action.MAIN");
        homeIntent.addCategory("android.intent.category.HOME");
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so this finds the activity answering a
        // default home intent.
        ResolveInfo defaultLauncher = mainActivity.getPackageManager().resolveActivity(homeIntent, 65536);
        boolean isDefaultLauncher = defaultLauncher != null && defaultLauncher.activityInfo != null && mainActivity.getPackageName().equals(defaultLauncher.activityInfo.packageName);
        List shortcuts;
        // Shortcuts are queried only when this package is that home activity and
        // show_app_shortcuts is not false. Otherwise the list stays empty.
        if (isDefaultLauncher) {
            if (!mainActivity.getSharedPreferences("opus_prefs", 0).getBoolean("show_app_shortcuts", true)) {
                shortcuts = new ArrayList();
            } else {
                try {
                    LauncherApps launcherApps = (LauncherApps)mainActivity.getSystemService("launcherapps");
                    if (launcherApps == null) {
                        shortcuts = new ArrayList();
                    } else {
                        LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
                        query.setPackage(packageName);
                        query.setQueryFlags(11);
                        shortcuts = launcherApps.getShortcuts(query, targetUser);
                        if (shortcuts != null && !shortcuts.isEmpty()) {
                            // The result is sorted with VaultEntryComparator(3) and cut to a new
                            // list of its first three entries. For example, five shortcuts become
                            // the first three after sorting, and a null or empty result becomes an
                            // empty list.
                            shortcuts.sort(new VaultEntryComparator(3));
                            if (shortcuts.size() > 3) {
                                shortcuts = new ArrayList(shortcuts.subList(0, 3));
                            }
                        } else {
                            shortcuts = new ArrayList();
                        }
                    }
                }
                catch (SecurityException | IllegalStateException exception) {
                    // A security or illegal-state error from the shortcut service leaves the menu
                    // without shortcuts instead of failing the long press.
                    shortcuts = new ArrayList();
                }
            }
        } else {
            shortcuts = new ArrayList();
        }
        // isLocked takes VaultManager.isHidden and picks item 105's text. isVaulted takes
        // VaultManager.isLocked, drops the header action and the shortcut rows, and picks item
        // 106's text.
        boolean isLocked = VaultManager.getInstance(mainActivity).isHidden(packageName);
        boolean isVaulted = VaultManager.getInstance(mainActivity).isLocked(packageName);
        PopupMenuBuilder anchor = new PopupMenuBuilder(mainActivity, layout);
        anchor.anchorView = layout;
        if (isVaulted) {
            anchor.addHeader(label);
        } else {
            anchor.addHeaderWithAction(label, 2131231135, new PackageActionTask(mainActivity, packageName, 0));
        }
        anchor.addDivider();
        if (!shortcuts.isEmpty() && !isVaulted) {
            LauncherApps launcherApps = (LauncherApps)mainActivity.getSystemService("launcherapps");
            int density = mainActivity.getResources().getDisplayMetrics().densityDpi;
            for (ShortcutInfo shortcut : (List<ShortcutInfo>)shortcuts) {
                Drawable drawable;
                if (launcherApps != null) {
                    try {
                        drawable = launcherApps.getShortcutIconDrawable(shortcut, density);
                    }
                    catch (Exception exception) {
                        drawable = null;
                    }
                } else {
                    drawable = null;
                }
                // The short label is preferred, then the long label, then an empty string, so each
                // row gets text.
                CharSequence sLabel = shortcut.getShortLabel();
                if (sLabel == null || sLabel.length() == 0) {
                    sLabel = shortcut.getLongLabel();
                }
                if (sLabel == null) {
                    sLabel = "";
                }
                // Tapping a row runs a DispatchRunnable in mode 2 with that shortcut.
                anchor.addIconItem(drawable, sLabel, new DispatchRunnable(mainActivity, 2, shortcut));
            }
            anchor.addDivider();
        }
        anchor.addItem(107, 2131231138, mainActivity.getString(2131952374));
        anchor.addItem(105, 2131231141, mainActivity.getString(isLocked ? 2131953184 : 2131953181));
        anchor.addItem(106, 2131231144, mainActivity.getString(isVaulted ? 2131953183 : 2131953182));
        anchor.addSelectableItem(100, 2131231147, mainActivity.getString(2131952378));
        // Item ids 107, 105, 106 and 100 reach DockActionCallback.h in mode 1, which forwards them
        // with this index to handleDockAction.
        anchor.state = new DockActionCallback(mainActivity, index, 1);
        mainActivity.dockMenu = anchor.build();
        mainActivity.dockMenu.onDismiss = new MainActivityTask(mainActivity, 16);
        // Returning true consumes the long click.
        return true;
    }
}
