/*
 * Builds a full-height item picker sheet: Z looks up its views, themes them through ThemeManager
 * and FontManager, wires search, an optional category filter, the list adapter and the fast-scroll
 * strip, then starts an AppLoader on the executor. Loaded entries are kept in allItems and
 * defaultItems, and applyFilter shows either defaultItems or a filtered copy of allItems, based on
 * searchQuery and the filter controller's active category. Selection lives in each AppEntry's
 * selected flag; getSelectedItems collects it for updateActionText, while setExpanded and
 * styleButton switch the action button between its resting and active looks. X pins the dialog's
 * bottom sheet to the full display height, and P marks the sheet destroyed and tears down its
 * subscriptions, queued handler work, executor and button animation.
 */
package app.drawer.sheet;

import app.dispatch.ClickDispatcher;
import app.dispatch.KeyboardSheet;
import app.dispatch.SheetStack;

import app.agenda.AgendaPanel;
import app.hub.CategoryIndex;
import app.launcher.ui2.ClickHandler;
import app.launcher.ui2.SearchTextWatcher2;
import app.launcher.util.LauncherUtils;
import app.support.AppUtils;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.wallpaper.ui.SharedState;

import sheet.BaseSheetFragment;
import sheet.SheetDialog;

import androidx.datastore.preferences.protobuf.T_2;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.drawer.FastScrollStripView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Item picker bottom sheet with search, optional category filters and selection chips.
 */
public class DrawerSheetFragment extends BaseSheetFragment {

    /**
     * Set only by newInstance; when it is null, both N and Z call l0, and Z returns before any
     * view field is assigned.
     */
    public PickerConfig config;
    /**
     * Used as the adapter's selection listener only when displayMode is not 0, and read once in Z,
     * so a value assigned after Z has run does not reach the adapter.
     */
    public SelectionListener itemCallback;
    
	public TextView titleView;
	public TextView subtitleView;
	public TextView actionButton;
	public android.widget.FrameLayout actionContainer;
	public HorizontalScrollView chipScrollView;
	public LinearLayout chipContainer;
	public TextView emptyView;
	public android.widget.FrameLayout searchContainer;
	public EditText searchField;
	public ImageView searchIcon;
	public RecyclerView listView;
    public FastScrollStripView fastScrollStrip;
    public LinearLayout filterContainer;
    public HorizontalScrollView filterScrollView;
    public AgendaPanel filterController;

    public AppListAdapter adapter;
	public ObjectAnimator alphaAnimator;

    /**
     * allItems is the full list that applyFilter and getSelectedItems scan; defaultItems is shown
     * unchanged whenever no search text and no category are active.
     */
    public final ArrayList<AppEntry> allItems = new ArrayList<>();
    public final ArrayList<AppEntry> defaultItems = new ArrayList<>();
    public final HashMap<String, Integer> itemMap = new HashMap<>();
    /**
     * Holds the keyboard-insets handle pushed in X; both X and P call dismissAll on it.
     */
    public final SheetStack subscriptions = new SheetStack(0);
    /**
     * Starts empty so applyFilter shows defaultItems until text arrives; applyFilter calls
     * toLowerCase on it, so it must not become null.
     */
    public String searchQuery = "";
	/**
	 * Tracks whether the action button is in its active style; setExpanded compares against it so
	 * restyling and the fade run only when the state changes.
	 */
	public boolean expanded = false;

    /**
     * Chip views keyed by chipKey, so the same package under different user serials gets separate
     * entries.
     */
    public final HashMap<String, View> chipViews = new HashMap<>();

    /**
     * Keeps the RGB bits and replaces the alpha byte with the low 8 bits of alpha, e.g.
     * withAlpha(0xFF112233, 89) gives 0x59112233, and an alpha of 300 becomes 300 & 0xFF = 44.
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /**
     * A serial of 0 yields the bare package name; any other serial appends it, e.g. package "pkg"
     * with serial 10 gives "pkg_u10".
     */
    public static String chipKey(AppEntry item) {
        return item.userSerial != 0 ? item.packageName + "_u" + item.userSerial : item.packageName;
    }

    public static DrawerSheetFragment newInstance(PickerConfig config) {
        DrawerSheetFragment frag = new DrawerSheetFragment();
        frag.config = config;
        return frag;
    }

    /**
     * Inflated with attachToRoot false, so the caller attaches the returned view.
     */
    @Override
	public View O(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_drawer_sheet, container, false);
    }

   
/**
 * config is a plain field that only newInstance sets and nothing here writes into the bundle, so
 * after recreation from a saved bundle it is null and l0 is called.
 */
@Override
	public void N(android.os.Bundle savedInstanceState) {
		super.N(savedInstanceState);
		if (savedInstanceState != null && config == null) {
			l0();
		}
	}

	
    /**
     * Two worker threads for AppLoader tasks; mainHandler posts onto the main looper, and
     * destroyed is volatile so its write in P is visible to code running on the executor threads.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    public final Handler mainHandler = new Handler(android.os.Looper.getMainLooper());
    public volatile boolean destroyed = false;

    /**
     * destroyed is set before teardown so work still running can see it;
     * removeCallbacksAndMessages(null) drops every queued runnable, and shutdown lets running
     * tasks finish but accepts no new ones.
     */
    @Override
    public void P() {
        destroyed = true;
        subscriptions.dismissAll();
        mainHandler.removeCallbacksAndMessages(null);
        executor.shutdown();
        if (alphaAnimator != null && alphaAnimator.isRunning()) alphaAnimator.cancel();
        super.P();
    }

	@Override
	public void X() {
		super.X();

        // Keyboard insets
		if (searchField != null) {
			subscriptions.dismissAll();
			KeyboardSheet keyboardManager = LauncherUtils.attachKeyboardInsets(E0, searchField, listView);
			// Pushed onto subscriptions so that P dismisses it with the sheet; a later X releases the one before.
			subscriptions.push(keyboardManager);
		}

        // Full-height expansion and background theming
		if (E0 instanceof SheetDialog) {
			SheetDialog dialog = (SheetDialog) E0;
			View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
			if (bottomSheet != null) {
                // Full viewport height and transparent background
				int fullHeight = f0().getResources().getDisplayMetrics().heightPixels;
				ViewGroup.LayoutParams lp = bottomSheet.getLayoutParams();
				lp.height = fullHeight;
				bottomSheet.setLayoutParams(lp);
				bottomSheet.setBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // Configure the sheet behavior for full height
				BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
				// A peek height equal to the full height, together with STATE_EXPANDED and
				// skipCollapsed, opens the sheet fully with no collapsed resting state, and
				// setDraggable(false) turns off drag gestures on it.
				behavior.setPeekHeight(fullHeight);
				behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				behavior.setSkipCollapsed(true);
				behavior.setDraggable(false);
			}
		}
	}

    @Override
	public void Z(View view, android.os.Bundle savedInstanceState) {
        if (config == null) {
            l0();
            return;
        }

        // classic is read once here, although later calls such as the empty-view and search
        // styling query isClassic again.
        ThemeManager theme = ThemeManager.getInstance(f0());
        boolean classic = theme.isClassic();

        // Sheet background from the current theme
        view.setBackgroundColor(classic ? theme.getOverlayColor(255) : theme.getTextColor());

        // Find views
        titleView = view.findViewById(R.id.shareTitle);
        subtitleView = view.findViewById(R.id.shareSubtitle);
        actionButton = view.findViewById(R.id.btnSend);
        actionContainer = view.findViewById(R.id.sendButtonContainer);
        chipScrollView = view.findViewById(R.id.shareChipScrollView);
        chipContainer = view.findViewById(R.id.shareChipContainer);
        emptyView = view.findViewById(R.id.shareEmptyView);
        searchContainer = view.findViewById(R.id.shareSearchContainer);
        searchField = view.findViewById(R.id.shareSearchField);
        searchIcon = view.findViewById(R.id.shareSearchIcon);
        listView = view.findViewById(R.id.shareRecyclerView);
        fastScrollStrip = view.findViewById(R.id.fastScrollStrip);
        filterScrollView = view.findViewById(R.id.filterScrollView);
        filterContainer = view.findViewById(R.id.filterContainer);

        // Style
        FontManager fm = FontManager.getInstance(f0());
        ThemeManager tm = ThemeManager.getInstance(f0());

        titleView.setTypeface(fm.getBoldFont());
        if (subtitleView != null) subtitleView.setTypeface(fm.getMediumFont());
        actionButton.setTypeface(fm.getBoldFont());
        searchField.setTypeface(fm.getBoldFont());
        emptyView.setTypeface(fm.getBoldFont());
        // 89 of 255 is about 35% opacity of the background color in the non-classic theme.
        emptyView.setTextColor(tm.isClassic() ? tm.getDimTextColor() : withAlpha(tm.getBackgroundColor(), 89));

        float density = f0().getResources().getDisplayMetrics().density;

        // Classic gets a 14dp rounded fill; otherwise 24dp corners, e.g. at density 2.75 a radius
        // of 66px and a stroke of round(2.75) = 3px.
        android.graphics.drawable.GradientDrawable searchBg = T_2.k(0);
        if (theme.isClassic()) {
            searchBg.setCornerRadius(14f * density);
            searchBg.setColor(theme.getTintedOverlay(255));
            searchContainer.setBackground(searchBg);
        } else {
            int borderColor = Color.argb(102, Color.red(theme.getBackgroundColor()), Color.green(theme.getBackgroundColor()), Color.blue(theme.getBackgroundColor()));
            searchBg.setCornerRadius(24f * density);
            searchBg.setColor(theme.getSubtextColor());
            searchBg.setStroke(Math.round(density), borderColor); // 1dp stroke at 40% of the background color
            searchContainer.setBackground(searchBg);
        }

        String title = config.title;
        // Capitalization applies only in the classic theme and only to a non-null title; a null
        // title is passed through as is.
        titleView.setText(classic && title != null ? AppUtils.capitalize(title) : title);
        titleView.setTextColor(theme.getBodyTextColor());

        // The subtitle text comes from config.searchQuery and is hidden when that is null or
        // empty; 179 of 255 is about 70% opacity.
        String sub = config.searchQuery;
        if (sub != null && !sub.isEmpty()) {
            subtitleView.setText(classic ? AppUtils.capitalize(sub) : sub);
            subtitleView.setTextColor(classic ? theme.getHintTextColor() : withAlpha(theme.getBackgroundColor(), 179));
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        // Send mode: action button and empty view are shown
        if (config.displayMode == 1) {
            actionButton.setVisibility(View.VISIBLE);
            actionContainer.setVisibility(View.VISIBLE);

            // Empty view styling in send mode
            emptyView.setTextColor(classic ? theme.getDimTextColor() : withAlpha(theme.getBackgroundColor(), 89));
            emptyView.setAlpha(1f);
            emptyView.setVisibility(View.VISIBLE);
            
            // Button padding and minimum width
            float btnDensity = f0().getResources().getDisplayMetrics().density;
            // At density 3 this gives 48px horizontal and 24px vertical padding and a 240px
            // minimum width.
            int paddingH = Math.round(16 * btnDensity);
            int paddingV = Math.round(8 * btnDensity);
            int radius = Math.round(20 * btnDensity);
            actionButton.setPadding(paddingH, paddingV, paddingH, paddingV);
            actionButton.setMinimumWidth(Math.round(80 * btnDensity));
            
            styleButton(theme);
            actionButton.setOnClickListener(new ClickDispatcher(8, this));
            updateActionText();
        }

        searchField.setTextColor(theme.getBodyTextColor());
        // Hint text uses 102 of 255, about 40% of the body text color.
        searchField.setHintTextColor(Color.argb(102, Color.red(theme.getBodyTextColor()), Color.green(theme.getBodyTextColor()), Color.blue(theme.getBodyTextColor())));
        searchIcon.setColorFilter(classic ? theme.getDimTextColor() : Color.argb(153, Color.red(theme.getBackgroundColor()), Color.green(theme.getBackgroundColor()), Color.blue(theme.getBackgroundColor())));

        // Search filtering
        searchField.addTextChangedListener(new SearchTextWatcher2(1, this));

        // Initialize filter controller if multi-select
        if (config.multiSelect) {
            // Created only for multi-select pickers; otherwise filterController stays null and
            // applyFilter treats the category filter as inactive.
            filterController = new AgendaPanel(f0(), filterScrollView, filterContainer, new PickerController(this));
        }

        adapter = new AppListAdapter(config.displayMode);
        
        // Mode 0 routes selection to a PickerController on this sheet, any other mode to
        // itemCallback; mode 1 additionally gets a PickerController as the adapter callback.
        if (config.displayMode == 0) {
            adapter.selectionListener = new PickerController(this);
        } else {
            adapter.selectionListener = itemCallback;
        }

        if (config.displayMode == 1) {
            adapter.callback = new PickerController(this);
        }

        listView.setLayoutManager(new LinearLayoutManager(f0()));
        listView.setAdapter(adapter);

        // The strip is optional in the layout; when present it scrolls listView and takes section
        // data from a PickerController.
        if (fastScrollStrip != null) {
            fastScrollStrip.recyclerView = listView;
            fastScrollStrip.sectionIndexer = new PickerController(this);
        }

        // Load apps on background thread
        executor.execute(new AppLoader(this, 1));

        // Letter spacing is reset across the whole view tree in the classic theme.
        if (classic) {
            AppUtils.resetLetterSpacing(view);
        }
    }
	
    /**
     * Returns at once when H() is false; otherwise inflates one chip for the item, themes it,
     * appends it to chipContainer and records it in chipViews under chipKey.
     */
    public final void addChip(AppEntry item) {
        if (!H()) return;
        ThemeManager tm = ThemeManager.getInstance(f0());
        FontManager fm = FontManager.getInstance(f0());
        float density = f0().getResources().getDisplayMetrics().density;

        View chipView = LayoutInflater.from(f0()).inflate(R.layout.layout_share_chip, chipContainer, false);
        ImageView chipIcon = chipView.findViewById(R.id.chipIcon);
        TextView chipLabel = chipView.findViewById(R.id.chipLabel);
        ImageView chipRemove = chipView.findViewById(R.id.chipRemove);

        if (item.icon != null) chipIcon.setImageDrawable(item.icon);
        chipLabel.setText(item.label);
        chipLabel.setTypeface(fm.getBoldFont());
        chipLabel.setTextColor(tm.getBodyTextColor());

        chipRemove.setColorFilter(Color.argb(153, Color.red(tm.getBodyTextColor()), Color.green(tm.getBodyTextColor()), Color.blue(tm.getBodyTextColor())));

        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        bg.setCornerRadius(18f * density);

        // Classic chips get a solid tinted fill; other themes get a muted fill with a 1dp border
        // in the background color.
        if (tm.isClassic()) {
            bg.setColor(tm.getTintedOverlay(255));
        } else {
            bg.setStroke(Math.round(density), tm.getBackgroundColor());
            bg.setColor(tm.getMutedColor());
        }

        chipView.setBackground(bg);

        chipRemove.setOnClickListener(new ClickHandler(this, item, chipView, 4));

        chipContainer.addView(chipView);
        chipViews.put(chipKey(item), chipView);

        // Animate chip entrance
        chipView.setScaleX(0.8f);
        chipView.setScaleY(0.8f);
        chipView.setAlpha(0f);
        T_2.u(chipView.animate()
            .scaleX(1f).scaleY(1f).alpha(1f)
            .setDuration(150));

        // Auto-scroll to end
        chipScrollView.post(new AppLoader(this, 0));
    }

    /**
     * Chooses between defaultItems and a filtered copy of allItems; the fast-scroll strip stays
     * visible only for the unfiltered list.
     */
    public final void applyFilter() {
        if (!H() || adapter == null) return;
        boolean categoryActive = filterController != null && filterController.activeCategory != null;

        // No search text and no active category means the default list, without scanning allItems.
        if (searchQuery.isEmpty() && !categoryActive) {
            adapter.setItems(defaultItems);
            if (fastScrollStrip != null) {
                fastScrollStrip.setVisibility(View.VISIBLE);
            }
            return;
        }

        String query = searchQuery.toLowerCase();
        ArrayList<AppEntry> filtered = new ArrayList<>();
        for (AppEntry item : allItems) {
            // Case-insensitive substring match on the label, e.g. query "Ma" becomes "ma" and
            // matches "Maps"; an empty query lets every label through.
            if (!query.isEmpty() && !item.label.toLowerCase().contains(query)) {
                continue;
            }
            if (categoryActive) {
                String category = (String) filterController.activeCategory;
                boolean matches;
                if (category == null) {
                    matches = true;
                } else {
                    // Items with a null package name or no entry in
                    // CategoryIndex.packageCategories get a null category and never match an
                    // active one.
                    String itemCategory = item.packageName == null ? null : (String) CategoryIndex.packageCategories.get(item.packageName);
                    matches = category.equals(itemCategory);
                }
                if (!matches) {
                    continue;
                }
            }
            filtered.add(item);
        }
        adapter.setItems(filtered);
        if (fastScrollStrip != null) {
            fastScrollStrip.setVisibility(View.GONE);
        }
    }

    /**
     * Scans allItems rather than the shown list, so selections hidden by the current search or
     * category still count.
     */
    public final ArrayList<AppEntry> getSelectedItems() {
        ArrayList<AppEntry> selected = new ArrayList<>();
        for (AppEntry item : allItems) {
            if (item.selected) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * A count above zero means active; on a change the button is restyled, instantly when
     * SharedState is active, otherwise after cancelling any running fade, followed by an alpha
     * fade from 0.7 to 1 over 180ms.
     */
    public final void setExpanded(int count) {
        if (!H() || actionButton == null) return;
        boolean inActiveMode = count > 0;
        if (expanded != inActiveMode) {
            expanded = inActiveMode;
            if (SharedState.getInstance(f0()).active) {
                styleButton(ThemeManager.getInstance(f0()));
            } else {
                if (alphaAnimator != null && alphaAnimator.isRunning()) alphaAnimator.cancel();
                styleButton(ThemeManager.getInstance(f0()));
                alphaAnimator = ObjectAnimator.ofFloat(actionButton, "alpha", 0.7f, 1f);
                alphaAnimator.setDuration(180);
                alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnimator.start();
            }
        }
    }

    /**
     * A count of 0 shows the empty view, any other count hides it; fades last 200ms and are
     * skipped when SharedState is active.
     */
    public final void updateEmptyView(int count) {
        if (!H() || emptyView == null) return;
        boolean show = count == 0;
        boolean skipAnimation = SharedState.getInstance(f0()).active;
        if (show) {
            // Cancelling first stops a running fade-out from finishing after the view has been
            // shown again.
            emptyView.animate().cancel();
            // Acts only when the view is not already fully visible, so repeated calls with 0 do
            // not restart the fade.
            if (emptyView.getVisibility() != View.VISIBLE || emptyView.getAlpha() < 1f) {
                if (!skipAnimation) {
                    emptyView.setAlpha(0f);
                    emptyView.setVisibility(View.VISIBLE);
                    T_2.u(emptyView.animate().alpha(1f).setDuration(200));
                    return;
                }
                emptyView.setAlpha(1f);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (emptyView.getVisibility() != View.GONE) {
            // The early return after starting the fade keeps the instant hide below from also
            // running.
            if (!skipAnimation) {
                emptyView.animate().alpha(0f).setDuration(200).setInterpolator(new AccelerateInterpolator())
                        .withEndAction(new AppLoader(this, 2)).start();
                return;
            }
            emptyView.setAlpha(0f);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Classic uses 22dp corners with a solid fill when expanded, or a transparent fill with a 1dp
     * border at alpha 51 (20%) when not; other themes use 20dp corners. In both, the button is
     * clickable only while expanded.
     */
    public final void styleButton(ThemeManager tm) {
        float density = f0().getResources().getDisplayMetrics().density;
        int radius = Math.round(20 * density);
        
        if (tm.isClassic()) {
             android.graphics.drawable.GradientDrawable btnBg = T_2.k(0);
             float btnRadius = 22 * density;
             btnBg.setCornerRadius(Math.round(btnRadius));

             if (expanded) {
                 btnBg.setColor(tm.getBackgroundColor());
                 actionButton.setTextColor(tm.contrastingColor());
             } else {
                 btnBg.setColor(Color.TRANSPARENT);
                 btnBg.setStroke(Math.round(density), withAlpha(tm.getBodyTextColor(), 51));
                 actionButton.setTextColor(tm.getDimTextColor());
             }
             actionButton.setBackground(btnBg);
             actionButton.setClickable(expanded);
             return;
        }

        if (expanded) {
            // active/send
            int fillOpacity = withAlpha(tm.getBackgroundColor(), 56); // 22% opacity
            int borderOpacity = Color.argb(204, Color.red(tm.getBackgroundColor()), Color.green(tm.getBackgroundColor()), Color.blue(tm.getBackgroundColor())); // 80% opacity (CC)
            
            android.graphics.drawable.GradientDrawable btnBg = T_2.k(0);
            btnBg.setCornerRadius(radius);
            btnBg.setColor(fillOpacity);
            btnBg.setStroke(Math.round(density), borderOpacity);
            actionButton.setBackground(btnBg);
            actionButton.setTextColor(tm.getBackgroundColor());
        } else {
            // resting/empty
            int borderOpacity = Color.argb(102, Color.red(tm.getBackgroundColor()), Color.green(tm.getBackgroundColor()), Color.blue(tm.getBackgroundColor())); // 40% opacity (66)
            android.graphics.drawable.GradientDrawable btnBg = T_2.k(0);
            btnBg.setCornerRadius(radius);
            btnBg.setColor(Color.TRANSPARENT);
            btnBg.setStroke(Math.round(density), borderOpacity);
            actionButton.setBackground(btnBg);
            
            // Text at 40% opacity
            int emptyText = Color.argb(102, Color.red(tm.getBackgroundColor()), Color.green(tm.getBackgroundColor()), Color.blue(tm.getBackgroundColor()));
            actionButton.setTextColor(emptyText);
        }
        actionButton.setClickable(expanded);
    }

    /**
     * Label and count come from config.filterQuery when it is non-empty, e.g. "Share" with 3
     * selected gives "Share 3"; otherwise the send or send_count string is used, with the count
     * from getSelectedItems.
     */
    public final void updateActionText() {
        if (!H()) return;
        
        int count = getSelectedItems().size();
        String targetText;

        // Priority to custom label from PickerConfig
        if (config.filterQuery != null && !config.filterQuery.isEmpty()) {
            targetText = config.filterQuery;
            if (count > 0) targetText += " " + count;
        } else {
            // Fallback to standard labels
            targetText = count > 0 ? E(R.string.send_count, count) : D(R.string.send);
        }

        actionButton.setText(ThemeManager.getInstance(f0()).isClassic() ? AppUtils.capitalize(targetText) : targetText);
    }
}
