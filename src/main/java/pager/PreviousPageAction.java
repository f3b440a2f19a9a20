/*
 * Accessibility command that steps a ViewPager2 back one page with animation, but only when user
 * input is enabled and the current page is not the first.
 */
package pager;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.viewpager2.widget.ViewPager2;

import app.icon.load.IconDispatcher;

/** The pager's "previous page" accessibility action: moves one page back. */
public final class PreviousPageAction implements AccessibilityViewCommand {
    public final IconDispatcher owner;

    public PreviousPageAction(IconDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public boolean perform(View view, CommandArguments arguments) {
        ViewPager2 pager = (ViewPager2) view;
        // For example, current item 3 moves to 2, while item 0 or disabled input leaves the pager
        // where it is.
        if (pager.isUserInputEnabled() && pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        }
        // Returns true even when the page did not change, so the action always reports as handled.
        return true;
    }
}
