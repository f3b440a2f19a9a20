/*
 * Handles the icon picker sheet's close, apply and reset-color buttons, with the button chosen by
 * the action number passed in at construction. Apply compares the sheet's current icon pack and
 * color with its saved ones and does nothing if neither has changed. Otherwise, premium users get
 * the icon pack written to PreferenceStore and the color written to IconColorStore under the
 * sheet's package name, each write followed by a change notice, before the sheet closes. Reset
 * clears only the sheet's color state and writes nothing to storage.
 */
package app.iconpack;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import feedback.ViewFeedback;

import sheet.BaseSheetFragment;

import app.launcher2.AssetChangeHelper;

import app.prime.flow.AppSettings;

import icons.IconColorStore;
import icons.PreferenceStore;

/**
 * Click handling for the icon picker sheet: close (0), apply (1) or reset the color (any other action).
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Only 0 and 1 have their own branches; every other value, negative ones included, runs the
     * reset branch.
     */
    public final int action;
    public final AppIconPickerSheet sheet;

    public SettingsClickListener(AppIconPickerSheet sheet, int action) {
        this.action = action;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    BaseSheetFragment sheet = this.sheet;
                    ViewFeedback.perform(view);
                    sheet.dismiss();
                    return;
                }
            case 1:
                {
                    AppIconPickerSheet sheet = this.sheet;
                    // Nothing changed: "opus" and null both stand for the default icon pack
                    if (sheet.selectedColor == sheet.savedColor) {
                        String selected = sheet.currentChoice;
                        String initial = sheet.savedChoice;
                        // Each side is mapped so that null becomes "opus". For example, a current
                        // choice of null against a saved "opus" counts as equal, so the listener
                        // returns without feedback if the color is also unchanged.
                        if ((selected == null || "opus".equals(selected) ? "opus" : selected)
                                .equals(initial == null || "opus".equals(initial) ? "opus" : initial)) {
                            return;
                        }
                    }
                    // Feedback is given only once there is a change to apply, whether or not the
                    // user turns out to be premium.
                    ViewFeedback.perform(view);
                    // Without premium, nothing is stored. The sheet closes and the upgrade screen
                    // is shown.
                    if (!AppSettings.get(sheet.requireContext()).isPremium()) {
                        sheet.dismiss();
                        AppSettings.get(sheet.requireContext());
                        Context context = sheet.requireContext();
                        AppSettings.showUpgrade(context);
                    } else {
                        Context context = sheet.requireContext();
                        IconColorStore colorStore = IconColorStore.getInstance(context);
                        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
                        String selected = sheet.currentChoice;
                        // A non-default pack is stored under the package name as key. The default
                        // pack is stored by removing that key, so no entry exists for it.
                        if (selected != null && !"opus".equals(selected)) {
                            String key = sheet.packageName;
                            String iconPack = sheet.currentChoice;
                            ((SharedPreferences) preferenceStore.prefs).edit().putString(key, iconPack).apply();
                            // Listeners are notified after the write has been queued with apply(),
                            // so a write and its notice always go together.
                            AssetChangeHelper.notifyAssetsChanged((Context) preferenceStore.context);
                        } else {
                            String key = sheet.packageName;
                            ((SharedPreferences) preferenceStore.prefs).edit().remove(key).apply();
                            AssetChangeHelper.notifyAssetsChanged((Context) preferenceStore.context);
                        }
                        String iconPack = sheet.currentChoice;
                        // The color is only stored for the default icon pack
                        if (iconPack == null || "opus".equals(iconPack)) {
                            int color = sheet.selectedColor;
                            // -1 means no color: the "color_" + packageName entry is removed
                            // rather than storing -1, and listeners are told about that package
                            // either way.
                            if (color == -1) {
                                String key = sheet.packageName;
                                ((SharedPreferences) colorStore.prefs).edit().remove("color_" + key).apply();
                                colorStore.broadcastColorChange(key);
                            } else {
                                String key = sheet.packageName;
                                ((SharedPreferences) colorStore.prefs).edit().putInt("color_" + key, color).apply();
                                colorStore.broadcastColorChange(key);
                            }
                        }
                        // The sheet is dismissed only after both stores have been written.
                        sheet.dismiss();
                    }
                    return;
                }
            default:
                {
                    ViewFeedback.perform(view);
                    AppIconPickerSheet sheet = this.sheet;
                    // When the color is already -1, nothing is redrawn and the apply button state
                    // is left as it is.
                    if (-1 != sheet.selectedColor) {
                        sheet.selectedColor = -1;
                        sheet.applySelectedColor(-1);
                        sheet.refreshColorViews();
                        // The apply button is refreshed last, after the color field and views
                        // already reflect the cleared value.
                        sheet.updateApplyButton();
                    }
                    return;
                }
        }
    }
}
