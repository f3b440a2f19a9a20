/*
 * Supplies BaseStylePickerFragment with three launch-animation choices, using values 0, 1 and 2
 * and their title and subtitle resources. It reads the saved choice from "pref_launch_anim" and,
 * when a row is picked, saves the value and broadcasts "opus.action.LAUNCH_ANIM_CHANGED" carrying
 * it.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;


public class LaunchAnimPreference extends BaseStylePickerFragment
{
    @Override
    public final void applyRowStyle(Context context, int style)
    {
        // Out-of-range values such as -1 or 5 are saved as 2, which is also the default when
        // nothing is stored.
        if (style < 0 || style > 2)
        {
            style = 2;
        }
        // commit writes synchronously, so the value is stored before the broadcast is sent.
        context.getApplicationContext().getSharedPreferences("opus_prefs", 0).edit().putInt("pref_launch_anim", style).commit();
        broadcast.BroadcastHelper.getInstance(context).sendBroadcast(new Intent("opus.action.LAUNCH_ANIM_CHANGED").putExtra("value", style));
    }

    @Override
    public final int getSubtitleRes()
    {
        return 0x7f13029d;
    }

    @Override
    public final int getTitleRes()
    {
        return 0x7f13029e;
    }

    @Override
    public final int getInitialStyle(Context context)
    {
        int saved = context.getApplicationContext().getSharedPreferences("opus_prefs", 0).getInt("pref_launch_anim", 2);
        // Rejects stored values outside 0–2 the same way applyRowStyle does.
        if (saved < 0 || saved > 2)
        {
            return 2;
        }
        return saved;
    }

    @Override
    public final boolean[] getRowEnabledFlags()
    {
        return new boolean[] {
            false, false, false
        };
    }

    @Override
    public final int[] getRowSubtitleIds()
    {
        return new int[] {
            0x7f13029b, 0x7f13029c, 0x7f13029f
        };
    }

    @Override
    public final int[] getRowTitleIds()
    {
        return new int[] {
            0x7f130284, 0x7f130285, 0x7f130286
        };
    }

    @Override
    public final int[] getRowStyleValues()
    {
        return new int[] {
            0, 1, 2
        };
    }
}
