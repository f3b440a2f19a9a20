package app.dispatch;

import androidx.viewpager2.widget.ViewPager2;

import animation.SunArcView;

import app.countrypicker.DiscoveryFragment;
import app.settings.ThemePickerSheet;
import app.stopwatch.ui.Stopwatch;

import input.KeyActionHandler;

import zennotec.launcher.opus.keyboard.OpusKeyboardView;

/**
 * Repeating ticks posted to a handler, chosen by kind: 0 repeats a held backspace of the in-app keyboard, 5 redraws the sun arc, 16 moves the
 * discovery hero pager on, 19 updates a running stopwatch, 29 switches the theme preview page.
 * Kind 10 carries the measurement core to its scheduler.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public Object owner;

    public DelayedTask(int kind) {
        this.kind = kind;
    }

    public DelayedTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                OpusKeyboardView keyboard = (OpusKeyboardView) owner;
                // Repeats until the key is released, which clears backspaceRepeating.
                if (!keyboard.backspaceRepeating) return;
                if (keyboard.listener != null) {
                    ((KeyActionHandler) keyboard.listener).onBackspace();
                }
                keyboard.playClickSound(7);
                keyboard.handler.postDelayed(this, 50L);
                return;
            }
            case 5: {
                SunArcView view = (SunArcView) owner;
                // Stops once the view is released; releaseResources also removes the tick.
                if (!view.attached) return;
                view.invalidate();
                view.tickHandler.postDelayed(this, 42L);
                return;
            }
            case 16: {
                DiscoveryFragment fragment = (DiscoveryFragment) owner;
                ViewPager2 pager = fragment.pager;
                if (pager == null || fragment.pagerAdapter == null) return;
                int count = fragment.pagerAdapter.articles.size();
                if (count >= 2) {
                    pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                }
                fragment.scheduleAutoScroll();
                return;
            }
            case 19: {
                Stopwatch stopwatch = (Stopwatch) owner;
                if (!stopwatch.running) return;
                stopwatch.notifyListener();
                stopwatch.handler.postDelayed(this, 33L);
                return;
            }
            case 29: {
                ThemePickerSheet sheet = (ThemePickerSheet) owner;
                ViewPager2 pager = sheet.optionPager;
                if (pager == null || pager.getAdapter() == null) return;
                int count = pager.getAdapter().getItemCount();
                if (count >= 2) {
                    pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                }
                sheet.mainHandler.postDelayed(this, 2500L);
                return;
            }
            default:
                return;
        }
    }
}
