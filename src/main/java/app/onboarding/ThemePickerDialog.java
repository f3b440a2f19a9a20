/*
 * Builds and shows a full-screen, centered theme dialog in one of two layouts, chosen by the mode
 * the constructor fixes. Mode 0 compares a classic and a modern preview card and offers to open
 * the picker. Mode 1 shows a notification-style prompt whose title and text depend on
 * pickerRequested. onCreate builds the whole view tree in code from ThemeManager colors and
 * FontManager typefaces and stores the panel in contentLayout; onAttachedToWindow then animates
 * that panel in. The buttons get DialogButtonListener instances, which read pickerRequested and
 * payload back from this dialog.
 */
package app.onboarding;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import app.theme.FontManager;
import app.theme.ThemeManager;

import zennotec.launcher.opus.R;

import callbacks.PromptCallback;

import colors.ColorTools;

import app.layout.LayoutFactory;


public final class ThemePickerDialog extends Dialog {
    public static final int MODE_CLASSIC;
    /**
     * Set to the rounded panel at the end of onCreate and null until then, which is why
     * onAttachedToWindow checks it before animating.
     */
    public LinearLayout contentLayout;
    /**
     * Either 0 or 1, fixed by whichever constructor is used; it selects the branch in onCreate and
     * in onAttachedToWindow.
     */
    public final int mode;
    /**
     * Holds a ShortcutActionHandler in mode 0 or a PromptCallback in mode 1; the mode 0 branch of
     * DialogButtonListener casts it to ShortcutActionHandler.
     */
    public final Object payload;
    /**
     * Written by DialogButtonListener before it dismisses the dialog. In mode 1 it also starts
     * from the constructor argument and selects which title and description strings onCreate uses.
     */
    public boolean pickerRequested;

    /**
     * Mode 0 constructor: the handler becomes the payload and pickerRequested starts false.
     */
    public ThemePickerDialog(Context context, ShortcutActionHandler shortcutActionHandler) {
        super(context);
        this.mode = 0;
        this.payload = shortcutActionHandler;
    }

    /**
     * Mode 1 constructor: pickerRequested is taken from the caller so that onCreate can pick the
     * matching texts.
     */
    public ThemePickerDialog(Context context, boolean pickerRequested, PromptCallback promptCallback) {
        super(context);
        this.mode = 1;
        this.pickerRequested = pickerRequested;
        this.payload = promptCallback;
    }

    /**
     * Builds one horizontal bar of a preview card: a rounded colored view and an empty spacer
     * share the row by weights f and 1 − f, so f = 0.62 fills 62% of the width. The height, corner
     * radius and top margin arguments are used directly as pixels, so callers convert them with
     * dpToPx first.
     */
    public static LinearLayout createColorBar(Context context, int i, float f, int minHeightDp, int cornerRadiusDp, int topMarginDp) {
        LinearLayout linearLayout = LayoutFactory.createLinear(context, 0);
        View view = new View(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i);
        gradientDrawable.setCornerRadius(cornerRadiusDp);
        view.setBackground(gradientDrawable);
        // A width of 0 combined with weights makes LinearLayout split the row purely by weight,
        // and the two weights here always sum to 1.
        linearLayout.addView(view, new LinearLayout.LayoutParams(0, -1, f));
        linearLayout.addView(new View(context), new LinearLayout.LayoutParams(0, -1, 1.0f - f));
        // The height is at least 4dp in pixels. At density 2, a minHeightDp of dpToPx(9) = 18
        // beats dpToPx(4) = 8, giving 18 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, Math.max(dpToPx(4.0f), minHeightDp));
        layoutParams.topMargin = topMarginDp;
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    /**
     * Builds one preview card: a padded block with three sample bars, and a centered 11sp label
     * under it. isModern switches the fill, the corner radius (16dp vs 6dp), the bar rounding, the
     * first bar's color, and the label's font and color. Only the classic card gets the extra
     * T_2.q call on its drawable.
     */
    public static LinearLayout createOptionCard(Context context, ThemeManager themeManager, FontManager fontManager, boolean isModern) {
        int backgroundColor = themeManager.getBackgroundColor();
        int bodyTextColor = themeManager.getBodyTextColor();
        int textColor = themeManager.getTextColor();
        LinearLayout linearLayout = LayoutFactory.createLinear(context, 1);
        LinearLayout linearLayout2 = LayoutFactory.createLinear(context, 1);
        linearLayout2.setPadding(dpToPx(10.0f), dpToPx(10.0f), dpToPx(10.0f), dpToPx(10.0f));
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The modern fill passes textColor, 0.1 and bodyTextColor to ColorTools.blend; the classic
        // fill passes textColor, 0.06 and backgroundColor.
        if (isModern) {
            gradientDrawable.setColor(ColorTools.blend(textColor, 0.1f, bodyTextColor));
            gradientDrawable.setCornerRadius(dpToPx(16.0f));
        } else {
            gradientDrawable.setColor(ColorTools.blend(textColor, 0.06f, backgroundColor));
            gradientDrawable.setCornerRadius(dpToPx(6.0f));
            T_2.q(165.75f, backgroundColor, gradientDrawable, Math.max(1, dpToPx(1.5f)));
        }
        linearLayout2.setBackground(gradientDrawable);
        // Bar corner radius is 3dp on the modern card and 1dp on the classic one, shared by all
        // three bars.
        int i = dpToPx(isModern ? 3.0f : 1.0f);
        // The first bar spans 62% and is at least 9dp tall. On the modern card it is bodyTextColor
        // with alpha 204; on the classic card it is the plain background color.
        linearLayout2.addView(createColorBar(context, isModern ? ColorTools.withAlpha(bodyTextColor, Math.round(204.0f)) : backgroundColor, 0.62f, dpToPx(9.0f), i, 0));
        // The two shorter bars use bodyTextColor with alpha Math.round(71.4f) = 71. They span 92%
        // and 45% of the width, with 7dp and 6dp gaps above them.
        linearLayout2.addView(createColorBar(context, ColorTools.withAlpha(bodyTextColor, Math.round(71.4f)), 0.92f, dpToPx(7.0f), i, dpToPx(7.0f)));
        linearLayout2.addView(createColorBar(context, ColorTools.withAlpha(bodyTextColor, Math.round(71.4f)), 0.45f, dpToPx(6.0f), i, dpToPx(6.0f)));
        // The preview block is fixed at 74dp tall and the full card width; the label's 7dp top
        // margin separates the label from it.
        linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(-1, dpToPx(74.0f)));
        TextView textView = new TextView(context);
        textView.setText(isModern ? R.string.theme_option_modern : R.string.theme_option_classic);
        textView.setTypeface(isModern ? fontManager.getRegularFont() : fontManager.getBoldFont());
        textView.setTextColor(isModern ? themeManager.getBodyTextColor() : themeManager.getDimTextColor());
        textView.setTextSize(11.0f);
        textView.setGravity(17);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = dpToPx(7.0f);
        linearLayout.addView(textView, layoutParams);
        return linearLayout;
    }

    /**
     * Converts dp to pixels using the system display density rather than the dialog context's,
     * rounding to the nearest integer. For example, at density 2.75, 22dp gives 60.5, which rounds
     * to 61.
     */
    public static int dpToPx(float f) {
        return Math.round(f * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Same computation as dpToPx; the mode 1 layout calls this one throughout.
     */
    public static int dpToPxFallback(float f) {
        return Math.round(f * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Full-width, wrap-content params with the given top margin in pixels, used for each stacked
     * row of the mode 0 panel.
     */
    public static LinearLayout.LayoutParams matchWidthParams(final int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = topMargin;
        return params;
    }

    /**
     * Both branches run the same entrance: the panel starts invisible, at 92% scale and 22dp
     * lower. It then animates to full opacity, full scale and its resting place over 300 ms,
     * overshooting slightly with tension 0.9. The branches differ only in which dp helper they
     * use.
     */
    @Override
    public final void onAttachedToWindow() {
        switch (this.mode) {
            case 0:
                super.onAttachedToWindow();
                // contentLayout is null if onCreate has not built the panel, and in that case no
                // animation runs.
                LinearLayout panel = this.contentLayout;
                if (panel != null) {
                    panel.setAlpha(0.0f);
                    this.contentLayout.setScaleX(0.92f);
                    this.contentLayout.setScaleY(0.92f);
                    this.contentLayout.setTranslationY(dpToPx(22.0f));
                    this.contentLayout.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0.0f).setDuration(300).setInterpolator(new OvershootInterpolator(0.9f)).start();
                    return;
                }
                return;
            default:
                super.onAttachedToWindow();
                LinearLayout panel2 = this.contentLayout;
                if (panel2 != null) {
                    panel2.setAlpha(0.0f);
                    this.contentLayout.setScaleX(0.92f);
                    this.contentLayout.setScaleY(0.92f);
                    this.contentLayout.setTranslationY(dpToPxFallback(22.0f));
                    this.contentLayout.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).translationY(0.0f).setDuration(300).setInterpolator(new OvershootInterpolator(0.9f)).start();
                    return;
                }
                return;
        }
    }

    /**
     * Builds the view tree for the current mode: a full-screen FrameLayout holding a centered,
     * rounded, stroked panel of fixed width. It then configures the window for transparency,
     * dimming and, where available, blur. Mode 0 uses a 330dp panel and mode 1 a 320dp one.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        switch (this.mode) {
            case 0:
                super.onCreate(bundle);
                // Feature 1 is the no-title window feature, and it has to be requested before
                // setContentView is called further down.
                requestWindowFeature(1);
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                Context context = getContext();
                ThemeManager instance = ThemeManager.getInstance(context);
                FontManager instance2 = FontManager.getInstance(context);
                // Colors are read once here, so a theme change made afterwards does not restyle a
                // dialog that is already built.
                int backgroundColor = instance.getBackgroundColor();
                int strongColor = instance.getStrongColor();
                int subtextColor = instance.getSubtextColor();
                int bodyTextColor = instance.getBodyTextColor();
                int hintTextColor = instance.getHintTextColor();
                // The root fills the window so that the panel's centered gravity and side margins
                // are measured against the whole screen.
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                LinearLayout panel = new LinearLayout(context);
                panel.setOrientation(1);
                // Panel background: a subtextColor fill, 20dp corners and a 1dp strongColor
                // stroke.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(subtextColor);
                gradientDrawable.setCornerRadius(dpToPx(20.0f));
                gradientDrawable.setStroke(dpToPx(1.0f), strongColor);
                panel.setBackground(gradientDrawable);
                panel.setPadding(dpToPx(24.0f), dpToPx(22.0f), dpToPx(24.0f), dpToPx(16.0f));
                // Fixed 330dp width with 24dp side margins, centered by gravity 17 (center).
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(330.0f), -2);
                layoutParams.gravity = 17;
                layoutParams.leftMargin = dpToPx(24.0f);
                layoutParams.rightMargin = dpToPx(24.0f);
                panel.setLayoutParams(layoutParams);
                TextView textView = new TextView(context);
                // A small all-caps eyebrow with 0.22 letter spacing in backgroundColor, followed
                // by a 20sp title placed 10dp below it.
                textView.setText(R.string.theme_recommended_eyebrow);
                textView.setTypeface(instance2.getSystemBoldFont());
                textView.setTextColor(backgroundColor);
                textView.setTextSize(10.0f);
                textView.setLetterSpacing(0.22f);
                textView.setAllCaps(true);
                textView.setGravity(17);
                panel.addView(textView, matchWidthParams(0));
                TextView textView2 = new TextView(context);
                textView2.setText(R.string.theme_recommended_title);
                textView2.setTypeface(instance2.getSystemRegularFont());
                textView2.setTextColor(bodyTextColor);
                textView2.setTextSize(20.0f);
                textView2.setGravity(17);
                panel.addView(textView2, matchWidthParams(dpToPx(10.0f)));
                LinearLayout optionRow = new LinearLayout(context);
                optionRow.setOrientation(0);
                // The classic card goes on the left with a 6dp end margin and the modern card on
                // the right with a 6dp start margin, so the equal-weight cards sit 12dp apart.
                LinearLayout createOptionCard = createOptionCard(context, instance, instance2, false);
                int dpToPx = dpToPx(6.0f);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                layoutParams2.setMarginStart(0);
                layoutParams2.setMarginEnd(dpToPx);
                optionRow.addView(createOptionCard, layoutParams2);
                LinearLayout createOptionCard2 = createOptionCard(context, instance, instance2, true);
                int dpToPx2 = dpToPx(6.0f);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                layoutParams3.setMarginStart(dpToPx2);
                layoutParams3.setMarginEnd(0);
                optionRow.addView(createOptionCard2, layoutParams3);
                panel.addView(optionRow, matchWidthParams(dpToPx(18.0f)));
                TextView textView3 = new TextView(context);
                textView3.setText(R.string.theme_recommended_desc);
                textView3.setTypeface(instance2.getBoldFont());
                textView3.setTextColor(hintTextColor);
                textView3.setTextSize(13.5f);
                // Line spacing adds 3dp, converted to pixels, on top of the normal line height
                // (multiplier 1).
                textView3.setLineSpacing(dpToPx(3.0f), 1.0f);
                textView3.setGravity(17);
                panel.addView(textView3, matchWidthParams(dpToPx(16.0f)));
                TextView textView4 = new TextView(context);
                textView4.setText(R.string.theme_recommended_pick_own);
                textView4.setTypeface(instance2.getRegularFont());
                textView4.setTextColor(instance.contrastingColor());
                textView4.setTextSize(15.0f);
                textView4.setAllCaps(false);
                textView4.setGravity(17);
                GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setColor(backgroundColor);
                gradientDrawable2.setCornerRadius(dpToPx(14.0f));
                textView4.setBackground(new RippleDrawable(ColorStateList.valueOf(872415231), gradientDrawable2, null));
                textView4.setClickable(true);
                textView4.setFocusable(true);
                textView4.setPadding(0, dpToPx(13.0f), 0, dpToPx(13.0f));
                panel.addView(textView4, matchWidthParams(dpToPx(20.0f)));
                // Listener mode 0 sets pickerRequested, dismisses, and opens the settings picker
                // through the payload.
                textView4.setOnClickListener(new DialogButtonListener(this, 0));
                TextView textView5 = new TextView(context);
                textView5.setText(R.string.theme_recommended_not_now);
                textView5.setTypeface(instance2.getBoldFont());
                textView5.setTextColor(hintTextColor);
                textView5.setTextSize(14.0f);
                textView5.setAllCaps(false);
                textView5.setGravity(17);
                textView5.setClickable(true);
                textView5.setFocusable(true);
                GradientDrawable gradientDrawable3 = new GradientDrawable();
                gradientDrawable3.setColor(0);
                gradientDrawable3.setCornerRadius(dpToPx(14.0f));
                // The secondary button has a transparent fill, so only its ripple shows when
                // pressed.
                textView5.setBackground(new RippleDrawable(ColorStateList.valueOf(587202559), gradientDrawable3, null));
                textView5.setPadding(0, dpToPx(11.0f), 0, dpToPx(11.0f));
                panel.addView(textView5, matchWidthParams(dpToPx(4.0f)));
                // Listener mode 1 only dismisses.
                textView5.setOnClickListener(new DialogButtonListener(this, 1));
                frameLayout.addView(panel);
                // Stored before the window is shown so that onAttachedToWindow can find the panel
                // to animate.
                this.contentLayout = panel;
                setContentView(frameLayout);
                Window window = getWindow();
                if (window != null) {
                    // A transparent window background and a match-parent layout leave only the
                    // rounded panel visible over the dim.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.setLayout(-1, -1);
                    window.setGravity(17);
                    // Flag 2 turns on dimming behind the window, at 0.55.
                    window.addFlags(2);
                    window.setDimAmount(0.55f);
                    // Blur what lies behind the dialog where the device supports it
                    if (Build.VERSION.SDK_INT >= 31) {
                        // Blur is applied only on API 31 and later, and only while the window
                        // manager reports cross-window blur as enabled; otherwise the 0.55 dim
                        // stays.
                        WindowManager windowManager = (WindowManager) getContext().getSystemService("window");
                        if (windowManager != null && windowManager.isCrossWindowBlurEnabled()) {
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            // Sets a 40dp blur radius, adds flag 4 (blur behind), and lowers the
                            // dim to 0.32, since the blur now also separates the dialog from what
                            // lies behind it.
                            attributes.setBlurBehindRadius(dpToPx(40.0f));
                            window.setAttributes(attributes);
                            window.addFlags(4);
                            window.setDimAmount(0.32f);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Mode 1 layout: the same window setup as mode 0, but with a notification icon
                // above the texts and two side-by-side buttons instead of preview cards.
                super.onCreate(bundle);
                requestWindowFeature(1);
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                Context context2 = getContext();
                ThemeManager instance3 = ThemeManager.getInstance(context2);
                FontManager instance4 = FontManager.getInstance(context2);
                int backgroundColor2 = instance3.getBackgroundColor();
                int bodyTextColor2 = instance3.getBodyTextColor();
                int hintTextColor2 = instance3.getHintTextColor();
                FrameLayout frameLayout2 = new FrameLayout(context2);
                frameLayout2.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                LinearLayout panel2 = new LinearLayout(context2);
                panel2.setOrientation(1);
                int subtextColor2 = instance3.getSubtextColor();
                int strongColor2 = instance3.getStrongColor();
                GradientDrawable gradientDrawable4 = new GradientDrawable();
                gradientDrawable4.setColor(subtextColor2);
                gradientDrawable4.setCornerRadius(dpToPxFallback(20.0f));
                gradientDrawable4.setStroke(dpToPxFallback(1.0f), strongColor2);
                panel2.setBackground(gradientDrawable4);
                panel2.setPadding(dpToPxFallback(24.0f), dpToPxFallback(24.0f), dpToPxFallback(24.0f), dpToPxFallback(20.0f));
                // The mode 1 panel is 320dp wide, with 24dp side margins and 20dp bottom padding.
                FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(dpToPxFallback(320.0f), -2);
                layoutParams4.gravity = 17;
                layoutParams4.leftMargin = dpToPxFallback(24.0f);
                layoutParams4.rightMargin = dpToPxFallback(24.0f);
                panel2.setLayoutParams(layoutParams4);
                FrameLayout frameLayout3 = new FrameLayout(context2);
                // The icon sits in a 52dp square whose background is the T_2.k drawable, filled
                // with backgroundColor2 at alpha Math.round(35.7f) = 36. The 26dp icon is tinted
                // backgroundColor2 and centered.
                GradientDrawable iconBackground = T_2.k(1);
                iconBackground.setColor(ColorTools.withAlpha(backgroundColor2, Math.round(35.7f)));
                T_2.q(114.75f, backgroundColor2, iconBackground, Math.max(1, dpToPxFallback(1.5f)));
                frameLayout3.setBackground(iconBackground);
                ImageView imageView = new ImageView(context2);
                imageView.setImageResource(R.drawable.ic_notifications);
                imageView.setColorFilter(backgroundColor2);
                FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(dpToPxFallback(26.0f), dpToPxFallback(26.0f));
                layoutParams5.gravity = 17;
                frameLayout3.addView(imageView, layoutParams5);
                int dpToPxFallback = dpToPxFallback(52.0f);
                LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(dpToPxFallback, dpToPxFallback);
                // Gravity 1 centers the icon block horizontally within the vertical panel.
                layoutParams6.gravity = 1;
                panel2.addView(frameLayout3, layoutParams6);
                TextView textView6 = new TextView(context2);
                textView6.setText(R.string.theme_picker_eyebrow);
                textView6.setTypeface(instance4.getSystemBoldFont());
                textView6.setTextColor(backgroundColor2);
                textView6.setTextSize(10.0f);
                textView6.setLetterSpacing(0.22f);
                textView6.setAllCaps(true);
                textView6.setGravity(17);
                int dpToPxFallback2 = dpToPxFallback(16.0f);
                LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams7.topMargin = dpToPxFallback2;
                panel2.addView(textView6, layoutParams7);
                TextView textView7 = new TextView(context2);
                // pickerRequested chooses between the choose-title/description pair and the
                // default pair; the same flag picks both strings.
                boolean z = this.pickerRequested;
                textView7.setText(z ? R.string.theme_picker_choose_title : R.string.theme_picker_title);
                textView7.setTypeface(instance4.getSystemRegularFont());
                textView7.setTextColor(bodyTextColor2);
                textView7.setTextSize(20.0f);
                textView7.setGravity(17);
                int dpToPxFallback3 = dpToPxFallback(8.0f);
                LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams8.topMargin = dpToPxFallback3;
                panel2.addView(textView7, layoutParams8);
                TextView textView8 = new TextView(context2);
                textView8.setText(z ? R.string.theme_picker_choose_desc : R.string.theme_picker_desc);
                textView8.setTypeface(instance4.getBoldFont());
                textView8.setTextColor(hintTextColor2);
                textView8.setTextSize(13.5f);
                textView8.setLineSpacing(dpToPxFallback(3.0f), 1.0f);
                textView8.setGravity(17);
                int dpToPxFallback4 = dpToPxFallback(12.0f);
                LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams9.topMargin = dpToPxFallback4;
                panel2.addView(textView8, layoutParams9);
                // Two equal-weight buttons, each with a 5dp inner margin, leaving a 10dp gap
                // between them.
                LinearLayout buttonRow = new LinearLayout(context2);
                buttonRow.setOrientation(0);
                TextView textView9 = new TextView(context2);
                textView9.setText(R.string.theme_picker_not_now);
                textView9.setTypeface(instance4.getBoldFont());
                textView9.setTextColor(hintTextColor2);
                textView9.setTextSize(15.0f);
                textView9.setAllCaps(false);
                textView9.setGravity(17);
                GradientDrawable gradientDrawable5 = new GradientDrawable();
                gradientDrawable5.setColor(0);
                gradientDrawable5.setCornerRadius(dpToPxFallback(14.0f));
                // Outlined button: a transparent fill with a 1dp stroke of backgroundColor2 at
                // alpha Math.round(76.5f) = 77.
                gradientDrawable5.setStroke(dpToPxFallback(1.0f), ColorTools.withAlpha(backgroundColor2, Math.round(76.5f)));
                textView9.setBackground(new RippleDrawable(ColorStateList.valueOf(587202559), gradientDrawable5, null));
                textView9.setClickable(true);
                textView9.setFocusable(true);
                textView9.setPadding(0, dpToPxFallback(13.0f), 0, dpToPxFallback(13.0f));
                // This button gets listener mode 0, the branch that sets pickerRequested and reads
                // the payload.
                textView9.setOnClickListener(new DialogButtonListener(this, 0));
                int dpToPxFallback5 = dpToPxFallback(5.0f);
                LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                layoutParams10.setMarginStart(0);
                layoutParams10.setMarginEnd(dpToPxFallback5);
                buttonRow.addView(textView9, layoutParams10);
                TextView textView10 = new TextView(context2);
                textView10.setText(R.string.theme_picker_try);
                textView10.setTypeface(instance4.getRegularFont());
                // The text color comes from a fresh ThemeManager.getInstance call rather than
                // instance3, though both use the same context2.
                textView10.setTextColor(ThemeManager.getInstance(context2).contrastingColor());
                textView10.setTextSize(15.0f);
                textView10.setAllCaps(false);
                textView10.setGravity(17);
                GradientDrawable gradientDrawable6 = new GradientDrawable();
                gradientDrawable6.setColor(backgroundColor2);
                gradientDrawable6.setCornerRadius(dpToPxFallback(14.0f));
                textView10.setBackground(new RippleDrawable(ColorStateList.valueOf(872415231), gradientDrawable6, null));
                textView10.setClickable(true);
                textView10.setFocusable(true);
                textView10.setPadding(0, dpToPxFallback(13.0f), 0, dpToPxFallback(13.0f));
                // This button gets listener mode 1, which only dismisses.
                textView10.setOnClickListener(new DialogButtonListener(this, 1));
                int dpToPxFallback6 = dpToPxFallback(5.0f);
                LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(0, -2, 1.0f);
                layoutParams11.setMarginStart(dpToPxFallback6);
                layoutParams11.setMarginEnd(0);
                buttonRow.addView(textView10, layoutParams11);
                int dpToPxFallback7 = dpToPxFallback(22.0f);
                LinearLayout.LayoutParams layoutParams12 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams12.topMargin = dpToPxFallback7;
                panel2.addView(buttonRow, layoutParams12);
                frameLayout2.addView(panel2);
                // Stored for onAttachedToWindow, as in mode 0.
                this.contentLayout = panel2;
                setContentView(frameLayout2);
                Window window2 = getWindow();
                if (window2 != null) {
                    window2.setBackgroundDrawable(new ColorDrawable(0));
                    window2.setLayout(-1, -1);
                    window2.setGravity(17);
                    window2.addFlags(2);
                    window2.setDimAmount(0.55f);
                    // Blur what lies behind the dialog where the device supports it
                    if (Build.VERSION.SDK_INT >= 31) {
                        WindowManager windowManager2 = (WindowManager) getContext().getSystemService("window");
                        if (windowManager2 != null && windowManager2.isCrossWindowBlurEnabled()) {
                            WindowManager.LayoutParams attributes2 = window2.getAttributes();
                            // Same blur setup as mode 0: a 40dp radius, the blur flag, and the dim
                            // eased to 0.32.
                            attributes2.setBlurBehindRadius(dpToPxFallback(40.0f));
                            window2.setAttributes(attributes2);
                            window2.addFlags(4);
                            window2.setDimAmount(0.32f);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    static {
        // MODE_CLASSIC is 0, the same value the handler constructor gives mode.
        MODE_CLASSIC = 0;
    }
}
