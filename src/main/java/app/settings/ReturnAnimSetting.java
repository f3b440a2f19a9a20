/*
 * Supplies a three-row picker for the return animation. Parallel arrays give each row's title,
 * subtitle, enabled flag and stored value, while the two style methods read and save the chosen
 * value under pref_return_anim, both clamping it to 0..2 with 2 as the fallback.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import zennotec.launcher.opus.R;
import broadcast.BroadcastHelper;
import opus.category.OpusCategories;

public class ReturnAnimSetting extends BaseStylePickerFragment {

    @Override
    public final int getInitialStyle(Context ctx) {
        SharedPreferences prefs = OpusCategories.getCategoryPrefs(ctx);
        // A stored 7 or -1 both come back as 2, the same default used when the key is absent.
        int mode = prefs.getInt("pref_return_anim", 2);
        return (mode >= 0 && mode <= 2) ? mode : 2;
    }

    @Override
    public final void applyRowStyle(Context ctx, int style) {
        SharedPreferences prefs = ctx.getApplicationContext()
                .getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
        int saved = (style < 0 || style > 2) ? 2 : style;
        // commit writes synchronously, so the value is stored before the broadcast below passes it
        // on in the value extra.
        prefs.edit().putInt("pref_return_anim", saved).commit();
        BroadcastHelper.getInstance(ctx).sendBroadcast(new Intent("opus.action.RETURN_ANIM_CHANGED")
                .putExtra("value", saved));
    }

    @Override
    public final int getTitleRes() {
        return R.string.settings_display_return_anim;
    }

    @Override
    public final int getSubtitleRes() {
        return R.string.settings_display_return_anim_desc;
    }

    @Override
    public final boolean[] getRowEnabledFlags() {
        return new boolean[]{false, false, false};
    }

    @Override
    public final int[] getRowTitleIds() {
        return new int[]{
            R.string.return_anim_catapult_title,
            R.string.return_anim_unfold_title,
            R.string.return_anim_slide_title
        };
    }

    @Override
    public final int[] getRowSubtitleIds() {
        return new int[]{
            R.string.return_anim_catapult_desc,
            R.string.return_anim_unfold_desc,
            R.string.return_anim_slide_desc
        };
    }

    /**
     * Index i here pairs with index i of the title, subtitle and flag arrays; the values match the
     * 0..2 range the preference methods accept.
     */
    @Override
    public final int[] getRowStyleValues() {
        return new int[]{0, 1, 2};
    }
}
