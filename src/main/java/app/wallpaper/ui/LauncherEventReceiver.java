/*
 * Receives broadcasts for the main activity, with the mode fixed at construction selecting which
 * update runs. Modes 5, 7, 8, 10 and 11 check the intent's action first and ignore any other
 * action. The remaining modes act on every broadcast they get.
 */
package app.wallpaper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.opus.MainActivity;

import app.home.HomeGridItem;
import insets.InsetsHelper;
import app.theme.ThemeManager;

import java.util.Iterator;

public final class LauncherEventReceiver extends BroadcastReceiver {
	/**
	 * Values outside 0 to 18 take the default branch, which behaves like modes 0 and 18.
	 */
	public final int mode;
	public final MainActivity activity;

	@Override
public final void onReceive(Context ctx, Intent intent) {
		switch (mode) {
			case 0: {
				MainActivity activity = this.activity;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				activity.refreshDrawerList();
					break;
			}
			case 1: {
				MainActivity activity = this.activity;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				// After the rebuild, the live background, if present, is advanced by one frame.
				activity.rebuildWallpaper();
				animated.AnimatedBackgroundView bgView = activity.liveWallpaperView;
				if (bgView != null) {
					bgView.advanceFrame();
				}
				break;
			}
			case 2: {
				// Modes 2, 3 and 4 all just reload animation preferences, and only when the
				// animator exists.
				app.anim.AnimSettings launcherAnimator = this.activity.launchAnimator;
				if (launcherAnimator != null) {
					launcherAnimator.loadPrefs();
				}
					break;
			}
			case 3: {
				app.anim.AnimSettings launcherAnimator = this.activity.launchAnimator;
				if (launcherAnimator != null) {
					launcherAnimator.loadPrefs();
				}
					break;
			}
			case 4: {
				app.anim.AnimSettings launcherAnimator = this.activity.launchAnimator;
				if (launcherAnimator != null) {
					launcherAnimator.loadPrefs();
				}
					break;
			}
			case 5: {
				// Only USER_PRESENT sets the swipe-down flag; this receiver never clears it.
				if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
					this.activity.swipeDownEnabled = true;
					android.util.Log.d("OpusAnim", "USER_PRESENT — armed unlock return");
				}
					break;
			}
			case 6: {
				MainActivity activity = this.activity;
				// Dock and drawer refresh only when the helper reports an icon pack change.
				boolean pkgChanged = app.launcher2.AssetChangeHelper.isIconPackChanged(intent);
				if (pkgChanged) {
					boolean returnedFromApp = MainActivity.returnedFromApp;
					activity.refreshDock();
					if (activity.drawerAdapter != null) activity.drawerAdapter.refresh();
				}
					break;
			}
			case 7: {
				MainActivity activity = this.activity;
				// Only the launcher's own icon-colour action triggers the refresh, and a null
				// intent is ignored.
				if (intent != null && "zennotec.launcher.opus.OPUS_ICON_COLOR_CHANGED".equals(intent.getAction())) {
					boolean returnedFromApp = MainActivity.returnedFromApp;
					activity.refreshDock();
					if (activity.drawerAdapter != null) activity.drawerAdapter.refresh();
				}
				break;
			}
			case 8: {
				String action = intent != null ? intent.getAction() : null;
				// Screen-off sets pendingFadeIn; this receiver never clears it.
				if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					this.activity.pendingFadeIn = true;
				}
				break;
			}
			case 9: {
				MainActivity activity = this.activity;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				activity.updateDockBadges();
				if (activity.drawerAdapter != null) activity.drawerAdapter.refresh();
					break;
			}
			case 10: {
				// A true EXTRA_REPLACING marks an update of an installed app, which is skipped, so
				// only fresh installs queue task 19.
				if (intent != null && Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) &&
					!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					MainActivity activity = this.activity;
					boolean returnedFromApp = MainActivity.returnedFromApp;
					activity.dbExecutor.execute(new app.onboarding.MainActivityTask(activity, 19));
				}
					break;
			}
			case 11: {
				if (intent != null && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) &&
					!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					// The removed package is the data URI's scheme-specific part, e.g.
					// package:com.example.app gives com.example.app. A missing or empty name stops
					// all further handling.
					Uri data = intent.getData();
					if (data != null) {
						String msgType = data.getSchemeSpecificPart();
						if (msgType != null && !msgType.isEmpty()) {
							MainActivity activity = this.activity;
							boolean returnedFromApp = MainActivity.returnedFromApp;
							activity.dbExecutor.execute(new app.onboarding.MainActivityTask(activity, 19));
							java.util.ArrayList homeItems = activity.dockItems;
							if (homeItems != null) {
								boolean changed = false;
								// An explicit iterator lets items be removed mid-loop without a
								// ConcurrentModificationException.
								Iterator it = homeItems.iterator();
								while (it.hasNext()) {
									HomeGridItem item = (HomeGridItem) it.next();
									if (item.type == app.home.ItemType.FOLDER) {
										java.util.List children = item.getFolderItems();
										// A folder stays in the dock but loses each child whose
										// package matches, through predicate mode 0.
										app.wallpaper.ui.StringMatchPredicate predicate = new app.wallpaper.ui.StringMatchPredicate(msgType, 0);
										changed |= ((java.util.ArrayList) children).removeIf(predicate);
									} else if (msgType.equals(item.packageName)) {
										// The item is released before it is dropped from the list.
										activity.releaseDockItem(item);
										it.remove();
										changed = true;
									}
								}
								// Save, refresh and restyle run once, and only if something was
								// removed.
								if (changed) {
									activity.saveDock();
									activity.refreshDock();
									activity.applyDockStyle(ThemeManager.getInstance(activity));
								}
							}
							// Any cache error is swallowed so the broadcast below is still sent.
							try {
								app.agenda.CacheManager cacheMgr = app.agenda.CacheManager.getInstance(activity);
								cacheMgr.removeApp(msgType);
							} catch (Throwable ignored) {}
							// The removal is announced again under the launcher's own action, with
							// the name in the package extra.
							android.content.Intent removeIntent = new android.content.Intent("zennotec.launcher.opus.action.PACKAGE_REMOVED");
							removeIntent.putExtra("package", msgType);
							broadcast.BroadcastHelper.getInstance(activity).send(removeIntent);
						}
					}
				}
				break;
			}
			case 12: {
				MainActivity activity = this.activity;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				activity.refreshDock();
				if (activity.drawerAdapter != null) activity.drawerAdapter.refresh();
				// The icon picker is offered only when onboarding hasn't started, the intro hasn't
				// been shown and no picker is already pending.
				if (!app.onboarding.OnboardingManager.started
						&& !app.intro.IntroOverlay.introShown
						&& !activity.getApplicationContext()
								.getSharedPreferences("opus_hint_flow", android.content.Context.MODE_PRIVATE)
								.getBoolean("icon_picker_pending", false)) {
					app.launcher.util2.LauncherUtils.maybeShowIconPicker(activity);
				}
					break;
			}
			case 13: {
				MainActivity activity = this.activity;
				// Without an immersive extra, the current immersiveMode is kept.
				activity.setImmersive(intent.getBooleanExtra("immersive", activity.immersiveMode));
				break;
			}
			case 14: {
				MainActivity activity = this.activity;
				activity.reloadApps();
				// The dock is saved and redrawn only when hidden items were removed.
				boolean removed = activity.removeHiddenDockItems();
				if (removed) {
					activity.saveDock();
					activity.refreshDock();
					activity.applyDockStyle(ThemeManager.getInstance(activity));
				}
					break;
			}
			case 15: {
				// A missing transition_style defaults to 0, and it is applied only if the pager
				// exists.
				int style = intent.getIntExtra("transition_style", 0);
				ViewPager2 vp = this.activity.pager;
				if (vp != null) {
					InsetsHelper.setTransitionStyle(vp, style);
				}
				break;
			}
			case 16: {
				MainActivity activity = this.activity;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				activity.updateDrawerLayout();
					break;
			}
			case 17: {
				MainActivity activity = this.activity;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				if (activity.alphabetStrip != null) {
					android.content.SharedPreferences prefs = activity.getSharedPreferences("opus_prefs", android.content.Context.MODE_PRIVATE);
					// The index defaults to shown, and GONE hides it so it takes no space.
					int visibility = prefs.getBoolean("drawer_alphabet_index", true) ? View.VISIBLE : View.GONE;
					activity.alphabetStrip.setVisibility(visibility);
				}
					break;
			}
			case 18: {
				MainActivity activity = this.activity;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				activity.refreshDrawerList();
					break;
			}
			default: {
				MainActivity activity = this.activity;
				boolean returnedFromApp = MainActivity.returnedFromApp;
				activity.refreshDrawerList();
					break;
			}
		}
	}

	public LauncherEventReceiver(final MainActivity activity, int i) {
		this.mode = i;
		this.activity = activity;
	}
}
