/*
 * Reacts to dialogs that MainActivity closes, chosen by type. Type 0 opens the menu on the current
 * pager page. Any other value re-arms the pending app setup and starts it.
 */
package app.onboarding;

import app.agenda.AnimHolder;
import app.launcher.ui2.AppCategoryFragment;
import app.search.HomeFragment;
import app.setup.AppSetup;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.y_2;

import zennotec.launcher.opus.MainActivity;

/** Dismiss listeners for dialogs shown from MainActivity. */
public final class MainDismissAction implements DialogInterface.OnDismissListener {

    public final int type;
    public final MainActivity activity;

    public MainDismissAction(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (type) {
            case 0: {
                MainActivity a = activity;
                // Without a pager or an adapter the dismissal does nothing.
                if (a.pager == null || a.pagesAdapter == null) return;
                int current = a.pager.getCurrentItem();
                // Fragments are looked up by the tag "f" plus the adapter's item id for the
                // current position. A page that has no fragment gives null and takes the fallback
                // branch.
                androidx.fragment.app.Fragment f =
                        a.getSupportFragmentManager().findFragmentByTag("f" + a.pagesAdapter.getItemId(current));
                if (f instanceof HomeFragment) {
                    ((HomeFragment) f).showMenuAtCenter();
                } else if (f instanceof AppCategoryFragment) {
                    ((AppCategoryFragment) f).showMenuAtList();
                } else {
                    // In the fallback the pager jumps to the first page index without animation,
                    // and a negative index means no jump. The next onboarding step, kind 1, is
                    // posted to the pager's queue rather than run at once.
                    int first = AnimHolder.getInstance(a).getFirstPageIndex();
                    if (first >= 0) {
                        a.pager.setCurrentItem(first, false);
                        a.pager.post(new OnboardingStepRunnable(a, first, 1));
                    }
                }
                return;
            }
            default: {
                MainActivity a = activity;
                // Re-arm the pending app setup flag, then start the setup if the activity is still alive.
                a.getApplicationContext()
                        .getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                        .edit().putBoolean("opus_app_setup_pending", true).apply();
                if (!a.isFinishing() && !a.isDestroyed()) AppSetup.startSetupIfPending(a);
                return;
            }
        }
    }
}
