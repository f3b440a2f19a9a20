/*
 * Handles two kinds of click for ThemePickerFragment, chosen by the mode set at construction. Mode
 * 0 gives view feedback and calls onBackPressed on the object returned by owner.e0(). Any other
 * mode works only while the owner is expanded: it resets the font adapter's selection to its
 * original primary and secondary ids and collapses the owner. It then writes whichever of those
 * ids differ into FontManager and the "opus_prefs" preferences, restyles two owner views, shows a
 * toast and clears the owner's handler.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.widget.crash.Analytics;
import feedback.ViewFeedback;
import app.theme.FontManager;

public final class FontClickListener implements View.OnClickListener
{
    /**
     * Picks the switch branch in onClick: 0 is the back action, and every other value is the font
     * reset.
     */
    public final int mode;
    public final ThemePickerFragment owner;

    public FontClickListener(ThemePickerFragment themepickerfragment, int i)
    {
        mode = i;
        owner = themepickerfragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
        case 0:
            ViewFeedback.perform(view);
            owner.e0().onBackPressed();
            break;

        default:
            // A click while collapsed does nothing, not even the feedback.
            if (!owner.expanded)
            {
                return;
            }
            ViewFeedback.perform(view);
            FontPickerAdapter fontpickeradapter = owner.adapter;
            String s = fontpickeradapter.originalPrimary;
            String s1 = fontpickeradapter.originalSecondary;
            // Both selections go back to the adapter's starting values, and those same two ids are
            // the ones compared and saved below.
            fontpickeradapter.selectedPrimary = s;
            fontpickeradapter.selectedSecondary = s1;
            fontpickeradapter.notifyDataSetChanged();
            owner.setExpanded(false);
            owner.bindDetails(s, s1, false);
            // Persist only the font slots that actually changed
            FontManager fontmanager = FontManager.getInstance(owner.f0());
            String s2 = fontmanager.systemFontId;
            Context context = fontmanager.appContext;
            if (!s.equals(s2))
            {
                fontmanager.systemFontId = s;
                context.getSharedPreferences("opus_prefs", 0).edit().putString("system_font_id", s).apply();
                Analytics.logEvent("font_change", new String[] {
                    "slot", "system", "font_id", s
                });
                fontmanager.reloadTypefaces();
                fontmanager.notifyChanged();
            }
            if (!s1.equals(fontmanager.bodyFontId))
            {
                fontmanager.bodyFontId = s1;
                context.getSharedPreferences("opus_prefs", 0).edit().putString("body_font_id", s1).apply();
                Analytics.logEvent("font_change", new String[] {
                    "slot", "body", "font_id", s1
                });
                // When both slots differ, reloadTypefaces and notifyChanged each run twice, once
                // per slot.
                fontmanager.reloadTypefaces();
                fontmanager.notifyChanged();
            }
            owner.titleView.setTypeface(fontmanager.getSystemRegularFont());
            owner.toggleButton.setTypeface(fontmanager.getRegularFont());
            // The third argument 0 is Toast.LENGTH_SHORT.
            Toast.makeText(owner.f0(), owner.D(0x7f13050f), 0).show();
            // A null token removes every pending callback and message on the owner's handler.
            owner.handler.removeCallbacksAndMessages(null);
            break;
        }
    }
}
