/*
 * Shows a dialog listing apps the user can pick, with a category filter row and a confirm button
 * whose label and look follow the number of picked apps. A cancel button opens a second dialog
 * that asks before skipping. Picks and filter changes come back through CategoryListener, which
 * refreshes the button or refilters the list. Button clicks go through DialogClickListener. The
 * commit, skip and dismiss paths each set committed first, so only the first of them records its
 * result. The apps list must be set before the dialog is built, or the list stays empty.
 */
package app.setup;

import app.agenda.AgendaPanel;
import zennotec.launcher.opus.R;

import app.drawer.sheet.AppEntry;
import app.drawer.sheet.AppListAdapter;
import app.icon.load.IconDispatcher;
import app.iconpack.KeyBackListener;
import app.install.ActionDispatcher;
import app.launcher.ui2.ActionClickListener;
import app.opus.launcher.AppSetupCallback;
import app.support.AppUtils;
import app.theme.FontProvider;
import app.theme.ThemeManager;
import app.widget.crash.Analytics;
import app.zones.DialogButtonClickListener;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.q_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import host.HostActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.layout.LayoutFactory;

public final class AppSetupDialogFragment extends q_2 {

    /**
     * Labels given to the category filter row; CategoryListener compares the active one with the
     * category looked up for each package.
     */
    public static final List<String> CATEGORIES = Arrays.asList(
            "Social", "Music", "Photos", "Games", "Productivity");

    /**
     * Supplied from outside the dialog; each entry's selected flag is the selection state. The
     * adapter only gets new lists holding these same entries, so a pick made in a filtered view
     * stays on the entry.
     */
    public List<AppEntry> apps;

    /**
     * Selection cap; 0 or less means no cap. At or above it, the adapter's limitReached flag is
     * raised.
     */
    public int threshold;

    public AppListAdapter appAdapter;
    public AgendaPanel categoryFilter;
    public TextView confirmButton;
    /**
     * Its target is cast to HostActivity when setup is marked done or committed; while it is null,
     * skips and commits leave the preferences untouched.
     */
    public ActionDispatcher activityRef;
    /**
     * Reflects whether any app is picked; the confirm click handler ignores clicks while it is
     * false.
     */
    public boolean hasSelection;
    /**
     * Set once by whichever of confirm, skip or dismiss runs first, so only that path logs and
     * records its outcome.
     */
    public boolean committed;

    @Override
    public void N(Bundle savedInstanceState) {
        super.N(savedInstanceState);
        // Recreated without its app list: nothing left to show
        if (savedInstanceState != null && apps == null) {
            l0();
        }
    }

    /**
     * Builds the main dialog: it inflates the layout, styles it from ThemeManager for classic or
     * non-classic mode, wires the buttons, list and filter, requests icons for each app, then
     * sizes the window to a share of the screen.
     */
    @Override
    public Dialog o0(Bundle savedInstanceState) {
        Context context = f0();
        ThemeManager theme = ThemeManager.getInstance(context);
        FontProvider fonts = FontProvider.getInstance(context);
        float density = context.getResources().getDisplayMetrics().density;
        boolean classic = theme.isClassic();

        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_app_setup, null);

        GradientDrawable bg = T_2.k(GradientDrawable.RECTANGLE);
        // Corner radius in dp scaled by density: 16dp in classic mode, 6dp otherwise; at density 3
        // that is 48 or 18 px.
        bg.setCornerRadius((classic ? 16f : 6f) * density);
        bg.setColor(classic
                ? theme.getOverlayColor(0xFF) : theme.getTextColor());
        // Only the non-classic look gets a 1 px outline, in the background color at 22% alpha.
        if (!classic)
            bg.setStroke(1, withAlpha(theme.getBackgroundColor(), 0.22f));
        view.setBackground(bg);
        // Clips child views to the rounded outline, so the list does not draw past the corners.
        view.setClipToOutline(true);

        TextView title = view.findViewById(R.id.app_setup_title);
        title.setTypeface(fonts.getSystemMediumFont());
        title.setTextColor(theme.getBodyTextColor());

        TextView subtitle = view.findViewById(R.id.app_setup_subtitle);
        subtitle.setTypeface(fonts.getMediumFont());
        subtitle.setTextColor(theme.getHintTextColor());

        confirmButton = view.findViewById(R.id.selected_apps_done);
        confirmButton.setTypeface(fonts.getSystemMediumFont());

        // 14dp by 7dp padding; at density 2.5 this rounds to 35 and 18 px.
        confirmButton.setPadding(Math.round(14 * density), Math.round(7 * density),
                Math.round(14 * density), Math.round(7 * density));
        confirmButton.setMinimumWidth(Math.round(72 * density));
        // Action 0 commits the picked apps; DialogClickListener ignores it while hasSelection is
        // false.
        confirmButton.setOnClickListener(new DialogClickListener(this, 0));

        // One color serves both dividers: body text at 10% alpha in classic mode, the background
        // color at 18% alpha otherwise.
        int divColor = withAlpha(classic ?
                theme.getBodyTextColor() : theme.getBackgroundColor(), classic ? 0.1f : 0.18f);
        view.findViewById(R.id.confirm_divider).setBackgroundColor(divColor);

        view.findViewById(R.id.header_divider).setBackgroundColor(divColor);

        TextView cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setTypeface(fonts.getBoldFont());
        cancelButton.setTextColor(theme.getDimTextColor());
        // Only classic mode capitalizes the skip label and removes letter spacing; other modes
        // keep the layout's own text.
        if (classic) {
            cancelButton.setLetterSpacing(0.0f);
            cancelButton.setText(AppUtils.capitalize(D(R.string.app_setup_skip)));
        }
        // Action 1 opens the skip confirmation, or skips at once when nothing is picked.
        cancelButton.setOnClickListener(new DialogClickListener(this, 1));

        RecyclerView recycler = view.findViewById(R.id.app_setup_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        appAdapter = new AppListAdapter(1);
        // The adapter's callback and the filter's listener are two separate CategoryListener
        // instances over this fragment: list changes refresh the confirm button, and query changes
        // refilter by category.
        appAdapter.callback = new CategoryListener(this);
        recycler.setAdapter(appAdapter);

        categoryFilter = new AgendaPanel(context,
                view.findViewById(R.id.app_setup_categories),
                view.findViewById(R.id.app_setup_categories_row),
                new CategoryListener(this));
        categoryFilter.filter = CATEGORIES;

        // With no apps, the list and filter stay empty and no icons load, but the confirm button
        // still gets its disabled look below.
        if (apps != null) {
            appAdapter.setItems(new ArrayList<>(apps));
            ArrayList<String> pkgs = new ArrayList<>(apps.size());
            for (AppEntry i : apps) pkgs.add(i.packageName);
            // The filter receives the package names of all apps, not only the selected ones.
            categoryFilter.updateEvents(pkgs);

            IconDispatcher manager =
                    IconDispatcher.getInstance(context.getApplicationContext());
            // Iterates over a snapshot, so changes made to apps while icons are requested cannot
            // break the loop with a ConcurrentModificationException.
            for (AppEntry item : new ArrayList<>(apps)) {
                manager.loadIcon(item.packageName, item.activityName, item.user,
                        new AppSetupCallback(this, 24, item));
            }
        }

        // Runs after the adapter is filled, so the first label and clickable state already count
        // any entries that arrive marked selected.
        updateConfirmButton();

        Dialog dialog = new Dialog(context, R.style.BottomSheetDialog);
        dialog.setContentView(view);
        // Touches outside do not cancel the main dialog, unlike the confirmation dialog, which
        // allows it.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new KeyBackListener(this, 1));
        if (dialog.getWindow() != null) {
            // A transparent window background lets the view's rounded corners show instead of a
            // square window frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            DisplayMetrics rmetrics = context.getResources().getDisplayMetrics();
            // 92% of screen width and 60% of its height; on a 1080 by 2400 px screen that is 994
            // by 1440 px.
            dialog.getWindow().setLayout(
                    Math.round(rmetrics.widthPixels * 0.92f),
                    Math.round(rmetrics.heightPixels * 0.60f));
        }
        return dialog;
    }

    /**
     * Any cancel is treated as a skip; the committed check in skipSetup keeps it from running
     * twice.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

        skipSetup();
    }

    /**
     * Covers dismissals that went through neither commit nor skip: if activityRef is set and
     * committed is still false, it logs a skip and marks setup done. After a commit or skipSetup,
     * committed is already true and nothing more happens.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!committed && activityRef != null) {
            committed = true;
            Analytics.logEvent(null,
                    "app_setup_skipped");
            AppSetup.markSetupDone((HostActivity) activityRef.target);
        }
    }

    /**
     * Records a skip at most once: it sets committed, logs app_setup_skipped and marks setup done
     * when activityRef is present, then calls l0. A repeated call returns before reaching l0, and
     * the onDismiss that follows finds committed already set.
     */
    public void skipSetup() {
        if (committed) return;
        committed = true;
        if (activityRef != null) {
            Analytics.logEvent(null,
                    "app_setup_skipped");
            AppSetup.markSetupDone((HostActivity) activityRef.target);
        }
        l0();
    }

    /**
     * Recounts the picked apps on every call, sets hasSelection, updates the adapter's limit flag,
     * then redraws the confirm button's label, colors and clickable state. It returns early if
     * called before o0 has assigned confirmButton.
     */
    public void updateConfirmButton() {
        if (confirmButton == null) return;
        int selected = getSelectedApps().size();
        hasSelection = selected > 0;
        if (threshold > 0) {
            // Let the adapter know whether the selection limit is reached
            boolean nextLimit = selected >= threshold;
            // Notifies only when the flag flips, so picks below the cap do not rebind the whole
            // list; with threshold 3, picking the third app flips it to true and unpicking one
            // flips it back.
            if (appAdapter.limitReached != nextLimit) {
                appAdapter.limitReached = nextLimit;
                appAdapter.notifyDataSetChanged();
            }
        }
        // With picks, the counted string resource is passed together with the count; with none,
        // the plain string is used.
        int labelRes = hasSelection
                ? R.string.app_setup_connect_count
                : R.string.app_setup_connect;
        String label = hasSelection
                ? E(labelRes, selected) : D(labelRes);
        ThemeManager theme = ThemeManager.getInstance(f0());
        boolean classic = theme.isClassic();
        confirmButton.setText(classic ? AppUtils.capitalize(label) : label);
        float density = f0().getResources().getDisplayMetrics().density;

        GradientDrawable bg = T_2.k(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(20f * density);
        // With a pick the button gets a filled pill: solid in classic mode, otherwise an 18% fill
        // with a 70% outline. With none it gets a transparent fill, a faint outline and dim text
        // at 70% opacity.
        if (hasSelection) {
            if (classic) {

                bg.setColor(theme.getBackgroundColor());
                confirmButton.setTextColor(theme.getContrastingColor());
            } else {

                bg.setColor(withAlpha(theme.getBackgroundColor(), 0.18f));
                // The outline is at least 1 px; at density 2.75 it rounds to 3 px.
                bg.setStroke(Math.max(1, Math.round(density)),
                        withAlpha(theme.getBackgroundColor(), 0.70f));
                confirmButton.setTextColor(theme.getBackgroundColor());
            }
            confirmButton.setAlpha(1.0f);
        } else {

            bg.setColor(Color.TRANSPARENT);
            int strokeColor = withAlpha(classic ?
                    theme.getBodyTextColor() : theme.getBackgroundColor(), classic ? 0.20f : 0.30f);
            // Half-dp hairline, never under 1 px: density 1.5 gives round(0.75) = 1, and density 3
            // gives round(1.5) = 2.
            bg.setStroke(Math.max(1, Math.round(density * 0.5f)), strokeColor);
            confirmButton.setTextColor(theme.getDimTextColor());
            confirmButton.setAlpha(0.7f);
        }
        confirmButton.setLetterSpacing(classic ? 0.0f : 0.08f);
        confirmButton.setBackground(bg);

        // Not clickable while nothing is picked; DialogClickListener checks hasSelection as well.
        confirmButton.setClickable(hasSelection);
    }

    /**
     * Scans the full apps list, not the filtered adapter list, so picks hidden by the category
     * filter still count. Returns an empty list when apps is null.
     */
    public ArrayList<AppEntry> getSelectedApps() {
        ArrayList<AppEntry> out = new ArrayList<>();
        if (apps == null) return out;
        for (AppEntry i : apps) {
            if (i.selected) out.add(i);
        }
        return out;
    }

    /**
     * Asks before skipping when apps are picked, and skips at once when none are. The dialog is
     * built in code with the main dialog's background style, a message worded by the count, and
     * go-back and confirm-skip buttons.
     */
    public void showConfirmDialog() {
        int count = getSelectedApps().size();
        if (count == 0) { skipSetup(); return; }

        Context context = f0();
        ThemeManager theme = ThemeManager.getInstance(context);
        FontProvider fonts = FontProvider.getInstance(context);
        float density = context.getResources().getDisplayMetrics().density;
        boolean classic = theme.isClassic();

        LinearLayout content = LayoutFactory.createColumn(context, LinearLayout.VERTICAL);
        int pad = Math.round(20 * density);
        content.setPadding(pad, pad, pad, Math.round(12 * density));

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius((classic ? 16f : 6f) * density);
        bg.setColor(classic
                ? theme.getOverlayColor(0xFF) : theme.getTextColor());
        if (!classic)
            bg.setStroke(1, withAlpha(theme.getBackgroundColor(), 0.22f));
        content.setBackground(bg);

        TextView title = new TextView(context);
        title.setText(R.string.app_setup_skip_title);
        title.setTypeface(fonts.getSystemMediumFont());
        title.setTextColor(theme.getBodyTextColor());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.addView(title);

        TextView msg = new TextView(context);
        // The quantity string picks its plural form from count and also formats count into the
        // text, so 1 and 3 can get different wording.
        msg.setText(context.getResources().getQuantityString(
                R.plurals.app_setup_connect_message, count, count));
        msg.setTypeface(fonts.getMediumFont());
        msg.setTextColor(theme.getHintTextColor());
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mlp.topMargin = Math.round(8 * density);
        content.addView(msg, mlp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        blp.topMargin = Math.round(18 * density);
        content.addView(buttons, blp);

        // Created before the buttons so both click listeners can be given this dialog.
        Dialog dialog = new Dialog(context, R.style.BottomSheetDialog);

        TextView back = new TextView(context);
        String backLabel = D(R.string.app_setup_goback);
        back.setText(classic ? AppUtils.capitalize(backLabel) : backLabel);
        back.setTypeface(fonts.getBoldFont());
        back.setTextColor(theme.getDimTextColor());
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        back.setLetterSpacing(classic ? 0.0f : 0.06f);
        back.setPadding(Math.round(12 * density), Math.round(10 * density),
                Math.round(12 * density), Math.round(10 * density));
        back.setOnClickListener(new ActionClickListener(this, 20, dialog));
        buttons.addView(back);

        TextView confirm = new TextView(context);
        String confirmLabel = D(R.string.app_setup_confirm_skip);
        confirm.setText(classic ? AppUtils.capitalize(confirmLabel) : confirmLabel);
        confirm.setTypeface(fonts.getSystemMediumFont());
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        confirm.setLetterSpacing(classic ? 0.0f : 0.08f);
        confirm.setPadding(Math.round(16 * density), Math.round(8 * density),
                Math.round(16 * density), Math.round(8 * density));
        GradientDrawable cbg = new GradientDrawable();
        cbg.setShape(GradientDrawable.RECTANGLE);
        cbg.setCornerRadius(20f * density);
        if (classic) {

            cbg.setColor(theme.getBackgroundColor());
            confirm.setTextColor(theme.getContrastingColor());
        } else {

            cbg.setColor(withAlpha(theme.getBackgroundColor(), 0.18f));
            cbg.setStroke(Math.max(1, Math.round(density)),
                    withAlpha(theme.getBackgroundColor(), 0.70f));
            confirm.setTextColor(theme.getBackgroundColor());
        }
        confirm.setBackground(cbg);
        LinearLayout.LayoutParams klp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8dp gap between the go-back and confirm buttons.
        klp.leftMargin = Math.round(8 * density);

        confirm.setOnClickListener(new DialogButtonClickListener(dialog, 1));
        buttons.addView(confirm, klp);

        dialog.setContentView(content);
        // Unlike the main dialog, touching outside closes this one, and the selection stays as it
        // was.
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            DisplayMetrics m = context.getResources().getDisplayMetrics();
            // 80% of screen width with the height fitted to the content; on a 1080 px wide screen
            // that is 864 px.
            dialog.getWindow().setLayout(
                    Math.round(m.widthPixels * 0.80f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * Keeps the RGB of color and replaces its alpha with alpha times 255, rounded, dropping the
     * original alpha. For example, 0.22 gives round(56.1) = 56 and 0.18 gives round(45.9) = 46.
     */
    public static int withAlpha(int color, float alpha) {
        return Color.argb(Math.round(255 * alpha), Color.red(color),
                Color.green(color), Color.blue(color));
    }
}
