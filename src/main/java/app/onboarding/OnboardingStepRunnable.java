package app.onboarding;

import androidx.fragment.app.Fragment;

import zennotec.launcher.opus.MainActivity;

import app.search.HomeFragment;

/**
 * Step callbacks: advance onboarding, notify the fragment shown at a pager position,
 * or move the pager back one page.
 */
public final class OnboardingStepRunnable implements Runnable {

    public final int mode;
    public final MainActivity activity;
    public final int step;

    /**
     * Mode 0 advances to step + 1, mode 1 notifies the HomeFragment at pager position step, and
     * any other mode moves the pager to step - 1.
     */
    public OnboardingStepRunnable(MainActivity activity, int step, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Cleared before the next step is shown, so a later skip can't run this step's
                // action again.
                OnboardingManager.pendingAction = null;
                OnboardingManager.showStep(activity, step + 1);
                return;
            case 1: {
                // Pager fragments are tagged "f" + item id
                Fragment fragment = activity.D().findFragmentByTag("f" + activity.pagesAdapter.getItemId(step));
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).onPageShown();
                }
                return;
            }
            default:
                activity.pager.setCurrentItem(step - 1, true);
        }
    }
}
