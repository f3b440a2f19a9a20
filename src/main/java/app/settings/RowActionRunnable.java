/*
 * Runs the click action of an About row, chosen by the mode index from 0 to 6. Depending on the
 * mode, it opens the about activity, a web video search, a text share chooser or the store
 * listing, runs an update check, or shows a restart or reset confirmation dialog. External intents
 * are wrapped in try blocks: a failed start shows a toast, or is ignored in the case of sharing.
 * The update check runs only when the hosting activity is a SettingsActivity, and it delivers
 * results to SettingsResultHandler instances on tasks.MainExecutor.executor.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import zennotec.launcher.opus.SettingsActivity;
import zennotec.launcher.opus.ui.about.AboutActivity;
import app.wallpaper.ui.SettingsResultHandler;

/** Click actions for the rows on the About page. */
public final class RowActionRunnable implements Runnable {

    public final int mode;
    public final AboutFragment host;

    public RowActionRunnable(AboutFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }


    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Open the About screen.
                AboutFragment f = host;
                Context context = f.f0();
                f.startActivity(new Intent(context, AboutActivity.class));
                f.e0().overridePendingTransition(2130772020, 2130772003);
                break;
            }
            case 1: {
                // Video search; toast when nothing can open it.
                AboutFragment f = host;
                // startActivity throws ActivityNotFoundException when no app handles the view
                // intent; catching Exception turns that into a toast instead of a crash.
                try {
                    f.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/results?search_query=opus+sci-fi+launcher")));
                } catch (Exception e) {
                    Toast.makeText(f.f0(), f.getString(2131953085), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                // Share sheet
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is a format string filled with this app's package name.
                intent.putExtra(Intent.EXTRA_TEXT,
                        host.getString(2131952927,
                                host.f0().getPackageName()));
                try {
                    // createChooser makes the system show its picker. Any failure to start it is
                    // swallowed, so then nothing appears.
                    host.startActivity(Intent.createChooser(intent,
                            host.getString(2131952930)));
                } catch (Exception ignored) {
                    // best effort
                }
                break;
            }
            case 3: {
                // Rate — store app first, storefront web URL if no store app answers.
                String pkg = host.f0().getPackageName();
                // Example: with no app handling market URIs, the first start throws and the web
                // listing for the same package id is tried. The toast appears only if that start
                // also throws.
                try {
                    host.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + pkg)));
                } catch (Exception marketMissing) {
                    try {
                        host.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                    } catch (Exception noStore) {
                        Toast.makeText(host.f0(), host.getString(2131953090),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 4: {
                // Update check; the settings activity handles the results.
                AboutFragment f = host;
                // When the result of x() is not a SettingsActivity, including when it is null, the
                // update check is skipped without a toast.
                if (f.x() instanceof SettingsActivity) {
                    SettingsActivity a = (SettingsActivity) f.x();
                    // The toast is shown before the request is made, so it appears even when the
                    // check later fails.
                    Toast.makeText(a, a.getString(2131953075),
                            Toast.LENGTH_SHORT).show();
                    tasks.PendingTask info = a.updateManager.getAppUpdateInfo();
                    SettingsResultHandler onSuccess = new SettingsResultHandler(a, 1);
                    tasks.MainExecutor executor = tasks.MainExecutor.executor;
                    // Both listeners share one executor. The handler with mode 1 takes a success
                    // and the one with mode 2 a failure.
                    info.addOnSuccessListener(executor, onSuccess);
                    info.addOnFailureListener(executor, new SettingsResultHandler(a, 2));
                }
                break;
            }
            case 5: {
                // Restart launcher, after confirmation.
                ThemedDialogFragment dlg = new ThemedDialogFragment();
                BaseSettingsFragment bsf = host;
                dlg.hostRef = new app.launcher.tasks.ListenerAdapter(3, bsf);
                // hostRef is set before show, so the dialog already holds its adapter when it is
                // displayed.
                dlg.show(bsf.w0(), "opus_restart");
                break;
            }
            default: {
                // Reset, after confirmation.
                new ResetDialogFragment().show(host.w0(), "opus_reset");
                break;
            }
        }
    }
}
