/*
 * Runs the review dispatch with a prepared manager but no review info, then checks that the next
 * started activity opens the store listing for this app's package and that the prompt has dropped
 * its manager so it cannot be used again.
 */
package app.pin.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.internal.measurement.H1_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.wallpaper.ui.FeedbackPrompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A failed in-app review request falls back to the store listing, and the prepared manager is used once. */
@RunWith(RobolectricTestRunner.class)
public class ReviewFallbackTest {

    @Test
    public void failedReviewRequestOpensTheStoreListing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackPrompt prompt = FeedbackPrompt.getInstance();
        prompt.reviewManager = new H1_2(new Object());
        prompt.reviewInfo = null;

        new DispatchRunnable(prompt, 1, activity).run();

        // Robolectric records started activities instead of launching them, so the fallback intent
        // is read back from the activity's shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
        assertNull(prompt.reviewManager);
    }
}
