/*
 * Builds a full-height bottom sheet listing the shortcut-config activities of every other
 * installed app, with a search box. Z styles the views from ThemeManager and FontManager, creates
 * the CategoryAdapter, and fills both of its lists from LauncherApps, then sets the count
 * subtitle. X attaches keyboard insets to searchBox and recyclerView, the fields Z assigns, and
 * fixes the sheet container fully expanded. P releases the inset handler held in helper. The
 * theme's classic flag switches colours, corner radii and letter spacing throughout.
 */
package app.launcher.picker;

import app.dispatch.KeyboardSheet;
import app.dispatch.SheetStack;
import app.launcher.ui2.CategoryAdapter;
import app.launcher.ui2.SearchTextWatcher2;
import app.launcher.util.LauncherUtils;
import app.opus.launcher.AppSetupCallback;
import app.support.AppUtils;
import app.theme.FontManager;
import app.theme.ThemeManager;
import zennotec.launcher.opus.R;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom sheet that lists the shortcut-config activities of the other installed apps,
 * with a search field that filters the list.
 */
public class ShortcutPickerSheet extends P4.k_2 {

	//  Keyboard management 
	public final SheetStack helper = new SheetStack(0);

	//  State 
	public ShortcutSelectListener callback;
	/**
	 * adapter, recyclerView and searchBox are assigned only in Z and stay null until it runs. X
	 * passes the last two to attachKeyboardInsets.
	 */
	public CategoryAdapter adapter;
	public RecyclerView recyclerView;
	public EditText searchBox;

	//  Color helper 

	public static int withAlpha(int color, int alpha) {
		// Keeps the RGB bits and replaces the alpha byte. For example, withAlpha(0xFF123456, 0x40)
		// gives 0x40123456. Because alpha is masked to 8 bits, 0x140 also gives 0x40.
		return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
	}

	//  Lifecycle 

	@Override
	public final void N(Bundle savedInstanceState) {
		super.N(savedInstanceState);
		setStyle(STYLE_NORMAL, getTheme());
	}

	@Override
	public final View O(LayoutInflater inflater,
							 ViewGroup container) {
		return inflater.inflate(R.layout.search_fragment, container, false);
	}

	@Override
	public final void P() {
		// Releases any keyboard-inset handler pushed in X before the superclass teardown runs.
		helper.dismissAll();
		super.P();
	}

	/**
	 * Wires keyboard insets and styles and sizes the bottom sheet container.
	 */
	@Override
	public final void X() {
		super.X();

		// Registered on every X call, releasing the one before; P dismisses what the stack holds.
		helper.dismissAll();
		// A new handler is created each time X runs. The dismissAll call just above stops earlier
		// ones from accumulating in helper.
		KeyboardSheet keyboardSheet = LauncherUtils.attachKeyboardInsets(E0, searchBox, recyclerView);
		helper.push(keyboardSheet);

		P4.j_2 dialog = (P4.j_2) E0;
		// Without the cast object or the sheet_container view, the inset handler stays registered
		// but the sheet gets no background or sizing.
		if (dialog == null) return;
		View sheet = dialog.findViewById(R.id.sheet_container);
		if (sheet == null) return;

		ThemeManager tm = ThemeManager.getInstance(f0());
		float dp = f0().getResources().getDisplayMetrics().density;
		boolean classic = tm.isClassic();

		// Background: classic uses the opaque overlay colour, otherwise the text colour
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(classic ? tm.getOverlayColor(255) : tm.getTextColor());
		float r = (classic ? 24 : 16) * dp;
		// GradientDrawable takes x/y pairs for top-left, top-right, bottom-right and bottom-left.
		// Only the top corners are rounded. For example, a classic theme at density 2 gives 48 px.
		bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
		sheet.setBackground(bg);

		// Sheet sized to the screen height
		int screenHeight = f0().getResources().getDisplayMetrics().heightPixels;
		BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
		// Peek height equals the full screen height, and state 3 is STATE_EXPANDED. With collapse
		// skipped and dragging off, the sheet stays fully open and can't be dragged down.
		behavior.setPeekHeight(screenHeight);
		behavior.setState(3);
		behavior.setSkipCollapsed(true);
		behavior.setDraggable(false);
	}

	//  View setup 

	@Override
	public final void Z(View view, Bundle savedInstanceState) {
		Context ctx = f0();
		ThemeManager tm = ThemeManager.getInstance(ctx);
		FontManager fm = FontManager.getInstance(ctx);
		float dp = ctx.getResources().getDisplayMetrics().density;
		boolean classic = tm.isClassic();

		// Root background
		view.setBackgroundColor(classic ? tm.getOverlayColor(255) : tm.getTextColor());

		// Drag handle
		View dragHandle = view.findViewById(R.id.SearchSheet);
		GradientDrawable handleBg = new GradientDrawable();
		handleBg.setCornerRadius(2f * dp);
		// Alpha 0x40 is about 25% opacity on the classic body colour; 0x59 is about 35% on the
		// background colour.
		handleBg.setColor(classic ? withAlpha(tm.getBodyTextColor(), 0x40) : withAlpha(tm.getBackgroundColor(), 0x59));
		dragHandle.setBackground(handleBg);
		// Title
		TextView tvTitle = view.findViewById(R.id.tv_shortcut_sheet_title);
		tvTitle.setTypeface(fm.getBoldFont());
		tvTitle.setTextColor(tm.getBodyTextColor());
		TextView tvSub = view.findViewById(R.id.tv_shortcut_sheet_subtitle);
		tvSub.setTypeface(fm.getBoldFont());
		// Classic uses the theme's dim text colour. Otherwise it uses the background colour at
		// 0x8C alpha, about 55%.
		tvSub.setTextColor(classic ? tm.getDimTextColor() : withAlpha(tm.getBackgroundColor(), 0x8C));
		// Search bar
		FrameLayout searchBar = view.findViewById(R.id.action_Keyword);
		GradientDrawable barBg = new GradientDrawable();
		// Classic gets a filled bar with 14 dp corners. Other themes get a transparent bar with 22
		// dp corners and a 1 dp outline at about 30% alpha.
		if (classic) {
			barBg.setCornerRadius(14f * dp);
			barBg.setColor(tm.getTintedOverlay(255));
		} else {
			barBg.setCornerRadius(22f * dp);
			barBg.setColor(Color.TRANSPARENT);
			barBg.setStroke((int)(1.0f * dp), withAlpha(tm.getBackgroundColor(), 0x4D));
		}
		searchBar.setBackground(barBg);

		// Search icon
		ImageView searchIcon = view.findViewById(R.id.SearchShortcut);
		searchIcon.setColorFilter(classic ? tm.getDimTextColor() : withAlpha(tm.getBackgroundColor(), 0x80));

		// Search field
		searchBox = view.findViewById(R.id.Sbox);
		searchBox.setTypeface(fm.getBoldFont());
		searchBox.setTextColor(tm.getBodyTextColor());
		searchBox.setHintTextColor(tm.getDimTextColor());

		// RecyclerView
		recyclerView = view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(f0())); // Vertical only
		adapter = new CategoryAdapter(ctx);
		recyclerView.setAdapter(adapter);
		// The adapter's host callback is built with code 17, this sheet and the root view.
		adapter.host = new AppSetupCallback(this, 17, view);
		// Search filtering
		searchBox.addTextChangedListener(new SearchTextWatcher2(3, this));

		// Load all shortcutable apps
		ArrayList<LauncherActivityInfo> shortcuts = new ArrayList<>();
		try {
			LauncherApps la = (LauncherApps) ctx.getSystemService(Context.LAUNCHER_APPS_SERVICE);
			if (la != null) {
				// A null package name asks LauncherApps for the shortcut-config activities of
				// every package for the current user.
				List<LauncherActivityInfo> all = la.getShortcutConfigActivityList(
						null, android.os.Process.myUserHandle());
				if (all != null) {
					String ownPkg = ctx.getPackageName();
					for (LauncherActivityInfo info : all) {
						// Exclude this app's own shortcut activities
						if (!ownPkg.equals(info.getComponentName().getPackageName())) {
							shortcuts.add(info);
						}
					}
				}
			}
		} catch (Exception ignored) {
		}

		// Sorted once before the copy, so the shown list starts in the same order as the full
		// list.
		Collections.sort(shortcuts, new C1.o_2(6));
		CategoryAdapter categoryAdapter = adapter;
		// The adapter keeps a full list in names and a shown list in payload. Both are refilled
		// here, so any earlier filter result is discarded and all entries show.
		ArrayList shownItems = (ArrayList) categoryAdapter.payload;
		ArrayList allItems = (ArrayList) categoryAdapter.names;
		allItems.clear();
		allItems.addAll(shortcuts);
		shownItems.clear();
		shownItems.addAll(allItems);
		categoryAdapter.notifyDataSetChanged();

		// Subtitle count
		int count = shortcuts.size();
		// Only a count of exactly 1 takes the singular. This gives "0 shortcuts", "1 shortcut",
		// "12 shortcuts".
		tvSub.setText(count + (count == 1 ? " shortcut" : " shortcuts"));
		if (classic) {
			AppUtils.resetLetterSpacing(view);
		}
	}
}
