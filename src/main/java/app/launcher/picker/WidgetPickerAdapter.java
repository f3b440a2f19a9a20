/*
 * Binds the rows of the widget picker list. items holds the rows in display order, and each
 * element's class picks its view type in e. j turns that type into one of two holders and layouts,
 * and i fills the holder from the element. Package rows show an app icon and label, the header row
 * a fixed widgets label, widget rows a preview, label, description and width badge, and the
 * AppEntry row a fixed 4×3 card. Every bind restyles the row from ThemeManager and FontManager
 * through the static apply helpers.
 */
package app.launcher.picker;

import C1.M_2;
import C1.n0_2;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.launcher.ui.ActionClickListener;
import app.theme.FontManager;
import app.theme.ThemeManager;
import zennotec.launcher.opus.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * RecyclerView adapter for the widget panel.
 *
 * View types:
 *   PackageEntry          -> 0 (app row)
 *   AppWidgetProviderInfo -> 1 (widget row)
 *   HeaderItem            -> 2 (app row)
 *   AppEntry              -> 3 (widget row)
 */
public final class WidgetPickerAdapter extends M_2 {

	public final Context context;
	/**
	 * Element classes must match the view types in e: HeaderItem, AppEntry, PackageEntry, and
	 * anything else is treated as AppWidgetProviderInfo. A different class reaching i fails its
	 * cast.
	 */
	public       ArrayList items;
	public final int cellWidth; // dp per grid column
	public final ArrayList pending = new ArrayList();
	public final HashMap labelCache = new HashMap();
	public       boolean expanded;
	public       PanelSlot headerDecor;
	public       PanelSlot footerDecor;

	public WidgetPickerAdapter(Context context, int cellWidth) {
		this.items = new ArrayList();
		this.expanded = true;
		this.context = context;
		this.cellWidth = cellWidth;
	}

	public static void applyCardStyle(WidgetItemHolder h, ThemeManager tm, float dp, float alpha) {
		boolean classic = tm.isClassic();
		float radius = (classic ? 16 : 10) * dp;
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(radius);
		bg.setColor(classic ? tm.getTintedOverlay(255) : tm.getSubtextColor());
		if (!classic) {
			// Only non-classic cards get an outline, 0.5 dp wide in the background colour at the
			// given alpha.
			bg.setStroke((int)(0.5f * dp), alphaColor(tm.getBackgroundColor(), alpha));
		}
		GradientDrawable box = new GradientDrawable();
		box.setCornerRadius(radius);
		box.setColor(0xFFFFFFFF);
		int ripple = alphaColor(tm.getBackgroundColor(), 0.12f);
		// The opaque white mask limits the ripple to the rounded card shape. The ripple colour is
		// the background colour at 12% alpha.
		h.a.setBackground(new RippleDrawable(ColorStateList.valueOf(ripple), bg, box));
	}

	public static void applyLabelStyle(WidgetItemHolder h, ThemeManager tm, float dp) {
		boolean classic = tm.isClassic();
		TextView sizeView = h.size;
		// The text is the background colour at 80% alpha. For example, Math.round(0.8 × 255) = 204
		// gives alpha 0xCC.
		sizeView.setTextColor(alphaColor(tm.getBackgroundColor(), 0.8f));
		if (classic) {
			sizeView.setLetterSpacing(0f);
		}
		GradientDrawable badge = new GradientDrawable();
		badge.setCornerRadius(12f * dp);
		badge.setColor(alphaColor(tm.getBackgroundColor(), classic ? 0.16f : 0.12f));
		if (!classic) {
			badge.setStroke((int)(0.5f * dp), alphaColor(tm.getBackgroundColor(), 0.35f));
		}
		((View) sizeView.getParent()).setBackground(badge);
	}

	public static void applyAppRowStyle(AppItemHolder h, ThemeManager tm, boolean classic, int textColor, float alpha) {
		h.label.setTextColor(textColor);
		if (classic) {
			h.label.setLetterSpacing(0f);
		}
		// Classic dividers use the body text colour at 10%. Otherwise the caller's alpha is
		// applied, 0.22 for the header and 0.12 for package rows.
		h.divider.setBackgroundColor(classic ? alphaColor(tm.getBodyTextColor(), 0.1f) : alphaColor(tm.getBackgroundColor(), alpha));
	}

	public static int alphaColor(int color, float alpha) {
		// The alpha is rounded, not truncated. For example, 0.12 × 255 = 30.6 becomes 31 and 0.5 ×
		// 255 = 127.5 becomes 128; the input colour's own alpha is dropped.
		return Color.argb(Math.round(alpha * 255f), Color.red(color), Color.green(color), Color.blue(color));
	}

	@Override
	public int c() {
		return items.size();
	}

	@Override
	public int e(int position) {
		// Order matters only if a class matches more than one test. PackageEntry is checked after
		// the two header classes, and the fallback of 1 covers widget provider entries.
		Object item = items.get(position);
		if (item instanceof HeaderItem) {
			return 2;
		}
		if (item instanceof AppEntry) {
			return 3;
		}
		if (item instanceof PackageEntry) {
			return 0;
		}
		return 1;
	}

	@Override
	public void i(n0_2 holder, int position) {
		Object item = items.get(position);
		Context context = this.context;

		// AppItemHolder is created for view types 0 and 2 in j, so here the item is either a
		// HeaderItem or a PackageEntry.
		if (holder instanceof AppItemHolder) {
			if (item instanceof HeaderItem) {
				AppItemHolder h = (AppItemHolder) holder;
				ThemeManager tm = ThemeManager.getInstance(context);
				FontManager fm = FontManager.getInstance(context);
				boolean classic = tm.isClassic();

				h.icon.setImageResource(R.drawable.ic_widgets);
				// The header tints its icon. Package rows call clearColorFilter below, so a reused
				// holder doesn't keep this tint on an app icon.
				h.icon.setColorFilter(tm.getBackgroundColor());

				h.label.setText(R.string.com_action_widgets);
				h.label.setTypeface(fm.getBoldFont());

				int textColor = classic ? tm.getHintTextColor() : tm.getBackgroundColor();
				applyAppRowStyle(h, tm, classic, textColor, 0.22f);
				return;
			}
			AppItemHolder h = (AppItemHolder) holder;
			PackageEntry pe = (PackageEntry) item;
			ThemeManager tm = ThemeManager.getInstance(context);
			FontManager fm = FontManager.getInstance(context);
			PackageManager pm = context.getPackageManager();

			ImageView icon = h.icon;
            TextView labelView = h.label;
			// Icon
			icon.clearColorFilter();
			try {
				android.graphics.drawable.Drawable appIcon = pm.getApplicationIcon(pe.packageName);
				icon.setImageDrawable(appIcon);
			} catch (PackageManager.NameNotFoundException ignored) {
				// Setting null on failure keeps a reused holder from showing the previous row's
				// app icon.
				icon.setImageDrawable(null);
			}
			// App label
			String name = pe.packageName;
			try {
				android.content.pm.ApplicationInfo info = pm.getApplicationInfo(pe.packageName, 0);
				name = pm.getApplicationLabel(info).toString();
			} catch (PackageManager.NameNotFoundException ignored) {
			}
			labelView.setText(name);
			labelView.setTypeface(fm.getBoldFont());

			boolean classic = tm.isClassic();
			// Non-classic package labels use the background colour at 70% alpha, 179 out of 255.
			int color = classic ? tm.getHintTextColor() : alphaColor(tm.getBackgroundColor(), 0.7f);
			applyAppRowStyle(h, tm, classic, color, 0.12f);
			return;
		}
		if (holder instanceof WidgetItemHolder) {
			if (item instanceof AppEntry) {
				WidgetItemHolder h = (WidgetItemHolder) holder;
				AppEntry header = (AppEntry) item;
				ThemeManager tm = ThemeManager.getInstance(context);
				FontManager fm = FontManager.getInstance(context);
				float dp = context.getResources().getDisplayMetrics().density;

				applyCardStyle(h, tm, dp, 0.32f);

				h.preview.setImageResource(2131231104);
				h.preview.setColorFilter(tm.getBackgroundColor());
				h.title.setText(2131952651);
				h.title.setTypeface(fm.getBoldFont());
				h.title.setTextColor(tm.getBodyTextColor());

				h.subtitle.setText(2131952650);
				h.subtitle.setTypeface(fm.getMediumFont());
				h.subtitle.setTextColor(alphaColor(tm.getBodyTextColor(), 0.5f));
				h.size.setText("4×3");
				h.size.setTypeface(fm.getBoldFont());

				applyLabelStyle(h, tm, dp);

				// The AppEntry card's click goes to ActionClickListener with code 13 and the
				// entry. Widget rows below use the other ActionClickListener with the span.
				h.a.setOnClickListener(new app.launcher.ui2.ActionClickListener(this, 13, header));
				return;
			}
			WidgetItemHolder h = (WidgetItemHolder) holder;
			AppWidgetProviderInfo widget = (AppWidgetProviderInfo) item;
			ThemeManager tm = ThemeManager.getInstance(context);
			FontManager fm = FontManager.getInstance(context);
			PackageManager pm = context.getPackageManager();
			float dp = context.getResources().getDisplayMetrics().density;

			applyCardStyle(h, tm, dp, 0.16f);

			// Preview image, falling back to the widget icon, then the app icon
			h.preview.clearColorFilter();
			Drawable previewImg = widget.loadPreviewImage(context, 0);
			if (previewImg == null) {
				previewImg = widget.loadIcon(context, 0);
			}
			if (previewImg == null) {
				try {
					previewImg = pm.getApplicationIcon(widget.provider.getPackageName());
				} catch (PackageManager.NameNotFoundException ignored) {
				}
			}
			// If all three sources fail, null is set, clearing any image left from a reused
			// holder.
			h.preview.setImageDrawable(previewImg);

			// Title = widget label (falls back to class name)
			String label = widget.loadLabel(pm);
			h.title.setText(label != null ? label : widget.provider.getClassName());
			h.title.setTypeface(fm.getBoldFont());
			h.title.setTextColor(tm.getBodyTextColor());

			// Subtitle = widget description (API 31+) or app label
			CharSequence desc = null;
			if (android.os.Build.VERSION.SDK_INT >= 31) {
				desc = widget.loadDescription(context);
			}
			// The description can be missing, either on API below 31 or when empty. It then
			// becomes the app label, or the raw package name if the package can't be found.
			if (desc == null || desc.length() == 0) {
				try {
					android.content.pm.ApplicationInfo info = pm.getApplicationInfo(widget.provider.getPackageName(), 0);
					desc = pm.getApplicationLabel(info);
				} catch (PackageManager.NameNotFoundException ignored) {
					desc = widget.provider.getPackageName();
				}
			}
			h.subtitle.setText(desc);
			h.subtitle.setTypeface(fm.getMediumFont());
			h.subtitle.setTextColor(alphaColor(tm.getBodyTextColor(), 0.5f));

			// Size badge: width span (2 or 4) derived from minWidth in grid cells, height fixed at 2
			int gridW = (int) Math.ceil((float) (int) (widget.minWidth / dp) / this.cellWidth);
			int spanX = 2;
			// Since max(2, gridW) > 2 holds only when gridW > 2, any widget needing 3 or more
			// columns is offered as 4 wide, and all others as 2. The height is always 2.
			if (Math.max(2, gridW) > 2) {
				spanX = 4;
			}
			h.size.setText(spanX + "×2");
			h.size.setTypeface(fm.getBoldFont());

			applyLabelStyle(h, tm, dp);

			// The click listener gets the span shown on the badge, so the size chosen matches the
			// label.
			h.a.setOnClickListener(new ActionClickListener(this, widget, spanX, 1));
		}
	}

	@Override
	public n0_2 j(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Types 0 and 2 share the header layout and AppItemHolder. Every other type, 1 and 3, gets
		// the widget card layout and WidgetItemHolder.
		if (viewType == 0 || viewType == 2) {
			View v = inflater.inflate(R.layout.item_widget_app_header, parent, false);
			AppItemHolder holder = new AppItemHolder(v);
			holder.icon = v.findViewById(R.id.hi_icon);
			holder.label = v.findViewById(R.id.hi_label);
			holder.divider = v.findViewById(R.id.hi_divider);
			return holder;
		}
		View v = inflater.inflate(R.layout.item_widget_picker, parent, false);
		WidgetItemHolder holder = new WidgetItemHolder(v);
		holder.preview = v.findViewById(R.id.widget_preview);
		holder.title = v.findViewById(R.id.widget_item_title);
		holder.subtitle = v.findViewById(R.id.widget_item_subtitle);
		holder.size = v.findViewById(R.id.widget_item_size_badge);
		return holder;
	}
}
