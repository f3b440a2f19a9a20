/*
 * Builds and runs the review-ask dialog: a full-screen transparent window holding one centred card
 * with a star row, a title, a body text and two buttons. Each button gets a PromptButtonListener,
 * with action 0 for accept and 1 for decline, and the back key goes to a KeyBackListener. Both
 * answer paths check and set responded first, so only the first answer counts. Both finish through
 * animateOut, which fades the card and then runs an ActionDispatcher. The panel and starsView
 * fields are filled in onCreate and then read by onAttachedToWindow and animateOut.
 */
package app.wallpaper.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.iconpack.KeyBackListener;
import app.launcher2.NotesRepository;
import app.settings.ActionDispatcher;
import app.theme.FontManager;
import zennotec.launcher.opus.R;

/** Dialog with the in-app review ask. */
public final class FeedbackDialog extends Dialog {

    /**
     * Holds both sides of the exchange: its prefs field is cast to the host Activity and its notes
     * field to the FeedbackPrompt, in decline and in PromptButtonListener.
     */
    public final NotesRepository session;
    /**
     * Guard shared by accept and decline. Once either path sets it, later clicks on either button
     * return at once, so nothing is written or logged twice.
     */
    public boolean responded = false;
    public Toast toast;
    public long lastActionTime = 0L;
    /**
     * The card view. It is null until onCreate ends, so the animation methods check it before use.
     */
    public LinearLayout panel;
    public TextView starsView;


    public FeedbackDialog(Context ctx, NotesRepository session) {
        super(ctx);
        this.session = session;
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before setContentView, because Android rejects window
        // features requested after content is added.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both cancel routes off, the dialog closes only through the buttons or the key
        // listener set at the end.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        FrameLayout root = new FrameLayout(getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FontManager font = FontManager.getInstance(getContext());

        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        android.graphics.drawable.GradientDrawable cardBg = new android.graphics.drawable.GradientDrawable();
        cardBg.setColor(0xFF161719);
        cardBg.setCornerRadius(dpToPx(24));
        cardBg.setStroke(dpToPx(1), 0x22FFFFFF);
        card.setBackground(cardBg);

        int pad = dpToPx(24);
        card.setPadding(pad, dpToPx(26), pad, dpToPx(18));

        // The card is a fixed 320dp wide with 28dp side margins, centred in a root that fills the
        // window.
        FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(dpToPx(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        cardLp.gravity = Gravity.CENTER;
        cardLp.leftMargin = dpToPx(28);
        cardLp.rightMargin = dpToPx(28);
        card.setLayoutParams(cardLp);

        starsView = new TextView(getContext());
        starsView.setText("★★★★★");
        starsView.setTypeface(font.getSystemRegularFont());
        starsView.setTextColor(0xFF5AC8FA);
        starsView.setTextSize(26f);
        starsView.setLetterSpacing(0.12f);
        starsView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams starLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        card.addView(starsView, starLp);

        TextView title = new TextView(getContext());
        title.setText(getContext().getString(R.string.opus_feedback_title));
        title.setTypeface(font.getSystemRegularFont());
        title.setTextColor(0xFFF2F3F5);
        title.setTextSize(20f);
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tLp.topMargin = dpToPx(14);
        card.addView(title, tLp);

        TextView body = new TextView(getContext());
        body.setText(getContext().getString(R.string.opus_feedback_body));
        body.setTypeface(font.getBoldFont());
        body.setTextColor(0xFFA8ABB2);
        body.setTextSize(13.5f);
        body.setLineSpacing(dpToPx(3), 1f);
        body.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams bLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bLp.topMargin = dpToPx(10);
        card.addView(body, bLp);

        TextView accept = new TextView(getContext());
        accept.setText(getContext().getString(R.string.opus_feedback_accept));
        accept.setTextColor(0xFF06222E);
        accept.setTextSize(15f);
        accept.setTypeface(font.getRegularFont());
        accept.setGravity(Gravity.CENTER);
        accept.setAllCaps(false);
        GradientDrawable acceptBg = new GradientDrawable();
        acceptBg.setColor(0xFF5AC8FA);
        acceptBg.setCornerRadius(dpToPx(14));
        // The ripple draws a translucent white press effect over the rounded blue shape, so the
        // button keeps its corners when touched.
        accept.setBackground(new RippleDrawable(ColorStateList.valueOf(0x33FFFFFF), acceptBg, null));
        accept.setClickable(true);
        accept.setFocusable(true);
        int bp = dpToPx(13);
        accept.setPadding(0, bp, 0, bp);
        LinearLayout.LayoutParams aLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        aLp.topMargin = dpToPx(22);
        card.addView(accept, aLp);
        // Action 0 selects the accept branch of PromptButtonListener.
        accept.setOnClickListener(new PromptButtonListener(this, 0));



        TextView never = new TextView(getContext());
        never.setText(getContext().getString(R.string.opus_feedback_no));
        never.setTypeface(font.getBoldFont());
        never.setTextColor(0xFF9BA0A8);
        never.setTextSize(14f);
        never.setGravity(Gravity.CENTER);
        never.setAllCaps(false);
        android.graphics.drawable.GradientDrawable declineBg = new android.graphics.drawable.GradientDrawable();
        declineBg.setColor(0x00000000);
        declineBg.setCornerRadius(dpToPx(14));
        declineBg.setStroke(dpToPx(1), 0x33FFFFFF);
        never.setBackground(new android.graphics.drawable.RippleDrawable(
                android.content.res.ColorStateList.valueOf(0x22FFFFFF), declineBg, null));
        never.setClickable(true);
        never.setFocusable(true);
        never.setPadding(0, dpToPx(11), 0, dpToPx(11));
        LinearLayout.LayoutParams nLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nLp.topMargin = dpToPx(10);
        card.addView(never, nLp);
        // Any action other than 0 reaches decline().
        never.setOnClickListener(new PromptButtonListener(this, 1));

        root.addView(card);
        // Kept so the enter and exit animations can move the card without touching the full-screen
        // root.
        panel = card;
        setContentView(root);

        Window w = getWindow();
        if (w != null) {
            // A transparent window background lets the card's rounded corners and the dim show
            // through, instead of the default dialog frame.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            w.setGravity(Gravity.CENTER);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setDimAmount(0.55f);
            // Cross-window blur exists only on API 31 and up, and only when the system reports it
            // enabled. In that case the background gets a 40dp blur and the dim drops from 0.55 to
            // 0.32, so the blurred background is not darkened too much.
            if (Build.VERSION.SDK_INT >= 31) {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (wm != null && wm.isCrossWindowBlurEnabled()) {
                    WindowManager.LayoutParams lp = w.getAttributes();
                    lp.setBlurBehindRadius(dpToPx(40));
                    w.setAttributes(lp);
                    w.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                    w.setDimAmount(0.32f);
                }
            }
        }

        setOnKeyListener(new KeyBackListener(this, 2));
    }

    @Override
    public final void onAttachedToWindow() {
        // Entrance: the card rises 26dp, grows from 92% and fades in over 300ms with a slight
        // overshoot. The stars then pop from 60% after 120ms with a stronger overshoot. starsView
        // is set in the same onCreate as panel, so it is non-null here whenever panel is.
        super.onAttachedToWindow();
        if (panel == null) return;
        panel.setAlpha(0f);
        panel.setScaleX(0.92f);
        panel.setScaleY(0.92f);
        panel.setTranslationY(dpToPx(26));
        panel.animate()
                .alpha(1f).scaleX(1f).scaleY(1f).translationY(0f)
                .setDuration(300)
                .setInterpolator(new OvershootInterpolator(0.9f))
                .start();
        starsView.setScaleX(0.6f);
        starsView.setScaleY(0.6f);
        starsView.animate()
                .scaleX(1f).scaleY(1f)
                .setStartDelay(120)
                .setDuration(360)
                .setInterpolator(new OvershootInterpolator(2.2f))
                .start();
    }

    /**
     * Records a decline with its time; after more than three declines the prompt is
     * marked done for good.
     */
    public final void decline() {
        // The count only grows. From a stored 0 the first decline writes 1, and from a stored 3
        // the fourth writes 4. Since 4 > 3, done is also set and "declined_final" is logged.
        // "declined" is then logged on every decline, including that one.
        if (responded) return;
        responded = true;
        NotesRepository s = session;
        Activity a = (Activity) s.prefs;
        SharedPreferences sp = a.getApplicationContext()
                .getSharedPreferences("opus_prefs", 0);
        int declines = sp.getInt("opus.feedback.decline_count", 0) + 1;
        SharedPreferences.Editor e = sp.edit()
                .putInt("opus.feedback.decline_count", declines)
                .putLong("opus.feedback.declined_at", System.currentTimeMillis());
        if (declines > 3) {
            e.putBoolean("opus.feedback.done", true);
            FeedbackPrompt.logResult("declined_final");
        }
        // The count, the timestamp and the done flag go into a single asynchronous apply, so they
        // are stored together.
        e.apply();
        FeedbackPrompt.logResult("declined");
        animateOut(new ActionDispatcher(9, this));
    }

    public final void animateOut(final Runnable after) {
        // If the card was never built, the follow-up runs at once on the calling thread, so
        // closing still happens.
        View v = panel;
        if (v == null) {
            after.run();
            return;
        }
        // A 180ms fade, shrink to 95% and 10dp drop. The follow-up runnable runs when this
        // animation ends.
        v.animate()
                .alpha(0f)
                .scaleX(0.95f).scaleY(0.95f)
                .translationY(dpToPx(10))
                .setDuration(180)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(after)
                .start();
    }

    /**
     * Uses the system display density, not the dialog's context. For example, 24dp at density 2.75
     * gives Math.round(66.0) = 66px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
