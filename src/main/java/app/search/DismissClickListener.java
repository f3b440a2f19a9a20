/*
 * Handles the two buttons of OptionsDialogFragment, which passes mode 0 for one and mode 1 for the
 * other. Mode 0 only dismisses the dialog. Any other mode first collapses the HomeEdgeMenuView
 * held in the owner's menuHolder. Then, when the holder's argument is a MainActivity with a pages
 * adapter, it either opens AppSettings or announces a newly added page and starts an onboarding
 * step. The dialog is dismissed at the end in every mode.
 */
package app.search;

import android.view.View;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.ui.home.HomeEdgeMenuView;

import app.agenda.AnimHolder;
import app.onboarding.OnboardingStepRunnable;
import app.opus.launcher.AppSetupCallback;
import app.prime.flow.AppSettings;


/**
 * The mode is fixed at construction, so one class serves several buttons of the same dialog.
 */
public final class  DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final OptionsDialogFragment owner;

    public DismissClickListener(OptionsDialogFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                this.owner.dismiss();
                break;
            default:
                // menuHolder may be null, for example if it was never set on the fragment. In that
                // case the click only dismisses the dialog.
                AppSetupCallback holder = this.owner.menuHolder;
                if (holder != null) {
                    HomeEdgeMenuView homeMenu = (HomeEdgeMenuView) holder.target;
                    Object host = holder.argument;
                    int defaultMode = HomeEdgeMenuView.DEFAULT_MODE;
                    homeMenu.collapse();
                    // Page changes only run when the holder's argument is a MainActivity whose
                    // pagesAdapter has been created. Otherwise only the menu collapse takes
                    // effect.
                    if (host instanceof MainActivity ) {
                        MainActivity activity = (MainActivity) host;
                        if (activity.pagesAdapter != null) {
                            AnimHolder flow = AnimHolder.getInstance(activity);
                            // requiresSettings is checked first and wins over canAddPage. When
                            // settings are required, no page is added in the same click.
                            if (flow.requiresSettings()) {
                                AppSettings.getInstance(activity);
                                AppSettings.open(activity);
                            } else if (flow.canAddPage()) {
                                // The adapter is told that the last position is new, so the page
                                // must already be in AnimHolder's list. For example, with 4 pages
                                // this calls notifyItemRangeInserted(3, 1). The same size is then
                                // handed to the posted onboarding step.
                                int size = AnimHolder.getInstance(activity).getPages().size();
                                activity.pagesAdapter.notifyItemRangeInserted(size - 1, 1);
                                activity.buildPageIndicator(activity.currentPage);
                                // Posting to the pager runs the onboarding step after the current
                                // frame, once the adapter change has been applied.
                                activity.pager.post(new OnboardingStepRunnable(activity, size, 2));
                            }
                        }
                    }
                }
                this.owner.dismiss();
                break;
        }

    }
}
