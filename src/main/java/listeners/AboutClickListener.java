/*
 * Handles taps on About-screen rows by the index fixed at construction: 0 opens the store listing,
 * 1 the licence page, 2 an e-mail draft, and any other index finishes the activity; failed
 * launches show a short toast instead.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.about.AboutActivity;

/**
 * Rows of the About screen: 0 the version row opens the store page to look for an update, 1 the
 * credits row opens the licence the footer names, 2 the feedback row writes an e-mail, 3 closes.
 */
public final class AboutClickListener implements View.OnClickListener {
    public final AboutActivity activity;
    public final int row;

    public AboutClickListener(AboutActivity activity, int row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        AboutActivity a = activity;
        switch (row) {
            case 0:
                // The market: Uri needs a store app; the https listing is the fallback when none
                // can open it.
                open(Uri.parse("market://details?id=" + a.getPackageName()),
                        Uri.parse("https://play.google.com/store/apps/details?id=" + a.getPackageName()));
                break;
            case 1:
                open(Uri.parse("https://www.apache.org/licenses/LICENSE-2.0"), null);
                break;
            case 2: {
                // A bare mailto: Uri with ACTION_SENDTO targets e-mail apps; no recipient is set.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, a.getString(R.string.about_feedback_subject));
                try {
                    a.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(a, a.getString(R.string.settings_no_browser), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                a.finish();
                break;
        }
    }

    /**
     * Tries uri, then the fallback if one exists; when there is none or it also throws, the
     * no-browser toast is shown.
     */
    private void open(Uri uri, Uri fallback) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            try {
                // Rethrowing routes a fallback-less failure into the same toast as a failed
                // fallback.
                if (fallback == null) throw e;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, fallback));
            } catch (Exception e2) {
                Toast.makeText(activity, activity.getString(R.string.settings_no_browser), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
