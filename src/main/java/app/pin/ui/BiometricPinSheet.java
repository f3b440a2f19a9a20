/*
 * Shows a bottom sheet that confirms the user either by biometrics or by a PIN pad, and reports
 * the outcome through a PinSheetListener. onViewCreated expands the sheet and styles its views
 * from the theme and font managers. It also decides, from a stored preference and the biometric
 * manager, whether biometrics are offered. When they are and the vault is not locked out, a
 * delayed runnable is posted on the main looper. startBiometricAuth builds the prompt and hands
 * it, with a PinSheetAction of kind 0, to an ActionDispatcher; that action's t() dismisses the
 * sheet and calls onConfirmed, while cancelling the dialog calls onCancelled.
 */
package app.pin.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import app.dispatch.ClickDispatcher;
import app.install.ActionDispatcher;
import app.launcher2.VaultManager;
import app.theme.FontManager;
import app.theme.ThemeManager;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.vault.OpusPinPad;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import host.HostActivity;

import executor.ExecutorCompat;
import prompt.PromptInfoBuilder;
import colors.ColorUtils;
import handler.HandlerExecutor;
import sheet.BaseSheetFragment;
import sheet.SheetDialog;
import media.NetworkStateMonitor;

import java.util.concurrent.Executor;

public class BiometricPinSheet extends BaseSheetFragment {
    /**
     * Set by the caller and may stay null, in which case confirmations and cancellations simply go
     * unreported.
     */
    public PinSheetListener listener;
    public OpusPinPad pinPad;
    public TextView messageView;
    public ImageView iconView;
    public TextView titleView;
    /**
     * Stays false until onViewCreated computes it, and is then handed to the pin pad.
     */
    public boolean biometricAvailable = false;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(2131558666, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // The sheet is forced open only when both the dialog and its design_bottom_sheet view
        // exist: state 3 is BottomSheetBehavior's expanded state, and with collapsing skipped a
        // drag down hides the sheet instead of stopping half-way.
        SheetDialog sheetDialog = (SheetDialog) this.dialog;
        if (sheetDialog != null) {
            View sheetView = sheetDialog.findViewById(R.id.design_bottom_sheet);
            if (sheetView != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(sheetView);
                behavior.setState(3);
                behavior.setSkipCollapsed(true);
            }
        }
        Context requireContext = requireContext();
        ThemeManager themeManager = ThemeManager.getInstance(requireContext);
        FontManager fontManager = FontManager.getInstance(requireContext);
        this.titleView = (TextView) view.findViewById(R.id.sheet_title);
        this.messageView = (TextView) view.findViewById(R.id.sheet_message);
        this.iconView = (ImageView) view.findViewById(R.id.fingerprint_icon);
        this.pinPad = (OpusPinPad) view.findViewById(R.id.pin_pad);
        TextView textView = (TextView) view.findViewById(R.id.btn_cancel);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(themeManager.getSubtextColor());
        float dpToPx = dpToPx(18.0f);
        // Round only the top corners of the sheet
        gradientDrawable.setCornerRadii(new float[]{dpToPx, dpToPx, dpToPx, dpToPx, 0.0f, 0.0f, 0.0f, 0.0f});
        view.setBackground(gradientDrawable);
        this.iconView.setColorFilter(themeManager.getBackgroundColor());
        this.titleView.setTypeface(fontManager.getRegularFont());
        this.titleView.setTextColor(themeManager.getBodyTextColor());
        this.messageView.setTypeface(fontManager.getMediumFont());
        this.messageView.setTextColor(ColorUtils.withAlpha(themeManager.getBackgroundColor(), 140));
        textView.setTypeface(fontManager.getBoldFont());
        textView.setTextColor(ColorUtils.withAlpha(themeManager.getBackgroundColor(), 217));
        // Cancel button background: a rectangle (shape 0) with a 23dp corner radius and a
        // transparent fill, so the label sits on the sheet's own color.
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(0);
        gradientDrawable2.setCornerRadius(dpToPx(23.0f));
        gradientDrawable2.setColor(0);
        T_2.t(themeManager, 77, gradientDrawable2, (int) dpToPx(1.0f));
        textView.setBackground(gradientDrawable2);
        textView.setOnClickListener(new ClickDispatcher(25, this));
        VaultManager vaultManager = VaultManager.getInstance(requireContext);
        boolean biometricReady = false;
        // Biometrics are offered only if both hold: the "biometric_enabled" preference is set (it
        // defaults to false when absent) and the biometric check returns 0.
        if (((SharedPreferences) vaultManager.prefs).getBoolean("biometric_enabled", false)
                && androidx.biometric.BiometricManager.from(requireContext).canAuthenticate(255) == 0) {
            biometricReady = true;
        }
        this.biometricAvailable = biometricReady;
        // Without biometrics the message keeps whatever text the layout gives it.
        if (biometricReady) {
            this.messageView.setText(getString(2131952576));
        }
        this.pinPad.setMode(2);
        this.pinPad.setBiometricAvailable(this.biometricAvailable);
        // Each of the two pad listeners gets its own PinEntryHandler, both bound to this sheet.
        this.pinPad.setOnPinEnteredListener(new PinEntryHandler(this));
        this.pinPad.setOnBiometricRequestedListener(new PinEntryHandler(this));
        // A lockout takes precedence: the pad is locked and no biometric start is scheduled, even
        // when biometrics are available.
        if (vaultManager.isLockedOut()) {
            this.pinPad.lockPad();
        } else if (this.biometricAvailable) {
            // The runnable fires 150 ms later on the main thread, after this method has returned.
            new Handler(Looper.getMainLooper()).postDelayed(new UnlockRunnable(this, 0), 150L);
        }
    }

    /**
     * Converts density-independent pixels to pixels using the display density (unit 1 is dip); for
     * example, 18dp at a density of 2.0 gives 36.0 px. Callers cast to int where a whole width is
     * needed, so 1.5 px becomes 1.
     */
    public final float dpToPx(float f) {
        return TypedValue.applyDimension(1, f, requireContext().getResources().getDisplayMetrics());
    }

    @Override
    public final int getTheme() {
        return 2132017495;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Runs when the dialog is cancelled, not when it is closed through dismissSheet, so a
        // listener receives either onCancelled here or onConfirmed from PinSheetAction.
        PinSheetListener pinSheetListener = this.listener;
        if (pinSheetListener != null) {
            pinSheetListener.onCancelled();
        }
    }

    /** True while the sheet is shown and not on its way out. */
    public final boolean isActive() {
        return isAdded() && !isRemoving();
    }

    /** Closes the sheet, also after the state was saved. */
    public final void dismissSheet() {
        t0();
    }

    public final void startBiometricAuth() {
        // getString and the activity lookup need an attached fragment; a detached call returns
        // without prompting.
        if (!isAdded()) {
            return;
        }
        HostActivity requireActivity = e0();
        PromptInfoBuilder promptInfoBuilder = new PromptInfoBuilder();
        promptInfoBuilder.title = getString(2131952574);
        promptInfoBuilder.subtitle = getString(2131952573);
        promptInfoBuilder.negativeButtonText = getString(2131952577);
        promptInfoBuilder.allowedAuthenticators = 255;
        NetworkStateMonitor promptInfo = promptInfoBuilder.build();
        // Kind 0 routes the callbacks back to this sheet: s() shows a message on the pad, t()
        // dismisses and confirms, and r() does nothing.
        PinSheetAction pinSheetAction = new PinSheetAction(this, 0);
        int i = Build.VERSION.SDK_INT;
        // From API 28 the activity's main executor is used; older versions wrap a Handler on the
        // activity's main looper, so in both cases the callbacks run on the main thread.
        Executor executor = i >= 28 ? ExecutorCompat.mainExecutor(requireActivity) : new HandlerExecutor(new Handler(requireActivity.getMainLooper()), 0);
        new ActionDispatcher(requireActivity, executor, pinSheetAction).authenticate(promptInfo);
    }
}
