/*
 * Supplies a ViewPager2 with seven fixed pages and builds a new fragment for each position as it
 * is requested; FragmentStateAdapter saves and restores their state.
 */
package app.search;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.calendar.BatteryDashboardFragment;
import app.calendar.CalendarFragment;
import app.calendar.FlashlightFragment;
import app.calendar.GalleryWidgetFragment;
import app.calendar.HubWidgetSlotFragment;
import app.calendar.NowPlayingFragment;
import app.calendar.SlotFragment;
import app.calendar.WeatherFragment;

public final class OnboardingPagerAdapter extends FragmentStateAdapter {
    public OnboardingPagerAdapter(FragmentManager host, Lifecycle lifecycle) {
        super(host, lifecycle);
    }

    @Override
    public final int getItemCount() {
        // Must match cases 0 to 6 below; a larger count without new cases fills the extra pages
        // with SlotFragment.
        return 7;
    }

    @Override
    public final Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new GalleryWidgetFragment(); // Galería
            case 1:
                return new HubWidgetSlotFragment(); // Hub
            case 2:
                return new CalendarFragment();
            case 3:
                return new WeatherFragment();
            case 4:
                return new NowPlayingFragment();
            case 5:
                return new BatteryDashboardFragment();
            case 6:
                return new FlashlightFragment();
            // Reached only for positions outside 0 to 6.
            default:
                return new SlotFragment();
        }
    }
}
