package app.defaultprompt;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.icon.PromptState;

import app.wallpaper.ui.ResumePromptTimer;

import app.launcher2.LauncherRoleHelper;

import app.widget.crash.Analytics;

import host.HostActivity;

import feedback.ViewFeedback;

/**
 * Handles taps on the prompt buttons. Type 0 asks to become the default launcher, type 1 resets
 * the resume counter, and any other value hides the prompt for good.
 */
public final class PromptClickListener implements View.OnClickListener {

    public final int type;

    public final DefaultPromptFragment fragment;

    public PromptClickListener(final DefaultPromptFragment fragment, final int type) {

        this.type = type;

        this.fragment = fragment;

    }

    /**
     * Each branch closes the sheet before reading host. When host is null the sheet still closes,
     * but nothing is saved or requested.
     */
    public final void onClick(final View v) {

        switch (type) {

            default: {

                // Give feedback for the tap.
                ViewFeedback.perform(v);

                final DefaultPromptFragment defaultPromptFragment = (DefaultPromptFragment) this.fragment;


                // This context is read before the sheet is closed, so the toast below has one to
                // use.
                final Context context = defaultPromptFragment.f0().getApplicationContext();

                // Close the prompt sheet first.
                defaultPromptFragment.t0();

                final PromptState promptState = defaultPromptFragment.host;


                // The host may not be set.
                if (promptState != null) {

                    // commit() writes synchronously, so the dismissed flag is stored before the
                    // toast is shown.
                    final SharedPreferences prefs = ((HostActivity) promptState.activity).getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);

                    // Never show the prompt again.
                    prefs.edit().putBoolean("opus.default_prompt.permanently_dismissed", true).commit();

                }

                // Tell the user where the option can still be found.
                Toast.makeText(context, "you can still enable opus as default from settings", Toast.LENGTH_SHORT).show();

            }

            break;
            // Both the reminder and the launcher request need a host, and the reminder is
            // scheduled first.
            case 0: {


                // Give feedback for the tap.
                ViewFeedback.perform(v);

                final DefaultPromptFragment defaultPromptFragment = (DefaultPromptFragment) this.fragment;

                // Close the prompt sheet first.
                defaultPromptFragment.t0();

                final PromptState promptState = defaultPromptFragment.host;


                // The host may not be set.
                if (promptState != null) {

                    // Log that the launcher picker was opened from the prompt.
                    Analytics.logEvent("default_launch_picker", "source", "prompt");

                    ((ResumePromptTimer) promptState.timer).scheduleReminder((HostActivity) promptState.activity);

                    // Ask for the default launcher choice; 2001 is the request code.
                    LauncherRoleHelper.requestDefaultLauncher((HostActivity) promptState.activity, 2001);

                }


            }

            break;
            // Only the counter goes back to 0. The permanently-dismissed flag is not touched, so
            // the prompt can show again.
            case 1: {

                // Give feedback for the tap.
                ViewFeedback.perform(v);

                final DefaultPromptFragment defaultPromptFragment = (DefaultPromptFragment) this.fragment;

                // Close the prompt sheet first.
                defaultPromptFragment.t0();

                final PromptState promptState = defaultPromptFragment.host;


                // The host may not be set.
                if (promptState != null) {

                    final SharedPreferences prefs = ((HostActivity) promptState.activity).getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);

                    // Reset the resume counter.
                    prefs.edit().putInt("opus.default_prompt.resume_counter", 0).commit();

                }


            }

            break;
        }

    }

}
