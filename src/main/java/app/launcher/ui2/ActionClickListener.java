/*
 * Routes clicks from many launcher screens through one View.OnClickListener. Each instance carries
 * an integer kind, a target object and a data object, and onClick casts target and data to the
 * types that kind expects before acting. The branches cover category toggles and editors, news
 * region and chip selection, drawer shortcuts, pickers for shortcuts, widgets, icon sources,
 * shapes, sizes, fonts and pages, PIN entry, home-grid launches, badge colours and wallpaper
 * filtering. Most branches call ViewFeedback.performFeedback, change state on the target, on a
 * shared singleton or in SharedPreferences, and then ask the owning screen to redraw. The listener
 * itself holds only its three final fields, so nothing carries over from one click to the next.
 */
package app.launcher.ui2;

import itemtouch.ItemView;
import itemtouch.RecyclerAdapter;

import filter.FilterState;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.SettingsActivity;
import zennotec.launcher.opus.UnreadBadgeSettingsActivity;
import zennotec.launcher.opus.WallpaperActivity;
import zennotec.launcher.opus.network.models.Wallpaper;
import zennotec.launcher.opus.ui.icon.IconPackActivity;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;
import zennotec.launcher.opus.ui.vault.OpusPinPad;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.widget.crash.Analytics;
import app.agenda.AgendaPanel;
import app.agenda.NewsRegionManager;
import app.agenda.NewsSection;
import app.calculator.ItemEditorSheet;
import app.calculator.NoteListener;
import app.countrypicker.CountryItem;
import app.countrypicker.CountryListAdapter;
import app.countrypicker.CountryPickerSheet;
import app.countrypicker.DiscoveryFragment;
import app.countrypicker.ItemCallbackHolder;
import app.drawer.DrawerAdapter;
import app.drawer.IconItem;
import app.folder.FolderPopup;
import app.home.HomeGridItem;
import app.iconpack.AppIconPickerSheet;
import app.launcher.picker.AppEntry;
import app.launcher.picker.PanelSlot;
import app.launcher.picker.ShortcutPickerSheet;
import app.launcher.picker.ShortcutSelectListener;
import app.launcher.picker.WidgetPickerAdapter;
import app.launcher.picker.WidgetPickerFragment;
import app.launcher.util.LauncherUtils;
import app.layout.motion.TaskRunnable;
import app.launcher2.AssetChangeHelper;
import app.launcher2.ChecklistItem;
import app.launcher2.TodoNote;
import app.launcher2.WrappedTarget;
import app.onboarding.ShortcutActionHandler;
import app.opus.launcher.AppSetupCallback;
import app.opus.launcher.TaskRunner;
import app.pin.ui.PasswordEntryListener;
import app.pin.ui.PinPadRunnable;
import app.pin.ui.PinVerifyTask;
import app.pin.ui.VaultFragment;
import app.prime.flow.AppSettings;
import app.search.DeferredAction;
import app.search.HomeActionHandler;
import app.setup.AppSetupDialogFragment;
import app.settings.FontListItem;
import app.settings.FontPickerAdapter;
import app.settings.FontViewHolder;
import app.settings.InsetPaddingListener;
import app.settings.PageViewHolder;
import app.settings.ThemePickerFragment;
import app.theme.FontEntry;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.version.ListenerAdapter;
import app.wallpaper.ActionLimiter;
import app.wallpaper.ui.FilterOption;
import app.wallpaper.ui.SharedState;
import app.wallpaper.ui.TitleViewHolder;
import app.wallpaper.ui.WallpaperCardHolder;
import icons.DimensionHelper;
import icons.IconColorStore;
import icons.IconPackInfo;
import icons.IconRenderOptions;
import icons.IconShape;
import icons.IconSize;
import opus.category.CategoryInfo;
import opus.category.OpusCategories;
import app.anim.Easing;
import app.search.QueryListener;
import scroll.ScrollTask;
import feedback.ViewFeedback;
import app.icon.load.IconCache;
import app.icon.load.IconDispatcher;
import imaging.ImageTools;
import app.gesture.Resolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Shared click listener; {@code kind} selects which target/payload pair the click is handled for.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 28 each have their own case, and every other
     * value, negative ones included, falls to the default wallpaper-card branch.
     */
    public final int kind;
    /**
     * Receiver of the action. Each branch casts it to the one type that branch expects, so a
     * target of the wrong type fails with ClassCastException only when the view is clicked, not at
     * construction.
     */
    public final Object target;
    /**
     * Payload for the branch, such as a category, icon key, digit string or dialog. It is cast per
     * branch like target, and several branches dereference it without a null check.
     */
    public final Object data;

    /**
     * Parameters come in the order target, kind, data, which differs from the field order, so
     * callers must pass the integer second.
     */
    public ActionClickListener(Object target, int kind, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    /**
     * Copies the three fields into locals and dispatches on kind. Each case returns on its own, so
     * no branch falls through to the next. A call of the form x.getClass() whose result is dropped
     * does nothing except throw NullPointerException at that point when x is null.
     */
    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        Object target = this.target;
        Object data = this.data;
        switch (kind) {
            case 0:
                // Toggles one category in the adapter's selection set. z is true when the name was
                // absent and is now added, and false when it was present and is now removed. The
                // same z then picks the card background and which preference path runs.
                ItemViewHolder itemViewHolder = (ItemViewHolder) target;
                CategoryInfo categoryInfo = (CategoryInfo) data;
                itemViewHolder.getClass();
                ViewFeedback.performFeedback(v);
                CategoryAdapter categoryAdapter = itemViewHolder.adapter;
                Set set = (Set) categoryAdapter.payload;
                String str = categoryInfo.name;
                boolean z = !set.contains(str);
                if (z) {
                    set.add(str);
                } else {
                    set.remove(str);
                }
                // container is the view that ItemViewHolder finds with id arrow, and its
                // background shows the new selected or unselected state.
                CategoryAdapter.applyCardBackground(itemViewHolder.container, z, (Context) categoryAdapter.source);
                // The adapter's host is a ListenerAdapter whose target is the picker fragment. Its
                // changed flag is set for both adding and removing.
                CategoryPickerFragment categoryPickerFragment = (CategoryPickerFragment) ((ListenerAdapter) categoryAdapter.host).target;
                categoryPickerFragment.changed = true;
                if (z) {
                    // Enabling loads the enabled built-in set, adds the name and writes the set
                    // back as one comma-joined string with commit(), which writes synchronously.
                    // For example, a set of news and sports plus travel is stored as the three
                    // names joined in the set's iteration order. categoryCache is cleared after
                    // the write so the static field does not keep the value from before it.
                    SharedPreferences sharedPreferences = categoryPickerFragment.requireContext().getSharedPreferences("opus_categories", 0);
                    Set enabledSet = OpusCategories.loadEnabledBuiltinCategories(sharedPreferences);
                    enabledSet.add(str);
                    sharedPreferences.edit().putString("enabled_builtin_categories", TextUtils.join(",", enabledSet)).commit();
                    OpusCategories.categoryCache = null;
                    return;
                } else {
                    // Disabling goes through OpusCategories.disableBuiltinCategory instead of
                    // editing the preference here.
                    OpusCategories.disableBuiltinCategory(categoryPickerFragment.requireContext(), str);
                    return;
                }
            case 1:
                GridViewHolder gridViewHolder = (GridViewHolder) target;
                CategoryInfo categoryInfo2 = (CategoryInfo) data;
                // Shrinks the arrow to 85% over 80 ms, and TaskRunner with code 12 runs when that
                // animation ends.
                android.view.ViewPropertyAnimator scaleY = gridViewHolder.arrow.animate().scaleX(0.85f).scaleY(0.85f);
                scaleY.setDuration(80L);
                scaleY.withEndAction(new TaskRunner(12, gridViewHolder)).start();
                AppCategoryFragment appCategoryFragment = (AppCategoryFragment) gridViewHolder.owner.fragment;
                // The rest runs only when H() returns true and the category adapter exists.
                // Otherwise the click just plays the arrow animation.
                if (appCategoryFragment.H() && appCategoryFragment.categoryAdapter != null) {
                    String currentlyOpenedCategory = OpusCategories.getCurrentlyOpenedCategory(appCategoryFragment.requireContext());
                    String str2 = categoryInfo2.name;
                    // Tapping the stored open category replaces it with an empty name, and tapping
                    // another stores that name. Example: Games open at index 2 and Tools tapped at
                    // index 5 stores Tools, rebinds rows 2 and 5 and posts a scroll to 5. Tapping
                    // Games instead stores "", rebinds only row 2 and posts no scroll.
                    boolean equals = str2.equals(currentlyOpenedCategory);
                    // Both indices are looked up before the stored name changes. A negative index
                    // skips the matching notifyItemChanged.
                    int iIndexOfCategory = appCategoryFragment.indexOfCategory(currentlyOpenedCategory);
                    int iIndexOfCategory2 = appCategoryFragment.indexOfCategory(str2);
                    Context contextRequireContext = appCategoryFragment.requireContext();
                    if (equals) {
                        str2 = "";
                    }
                    OpusCategories.setCurrentlyOpenedCategory(contextRequireContext, str2);
                    if (iIndexOfCategory >= 0) {
                        appCategoryFragment.categoryAdapter.notifyItemChanged(iIndexOfCategory);
                    }
                    // The second check keeps the same row from being notified twice when both
                    // names resolve to the same index.
                    if (iIndexOfCategory2 >= 0 && iIndexOfCategory2 != iIndexOfCategory) {
                        appCategoryFragment.categoryAdapter.notifyItemChanged(iIndexOfCategory2);
                    }
                    if (!equals && iIndexOfCategory2 >= 0) {
                        // The scroll is posted to appList's queue instead of run inline, and it is
                        // requested only when a different category was tapped and found in the
                        // list.
                        appCategoryFragment.appList.post(new ScrollTask(iIndexOfCategory2, 1, appCategoryFragment));
                        return;
                    }
                    return;
                }
                return;
            case 2:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) target;
                CategoryInfo categoryInfo3 = (CategoryInfo) data;
                categoryViewHolder.getClass();
                // Hands the tapped category to the owning fragment's add-apps dialog. The holder
                // keeps no state of its own for this.
                ViewFeedback.performFeedback(v);
                ((AppCategoryFragment) categoryViewHolder.owner.fragment).showAddAppsDialog(categoryInfo3);
                return;
            case 3:
                CollectionEditorSheet collectionEditorSheet = (CollectionEditorSheet) target;
                String str3 = (String) data;
                ViewFeedback.performFeedback(v);
                // Stores the chosen icon key first, because the loop below compares every chip
                // against selectedIcon.
                collectionEditorSheet.selectedIcon = str3;
                Context contextRequireContext2 = collectionEditorSheet.requireContext();
                ThemeManager themeManager = ThemeManager.getInstance(contextRequireContext2);
                // Repaints the icon grid by position: child i is matched against
                // CATEGORY_ICONS[i], so the grid's children must be in the same order as that
                // array. Children from index 16 onward keep their current background.
                for (int i = 0; i < collectionEditorSheet.iconGrid.getChildCount(); i++) {
                    View childAt = collectionEditorSheet.iconGrid.getChildAt(i);
                    String[] strArr = CollectionEditorSheet.CATEGORY_ICONS;
                    if (i < 16) {
                        childAt.setBackground(strArr[i].equals(collectionEditorSheet.selectedIcon) ? CollectionEditorSheet.selectedChipBackground(contextRequireContext2, themeManager) : CollectionEditorSheet.unselectedChipBackground(contextRequireContext2, themeManager));
                    }
                }
                return;
            case 4:
                CategoryEditorFragment categoryEditorFragment = (CategoryEditorFragment) target;
                String str4 = (String) data;
                ViewFeedback.performFeedback(v);
                // Same selection repaint as the collection editor case, but it writes iconName on
                // this fragment while reusing CollectionEditorSheet's icon array and chip
                // backgrounds.
                categoryEditorFragment.iconName = str4;
                Context contextRequireContext3 = categoryEditorFragment.requireContext();
                ThemeManager themeManager2 = ThemeManager.getInstance(contextRequireContext3);
                for (int i2 = 0; i2 < categoryEditorFragment.iconGrid.getChildCount(); i2++) {
                    String[] strArr2 = CollectionEditorSheet.CATEGORY_ICONS;
                    if (i2 < 16) {
                        View childAt2 = categoryEditorFragment.iconGrid.getChildAt(i2);
                        childAt2.setBackground(strArr2[i2].equals(categoryEditorFragment.iconName) ? CollectionEditorSheet.selectedChipBackground(contextRequireContext3, themeManager2) : CollectionEditorSheet.unselectedChipBackground(contextRequireContext3, themeManager2));
                    }
                }
                return;
            case 5:
                AgendaPanel agendaPanel = (AgendaPanel) target;
                String str5 = (String) data;
                // Tapping the active chip sets activeCategory to null, tapping any other chip
                // makes it active, and a null payload leaves it null. Example: with "sports"
                // active, tapping "sports" gives null and tapping "tech" gives "tech".
                agendaPanel.activeCategory = str5 == null || !str5.equals((String) agendaPanel.activeCategory) ? str5 : null;
                ViewFeedback.performFeedback(v);
                // Chip styles are refreshed before the QueryListener hears of the change, and the
                // listener receives null when the filter was cleared.
                agendaPanel.updateChipStyles();
                ((QueryListener) agendaPanel.listeners).onQueryChanged((String) agendaPanel.activeCategory);
                return;
            case 6:
                CountryListAdapter countryListAdapter = (CountryListAdapter) target;
                CountryItem countryItem = (CountryItem) data;
                CountryPickerSheet countryPickerSheet = (CountryPickerSheet) countryListAdapter.listener.target;
                NewsRegionManager newsRegionManager = NewsRegionManager.getInstance(countryPickerSheet.requireContext());
                String code = countryItem.countryCode;
                String str6 = countryItem.languageCode;
                // Codes are cased with Locale.ENGLISH so the stored value does not depend on the
                // device locale, for example under Turkish dotted and dotless i rules. The
                // user-picked flag is stored with them, and apply() updates the in-memory
                // preferences at once while writing to disk asynchronously.
                newsRegionManager.prefs.edit().putString("news_country_code", code.toUpperCase(Locale.ENGLISH)).putString("news_language_code", str6.toLowerCase(Locale.ENGLISH)).putBoolean("news_region_user_picked", true).apply();
                newsRegionManager.getCountryCode();
                newsRegionManager.getLanguageCode();
                // Listeners are held as weak references. Cleared ones are removed with it.remove()
                // so the loop can keep iterating the same collection.
                Iterator it = newsRegionManager.listeners.iterator();
                while (it.hasNext()) {
                    DiscoveryFragment discoveryFragment = (DiscoveryFragment) ((WeakReference) it.next()).get();
                    if (discoveryFragment == null) {
                        it.remove();
                    } else if (discoveryFragment.H()) {
                        View view = discoveryFragment.statusView;
                        if (view != null) {
                            view.setVisibility(8);
                        }
                        discoveryFragment.updateLocationLabel(true);
                        if (discoveryFragment.H()) {
                            // Both the top and the bottom chip rows may hold a label under the key
                            // "local". Each one present is set to the new country name in upper
                            // case.
                            String strToUpperCase = NewsRegionManager.getInstance(discoveryFragment.requireContext()).getCountryName().toUpperCase(Locale.ENGLISH);
                            TextView textView = (TextView) discoveryFragment.topChipLabels.get("local");
                            TextView textView2 = (TextView) discoveryFragment.bottomChipLabels.get("local");
                            if (textView != null) {
                                textView.setText(strToUpperCase);
                            }
                            if (textView2 != null) {
                                textView2.setText(strToUpperCase);
                            }
                        }
                        // The three content lists are emptied and the adapters notified before
                        // loadCategory runs for the fragment's current category with false.
                        discoveryFragment.heroItems.clear();
                        discoveryFragment.rowItems.clear();
                        discoveryFragment.gridItems.clear();
                        discoveryFragment.notifyAdapters();
                        discoveryFragment.loadCategory(discoveryFragment.currentCategory, false);
                    }
                }
                // The sheet is dismissed only after every live listener has been updated.
                countryPickerSheet.dismiss();
                return;
            case 7:
                DiscoveryFragment discoveryFragment2 = (DiscoveryFragment) target;
                String str7 = (String) data;
                // Re-tapping the current chip does nothing.
                if (str7.equals(discoveryFragment2.currentCategory)) {
                    return;
                }
                // The previous category is kept before it is overwritten so both chip rows can
                // animate from the old chip to the new one.
                String str8 = discoveryFragment2.currentCategory;
                discoveryFragment2.currentCategory = str7;
                discoveryFragment2.animateChipSwap(str8, str7, discoveryFragment2.topChipLabels, discoveryFragment2.topChipIndicators, discoveryFragment2.topChipTabs);
                discoveryFragment2.animateChipSwap(str8, str7, discoveryFragment2.bottomChipLabels, discoveryFragment2.bottomChipIndicators, discoveryFragment2.bottomChipTabs);
                discoveryFragment2.heroItems.clear();
                discoveryFragment2.rowItems.clear();
                discoveryFragment2.gridItems.clear();
                Context contextSafe = discoveryFragment2.getContext();
                // The animated path runs only when a context exists, SharedState is not active and
                // the content container is visible (0 is View.VISIBLE). Auto-scroll is cancelled,
                // the container fades out over 150 ms, and TaskRunnable code 21 receives the new
                // category when the fade ends. Otherwise the adapters are notified and the
                // category is loaded at once.
                if (contextSafe != null && !SharedState.getInstance(contextSafe).active) {
                    View view2 = discoveryFragment2.contentContainer;
                    if (view2 != null && view2.getVisibility() == 0) {
                        discoveryFragment2.cancelAutoScroll();
                        discoveryFragment2.notifyAdapters();
                        android.view.ViewPropertyAnimator alpha = discoveryFragment2.contentContainer.animate().alpha(0.0f);
                        alpha.setDuration(150L);
                        alpha.withEndAction(new TaskRunnable(discoveryFragment2, 21, str7)).start();
                        return;
                    }
                }
                discoveryFragment2.notifyAdapters();
                discoveryFragment2.loadCategory(str7, false);
                return;
            case 8:
                DrawerAdapter drawerAdapter = (DrawerAdapter) target;
                IconItem iconItem = (IconItem) data;
                ViewFeedback.performFeedback(v);
                // With no onShortcutClick handler, the tap only plays feedback.
                ShortcutActionHandler shortcutActionHandler = drawerAdapter.onShortcutClick;
                if (shortcutActionHandler != null) {
                    MainActivity mainActivity = shortcutActionHandler.activity;
                    boolean z2 = MainActivity.returnedFromApp;
                    int i3 = iconItem.action;
                    // Action 1 logs an analytics event and opens settings. Action 2 opens
                    // WallpaperActivity and action 3 opens SettingsActivity with open_theme_picker
                    // set, both with a slide-up transition. Action 4 shows the paywall. Any other
                    // value returns before the sheet is touched.
                    if (i3 != 1) {
                        if (i3 == 2) {
                            mainActivity.startActivity(new Intent(mainActivity, (Class<?>) WallpaperActivity.class));
                            mainActivity.overridePendingTransition(R.anim.slide_up, R.anim.hold);
                        } else if (i3 == 3) {
                            Intent intent = new Intent(mainActivity, (Class<?>) SettingsActivity.class);
                            intent.putExtra("open_theme_picker", true);
                            mainActivity.startActivity(intent);
                            mainActivity.overridePendingTransition(R.anim.slide_up, R.anim.hold);
                        } else if (i3 == 4) {
                            AppSettings.getInstance(mainActivity).getClass();
                            AppSettings.showPaywall(mainActivity);
                        } else {
                            return;
                        }
                    } else {
                        Analytics.logEvent(null, "settings_open_from_drawer");
                        mainActivity.openSettings();
                    }
                    // After a handled action, the drawer's bottom sheet is set to state 4,
                    // BottomSheetBehavior.STATE_COLLAPSED.
                    BottomSheetBehavior bottomSheetBehavior = mainActivity.sheetBehavior;
                    if (bottomSheetBehavior != null) {
                        bottomSheetBehavior.setState(4);
                        return;
                    }
                    return;
                }
                return;
            case 9:
                DrawerAdapter drawerAdapter2 = (DrawerAdapter) target;
                String str9 = (String) data;
                // Category taps are passed on as a search query through the onCategoryClick
                // handler, if one is set.
                ShortcutActionHandler shortcutActionHandler2 = drawerAdapter2.onCategoryClick;
                if (shortcutActionHandler2 != null) {
                    shortcutActionHandler2.onSearchQueryChanged(str9);
                    return;
                }
                return;
            case 10:
                ItemEditorSheet itemEditorSheet = (ItemEditorSheet) target;
                ChecklistItem checklistItem = (ChecklistItem) data;
                // remove drops the first entry equal to the payload, and rebuildRows then redraws
                // the editor's rows from the shortened list.
                itemEditorSheet.item.items.remove(checklistItem);
                itemEditorSheet.rebuildRows();
                return;
            case 11:
                app.calculator.ItemViewHolder noteViewHolder = (app.calculator.ItemViewHolder) target;
                TodoNote todoNote = (TodoNote) data;
                // The edit reaches NoteListener only through the owner's callbackHolder. With no
                // holder, the tap is ignored.
                ItemCallbackHolder itemCallbackHolder = noteViewHolder.owner.callbackHolder;
                if (itemCallbackHolder != null) {
                    ((NoteListener) itemCallbackHolder.listener).onNoteEdited(todoNote);
                    return;
                }
                return;
            case 12:
                CategoryAdapter categoryAdapter2 = (CategoryAdapter) target;
                LauncherActivityInfo launcherActivityInfo = (LauncherActivityInfo) data;
                // The adapter's host holds the picker sheet and, as its argument, the view used
                // for feedback. The tapped view v is not used in this branch.
                AppSetupCallback appSetupCallback = (AppSetupCallback) categoryAdapter2.host;
                if (appSetupCallback != null) {
                    ShortcutPickerSheet shortcutPickerSheet = (ShortcutPickerSheet) appSetupCallback.target;
                    ViewFeedback.performFeedback((View) appSetupCallback.argument);
                    ShortcutSelectListener shortcutSelectListener = shortcutPickerSheet.callback;
                    if (shortcutSelectListener != null) {
                        shortcutSelectListener.onShortcutSelected(launcherActivityInfo);
                    }
                    // The sheet is dismissed whether or not a selection callback was set.
                    shortcutPickerSheet.dismiss();
                    return;
                }
                return;
            case 13:
                WidgetPickerAdapter widgetPickerAdapter = (WidgetPickerAdapter) target;
                AppEntry appEntry = (AppEntry) data;
                PanelSlot panelSlot = widgetPickerAdapter.footerDecor;
                if (panelSlot != null) {
                    WidgetPickerFragment widgetPickerFragment = panelSlot.owner;
                    // Feedback is played on the footer slot's view rather than on v.
                    View view3 = panelSlot.view;
                    widgetPickerFragment.getClass();
                    ViewFeedback.performFeedback(view3);
                    // With no supportedGrid, the entry goes to defaultGrid at cell 0, 0 with no
                    // space check. Otherwise a free 4 by 3 area is looked for in supportedGrid. If
                    // none is found, the preview is updated with 4 and 3 and the picker stays
                    // open. If one is found, the entry is added to defaultGrid at the two returned
                    // coordinates.
                    HomeActionHandler homeActionHandler = widgetPickerFragment.supportedGrid;
                    if (homeActionHandler == null) {
                        HomeActionHandler homeActionHandler2 = widgetPickerFragment.defaultGrid;
                        if (homeActionHandler2 != null) {
                            homeActionHandler2.addWeatherWidget(appEntry, 0, 0);
                        }
                        widgetPickerFragment.dismiss();
                        return;
                    }
                    appEntry.getClass();
                    int[] iArrFindFreeCell = homeActionHandler.findFreeCell(4, 3);
                    if (iArrFindFreeCell == null) {
                        widgetPickerFragment.updatePreview(4, 3);
                        return;
                    }
                    HomeActionHandler homeActionHandler3 = widgetPickerFragment.defaultGrid;
                    if (homeActionHandler3 != null) {
                        homeActionHandler3.addWeatherWidget(appEntry, iArrFindFreeCell[0], iArrFindFreeCell[1]);
                    }
                    widgetPickerFragment.dismiss();
                    return;
                }
                return;
            case 14:
                FolderPopup folderPopup = (FolderPopup) target;
                final Dialog dialog = (Dialog) data;
                ViewFeedback.performFeedback(v);
                Window window = dialog.getWindow();
                final View decorView = window != null ? window.getDecorView() : null;
                // The dialog closes at once when its window has no decor view or SharedState is
                // active. Otherwise the decor view fades to 0 and shrinks to 85% over 180 ms with
                // Easing(1), and DeferredAction with code 1 and the dialog runs at the end.
                if (decorView == null || SharedState.getInstance(folderPopup.host.getContext()).active) {
                    dialog.dismiss();
                    return;
                }
                android.view.ViewPropertyAnimator interpolator = decorView.animate().alpha(0.0f).scaleX(0.85f).scaleY(0.85f).setDuration(180L).setInterpolator(new Easing(1));
                interpolator.withEndAction(new DeferredAction(1, dialog));
                interpolator.start();
                return;
            case 15:
                AppIconPickerSheet appIconPickerSheet = (AppIconPickerSheet) target;
                String str10 = (String) data;
                ViewFeedback.performFeedback(v);
                // "opus" and null are treated as the same choice. The payload is normalised to
                // null before storing, and the comparison maps both sides to "opus". Example: with
                // currentChoice null, tapping "opus" compares "opus" with "opus" and returns,
                // while tapping any other tag stores that tag.
                if ("opus".equals(str10)) {
                    str10 = null;
                }
                String str11 = appIconPickerSheet.currentChoice;
                if (((str10 == null || "opus".equals(str10)) ? "opus" : str10).equals((str11 == null || "opus".equals(str11)) ? "opus" : str11)) {
                    return;
                }
                appIconPickerSheet.currentChoice = str10;
                // Each chip in sourcesRow carries its source key as a String tag. The chip tagged
                // "opus" counts as selected when currentChoice is null or "opus", and any other
                // chip when its tag equals currentChoice. Children that are not LinearLayouts with
                // a String tag are skipped.
                if (appIconPickerSheet.sourcesRow != null) {
                    Context contextRequireContext4 = appIconPickerSheet.requireContext();
                    ThemeManager themeManager3 = ThemeManager.getInstance(contextRequireContext4);
                    FontManager.getInstance(contextRequireContext4);
                    for (int i4 = 0; i4 < appIconPickerSheet.sourcesRow.getChildCount(); i4++) {
                        View childAt3 = appIconPickerSheet.sourcesRow.getChildAt(i4);
                        if (childAt3 instanceof LinearLayout) {
                            LinearLayout linearLayout = (LinearLayout) childAt3;
                            Object tag = linearLayout.getTag();
                            if (tag instanceof String) {
                                String str12 = (String) tag;
                                boolean zEquals = "opus".equals(str12) ? appIconPickerSheet.currentChoice == null || "opus".equals(appIconPickerSheet.currentChoice) : str12.equals(appIconPickerSheet.currentChoice);
                                linearLayout.setBackground(AppIconPickerSheet.createChipBackground(contextRequireContext4, themeManager3, zEquals));
                                // Text inside a chip uses the body text colour at 85% alpha when
                                // the chip is selected and 40% otherwise.
                                for (int i5 = 0; i5 < linearLayout.getChildCount(); i5++) {
                                    View childAt4 = linearLayout.getChildAt(i5);
                                    if (childAt4 instanceof TextView) {
                                        ((TextView) childAt4).setTextColor(IconColorStore.scaleAlpha(themeManager3.getBodyTextColor(), zEquals ? 0.85f : 0.4f));
                                    }
                                }
                            }
                        }
                    }
                }
                // These two updates run even when sourcesRow is null, so the sheet's state follows
                // the new choice without the chip row.
                appIconPickerSheet.updateEnabledState();
                appIconPickerSheet.updateApplyButton();
                return;
            case 16:
                IconPackActivity iconPackActivity = (IconPackActivity) target;
                IconShape iconShape = (IconShape) data;
                String[] strArr3 = IconPackActivity.suggestedPackages;
                ViewFeedback.performFeedback(v);
                // Shapes flagged isSystem are open to everyone, and other shapes need premium.
                // Without it, the paywall is shown and nothing is stored.
                if (iconShape.isSystem || AppSettings.getInstance(iconPackActivity).isPremium()) {
                    Context applicationContext = iconPackActivity.getApplicationContext();
                    // Only a real change writes icon_shape, clears the WrappedTarget cache, evicts
                    // every entry of the icon cache and calls AssetChangeHelper. Re-tapping the
                    // current shape skips all of that but still refreshes the selection and
                    // previews below.
                    if (ImageTools.currentShape(applicationContext) != iconShape) {
                        applicationContext.getSharedPreferences("opus_prefs", 0).edit().putString("icon_shape", iconShape.key).apply();
                        WrappedTarget.getInstance().clearCache();
                        ((IconCache) IconDispatcher.getInstance(applicationContext).cache).evictAll();
                        AssetChangeHelper.notifyAssetsChanged(applicationContext);
                    }
                    iconPackActivity.updateSystemShapeSelection();
                    iconPackActivity.loadPackPreviews();
                    iconPackActivity.startPreviewLoad(iconPackActivity.appliedPack);
                    return;
                }
                AppSettings.getInstance(iconPackActivity).getClass();
                AppSettings.showPaywall(iconPackActivity);
                return;
            case 17:
                IconPackActivity iconPackActivity2 = (IconPackActivity) target;
                IconSize iconSize = (IconSize) data;
                String[] strArr4 = IconPackActivity.suggestedPackages;
                ViewFeedback.performFeedback(v);
                DimensionHelper dimensionHelperOf = DimensionHelper.getInstance(iconPackActivity2);
                // The singleton's in-memory size is compared and then updated along with the
                // icon_size_preset preference, so later reads of the singleton see the new preset
                // directly. Unlike the shape and line-weight branches, this one has no premium
                // check and clears no icon caches.
                if (iconSize != ((IconSize) dimensionHelperOf.size)) {
                    dimensionHelperOf.size = iconSize;
                    ((Context) dimensionHelperOf.context).getSharedPreferences("opus_prefs", 0).edit().putString("icon_size_preset", iconSize.key).apply();
                    AssetChangeHelper.notifyAssetsChanged((Context) dimensionHelperOf.context);
                }
                iconPackActivity2.updateThemeSelection();
                iconPackActivity2.loadPackPreviews();
                return;
            case 18:
                IconPackActivity iconPackActivity3 = (IconPackActivity) target;
                IconPackInfo iconPackInfo = (IconPackInfo) data;
                String[] strArr5 = IconPackActivity.suggestedPackages;
                iconPackActivity3.getClass();
                ViewFeedback.performFeedback(v);
                String str13 = iconPackInfo.packageName;
                // Choosing the applied pack again does nothing. Otherwise only the activity's
                // appliedPack changes here, and updateApplyButton runs last so it sees the new
                // value.
                if (str13.equals(iconPackActivity3.appliedPack)) {
                    return;
                }
                iconPackActivity3.appliedPack = str13;
                iconPackActivity3.refreshSelections();
                iconPackActivity3.startPreviewLoad(str13);
                iconPackActivity3.loadPackPreviews();
                iconPackActivity3.updateApplyButton();
                return;
            case 19:
                IconPackActivity iconPackActivity4 = (IconPackActivity) target;
                IconRenderOptions iconRenderOptions = (IconRenderOptions) data;
                String[] strArr6 = IconPackActivity.suggestedPackages;
                ViewFeedback.performFeedback(v);
                Context applicationContext2 = iconPackActivity4.getApplicationContext();
                // Line weight follows the shape pattern without a premium check. A change writes
                // icon_line_weight, clears both icon caches and notifies, and the selection and
                // previews are refreshed either way.
                if (Resolver.getCurrent(applicationContext2) != iconRenderOptions) {
                    applicationContext2.getSharedPreferences("opus_prefs", 0).edit().putString("icon_line_weight", iconRenderOptions.key).apply();
                    WrappedTarget.getInstance().clearCache();
                    ((IconCache) IconDispatcher.getInstance(applicationContext2).cache).evictAll();
                    AssetChangeHelper.notifyAssetsChanged(applicationContext2);
                }
                iconPackActivity4.updateShapeSelection();
                iconPackActivity4.loadPackPreviews();
                iconPackActivity4.startPreviewLoad(iconPackActivity4.appliedPack);
                return;
            case 20:
                AppSetupDialogFragment appSetupDialogFragment = (AppSetupDialogFragment) target;
                Dialog dialog2 = (Dialog) data;
                List list = AppSetupDialogFragment.CATEGORIES;
                appSetupDialogFragment.getClass();
                ViewFeedback.performFeedback(v);
                // The dialog is dismissed before skipSetup runs.
                dialog2.dismiss();
                appSetupDialogFragment.skipSetup();
                return;
            case 21:
                CategoryAdapter categoryAdapter3 = (CategoryAdapter) target;
                ItemView itemView = (PageViewHolder) data;
                ViewFeedback.performFeedback(v);
                // A position of -1 is ignored. Otherwise the NewsSection at that position in the
                // adapter's source list is passed to showPageEditor on the PageManagerActivity
                // held in the adapter's names field, which is skipped when null.
                int position = itemView.getPosition();
                if (position != -1) {
                    PageManagerActivity pageManagerActivity = (PageManagerActivity) categoryAdapter3.names;
                    if (pageManagerActivity != null) {
                        pageManagerActivity.showPageEditor((NewsSection) ((ArrayList) categoryAdapter3.source).get(position));
                        return;
                    }
                    return;
                }
                return;
            case 22:
                FontPickerAdapter fontPickerAdapter = (FontPickerAdapter) target;
                // The holder's position indexes fontPickerAdapter.items, and -1 returns before any
                // feedback plays.
                int position2 = ((FontViewHolder) data).getPosition();
                if (position2 != -1) {
                    ViewFeedback.performFeedback(v);
                    FontListItem fontListItem = (FontListItem) fontPickerAdapter.items.get(position2);
                    // Each list item belongs to either the primary or the secondary slot. Picking
                    // the font already held in that slot returns early. Otherwise that slot's id
                    // is replaced and the list is refreshed.
                    boolean z3 = fontListItem.primary;
                    FontEntry fontEntry = fontListItem.fontEntry;
                    if (z3) {
                        if (fontEntry.id.equals(fontPickerAdapter.originalPrimary)) {
                            return;
                        } else {
                            fontPickerAdapter.originalPrimary = fontEntry.id;
                        }
                    } else if (fontEntry.id.equals(fontPickerAdapter.originalSecondary)) {
                        return;
                    } else {
                        fontPickerAdapter.originalSecondary = fontEntry.id;
                    }
                    fontPickerAdapter.refresh();
                    InsetPaddingListener insetPaddingListener = fontPickerAdapter.listener;
                    if (insetPaddingListener != null) {
                        String str14 = fontPickerAdapter.originalPrimary;
                        String str15 = fontPickerAdapter.originalSecondary;
                        // The detail panel is expanded when either pending font differs from the
                        // theme adapter's selected pair. Example: with a selected as primary and b
                        // as secondary, picking primary c calls setExpanded(true) and
                        // bindDetails(c, b, true). Picking a again matches both, so both calls get
                        // false.
                        ThemePickerFragment themePickerFragment = insetPaddingListener.owner;
                        boolean zEquals2 = str14.equals(themePickerFragment.adapter.selectedPrimary);
                        boolean zEquals3 = str15.equals(themePickerFragment.adapter.selectedSecondary);
                        themePickerFragment.setExpanded(!zEquals2 || !zEquals3);
                        themePickerFragment.bindDetails(str14, str15, (zEquals2 && zEquals3) ? false : true);
                        return;
                    }
                    return;
                }
                return;
            case 23:
                DrawerAdapter drawerAdapter3 = (DrawerAdapter) target;
                vault.AppEntry pinOption = (vault.AppEntry) data;
                ViewFeedback.performFeedback(v);
                ((PasswordEntryListener) drawerAdapter3.listener).onPasswordEntered(pinOption.packageName);
                return;
            case 24:
                OpusPinPad opusPinPad = (OpusPinPad) target;
                String str16 = (String) data;
                Handler handler = opusPinPad.handler;
                StringBuilder sb = opusPinPad.entered;
                // Input is ignored while the pad is locked or already holds 4 digits, so the
                // buffer never grows past 4 characters.
                if (opusPinPad.locked || sb.length() >= 4) {
                    return;
                }
                // A visible message is hidden on the next key press, and its pending clear task is
                // removed from the handler so it does not run later.
                if (opusPinPad.messageView.getVisibility() == 0) {
                    opusPinPad.messageView.setVisibility(8);
                    PinPadRunnable pinPadRunnable = opusPinPad.clearMessageTask;
                    if (pinPadRunnable != null) {
                        handler.removeCallbacks(pinPadRunnable);
                    }
                }
                sb.append(str16);
                // Feedback plays on the pad view, not on the key v.
                ViewFeedback.performFeedback(opusPinPad);
                opusPinPad.refreshDots();
                // The fourth digit schedules PinPadRunnable code 1 on the pad's handler 150 ms
                // later, after refreshDots has already drawn four dots. The length check above
                // blocks further digits until the buffer is shorter again.
                if (sb.length() == 4) {
                    handler.postDelayed(new PinPadRunnable(opusPinPad, 1), 150L);
                    return;
                }
                return;
            case 25:
                VaultFragment vaultFragment = (VaultFragment) target;
                String str17 = (String) data;
                StringBuilder sb2 = vaultFragment.pinBuffer;
                // This uses the same 4-digit buffer rule as the pad but without a lock check. The
                // fourth digit posts PinVerifyTask code 1 on a new main-looper Handler after 120
                // ms, and further digits are dropped until the buffer shrinks.
                if (sb2.length() < 4) {
                    sb2.append(str17);
                    vaultFragment.updateDots();
                    if (sb2.length() == 4) {
                        new Handler(Looper.getMainLooper()).postDelayed(new PinVerifyTask(vaultFragment, 1), 120L);
                        return;
                    }
                    return;
                }
                return;
            case 26:
                MainActivity mainActivity3 = (MainActivity) target;
                HomeGridItem homeGridItem = (HomeGridItem) data;
                boolean z4 = MainActivity.returnedFromApp;
                ViewFeedback.performFeedback(v);
                UserHandle resolvedUserHandle = null;
                // A userSerial of 0 leaves the user handle null and skips the lookup. Any other
                // serial is resolved through app.agenda.LauncherUtils.getUserForSerial.
                if (homeGridItem.userSerial != 0) {
                    resolvedUserHandle = app.agenda.LauncherUtils.getUserForSerial(mainActivity3, homeGridItem.userSerial);
                }
                // A false result from launchWithFallback shows shortcut_launch_failed as a toast
                // of length 0, which is Toast.LENGTH_SHORT.
                if (!LauncherUtils.launchWithFallback(mainActivity3, homeGridItem.packageName, homeGridItem.shortcutId, resolvedUserHandle, homeGridItem.intentUri, v, mainActivity3.launchCallback)) {
                    Toast.makeText(mainActivity3, mainActivity3.getString(R.string.shortcut_launch_failed), 0).show();
                    return;
                }
                return;
            case 27:
                UnreadBadgeSettingsActivity unreadBadgeSettingsActivity = (UnreadBadgeSettingsActivity) target;
                String str18 = (String) data;
                int i6 = UnreadBadgeSettingsActivity.DEFAULT_STYLE_INDEX;
                ViewFeedback.performFeedback(v);
                // Badge colours are premium-only. Non-premium users get the paywall, and nothing
                // is saved.
                if (!AppSettings.getInstance(unreadBadgeSettingsActivity).isPremium()) {
                    AppSettings.getInstance(unreadBadgeSettingsActivity).getClass();
                    AppSettings.showPaywall(unreadBadgeSettingsActivity);
                    return;
                }
                Context applicationContext3 = unreadBadgeSettingsActivity.getApplicationContext();
                // A null key becomes "" because a switch on a null String throws
                // NullPointerException.
                String colorKey = str18 != null ? str18 : "";
                int i7;
                // The two switches map the key to an index and back. Only accent, phantom, amber
                // and confirm are stored as given, and any other value, "" included, is stored as
                // alert. Example: "amber" gives 2 and then "amber", while "teal" gives -1 and then
                // "alert".
                switch (colorKey) {
                    case "accent":
                        i7 = 0;
                        break;
                    case "phantom":
                        i7 = 1;
                        break;
                    case "amber":
                        i7 = 2;
                        break;
                    case "confirm":
                        i7 = 3;
                        break;
                    default:
                        i7 = -1;
                        break;
                }
                String str19;
                switch (i7) {
                    case 0:
                        str19 = "accent";
                        break;
                    case 1:
                        str19 = "phantom";
                        break;
                    case 2:
                        str19 = "amber";
                        break;
                    case 3:
                        str19 = "confirm";
                        break;
                    default:
                        str19 = "alert";
                        break;
                }
                // After saving, the style options, the badge preview (with false) and the dot
                // preview are refreshed, and then sendBadgeChangedBroadcast is called with the
                // activity.
                applicationContext3.getSharedPreferences("opus_prefs", 0).edit().putString("notification_badge_color", str19).apply();
                unreadBadgeSettingsActivity.updateStyleOptions();
                unreadBadgeSettingsActivity.refreshBadgePreview(false);
                unreadBadgeSettingsActivity.updateDotPreview();
                app.launcher.util2.LauncherUtils.sendBadgeChangedBroadcast(unreadBadgeSettingsActivity);
                return;
            case 28:
                TitleViewHolder titleViewHolder = (TitleViewHolder) target;
                FilterOption filterOption = (FilterOption) data;
                titleViewHolder.getClass();
                ViewFeedback.performFeedback(v);
                WallpaperActivity wallpaperActivity = titleViewHolder.activity;
                String str20 = filterOption.id;
                // Re-selecting the current filter does nothing. Both flags are computed before
                // selectedCategory changes, so zEquals4 describes the old filter and zEquals5 the
                // new one.
                if (!wallpaperActivity.selectedCategory.equals(str20)) {
                    boolean zEquals4 = "__unlocked__".equals(wallpaperActivity.selectedCategory);
                    boolean zEquals5 = "__unlocked__".equals(str20);
                    wallpaperActivity.selectedCategory = str20;
                    RecyclerAdapter recyclerAdapter = wallpaperActivity.categoryAdapter;
                    if (recyclerAdapter != null) {
                        recyclerAdapter.refresh();
                    }
                    // The ActionLimiter singleton holds the current FilterState. It is edited and
                    // passed back through applyFilter before the toolbar updates and the
                    // wallpapers reload.
                    ActionLimiter actionLimiterInstance = ActionLimiter.getInstance();
                    FilterState wallpaperQueryNewQuery = actionLimiterInstance.filterStore.current();
                    // "__all__" and "__unlocked__" both clear the category filter. Entering
                    // "__unlocked__" sets premium to FALSE and leaving it resets
                    // premium to null. Switching between ordinary categories leaves
                    // premium untouched.
                    wallpaperQueryNewQuery.categoryId = ("__all__".equals(str20) || zEquals5) ? null : str20;
                    // Example: moving from "__unlocked__" to "nature" gives categoryId "nature"
                    // and premium null. Moving from "nature" to "__unlocked__" gives categoryId
                    // null and premium FALSE.
                    if (zEquals5) {
                        wallpaperQueryNewQuery.premium = Boolean.FALSE;
                    } else if (zEquals4) {
                        wallpaperQueryNewQuery.premium = null;
                    }
                    actionLimiterInstance.applyFilter(wallpaperQueryNewQuery);
                    wallpaperActivity.updateToolbarVisibility();
                    wallpaperActivity.reloadWallpapers();
                    // The analytics event records the active tab's name and the new filter id.
                    Analytics.logEventParams("wallpaper_category_select", "tab", WallpaperActivity.tabName(wallpaperActivity.activeTab), "type", str20);
                    return;
                }
                return;
            default:
                // Every kind without its own case lands here, so such a kind must be paired with a
                // WallpaperCardHolder target and a Wallpaper payload or the casts throw. The
                // preview opens on the holder's activity.
                WallpaperCardHolder wallpaperCardHolder = (WallpaperCardHolder) target;
                ViewFeedback.performFeedback(v);
                WallpaperActivity.openPreview(wallpaperCardHolder.activity, (Wallpaper) data);
                return;
        }
    }
}
