package audio;

import android.media.AudioAttributes;

/** Sets whether other apps may capture a player's audio (Android 10 and later). */
public final class CapturePolicyHelper {
    public static void setCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }
}
