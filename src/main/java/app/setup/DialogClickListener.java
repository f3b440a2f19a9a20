/*
 * Handles the setup dialog's two buttons, chosen by action: 0 commits the picked apps, and any
 * other value opens the skip confirmation. The commit marks setup done before passing the apps to
 * LauncherHelpers, so a failed or throwing commit still leaves setup done and only logs or reports
 * the failure.
 */
package app.setup;

import android.util.Log;

import zennotec.launcher.opus.R;
import android.view.View;
import android.widget.Toast;

import app.drawer.sheet.AppEntry;
import app.install.ActionDispatcher;
import app.widget.crash.Analytics;

import setup.CommitResult;

import feedback.ViewFeedback;

import host.HostActivity;

import app.launcher.LauncherHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final AppSetupDialogFragment dialog;

    public DialogClickListener(AppSetupDialogFragment appSetupDialogFragment, int i) {
        this.action = i;
        this.dialog = appSetupDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        AppSetupDialogFragment _this = this.dialog;
        switch (i) {
            case 0:
                // Clicks with nothing picked are ignored, and committed blocks a second commit
                // from a repeated tap.
                if (_this.hasSelection) {
                    ViewFeedback.tap(view);
                    com.bumptech.glide.d.v(view, 6);
                    if (!_this.committed) {
                        _this.committed = true;
                        ArrayList selected = _this.getSelectedApps();
                        ActionDispatcher activityRef = _this.activityRef;
                        if (activityRef != null) {
                            HostActivity host = (HostActivity) activityRef.target;
                            // Keep the first entry of each package, in selection order
                            LinkedHashMap deduped = new LinkedHashMap();
                            Iterator it = selected.iterator();
                            while (it.hasNext()) {
                                AppEntry app = (AppEntry) it.next();
                                // Among entries with the same package name the first is kept, so
                                // two entries of one package with a different activityName or user
                                // commit as one.
                                if (!deduped.containsKey(app.packageName)) {
                                    deduped.put(app.packageName, app);
                                }
                            }
                            ArrayList uniqueApps = new ArrayList(deduped.values());
                            // Setup is marked done before the commit, so it is not started again
                            // even if the commit throws.
                            AppSetup.markSetupDone(host);
                            commit:
                            if (!uniqueApps.isEmpty()) {
                                CommitResult result;
                                try {
                                    result = LauncherHelpers.commitAppSetup(host, uniqueApps);
                                } catch (Throwable t) {
                                    Log.w("AppSetupFlow", "commit failed", t);
                                    break commit;
                                }
                                int failed = result.failed;
                                // Reports succeeded plus existing as the count; 3 new and 1
                                // already present log count 4 with failed 0.
                                Analytics.logEventWithParams("app_setup_committed", "count", String.valueOf(result.succeeded + result.existing), "failed", String.valueOf(failed));
                                if (failed > 0) {
                                    Toast.makeText(host, host.getString(R.string.app_setup_commit_error, failed), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        // Reached even when activityRef is null, in which case nothing was saved
                        // or committed.
                        _this.l0();
                    }
                }
                return;
            default:
                ViewFeedback.tap(view);
                _this.showConfirmDialog();
                return;
        }
    }
}
