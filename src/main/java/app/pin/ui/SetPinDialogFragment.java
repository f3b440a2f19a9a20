/*
 * A bottom sheet that collects a PIN on a pin pad and tracks which step of setting it the user is
 * on. onCreate reads the mode argument and chooses the first step. onViewCreated expands the
 * sheet, styles its views from ThemeManager and FontManager, and wires the action button and pad
 * listeners. updateTexts fills the title, subtitle and hint for the current step. advanceStep
 * changes the step, fading the title block out first when the sheet is active. Success is reported
 * by SetPinSheetRunnable through listener.onAuthenticated.
 */
package app.pin.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.vault.OpusPinPad;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import sheet.BaseSheetFragment;
import sheet.SheetDialog;

import app.theme.FontManager;
import app.theme.ThemeManager;
import app.dispatch.ClickDispatcher;
import app.launcher.tasks.ListenerAdapter;
import app.launcher2.VaultManager;
import app.onboarding.DispatchRunnable;

/**
 * Bottom sheet for entering a PIN. The "set_pin_mode" argument picks the first step:
 * mode 1 starts at the old-PIN step, any other mode at the enter step.
 */
public class SetPinDialogFragment extends BaseSheetFragment {

    /**
     * Values of the "set_pin_mode" argument. Only MODE_CHANGE alters the starting step.
     */
    private static final int MODE_SET_NEW  = 0;
    private static final int MODE_CHANGE   = 1;
    /**
     * Values of step. updateTexts handles only these three; any other value leaves the texts
     * unchanged.
     */
    private static final int STEP_ENTER      = 0;
    private static final int STEP_CONFIRM    = 1;
    private static final int STEP_OLD_PIN = 2;
    /**
     * Callers pass the mode here rather than setting pinMode directly, because onCreate overwrites
     * pinMode from the arguments.
     */
    public static SetPinDialogFragment newInstance(int mode) {
        SetPinDialogFragment f = new SetPinDialogFragment();
        Bundle args = new Bundle();
        args.putInt("set_pin_mode", mode);
        f.setArguments(args);
        return f;
    }

    /**
     * Mode 1 starts at the old-PIN step. The enter step shows the hint only for mode 0, so a value
     * such as 2 starts at enter with the hint hidden.
     */
    public int    pinMode;
    public int    step;       // which step the user is on
    public String pinInput;

    /**
     * Called by SetPinSheetRunnable after the sheet is dismissed. If it is left null, success goes
     * unreported.
     */
    public PinListener listener;

    /**
     * Null until onViewCreated runs, which is why updateTexts checks titleView first.
     */
    public TextView titleView, subtitleView, hintView, actionView;

    public ImageView iconView;

    public OpusPinPad pinPad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skip to STEP_OLD_PIN if launched in change mode.
        pinMode = (arguments != null) ? arguments.getInt("set_pin_mode", MODE_SET_NEW) : MODE_SET_NEW;
        // Only the step is chosen here, because no views exist yet. onViewCreated later shows it
        // through updateTexts.
        step    = (pinMode == MODE_CHANGE) ? STEP_OLD_PIN : STEP_ENTER;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching; the container only supplies layout parameters.
        return inflater.inflate(2131558665, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Open the sheet fully expanded
        SheetDialog dialog = (SheetDialog) this.dialog;
        // If there is no dialog or the sheet view is not found, the sheet keeps its default state.
        if (dialog != null) {
            View sheet = dialog.findViewById(2131362205);
            if (sheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // With collapsed skipped, a drag down from expanded hides the sheet instead of
                // stopping half open.
                behavior.setSkipCollapsed(true);
            }
        }

        Context ctx = requireContext();
        ThemeManager theme = ThemeManager.getInstance(ctx);
        FontManager fonts = FontManager.getInstance(ctx);

        titleView    = v.findViewById(2131364121);
        subtitleView = v.findViewById(2131364120);
        hintView     = v.findViewById(2131364119);
        iconView     = v.findViewById(2131362745);
        pinPad       = v.findViewById(2131363131);
        actionView = v.findViewById(2131362037);

        // Background / pill / divider
        GradientDrawable sheetBg = new GradientDrawable();
        sheetBg.setColor(theme.getSubtextColor());
        // The array holds x,y radius pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the top two corners get 18 dp.
        sheetBg.setCornerRadii(new float[]{
                dpToPx(18), dpToPx(18),
                dpToPx(18), dpToPx(18),
                0, 0, 0, 0
        });
        v.setBackground(sheetBg);

        View pillView = v.findViewWithTag("top_edge");
        // Found by tag, and allowed to be missing from the layout.
        if (pillView != null) {
            pillView.setBackgroundColor(K.a_2.g(theme.getBackgroundColor(), 31));
        }

        iconView.setColorFilter(theme.getBackgroundColor());

        titleView.setTypeface(fonts.getRegularFont());
        titleView.setTextColor(theme.getBodyTextColor());

        subtitleView.setTypeface(fonts.getMediumFont());
        subtitleView.setTextColor(K.a_2.g(theme.getBackgroundColor(), 140));

        hintView.setTypeface(fonts.getMediumFont());
        hintView.setTextColor(K.a_2.g(theme.getBackgroundColor(), 102));

        actionView.setTypeface(fonts.getBoldFont());
        actionView.setTextColor(K.a_2.g(theme.getBackgroundColor(), 217));
        {
            GradientDrawable btnBg = T_2.k(0);
            btnBg.setCornerRadius(dpToPx(23));
            // A fill color of 0 is fully transparent.
            btnBg.setColor(0);
            T_2.t(theme, 77, btnBg, (int) dpToPx(1));
            actionView.setBackground(btnBg);
        }

        actionView.setOnClickListener(new ClickDispatcher(24, this));

        pinPad.setBiometricAvailable(false);

        pinPad.setMode(0);


        pinPad.setOnPinEnteredListener(new ListenerAdapter(10, this));

        // If VaultManager is already locked out when the sheet opens, the pad starts locked, the
        // same state PinEntryHandler sets after too many misses.
        if (VaultManager.getInstance(requireContext()).isLockedOut()) {
            pinPad.lockPad();
        }

        // Runs last, once every view is found, so the step chosen in onCreate is shown.
        updateTexts();
    }

    @Override
    public int getTheme() { return R.style.Theme_Opus; }

    /**
     * Uses the current display density: at density 3.0, 18 dp is 54 px. Needs an attached context.
     */
    public float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                requireContext().getResources().getDisplayMetrics());
    }

    /**
     * The step changes at once. If the title block has a parent and the sheet is active, it fades
     * to alpha 0 over 120 ms and a DispatchRunnable runs at the end; otherwise the texts are
     * redone directly.
     */
    public void advanceStep(int newStep) {
        step = newStep;
        ViewGroup titleContent = (titleView.getParent() instanceof ViewGroup)
                ? (ViewGroup) titleView.getParent() : null;
        if (titleContent != null && isActive()) {
            titleContent.animate().alpha(0f).setDuration(120)
                    .withEndAction(new DispatchRunnable(this, 29, titleContent))
                    .start();
        } else {
            updateTexts();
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

    public void updateTexts() {
        // Guards calls made before onViewCreated, when the views are still null.
        if (titleView == null) return;
        if (step == STEP_ENTER) {
            titleView.setText(getString(2131952569));
            subtitleView.setText(getString(2131952565));
            // The hint appears only for mode 0, so change mode shows the enter step without it.
            hintView.setVisibility(pinMode == MODE_SET_NEW ? View.VISIBLE : View.GONE);
        } else if (step == STEP_CONFIRM) {
            titleView.setText(getString(2131952566));
            subtitleView.setText(getString(2131952568));
            hintView.setVisibility(View.GONE);
        }else if (step == STEP_OLD_PIN) {
            titleView.setText(getString(2131952567));
            subtitleView.setText(getString(2131952571));
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
