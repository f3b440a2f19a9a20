/*
 * Builds a language picker shown in a bottom sheet. Z reads the saved "opus.pref.language" code
 * and themes the inflated views from ThemeManager and FontManager. It then creates one row per
 * option: row 0 is "system", and rows 1 to 16 take code, name and description from
 * LauncherUtils.LANGUAGES. Each row's container, background, radio ring and dot go into four
 * parallel arrays indexed by row, which a second pass uses to highlight the saved language. Row
 * clicks go to ActionClickListener with the row index, the action button goes to ClickDispatcher,
 * and P clears the row references.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Locale;
import java.util.WeakHashMap;

import app.calculator.ActionClickListener;
import app.dispatch.ClickDispatcher;
import app.launcher.tasks.ListenerAdapter;
import app.agenda.LauncherUtils;
import app.theme.FontManager;
import app.theme.ThemeManager;

public class LanguageSheetFragment extends P4.k_2
{
    public TextView actionButtonView;
    public LinearLayout bottomTabBackground;
    /**
     * Inner dot of each row's radio indicator, visible only on the selected row.
     */
    public final View[] optionDot;
    /**
     * Ring of each row's radio indicator, stroked in the full background colour on the selected
     * row and in a faded one elsewhere.
     */
    public final GradientDrawable[] optionOuterDrawable;
    public LinearLayout optionsContainer;
    /**
     * Rounded background of each row, filled and outlined only when the row's code equals
     * selectedLanguage.
     */
    public final GradientDrawable[] rowBg;
    /**
     * Row containers in display order, which P nulls and the highlight pass skips when null.
     */
    public final View[] rowViews;
    public View scrollIndicator;
    public TextView secondaryButtonView;
    /**
     * Saved language code, or "system" when none is stored, compared against each row's code.
     */
    public String selectedLanguage;
    public View sheetBackground;
    public TextView subtitleView;
    public View titleDivider;
    public View titleHandle;
    public TextView titleView;
    
    /**
     * The system row plus 16 table entries; it sizes all four arrays and bounds the build loop, so
     * both always agree.
     */
    public final int maxOptions = 17;

    public LanguageSheetFragment()
    {
        rowViews = new View[maxOptions];
        rowBg = new GradientDrawable[maxOptions];
        optionOuterDrawable = new GradientDrawable[maxOptions];
        optionDot = new View[maxOptions];
    }

    /**
     * Converts an opacity fraction to a rounded 0–255 alpha, for example 0.3 gives 76.5, which
     * rounds to 77, and 0.55 gives 140.25, which rounds to 140.
     */
    public static int toAlpha(float f)
    {
        return Math.round(f * 255F);
    }

    @Override
    public final View O(LayoutInflater layoutinflater, ViewGroup viewgroup)
    {
        // Inflates the sheet layout without attaching it to viewgroup.
        return layoutinflater.inflate(0x7f0d0060, viewgroup, false);
    }

    @Override
    public final void P()
    {
        super.P();
        // Only the row views are released, while rowBg, optionOuterDrawable and optionDot keep
        // their entries.
        for (int i = 0; i < rowViews.length; i++)
        {
            rowViews[i] = null;
        }

    }

    @Override
    public final void X()
    {
        super.X();
        // The cast requires p0() to return a P4.j_2.
        BottomSheetBehavior bottomsheetbehavior = ((P4.j_2)p0()).i();
        bottomsheetbehavior.setSkipCollapsed(true);
        // State 3 is BottomSheetBehavior.STATE_EXPANDED, and setSkipCollapsed(true) makes hiding
        // skip the collapsed state.
        bottomsheetbehavior.setState(3);
    }

    @Override
    public final void Z(View view, Bundle bundle)
    {
        Context context1 = f0();
        android.content.Context context3 = context1.getApplicationContext();
        // Falls back to context1 when there is no application context, so the preferences are
        // still read.
        if (context3 == null)
        {
            context3 = context1;
        }
        android.content.SharedPreferences sharedpreferences = context3.getSharedPreferences("opus_prefs", 0);
        // A missing key yields "system", which matches row 0.
        selectedLanguage = sharedpreferences.getString("opus.pref.language", "system");
        sheetBackground = view.findViewById(0x7f0a03d1);
        titleHandle = view.findViewById(0x7f0a0973);
        titleView = (TextView)view.findViewById(0x7f0a07b7);
        subtitleView = (TextView)view.findViewById(0x7f0a07b6);
        titleDivider = view.findViewById(0x7f0a0975);
        optionsContainer = (LinearLayout)view.findViewById(0x7f0a0424);
        scrollIndicator = view.findViewById(0x7f0a0974);
        bottomTabBackground = (LinearLayout)view.findViewById(0x7f0a0423);
        actionButtonView = (TextView)view.findViewById(0x7f0a00ac);
        secondaryButtonView = (TextView)view.findViewById(0x7f0a00ab);
        ThemeManager thememanager = ThemeManager.getInstance(f0());
        android.graphics.drawable.GradientDrawable gradientdrawable = new android.graphics.drawable.GradientDrawable();
        gradientdrawable.setColor(thememanager.getTextColor());
        sheetBackground.setBackground(gradientdrawable);
        Dialog dialog = super.E0;
        // The window background is set only when both the dialog and its window exist.
        if (dialog != null && dialog.getWindow() != null)
        {
            super.E0.getWindow().setBackgroundDrawableResource(0x106000d);
        }
        ThemeManager thememanager1 = ThemeManager.getInstance(f0());
        int i = thememanager1.getBackgroundColor();
        GradientDrawable gradientdrawable1 = new GradientDrawable();
        gradientdrawable1.setColor(K.a_2.g(i, toAlpha(0.3F)));
        gradientdrawable1.setCornerRadius(dpToPx(2));
        titleHandle.setBackground(gradientdrawable1);
        titleView.setTextColor(thememanager1.getBodyTextColor());
        subtitleView.setTextColor(K.a_2.g(i, toAlpha(0.55F)));
        titleDivider.setBackgroundColor(K.a_2.g(i, toAlpha(0.12F)));
        scrollIndicator.setBackgroundColor(K.a_2.g(i, toAlpha(0.12F)));
        bottomTabBackground.setBackgroundColor(thememanager1.getTextColor());
        FontManager fontmanager = FontManager.getInstance(f0());
        titleView.setTypeface(fontmanager.getRegularFont());
        subtitleView.setTypeface(fontmanager.getMediumFont());
        actionButtonView.setTypeface(fontmanager.getBoldFont());
        secondaryButtonView.setTypeface(fontmanager.getRegularFont());
        optionsContainer.removeAllViews();
        // Row j reads as[j - 1] for j up to 16, so the table needs at least 16 entries, each with
        // at least three strings: code, name and description.
        String as[][] = LauncherUtils.LANGUAGES;
        final Context ctx = f0();
        ThemeManager thememanager2 = ThemeManager.getInstance(ctx);
        FontManager fontmanager1 = FontManager.getInstance(ctx);

        // Row 0 is the system default; the others come from the language table
        for (int j = 0; j < maxOptions; j++)
        {
            String s;
            String s1;
            boolean flag;
            if (j == 0)
            {
                s = "system";
            } else
            {
                // Row j above 0 maps to table entry j - 1, so row 1 shows as[0].
                s = as[j - 1][0];
            }
            flag = "system".equals(s);
            if (flag)
            {
                // The system row's label comes from a string resource rather than the table.
                s1 = D(0x7f130299);
            }
            else
            {
                s1 = as[j - 1][1];
            }
            final String name = s1;
            final String desc1;
            if (flag)
            {
                // Names the device's first configured locale in English, for example "(currently
                // French)" for a French locale.
                String s2 = ctx.getResources().getConfiguration().getLocales().get(0).getDisplayLanguage(Locale.ENGLISH);
                desc1 = (new StringBuilder("(currently ")).append(s2).append(")").toString();
            }
            else
            {
                // Other rows show the table's third column in parentheses.
                desc1 = (new StringBuilder("(")).append(as[j - 1][2]).append(")").toString();
            }
            
            LinearLayout linearlayout = new LinearLayout(ctx);
            linearlayout.setOrientation(0);
            linearlayout.setGravity(16);
            // Each row is full width (-1) and 56dp tall, and every row after the first gets a 4dp
            // top gap.
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, dpToPx(56));
            if (j > 0)
            {
                layoutparams.topMargin = dpToPx(4);
            }
            linearlayout.setLayoutParams(layoutparams);
            linearlayout.setPadding(dpToPx(14), 0, dpToPx(14), 0);
            // Clipping to the outline keeps the row's children inside the rounded background.
            linearlayout.setClipToOutline(true);
            GradientDrawable rowBackground = new GradientDrawable();
            rowBackground.setCornerRadius(dpToPx(12));
            linearlayout.setBackground(rowBackground);
            // The background is kept so the highlight pass can recolour it without rebuilding the
            // row.
            rowBg[j] = rowBackground;
            rowViews[j] = linearlayout;
            // A 22dp frame stacks a centred ring and a 10dp centred dot to form the radio
            // indicator.
            FrameLayout framelayout = new FrameLayout(ctx);
            LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(dpToPx(22), dpToPx(22));
            layoutparams2.setMarginEnd(dpToPx(14));
            framelayout.setLayoutParams(layoutparams2);
            View view1 = new View(ctx);
            GradientDrawable ringDrawable = new GradientDrawable();
            ringDrawable.setShape(1);
            view1.setBackground(ringDrawable);
            android.widget.FrameLayout.LayoutParams layoutparams3 = new android.widget.FrameLayout.LayoutParams(dpToPx(22), dpToPx(22));
            layoutparams3.gravity = 17;
            view1.setLayoutParams(layoutparams3);
            optionOuterDrawable[j] = ringDrawable;
            framelayout.addView(view1);
            View view2 = new View(ctx);
            GradientDrawable dotDrawable = new GradientDrawable();
            dotDrawable.setShape(1);
            view2.setBackground(dotDrawable);
            android.widget.FrameLayout.LayoutParams layoutparams4 = new android.widget.FrameLayout.LayoutParams(dpToPx(10), dpToPx(10));
            layoutparams4.gravity = 17;
            view2.setLayoutParams(layoutparams4);
            optionDot[j] = view2;
            framelayout.addView(view2);
            linearlayout.addView(framelayout);
            LinearLayout linearlayout1 = new LinearLayout(ctx);
            linearlayout1.setOrientation(1);
            // Width 0 with weight 1 lets the text column take the space left after the radio
            // frame.
            LinearLayout.LayoutParams layoutparams5 = new LinearLayout.LayoutParams(0, -2, 1.0F);
            linearlayout1.setLayoutParams(layoutparams5);
            linearlayout1.setGravity(16);
            TextView textview = new TextView(ctx);
            textview.setText(name);
            textview.setTextSize(14F);
            textview.setTypeface(fontmanager1.getBoldFont());
            textview.setTextColor(thememanager2.getBodyTextColor());
            linearlayout1.addView(textview);
            TextView textview1 = new TextView(ctx);
            textview1.setText(desc1);
            textview1.setTextSize(10F);
            textview1.setTypeface(fontmanager1.getMediumFont());
            textview1.setTextColor(K.a_2.g(thememanager2.getBackgroundColor(), toAlpha(0.6F)));
            LinearLayout.LayoutParams layoutparams6 = new LinearLayout.LayoutParams(-2, -2);
            layoutparams6.topMargin = dpToPx(2);
            textview1.setLayoutParams(layoutparams6);
            linearlayout1.addView(textview1);
            linearlayout.addView(linearlayout1);
            // Each row passes its index j, the value 4 and this fragment to ActionClickListener.
            linearlayout.setOnClickListener(new ActionClickListener(j, 4, this));
            linearlayout.setFocusable(true);
            optionsContainer.addView(linearlayout);
            if (flag)
            {
                // Separator under the system default row
                View separator = new View(ctx);
                LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(-1, dpToPx(1));
                layoutparams1.topMargin = dpToPx(8);
                layoutparams1.bottomMargin = dpToPx(8);
                separator.setLayoutParams(layoutparams1);
                separator.setBackgroundColor(K.a_2.g(thememanager2.getBackgroundColor(), toAlpha(0.12F)));
                optionsContainer.addView(separator);
            }
        }

        // Highlight the row of the saved language and show its radio dot
        if (rowBg[0] != null)
        {
            ThemeManager thememanager4 = ThemeManager.getInstance(f0());
            int k = thememanager4.getBackgroundColor();
            for (int l = 0; l < rowViews.length; l++)
            {
            	// Rows nulled by P are skipped.
            	if (rowViews[l] == null)
                {
                    continue;
                }
                String s4;
                boolean flag2;
                if (l == 0)
                {
                    s4 = "system";
                } else
                {
                    s4 = as[l - 1][0];
                }
                // A saved code that matches no row leaves every row unhighlighted.
                flag2 = s4.equals(selectedLanguage);
                GradientDrawable gradientdrawable5 = rowBg[l];
                if (flag2)
                {
                    gradientdrawable5.setColor(K.a_2.g(k, toAlpha(0.08F)));
                    gradientdrawable5.setStroke(dpToPx(1), K.a_2.g(k, toAlpha(0.55F)));
                } else
                {
                    // Unselected rows get a transparent fill and a zero-width stroke.
                    gradientdrawable5.setColor(0);
                    gradientdrawable5.setStroke(0, 0);
                }
                GradientDrawable gradientdrawable6 = optionOuterDrawable[l];
                gradientdrawable6.setColor(0);
                // The ring stroke is 1.5dp rounded to pixels: at density 2 it is 3px, and at 2.75
                // it is 4.125, which rounds to 4px.
                gradientdrawable6.setStroke(Math.round(1.5F * C().getDisplayMetrics().density), flag2 ? k : K.a_2.g(k, toAlpha(0.4F)));
                View view3 = optionDot[l];
                // optionDot entries are set for every row in the build loop, so this check only
                // guards against an unset slot.
                if (view3 != null)
                {
                    GradientDrawable gradientdrawable7 = (GradientDrawable)view3.getBackground();
                    if (flag2)
                    {
                        gradientdrawable7.setColor(k);
                        view3.setVisibility(0);
                    } else
                    {
                        gradientdrawable7.setColor(0);
                        // Visibility 4 is INVISIBLE, so the dot keeps its space in the frame while
                        // hidden.
                        view3.setVisibility(4);
                    }
                }
            }

        }
        View view4 = c0;
        // The ListenerAdapter is installed only when c0 is set.
        if (view4 != null)
        {
            ListenerAdapter listeneradapter1 = new ListenerAdapter(6, this);
            WeakHashMap weakhashmap = T.N_2.a;
            T.E_2.l(view4, listeneradapter1);
        }
        ThemeManager thememanager3 = ThemeManager.getInstance(f0());
        int i1 = thememanager3.getBackgroundColor();
        View view5 = secondaryButtonView;
        if (view5 != null)
        {
            // Visibility 8 is GONE, so the hidden button takes no space.
            view5.setVisibility(8);
        }
        // Also hide the view placed just before the secondary button
        int j1 = bottomTabBackground.indexOfChild(secondaryButtonView);
        // The test j1 > 0 skips both -1, when the secondary button is not a direct child, and 0,
        // when nothing precedes it.
        if (j1 > 0)
        {
            bottomTabBackground.getChildAt(j1 - 1).setVisibility(8);
        }
        GradientDrawable gradientdrawable3 = new GradientDrawable();
        gradientdrawable3.setColor(0);
        gradientdrawable3.setCornerRadius(dpToPx(23));
        gradientdrawable3.setStroke(dpToPx(1), K.a_2.g(i1, toAlpha(0.3F)));
        // The action button gets a transparent pill shape with a 23dp radius and a 1dp faded
        // outline.
        actionButtonView.setBackground(gradientdrawable3);
        actionButtonView.setTextColor(K.a_2.g(i1, toAlpha(0.85F)));
        actionButtonView.setText(D(0x7f130117));
        // The action button's click goes to ClickDispatcher with the value 19 and this fragment.
        actionButtonView.setOnClickListener(new ClickDispatcher(19, this));
    }

    /**
     * Multiplies dp by the display density and rounds, for example at density 2.75, 12dp gives
     * 33px and 14dp gives 38.5, which rounds to 39px.
     */
    public final int dpToPx(int i)
    {
        return Math.round(i * C().getDisplayMetrics().density);
    }
}
