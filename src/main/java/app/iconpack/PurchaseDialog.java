/*
 * Full-screen modal that builds a centered card in code, holding a close button, two option cards
 * with three icon slots each and a main action button. onCreate assembles the views, stores each
 * option card and its dot in fields, draws the selection, sets up dimming and optional blur, then
 * queues background work on a single-thread executor. showIcons fills the slots by position and
 * updateSelection repaints both cards from selectedMode. onAttachedToWindow plays the entry
 * animation and animateOut the exit, while dismiss stops the executor and cancels any toast before
 * closing.
 */
package app.iconpack;

import picker.ChoiceListener;
import app.onboarding.DispatchRunnable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.theme.FontManager;
import app.launcher2.NotesRepository;
import app.icon.load.NamedDaemonThreadFactory;
import app.layout.LayoutFactory;

public final class PurchaseDialog extends Dialog {
    public static final String[] popularPackages = {"com.whatsapp", "com.instagram.android", "com.google.android.youtube", "com.android.chrome", "com.spotify.music", "com.google.android.gm", "com.google.android.apps.maps", "com.google.android.dialer"};
    public final ChoiceListener callback;
    public FrameLayout cardLayout;
    public View firstIndicator;
    public LinearLayout firstOption;
    public View secondIndicator;
    public LinearLayout secondOption;
    /**
     * Read only in onCreate, where it picks the title and body strings and which card shows the
     * badge, so it must be set before the dialog is first shown.
     */
    public boolean proMode = false;
    public Toast toast;
    /**
     * Single worker thread, so queued tasks run one at a time in order; after dismiss shuts it
     * down it takes no new tasks.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedDaemonThreadFactory(4));
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean dismissing = false;
    public long lastUpdateTime = 0;
    /**
     * The default "opus" marks the second card as chosen.
     */
    public String selectedMode = "opus";
    /**
     * Filled in slot order by createOptionRow and read by position in showIcons.
     */
    public final ArrayList firstIcons = new ArrayList(3);
    public final ArrayList secondIcons = new ArrayList(3);

    public PurchaseDialog(Activity activity, ChoiceListener deferredAction) {
        super(activity);
        callback = deferredAction;
    }

    // Builds one selectable option card; the result holds the card and its selection dot.
    public static NotesRepository createOptionRow(Context context, FontManager fontManager, String str, boolean z, ArrayList arrayList) {
        LinearLayout layout = LayoutFactory.createLinearLayout(context, 1);
        layout.setPadding(dp(14.0f), dp(12.0f), dp(14.0f), dp(14.0f));
        layout.setClickable(true);
        layout.setFocusable(true);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(0);
        // Gravity 16 centers the header children vertically, and the label's weight of 1 takes all
        // spare width, pushing the dot and badge to the end.
        linearLayout.setGravity(16);
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setTypeface(fontManager.getSystemRegularFont());
        textView.setTextColor(-855051);
        textView.setTextSize(14.0f);
        textView.setLetterSpacing(0.04f);
        linearLayout.addView(textView, new LinearLayout.LayoutParams(0, -2, 1.0f));
        View view = new View(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(-10827526);
        view.setBackground(gradientDrawable);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp(9.0f), dp(9.0f));
        layoutParams.rightMargin = dp(8.0f);
        linearLayout.addView(view, layoutParams);
        if (z) {
            TextView textView2 = new TextView(context);
            textView2.setText(context.getString(2131952186));
            textView2.setTypeface(fontManager.getRegularFont());
            textView2.setTextColor(-16375250);
            textView2.setTextSize(9.5f);
            textView2.setAllCaps(true);
            textView2.setLetterSpacing(0.1f);
            textView2.setIncludeFontPadding(false);
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setColor(-10827526);
            gradientDrawable2.setCornerRadius(dp(10.0f));
            textView2.setBackground(gradientDrawable2);
            textView2.setPadding(dp(8.0f), dp(3.0f), dp(8.0f), dp(3.0f));
            linearLayout.addView(textView2, new LinearLayout.LayoutParams(-2, -2));
        }
        layout.addView(linearLayout, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(0);
        linearLayout2.setGravity(1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.topMargin = dp(10.0f);
        layout.addView(linearLayout2, layoutParams2);
        for (int i = 0; i < 3; i++) {
            FrameLayout frameLayout = new FrameLayout(context);
            GradientDrawable gradientDrawable3 = new GradientDrawable();
            gradientDrawable3.setColor(352321535);
            gradientDrawable3.setCornerRadius(dp(10.0f));
            gradientDrawable3.setStroke(dp(1.0f), 419430399);
            frameLayout.setBackground(gradientDrawable3);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(dp(48.0f), dp(48.0f));
            layoutParams3.gravity = 17;
            frameLayout.addView(imageView, layoutParams3);
            arrayList.add(imageView);
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(dp(64.0f), dp(64.0f));
            // Only the first slot has no left margin, so three 64 dp slots with two 8 dp gaps span
            // 208 dp.
            layoutParams4.leftMargin = i == 0 ? 0 : dp(8.0f);
            linearLayout2.addView(frameLayout, layoutParams4);
        }
        // onCreate reads the card back as prefs and the dot as notes.
        return new NotesRepository(layout, view);
    }

    /**
     * Uses the system display density rather than the dialog context's and rounds to the nearest
     * pixel: at density 2.75, dp(14) is round(38.5) = 39 and dp(9) is round(24.75) = 25.
     */
    public static int dp(float f) {
        return Math.round(f * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * z true gives the selected look, a 1.5 dp stroke in the accent color, and false a faint 1 dp
     * stroke. With no mask layer the ripple is clipped to the rounded shape. A new drawable is
     * built on each call, so the two cards never share state.
     */
    public static RippleDrawable createRippleBackground(boolean z) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-14868702);
        gradientDrawable.setCornerRadius(dp(14.0f));
        gradientDrawable.setStroke(dp(z ? 1.5f : 1.0f), z ? -10827526 : 587202559);
        return new RippleDrawable(ColorStateList.valueOf(587202559), gradientDrawable, null);
    }

    /**
     * With no card built the runnable runs at once; otherwise it runs as the end action after a
     * 160 ms fade to transparent, shrink to 96 percent and 8 dp downward slide.
     */
    public final void animateOut(Runnable runnable) {
        FrameLayout frameLayout = cardLayout;
        if (frameLayout == null) {
            runnable.run();
        } else {
            frameLayout.animate().alpha(0.0f).scaleX(0.96f).scaleY(0.96f).translationY(dp(8.0f)).setDuration(160L).setInterpolator(new DecelerateInterpolator()).withEndAction(runnable).start();
        }
    }

    public final void updateSelection() {
        // With selectedMode "opus", equals is true, so the first card gets the plain background
        // and a hidden dot while the second gets the highlighted stroke and a visible dot; any
        // other value flips this. The null checks let it run before the cards exist.
        boolean equals = "opus".equals(selectedMode);
        LinearLayout linearLayout = firstOption;
        if (linearLayout != null) {
            linearLayout.setBackground(createRippleBackground(!equals));
        }
        LinearLayout linearLayout2 = secondOption;
        if (linearLayout2 != null) {
            linearLayout2.setBackground(createRippleBackground(equals));
        }
        View view = firstIndicator;
        if (view != null) {
            // Visibility 4 (INVISIBLE) hides the dot but keeps its space, so the header does not
            // shift when the selection changes.
            view.setVisibility(equals ? 4 : 0);
        }
        View view2 = secondIndicator;
        if (view2 != null) {
            view2.setVisibility(equals ? 0 : 4);
        }
    }

    /**
     * Puts the loaded icons into the three slots of each card: the system icons into the first
     * card, the rendered Opus icons into the second. A null entry leaves its slot empty.
     */
    public final void showIcons(ArrayList apps, ArrayList previews) {
        // Each loop stops at the shorter list, so extra drawables are ignored and slots beyond the
        // given count keep their earlier image.
        for (int i = 0; i < firstIcons.size() && i < apps.size(); i++) {
            ((ImageView) firstIcons.get(i)).setImageDrawable((Drawable) apps.get(i));
        }
        for (int i = 0; i < secondIcons.size() && i < previews.size(); i++) {
            ((ImageView) secondIcons.get(i)).setImageDrawable((Drawable) previews.get(i));
        }
    }

    @Override
    public final void dismiss() {
        // The executor is stopped and the toast cancelled before the window goes, so neither
        // outlives the dialog.
        executor.shutdownNow();
        Toast toast = this.toast;
        if (toast != null) {
            toast.cancel();
        }
        super.dismiss();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        FrameLayout frameLayout = cardLayout;
        if (frameLayout == null) {
            return;
        }
        // The card starts transparent, at 92 percent size and 20 dp low, then grows to full size
        // and place over 280 ms; OvershootInterpolator with tension 0.8 lets the scale pass 1.0
        // slightly before settling.
        frameLayout.setAlpha(0.0f);
        cardLayout.setScaleX(0.92f);
        cardLayout.setScaleY(0.92f);
        cardLayout.setTranslationY(dp(20.0f));
        cardLayout.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0.0f).setDuration(280L).setInterpolator(new OvershootInterpolator(0.8f)).start();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 (FEATURE_NO_TITLE) has to be requested before setContentView below. With
        // cancel and outside-touch dismissal off, the dialog stays until something calls dismiss.
        requestWindowFeature(1);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        FontManager fontManager = FontManager.getInstance(context);
        // The outer frame fills the window and only positions the card, which is 340 dp wide with
        // 20 dp side margins and gravity 17 (CENTER).
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        FrameLayout frameLayout2 = new FrameLayout(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-15329511);
        gradientDrawable.setCornerRadius(dp(22.0f));
        gradientDrawable.setStroke(dp(1.0f), 587202559);
        frameLayout2.setBackground(gradientDrawable);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dp(340.0f), -2);
        layoutParams.gravity = 17;
        layoutParams.leftMargin = dp(20.0f);
        layoutParams.rightMargin = dp(20.0f);
        frameLayout2.setLayoutParams(layoutParams);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(dp(22.0f), dp(20.0f), dp(22.0f), dp(18.0f));
        frameLayout2.addView(linearLayout, new FrameLayout.LayoutParams(-1, -2));
        ImageButton imageButton = new ImageButton(context);
        imageButton.setBackground(null);
        imageButton.setPadding(0, 0, 0, 0);
        imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageButton.setContentDescription(context.getString(2131952192));
        Drawable drawable = context.getDrawable(2131231175);
        if (drawable != null) {
            // mutate gives this button its own drawable state, so the color filter does not tint
            // other users of the same resource; a missing drawable leaves the button blank.
            Drawable mutate = drawable.mutate();
            mutate.setColorFilter(-1711276033, PorterDuff.Mode.SRC_IN);
            imageButton.setImageDrawable(mutate);
        }
        // Listener indices: 0 for the close button, 1 and 2 for the first and second cards, 3 for
        // the main button.
        imageButton.setOnClickListener(new OptionClickListener(this, 0));
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(dp(40.0f), dp(40.0f));
        // Gravity 8388661 is TOP|END, placing the 40 dp close button in the card's top end corner,
        // over the content column.
        layoutParams2.gravity = 8388661;
        layoutParams2.topMargin = dp(8.0f);
        layoutParams2.rightMargin = dp(8.0f);
        frameLayout2.addView(imageButton, layoutParams2);
        TextView textView = new TextView(context);
        textView.setText(context.getString(proMode ? 2131952191 : 2131952195));
        textView.setTypeface(fontManager.getSystemRegularFont());
        textView.setTextColor(-855051);
        textView.setTextSize(20.0f);
        textView.setGravity(17);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams3.leftMargin = dp(20.0f);
        layoutParams3.rightMargin = dp(20.0f);
        layoutParams3.topMargin = dp(4.0f);
        linearLayout.addView(textView, layoutParams3);
        TextView textView2 = new TextView(context);
        textView2.setText(context.getString(proMode ? 2131952190 : 2131952194));
        textView2.setTypeface(fontManager.getBoldFont());
        textView2.setTextColor(-5723214);
        textView2.setTextSize(13.0f);
        textView2.setLineSpacing(dp(2.0f), 1.0f);
        textView2.setGravity(17);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams4.topMargin = dp(8.0f);
        linearLayout.addView(textView2, layoutParams4);
        // The first card gets the badge when proMode is true and the second when it is false, so
        // exactly one card carries it.
        NotesRepository createOptionRow = createOptionRow(context, fontManager, context.getString(2131952188), proMode, firstIcons);
        firstOption = (LinearLayout) createOptionRow.prefs;
        firstIndicator = (View) createOptionRow.notes;
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams5.topMargin = dp(20.0f);
        linearLayout.addView(firstOption, layoutParams5);
        firstOption.setOnClickListener(new OptionClickListener(this, 1));
        NotesRepository createOptionRow2 = createOptionRow(context, fontManager, context.getString(2131952189), !proMode, secondIcons);
        secondOption = (LinearLayout) createOptionRow2.prefs;
        secondIndicator = (View) createOptionRow2.notes;
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams6.topMargin = dp(12.0f);
        linearLayout.addView(secondOption, layoutParams6);
        secondOption.setOnClickListener(new OptionClickListener(this, 2));
        // Runs after both cards and dots are assigned, so the selection from selectedMode shows as
        // soon as the dialog appears.
        updateSelection();
        TextView textView3 = new TextView(context);
        textView3.setText(context.getString(2131952187));
        textView3.setTextColor(-16375250);
        textView3.setTextSize(15.0f);
        textView3.setTypeface(fontManager.getRegularFont());
        textView3.setGravity(17);
        textView3.setAllCaps(false);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(-10827526);
        gradientDrawable2.setCornerRadius(dp(14.0f));
        textView3.setBackground(new RippleDrawable(ColorStateList.valueOf(872415231), gradientDrawable2, null));
        textView3.setClickable(true);
        textView3.setFocusable(true);
        textView3.setPadding(0, dp(13.0f), 0, dp(13.0f));
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams7.topMargin = dp(20.0f);
        linearLayout.addView(textView3, layoutParams7);
        textView3.setOnClickListener(new OptionClickListener(this, 3));
        TextView textView4 = new TextView(context);
        textView4.setText(context.getString(2131952193));
        textView4.setTypeface(fontManager.getBoldFont());
        textView4.setTextColor(-8485746);
        textView4.setTextSize(11.5f);
        textView4.setGravity(17);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams8.topMargin = dp(14.0f);
        linearLayout.addView(textView4, layoutParams8);
        frameLayout.addView(frameLayout2);
        cardLayout = frameLayout2;
        setContentView(frameLayout);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background and full-screen layout leave the card as the only
            // visible surface; flag 2 (FLAG_DIM_BEHIND) with amount 0.55 dims what lies behind.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -1);
            window.setGravity(17);
            window.addFlags(2);
            window.setDimAmount(0.55f);
            // Blur the content behind the dialog where the device supports cross-window blur.
            if (Build.VERSION.SDK_INT >= 31) {
                WindowManager systemService = (WindowManager) getContext().getSystemService("window");
                if (systemService != null && systemService.isCrossWindowBlurEnabled()) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.setBlurBehindRadius(dp(40.0f));
                    window.setAttributes(attributes);
                    // Flag 4 (FLAG_BLUR_BEHIND) and a 40 dp blur radius apply only when the system
                    // reports cross-window blur enabled, and then the dim drops from 0.55 to 0.32;
                    // otherwise the plain dim stays.
                    window.addFlags(4);
                    window.setDimAmount(0.32f);
                }
            }
        }
        Context applicationContext = getContext().getApplicationContext();
        // The task runs on the single worker with the application context, and shutdownNow in
        // dismiss interrupts it if the dialog closes first.
        executor.execute(new DispatchRunnable(this, 11, applicationContext));
        // The key listener sees key events before the dialog's own handling; since the dialog is
        // not cancelable, any back-key response comes from KeyBackListener.
        setOnKeyListener(new KeyBackListener(this, 0));
    }
}
