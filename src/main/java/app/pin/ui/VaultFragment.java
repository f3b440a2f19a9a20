/*
 * Shows a PIN entry sheet with a ten-digit keypad, four progress dots and an optional biometric
 * prompt. N reads the mode from B, and Z finds the views, wires the keypad and fingerprint
 * controls, then calls updatePrompt for the mode's text. Digit clicks go to ActionClickListener
 * with code 25. Biometric results go to PinSheetAction(this, 1). pinBuffer is the shared entry
 * state: updateDots draws from its length, and showError clears it. dismissAndNotify calls l0 and
 * then tells listener.
 */
package app.pin.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Executor;

import app.launcher.ui2.ActionClickListener;
import app.launcher.LauncherHelpers;
import app.launcher2.VaultManager;
import sheet.BaseSheetFragment;
import app.theme.FontManager;
import app.theme.ThemeManager;
import androidx.core.content.ContextCompat;

import executor.ExecutorCompat;
import handler.HandlerExecutor;
import host.HostActivity;
import media.NetworkStateMonitor;
import prompt.PromptInfoBuilder;
import zennotec.launcher.opus.R;

public class VaultFragment extends BaseSheetFragment {
    /**
     * Four dots filled in Z in dot1..dot4 order; updateDots fills the first pinBuffer.length() of
     * them.
     */
    public View[] dotViews;
    public TextView statusView, titleView;
    public View successView, fadeView;
    /**
     * Digits entered so far; its initial capacity of 4 matches the four dots, and showError
     * empties it.
     */
    public final StringBuilder pinBuffer = new StringBuilder(4);

    public ImageView lockIcon, fingerprintIcon;
    /**
     * Receives onUnlocked from dismissAndNotify; when null, dismissal happens without notice.
     */
    public AppUninstallAction listener;
    public String pendingTitle;

    /**
     * Read in N; updatePrompt gives 1 and 2 their own text and treats every other value like 0,
     * and only 0 lets Z open the biometric prompt at once.
     */
    public int vaultMode;
    /**
     * Step within a mode: in mode 2, 0 asks for a new PIN, 1 asks to confirm it, and other values
     * ask for a recovery code; in mode 1, the value 2 picks a different status string.
     */
    public int subMode;
    /** The first entry of a new PIN, kept until the confirm entry matches it. */
    public String firstPin;

    /**
     * Sets vaultMode from the "vault_mode" int in B (0 when B is null or has no key), then the
     * starting subMode.
     */
    @Override
    public final void N(Bundle savedInstanceState) {
        super.N(savedInstanceState);
        vaultMode = (B != null) ? B.getInt("vault_mode", 0) : 0;

        // Mode 2 starts at 0 (set new PIN); any other mode starts at 1, so mode 1 first shows the
        // long recovery-code text.
        subMode = (vaultMode == 2) ? 0 : 1;
    }

    /**
     * Passes false for attach, so the view is returned without being added to container here.
     */
    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.vault, container, false);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

    }

    @Override
    public final int getTheme() {
        return R.style.Widget_Material3_BottomSheet;
    }

    /**
     * Must run before updatePrompt, showError or updateDots can act, since those return early or
     * read views that are only assigned here.
     */
    @Override
    public final void Z(View v, Bundle s) {
        Context ctx = f0();
        ThemeManager tm = ThemeManager.getInstance(ctx);
        FontManager fm = FontManager.getInstance(ctx);


        LauncherHelpers.applyTheme(v, tm);

        titleView = v.findViewById(R.id.titleText);
        statusView = v.findViewById(R.id.statusText);
        fingerprintIcon = v.findViewById(R.id.iv_fingerprint);
        fadeView = v.findViewById(R.id.v_fade);
        successView = v.findViewById(R.id.success_container);
        lockIcon = v.findViewById(R.id.iv_lock);

        dotViews = new View[]{v.findViewById(R.id.dot1), v.findViewById(R.id.dot2), v.findViewById(R.id.dot3), v.findViewById(R.id.dot4)};

        titleView.setTypeface(fm.getSystemRegularFont());
        statusView.setTypeface(fm.getSystemMediumFont());

        TextView tvSubtitle = v.findViewById(R.id.tv_subtitle);
        if (tvSubtitle != null) tvSubtitle.setTypeface(fm.getSystemMediumFont());
        // Each button passes its own label as the digit, so btn7 sends its text "7"; a button that
        // is not in the layout is skipped.
        int[] btnIds = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        for (int i = 0; i < 10; i++) {
            TextView tv = v.findViewById(btnIds[i]);
            if (tv != null) {
                tv.setTypeface(fm.getSystemMediumFont());
                String numText = tv.getText().toString();
                tv.setOnClickListener(new ActionClickListener(this, 25, numText));
            }
        }

        // This button opens the prompt directly; showBiometricPrompt hides the fingerprint icon
        // itself, so both paths end with it gone.
        v.findViewById(R.id.btnFingerprint).setOnClickListener(p3 -> showBiometricPrompt());

        VaultManager pm = VaultManager.getInstance(ctx);
        // 0 is BiometricManager.BIOMETRIC_SUCCESS; any other status means biometrics can't be used
        // here.
        boolean hasBio = androidx.biometric.BiometricManager.from(ctx).canAuthenticate(255) == 0;
        // The biometric prompt opens at once only with all three: mode 0, the stored
        // "biometric_enabled" flag, and the check above returning 0.
        boolean autoBioa = vaultMode == 0 && ((SharedPreferences) pm.prefs).getBoolean("biometric_enabled", false) && hasBio;

        // 8 is View.GONE and 4 is View.INVISIBLE, so the icon keeps its layout space unless
        // the prompt opens at once.
        fingerprintIcon.setVisibility(autoBioa ? 8 : 4);
        fingerprintIcon.setImageTintList(ContextCompat.getColorStateList(ctx, android.R.color.transparent));

        fingerprintIcon.setColorFilter(tm.getBackgroundColor());
        fingerprintIcon.setOnClickListener(p4 -> {
            fingerprintIcon.setVisibility(View.GONE);
            showBiometricPrompt();
        });

        if (lockIcon != null) {
            lockIcon.setColorFilter(tm.getBackgroundColor());
        }

        // Sets the title and status for the starting mode before any automatic prompt opens over
        // the sheet.
        updatePrompt();

        // When biometrics apply, the biometric prompt opens at once; unlocking waits for its result.
        if (autoBioa) {
            showBiometricPrompt();
        }
    }

    /**
     * Returns before Z has run, when statusView is still null; e.g. mode 2 with subMode 1 shows
     * title_vault with desc_confirm_pin.
     */
    public final void updatePrompt() {
        if (statusView == null) return;

        if (vaultMode == 1) {
            titleView.setText(D(R.string.title_vault_authentication));
            statusView.setText(subMode == 2 ? D(2131953191) : D(R.string.desc_recovery_code_long));
        } else if (vaultMode == 2) {
            titleView.setText(D(R.string.title_vault));
            if (subMode == 0) statusView.setText(D(R.string.desc_set_new_pin));
            else if (subMode == 1) statusView.setText(D(R.string.desc_confirm_pin));
            else statusView.setText(D(R.string.desc_enter_recovery_code_short));
        } else {
            titleView.setText(D(R.string.title_vault_pin));
            statusView.setText(D(R.string.desc_enter_vault_pin));
        }
    }

    /**
     * Does nothing while H() is false; otherwise builds the prompt info and hands the result to
     * PinSheetAction(this, 1) on a main-thread executor.
     */
    public final void showBiometricPrompt() {
        if (!H()) return;
        if (fingerprintIcon != null) fingerprintIcon.setVisibility(View.GONE);
        HostActivity act = e0();

        PromptInfoBuilder builder = new PromptInfoBuilder();
        builder.title = D(R.string.auth_required);
        builder.subtitle = D(R.string.verify_identity);
        builder.negativeButtonText = D(R.string.cancel);
        // allowed authenticators
        builder.allowedAuthenticators = 255;
        NetworkStateMonitor pi = builder.build();

        // API 28 and later use ExecutorCompat.mainExecutor; older versions wrap a Handler on the
        // activity's main looper, so callbacks land on the UI thread either way.
        Executor exec = Build.VERSION.SDK_INT >= 28 ? ExecutorCompat.mainExecutor(act) : new HandlerExecutor(new Handler(act.getMainLooper()), 0);

        new app.install.ActionDispatcher(act, exec, new PinSheetAction(this, 1)).authenticate(pi);
    }

    /**
     * When H() is false it returns before l0, so the listener is not notified either.
     */
    public final void dismissAndNotify() {
        if (!H()) return;
        l0();
        if (listener != null) listener.onUnlocked();
    }

    /**
     * Shows msg in the theme error colour, clears the entered digits and dots, then restores the
     * normal colour and prompt 1500 ms later.
     */
    public final void showError(String msg) {
        if (!H() || statusView == null) return;
        ThemeManager tm = ThemeManager.getInstance(f0());
        statusView.setTextColor(tm.theme.errorColor);
        statusView.setText(msg);
        pinBuffer.setLength(0);
        updateDots();
        // The delayed restore checks H() again, since it can turn false during the 1500 ms wait.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (H()) {
                statusView.setTextColor(tm.getTextColor());
                updatePrompt();
            }
        }, 1500);
    }

    /**
     * With two digits entered, dots 0 and 1 get oval_accent and dots 2 and 3 get oval_outline.
     */
    public final void updateDots() {
        if (dotViews == null) return;
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i].setBackground(f0().getDrawable(i < pinBuffer.length() ? R.drawable.oval_accent : R.drawable.oval_outline));
        }
    }
}
