/*
 * Builds a small themed confirmation dialog from a layout, with its look switched between a
 * classic and a non-classic style. It sets colours, fonts and shapes on the layout's views, then
 * wires one text button to plain dismissal and one to the menu action, both through
 * DismissClickListener. The accept path reads menuHolder, so the caller sets that field before the
 * button is tapped. The dialog window is given a transparent background and a fixed width.
 */
package app.search;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.opus.launcher.AppSetupCallback;
import app.theme.FontManager;
import app.theme.ThemeManager;
import zennotec.launcher.opus.R;

public class OptionsDialogFragment extends DialogFragment {

    /**
     * Read by DismissClickListener in mode 1. When it is null, accepting only dismisses the
     * dialog.
     */
    public AppSetupCallback menuHolder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ThemeManager ac = ThemeManager.getInstance(requireContext());
        FontManager fontManager= FontManager.getInstance(requireContext());
        boolean isClassic = ac.isClassic();
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.package_22, null);

        View la = view.findViewById(R.id.searchframe);
        float density = getResources().getDisplayMetrics().density;
        // Corner radius is in pixels: 28dp for classic, 16dp otherwise. For example, at density
        // 2.0 that is 56 or 32 pixels.
        float cr = (isClassic ? 28f : 16f) * density;

        GradientDrawable p = new GradientDrawable();
        p.setShape(GradientDrawable.RECTANGLE);
        p.setCornerRadius(cr);
        p.setColor(ac.getSubtextColor());

        if (!isClassic) {
            // The stroke is about one dp wide, rounded to whole pixels. At density 2.75 it is 3
            // pixels.
            int sw = Math.round(density);
            int bb = ac.getBackgroundColor();
            // Math.round(76.5f) gives 77, which is roughly 30% opacity over the background
            // colour's RGB.
            p.setStroke(sw, Color.argb(Math.round(76.5f), Color.red(bb), Color.green(bb), Color.blue(bb)));
        }
        la.setBackground(p);

        int ko = isClassic ? View.GONE : View.VISIBLE;
        int[] wIds = {R.id.startbutton, R.id.sendbutton, R.id.specialbutton, R.id.inappbutton};
        // In classic mode all four icon views are hidden. Otherwise they are shown and tinted with
        // the background colour. A missing id is skipped rather than failing.
        for (int wId : wIds) {
            View w = view.findViewById(wId);
            if (w != null) w.setVisibility(ko);
            if (!isClassic) {
                int left = ac.getBackgroundColor();
                ImageView iv = view.findViewById(wId);
                if (iv != null) iv.setColorFilter(left);
            }
        }

        TextView title = view.findViewById(R.id.managemessagebutton);
        title.setVisibility(isClassic ? View.GONE : View.VISIBLE);
        title.setTypeface(fontManager.getBoldFont());
        int col = ac.getBackgroundColor();
        // 178.5 rounds to 179, which is about 70% opacity of the background colour.
        title.setTextColor(Color.argb(Math.round(178.5f), Color.red(col), Color.green(col), Color.blue(col)));

        TextView infText = view.findViewById(R.id.searchbutton);
        infText.setTypeface(fontManager.getSystemMediumFont());
        infText.setTextColor(ac.getBodyTextColor());
        if (isClassic) infText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);

        TextView sub = view.findViewById(R.id.instantbutton);
        sub.setTypeface(fontManager.getBoldFont());
        sub.setTextColor(ac.getHintTextColor());

        TextView cancel = view.findViewById(R.id.settingsbutton);
        cancel.setTypeface(fontManager.getBoldFont());
        cancel.setTextColor(ac.getHintTextColor());
        // Mode 0 only dismisses, so this button never touches menuHolder.
        cancel.setOnClickListener(new DismissClickListener(this, 0));

        TextView acceptBtn = view.findViewById(R.id.roletitlemessage);
        acceptBtn.setTypeface(fontManager.getBoldFont());
        // The accept button's text colour is picked to contrast with its fill, which is the
        // background colour set just below.
        acceptBtn.setTextColor(isClassic ? ac.contrastingColor() : ac.getTextColor());

        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setShape(GradientDrawable.RECTANGLE);
        btnBg.setCornerRadius((isClassic ? 22f : 8f) * density);
        btnBg.setColor(ac.getBackgroundColor());
        acceptBtn.setBackground(btnBg);
        // Mode 1 runs the menu collapse and page logic before it dismisses.
        acceptBtn.setOnClickListener(new DismissClickListener(this, 1));

        Dialog dialog = new Dialog(requireContext(), R.style.index_2);
        dialog.setContentView(view);

        // The transparent window background lets the rounded search frame drawable show its
        // corners.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is fixed at 280dp, for example 560 pixels at density 2.0, while the height
            // wraps the content.
            int dialogWidth = Math.round(density * 280f);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return dialog;
    }
}
