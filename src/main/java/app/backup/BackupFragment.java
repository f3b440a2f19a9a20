/*
 * Backup settings sheet. N registers filePicker; Z inflates nothing itself but wires and themes
 * the view that O inflates, then starts an endless alpha pulse on one indicator view; P cancels
 * that pulse. The vault switch starts from the "backup_include_vault" flag in opus_prefs, and the
 * two buttons get BackupClickListener kinds 0 and 1. showConfirmDialog builds a themed two-button
 * dialog entirely in code and hands the caller's Runnable to the confirm button. showToast is the
 * message sink that BackupClickListener, MessageConsumer and ToastMessageTask call.
 */
package app.backup;

import app.launcher.tasks.ListenerAdapter;

import app.dispatch.SettingsCheckedListener;

import app.theme.ThemeManager;

import app.zones.DialogButtonClickListener;

import sheet.BaseSheetFragment;
import sheet.SheetDialog;

import app.defaultprompt.DialogShowListener;

import app.wallpaper.ui.ActionClickListener;

import app.theme.FontManager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.K_2;
import androidx.fragment.app.r_2;

import ui.UiHelper;

public class BackupFragment extends BaseSheetFragment {
    /**
     * Set in Z only when the indicator view exists; P cancels it and clears the field, so it is
     * null whenever no pulse runs.
     */
    public ObjectAnimator pulseAnimator;
    public SwitchCompat vaultSwitch;
    /**
     * Assigned in N and used by BackupClickListener kind 1, so N must have run before that button
     * can be clicked.
     */
    public r_2 filePicker;

    /**
     * Missing views are skipped, so a layout without one of the ids still themes the rest.
     */
    public static void setTextColorById(View view, int i, int i2) {
        TextView textView = (TextView) view.findViewById(i);
        if (textView != null) {
            textView.setTextColor(i2);
        }
    }

    @Override
    public final void N(Bundle bundle) {
        super.N(bundle);
        K_2 resultContract = new K_2(2);
        // The ListenerAdapter with code 18 and this fragment is registered together with the K_2
        // contract; the returned r_2 is what BackupClickListener launches.
        this.filePicker = (r_2) c0(new ListenerAdapter(18, this), resultContract);
    }

    @Override
    public final View O(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(2131558479, viewGroup, false);
    }

    @Override
    public final void P() {
        super.P();
        // Cancelling the endless pulse here stops it running after the view is gone; nulling the
        // field makes a second call a no-op.
        Animator animator = this.pulseAnimator;
        if (animator != null) {
            animator.cancel();
            this.pulseAnimator = null;
        }
    }

    @Override
    public final void Z(View view, Bundle bundle) {
        this.vaultSwitch = (SwitchCompat) view.findViewById(2131363456);
        // Defaults to unchecked when the flag has never been stored.
        this.vaultSwitch.setChecked(f0().getSharedPreferences("opus_prefs", 0).getBoolean("backup_include_vault", false));
        // The listener is attached after setChecked, so restoring the saved state does not fire
        // it.
        this.vaultSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(7, this));
        // Kind 0 opens the confirm dialog and kind 1 opens the file picker; see
        // BackupClickListener.
        view.findViewById(2131363216).setOnClickListener(new BackupClickListener(this, 0));
        view.findViewById(2131363243).setOnClickListener(new BackupClickListener(this, 1));
        ThemeManager themeManager = ThemeManager.get(f0());
        view.setBackgroundColor(themeManager.backgroundColor());
        setTextColorById(view, 2131363584, themeManager.labelTextColor());
        setTextColorById(view, 2131363580, themeManager.bodyTextColor());
        setTextColorById(view, 2131363583, themeManager.labelTextColor());
        setTextColorById(view, 2131363582, themeManager.secondaryTextColor());
        setTextColorById(view, 2131363581, themeManager.labelTextColor());
        setTextColorById(view, 2131363918, themeManager.labelTextColor());
        setTextColorById(view, 2131363917, themeManager.secondaryTextColor());
        setTextColorById(view, 2131363916, themeManager.labelTextColor());
        setTextColorById(view, 2131363754, themeManager.labelTextColor());
        setTextColorById(view, 2131363753, themeManager.secondaryTextColor());
        // Both divider views are optional; each gets the theme divider color only if present.
        View viewFindViewById = view.findViewById(2131364182);
        View viewFindViewById2 = view.findViewById(2131364183);
        if (viewFindViewById != null) {
            viewFindViewById.setBackgroundColor(themeManager.dividerColor());
        }
        if (viewFindViewById2 != null) {
            viewFindViewById2.setBackgroundColor(themeManager.dividerColor());
        }
        View viewFindViewById3 = view.findViewById(2131364184);
        if (viewFindViewById3 != null) {
            // The indicator's drawable comes from T_2.k(1) and is then filled with the accent
            // color, the same view that pulses below.
            GradientDrawable gradientDrawable = T_2.k(1);
            gradientDrawable.setColor(themeManager.accentColor());
            viewFindViewById3.setBackground(gradientDrawable);
        }
        SwitchCompat switchCompat = this.vaultSwitch;
        if (switchCompat != null) {
            int accent = themeManager.accentColor();
            // Track tints derive from the accent through K.a_2.g with 89 for checked and 30 for
            // unchecked; the thumb uses the plain accent when checked and the hint color when not.
            int checkedTrack = K.a_2.g(accent, 89);
            int uncheckedTrack = K.a_2.g(accent, 30);
            // The second state set uses the negated attribute, which in a ColorStateList matches
            // when the view is not checked.
            int[][] iArr = {new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}};
            switchCompat.setTrackTintList(new ColorStateList(iArr, new int[]{checkedTrack, uncheckedTrack}));
            switchCompat.setThumbTintList(new ColorStateList(iArr, new int[]{accent, themeManager.hintTextColor()}));
        }
        // Runs before the next line on purpose: the recursive pass assigns fonts by size, then
        // this one label is forced back to the regular system font.
        applyTypefaceRecursive(view);
        TextView textView = (TextView) view.findViewById(2131363584);
        if (textView != null) {
            textView.setTypeface(FontManager.get(f0()).getSystemRegularFont());
        }
        View viewFindViewById4 = view.findViewById(2131364184);
        if (viewFindViewById4 == null) {
            return;
        }
        // Alpha goes from 1 to 0 over 750 ms and, with the repeat mode and count below, keeps
        // fading out and back until P cancels it.
        ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(viewFindViewById4, "alpha", 1.0f, 0.0f);
        this.pulseAnimator = objectAnimatorOfFloat;
        objectAnimatorOfFloat.setDuration(750L);
        this.pulseAnimator.setRepeatMode(2);
        this.pulseAnimator.setRepeatCount(-1);
        this.pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.pulseAnimator.start();
    }

    @Override
    public final Dialog o0(Bundle bundle) {
        SheetDialog sheetDialog = (SheetDialog) super.o0(bundle);
        // The DialogShowListener with code 2 is attached before the dialog is returned, so it is
        // in place for the first show.
        sheetDialog.setOnShowListener(new DialogShowListener(2, this));
        return sheetDialog;
    }

    // Picks a typeface for every TextView in the tree according to its text size.
    public final void applyTypefaceRecursive(View view) {
        if (view == null) {
            return;
        }
        FontManager fontManager = FontManager.get(f0());
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Converts pixel size back to scaled units, e.g. 42 px at scaledDensity 3 gives 14,
            // which falls in the 13 to 16 band and gets the bold font.
            float textSize = textView.getTextSize() / C().getDisplayMetrics().scaledDensity;
            // Bands: 16 and up regular system font, 13 up to 16 bold font, 11 up to 13 system
            // bold, below 11 system medium.
            textView.setTypeface(textSize >= 16.0f ? fontManager.getSystemRegularFont() : textSize >= 13.0f ? fontManager.getBoldFont() : textSize >= 11.0f ? fontManager.getSystemBoldFont() : fontManager.getSystemMediumFont());
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Only ViewGroups are descended; a TextView ends the branch, and other plain views are
            // left untouched.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyTypefaceRecursive(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Builds one dialog button; z marks the primary one with an accent fill, accent stroke and
     * accent text, while the other stays transparent with hint-colored text.
     */
    public final TextView makeOptionButton(Context context, ThemeManager themeManager, String str, boolean z) {
        float f = C().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setTextSize(13.0f);
        textView.setAllCaps(true);
        textView.setLetterSpacing(0.04f);
        // Sizes are in dp scaled by density, e.g. density 2.5 gives 40 px horizontal and 25 px
        // vertical padding.
        int i = (int) (16.0f * f);
        int i2 = (int) (10.0f * f);
        textView.setPadding(i, i2, i, i2);
        textView.setClickable(true);
        textView.setFocusable(true);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(f * 8.0f);
        if (z) {
            gradientDrawable.setColor(themeManager.accent15());
            // Stroke is 2 dp but never under 1 px, so low-density screens still draw a border.
            gradientDrawable.setStroke((int) Math.max(1.0f, f * 2.0f), themeManager.accentColor());
            textView.setTextColor(themeManager.accentColor());
        } else {
            gradientDrawable.setColor(0);
            textView.setTextColor(themeManager.hintTextColor());
        }
        textView.setBackground(gradientDrawable);
        // LinearLayout.LayoutParams are set here because showConfirmDialog casts getLayoutParams
        // to that type to add a margin.
        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        return textView;
    }

    /**
     * str is the title, str2 the message and str3 the confirm label; the cancel label is a fixed
     * string from D. Only the confirm button carries runnable.
     */
    public final void showConfirmDialog(String str, String str2, String str3, Runnable runnable) {
        Context context = f0();
        ThemeManager themeManager = ThemeManager.get(context);
        float f = C().getDisplayMetrics().density;
        LinearLayout rootLayout = UiHelper.createLinearLayout(context, 1);
        int i = (int) (22.0f * f);
        // The bottom padding of 16 dp is smaller than the 22 dp on the other sides, since the
        // button row sits there.
        rootLayout.setPadding(i, i, i, (int) (16.0f * f));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(16.0f * f);
        gradientDrawable.setColor(themeManager.surfaceColor());
        gradientDrawable.setStroke((int) Math.max(1.0f, f), themeManager.dividerColor());
        rootLayout.setBackground(gradientDrawable);
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setTextSize(16.0f);
        textView.setTextColor(themeManager.accentColor());
        rootLayout.addView(textView);
        TextView textView2 = new TextView(context);
        textView2.setText(str2);
        textView2.setTextSize(13.0f);
        textView2.setLineSpacing(3.0f * f, 1.0f);
        textView2.setTextColor(themeManager.getBodyTextColor());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = (int) (12.0f * f);
        rootLayout.addView(textView2, layoutParams);
        // Button row, aligned to the end side; the cancel button is added first, then the confirm
        // button.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(8388613);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.topMargin = (int) (20.0f * f);
        rootLayout.addView(linearLayout, layoutParams2);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        dialog.setContentView(rootLayout);
        // The window may be null, so transparency and the 300 dp width are applied only when it
        // exists; the rounded background on rootLayout then shows through.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout((int) (f * 300.0f), -2);
        }
        TextView textViewMakeOptionButton = makeOptionButton(context, themeManager, D(2131951895), false);
        // The cancel button gets only the dialog and code 3 and no action.
        textViewMakeOptionButton.setOnClickListener(new DialogButtonClickListener(dialog, 3));
        linearLayout.addView(textViewMakeOptionButton);
        TextView textViewMakeOptionButton2 = makeOptionButton(context, themeManager, str3, true);
        // Confirm passes the dialog, code 4 and the caller's runnable to ActionClickListener.
        textViewMakeOptionButton2.setOnClickListener(new ActionClickListener(dialog, 4, runnable));
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) textViewMakeOptionButton2.getLayoutParams();
        // 8 dp gap between the two buttons, placed on the confirm button's left.
        layoutParams3.leftMargin = (int) (f * 8.0f);
        textViewMakeOptionButton2.setLayoutParams(layoutParams3);
        linearLayout.addView(textViewMakeOptionButton2);
        // Run last, after all text sizes are set: the 16 title gets the regular system font, while
        // the 13 message and both 13 buttons get the bold font.
        applyTypefaceRecursive(rootLayout);
        dialog.show();
    }

    public final void showToast(String str) {
        if (H()) {
            Toast.makeText(f0(), str, 1).show();
        }
    }
}
