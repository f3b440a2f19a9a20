/*
 * Builds a settings screen and keeps it current. onCreate looks up the screen's rows and labels
 * into fields, wires click handlers, registers two result handlers and an install-state listener
 * on an UpdateManager, then styles everything from the ThemeManager and FontManager singletons.
 * The styling helpers null-check the fields, so they have no effect until onCreate has filled
 * them. onResume registers this activity as a listener and a broadcast receiver, reapplies every
 * style and summary, and asks for update info. onPause undoes those registrations and stops the
 * animators, and onDestroy removes the update listener that onCreate added.
 */
package zennotec.launcher.opus;

import app.dispatch.DispatchReceiver;
import app.dispatch.KeyboardLayout;
import app.dispatch.KeyboardLayouts;
import app.dispatch.SettingsCheckedListener;

import app.gestures.TopPullListener;

import animated.LiveBackgroundManager;

import app.theme.FontEntry;
import app.theme.FontFamilies;
import app.theme.FontManager;
import app.theme.RefreshListener;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;

import tasks.MainExecutor;
import tasks.PendingTask;

import colors.ColorHelper;

import app.compat.RoleManagerCompat;

import app.viewtree.ViewInsetsHelper;
import app.viewtree.ViewTagStore;

import app.support.AppUtils;

import app.launcher.LauncherHelpers;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.a_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.K_2;

import app.onboarding2.OnboardingHost;

import app.icon.IconUtils;

import app.settings.ActionDispatcher;
import app.settings.PageManagerDialogListener;
import app.settings.ThemeChooserFragment;
import app.settings.ThemePreviewFragment;

import host.HostActivity;

import app.wallpaper.ui.SettingsActivityHolder;
import app.wallpaper.ui.SettingsMenuClickListener;
import app.wallpaper.ui.SettingsResultHandler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.WeakHashMap;

import app.prime.flow.AppSettings;

import icons.IconPackManager;

import appupdate.UpdateManager;

import app.launcher2.VaultManager;

import app.callbacks.Provider;

import app.agenda.LauncherUtils;

import app.state.AppStateReader;

import feedback.ViewFeedback;

import broadcast.BroadcastHelper;

import app.context.ContextHolder;

import app.widget.crash.Analytics;


import appupdate.Resolver;
import appupdate.UpdateInfo;
import appupdate.UpdateOptions;
import appupdate.ListenerRegistryReceiverTarget;

import updatecore.CharSequenceSink;

public class SettingsActivity extends HostActivity implements ThemeSelectionListener, RefreshListener, OnboardingHost {
    public static final int DEFAULT_MODE = 0;
    public TextView toolbarTitle;
    public TextView themeName;
    public TextView modeLabel;
    public TextView homeAppValue;
    public TextView languageValue;
    public TextView secondaryValue;
    public TextView dataValue;
    public TextView notificationsValue;
    public TextView premiumBadge;
    public TextView wallpapersBadge;
    public TextView languageLabel;
    public View homeRow;
    public TextView titleLabel;
    public TextView subtitleLabel;
    /**
     * Created on the first applyHomeRowStroke call and reused after that, so the home row keeps a
     * single drawable instance across restyles.
     */
    public GradientDrawable homeRowBackground;
    /**
     * Built once in onCreate on the loading bar. onResume starts it and onPause cancels it without
     * clearing the field, so the same animator restarts on each resume.
     */
    public ObjectAnimator loadingAnimator;
    public TextView appearanceTitle;
    public TextView languageTitle;
    public TextView updatesTitle;
    public TextView notificationsTitle;
    public TextView aboutTitle;
    public TextView footerTitle;
    public TextView sectionLabel1;
    public TextView sectionLabel2;
    
    public TextView sectionLabel3;
    
    
    public TextView sectionLabel4;
    public View upsellRow;
    public View activeRow;
    public View premiumRow;
    /**
     * Created lazily in applyRowBackgrounds. applyPremiumState passes it to T_2.t again whenever
     * the prime state is applied, but only once it exists.
     */
    public GradientDrawable premiumBackground;
    /**
     * Set in onCreate from registerForResult with SettingsResultHandler(this, 4). onCreate calls
     * its a method with the POST_NOTIFICATIONS permission at most once while
     * notif_permission_asked stays true.
     */
    public androidx.activity.result.d notificationPermissionLauncher;
    public GradientDrawable appearanceRowBackground;
    public GradientDrawable languageRowBackground;
    public GradientDrawable updatesRowBackground;
    public GradientDrawable notificationsRowBackground;
    public GradientDrawable aboutRowBackground;
    public GradientDrawable dotPrimaryBackground;
    public GradientDrawable dotSecondaryBackground;
    public GradientDrawable dotTertiaryBackground;
    public GradientDrawable pulseBackground;
    /**
     * Null whenever no pulse is running. updatePulseAnimation and onPause both cancel and clear
     * it, so at most one pulse animator exists at a time.
     */
    public ObjectAnimator pulseAnimator;
    public LinearLayout updatesRow;
    public LinearLayout notificationsRow;
    public LinearLayout aboutRow;
    public LinearLayout appearanceRow;
    public LinearLayout languageRow;
    public TextView keyboardBadge;
    public TextView statusLabel;
    public View dotPrimary;
    public View dotSecondary;
    public View dotTertiary;
    public View pulseView;
    /**
     * Set in onCreate from registerForResult with SettingsResultHandler(this, 3).
     * startFlexibleUpdate passes it to UpdateManager.startUpdate.
     */
    public androidx.activity.result.d updateLauncher;
    /**
     * Created in onCreate from the shared Resolver provider. onResume and onDestroy check it for
     * null before use.
     */
    public UpdateManager updateManager;
    /**
     * Kept so that onDestroy can remove exactly the listener instance that onCreate added to the
     * registry.
     */
    public SettingsActivityHolder updateListener;
    /**
     * Registered in onResume for the prime status action and unregistered in onPause. Because the
     * field is final, both calls get the same instance, which unregistering needs.
     */
    public final DispatchReceiver statusReceiver = new DispatchReceiver(14, this);
    public SwitchCompat chargingHudSwitch;

    
    /**
     * Tints the charging HUD switch from the theme background color. In each list, the checked
     * state takes the first color and the unchecked state the second. The track gets the alpha-89
     * color when checked and the alpha-30 color when unchecked. The thumb gets the full color when
     * checked and the dim text color when unchecked. Returns at once if onCreate found no switch.
     */
    public final void updateSwitchColors(ThemeManager tm) {
        SwitchCompat sw = chargingHudSwitch;
        if (sw == null) return;
        int accent = tm.getBackgroundColor();
        int trackOff = ColorHelper.withAlpha(accent, 89);
        int trackOn = ColorHelper.withAlpha(accent, 30);
        int thumbOff = tm.getDimTextColor();
        android.content.res.ColorStateList[] r = {
                new android.content.res.ColorStateList(new int[][] {new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}},
                        new int[] {trackOff, trackOn})
        };
        sw.setTrackTintList(r[0]);
        sw.setThumbTintList(new android.content.res.ColorStateList(new int[][] {new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}},
                new int[] {accent, thumbOff}));
    }

    /**
     * On the first call each of the five row drawables is created. Later calls recolor the same
     * instances in place. A null row view is skipped, but its drawable is still made and kept.
     * setBackground is called again on every call, which leaves the same drawable attached.
     */
    public final void applyRowBackgrounds(ThemeManager tm) {
        if (this.appearanceRowBackground == null) {
            this.appearanceRowBackground = createCardDrawable(tm);
        } else {
            applyThemeToDrawable(this.appearanceRowBackground, tm);
        }
        if (this.languageRowBackground == null) {
            this.languageRowBackground = createCardDrawable(tm);
        } else {
            applyThemeToDrawable(this.languageRowBackground, tm);
        }
        if (this.updatesRowBackground == null) {
            this.updatesRowBackground = createCardDrawable(tm);
        } else {
            applyThemeToDrawable(this.updatesRowBackground, tm);
        }
        if (this.notificationsRowBackground == null) {
            this.notificationsRowBackground = createCardDrawable(tm);
        } else {
            applyThemeToDrawable(this.notificationsRowBackground, tm);
        }
        if (this.aboutRowBackground == null) {
            this.aboutRowBackground = createCardDrawable(tm);
        } else {
            applyThemeToDrawable(this.aboutRowBackground, tm);
        }
        if (this.appearanceRow != null) {
            this.appearanceRow.setBackground(this.appearanceRowBackground);
        }
        if (this.languageRow != null) {
            this.languageRow.setBackground(this.languageRowBackground);
        }
        if (this.updatesRow != null) {
            this.updatesRow.setBackground(this.updatesRowBackground);
        }
        if (this.notificationsRow != null) {
            this.notificationsRow.setBackground(this.notificationsRowBackground);
        }
        if (this.aboutRow != null) {
            this.aboutRow.setBackground(this.aboutRowBackground);
        }
        // The premium drawable is reset on every call to a 14dp rounded rectangle filled with the
        // subtext color. At density 3.0 that gives a 42px radius, and the width passed to T_2.t is
        // (int)(3.0 * 1.5) = 4px.
        float density = getResources().getDisplayMetrics().density;
        if (this.premiumBackground == null) {
            this.premiumBackground = new GradientDrawable();
        }
        this.premiumBackground.setShape(GradientDrawable.RECTANGLE);
        this.premiumBackground.setCornerRadius(14 * density);
        this.premiumBackground.setColor(tm.getSubtextColor());
        T_2.t(tm, 89, this.premiumBackground, (int)(density * 1.5f));
        if (this.premiumRow != null) {
            this.premiumRow.setBackground(this.premiumBackground);
        }
    }

    /**
     * Gives each existing corner badge a newly made rounded drawable with a 4dp radius in the
     * theme background color, plus the theme text color. A fresh drawable per badge per call means
     * the two badges never share drawable state.
     */
    public final void styleBadges(ThemeManager tm) {
        float density = getResources().getDisplayMetrics().density;
        TextView[] tvArr = {wallpapersBadge, keyboardBadge};
        for (TextView tv : tvArr) {
            if (tv != null) {
                GradientDrawable bg = T_2.k(0);
                bg.setCornerRadius(4 * density);
                bg.setColor(tm.getBackgroundColor());
                tv.setBackground(bg);
                tv.setTextColor(tm.getTextColor());
            }
        }
    }

    /**
     * Classic themes take their title and value colors straight from the theme. Other themes
     * derive them from the background color, using alpha arguments 140 for the five section
     * titles, 204 for the six value labels and 216 for the language label. The footer uses the dim
     * text color in both modes.
     */
    public final void applyTextColors(ThemeManager tm) {
        boolean classic = tm.isClassic();
        int textColor;
        if (classic) {
            textColor = tm.getHintTextColor();
        } else {
            textColor = ColorHelper.withAlpha(tm.getBackgroundColor(), 140);
        }
        int valueTextColor;
        if (classic) {
            valueTextColor = tm.getDimTextColor();
        } else {
            valueTextColor = ColorHelper.withAlpha(tm.getBackgroundColor(), 204);
        }
        int subtleTextColor = tm.getDimTextColor();
        for (TextView tv : new TextView[]{this.appearanceTitle, this.languageTitle, this.updatesTitle, this.notificationsTitle, this.aboutTitle}) {
            if (tv != null) {
                tv.setTextColor(textColor);
            }
        }
        for (TextView tv : new TextView[]{this.themeName, this.modeLabel, this.homeAppValue, this.languageValue, this.secondaryValue, this.dataValue}) {
            if (tv != null) {
                tv.setTextColor(valueTextColor);
            }
        }
        int languageLabelColor;
        if (classic) {
            languageLabelColor = tm.getDimTextColor();
        } else {
            languageLabelColor = ColorHelper.withAlpha(tm.getBackgroundColor(), 216);
        }
        if (this.languageLabel != null) {
            this.languageLabel.setTextColor(languageLabelColor);
        }
        if (this.footerTitle != null) {
            this.footerTitle.setTextColor(subtleTextColor);
        }
    }

    /**
     * Styles the home row with a fixed color constant rather than a theme color, which is why it
     * takes no ThemeManager. It uses a fill at alpha argument 20 and a 1.5dp stroke at alpha
     * argument 89. The stroke width truncates: at density 2.625 the product is 3.9375, drawn as
     * 3px.
     */
    public final void applyHomeRowStroke() {
        if (this.homeRow == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        if (this.homeRowBackground == null) {
            this.homeRowBackground = new GradientDrawable();
        }
        this.homeRowBackground.setShape(GradientDrawable.RECTANGLE);
        this.homeRowBackground.setCornerRadius(14 * density);
        this.homeRowBackground.setColor(ColorHelper.withAlpha(-1529833, 20));
        this.homeRowBackground.setStroke((int)(density * 1.5f), ColorHelper.withAlpha(-1529833, 89));
        this.homeRow.setBackground(this.homeRowBackground);
    }

    /**
     * Assigns fonts by role. Value labels and the language label get the system bold font, section
     * titles and the footer the system medium font, the two badges the regular font, and the
     * status label the bold font. onCreate and onRefresh both run applyTypefaceTo on
     * settings_scroll right after this, so any of these views inside that scroll ends with the
     * size-based font instead.
     */
    public final void applyTypefaces() {
        FontManager fm = FontManager.getInstance(this);
        if (this.toolbarTitle != null) {
            this.toolbarTitle.setTypeface(fm.getSystemRegularFont());
        }
        if (this.themeName != null) {
            this.themeName.setTypeface(fm.getSystemBoldFont());
        }
        if (this.modeLabel != null) {
            this.modeLabel.setTypeface(fm.getSystemBoldFont());
        }
        if (this.homeAppValue != null) {
            this.homeAppValue.setTypeface(fm.getSystemBoldFont());
        }
        if (this.languageValue != null) {
            this.languageValue.setTypeface(fm.getSystemBoldFont());
        }
        if (this.secondaryValue != null) {
            this.secondaryValue.setTypeface(fm.getSystemBoldFont());
        }
        if (this.dataValue != null) {
            this.dataValue.setTypeface(fm.getSystemBoldFont());
        }
        if (this.languageLabel != null) {
            this.languageLabel.setTypeface(fm.getSystemBoldFont());
        }
        if (this.premiumBadge != null) {
            this.premiumBadge.setTypeface(fm.getSystemMediumFont());
        }
        if (this.wallpapersBadge != null) {
            this.wallpapersBadge.setTypeface(fm.getRegularFont());
        }
        if (this.keyboardBadge != null) {
            this.keyboardBadge.setTypeface(fm.getRegularFont());
        }
        if (this.statusLabel != null) {
            this.statusLabel.setTypeface(fm.getBoldFont());
        }
        for (TextView tv : new TextView[]{this.appearanceTitle, this.languageTitle, this.updatesTitle, this.notificationsTitle, this.aboutTitle, this.footerTitle}) {
            if (tv != null) {
                tv.setTypeface(fm.getSystemMediumFont());
            }
        }
        if (this.sectionLabel1 != null) {
            this.sectionLabel1.setTypeface(fm.getSystemRegularFont());
        }
        if (this.sectionLabel2 != null) {
            this.sectionLabel2.setTypeface(fm.getSystemMediumFont());
        }
        if (this.sectionLabel3 != null) {
            this.sectionLabel3.setTypeface(fm.getSystemRegularFont());
        }
        if (this.sectionLabel4 != null) {
            this.sectionLabel4.setTypeface(fm.getSystemMediumFont());
        }
        if (this.titleLabel != null) {
            this.titleLabel.setTypeface(fm.getSystemRegularFont());
        }
        if (this.subtitleLabel != null) {
            this.subtitleLabel.setTypeface(fm.getSystemMediumFont());
        }
    }

    /**
     * Walks the view tree depth-first and picks a font for each TextView from its text size in sp,
     * found by dividing pixels by scaledDensity. Thresholds are checked from the largest down:
     * 16sp and up get the system regular font, 13 up to 16 the bold font, 11 up to 13 the system
     * bold font, and anything smaller the system medium font. For example, 42px at scaledDensity
     * 3.0 is 14sp, so it gets the bold font. A TextView is a leaf, only ViewGroups are recursed
     * into, and a null child ends that branch.
     */
    public final void applyTypefaceTo(View root) {
        if (root == null) {
            return;
        }
        FontManager fm = FontManager.getInstance(this);
        if (root instanceof TextView) {
            TextView tv = (TextView) root;
            float scaledPx = tv.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
            if (scaledPx >= 16.0f) {
                tv.setTypeface(fm.getSystemRegularFont());
                return;
            } else if (scaledPx >= 13.0f) {
                tv.setTypeface(fm.getBoldFont());
                return;
            } else if (scaledPx >= 11.0f) {
                tv.setTypeface(fm.getSystemBoldFont());
                return;
            } else {
                tv.setTypeface(fm.getSystemMediumFont());
                return;
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyTypefaceTo(vg.getChildAt(i));
            }
        }
    }

    /**
     * Styles premiumBadge only, and does nothing when the badge is missing. The background color
     * uses alpha argument 25 and the text alpha argument 153. T_2.t receives 51 and a width of
     * (int) density, which is 2 at density 2.625.
     */
    public final void styleHomeBadge(ThemeManager tm) {
        if (premiumBadge == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable drawable = T_2.k(0);
        drawable.setCornerRadius(4 * density);
        drawable.setColor(ColorHelper.withAlpha(tm.getBackgroundColor(), 25));
        T_2.t(tm, 51, drawable, (int)(density * 1.0f));
        premiumBadge.setBackground(drawable);
        premiumBadge.setTextColor(ColorHelper.withAlpha(tm.getBackgroundColor(), 153));
    }

    /**
     * The corner radius is chosen only here: 20dp for classic themes and 14dp otherwise.
     * applyRowBackgrounds recolors existing drawables through applyThemeToDrawable instead of
     * recreating them, so a card keeps the radius of the mode that was active when it was first
     * made.
     */
    public final GradientDrawable createCardDrawable(ThemeManager tm) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable drawable = T_2.k(0);
        drawable.setCornerRadius((tm.isClassic() ? 20 : 14) * density);
        applyThemeToDrawable(drawable, tm);
        return drawable;
    }

    /**
     * Truncates rather than rounds. 1dp at density 2.625 gives 2px, and 1dp at density 0.75 gives
     * 0.
     */
    public final int dpToPx(int dp) {
        return (int)(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Tries up to three routes in order and stops at the first that starts. On API 29 and up it
     * starts the intent from RoleManagerCompat for result, with request code 1001; an exception
     * there is logged and falls through. Next it opens this package's application details screen.
     * The remaining two screens are tried only if that launch throws. If everything fails, the
     * user sees nothing.
     */
    public final void openAppSettings() {
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                RoleManager rm = (RoleManager) getSystemService("role");
                if (rm != null && RoleManagerCompat.isRoleAvailable(rm)) {
                    startActivityForResult(RoleManagerCompat.createRequestRoleIntent(rm), 1001);
                    return;
                }
            } catch (Exception e) {
                android.util.Log.w("OpusSettings", "RoleManager failed: " + e.getMessage());
            }
        }
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
            return;
        } catch (Exception e2) {
            android.util.Log.w("OpusSettings", "App details failed: " + e2.getMessage());
            // Reached only when the application details launch threw. Each action is tried in
            // turn, failures are ignored, and the first one that starts ends the method.
            String[] actions = {"android.settings.HOME_SETTINGS", "android.settings.MANAGE_DEFAULT_APPS_SETTINGS"};
            for (String action : actions) {
                try {
                    startActivity(new Intent(action));
                    return;
                } catch (Exception e3) {
                }
            }
        }
    }

    /**
     * Opens this package's store listing through the market scheme. If startActivity throws
     * because nothing handles that scheme, it falls back to the https listing URL, and if that
     * also fails it shows a short toast.
     */
    public final void openPlayStore() {
        String pkg = getPackageName();
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pkg)));
        } catch (Exception e1) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (Exception e2) {
                Toast.makeText(this, getString(R.string.settings_no_browser), 0).show();
            }
        }
    }

    /**
     * Builds a transaction on the support fragment manager with the same four-call sequence that
     * onCreate uses for the theme picker, targeting fragment_container.
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        a_2 transaction = new a_2(fragmentManager);
        transaction.i(R.id.fragment_container, fragment, null, 1);
        transaction.c();
        transaction.f();
    }

    /**
     * The positive button hands off to PageManagerDialogListener with 3 and this activity. The
     * negative button has a null listener, so it only dismisses the dialog.
     */
    public final void showUpdateDialog() {
        new AlertDialog.Builder(this, R.style.OpusDialogTheme).setTitle(getString(R.string.settings_update_available)).setMessage(getString(R.string.settings_update_available_msg)).setPositiveButton(getString(R.string.settings_update_now), new PageManagerDialogListener(3, this)).setNegativeButton(getString(R.string.btn_cancel), null).show();
    }

    /**
     * Sets the fill to the theme subtext color, then passes 20 to T_2.t with a width of 0 for
     * classic themes or (int) density otherwise. Both createCardDrawable and the recolor path of
     * applyRowBackgrounds use it, so new and reused cards end with the same colors.
     */
    public final void applyThemeToDrawable(GradientDrawable drawable, ThemeManager tm) {
        float density = getResources().getDisplayMetrics().density;
        drawable.setColor(tm.getSubtextColor());
        T_2.t(tm, 20, drawable, tm.isClassic() ? 0 : (int)(density * 1.0f));
    }

    /**
     * Any exception is logged and answered by opening the store listing. That includes the
     * exception amm.getClass() throws when updateManager is still null.
     */
    public final void startFlexibleUpdate(UpdateInfo info) {
        try {
            UpdateManager amm = this.updateManager;
            androidx.activity.result.d dVar = this.updateLauncher;
            UpdateOptions updateOptions = UpdateOptions.of(0).build();
            amm.getClass();
            UpdateManager.startUpdate(info, dVar, updateOptions);
        } catch (Exception e) {
            android.util.Log.w("OpusSettings", "startFlexibleUpdate failed: " + e.getMessage());
            openPlayStore();
        }
    }

    /**
     * Always cancels and drops the previous animator first, so repeated onResume calls never leave
     * two animators driving alpha. The pulse view is colored with the theme background and shown
     * only when the live background type is non-zero. In that case alpha runs from 0.3 to 0.8 in
     * 2s and reverses forever, a 4s round trip. Type 0 hides the view with GONE and leaves no
     * animator.
     */
    public final void updatePulseAnimation() {
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
            this.pulseAnimator = null;
        }
        if (this.pulseView == null || this.pulseBackground == null) {
            return;
        }
        ThemeManager tm = ThemeManager.getInstance(this);
        boolean isAnimated = LiveBackgroundManager.getInstance(this).getWallpaperType() != 0;
        this.pulseBackground.setColor(tm.getBackgroundColor());
        if (isAnimated) {
            this.pulseView.setVisibility(View.VISIBLE);
            this.pulseAnimator = ObjectAnimator.ofFloat(pulseView, "alpha", 0.3f, 0.8f);
            this.pulseAnimator.setDuration(2000L);
            this.pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            this.pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.pulseAnimator.start();
            return;
        }
        this.pulseView.setVisibility(View.GONE);
    }

    /**
     * Returns the window's content frame, the parent that holds the inflated settings layout.
     */
    @Override
    public final FrameLayout getOverlayView() {
        return (FrameLayout) findViewById(android.R.id.content);
    }

    /**
     * Rewrites every summary text from stored state, skipping each block whose view is null.
     * onCreate and every onResume call it, so values changed while the activity was paused show up
     * on return.
     */
    public final void refreshSummaries() {
        ThemeManager tm = ThemeManager.getInstance(this);
        if (this.themeName != null) {
            String labelLower = tm.theme.label.toLowerCase();
            this.themeName.setText(labelLower);
        }
        if (this.languageLabel != null) {
            // Falls back to the activity when there is no application context; either way the same
            // private preferences file is read.
            Context c = getApplicationContext();
            if (c == null) {
                c = this;
            }
            SharedPreferences prefs = c.getSharedPreferences("opus_prefs", 0);
            String langPref = prefs.getString("opus.pref.language", "system");
            String text;
            if ("system".equals(langPref)) {
                // With the default value "system", the first system locale's language is named in
                // English and lowercased. A German locale, for example, shows "follow system ·
                // german".
                String sysLang = getResources().getConfiguration().getLocales().get(0).getDisplayLanguage(java.util.Locale.ENGLISH);
                text = "follow system \u00b7 " + sysLang.toLowerCase();
            } else {
                // An unknown stored code is shown as is. A code found in
                // LauncherUtils.LANGUAGES shows its second column.
                text = langPref;
                for (String[] code : LauncherUtils.LANGUAGES) {
                    if (code[0].equals(langPref)) {
                        text = code[1];
                        break;
                    }
                }
            }
            this.languageLabel.setText(text);
        }
        updateThemeLabel();
        // Two pack ids map to fixed strings. Any other id is looked up as an installed package and
        // shows its lowercased label. If the package is not found or has no label, the generic
        // pack string stays.
        if (this.homeAppValue != null) {
            IconPackManager ipm = IconPackManager.getInstance(this);
            String activePack = ipm.activePack;
            String homeText;
            if ("opus".equals(activePack)) {
                homeText = getString(R.string.settings_active_pack_opus);
            } else if ("system_default".equals(ipm.activePack)) {
                homeText = getString(R.string.settings_active_pack_system);
            } else {
                homeText = getString(R.string.settings_active_pack_item);
                try {
                    ApplicationInfo appInfo = getPackageManager().getApplicationInfo(activePack, 0);
                    CharSequence label = getPackageManager().getApplicationLabel(appInfo);
                    if (label != null) {
                        homeText = label.toString().toLowerCase();
                    }
                } catch (Exception e) {
                }
            }
            this.homeAppValue.setText(homeText);
        }
        // languageValue shows the live background mode name from LiveBackgroundManager,
        // lowercased. When the manager has no name for the current type, it shows an em dash.
        if (this.languageValue != null) {
            int wallpaperType = LiveBackgroundManager.getInstance(this).getWallpaperType();
            String wallpaperLabel = LiveBackgroundManager.getInstance(this).getModeName(wallpaperType);
            this.languageValue.setText(wallpaperLabel != null ? wallpaperLabel.toLowerCase() : "\u2014");
        }
        // secondaryValue shows the name ContextHolder gives for its current type, lowercased, or
        // an em dash when that name is null.
        if (this.secondaryValue != null) {
            int searchMode = ContextHolder.getInstance(this).getType();
            String searchName = ContextHolder.getInstance(this).getName(searchMode);
            this.secondaryValue.setText(searchName != null ? searchName.toLowerCase() : "\u2014");
        }
        if (this.dataValue != null) {
            this.dataValue.setText(IconUtils.getDrawerLayoutLabel(this));
        }
        // Counts hidden and locked packages after VaultManager.stripPorts, then joins the non-zero
        // parts with " · ". The PIN part comes last whenever any part is present. For example, 2
        // hidden, 0 locked and a PIN give the hidden plural, " · ", then the pin-set string. With
        // nothing hidden, nothing locked and no PIN, settings_no_notifications replaces the whole
        // summary.
        if (this.notificationsValue != null) {
            VaultManager vm = VaultManager.getInstance(this);
            int hiddenCount = VaultManager.stripPorts((HashSet) vm.hiddenPackages).size();
            int lockedCount = VaultManager.stripPorts((HashSet) vm.lockedPackages).size();
            boolean hasPin = vm.hasPin();
            String summary;
            if (hiddenCount == 0 && lockedCount == 0 && !hasPin) {
                summary = getString(R.string.settings_no_notifications);
            } else {
                StringBuilder sb = new StringBuilder();
                if (hiddenCount > 0) {
                    sb.append(getResources().getQuantityString(R.plurals.settings_hidden_count, hiddenCount, hiddenCount));
                }
                if (lockedCount > 0) {
                    if (sb.length() > 0) {
                        sb.append(" \u00b7 ");
                    }
                    sb.append(getResources().getQuantityString(R.plurals.settings_locked_count, lockedCount, lockedCount));
                }
                if (sb.length() > 0) {
                    sb.append(" \u00b7 ");
                }
                sb.append(getString(hasPin ? R.string.vault_pin_set : R.string.vault_no_pin));
                String summary2 = sb.toString();
                summary = summary2;
            }
            this.notificationsValue.setText(summary);
        }
        // When AppStateReader reports the keyboard not enabled, the row shows the subtitle string.
        // Otherwise the language code is uppercased with Locale.ROOT, so "en" becomes "EN"
        // whatever the device locale. If the selected layout's id matches an entry in
        // KeyboardLayouts.keyboardLayouts, the first match's w value is appended, giving "EN · "
        // plus that text. No selected layout, or no match, leaves just the code.
        TextView opusKbSummary = (TextView) findViewById(R.id.row_opus_keyboard_status);
        if (opusKbSummary != null) {
            String summary;
            String summary2 = null;
            if (!AppStateReader.isEnabled(this)) {
                summary = getString(R.string.settings_opus_keyboard_subtitle);
            } else {
                String langCode = AppStateReader.getState(this).code.toUpperCase(java.util.Locale.ROOT);
                KeyboardLayout currentLayout = AppStateReader.getSelectedLayout(this);
                String currentLayoutId = currentLayout != null ? currentLayout.id : null;
                if (currentLayoutId != null) {
                    Iterator<?> it = ((Iterable<?>) KeyboardLayouts.keyboardLayouts).iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        U6.d entry = (U6.d) it.next();
                        if (Objects.equals(((KeyboardLayout) ((h7.a_2) entry.x).c()).id, currentLayoutId)) {
                            summary2 = (String) entry.w;
                            break;
                        }
                    }
                }
                summary = summary2 != null ? langCode + " \u00b7 " + summary2 : langCode;
            }
            opusKbSummary.setText(summary);
        }
    }

    /**
     * Resolves the HOME intent with flag 65536. The home row is hidden with GONE (8) when the
     * resolved activity belongs to this package and shown (0) otherwise. A null result or missing
     * activity info leaves the row visible.
     */
    public final void updateHomeRowVisibility() {
        View view = this.homeRow;
        if (view == null) {
            return;
        }
        boolean isDefaultHome = false;
        Intent homeIntent = new Intent("android.intent.action.MAIN");
        homeIntent.addCategory("android.intent.category.HOME");
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(homeIntent, 65536);
        if (resolveInfo != null && resolveInfo.activityInfo != null && getPackageName().equals(resolveInfo.activityInfo.packageName)) {
            isDefaultHome = true;
        }
        view.setVisibility(isDefaultHome ? 8 : 0);
    }

    /**
     * Each badge stays visible until its "opened" preference becomes true and is then hidden with
     * GONE. This method only reads those flags.
     */
    public final void updateRowVisibility() {
        SharedPreferences prefs = getSharedPreferences("opus_prefs", 0);
        View view = this.wallpapersBadge;
        if (view != null) {
            view.setVisibility(prefs.getBoolean("wallpapers_row_opened", false) ? 8 : 0);
        }
        View view2 = this.keyboardBadge;
        if (view2 != null) {
            view2.setVisibility(prefs.getBoolean("opus_keyboard_row_opened", false) ? 8 : 0);
        }
    }

    /**
     * The text depends only on the boolean from com.bumptech.glide.c_2.b(this): true shows the
     * opt-in string and false the opt-out string. onCreate and every onResume call this, so the
     * text is recomputed each time the screen returns.
     */
    public final void updateNotificationRow() {
        TextView statusView = (TextView) findViewById(R.id.row_notifications_status);
        if (statusView == null) {
            return;
        }
        boolean enabled = com.bumptech.glide.c_2.b(this);
        statusView.setText(enabled ? getString(R.string.settings_notification_opt_in) : getString(R.string.settings_notification_opt_out));
    }

    /**
     * The transition is overridden right after super.finish(), so slide_in_left and
     * slide_out_right replace the default animation for this exit.
     */
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Switches between the upsell row and the active row by the prime flag, so exactly one of them
     * is visible when both exist. For prime users the premium row becomes unclickable and its
     * listener is cleared; for everyone else it gets SettingsMenuClickListener 21. The premium
     * drawable, if already created, is passed to T_2.t with 45 for prime and 89 otherwise.
     */
    public final void applyPremiumState(ThemeManager tm) {
        boolean isPrime = AppSettings.getInstance(this).isPrime();
        View view = this.upsellRow;
        if (view != null) {
            view.setVisibility(isPrime ? 8 : 0);
        }
        View view2 = this.activeRow;
        if (view2 != null) {
            view2.setVisibility(isPrime ? 0 : 8);
        }
        View view3 = this.premiumRow;
        if (view3 != null) {
            view3.setClickable(!isPrime);
            this.premiumRow.setOnClickListener(isPrime ? null : new SettingsMenuClickListener(this, 21));
        }
        if (this.premiumBackground != null) {
            float density = getResources().getDisplayMetrics().density;
            T_2.t(tm, isPrime ? 45 : 89, this.premiumBackground, (int)(density * 1.5f));
        }
    }

    /**
     * Refreshes only the font-dependent parts: the font label, the role fonts, then the size-based
     * pass over settings_scroll. The order matters because the size-based pass overwrites the role
     * fonts of views inside the scroll.
     */
    @Override
    public final void onRefresh() {
        updateThemeLabel();
        applyTypefaces();
        applyTypefaceTo(findViewById(R.id.settings_scroll));
    }

    /**
     * Needs all three dot drawables from onCreate and returns otherwise. Each dot is filled with
     * one of the theme's three colors. The primary and tertiary dots also go through T_2.t with 80
     * and 40 and a 1dp width, while the secondary dot only changes its fill.
     */
    public final void applyDotStyles(ThemeManager tm) {
        if (this.dotPrimaryBackground == null || this.dotSecondaryBackground == null || this.dotTertiaryBackground == null) {
            return;
        }
        ThemeEvent theme = tm.theme;
        this.dotPrimaryBackground.setColor(theme.primaryColor);
        T_2.t(tm, 80, this.dotPrimaryBackground, dpToPx(1));
        this.dotSecondaryBackground.setColor(theme.secondaryColor);
        this.dotTertiaryBackground.setColor(theme.tertiaryColor);
        T_2.t(tm, 40, this.dotTertiaryBackground, dpToPx(1));
    }

    /**
     * Ignores the ThemeEvent argument and reads the current theme from the ThemeManager singleton.
     * It reruns the styling steps of onResume and adds applyWindowTheme. refreshSummaries,
     * updateRowVisibility, updatePulseAnimation and updateNotificationRow are not called here, so
     * the theme name text and the pulse color change on the next resume.
     */
    @Override
    public final void onThemeSelected(ThemeEvent theme) {
        ThemeManager tm = ThemeManager.getInstance(this);
        View root = findViewById(R.id.main_layout);
        if (root != null) {
            LauncherHelpers.applyTheme(root, tm);
        }
        applyRowBackgrounds(tm);
        updateSwitchColors(tm);
        applyTextColors(tm);
        styleHomeBadge(tm);
        styleBadges(tm);
        applyHomeRowStroke();
        applyDotStyles(tm);
        applyPremiumState(tm);
        updateHomeRowVisibility();
        ThemeManager.applyWindowTheme(getWindow());
    }

    /**
     * Shows the system and body font labels as "system / body", lowercased, and shows "?" for any
     * id FontFamilies cannot find. For example, labels "Sans" and "Serif" give "sans / serif", and
     * an unknown body id gives "sans / ?".
     */
    public final void updateThemeLabel() {
        if (this.modeLabel == null) {
            return;
        }
        FontManager fontManager = FontManager.getInstance(this);
        FontEntry bodyFontEntry = FontFamilies.findByKey(fontManager.bodyFontId);
        FontEntry systemFontEntry = FontFamilies.findByKey(fontManager.systemFontId);
        String systemName = systemFontEntry != null ? systemFontEntry.label : "?";
        String bodyName = bodyFontEntry != null ? bodyFontEntry.label : "?";
        String displayLabel = systemName + " / " + bodyName;
        this.modeLabel.setText(displayLabel.toLowerCase());
    }

    /**
     * Returns the home row's rectangle in window coordinates. It returns null when the row is
     * missing, not VISIBLE, or not yet laid out with a non-zero width and height. For example,
     * location (24, 300) with size 600 by 120 gives Rect(24, 300, 624, 420).
     */
    @Override
    public final Rect getSpotlightBounds() {
        if (this.homeRow != null && this.homeRow.getVisibility() == View.VISIBLE && this.homeRow.getWidth() != 0 && this.homeRow.getHeight() != 0) {
            int[] loc = new int[2];
            this.homeRow.getLocationInWindow(loc);
            return new Rect(loc[0], loc[1], loc[0] + this.homeRow.getWidth(), loc[1] + this.homeRow.getHeight());
        }
        return null;
    }

    /**
     * Dismissal is handled by running openAppSettings.
     */
    @Override // app.onboarding2.OnboardingHost
    public final void dismiss() {
        openAppSettings();
    }

    /**
     * Order matters here. The update manager and both result registrations are set up before
     * setContentView. Every field is looked up before any styling helper runs. The charging
     * switch's listener is attached only after its initial setChecked.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setLightStatusBar(getWindow(), false);
        ThemeManager.applyNavBarStyle(getWindow());
            TopPullListener provider;
            // Creates the shared provider only once, under the Resolver class lock, and later
            // calls reuse Resolver.instance. Whenever an application context exists, the singleton
            // is built on it rather than on this activity, so it does not hold onto the activity.
            synchronized (Resolver.class) {
                if (Resolver.instance == null) {
                    Context context = getApplicationContext();
                    if (context == null) {
                        context = this;
                    }
                    ContextHolder delegate = new ContextHolder(context, 1);
                    Resolver.instance = new TopPullListener(delegate);
                }
                provider = Resolver.instance;
            }
            // The factory result is cast to UpdateManager, so an object of another type would
            // throw ClassCastException here.
            Object factory = ((CharSequenceSink) provider.factory).create();
            updateManager = (UpdateManager) factory;
            K_2 contract = new K_2(6);
            androidx.activity.result.d onUpdateResult = (androidx.activity.result.d) registerForResult(new SettingsResultHandler(this, 3), contract);
            this.updateLauncher = onUpdateResult;
            SettingsActivityHolder onStateUpdated = new SettingsActivityHolder(this);
            this.updateListener = onStateUpdated;
            UpdateManager amm = this.updateManager;
            // Adds the install-state listener to the update manager's listener registry.
            synchronized (amm) {
                ListenerRegistryReceiverTarget listenerRegistryReceiverTarget = amm.registry;
                // Locks the manager and then its registry, the same order onDestroy uses when
                // removing. dispatch() runs after the list change while both locks are still held.
                synchronized (listenerRegistryReceiverTarget) {
                    listenerRegistryReceiverTarget.logger.log("registerListener");
                    listenerRegistryReceiverTarget.listeners.add(onStateUpdated);
                    listenerRegistryReceiverTarget.dispatch();
                }
            }
            K_2 contract2 = new K_2(4);
            androidx.activity.result.d registerForActivityResult = (androidx.activity.result.d) registerForResult(new SettingsResultHandler(this, 4), contract2);
            this.notificationPermissionLauncher = registerForActivityResult;
            setContentView(R.layout.activity_opus_settings);
            Analytics.logEvent(null, "settings_open");
            ViewFeedback.recordSettingsOpen(this);
            ThemeManager themeManager = ThemeManager.getInstance(this);
            View mainLayout = findViewById(R.id.main_layout);
            LauncherHelpers.applyTheme(mainLayout, themeManager);
            ThemeManager.applyWindowTheme(getWindow());
            this.toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
            this.loadingAnimator = ObjectAnimator.ofFloat(findViewById(R.id.loading_bar), "alpha", 1.0f, 0.0f);
            this.loadingAnimator.setDuration(750L);
            this.loadingAnimator.setRepeatMode(ValueAnimator.REVERSE);
            this.loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            LinearLayout toolbar = (LinearLayout) findViewById(R.id.toolbar);
            View contentPanel = findViewById(R.id.settings_scroll);
            // SettingsResultHandler 5 receives window insets for the toolbar, and
            // SettingsResultHandler 6 receives them for the scroll content.
            SettingsResultHandler onApplyWindowInsets = new SettingsResultHandler(this, 5);
            WeakHashMap observer = ViewTagStore.tagStore;
            ViewInsetsHelper.setOnApplyWindowInsetsListener(toolbar, onApplyWindowInsets);
            ViewInsetsHelper.setOnApplyWindowInsetsListener(contentPanel, new SettingsResultHandler(this, 6));
            View btnBack = findViewById(R.id.btn_back);
            SettingsMenuClickListener view = new SettingsMenuClickListener(this, 20);
            btnBack.setOnClickListener(view);
            this.appearanceRow = (LinearLayout) findViewById(R.id.row_appearance);
            this.languageRow = (LinearLayout) findViewById(R.id.row_language);
            this.updatesRow = (LinearLayout) findViewById(R.id.row_updates);
            this.notificationsRow = (LinearLayout) findViewById(R.id.row_notifications);
            this.aboutRow = (LinearLayout) findViewById(R.id.row_about);
            this.appearanceTitle = (TextView) findViewById(R.id.text_appearance_title);
            this.languageTitle = (TextView) findViewById(R.id.text_language_title);
            this.updatesTitle = (TextView) findViewById(R.id.text_updates_title);
            this.notificationsTitle = (TextView) findViewById(R.id.text_notifications_title);
            this.aboutTitle = (TextView) findViewById(R.id.text_about_title);
            this.footerTitle = (TextView) findViewById(R.id.text_footer);
            this.themeName = (TextView) findViewById(R.id.text_theme_label);
            this.modeLabel = (TextView) findViewById(R.id.text_theme_summary);
            this.languageValue = (TextView) findViewById(R.id.text_language_label);
            this.secondaryValue = (TextView) findViewById(R.id.text_secondary_label);
            this.homeAppValue = (TextView) findViewById(R.id.text_active_pack);
            this.dataValue = (TextView) findViewById(R.id.text_auto_local_data);
            this.notificationsValue = (TextView) findViewById(R.id.text_hidden_count);
            this.premiumBadge = (TextView) findViewById(R.id.text_theme_mode_chip_classic);
            this.wallpapersBadge = (TextView) findViewById(R.id.text_theme_mode_chip_dynamic);
            this.keyboardBadge = (TextView) findViewById(R.id.text_opus_keyboard_badge);
            this.languageLabel = (TextView) findViewById(R.id.text_language_option_system);
            this.dotPrimary = findViewById(R.id.theme_dot_primary);
            this.dotSecondary = findViewById(R.id.theme_dot_secondary);
            this.dotTertiary = findViewById(R.id.theme_dot_tertiary);
            // The three dots and the pulse view each get their own oval drawable, kept in fields
            // so that later theme changes recolor them without new setBackground calls.
            this.dotPrimaryBackground = new GradientDrawable();
            this.dotPrimaryBackground.setShape(GradientDrawable.OVAL);
            this.dotSecondaryBackground = new GradientDrawable();
            this.dotSecondaryBackground.setShape(GradientDrawable.OVAL);
            this.dotTertiaryBackground = new GradientDrawable();
            this.dotTertiaryBackground.setShape(GradientDrawable.OVAL);
            this.dotPrimary.setBackground(this.dotPrimaryBackground);
            this.dotSecondary.setBackground(this.dotSecondaryBackground);
            this.dotTertiary.setBackground(this.dotTertiaryBackground);
            this.pulseView = findViewById(R.id.theme_pulse_view);
            this.pulseBackground = new GradientDrawable();
            this.pulseBackground.setShape(GradientDrawable.OVAL);
            this.pulseView.setBackground(this.pulseBackground);
            this.statusLabel = (TextView) findViewById(R.id.status_label);
            this.premiumRow = findViewById(R.id.row_premium_toggle);
            this.upsellRow = findViewById(R.id.row_premium_upsell);
            this.activeRow = findViewById(R.id.row_premium_active);
            this.sectionLabel1 = (TextView) findViewById(R.id.section_label_1);
            this.sectionLabel2 = (TextView) findViewById(R.id.section_label_2);
            this.sectionLabel3 = (TextView) findViewById(R.id.section_label_3);
            this.sectionLabel4 = (TextView) findViewById(R.id.section_label_4);
            this.homeRow = findViewById(R.id.row_home);
            this.titleLabel = (TextView) findViewById(R.id.hero_title);
            this.subtitleLabel = (TextView) findViewById(R.id.hero_subtitle);
            this.chargingHudSwitch = (SwitchCompat) findViewById(R.id.chargingHudToggle);
            // First styling pass. The helpers null-check the fields, so they have effect only
            // because the lookups above ran first.
            applyRowBackgrounds(themeManager);
            updateSwitchColors(themeManager);
            applyTextColors(themeManager);
            styleHomeBadge(themeManager);
            styleBadges(themeManager);
            applyHomeRowStroke();
            updateRowVisibility();
            // Clipping each card to its outline keeps child content inside the background
            // drawable's rounded corners.
            for (LinearLayout ll : new LinearLayout[]{this.appearanceRow, this.languageRow, this.updatesRow, this.notificationsRow, this.aboutRow}) {
                if (ll != null) {
                    ll.setClipToOutline(true);
                }
            }
            if (this.premiumRow != null) {
                this.premiumRow.setClipToOutline(true);
            }
            if (this.homeRow != null) {
                this.homeRow.setClipToOutline(true);
            }
            findViewById(R.id.card_theme_entry).setOnClickListener(new SettingsMenuClickListener(this, 14));
            findViewById(R.id.row_home_settings).setOnClickListener(new SettingsMenuClickListener(this, 15));
            findViewById(R.id.card_app_icon).setOnClickListener(new SettingsMenuClickListener(this, 16));
            // The migration hint is always hidden here, though it still gets a click listener on
            // the next line.
            findViewById(R.id.row_migration_hint).setVisibility(8);
            findViewById(R.id.row_migration_hint).setOnClickListener(new SettingsMenuClickListener(this, 17));
            findViewById(R.id.card_custom_sounds).setOnClickListener(new SettingsMenuClickListener(this, 18));
            findViewById(R.id.row_language_entry).setOnClickListener(new SettingsMenuClickListener(this, 19));
            findViewById(R.id.row_text_theme).setOnClickListener(new SettingsMenuClickListener(this, 0));
            findViewById(R.id.card_live_wallpaper).setOnClickListener(new SettingsMenuClickListener(this, 1));
            findViewById(R.id.row_pdf_books).setOnClickListener(new SettingsMenuClickListener(this, 2));
            findViewById(R.id.row_data_layout).setOnClickListener(new SettingsMenuClickListener(this, 3));
            findViewById(R.id.card_opus_keyboard).setOnClickListener(new SettingsMenuClickListener(this, 4));
            findViewById(R.id.row_app_icon).setOnClickListener(new SettingsMenuClickListener(this, 5));
            findViewById(R.id.row_notifications_entry).setOnClickListener(new SettingsMenuClickListener(this, 6));
            // The saved flag defaults to true. The subtitle is filled from it and the listener is
            // attached only afterwards, so restoring the saved value through setChecked does not
            // fire SettingsCheckedListener.
            if (this.chargingHudSwitch != null) {
                SharedPreferences hudPrefs = getSharedPreferences("opus_prefs", 0);
                this.chargingHudSwitch.setChecked(hudPrefs.getBoolean("opus.pref.charging_hud_enabled", true));
                boolean initChecked = this.chargingHudSwitch.isChecked();
                TextView chargingHudSubtitle = (TextView) findViewById(R.id.charging_hud_state);
                if (chargingHudSubtitle != null) {
                    chargingHudSubtitle.setText(initChecked ? getString(R.string.settings_charging_hud_on) : getString(R.string.settings_charging_hud_off));
                }
                this.chargingHudSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(5, this));
            }
            View appDrawerAnimationsRow = findViewById(R.id.card_drawer_filters);
            if (appDrawerAnimationsRow != null) {
                appDrawerAnimationsRow.setOnClickListener(new SettingsMenuClickListener(this, 7));
            }
            findViewById(R.id.row_theme).setOnClickListener(new SettingsMenuClickListener(this, 8));
            findViewById(R.id.card_auto_local_data).setOnClickListener(new SettingsMenuClickListener(this, 9));
            View appHiddenCountRow = findViewById(R.id.row_drawer_filters);
            if (appHiddenCountRow != null) {
                appHiddenCountRow.setOnClickListener(new SettingsMenuClickListener(this, 10));
            }
            updateNotificationRow();
            findViewById(R.id.row_update).setOnClickListener(new SettingsMenuClickListener(this, 11));
            findViewById(R.id.row_whats_new).setOnClickListener(new SettingsMenuClickListener(this, 12));
            if (this.homeRow != null) {
                this.homeRow.setOnClickListener(new SettingsMenuClickListener(this, 13));
            }
            applyTypefaces();
            applyTypefaceTo(contentPanel);
            refreshSummaries();
            applyPremiumState(themeManager);
            updateHomeRowVisibility();
            applyDotStyles(themeManager);
            updatePulseAnimation();
            // Opens the theme picker only on a fresh start. On recreation savedInstanceState is
            // non-null and the fragment manager restores its own fragments, so adding the picker
            // again would stack copies.
            if (savedInstanceState == null && getIntent().getBooleanExtra("open_theme_picker", false)) {
                String selectTabId = getIntent().getStringExtra("theme_picker_focus");
                boolean colorsTab = getIntent().getBooleanExtra("theme_picker_classic", false);
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.getClass();
                a_2 transaction = new a_2(fragmentManager);
                transaction.i(R.id.fragment_container, ThemeChooserFragment.newInstance(selectTabId, colorsTab), null, 1);
                transaction.c();
                transaction.f();
                // When open_theme_showcase is also set, a ThemePreviewFragment carrying that value
                // as theme_id goes into the same container after the picker.
                String showcaseTheme = getIntent().getStringExtra("open_theme_showcase");
                if (showcaseTheme != null) {
                    FragmentManager showcaseManager = getSupportFragmentManager();
                    showcaseManager.getClass();
                    a_2 showcaseTransaction = new a_2(showcaseManager);
                    Fragment fragment = new ThemePreviewFragment();
                    Bundle args = new Bundle();
                    args.putString("theme_id", showcaseTheme);
                    fragment.setArguments(args);
                    showcaseTransaction.i(R.id.fragment_container, fragment, null, 1);
                    showcaseTransaction.c();
                    showcaseTransaction.f();
                }
            }
            // Counts visits per onCreate, not per resume. On API 33 and up the request runs from
            // the second visit onward: a count of 1 skips it and a count of 2 allows it. It runs
            // only once, because notif_permission_asked is written with commit before the call, so
            // even a call that throws is not retried. It is also skipped when
            // com.bumptech.glide.c_2.b(this) returns true.
            SharedPreferences notifPrefs = getSharedPreferences("opus_prefs", 0);
            int visitCount = notifPrefs.getInt("settings_visit_count", 0) + 1;
            notifPrefs.edit().putInt("settings_visit_count", visitCount).apply();
            if (Build.VERSION.SDK_INT >= 33 && visitCount >= 2 && !notifPrefs.getBoolean("notif_permission_asked", false) && !com.bumptech.glide.c_2.b(this)) {
                notifPrefs.edit().putBoolean("notif_permission_asked", true).commit();
                try {
                    this.notificationPermissionLauncher.a("android.permission.POST_NOTIFICATIONS", null);
                } catch (Exception e) {
                }
            }
            // When the onboarding flag is set, the step is posted to the content view so that it
            // runs after onCreate returns. getSpotlightBounds returns null until the home row has
            // a size.
            SharedPreferences onboardingPrefs = getApplicationContext().getSharedPreferences("opus_prefs", 0);
            if (onboardingPrefs.getBoolean("opus_onboarding_pending_settings", false)) {
                View decorView = findViewById(android.R.id.content);
                if (decorView != null) {
                    decorView.post(new ActionDispatcher(12, this));
                }
            }
    }

    /**
     * Removes the same listener instance under the same two locks, in the same order, as onCreate.
     * It is skipped when onCreate never set the manager or the listener.
     */
    @Override
    public final void onDestroy() {
        UpdateManager amm = this.updateManager;
        if (amm != null) {
            SettingsActivityHolder onStateUpdated = this.updateListener;
            if (onStateUpdated != null) {
            synchronized (amm) {
                ListenerRegistryReceiverTarget listenerRegistryReceiverTarget = amm.registry;
                synchronized (listenerRegistryReceiverTarget) {
                    listenerRegistryReceiverTarget.logger.log("unregisterListener");
                    listenerRegistryReceiverTarget.listeners.remove(onStateUpdated);
                    listenerRegistryReceiverTarget.dispatch();
                }
            }
            }
        }
        super.onDestroy();
    }

    /**
     * Undoes everything onResume registers: the broadcast receiver and the theme and font
     * listeners. The pulse animator is dropped, to be rebuilt by updatePulseAnimation on resume,
     * while the loading animator is only cancelled and later restarted.
     */
    @Override
    public final void onPause() {
        BroadcastHelper.getInstance(this).unregisterReceiver(this.statusReceiver);
        ThemeManager.getInstance(this).removeListener(this);
        FontManager fontManager = FontManager.getInstance(this);
        fontManager.removeListener(this);
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
            this.pulseAnimator = null;
        }
        if (this.loadingAnimator != null) {
            this.loadingAnimator.cancel();
        }
        super.onPause();
    }

    /**
     * Reapplies every style and summary, because this activity receives no theme or font callbacks
     * while paused. This is also the only place the update check is requested.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ThemeManager themeManager = ThemeManager.getInstance(this);
        themeManager.addListener(this);
        FontManager.getInstance(this).addListener(this);
        // statusReceiver hears only the "opus.ACTION_PRIME_STATUS_CHANGED" action, registered
        // through BroadcastHelper, and only between this call and onPause.
        BroadcastHelper.getInstance(this).registerReceiver(this.statusReceiver, new IntentFilter("opus.ACTION_PRIME_STATUS_CHANGED"));
        View root = findViewById(R.id.main_layout);
        if (root != null) {
            LauncherHelpers.applyTheme(root, themeManager);
        }
        applyRowBackgrounds(themeManager);
        updateSwitchColors(themeManager);
        applyTextColors(themeManager);
        styleHomeBadge(themeManager);
        styleBadges(themeManager);
        applyHomeRowStroke();
        refreshSummaries();
        updateRowVisibility();
        applyPremiumState(themeManager);
        updateHomeRowVisibility();
        applyDotStyles(themeManager);
        updatePulseAnimation();
        updateNotificationRow();
        if (this.loadingAnimator != null) {
            this.loadingAnimator.start();
        }
        UpdateManager manager = this.updateManager;
        // Returns early when onCreate never set the manager, leaving the rest of the screen
        // already refreshed.
        if (manager == null) {
            return;
        }
        // The update check is asynchronous. Only a success handler, SettingsResultHandler 0, is
        // attached on MainExecutor.executor, so a failed task notifies nothing here.
        PendingTask task = manager.getAppUpdateInfo();
        SettingsResultHandler handler = new SettingsResultHandler(this, 0);
        task.getClass();
        task.addOnSuccessListener(MainExecutor.executor, handler);
    }
}
