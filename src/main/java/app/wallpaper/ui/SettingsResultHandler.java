package app.wallpaper.ui;

import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import appupdate.UpdateInfo;
import tasks.PendingTask;
import zennotec.launcher.opus.SettingsActivity;

/**
 * Results for the settings screen, by kind: 0 and 1 the update info (an available update starts
 * the flexible update), 2 a failed update check (opens the store page), 3 the update flow's
 * result, 4 the notification permission's answer, 5 the toolbar's top inset and 6 the scroll
 * view's bottom inset.
 */
public final class SettingsResultHandler implements PendingTask.SuccessListener, PendingTask.FailureListener, ActivityResultCallback, T.p_2 {
    public final SettingsActivity activity;
    public final int kind;

    public SettingsResultHandler(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        UpdateInfo info = (UpdateInfo) result;
        // 2 is UPDATE_AVAILABLE; any other state leaves the screen as it is.
        if (info.updateAvailability() == 2) {
            activity.startFlexibleUpdate(info);
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        activity.openPlayStore();
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (kind) {
            case 3: {
                int resultCode = ((androidx.activity.result.a_2) result).w;
                // -1 is RESULT_OK; a cancelled or failed flow is only logged.
                if (resultCode != -1) {
                    Log.w("OpusSettings", "Update flow failed: " + resultCode);
                }
                break;
            }
            default:
                activity.updateNotificationRow();
                break;
        }
    }

    @Override
    public final T.m0_2 l(View view, T.m0_2 insets) {
        switch (kind) {
            case 5:
                // 1 is statusBars: the toolbar keeps its 12dp padding below the status bar.
                view.setPadding(view.getPaddingLeft(), activity.dpToPx(12) + insets.a.f(1).b, view.getPaddingRight(), view.getPaddingBottom());
                break;
            default:
                // 2 is navigationBars: the list scrolls clear of the navigation bar.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.a.f(2).d);
                break;
        }
        return insets;
    }
}
