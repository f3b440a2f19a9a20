/*
 * Builds the Home settings page and keeps its row subtitles current. addContent creates a main
 * section of icon and switch rows, then a header and a separate swipe section, and keeps
 * references to the rows whose text changes. onContentRefreshed recomputes those subtitles from
 * preferences, the system navigation mode, notification listener access and the current default
 * home activity, and then re-applies the immersive switch. Row clicks go to HomeRowActionRunnable.
 * Switch changes go to PreferenceChangeListener, or to ToggleCheckedListener for immersive mode.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.icon.IconUtils;
import insets.InsetsHelper;
import app.launcher2.AppUtils;
import app.prefs.PreferenceChangeListener;
import app.prime.flow.AppSettings;

/**
 * Settings page: Home.
 */
public class HomeSettingsFragment extends BaseSettingsFragment {

    // Rows whose subtitles are refreshed on resume and after picks.
    public SettingRowViews navigationModeRow;
    public SettingRowViews iconPackRow;
    public SettingRowViews badgeRow;
    public SettingRowViews defaultLauncherRow;
    public SettingRowViews immersiveRow;
    public SettingRowViews swipeDownRow;

    /**
     * Immersive switch state: off and marked with a pill unless premium.
     */
    public final void updateImmersiveRow() {
        // Returns early until addContent has created the row, or when the row has no switch, so
        // refreshes may call this at any time.
        if (immersiveRow == null || immersiveRow.toggle == null) return;
        SharedPreferences p = getPrefs();
        boolean premium = AppSettings.getInstance(f0()).isPremium();
        // The listener is detached while setChecked runs, so restoring the state does not fire
        // ToggleCheckedListener, which would write the preference or start a purchase. It is then
        // reattached with the same preferences.
        immersiveRow.toggle.setOnCheckedChangeListener(null);
        // Example: a non-premium user with immersive_mode stored as true still sees the switch
        // off. A premium user with no stored value sees it on, because the default is true.
        immersiveRow.toggle.setChecked(premium && p.getBoolean("immersive_mode", true));
        immersiveRow.toggle.setOnCheckedChangeListener(
                new ToggleCheckedListener(this, 0, p));
        if (premium) {
            if (immersiveRow.valueView != null)
                immersiveRow.valueView.setVisibility(View.GONE);
        } else {
            // The pill is created only once and kept in valueView. Later calls only toggle its
            // visibility, so repeated refreshes never add a second pill.
            if (immersiveRow.valueView == null) {
                TextView pill = new TextView(f0());
                pill.setText(2131952791);
                pill.setTextSize(8f);
                pill.setLetterSpacing(0.08f);
                pill.setGravity(Gravity.CENTER);
                pill.setPadding(dpToPx(6), dpToPx(2), dpToPx(6), dpToPx(2));
                LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                pp.setMarginStart(dpToPx(8));
                pill.setLayoutParams(pp);
                immersiveRow.valueView = pill;
                immersiveRow.detailLayout.addView(pill);
                applyTextStyle(pill);
            }
            immersiveRow.valueView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int getTitleResId() {
        return 2131952894;
    }

    @Override
    public final void addContent() {
        LinearLayout sub = addSection();
        SharedPreferences p = getPrefs();

        // The second argument of HomeRowActionRunnable selects the action: these rows use 0 to 4
        // and the swipe row uses 5.
        addIconRow(sub, 2131952850,
                getString(2131952851),
                false, new HomeRowActionRunnable(this, 0));

        addIconRow(sub, 2131952854,
                getString(2131952855),
                false, new HomeRowActionRunnable(this, 1));

        navigationModeRow = addIconRow(sub, 2131952852,
                getNavigationModeLabel(),
                true, new HomeRowActionRunnable(this, 2));

        Context context = f0();
        // The subtitle is a single format string filled with the launch and return animation
        // labels; onContentRefreshed rebuilds it the same way.
        iconPackRow = addIconRow(sub, 2131952809,
                context.getString(2131952920,
                        IconUtils.getLaunchAnimLabel(context),
                        IconUtils.getReturnAnimLabel(context)),
                true, new HomeRowActionRunnable(this, 3));

        badgeRow = addIconRow(sub, 2131953174, getBadgeLabel(), false, new HomeRowActionRunnable(this, 4));

        // Both plain switches show true when their key is unset. The PreferenceChangeListener
        // indexes 1 and 2 tell the two switches apart.
        addSwitchRow(sub, 2131952831,
                getString(2131952832),
                p.getBoolean("home_press_search", true),
                new PreferenceChangeListener(p, 1));

        defaultLauncherRow = addSwitchRow(sub, 2131952811,
                getString(2131952246),
                p.getBoolean("show_app_shortcuts", true),
                new PreferenceChangeListener(p, 2));

        // Immersive mode; its state is set by updateImmersiveRow.
        immersiveRow = addSwitchRow(sub, 2131952842,
                getString(2131952843),
                false, null);
        // This must run after immersiveRow is assigned. The row was created with state false and
        // no listener, so this call is where the switch gets its real state and listener on first
        // build.
        updateImmersiveRow();

        // Header for the swipe section
        TextView swipeHeader = new TextView(f0());
        swipeHeader.setText(2131952892);
        swipeHeader.setTextSize(9f);
        swipeHeader.setLetterSpacing(0.16f);
        LinearLayout.LayoutParams qh = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        qh.setMarginStart(dpToPx(20));
        qh.topMargin = dpToPx(24);
        qh.bottomMargin = dpToPx(8);
        swipeHeader.setLayoutParams(qh);
        // The header is added directly to the container between the two addSection calls, so it
        // sits above the swipe section. It is also appended to textViews with the page's other
        // labels.
        sectionsContainer.addView(swipeHeader);
        textViews.add(swipeHeader);

        LinearLayout swipe = addSection();
        Context context1 = f0();
        // Stored swipe_down_action 1 picks the first string; any other value, including the
        // default 0, picks the second. The same expression appears in onContentRefreshed and
        // SwipeActionCallback.
        swipeDownRow = addIconRow(swipe, 2131952871,
                context1.getString(context1.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                        .getInt("swipe_down_action", 0)
                        == 1
                        ? 2131952273 : 2131952272),
                true, new HomeRowActionRunnable(this, 5));
    }

    @Override
    public final void onContentRefreshed() {
        // Each row is null-checked, so a refresh does nothing for rows that have not been built.
        if (swipeDownRow != null) {
            Context context = f0();
            swipeDownRow.setSubtitle(context.getString(context
                    .getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                    .getInt("swipe_down_action", 0)
                    == 1
                    ? 2131952273 : 2131952272));
        }
        if (navigationModeRow != null) navigationModeRow.setSubtitle(getNavigationModeLabel());
        if (iconPackRow != null) {
            Context context = f0();
            iconPackRow.setSubtitle(context.getString(2131952920,
                    IconUtils.getLaunchAnimLabel(context), IconUtils.getReturnAnimLabel(context)));
        }
        if (badgeRow != null) badgeRow.setSubtitle(getBadgeLabel());
        // resolveActivity with MATCH_DEFAULT_ONLY returns the activity that would answer the home
        // intent. It may return null, another app, or the system chooser when no default is set,
        // so yes is true only when this app's package answers.
        if (defaultLauncherRow != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo res = f0().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean yes = res != null && res.activityInfo != null
                    && f0().getPackageName().equals(res.activityInfo.packageName);
            defaultLauncherRow.setEnabledState(yes);
            defaultLauncherRow.setSubtitle(getString(yes
                    ? 2131952246 : 2131952247));
        }
        // This is re-applied on every refresh, so a premium state gained elsewhere checks the
        // switch from its stored value and hides the pill.
        updateImmersiveRow();
    }

    public final String getBadgeLabel() {
        Context ctx = f0();
        // Without notification listener access the badge preference is not read, and a fixed label
        // is returned.
        if (!AppUtils.isNotificationListenerEnabled(ctx))
            return getString(2131952264);
        // Otherwise the label follows notification_badges_enabled, which is read through the
        // application context and is false when unset.
        return getString(ctx.getApplicationContext()
                .getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                .getBoolean("notification_badges_enabled", false)
                ? 2131952266 :
                2131952265);
    }

    public final String getNavigationModeLabel() {
        // Modes 1 to 4 each have their own label; any other value, including 0, gets the fallback
        // label.
        switch (InsetsHelper.getNavigationMode(f0())) {
            case 1:
                return getString(2131952274);
            case 2:
                return getString(2131952275);
            case 3:
                return getString(2131952276);
            case 4:
                return getString(2131952278);
            default:
                return getString(2131952277);
        }
    }
}
