/*
 * Bottom sheet that shows how many entries the PreferenceStore preferences hold, above a
 * scrollable container whose height can follow a row count. onViewCreated styles the views from
 * ThemeManager and FontManager, counts the stored entries, then starts a single-thread executor
 * for background work. onDestroyView interrupts that work and drops the executor. updateCountText
 * and resizeScrollView do nothing until the views exist, and closing the sheet asks an
 * IconPackActivity host to refresh its own count.
 */
package app.iconpack;

import app.onboarding.DispatchRunnable;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.icon.IconPackActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dispatch.ClickDispatcher;
import app.theme.FontManager;
import app.theme.ThemeManager;
import icons.IconColorStore;
import icons.PreferenceStore;
import sheet.BaseSheetFragment;
import sheet.SheetDialog;
import host.HostActivity;

public class IconPackSheet extends BaseSheetFragment {
    public TextView countView;
    public NestedScrollView scrollView;
    public LinearLayout iconsContainer;
    public int iconCount;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ExecutorService executor;

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the result is rounded to whole pixels: 18 dp at
     * density 2.0 gives 36 px.
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics()));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.OpusBottomSheet);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(2131558662, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // shutdownNow interrupts the running task and drops queued ones; nulling the field means a
        // second onDestroyView skips the shutdown and onViewCreated can start a fresh executor.
        ExecutorService executorService = executor;
        if (executorService != null) {
            executorService.shutdownNow();
            executor = null;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.dialog;
        if (dialog instanceof SheetDialog) {
            View bottomSheet = ((SheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(0);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Peek height is 60 percent of the screen height, 1440 px on a 2400 px screen, and
                // state 3 (STATE_EXPANDED) opens the sheet fully at once.
                behavior.setPeekHeight((int) (getResources().getDisplayMetrics().heightPixels * 0.6f));
                behavior.setState(3);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Context context = requireContext();
        ThemeManager themeManager = ThemeManager.getInstance(context);
        FontManager fontManager = FontManager.getInstance(context);
        // The root background takes the theme's text color, while the handle, button fill, stroke
        // and button text below all derive from the theme's background color.
        view.setBackgroundColor(themeManager.getTextColor());
        View handle = view.findViewById(R.id.sheet_handle);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(dpToPx(1.5f, context));
        gradientDrawable.setColor(IconColorStore.scaleAlpha(themeManager.getBackgroundColor(), 0.35f));
        handle.setBackground(gradientDrawable);

        TextView textView = (TextView) view.findViewById(R.id.sheet_title);
        textView.setTypeface(fontManager.getBoldFont());
        textView.setTextColor(themeManager.getBodyTextColor());

        this.countView = (TextView) view.findViewById(R.id.sheet_subtitle);
        this.countView.setTypeface(fontManager.getMediumFont());
        this.countView.setTextColor(IconColorStore.scaleAlpha(themeManager.getBodyTextColor(), 0.55f));

        this.scrollView = (NestedScrollView) view.findViewById(R.id.sheet_scroll);
        this.iconsContainer = (LinearLayout) view.findViewById(R.id.sheet_actions_container);

        TextView textView2 = (TextView) view.findViewById(R.id.reminder_create_button);
        textView2.setTypeface(fontManager.getBoldFont());
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setCornerRadius(dpToPx(18.0f, context));
        gradientDrawable2.setColor(IconColorStore.scaleAlpha(themeManager.getBackgroundColor(), 0.22f));
        gradientDrawable2.setStroke(dpToPx(1.0f, context), IconColorStore.scaleAlpha(themeManager.getBackgroundColor(), 0.8f));
        textView2.setBackground(gradientDrawable2);
        textView2.setTextColor(themeManager.getBackgroundColor());
        textView2.setOnClickListener(new ClickDispatcher(16, this));

        // The count is the number of entries in the same preferences that ClearIconsListener
        // clears; it is read once here, not kept in sync.
        this.iconCount = ((SharedPreferences) PreferenceStore.getInstance(context).prefs).getAll().size();
        updateCountText();

        this.executor = Executors.newSingleThreadExecutor();
        // The executor is stored before the task is queued so onDestroyView can stop it; the task
        // receives this sheet and the application context.
        this.executor.execute(new DispatchRunnable(this, 12, requireContext().getApplicationContext()));
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Only an IconPackActivity host is told to refresh its custom pack count; any other host,
        // or none, fails the instanceof test and is skipped.
        HostActivity activity = x();
        if (activity instanceof IconPackActivity) {
            ((IconPackActivity) activity).updateCustomPackCount();
        }
    }

    public final void updateCountText() {
        // The null check makes calls before onViewCreated harmless; the count fills the string
        // resource's format argument.
        if (this.countView != null) {
            this.countView.setText(getString(2131952697, Integer.valueOf(this.iconCount)));
        }
    }

    // Sizes the list to fit its rows, capped at about half the screen height.
    public final void resizeScrollView(int i) {
        Context context = getContext();
        if (context != null && this.scrollView != null) {
            // Rows are 56 dp each and the cap is 52 percent of screen height: at density 3.0 on a
            // 2400 px screen, 5 rows want 840 px and fit under the 1248 px cap, 10 rows want 1680
            // px and are held to 1248, and 0 rows give height 0.
            int wantedHeight = dpToPx(56.0f, context) * i;
            int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.52f);
            ViewGroup.LayoutParams layoutParams = this.scrollView.getLayoutParams();
            layoutParams.height = Math.min(wantedHeight, maxHeight);
            this.scrollView.setLayoutParams(layoutParams);
        }
    }
}
