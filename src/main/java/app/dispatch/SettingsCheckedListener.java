/*
 * Routes checked changes from many settings switches and chips through one listener: kind picks
 * the branch and target is cast to the type that branch needs, so a kind paired with the wrong
 * target throws ClassCastException at the first change. Branches persist the value to
 * SharedPreferences, adjust a section or a chip group, refresh views, show toasts, give haptic
 * feedback or pass the value to a callback.
 */
package app.dispatch;

import android.content.Context;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.opus.ReactiveBackgroundActivity;
import zennotec.launcher.opus.SettingsActivity;
import zennotec.launcher.opus.UnreadBadgeSettingsActivity;
import zennotec.launcher.opus.keyboard.OpusKeyboardActivity;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.agenda.NewsSection;
import app.agenda.SectionType;
import app.backup.BackupFragment;
import app.charging.hud.OverlayHost;
import feedback.ViewFeedback;
import app.settings.OnToggleListener;

/** Shared checked-change listener; {@code kind} selects which setting the switch controls. */
public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Values 0 to 6 select a branch; any other value is handled as the backup fragment case.
     */
    public final int kind;
    public final Object target;

    public SettingsCheckedListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0 -> {
                h7.l_2 whenOff = (h7.l_2) target;
                int requestCode = OpusKeyboardActivity.REQUEST_CODE;
                // Passes the state straight on, with no feedback or storage.
                whenOff.b(isChecked);
            }
            case 1 -> {
                Chip _connect = (Chip) target;
                boolean changed;
                ViewParent internalListener = _connect.getParent();
                if (internalListener instanceof ChipGroup) {
                    final ChipGroup group = (ChipGroup) internalListener;
                    // Without a group the group step is skipped. The group's listener is told only
                    // when the chip's state in the group changed.
                    changed = isChecked != group.getCheckedChipIds().contains(_connect.getId());
                    if (changed) {
                        // Unchecking only acts on a single-selection group, which clearCheck
                        // empties; for a multi-selection group nothing is called.
                        if (isChecked) group.check(_connect.getId()); else if (group.isSingleSelection()) group.clearCheck();
                    }
                }
                // The chip's own listener is kept privately by Chip, with no public getter, so
                // none runs after the group step.
                CompoundButton.OnCheckedChangeListener listener = null;
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
            case 2 -> {
                OnToggleListener onAction = (OnToggleListener) target;
                // Feedback comes from the switch itself, before the callback runs.
                ViewFeedback.haptic(buttonView);
                onAction.onChanged(isChecked);
            }
            case 3 -> {
                PageManagerActivity view = (PageManagerActivity) target;
                // Only the GLANCE section is touched; when the store has no such section, nothing
                // is changed, saved or notified.
                final NewsSection page = view.pageStore.findSection(SectionType.GLANCE);
                if (page != null) {
                    page.visible = isChecked;
                    view.pageStore.saveSections();
                    view.pageStore.notifyChanged();
                    view.pageStore.notifyChanged();
                }
            }
            case 4 -> {
                Context get = (ReactiveBackgroundActivity) target;
                // Written to opus_parallax_prefs, a different file from the opus_prefs used by the
                // other storing branches.
                get.getSharedPreferences("opus_parallax_prefs", 0).edit().putBoolean("pref_overlay_lens_flare", isChecked).apply();
            }
            case 5 -> {
                SettingsActivity chargingHudEnabled = (SettingsActivity) target;
                // commit() writes synchronously, unlike the apply() used elsewhere, so the value
                // is stored before the label, toast and overlay steps below run.
                chargingHudEnabled.getSharedPreferences("opus_prefs", 0).edit().putBoolean("opus.pref.charging_hud_enabled", isChecked).commit();
                // The label is optional; when present its text is one of two string resources
                // chosen by the new state.
                final TextView _HELLOTOOL_IMPLTag = (TextView) chargingHudEnabled.findViewById(2131363409);
                if (_HELLOTOOL_IMPLTag != null) {
                    final String mBordersAdapter;
                    if (isChecked) {
                        mBordersAdapter = chargingHudEnabled.getString(2131952252);
                    } else {
                        mBordersAdapter = chargingHudEnabled.getString(2131952251);
                    }
                    _HELLOTOOL_IMPLTag.setText(mBordersAdapter);
                }
                if (isChecked) {
                    Toast.makeText(chargingHudEnabled, chargingHudEnabled.getString(2131953073), 0).show();
                } else {
                    // Turning the HUD off also calls dismiss on the OverlayHost before its toast.
                    OverlayHost.getInstance(chargingHudEnabled).dismiss();
                    Toast.makeText(chargingHudEnabled, chargingHudEnabled.getString(2131953072), 0).show();
                }
                ViewFeedback.haptic(buttonView);
            }
            case 6 -> {
                UnreadBadgeSettingsActivity unreadBadgesMode = (UnreadBadgeSettingsActivity) target;
                int i30 = UnreadBadgeSettingsActivity.DEFAULT_STYLE_INDEX;
                // Goes through the application context into opus_prefs; the notification service
                // refresh and switch redraw run only after the write.
                unreadBadgesMode.getApplicationContext().getSharedPreferences("opus_prefs", 0).edit().putBoolean("notification_badges_enabled", isChecked).apply();
                unreadBadgesMode.refreshNotificationService();
                unreadBadgesMode.updateSwitchState();
                com.bumptech.glide.d.v(unreadBadgesMode.toolbar, 1);
            }
            default -> {
                BackupFragment backupFragment = (BackupFragment) target;
                // A fragment is not a Context, so preferences are reached through the object f0()
                // returns.
                backupFragment.f0().getSharedPreferences("opus_prefs", 0).edit().putBoolean("backup_include_vault", isChecked).apply();
            }
        }
    }
}
