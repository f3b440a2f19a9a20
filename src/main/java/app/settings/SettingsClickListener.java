/*
 * Routes clicks on the theme preview buttons by action: 0 opens the app settings, 1 records a
 * "theme_apply" event, sets the previewed theme and closes the activity, 2 starts a trial of it
 * tagged with a showcase source and closes the activity, and any other value acts as back. Every
 * branch gives view feedback first.
 */
package app.settings;

import android.view.View;

import app.prime.flow.AppSettings;
import app.theme.ThemeManager;
import feedback.ViewFeedback;
import tools.ImageTools;

/**
 * Click handler for the buttons of the theme preview screen; {@code action}
 * selects which button it serves.
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final int action;
    public final ThemePreviewFragment owner;

    public SettingsClickListener(ThemePreviewFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                ViewFeedback.perform(v);
                AppSettings.getInstance(owner.requireContext()).open(owner.requireContext());
                break;
            case 1:
                ViewFeedback.perform(v);
                ImageTools.record(owner.requireActivity(), 0, "theme_apply", null);
                // The theme is set only after the event is recorded, and the activity closes last.
                ThemeManager.getInstance(owner.requireContext()).setTheme(owner.theme.id);
                owner.requireActivity().finish();
                break;
            case 2:
                ViewFeedback.perform(v);
                String themeId = owner.theme.id;
                // The source tag is "showcase:" plus the id, so an id of "dark" gives
                // "showcase:dark".
                ThemeManager.getInstance(owner.requireContext())
                        .applyTrialTheme(themeId, "showcase:" + themeId);
                owner.requireActivity().finish();
                break;
            default:
                ViewFeedback.perform(v);
                // Any action other than 0, 1 or 2 ends up here.
                owner.requireActivity().onBackPressed();
                break;
        }
    }
}
