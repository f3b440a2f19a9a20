/*
 * Builds and keeps in sync the notification-badge settings screen: a permission status card, an
 * enable switch, count-versus-dot type cards, five badge colour rows, a live badge preview and a
 * blocked-notifications summary row. Choices are stored in the "opus_prefs" shared preferences,
 * and each change is announced with LauncherUtils.sendBadgeChangedBroadcast. onCreate binds every
 * view and attaches listeners. It then paints colours and fonts and syncs the permission state.
 * onResume repeats the permission, style and count refresh, and onThemeSelected repaints all
 * colours. Most painters read ThemeManager and FontManager afresh on each call, so calling any of
 * them again is harmless once the views are bound.
 */
package zennotec.launcher.opus;

import app.settings.ActionDispatcher;
import app.badges.BadgeStore;
import app.launcher.ui2.ActionClickListener;
import app.dispatch.SettingsCheckedListener;
import app.launcher.LauncherHelpers;
import app.wallpaper.ui.InsetsPaddingListener;
import app.wallpaper.ui.UnreadBadgeClickListener;
import app.prime.flow.AppSettings;
import app.support.AppUtils;
import app.theme.FontManager;
import app.theme.RefreshListener;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.launcher.util2.LauncherUtils;

import zennotec.launcher.opus.service.OpusNotificationService;

import host.HostActivity;

import colors.ColorMixer;

import feedback.ViewFeedback;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.support.v4.media.session.b_2;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.datastore.preferences.protobuf.T_2;

/**
 * Settings screen for notification badges: the on/off switch, the badge type,
 * the badge color and the blocked notifications entry.
 */
public class UnreadBadgeSettingsActivity extends HostActivity implements ThemeSelectionListener, RefreshListener {

    public static final int DEFAULT_STYLE_INDEX = 0;

    public ImageView backButton;
    public LinearLayout statusCard;
    public LinearLayout previewCard;
    public TextView previewLabel;
    public TextView titleText;
    public ImageView grantIcon;
    public TextView grantValue;
    public TextView grantSummary;
    public LinearLayout grantRow;
    public TextView grantTitle;
    public LinearLayout contentLayout;
    public View dividerView;
    public TextView statusText;
    public LinearLayout actionRow;
    public TextView actionLabel;
    public LinearLayout switchRow;
    public FrameLayout previewIconFrame;
    public TextView badgeView;
    public TextView warningText;
    public View dimOverlay;
    public TextView helperText;
    public LinearLayout countOptionCard;
    public LinearLayout dotOptionCard;
    public TextView dotPreviewLabel;
    public View dotPreviewIndicator;
    public TextView countOptionTitle;
    public TextView dotOptionTitle;
    public TextView optionHint;
    public TextView statusNotice;
    public LinearLayout clearRow;
    public ImageView clearIcon;
    public TextView clearTitle;
    public TextView clearSummary;

    /**
     * These three arrays run parallel to styleKeys and styleLabelIds: index i is one colour row,
     * its indicator view and its label. A slot stays null when its row is absent from the layout.
     */
    public final View[] optionIndicators = new View[5];
    public final TextView[] optionLabels = new TextView[5];
    public final View[] optionRows = new View[5];
    /**
     * The keys are compared with LauncherHelpers.getBadgeColor in updateStyleOptions, so a stored
     * colour that matches none of these five leaves every row unselected.
     */
    public final String[] styleKeys = new String[]{"alert", "accent", "confirm", "amber", "phantom"};
    public final int[] styleLabelIds = new int[]{
            R.string.opus_notification_badge_style_0,
            R.string.opus_notification_badge_style_1,
            R.string.opus_notification_badge_style_2,
            R.string.opus_notification_badge_style_3,
            R.string.opus_notification_badge_style_4
    };
    public SwitchCompat notificationSwitch;
    public TextView switchTitle;
    public TextView switchSummary;
    public LinearLayout permissionRow;
    public View permissionDivider;
    public View toolbar;
    /**
     * Kept in a field so updateSwitchState can detach it and attach it again around a programmatic
     * setChecked.
     */
    public SettingsCheckedListener switchListener;
    /**
     * Set true only elsewhere; syncPermissionState reads it to auto-enable badges on the first
     * sync that finds notification access granted, and clears it on every sync.
     */
    public boolean awaitingPermission = false;

    /**
     * Replaces the colour's alpha byte and keeps its RGB. For example alpha 0.08 gives (int) 20.4
     * = 20, so 0xFF112233 becomes 0x14112233. Values above 1 clamp to 0xFF and negative values
     * clamp to 0.
     */
    public static int withAlpha(int color, float alpha) {
        int a = Math.max(0, Math.min(255, (int) (alpha * 255)));
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Card fill and hairline border. The stroke is 0 px in the classic theme, otherwise at least 1
     * px, e.g. density 2.75 gives (int) 2.75 = 2 px. Corners are 20 dp in classic and 14 dp
     * otherwise.
     */
    public static GradientDrawable createCardBackground(ThemeManager tm, float density) {
        GradientDrawable bg = T_2.k(GradientDrawable.RECTANGLE);
        bg.setColor(tm.getSubtextColor());
        // The max(1, ...) keeps the border visible on low-density screens, where the truncating
        // cast would give 0.
        int strokeWidth = tm.isClassic() ? 0 : Math.max(1, (int) (1 * density));
        bg.setStroke(strokeWidth, withAlpha(tm.getBackgroundColor(), 0.08f));
        bg.setCornerRadius((tm.isClassic() ? 20 : 14) * density);
        return bg;
    }

    /**
     * Wraps the fill in a RippleDrawable so the tap ripple is tinted from the theme. The opaque
     * white mask with the same 12 dp radius keeps the ripple inside the rounded corners.
     */
    public static void applyOptionBackground(LinearLayout view, boolean isSelected, ThemeManager tm, float density) {
        GradientDrawable content = T_2.k(GradientDrawable.RECTANGLE);
        content.setCornerRadius(12 * density);
        // A selected card gets a tinted fill and a stronger, thicker border. At density 3, 1.5f *
        // 3 = 4.5 truncates to a 4 px stroke.
        if (isSelected) {
            content.setColor(withAlpha(tm.getBackgroundColor(), 0.12f));
            content.setStroke(Math.max(1, (int) (1.5f * density)), withAlpha(tm.getBackgroundColor(), 0.7f));
        } else {
            content.setColor(tm.getTextColor());
            content.setStroke(Math.max(1, (int) (1 * density)), withAlpha(tm.getBackgroundColor(), 0.25f));
        }
        GradientDrawable mask = new GradientDrawable();
        mask.setShape(GradientDrawable.RECTANGLE);
        mask.setCornerRadius(12 * density);
        mask.setColor(0xFFFFFFFF);
        RippleDrawable ripple = new RippleDrawable(android.content.res.ColorStateList.valueOf(withAlpha(tm.getBackgroundColor(), 0.1f)), content, mask);
        view.setBackground(ripple);
    }

    /**
     * These views are dereferenced without null checks: toolbar, statusCard, statusText,
     * actionRow, actionLabel, previewCard, previewIconFrame and previewLabel. They must be bound,
     * as onCreate does, before the first call.
     */
    public final void applyThemeColors() {
        ThemeManager tm = ThemeManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;
        // The page under the cards: the texts below take the theme's background colour, drawn on its text colour.
        toolbar.setBackgroundColor(tm.getTextColor());

        if (backButton != null) {
            backButton.setColorFilter(tm.getBodyTextColor());
        }

        if (clearIcon != null) {
            clearIcon.setColorFilter(tm.getBodyTextColor());
        }

        // Status card background: an 8% theme tint with a 40% border, drawn fresh on each call.
        GradientDrawable sc = T_2.k(GradientDrawable.RECTANGLE);
        sc.setColor(withAlpha(tm.getBackgroundColor(), 0.08f));
        sc.setStroke(Math.max(1, (int) (1.5f * density)), withAlpha(tm.getBackgroundColor(), 0.4f));
        sc.setCornerRadius(14 * density);
        statusCard.setBackground(sc);

        statusText.setTextColor(withAlpha(tm.getBackgroundColor(), 0.85f));

        GradientDrawable ab = new GradientDrawable();
        ab.setShape(GradientDrawable.RECTANGLE);
        ab.setColor(tm.getBackgroundColor());
        ab.setCornerRadius(23 * density);

        GradientDrawable am = new GradientDrawable();
        am.setShape(GradientDrawable.RECTANGLE);
        am.setCornerRadius(23 * density);
        am.setColor(0xFFFFFFFF);

        // The pill is 23 dp round and takes a white ripple at 25% alpha, clipped by the mask am.
        RippleDrawable ar = new RippleDrawable(android.content.res.ColorStateList.valueOf(withAlpha(0xFFFFFFFF, 0.25f)), ab, am);
        actionRow.setBackground(ar);
        actionLabel.setTextColor(tm.getTextColor());

        if (switchRow != null) {
            GradientDrawable scb2 = createCardBackground(tm, density);
            GradientDrawable sm = new GradientDrawable();
            sm.setShape(GradientDrawable.RECTANGLE);
            sm.setCornerRadius(14 * density);
            sm.setColor(0xFFFFFFFF);
            RippleDrawable sr = new RippleDrawable(android.content.res.ColorStateList.valueOf(withAlpha(tm.getBackgroundColor(), 0.08f)), scb2, sm);
            switchRow.setBackground(sr);
            if (notificationSwitch != null) {
                int primaryColor = tm.getBackgroundColor();
                // Index 0 matches checked and index 1 matches unchecked. The colour arrays below
                // must keep that order.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked}
                };
                // Both track and thumb derive from the theme's background colour: track 35% when
                // on and 12% when off, thumb solid when on and 50% when off.
                int trackChecked = withAlpha(primaryColor, 0.35f);
                int trackUnchecked = withAlpha(primaryColor, 0.12f);
                int thumbChecked = primaryColor;
                int thumbUnchecked = withAlpha(primaryColor, 0.5f);
                notificationSwitch.setTrackTintList(new android.content.res.ColorStateList(
                        states, new int[]{trackChecked, trackUnchecked}
                ));
                notificationSwitch.setThumbTintList(new android.content.res.ColorStateList(
                        states, new int[]{thumbChecked, thumbUnchecked}
                ));
            }
        }

        previewCard.setBackground(createCardBackground(tm, density));

        GradientDrawable previewBg = new GradientDrawable();
        previewBg.setShape(GradientDrawable.RECTANGLE);
        // ColorMixer.mix blends the text colour with white by a 0.15 factor for the icon tile
        // fill.
        previewBg.setColor(ColorMixer.mix(tm.getTextColor(), 0.15f, 0xFFFFFFFF));
        previewBg.setStroke(Math.max(1, (int) (1 * density)), withAlpha(tm.getBackgroundColor(), 0.25f));
        previewBg.setCornerRadius(16 * density);
        previewIconFrame.setBackground(previewBg);

        ImageView previewIcon = previewIconFrame.findViewById(R.id.preview_icon);
        if (previewIcon != null) {
            previewIcon.setColorFilter(withAlpha(tm.getBackgroundColor(), 0.85f));
        }

        previewLabel.setTextColor(withAlpha(tm.getBackgroundColor(), 0.55f));

        // options_disabled_overlay is also bound to dimOverlay in onCreate. Here it gets a card
        // background, while updateDisabledState changes its alpha.
        LinearLayout overlayCard = findViewById(R.id.options_disabled_overlay);
        if (overlayCard != null) {
            overlayCard.setBackground(createCardBackground(tm, density));
        }

        if (clearRow != null) {
            GradientDrawable clearBg = createCardBackground(tm, density);
            GradientDrawable clearMask = new GradientDrawable();
            clearMask.setShape(GradientDrawable.RECTANGLE);
            clearMask.setCornerRadius(14 * density);
            clearMask.setColor(0xFFFFFFFF);
            RippleDrawable clearRipple = new RippleDrawable(android.content.res.ColorStateList.valueOf(withAlpha(tm.getBackgroundColor(), 0.08f)), clearBg, clearMask);
            clearRow.setBackground(clearRipple);

            // The arrow is looked up inside clearRow, so another view elsewhere with the id
            // clear_arrow is not touched.
            ImageView arrow = clearRow != null ? clearRow.findViewById(R.id.clear_arrow) : null;
            if (arrow != null) {
                arrow.setColorFilter(withAlpha(tm.getBackgroundColor(), 0.5f));
            }
        }

        // Style the grant-route row with the theme's card background.
        if (grantRow != null) {
            // Only grantRow is checked for null. grantTitle, grantIcon, grantValue and
            // grantSummary are assumed present whenever the row exists.
            grantRow.setBackground(createCardBackground(tm, density));
            grantTitle.setTextColor(withAlpha(tm.getBackgroundColor(), 0.85f));
            View divider = grantRow.findViewById(R.id.grant_divider);
            if (divider != null) {
                divider.setBackgroundColor(withAlpha(tm.getBackgroundColor(), 0.12f));
            }
            grantIcon.setColorFilter(tm.getBackgroundColor());
            grantValue.setTextColor(tm.getBodyTextColor());
            grantSummary.setTextColor(withAlpha(tm.getBackgroundColor(), 0.55f));
        }

        // Selection-dependent styling is reapplied here so a theme change also repaints the type
        // cards and colour rows.
        updateStyleCards();
        updateStyleOptions();
    }

    /**
     * Applies the FontManager faces. titleText, badgeView, previewLabel, grantTitle, grantValue,
     * grantSummary, statusCard, statusText and actionLabel are used without null checks.
     */
    public final void applyTypefaces() {
        FontManager fm = FontManager.getInstance(this);
        titleText.setTypeface(fm.getSystemRegularFont());
        badgeView.setTypeface(fm.getSystemRegularFont());
        previewLabel.setTypeface(fm.getMediumFont());
        if (dotPreviewLabel != null) {
            dotPreviewLabel.setTypeface(fm.getSystemRegularFont());
        }
        if (countOptionTitle != null) {
            countOptionTitle.setTypeface(fm.getBoldFont());
        }
        if (dotOptionTitle != null) {
            dotOptionTitle.setTypeface(fm.getBoldFont());
        }
        if (optionHint != null) {
            optionHint.setTypeface(fm.getMediumFont());
        }

        if (switchTitle != null) {
            switchTitle.setTypeface(fm.getBoldFont());
        }
        if (switchSummary != null) {
            switchSummary.setTypeface(fm.getMediumFont());
        }
        if (clearTitle != null) {
            clearTitle.setTypeface(fm.getBoldFont());
        }
        if (clearSummary != null) {
            clearSummary.setTypeface(fm.getMediumFont());
        }
        // Fonts for the grant-route row.
        grantTitle.setTypeface(fm.getMediumFont());
        grantValue.setTypeface(fm.getSystemRegularFont());
        grantSummary.setTypeface(fm.getMediumFont());

        TextView statusTitle = statusCard.findViewById(R.id.status_title);
        if (statusTitle != null) {
            statusTitle.setTypeface(fm.getSystemRegularFont());
        }

        statusText.setTypeface(fm.getMediumFont());
        actionLabel.setTypeface(fm.getSystemRegularFont());
        // Bounded by styleLabelIds.length, which equals the length of optionLabels (5), and null
        // slots are skipped.
        for (int i = 0; i < styleLabelIds.length; i++) {
            if (optionLabels[i] != null) {
                optionLabels[i].setTypeface(fm.getMediumFont());
            }
        }

        // These ids are looked up across the whole layout, separately from the per-row label1
        // views styled above.
        int[] rowIds = new int[]{R.id.option_text1, R.id.option_text2, R.id.option_text3, R.id.option_text4, R.id.option_text5};
        for (int i = 0; i < rowIds.length; i++) {
            TextView rowLabel = findViewById(rowIds[i]);
            if (rowLabel != null) {
                rowLabel.setTypeface(fm.getMediumFont());
            }
        }
    }

    /**
     * A "count" request without full access only asks for access and returns without saving
     * anything, so the stored style and the UI stay as they were.
     */
    public final void setBadgeStyle(String style) {
        if ("count".equals(style) && !AppSettings.getInstance(this).hasFullAccess()) {
            AppSettings.requestFullAccess(this);
            return;
        }
        // Only "dot" is stored as itself. Any other value, null included, is saved as "count".
        String safe = "dot".equals(style) ? "dot" : "count";
        getApplicationContext().getSharedPreferences("opus_prefs", MODE_PRIVATE)
                .edit().putString("notification_badge_style", safe).apply();
        // Cards repaint at once and the preview fades out, then the broadcast tells badge views
        // outside this screen to redraw.
        updateStyleCards();
        refreshBadgePreview(true);
        LauncherUtils.sendBadgeChangedBroadcast(this);
    }

    /**
     * With a live OpusNotificationService instance the service recomputes badges. Without one,
     * BadgeStore.instance is emptied so no stale counts remain.
     */
    public final void refreshNotificationService() {
        OpusNotificationService service = OpusNotificationService.getInstance();
        if (service != null) {
            service.refreshBadges();
        } else {
            BadgeStore.instance.clear();
            LauncherUtils.sendBadgeChangedBroadcast(this);
        }
        // Sent on both paths, so listeners hear about the change even when the service refreshed.
        LauncherUtils.sendBadgeChangedBroadcast(this);
    }

    /**
     * The overlay stays at full opacity with full access and is dimmed to 45% without it. The
     * helper text and the amber warning appear only without access.
     */
    public final void updateDisabledState() {
        boolean fullAccess = AppSettings.getInstance(this).hasFullAccess();
        if (dimOverlay != null) {
            dimOverlay.setAlpha(fullAccess ? 1f : 0.45f);
        }
        if (helperText != null) {
            helperText.setVisibility(fullAccess ? View.GONE : View.VISIBLE);
            if (!fullAccess) {
                helperText.setTypeface(FontManager.getInstance(this).getMediumFont());
                helperText.setTextColor(withAlpha(ThemeManager.getInstance(this).getBackgroundColor(), 0.6f));
            }
        }
        // A missing warning view ends the method here, after the overlay and helper text are
        // already updated.
        if (warningText == null) {
            return;
        }
        if (fullAccess) {
            warningText.setVisibility(View.GONE);
            return;
        }
        // A small amber chip with 4 dp corners and black text, rebuilt on each call while access
        // is missing.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable warningBackground = T_2.k(GradientDrawable.RECTANGLE);
        warningBackground.setCornerRadius(4.0f * density);
        warningBackground.setColor(0xFFD4A017);
        warningText.setTypeface(FontManager.getInstance(this).getMediumFont());
        warningText.setTextColor(0xFF000000);
        warningText.setBackground(warningBackground);
        warningText.setVisibility(View.VISIBLE);
    }

    /**
     * Repaints all five colour swatches from the stored colour key and ends with
     * updateDisabledState.
     */
    public final void updateStyleOptions() {
        String selectedString = LauncherHelpers.getBadgeColor(this);
        ThemeManager tm = ThemeManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;

        for (int i = 0; i < styleKeys.length; i++) {
            // Rows whose indicator was not found are skipped, so a layout with fewer rows still
            // works.
            if (optionIndicators[i] == null) {
                continue;
            }
            boolean isSelected = styleKeys[i].equals(selectedString);
            int color = b_2.x(this, styleKeys[i]);
            // The outer ring is an oval, drawn with a faint outline only when its row is selected.
            GradientDrawable ring = T_2.l(GradientDrawable.OVAL, 0);
            if (isSelected) {
                int ringColor = withAlpha(tm.getBackgroundColor(), 0.3f);
                ring.setStroke(Math.max(1, (int) (1 * density)), ringColor);
            }
            // The inner dot is filled with the colour that b_2.x returns for this row's key.
            GradientDrawable dot = T_2.l(GradientDrawable.OVAL, color);
            // Selected dot: a theme-coloured stroke of at least 2 px, e.g. 2.5f * 3 = 7.5
            // truncates to 7 px at density 3. Unselected: a 12% white hairline.
            if (isSelected) {
                dot.setStroke(Math.max(2, (int) (2.5f * density)), tm.getBackgroundColor());
            } else {
                dot.setStroke(Math.max(1, (int) (1 * density)), withAlpha(0xFFFFFFFF, 0.12f));
            }
            // The dot is inset 6 dp on every side inside the ring, e.g. 12 px at density 2, which
            // shows the ring as a halo.
            int inset = (int) (6 * density);
            LayerDrawable layered = new LayerDrawable(new Drawable[]{ring, dot});
            layered.setLayerInset(1, inset, inset, inset, inset);
            optionIndicators[i].setBackground(layered);

            if (optionLabels[i] != null) {
                optionLabels[i].setTextColor(isSelected
                        ? withAlpha(tm.getBackgroundColor(), 0.85f)
                        : withAlpha(tm.getBackgroundColor(), 0.55f));
            }
        }

        // Called last, so dimming for missing full access is restored after every colour repaint.
        updateDisabledState();
    }

    /**
     * Reads the stored flag, which is false when unset, and mirrors it into the switch, the
     * summary text and the permission row.
     */
    public final void updateSwitchState() {
        boolean enabled = getApplicationContext().getSharedPreferences("opus_prefs", MODE_PRIVATE)
                .getBoolean("notification_badges_enabled", false);

        if (notificationSwitch != null) {
            // setChecked fires any attached OnCheckedChangeListener. Detaching first keeps this
            // sync from acting like a user toggle; the listener is attached again below.
            notificationSwitch.setOnCheckedChangeListener(null);
            notificationSwitch.setChecked(enabled);
            notificationSwitch.setOnCheckedChangeListener(switchListener);
        }

        if (switchSummary != null) {
            ThemeManager tm = ThemeManager.getInstance(this);
            switchSummary.setText(enabled ? R.string.opus_badge_switch_desc_on : R.string.opus_badge_switch_desc_off);
            switchSummary.setTextColor(withAlpha(tm.getBackgroundColor(), enabled ? 0.85f : 0.55f));
        }

        // The permission row is faded to 40% while badges are off. The divider below it shows only
        // while they are off.
        if (permissionRow != null) {
            permissionRow.setAlpha(enabled ? 1f : 0.4f);
        }

        if (permissionDivider != null) {
            permissionDivider.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * With animate true, the badge fades to 0 over 100 ms and the method returns. What follows is
     * left to the ActionDispatcher end action. Without animation the style is applied at once.
     */
    public final void refreshBadgePreview(boolean animate) {
        // All work is skipped when the preview badge is not in the layout.
        if (badgeView == null) {
            return;
        }
        if (animate) {
            badgeView.animate()
                    .alpha(0f)
                    .setDuration(100L)
                    .withEndAction(new ActionDispatcher(13, this))
                    .start();
            return;
        }
        updateBadgeStyle();
    }

    /**
     * Builds the preview badge from the stored style and colour. It needs badgeView to be
     * non-null, which refreshBadgePreview checks first.
     */
    public final void updateBadgeStyle() {
        ThemeManager tm = ThemeManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;
        String badgeStyle = LauncherHelpers.getBadgeStyle(this);
        boolean isDot = "dot".equals(badgeStyle);
        int style = b_2.x(this,
                LauncherHelpers.getBadgeColor(this));
        // A dot is a 12 dp circle. A count is 22 dp tall, as wide as its text, and at least 22 dp
        // wide.
        int diameterDp = isDot ? 12 : 22;

        android.view.ViewGroup.LayoutParams params = badgeView.getLayoutParams();
        // Size changes apply only inside a FrameLayout parent. Other parents keep their own
        // params, and only the minimum width and padding change.
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
            flp.width = isDot ? (int) (diameterDp * density) : android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            flp.height = (int) (diameterDp * density);
            badgeView.setLayoutParams(flp);
        }
        badgeView.setMinWidth((int) (diameterDp * density));
        // A dot shows no text and has no horizontal padding. A count shows the sample text with 6
        // dp side padding.
        badgeView.setText(isDot ? "" : getString(R.string.opus_badge_mockup_text));
        badgeView.setPaddingRelative(isDot ? 0 : (int) (6 * density), 0, isDot ? 0 : (int) (6 * density), 0);

        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.RECTANGLE);
        badge.setColor(style);
        // A radius of half the height rounds the ends fully, e.g. 22 dp at density 3 gives a 33 px
        // radius on a 66 px tall pill.
        badge.setCornerRadius((diameterDp * density) / 2f);
        // The outline uses the theme's text colour and is at least 1 px wide.
        badge.setStroke(Math.max(1, (int) (2 * density)), tm.getTextColor());
        badgeView.setBackground(badge);
    }

    /**
     * The summary shows the size of AppUtils.getBlockedNotificationPkgs: an empty message for 0, a
     * singular message for 1, and a formatted count otherwise. For example 3 gives the count
     * string with 3 filled in.
     */
    public final void updateUnreadCount() {
        if (clearSummary == null) return;
        ThemeManager tm = ThemeManager.getInstance(this);
        int blockedCount = AppUtils.getBlockedNotificationPkgs(this).size();
        // Zero blocked packages uses the dimmer 55% text, while any positive count uses 85%.
        if (blockedCount == 0) {
            clearSummary.setText(R.string.blocked_notifications_empty);
            clearSummary.setTextColor(withAlpha(tm.getBackgroundColor(), 0.55f));
        } else if (blockedCount == 1) {
            clearSummary.setText(R.string.blocked_notifications_summary_single);
            clearSummary.setTextColor(withAlpha(tm.getBackgroundColor(), 0.85f));
        } else {
            clearSummary.setText(getString(R.string.blocked_notifications_summary_count_formatted, blockedCount));
            clearSummary.setTextColor(withAlpha(tm.getBackgroundColor(), 0.85f));
        }
    }

    public final void updateDotPreview() {
        // Both the dot sample label and its indicator must be present, or nothing is painted.
        if (dotPreviewLabel == null || dotPreviewIndicator == null) {
            return;
        }
        ThemeManager tm = ThemeManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;
        // This uses the same colour lookup as updateBadgeStyle, so the sample and the main preview
        // match.
        int color = b_2.x(this,
                LauncherHelpers.getBadgeColor(this));
        GradientDrawable label = T_2.l(GradientDrawable.RECTANGLE, color);
        label.setCornerRadius(12f * density);
        label.setStroke(Math.max(1, (int) (1 * density)), tm.getTextColor());
        dotPreviewLabel.setBackground(label);
        dotPreviewLabel.setTextColor(0xFFFFFFFF);

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        dotPreviewIndicator.setBackground(dot);
    }

    /**
     * Both type cards must be present. countOptionTitle, dotOptionTitle and optionHint are then
     * used without null checks.
     */
    public final void updateStyleCards() {
        if (countOptionCard == null || dotOptionCard == null) {
            return;
        }
        // Only an exact "count" selects the count card. Any other stored style highlights the dot
        // card.
        boolean useCountBadge = "count".equals(LauncherHelpers.getBadgeStyle(this));
        ThemeManager tm = ThemeManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;
        // The two cards always get opposite selection states.
        applyOptionBackground(countOptionCard, useCountBadge, tm, density);
        applyOptionBackground(dotOptionCard, !useCountBadge, tm, density);
        countOptionTitle.setTextColor(withAlpha(tm.getBodyTextColor(), useCountBadge ? 1.0f : 0.55f));
        dotOptionTitle.setTextColor(withAlpha(tm.getBodyTextColor(), useCountBadge ? 0.55f : 1.0f));
        optionHint.setText(useCountBadge ? R.string.opus_badge_count_mockup_text : R.string.opus_badge_type_title);
        optionHint.setTextColor(withAlpha(tm.getBackgroundColor(), 0.55f));
        // The dot sample is repainted too, since its colour follows the stored badge colour.
        updateDotPreview();
        // The amber notice uses the same chip style as the warning in updateDisabledState and is
        // shown only without full access.
        if (statusNotice != null) {
            if (AppSettings.getInstance(this).hasFullAccess()) {
                statusNotice.setVisibility(View.GONE);
            } else {
                float nd = getResources().getDisplayMetrics().density;
                GradientDrawable nb = T_2.k(GradientDrawable.RECTANGLE);
                nb.setCornerRadius(4f * nd);
                nb.setColor(0xFFD4A017);
                statusNotice.setTypeface(FontManager.getInstance(this).getMediumFont());
                statusNotice.setTextColor(0xFF000000);
                statusNotice.setBackground(nb);
                statusNotice.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reconciles the screen and the stored flag with notification-listener access. It must run
     * after onCreate has bound statusCard, contentLayout, dividerView and toolbar.
     */
    public final void syncPermissionState() {
        boolean isGranted = app.launcher2.AppUtils.isNotificationListenerEnabled(this);

        // Auto-enable badges when permission was just granted while awaiting
        if (isGranted && awaitingPermission) {
            // Written before refreshNotificationService so the service sees badges enabled.
            getApplicationContext().getSharedPreferences("opus_prefs", MODE_PRIVATE)
                    .edit().putBoolean("notification_badges_enabled", true).apply();
            awaitingPermission = false;
            refreshNotificationService();
            // The API 30 check picks which value, 16 or 1, is passed to com.bumptech.glide.d.v
            // with the toolbar.
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                com.bumptech.glide.d.v(toolbar, 16);
            } else {
                com.bumptech.glide.d.v(toolbar, 1);
            }
            Toast.makeText(this, R.string.opus_badge_permission_granted_toast, Toast.LENGTH_SHORT).show();
        }

        // With access, the status card and divider are hidden and the content is shown at full
        // opacity.
        if (isGranted) {
            statusCard.setVisibility(View.GONE);
            contentLayout.setAlpha(1f);
            dividerView.setVisibility(View.GONE);
        } else {
            // Without access, a stored true is forced to false and the service refreshed. Badges
            // therefore never stay enabled while access is missing.
            boolean enabled = getApplicationContext().getSharedPreferences("opus_prefs", MODE_PRIVATE)
                    .getBoolean("notification_badges_enabled", false);
            if (enabled) {
                getApplicationContext().getSharedPreferences("opus_prefs", MODE_PRIVATE)
                        .edit().putBoolean("notification_badges_enabled", false).apply();
                refreshNotificationService();
            }
            // The content is faded to 40% and the status card is shown above it.
            statusCard.setVisibility(View.VISIBLE);
            contentLayout.setAlpha(0.4f);
            dividerView.setVisibility(View.VISIBLE);
            // Cleared here as well, so auto-enable can only fire on a sync that finds access
            // already granted.
            awaitingPermission = false;
        }

        // Runs last, so the switch and summary reflect the flag as written above.
        updateSwitchState();
    }

    @Override
    public final void finish() {
        super.finish();
        // The closing transition's enter and exit animations are set after super.finish.
        overridePendingTransition(2130772002, 2130772019);
    }

    @Override // app.theme.RefreshListener
    public final void onRefresh() {
        // Only fonts are reapplied here; colours are handled in onThemeSelected.
        applyTypefaces();
    }

    @Override // app.theme.ThemeSelectionListener
    public final void onThemeSelected(ThemeEvent event) {
        ThemeManager tm = ThemeManager.getInstance(this);
        // The toolbar and window are themed first, then every view colour is repainted from the
        // new ThemeManager values.
        LauncherHelpers.applyTheme(toolbar, tm);
        ThemeManager.applyWindowTheme(getWindow());
        applyThemeColors();
        updateStyleCards();
        updateStyleOptions();
        // The preview is rebuilt without the fade.
        refreshBadgePreview(false);
    }

    @Override
    public final void onBackPressed() {
        // Back goes through finish so the custom exit animation also plays.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window styling happens before setContentView.
        AppUtils.setLightStatusBar(getWindow(), false);
        ThemeManager.applyNavBarStyle(getWindow());
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_notification_badging);
        ViewFeedback.attach(this);

        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        statusCard = findViewById(R.id.status_card);
        statusText = findViewById(R.id.status_text);
        actionRow = findViewById(R.id.action_row);
        actionLabel = findViewById(R.id.action_label);
        contentLayout = findViewById(R.id.content_scroll);
        dividerView = findViewById(R.id.divider);
        switchRow = findViewById(R.id.switch_row);
        notificationSwitch = findViewById(R.id.notification_switch);
        switchTitle = findViewById(R.id.switch_title);
        switchSummary = findViewById(R.id.switch_summary);
        permissionRow = findViewById(R.id.permission_row);
        permissionDivider = findViewById(R.id.permission_divider);
        previewCard = findViewById(R.id.preview_card);
        previewIconFrame = findViewById(R.id.preview_icon_frame);
        badgeView = findViewById(R.id.preview_badge);
        previewLabel = findViewById(R.id.preview_label);
        countOptionCard = findViewById(R.id.option_count_card);
        dotOptionCard = findViewById(R.id.option_dot_card);
        dotPreviewLabel = findViewById(R.id.dot_preview_label);
        dotPreviewIndicator = findViewById(R.id.dot_preview_indicator);
        countOptionTitle = findViewById(R.id.option_count_title);
        dotOptionTitle = findViewById(R.id.option_dot_title);
        optionHint = findViewById(R.id.option_hint);
        statusNotice = findViewById(R.id.notification_badge_state_notice);
        // Each row holds children with the shared ids indicator1 and label1. Searching inside each
        // row resolves them to five distinct views.
        int[] optionRowIds = new int[]{R.id.row1, R.id.row2, R.id.row3, R.id.row4, R.id.row5};
        for (int i = 0; i < optionRowIds.length; i++) {
            optionRows[i] = findViewById(optionRowIds[i]);
            if (optionRows[i] != null) {
                optionIndicators[i] = optionRows[i].findViewById(R.id.indicator1);
                optionLabels[i] = optionRows[i].findViewById(R.id.label1);
            }
        }
        warningText = findViewById(R.id.notification_badge_warning);
        dimOverlay = findViewById(R.id.options_disabled_overlay);
        helperText = findViewById(R.id.notification_badge_helper_text);
        clearRow = findViewById(R.id.clear_unread_row);
        clearIcon = findViewById(R.id.clear_icon);
        clearTitle = findViewById(R.id.clear_title);
        clearSummary = findViewById(R.id.clear_summary);
        grantRow = findViewById(R.id.grant_route_row);
        grantTitle = findViewById(R.id.grant_title);
        grantIcon = findViewById(R.id.grant_icon);
        grantValue = findViewById(R.id.grant_value);
        grantSummary = findViewById(R.id.grant_summary);

        // Pixel density, passed with a 12 dp value to the insets listener on the toolbar.
        float density = getResources().getDisplayMetrics().density;

        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(toolbar,
                new InsetsPaddingListener(this, density, (int) (12 * density)));

        backButton.setOnClickListener(new UnreadBadgeClickListener(this, 0));
        actionRow.setOnClickListener(new UnreadBadgeClickListener(this, 3));

        // Stored in switchListener so updateSwitchState can attach the same instance again after
        // its silent setChecked.
        switchListener = new SettingsCheckedListener(6, this);
        if (notificationSwitch != null) {
            notificationSwitch.setOnCheckedChangeListener(switchListener);
        }

        if (switchRow != null) {
            switchRow.setOnClickListener(new UnreadBadgeClickListener(this, 2));
        }
        // The type cards get listeners only when both exist, matching the guard in
        // updateStyleCards.
        if (countOptionCard != null && dotOptionCard != null) {
            countOptionCard.setOnClickListener(new UnreadBadgeClickListener(this, 4));
            dotOptionCard.setOnClickListener(new UnreadBadgeClickListener(this, 5));
        }

        for (int i = 0; i < styleKeys.length; i++) {
            if (optionRows[i] != null) {
                final String styleKey = styleKeys[i];
                if (optionLabels[i] != null) {
                    optionLabels[i].setText(styleLabelIds[i]);
                }
                // Each row's listener carries its own style key, copied into a final local for use
                // by the listener.
                optionRows[i].setOnClickListener(new ActionClickListener(this, 27, styleKey));
            }
        }

        // Sets the initial dimmed or normal state from full access before any theme colours are
        // painted.
        updateDisabledState();

        // The summary is filled only when the row exists, since updateUnreadCount needs
        // clearSummary.
        if (clearRow != null) {
            clearRow.setOnClickListener(new UnreadBadgeClickListener(this, 1));
            updateUnreadCount();
        }

        ThemeManager tm = ThemeManager.getInstance(this);
        LauncherHelpers.applyTheme(toolbar, tm);
        ThemeManager.applyWindowTheme(getWindow());
        // applyThemeColors also runs updateStyleCards and updateStyleOptions, so the selection
        // state is painted here too.
        applyThemeColors();
        applyTypefaces();
        // Runs after the colours are painted because it changes the visibility and alpha of cards
        // already styled.
        syncPermissionState();
        // The first preview is built without animation.
        refreshBadgePreview(false);
    }

    @Override
    public final void onPause() {
        // Listeners added in onResume are removed here, so theme and font callbacks reach this
        // screen only while it is resumed.
        ThemeManager.getInstance(this).removeListener(this);
        FontManager.getInstance(this).removeListener(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ThemeManager tm = ThemeManager.getInstance(this);
        // Listeners are registered on every resume, matching their removal in onPause.
        tm.addListener(this);
        FontManager.getInstance(this).addListener(this);
        LauncherHelpers.applyTheme(toolbar, tm);
        // Re-checks access on every resume. If access was granted while the screen was paused and
        // awaitingPermission is set, badges are enabled here.
        syncPermissionState();
        updateStyleCards();
        updateStyleOptions();
        refreshBadgePreview(false);
        // The blocked count is re-read on every resume, so a change made while the screen was
        // paused shows here.
        updateUnreadCount();
    }
}
