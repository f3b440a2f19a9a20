package app.wallpaper.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.settings.ActionDispatcher;

/**
 * Resets the stored resume counter and arms a one-shot timer on the main thread.
 */
public final class ResumePromptTimer {

    public volatile boolean promptDue = false;
    public ActionDispatcher pendingTask;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static volatile ResumePromptTimer instance;

    public static ResumePromptTimer getInstance() {
        if (instance == null) {
            synchronized (ResumePromptTimer.class) {
                if (instance == null) {
                    instance = new ResumePromptTimer();
                }
            }
        }
        return instance;
    }


    /**
     * Reset the resume counter and arm a 30-second one-shot timer, replacing any pending one.
     */
    public final void scheduleReminder(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the counter is reset before the timer is armed.
        prefs.edit().putInt("opus.default_prompt.resume_counter", 0).commit();

        promptDue = true;
        // Only one reminder is pending at a time. The previous runnable is removed before a new
        // one is posted, so repeated calls restart the 30 s wait.
        if (pendingTask != null) handler.removeCallbacks(pendingTask);
        pendingTask = new ActionDispatcher(8, this);
        handler.postDelayed(pendingTask, 30000L);
    }
}
