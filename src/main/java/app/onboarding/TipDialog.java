/*
 * Builds in code a single centred card with a tag, title, description and OK button, coloured from
 * the current ThemeManager theme, over a full-screen transparent dialog window. onCreate creates
 * the views and stores the card in contentLayout. onAttachedToWindow then plays the entry
 * animation on that card, so it has an effect only once the card exists. The window dims what lies
 * behind it, and on API 31 and later, when cross-window blur is enabled, it also blurs and dims
 * less. All sizes go through dpToPx.
 */
package app.onboarding;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dispatch.ClickDispatcher;
import app.theme.FontManager;
import app.theme.ThemeManager;

import zennotec.launcher.opus.R;

/** Centered, animated tip dialog with overshoot scale-in and blur backdrop. */
public final class TipDialog extends Dialog {

    /**
     * The card view that onAttachedToWindow animates. It stays null until onCreate builds it.
     */
    public LinearLayout contentLayout;

    /**
     * Converts with the system display density and rounds to the nearest pixel, so 22dp at density
     * 2.625 gives round(57.75) = 58. The result does not depend on this dialog's context.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a built card there is nothing to animate, and the dialog appears as it is.
        if (contentLayout == null) return;
        // The card starts invisible, scaled to 92% and 22dp lower, then returns to full size and
        // position over 300ms. The overshoot tension of 0.9 lets the scale and slide pass slightly
        // beyond rest before settling.
        contentLayout.setAlpha(0f);
        contentLayout.setScaleX(0.92f);
        contentLayout.setScaleY(0.92f);
        contentLayout.setTranslationY(dpToPx(22));
        contentLayout.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator(0.9f))
                .start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and touches outside may both dismiss the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Context ctx = getContext();
        ThemeManager tm = ThemeManager.getInstance(ctx);
        FontManager fm = FontManager.getInstance(ctx);

        // All colours come from the current theme.
        final int bg = tm.getBackgroundColor();
        // The card is filled with the theme's text colour and outlined with 1dp of the subtext
        // colour. The tag text and the OK pill take the background colour.
        final int cardBg = tm.getTextColor();
        final int cardStroke = tm.getSubtextColor();
        final int titleColor = tm.getTextColor();
        final int bodyColor = tm.getBodyTextColor();
        final int hintColor = tm.getHintTextColor();

        FrameLayout root = new FrameLayout(ctx);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(ctx);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable cbg = new GradientDrawable();
        cbg.setColor(cardBg);
        cbg.setCornerRadius(dpToPx(20));
        cbg.setStroke(dpToPx(1), cardStroke);
        content.setBackground(cbg);
        int cpad = dpToPx(24);
        content.setPadding(cpad, dpToPx(22), cpad, dpToPx(20));
        // The card is 320dp wide with 28dp side margins and is centred in the full-window root.
        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(
                dpToPx(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        clp.gravity = Gravity.CENTER;
        clp.leftMargin = dpToPx(28);
        clp.rightMargin = dpToPx(28);
        content.setLayoutParams(clp);

        // ── small spaced-out tag label above the title
        TextView tag = new TextView(ctx);
        tag.setText(ctx.getString(R.string.classic_tip_tag));
        tag.setTypeface(fm.getSystemBoldFont());
        tag.setTextColor(bg);
        tag.setTextSize(10);
        // Spacing of 0.22em spreads the letters of the small 10sp tag.
        tag.setLetterSpacing(0.22f);
        tag.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        content.addView(tag, tlp);

        TextView title = new TextView(ctx);
        title.setText(ctx.getString(R.string.classic_tip_title));
        title.setTypeface(fm.getSystemRegularFont());
        title.setTextColor(bodyColor);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams trlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        trlp.topMargin = dpToPx(10);
        content.addView(title, trlp);

        TextView body = new TextView(ctx);
        body.setText(ctx.getString(R.string.classic_tip_desc));
        body.setTypeface(fm.getBoldFont());
        body.setTextColor(hintColor);
        body.setTextSize(13.5f);
        // Adds 3dp of extra space between lines on top of the normal line height.
        body.setLineSpacing(dpToPx(3), 1f);
        body.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        blp.topMargin = dpToPx(10);
        content.addView(body, blp);

        // OK button — solid pill with a translucent white ripple.
        TextView ok = new TextView(ctx);
        ok.setText(ctx.getString(R.string.classic_tip_ok));
        ok.setTypeface(fm.getRegularFont());
        ok.setTextColor(titleColor);
        ok.setTextSize(15);
        ok.setAllCaps(false);
        ok.setGravity(Gravity.CENTER);

        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(bg);
        btnBg.setCornerRadius(dpToPx(14));

        // The ripple is white at alpha 0x33, about 20%, drawn over the rounded pill. With no mask
        // it stays within the pill's shape.
        ok.setBackground(new RippleDrawable(
                ColorStateList.valueOf(0x33FFFFFF),
                btnBg,
                null));
        ok.setClickable(true);
        ok.setFocusable(true);

        int btnPadV = dpToPx(13);
        ok.setPadding(0, btnPadV, 0, btnPadV);
        LinearLayout.LayoutParams olp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        olp.topMargin = dpToPx(20);
        content.addView(ok, olp);

        // Taps on OK go to a ClickDispatcher of kind 13 that holds this dialog.
        ok.setOnClickListener(new ClickDispatcher(13, this));

        root.addView(content);
        // contentLayout is set only here, before setContentView.
        contentLayout = content;
        setContentView(root);

        Window w = getWindow();
        if (w != null) {
            // A transparent, full-size window leaves all visible styling to the card and the dim.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            w.setGravity(Gravity.CENTER);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setDimAmount(0.55f);
            // Blur behind (API 31+) when the system allows cross-window blur.
            if (Build.VERSION.SDK_INT >= 31) {
                WindowManager wm = (WindowManager)
                        getContext().getSystemService(Context.WINDOW_SERVICE);
                // Blur needs both API 31 and wm.isCrossWindowBlurEnabled(). Otherwise only the
                // 0.55 dim applies. With blur on, the radius is 40dp and the dim drops to 0.32.
                if (wm != null && wm.isCrossWindowBlurEnabled()) {
                    WindowManager.LayoutParams wlp = w.getAttributes();
                    wlp.setBlurBehindRadius(dpToPx(40));
                    w.setAttributes(wlp);
                    w.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                    w.setDimAmount(0.32f);
                }
            }
        }
    }

    /**
     * Only passes the context on. The views are built when the dialog is created.
     */
    public TipDialog(Context context) {
        super(context);
    }
}
