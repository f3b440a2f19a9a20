/*
 * Builds the bottom sheet that prompts the user to make this launcher the default. It derives
 * every tint from the theme's background color at different alphas and applies theme fonts. It
 * wires three buttons to PromptClickListener with types 0, 1 and 2. onCreateDialog attaches
 * DialogShowListener kind 0 so the sheet container is rounded and expanded when shown. The host
 * field must be set by whoever shows the sheet: when it is null, cancelling and the button actions
 * skip every preference write and the picker request.
 */
package app.defaultprompt;

import app.opus.launcher.InsetsListener;

import app.theme.FontManager;
import app.theme.ThemeManager;

import sheet.BaseSheetFragment;
import sheet.SheetDialog;

import feedback.TouchFeedbackListener;

import T.E_2;

import host.HostActivity;

import app.icon.PromptState;

import app.wallpaper.ui.SharedState;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

public class DefaultPromptFragment extends BaseSheetFragment {

    /**
     * Read by onCancel and PromptClickListener, both of which null-check it; its activity is cast
     * to HostActivity to reach the "opus_prefs" preferences.
     */
    public PromptState host;

    @Override
    public final View O(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false: the parent only supplies layout params, and the returned view is
        // attached by the caller.
        return layoutInflater.inflate(2131558502, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle saved) {
        ThemeManager theme = ThemeManager.getInstance(f0());
        FontManager fonts = FontManager.getInstance(f0());

        // The background color's RGB channels are reused below with different alphas, so every
        // tint follows the theme; for example alpha 77 of 255 gives about 30% opacity for the drag
        // handle.
        int backgroundColor = theme.getBackgroundColor();
        int redColor = Color.red(backgroundColor);
        int greenColor = Color.green(backgroundColor);
        int blueColor = Color.blue(backgroundColor);

        View dragHandle = view.findViewById(2131364197);

        GradientDrawable handleDrawable = T_2.k(0);
        handleDrawable.setCornerRadius(dpToPx(2));
        handleDrawable.setColor(Color.argb(77, redColor, greenColor, blueColor));

        dragHandle.setBackground(handleDrawable);

        ImageView appIcon = (ImageView) view.findViewById(2131362665);
        // SRC_IN keeps the icon's shape (its alpha) but replaces all its pixels with the
        // background color.
        appIcon.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);

        // Pulse the icon unless the shared flag is set.
        if (!SharedState.get(f0()).active) {
            // Scales 1 to 1.04 and back over 2400 ms, repeating without end; this class keeps no
            // reference to either animator.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(appIcon, "scaleX", 1f, 1.04f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(appIcon, "scaleY", 1f, 1.04f, 1f);

            scaleXAnimator.setDuration(2400L);
            scaleYAnimator.setDuration(2400L);
            scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);

            scaleXAnimator.start();
            scaleYAnimator.start();
        }

        TextView headingText = (TextView) view.findViewById(2131363989);
        headingText.setTypeface(fonts.getSystemRegularFont());
        headingText.setTextColor(theme.getBodyTextColor());

        TextView subheadingText = (TextView) view.findViewById(2131363958);
        subheadingText.setTypeface(fonts.getBoldFont());
        // Alpha 217 is about 85% opacity.
        subheadingText.setTextColor(Color.argb(217, redColor, greenColor, blueColor));

        // Alpha 64 is about 25% opacity.
        view.findViewById(2131364192).setBackgroundColor(Color.argb(64, redColor, greenColor, blueColor));

        // 191 is about 75% and 217 about 85%, so the item icons render slightly dimmer than their
        // labels.
        int s7MidAlpha = 191;
        int s7HighAlpha = 217;

        int itemIconColor = Color.argb(s7MidAlpha, redColor, greenColor, blueColor);
        int itemLabelColor = Color.argb(s7HighAlpha, redColor, greenColor, blueColor);

        ImageView benefitIcon1 = (ImageView) view.findViewById(2131362638);
        ImageView benefitIcon2 = (ImageView) view.findViewById(2131362639);
        ImageView benefitIcon3 = (ImageView) view.findViewById(2131362640);

        benefitIcon1.setColorFilter(itemIconColor, PorterDuff.Mode.SRC_IN);
        benefitIcon2.setColorFilter(itemIconColor, PorterDuff.Mode.SRC_IN);
        benefitIcon3.setColorFilter(itemIconColor, PorterDuff.Mode.SRC_IN);

        TextView item1TitleText = (TextView) view.findViewById(2131363677);
        TextView item2TitleText = (TextView) view.findViewById(2131363678);
        TextView item3TitleText = (TextView) view.findViewById(2131363679);

        item1TitleText.setTypeface(fonts.getMediumFont());
        item2TitleText.setTypeface(fonts.getMediumFont());
        item3TitleText.setTypeface(fonts.getMediumFont());

        item1TitleText.setTextColor(itemLabelColor);
        item2TitleText.setTextColor(itemLabelColor);
        item3TitleText.setTextColor(itemLabelColor);

        View primaryButton = view.findViewById(2131361993);

        GradientDrawable primaryButtonDrawable = T_2.k(0);
        // 25 dp is converted to pixels by dpToPx, since GradientDrawable radii are in pixels.
        primaryButtonDrawable.setCornerRadius(dpToPx(25));
        primaryButtonDrawable.setColor(backgroundColor);

        primaryButton.setBackground(primaryButtonDrawable);

        TextView primaryButtonText = (TextView) view.findViewById(2131363589);
        primaryButtonText.setTypeface(fonts.getSystemRegularFont());
        primaryButtonText.setTextColor(theme.getTextColor());

        View secondaryButton = view.findViewById(2131361941);

        GradientDrawable secondaryButtonDrawable = T_2.k(0);
        secondaryButtonDrawable.setCornerRadius(dpToPx(22));
        secondaryButtonDrawable.setColor(Color.TRANSPARENT);
        // The stroke width of 1 is in raw pixels, not dp, so it stays one pixel thick on every
        // density.
        secondaryButtonDrawable.setStroke(1, Color.argb(64, redColor, greenColor, blueColor));

        secondaryButton.setBackground(secondaryButtonDrawable);

        TextView secondaryButtonText = (TextView) view.findViewById(2131363587);
        secondaryButtonText.setTypeface(fonts.getBoldFont());
        secondaryButtonText.setTextColor(Color.argb(191, redColor, greenColor, blueColor));

        View tertiaryButton = view.findViewById(2131361977);
        // Clearing the background leaves only the text visible for this button.
        tertiaryButton.setBackground(null);

        TextView tertiaryButtonText = (TextView) view.findViewById(2131363588);
        tertiaryButtonText.setTypeface(fonts.getBoldFont());
        // Alpha 115 is about 45%, the faintest text in the sheet.
        tertiaryButtonText.setTextColor(Color.argb(115, redColor, greenColor, blueColor));

        View bottomContainer = view.findViewById(2131362844);
        E_2.l(bottomContainer, new InsetsListener(13, this));


        // These ids are the same three button views styled above, looked up again for listener
        // wiring.
        View primaryBtn = view.findViewById(2131361993);
        View resumeBtn = view.findViewById(2131361941);
        View dismissPromptBtn = view.findViewById(2131361977);

        primaryBtn.setOnTouchListener(new TouchFeedbackListener(1));
        resumeBtn.setOnTouchListener(new TouchFeedbackListener(1));
        dismissPromptBtn.setOnTouchListener(new TouchFeedbackListener(1));

        // Type 0 requests the default-launcher picker, type 1 resets the resume counter, and type
        // 2 falls to the listener's default branch, which sets the permanent-dismiss flag and
        // shows a toast.
        primaryBtn.setOnClickListener(new PromptClickListener(this, 0));
        resumeBtn.setOnClickListener(new PromptClickListener(this, 1));
        dismissPromptBtn.setOnClickListener(new PromptClickListener(this, 2));

    }

    @Override
    public final Dialog onCreateDialog(Bundle savedState) {
        // The cast requires the base class to return a SheetDialog, or it throws
        // ClassCastException.
        SheetDialog dialog = (SheetDialog) super.onCreateDialog(savedState);
        dialog.setOnShowListener(new DialogShowListener(0, this));
        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

        final PromptState promptState = this.host;

        // Reset the resume counter when the sheet is cancelled.
        if (promptState != null) {

            // The same preferences file and key are written by the type 1 button, so cancelling
            // and that button both reset the counter to 0.
            final SharedPreferences prefs = ((HostActivity) promptState.activity).getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);

            // commit() writes synchronously before returning, unlike apply().
            prefs.edit().putInt("opus.default_prompt.resume_counter", 0).commit();

        }

    }

    public final float dpToPx(float dp) {
        // Converts using the display density; for example, 25 dp at density 2.0 gives 50 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, f0().getResources().getDisplayMetrics());
    }

}
