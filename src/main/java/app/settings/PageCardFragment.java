/*
 * Fills a bottom sheet for a single page, looked up by the "page_id" argument in the AnimHolder
 * page list. Every color comes from ThemeManager and every font from FontManager. Which action
 * rows appear, and whether they are enabled, depends on the page's SectionType. If no page matches
 * the id, the sheet is closed before any view is styled.
 */
package app.settings;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import app.agenda.AnimHolder;
import app.agenda.NewsSection;
import app.agenda.SectionType;
import zennotec.launcher.opus.R;
import app.launcher.ui2.ClickHandler;
import sheet.BaseSheetFragment;
import sheet.SheetDialog;
import app.theme.FontManager;
import app.theme.ThemeManager;

import java.util.WeakHashMap;

/**
 * PageCardFragment — Bottom Sheet con la card della pagina
 *
 * Un solo pannello styleato come card-pill (icon + nome pagina)
 * con le azioni disponibili per la pagina indicata da "page_id".
 */
public class PageCardFragment extends BaseSheetFragment {

	// ── Helpers ─────────────────────────────────────────────────────

	/** Restituisce il colore con l'alpha indicata (l'alpha originale non conta). */
	public static int withAlpha(int color, float alpha) {
		// Only the RGB channels of the input color are kept. For example, alpha 0.3 gives
		// round(76.5) = 77, whatever alpha the color had before.
		return Color.argb(Math.round(alpha * 255f), Color.red(color), Color.green(color), Color.blue(color));
	}

	/** Helper per applicare font+colore a una TextView se esiste nel layout. */
	public static void setTextStyle(View root, int viewId, Typeface tf, int color) {
		TextView t = root.findViewById(viewId);
		// Layouts that lack the given id are skipped without error, so optional labels can be
		// styled with a single call.
		if (t == null) return;
		t.setTypeface(tf);
		t.setTextColor(color);
	}

	// ── Ciclo di vita ───────────────────────────────────────────────

	@Override
	public final View O(LayoutInflater inf, ViewGroup container) {
		return inf.inflate(R.layout.fragment_page_card, container, false);
	}

	@Override
	public final void Z(View root, Bundle savedInstanceState) {
		Bundle args = B;
		// Page arguments are required because the page to show is chosen only by its id.
		if (args == null) throw new IllegalStateException(
				"Fragment " + this + " does not have any arguments.");

		String pageId = args.getString("page_id", "");

		AnimHolder ps    = AnimHolder.getInstance(f0());
		NewsSection page = null;
		// This is a linear scan in which the first page with a matching id wins.
		for (NewsSection p : ps.getPages()) {
			if (pageId.equals(p.id)) { page = p; break; }
		}
		// If the id is missing or stale, setup stops here, so no code below can run with a null
		// page.
		if (page == null) { t0(); return; }

		final ThemeManager tm = ThemeManager.getInstance(f0());
		final FontManager  fm = FontManager .getInstance(f0());
		final float dp = f0().getResources().getDisplayMetrics().density;

		// Theme the dialog window
		Dialog dialog = E0;
		// The themed show listener is attached only when the dialog is a SheetDialog. Any other
		// dialog keeps its default look.
		if (dialog instanceof SheetDialog) {
			((SheetDialog) dialog).setOnShowListener(
					new BottomSheetShowListener(((SheetDialog) dialog), dp, tm));
		}

		// Accent strip (color-bar di pagina)
		View colorBar = root.findViewById(R.id.page_card_color_bar);
		GradientDrawable barBg = T_2.k(0);
		barBg.setCornerRadius(2f * dp);
		barBg.setColor(withAlpha(tm.getBackgroundColor(), 0.3f));
		colorBar.setBackground(barBg);

		// Pill card
		FrameLayout pillCard = root.findViewById(R.id.page_card_pill);
		GradientDrawable pillBg = new GradientDrawable();
		pillBg.setShape(GradientDrawable.RECTANGLE);
		pillBg.setCornerRadius(10f * dp);
		pillBg.setColor(tm.getTextColor());
		tm.getTextColor();
		// Math.round(1f) is 1, so the outline is one raw pixel and is not scaled by density,
		// unlike the corner radii.
		pillBg.setStroke(Math.round(1f), withAlpha(tm.getBackgroundColor(), 0.3f));
		pillCard.setBackground(pillBg);

		// Page icon
		ImageView icon = root.findViewById(R.id.page_card_icon);
		int iconRes;
		// HERO and GLANCE pages share the morning icon and CATEGORY pages get the category icon.
		// Every other type falls through to the fixed resource.
		switch (page.type) {
			case HERO:
			case GLANCE:   iconRes = R.drawable.ic_notch_morning; break;
			case CATEGORY: iconRes = R.drawable.ic_action_category; break;
			default:       iconRes = 2131231174; break;
		}
		icon.setImageResource(iconRes);
		icon.setColorFilter(tm.getBackgroundColor());

		// Page name
		TextView pageName = root.findViewById(R.id.page_card_name);
		pageName.setTypeface(fm.getSystemMediumFont());
		pageName.setTextColor(tm.getBodyTextColor());
		pageName.setText(page.displayName);

		// ── Font booldeate a tutti i titoli/pulsanti principali ───
		setTextStyle(root, R.id.home_action_label,    fm.getBoldFont(), tm.getBodyTextColor());
		setTextStyle(root, 2131363935,                fm.getBoldFont(), tm.getBodyTextColor());
		setTextStyle(root, 2131364014,                fm.getBoldFont(), tm.getBodyTextColor());
		setTextStyle(root, R.id.page_manage_name, fm.getBoldFont(), tm.getBackgroundColor());
		setTextStyle(root, R.id.page_manage_desc,       fm.getMediumFont(), withAlpha(tm.theme.accent, 0.6f));

		// Icone con tinta coerente col tema
		int homeIconTint = tm.getBodyTextColor();
		ImageView homeIcon = root.findViewById(R.id.home_action_icon);
		if (homeIcon != null) homeIcon.setColorFilter(homeIconTint);
		int moveIconTint = tm.getBodyTextColor();
		ImageView moveIcon = root.findViewById(R.id.page_move_icon);
		if (moveIcon != null) moveIcon.setColorFilter(moveIconTint);
		int deleteIconTint = tm.getBodyTextColor();
		ImageView deleteIcon = root.findViewById(R.id.page_delete_icon);
		if (deleteIcon != null) deleteIcon.setColorFilter(deleteIconTint);
		int manageIconTint = tm.theme.accent;
		ImageView manageIcon = root.findViewById(R.id.page_manage_icon);
		if (manageIcon != null) manageIcon.setColorFilter(manageIconTint);

		// Home pill
		LinearLayout homeRow  = root.findViewById(R.id.page_row_home);
		// The home row is visible only for HOME pages, and its click listener is attached only in
		// that case.
		boolean isCurrentHome = page.type == SectionType.HOME;
		homeRow.setVisibility(isCurrentHome ? View.VISIBLE : View.GONE);

		if (isCurrentHome) {
			homeRow.setOnClickListener(new ActionClickListener(this, page, ps, fm, tm, 0));
		}

		// Move-to-home pill
		LinearLayout homeActionRow   = root.findViewById(R.id.page_action_home);
		TextView     homeActionLabel = root.findViewById(R.id.page_move_label);

		// A HERO page keeps the move row visible but dims it to half alpha and makes it
		// non-clickable. Other pages get a brighter label and a click handler for the id.
		if (page.type == SectionType.HERO) {
			// Pagina HERO: l'azione resta visibile ma non cliccabile
			homeActionLabel.setText(D(R.string.page_card_home_already));
			homeActionLabel.setTextColor(withAlpha(tm.getBackgroundColor(), 0.85f));
			homeActionRow.setAlpha(0.5f);
			homeActionRow.setClickable(false);
		} else {
			homeActionLabel.setText(D(R.string.page_card_set_home));
			homeActionLabel.setTextColor(withAlpha(tm.getBackgroundColor(), 0.55f));
			homeActionRow.setAlpha(1f);
			homeActionRow.setOnClickListener(new ClickHandler(this, ps, pageId, 10));
		}
        root.findViewById(R.id.page_delete_row).setClickable(false);
		// Customize pill
		LinearLayout detailRow    = root.findViewById(R.id.page_row_details);
		View         detailSep    = root.findViewById(R.id.page_detail_separator);
		// This is the same test as isCurrentHome, so the details row and its separator appear or
		// hide together with the home row.
		boolean isHome = page.type == SectionType.HOME;
		detailRow.setVisibility(isHome ? View.VISIBLE : View.GONE);
		detailSep.setVisibility(isHome ? View.VISIBLE : View.GONE);

		if (isHome) {
			detailRow.setOnClickListener(new ClickHandler(this, page, ps, tm, fm));
		}

		// Insets per lo sfondo
		View bgView = root.findViewById(R.id.page_card_backdrop_tint);
		// The backdrop tint view is handed to an InsetsListener, which is registered on the root
		// view so the backdrop can follow the window insets.
		InsetsListener insetsListener = new InsetsListener(bgView, dp, 0);
		WeakHashMap tags = T.N_2.a;
		T.E_2.l(root, insetsListener);
	}

}
