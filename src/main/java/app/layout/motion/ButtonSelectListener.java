package app.layout.motion;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager2.widget.ViewPager2;

import app.anim2.WidgetSelectedListener;
import app.search.DeferredAction;
import app.search.HubFragment;
import app.wallpaper.ui.RingerStateMonitor;

/**
 * Listener chosen by kind. Kind 20 serves the hub's button bar: the settings button (-1) opens
 * the settings, button 3 switches the flashlight, any other button shows its widget page. Kind 6
 * holds the popup of the note menu so that its rows can close it.
 */
public final class ButtonSelectListener implements WidgetSelectedListener {
    public final int kind;
    public final Object hubFragment;
    public PopupWindow popup;

    public ButtonSelectListener(int kind) {
        this(kind, null);
    }

    public ButtonSelectListener(int kind, Object hubFragment) {
        this.kind = kind;
        this.hubFragment = hubFragment;
    }

    /** The colour with its alpha set to the fraction given (0 to 1). */
    public static int withAlpha(int color, float alpha) {
        return Color.argb(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f), Color.red(color), Color.green(color), Color.blue(color));
    }

    public void onButtonSelected(int index) {
        HubFragment hub = (HubFragment) hubFragment;
        View view = hub.getView();
        if (view == null) {
            return;
        }
        if (index == -1) {
            // After the button's 100 ms press animation.
            view.postDelayed(new DeferredAction(2, (Object) this), 100L);
            return;
        }
        if (index == 3) {
            Context context = view.getContext();
            RingerStateMonitor monitor = RingerStateMonitor.getInstance(context);
            monitor.setEnabled(!monitor.enabled);
            return;
        }
        ViewPager2 pager = hub.pager;
        if (pager != null && index >= 0 && index < HubFragment.reversePageOrder.length) {
            int page = HubFragment.reversePageOrder[index];
            pager.setCurrentItem(page, true);
            view.getContext().getSharedPreferences("opus_hero", 0).edit().putInt("widget_page", page).apply();
        }
    }
}
