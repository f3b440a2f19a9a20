/*
 * Routes text changes from many search and input fields to their screens, using one watcher
 * instance per field. An integer mode picks the screen and how the untyped target is cast. Most
 * modes act in onTextChanged, only modes 2 and 7 act in afterTextChanged, and beforeTextChanged
 * does nothing. Several modes filter a list in place and notify its adapter. The wallpaper, app
 * search and search dialog modes debounce: each edit removes the target's pending runnable from
 * its handler and posts a new one, so only the last edit within the delay runs. The pending
 * runnables and handlers live on the targets.
 */
package app.launcher.ui2;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import app.agenda.WeatherManager;
import app.launcher2.ChecklistItem;
import app.drawer.sheet.DrawerSheetFragment;
import app.wallpaper.ui.SharedState;
import app.launcher.picker.HeaderItem;
import app.launcher.picker.ItemRegistry;
import app.launcher.picker.ListSupplier;
import app.launcher.picker.PackageEntry;
import app.launcher.picker.ShortcutPickerSheet;
import app.launcher.picker.WidgetPickerAdapter;
import app.launcher.picker.WidgetPickerFragment;
import app.pin.ui.DispatchRunnable;
import app.search.AppSearchFragment;
import app.search.SearchDialogFragment;
import app.search.SearchFocusRunnable;
import app.search.SearchTaskRunnable;
import app.settings.MatrixRainSheet;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.WallpaperActivity;

import com.google.android.material.search.SearchView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class SearchTextWatcher2 implements TextWatcher {
    /**
     * Picks the branch in both afterTextChanged and onTextChanged; the target must have the type
     * that branch casts to.
     */
    public final int mode;
    public final Object target;

    public SearchTextWatcher2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    private final void ignoreEditable1(Editable s) {
    }

    private final void ignoreEditable2(Editable s) {
    }

    private final void ignoreEditable3(Editable s) {
    }

    private final void ignoreEditable4(Editable s) {
    }

    private final void ignoreEditable5(Editable s) {
    }

    private final void ignoreEditable6(Editable s) {
    }

    private final void ignoreEditable7(Editable s) {
    }

    private final void ignoreEditable8(Editable s) {
    }

    private final void ignoreEditable9(Editable s) {
    }

    private final void ignoreEditable10(Editable s) {
    }

    private final void ignoreText1(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreText2(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreText3(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreText4(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreText5(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreText6(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreText7(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreText8(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreText9(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreText10(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreText11(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreText12(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreText13(int start, int before, int count, CharSequence s) {
    }

    private final void ignoreText14(int start, int before, int count, CharSequence s) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.mode) {
            case 2:
                ((ChecklistItem) this.target).text = s.toString();
                return;
            case 7: {
                String query = s.toString();
                WallpaperActivity a = (WallpaperActivity) this.target;
                Handler h = a.mainHandler;
                // The clear button is hidden (8, GONE) for empty text and shown (0, VISIBLE)
                // otherwise.
                a.clearButton.setVisibility(query.isEmpty() ? 8 : 0);
                DispatchRunnable dispatchRunnable = a.pendingRunnable;
                if (dispatchRunnable != null) {
                    h.removeCallbacks(dispatchRunnable);
                }
                // Debounce: act on the query once typing pauses.
                a.pendingRunnable = new DispatchRunnable(this, 8, query);
                h.postDelayed(a.pendingRunnable, 300L);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        int i = this.mode;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int i = this.mode;
        String str = "";
        // i2 stays 0 and serves as View.VISIBLE in modes 4 and 8.
        int i2 = 0;
        switch (this.mode) {
            case 0: {
                // The filter is null until it is set, and typing is ignored until then.
                AppPickerAdapter appPickerAdapter = ((CategoryEditorFragment) this.target).filter;
                if (appPickerAdapter != null) {
                    String charSequence = s.toString();
                    // Leading and trailing spaces are dropped before filtering.
                    appPickerAdapter.searchQuery = charSequence != null ? charSequence.trim() : str;
                    appPickerAdapter.applyFilter();
                }
                return;
            }
            case 1: {
                DrawerSheetFragment drawerSheetFragment = (DrawerSheetFragment) this.target;
                // Unlike mode 0, there is no null check here: the drawer is filtered on every
                // edit.
                drawerSheetFragment.searchQuery = s.toString().trim();
                drawerSheetFragment.applyFilter();
                return;
            }
            case 2:
                return;
            case 3: {
                CategoryAdapter categoryAdapter = ((ShortcutPickerSheet) this.target).adapter;
                if (categoryAdapter != null) {
                    String charSequence2 = s.toString();
                    // names holds the full list and payload the shown list; payload is rebuilt
                    // from names on every edit.
                    ArrayList<LauncherActivityInfo> list = (ArrayList) categoryAdapter.names;
                    ArrayList<LauncherActivityInfo> list2 = (ArrayList) categoryAdapter.payload;
                    list2.clear();
                    // Blank text restores the full list. Otherwise labels are matched by
                    // case-insensitive substring, so " Cam " matches "Camera". Entries with a null
                    // label never match a non-blank query.
                    if (charSequence2 == null || charSequence2.trim().isEmpty()) {
                        list2.addAll(list);
                    } else {
                        String lowerCase = charSequence2.trim().toLowerCase();
                        for (LauncherActivityInfo launcherActivityInfo : list) {
                            CharSequence label = launcherActivityInfo.getLabel();
                            if (label != null && label.toString().toLowerCase().contains(lowerCase)) {
                                list2.add(launcherActivityInfo);
                            }
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 4: {
                WidgetPickerFragment widgetPickerFragment = (WidgetPickerFragment) this.target;
                WidgetPickerAdapter widgetPickerAdapter = widgetPickerFragment.adapter;
                if (widgetPickerAdapter != null) {
                    String charSequence3 = s.toString();
                    ArrayList list3 = widgetPickerAdapter.pending;
                    Context context = widgetPickerAdapter.context;
                    // Blank text shows a copy of the full pending list.
                    if (charSequence3 == null || charSequence3.trim().isEmpty()) {
                        widgetPickerAdapter.items = new ArrayList(list3);
                        widgetPickerAdapter.f();
                    } else {
                        // Unlike the blank check, the query here is lowercased but not trimmed, so
                        // spaces around it take part in matching.
                        String lowerCase2 = charSequence3.toLowerCase();
                        PackageManager packageManager = context.getPackageManager();
                        List<app.launcher.picker.AppEntry> matchedWidgets = new ArrayList();
                        // Built-in entries are checked only when the adapter is expanded. The
                        // three labels tested are fixed strings, not taken from the entry, so
                        // either every built-in entry matches or none does.
                        if (widgetPickerAdapter.expanded) {
                            for (app.launcher.picker.AppEntry builtInWidget : (List<app.launcher.picker.AppEntry>) ItemRegistry.items) {
                                String lowerCase3 = context.getString(2131952651).toLowerCase();
                                String lowerCase4 = context.getString(2131952650).toLowerCase();
                                String lowerCase5 = context.getString(2131952652).toLowerCase();
                                if (lowerCase3.contains(lowerCase2) || lowerCase4.contains(lowerCase2) || lowerCase5.contains(lowerCase2)) {
                                    matchedWidgets.add(builtInWidget);
                                }
                            }
                        }
                        // Matching provider widgets, grouped and sorted by package name.
                        TreeMap treeMap = new TreeMap();
                        for (Object obj : list3) {
                            if (obj instanceof AppWidgetProviderInfo) {
                                AppWidgetProviderInfo appWidgetProviderInfo = (AppWidgetProviderInfo) obj;
                                String packageName = appWidgetProviderInfo.provider.getPackageName();
                                String widgetLabel = appWidgetProviderInfo.loadLabel(packageManager);
                                String lowerCase6 = widgetLabel != null ? widgetLabel.toString().toLowerCase() : "";
                                String appLabel;
                                try {
                                    // A package the manager cannot find throws
                                    // NameNotFoundException and is matched on its widget label
                                    // alone.
                                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
                                    if (applicationLabel != null) {
                                        appLabel = applicationLabel.toString().toLowerCase();
                                    } else {
                                        appLabel = "";
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    appLabel = "";
                                }
                                // A widget matches on its own label or its app's label; the list
                                // for a package is created on its first match.
                                if (lowerCase6.contains(lowerCase2) || appLabel.contains(lowerCase2)) {
                                    ((List) treeMap.computeIfAbsent(packageName, new ListSupplier(1))).add(appWidgetProviderInfo);
                                }
                            }
                        }
                        // Result order: a header and the built-in matches, if there are any, then
                        // for each package in name order a package entry followed by its matching
                        // widgets.
                        widgetPickerAdapter.items = new ArrayList();
                        if (!matchedWidgets.isEmpty()) {
                            widgetPickerAdapter.items.add(new HeaderItem());
                            widgetPickerAdapter.items.addAll(matchedWidgets);
                        }
                        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
                            widgetPickerAdapter.items.add(new PackageEntry((String) entry.getKey()));
                            widgetPickerAdapter.items.addAll((Collection) entry.getValue());
                        }
                        widgetPickerAdapter.f();
                    }
                }
                // The scroll strip is hidden whenever the field holds any text, even spaces; this
                // step runs even when the adapter is null.
                View scrollStrip = widgetPickerFragment.scrollStrip;
                if (scrollStrip != null) {
                    scrollStrip.setVisibility(s.length() > 0 ? 8 : i2);
                }
                return;
            }
            case 5: {
                MatrixRainSheet matrixRainSheet = (MatrixRainSheet) this.target;
                String charSequence4 = s.toString();
                // The raw text is stored first so that refreshPreview sees it.
                matrixRainSheet.text = charSequence4;
                // While syncing is set, the seek bar is not changed.
                if (!matrixRainSheet.syncing) {
                    boolean textEmpty = charSequence4.trim().isEmpty();
                    // Moving between blank and non-blank text swaps the seek bar between 7 and 14,
                    // but only when speed holds the other of those two values; any other speed is
                    // left unchanged.
                    if (!textEmpty && matrixRainSheet.speed == 7) {
                        matrixRainSheet.sizeSeekBar.setProgress(14);
                    } else if (textEmpty && matrixRainSheet.speed == 14) {
                        matrixRainSheet.sizeSeekBar.setProgress(7);
                    }
                }
                matrixRainSheet.refreshPreview();
                return;
            }
            case 6: {
                MainActivity mainActivity = (MainActivity) this.target;
                String charSequence5 = s.toString();
                boolean returnedFromApp = MainActivity.returnedFromApp;
                // The untrimmed text goes straight to the activity's search.
                mainActivity.searchApps(charSequence5);
                return;
            }
            case 8: {
                SearchView searchView = (SearchView) this.target;
                // The clear button is gone for empty text and visible otherwise.
                searchView.findViewById(com.google.android.material.R.id.open_search_view_clear_button).setVisibility(s.length() <= 0 ? 8 : i2);
                return;
            }
            case 7:
                return;
            case 9: {
                androidx.appcompat.widget.SearchView searchView2 = (androidx.appcompat.widget.SearchView) this.target;
                // Re-applying the submit setting updates the submit, voice and close buttons and
                // the submit area for the current query.
                searchView2.setSubmitButtonEnabled(searchView2.isSubmitButtonEnabled());
                s.toString();
                return;
            }
            case 10: {
                AppSearchFragment appSearchFragment = (AppSearchFragment) this.target;
                // hasText counts any character, spaces included.
                boolean hasText = s.length() > 0;
                if (appSearchFragment.clearButton != null) {
                    // Animation is used only when the fragment's H() check passes and the shared
                    // state is not active; otherwise visibility changes at once.
                    boolean animated = appSearchFragment.H() && !SharedState.getInstance(appSearchFragment.requireContext()).active;
                    // The button is shown only when it is not already visible, and hidden only
                    // when it is, so repeated edits do not restart the animations.
                    if (hasText && appSearchFragment.clearButton.getVisibility() != 0) {
                        appSearchFragment.clearButton.setVisibility(0);
                        if (animated) {
                            // The button starts at scale 0 and grows to full size over 100 ms.
                            appSearchFragment.clearButton.setScaleX(0.0f);
                            appSearchFragment.clearButton.setScaleY(0.0f);
                            androidx.datastore.preferences.protobuf.T_2.u(appSearchFragment.clearButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L));
                        }
                    } else if (!hasText && appSearchFragment.clearButton.getVisibility() == 0) {
                        if (animated) {
                            // Hiding shrinks the button over 100 ms and hands the final step to a
                            // SearchFocusRunnable with mode 3.
                            appSearchFragment.clearButton.animate().scaleX(0.0f).scaleY(0.0f).setDuration(100L).setInterpolator(new AccelerateInterpolator()).withEndAction(new SearchFocusRunnable(appSearchFragment, 3)).start();
                        } else {
                            appSearchFragment.clearButton.setVisibility(8);
                        }
                    }
                }
                String charSequence6 = s.toString();
                Handler handler = appSearchFragment.mainHandler;
                SearchTaskRunnable searchTaskRunnable = appSearchFragment.pendingSearch;
                if (searchTaskRunnable != null) {
                    handler.removeCallbacks(searchTaskRunnable);
                }
                // Debounce: run the search once typing pauses.
                SearchTaskRunnable searchTaskRunnable2 = new SearchTaskRunnable(appSearchFragment, charSequence6, 1);
                appSearchFragment.pendingSearch = searchTaskRunnable2;
                // The delay is 180 ms, shorter than the 300 ms used by the wallpaper and search
                // dialog modes.
                handler.postDelayed(searchTaskRunnable2, 180L);
                return;
            }
            default: {
                // Mode 11 and any mode not listed above land here; mode 7 has its own empty case,
                // so it does not.
                SearchDialogFragment searchDialogFragment = (SearchDialogFragment) this.target;
                // Edits are ignored while a weather search runs, so the query, header and
                // suggestions keep their state.
                if (!searchDialogFragment.isWeatherSearchRunning) {
                    String trimmed = s.toString().trim();
                    searchDialogFragment.currentQuery = trimmed;
                    // currentCancellationSignal is cleared on each accepted edit.
                    searchDialogFragment.currentCancellationSignal = null;
                    // Non-blank text makes the header offer a web search for the text. Blank text
                    // puts the saved weather city and its label back into both fields and the
                    // hint.
                    if (!trimmed.isEmpty()) {
                        String typed = searchDialogFragment.currentQuery;
                        searchDialogFragment.coordinatorId = typed;
                        searchDialogFragment.resourceId = typed;
                        searchDialogFragment.headerText.setText(searchDialogFragment.getString(R.string.search_web, new Object[]{typed}));
                    } else {
                        searchDialogFragment.coordinatorId = searchDialogFragment.lp.getWeatherCity();
                        searchDialogFragment.resourceId = searchDialogFragment.lp.getWeatherCityLabel();
                        searchDialogFragment.headerText.setText(searchDialogFragment.getString(R.string.search_hint, new Object[]{searchDialogFragment.resourceId}));
                    }
                    String currentQuery = searchDialogFragment.currentQuery;
                    Handler handler2 = searchDialogFragment.mainHandler;
                    DispatchRunnable dispatchRunnable = searchDialogFragment.pendingSearchRunnable;
                    if (dispatchRunnable != null) {
                        handler2.removeCallbacks(dispatchRunnable);
                        searchDialogFragment.pendingSearchRunnable = null;
                    }
                    // Suggestions are fetched only for queries of three or more characters.
                    if (currentQuery == null || currentQuery.length() < 3) {
                        // Short queries, including blank ones, bump the weather manager's request
                        // counter and clear and hide the suggestions; for example, "ab" clears
                        // them, while "abc" schedules a fetch.
                        WeatherManager weatherManager = WeatherManager.getInstance(searchDialogFragment.requireContext());
                        weatherManager.requestCounter.incrementAndGet();
                        ViewGroup viewGroup = searchDialogFragment.suggestionsContainer;
                        if (viewGroup != null) {
                            viewGroup.removeAllViews();
                            searchDialogFragment.suggestionsContainer.setVisibility(8);
                        }
                        return;
                    }
                    // DispatchRunnable mode 26 gets the query captured now, and it is stored so
                    // the next edit can cancel it.
                    DispatchRunnable dispatchRunnable2 = new DispatchRunnable(searchDialogFragment, 26, currentQuery);
                    searchDialogFragment.pendingSearchRunnable = dispatchRunnable2;
                    handler2.postDelayed(dispatchRunnable2, 300L);
                }
                return;
            }
        }
    }
}
