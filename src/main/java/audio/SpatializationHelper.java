package audio;

import android.media.AudioAttributes;

/** Sets how a player's audio may be spatialized (Android 12L and later). */
public final class SpatializationHelper {
    public static void setSpatialization(AudioAttributes.Builder builder, int behavior) {
        builder.setSpatializationBehavior(behavior);
    }
}
