/*
 * Sends each click to the handler picked by the kind given at construction. target is cast to the
 * type that case expects, so a non-null target of another type makes the cast throw on the first
 * click. Many cases call ViewFeedback.perform on the clicked view before acting, and many only
 * open or close a sheet, dialog or popup. Kinds other than 0 to 28 fall through to the default
 * case, which toggles password visibility.
 */
package app.dispatch;

import app.zones.ZoneHintView;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.y_2;

import zennotec.launcher.opus.R;

import app.calculator.ItemEditorSheet;
import app.calculator.NoteListFragment;
import app.calculator.PendingAction;
import app.drawer.DrawerAdapter;
import app.drawer.sheet.DrawerSheetFragment;
import app.drawer.sheet.SelectionListener;
import feedback.ViewFeedback;
import app.iconpack.ClearIconsListener;
import app.iconpack.DismissListener;
import app.iconpack.IconPackSheet;
import app.images.effects.WallpaperHelper;
import app.launcher.picker.PanelTask;
import app.launcher.picker.WidgetPickerFragment;
import app.launcher.ui2.AppCategoryFragment;
import app.launcher.ui2.AppViewHolder2;
import app.launcher.ui2.CategoryHeaderHolder;
import app.launcher.ui2.CategoryPickerFragment;
import app.launcher.ui2.CategoryViewHolder;
import app.launcher.ui2.CollectionEditorSheet;
import app.launcher.ui2.MenuAdapter;
import app.launcher.ui2.MenuResultListener;
import app.onboarding.HintOverlayView;
import app.onboarding.ShortcutActionHandler;
import app.onboarding.TipDialog;
import app.onboarding.TipRunnable;
import app.onboarding2.LayoutSpec;
import app.onboarding2.OnboardingManager;
import app.onboarding2.HostActivity;
import app.opus.launcher.InsetsListener;
import app.pin.ui.BiometricPinSheet;
import app.pin.ui.PinSheetListener;
import app.pin.ui.SetPinDialogFragment;
import app.settings.BaseSettingsFragment;
import app.settings.LanguageSheetFragment;
import app.settings.SettingRowViews;
import app.settings.TouchEffectsFragment;
import sheet.BaseSheetFragment;
import app.ui.volume.VolumePopup;
import app.version.ListenerAdapter;
import app.wallpaper.ui.SharedState;
import opus.category.CategoryInfo;
import opus.category.OpusCategories;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds the kind 5 dispatcher that handles clicks on category rows.
     */
    public ClickDispatcher(CategoryViewHolder target, CategoryInfo category) {
        kind = 5;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                h7.a_2 p = (h7.a_2) target;
                ViewFeedback.perform(view);
                p.c();
            }
            case 1 -> {
                ((KeyboardSheet) target).showAnimated();
            }
            case 2 -> {
                CategoryHeaderHolder self = (CategoryHeaderHolder) target;
                ViewFeedback.perform(view);
                // The picker is reached through the header's adapter host. That host must be a
                // ListenerAdapter whose target is the picker fragment.
                CategoryPickerFragment f = (CategoryPickerFragment) ((ListenerAdapter) self.adapter.host).target;
                // The parent fragment is read before t0 runs on the picker, so it is still there
                // as the editor's first host. The picker's own fallback is used only when the
                // parent is missing or fails its H check.
                y_2 fm = (y_2) f.getParentFragment();
                f.t0(); // close picker, then open the editor
                CollectionEditorSheet sheet = new CollectionEditorSheet();
                sheet.listener = new InsetsListener(8, f);
                if (fm != null && fm.H()) {
                    sheet.s0(fm.y(), "create_category");
                } else if (f.x() != null) {
                    sheet.s0(f.x().D(), "create_category");
                }
            }
            case 3 -> {
                BaseSheetFragment self = (CategoryPickerFragment) target;
                ViewFeedback.perform(view);
                self.t0();
            }
            case 4 -> {
                AppViewHolder2 self = (AppViewHolder2) target;
                ViewFeedback.perform(self.container);
                // The new picker's listener wraps the category fragment that owns this app row,
                // and the sheet is shown under the tag add_categories.
                AppCategoryFragment f = (AppCategoryFragment) self.owner.fragment;
                CategoryPickerFragment picker = new CategoryPickerFragment();
                picker.listener = new MenuResultListener(f);
                picker.s0(f.y(),
                        "add_categories");
            }
            case 5 -> {
                CategoryViewHolder self = (CategoryViewHolder) target;
                ViewFeedback.perform(view);
                MenuAdapter adapter = self.owner;
                OpusCategories.setCurrentlyOpenedCategory((Context) adapter.context, "");
                AppCategoryFragment f = (AppCategoryFragment) adapter.fragment;
                // Positions from 0 to size-1 of the fragment's category list go to g(pos);
                // anything else, such as -1, goes to f() instead, so no out-of-range index reaches
                // the adapter. Nothing happens while the fragment has no category adapter. The
                // stored open category is set to an empty name first in every case.
                int pos = self.c();
                if (f.categoryAdapter != null) {
                    if (pos >= 0 && pos < f.categories.size()) {
                        f.categoryAdapter.g(pos);
                    } else {
                        f.categoryAdapter.f();
                    }
                }
            }
            case 6 -> {
                AppCategoryFragment self = (AppCategoryFragment) target;
                ViewFeedback.perform(view);
                // commitAllowingStateLoss lets this removal go through even after the host has
                // saved its state, but then the removal may not be restored with that state.
                self.B().beginTransaction().remove(self).commitAllowingStateLoss();
            }
            case 7 -> {
                ((ZoneHintView) target).dismiss();
            }
            case 8 -> {
                DrawerSheetFragment self = (DrawerSheetFragment) target;
                // Clicks do nothing while the sheet is collapsed. When it is expanded, the
                // selection listener gets the current selection before t0 runs.
                if (self.expanded) {
                    ViewFeedback.perform(view);
                    SelectionListener ls = self.itemCallback;
                    if (ls != null) {
                        ls.onSelectionChanged(self.getSelectedItems());
                    }
                    self.t0();
                }
            }
            case 9 -> {
                WallpaperHelper helper = (WallpaperHelper) target;
                PopupWindow p = helper.popupWindow;
                // Only a popup that exists and is showing is dismissed, so a second click does
                // nothing.
                if (p != null && p.isShowing()) {
                    helper.popupWindow.dismiss();
                }
            }
            case 10 -> {
                ShortcutActionHandler callback = ((DrawerAdapter) target).onCategoryClick;
                if (callback != null) {
                    // A null query is passed to the adapter's category-click callback; without a
                    // callback the click does nothing.
                    callback.onSearchQueryChanged(null);
                }
            }
            case 11 -> {
                View.OnClickListener proceed = (View.OnClickListener) target;
                ViewFeedback.perform(view);
                // The same clicked view is forwarded, so the wrapped listener sees the original
                // click target.
                proceed.onClick(view);
            }
            case 12 -> {
                NoteListFragment self = (NoteListFragment) target;
                ItemEditorSheet sheet = new ItemEditorSheet();
                // The new editor's callback is PendingAction kind 0, which wraps this note list,
                // and the sheet is shown under the tag note_new.
                sheet.callback = new PendingAction(self, 0);
                sheet.s0(self.y(),
                        "note_new");
            }
            case 13 -> {
                ((TipDialog) target).dismiss();
            }
            case 14 -> {
                HintOverlayView self = (HintOverlayView) target;
                // The ready flag makes this teardown run only once; later clicks find it set and
                // do nothing.
                if (!self.ready) {
                    self.ready = true;
                    // The animator and overlay image are released before the next step runs, and
                    // the image's bitmap is detached so the removed view keeps no reference to it.
                    if (self.animator != null) {
                        self.animator.cancel();
                        self.animator = null;
                    }
                    if (self.overlayImage != null) {
                        self.removeView(self.overlayImage);
                        self.overlayImage.setImageBitmap(null);
                        self.overlayImage = null;
                    }
                    if (self.targetView != null) {
                        self.setDockOverlayOwner2(false);
                        // The highlighted view gets full opacity back and the reference is
                        // dropped, after the dock overlay owner flag is turned off.
                        self.targetView.setAlpha(1f);
                        self.targetView = null;
                    }
                    TipRunnable pending = self.pendingStep;
                    if (pending != null) {
                        pending.run();
                    } else if (self.getContext() instanceof Activity) {
                        HintOverlayView.clearHints((Activity) self.getContext());
                    }
                }
            }
            case 15 -> {
                // close
                WidgetPickerFragment self = (WidgetPickerFragment) target;
                ViewFeedback.perform(view);
                if (self.previewView != null && self.previewContainer != null) {
                    // While SharedState is active the preview is removed at once. Otherwise it
                    // fades out over 150 ms and PanelTask kind 1 runs when the fade ends. Nothing
                    // happens without both a preview and its container.
                    if (!SharedState.get(self.f0()).active) {
                        self.previewView.animate()
                                .alpha(0f)
                                .setDuration(150)
                                .withEndAction(new PanelTask(self, 1))
                                .start();
                    } else {
                        self.previewContainer.removeAllViews();
                        self.previewContainer.setVisibility(View.GONE);
                        self.previewView = null;
                    }
                }
            }
            case 16 -> {
                // Ask before clearing the custom icons.
                Object[] args = new Object[1];
                IconPackSheet self = (IconPackSheet) target;
                ViewFeedback.perform(view);
                Context ctx = self.f0();
                // The icon count is read once and used both to fill the message's format argument
                // and by ClearIconsListener, so the count that gets cleared matches the count
                // shown.
                int ic = self.iconCount;
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ctx, 2132017496);
                args[0] = ic;
                String message = self.E(R.string.clear_custom_msg, args);
                builder.setMessage(message);
                String negativeText = self.D(2131952765);
                DismissListener dismissListener = new DismissListener(0);
                // Clearing is wired only to the positive button; the negative button gets a
                // DismissListener.
                builder.setNegativeButton(negativeText, dismissListener);
                String positiveText = self.D(2131952694);
                ClearIconsListener clearListener = new ClearIconsListener(self, ic, ctx);
                builder.setPositiveButton(positiveText, clearListener);
                builder.create().show();
            }
            case 17 -> {
                HostActivity self = (HostActivity) target;
                LayoutSpec listener = self.controller;
                if (listener != null) {
                    OnboardingManager mgr = (OnboardingManager) listener;
                    // Taps after onboarding has finished do nothing. The controller must be an
                    // OnboardingManager for the cast to succeed.
                    if (!mgr.finished) {
                        if (mgr.busy) {
                            // Drop the scheduled advance and remember the tap.
                            mgr.handler.removeCallbacks(mgr.advanceTask);
                            mgr.pendingAdvance = true;
                        } else {
                            // Not busy: go to the next step right away.
                            mgr.cancelPendingCallbacks();
                            mgr.advance();
                        }
                    }
                }
            }
            case 18 -> {
                com.google.android.material.datepicker.MaterialDatePicker self = (com.google.android.material.datepicker.MaterialDatePicker) target;
                self.dismiss();
            }
            case 19 -> {
                LanguageSheetFragment self = (LanguageSheetFragment) target;
                ViewFeedback.perform(view);
                self.dismissAllowingStateLoss();
            }
            case 20 -> {
                BaseSettingsFragment self = (BaseSettingsFragment) target;
                ViewFeedback.perform(view);
                androidx.fragment.app.FragmentManager vu = self.e0().D();
                // popBackStack is queued rather than run at once, so the back-stack change happens
                // after this click returns.
                vu.popBackStack();
            }
            case 21 -> {
                SettingRowViews self = (SettingRowViews) target;
                // A disabled switch ignores clicks on its row, so the row cannot change what the
                // switch itself blocks.
                if (self.toggle.isEnabled()) {
                    self.toggle.toggle();
                }
            }
            case 22 -> {
                Runnable self = (Runnable) target;
                ViewFeedback.perform(view);
                self.run();
            }
            case 23 -> {
                TouchEffectsFragment self = (TouchEffectsFragment) target;
                // Only shows a short notice; no setting is changed.
                Toast.makeText(self.f0(), self.D(R.string.menu_touch_effects_anims_msg), Toast.LENGTH_SHORT)
                        .show();
            }
            case 24 -> {
                BaseSheetFragment self = (SetPinDialogFragment) target;
                ViewFeedback.perform(view);
                self.l0();
            }
            case 25 -> {
                BiometricPinSheet self = (BiometricPinSheet) target;
                ViewFeedback.perform(view);
                self.l0();
                // The listener, when one is set, hears about the cancel after l0 has run on the
                // sheet.
                PinSheetListener l = self.listener;
                if (l != null) {
                    l.onCancelled();
                }
            }
            case 26 -> {
                // Mute, or restore the last level (at least 1) when already muted.
                VolumePopup self = (VolumePopup) target;
                AudioManager am = self.audioManager;
                int current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (current > 0) {
                    // The level is saved before muting so that the next tap can bring it back; the
                    // slider and label then show 0.
                    self.lastLevel = current;
                    // Flags 0 changes the music volume without showing the system volume UI.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    if (self.slider != null)
                        self.slider.setProgress(0);
                    self.setLevelText(0);
                } else {
                    // With no saved level, for example when the stream was already at 0 as the
                    // popup opened, level 1 is used.
                    int restore = self.lastLevel > 0 ? self.lastLevel : 1;
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, restore, 0);
                    int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Example: a max of 15 and a restored level of 6 give (6/15)*100 = 40 for the
                    // slider and label. A max of 0 gives 0 and avoids dividing by zero.
                    int pct = max > 0 ? (int) ((restore / (float) max) * 100f) : 0;
                    if (self.slider != null)
                        self.slider.setProgress(pct);
                    self.setLevelText(pct);
                }
                self.scheduleHide();
            }
            case 27 -> {
                r5.c_2 self = (r5.c_2) target;
                EditText et = self.i;
                if (et != null) {
                    Editable editable = et.getText();
                    if (editable != null)
                        editable.clear();
                    self.q();
                }
            }
            case 28 -> {
                r5.h_2 self = (r5.h_2) target;
                self.u();
            }
            default -> {
                // Toggle password visibility, keeping the cursor position.
                r5.q_2 self = (r5.q_2) target;
                TextView et = self.f;
                if (et != null) {
                    // The cursor end is read before the transformation changes, because changing
                    // it can move the selection. It is put back only when it was not -1, the value
                    // TextView returns when there is no selection.
                    int cursor = et.getSelectionEnd();
                    if (self.f != null && (self.f.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        self.f.setTransformationMethod(null);
                    } else {
                        self.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (cursor >= 0)
                        self.f.setSelection(cursor);
                    self.q();
                }
            }
        }
    }
}
