package parsing;

import androidx.media3.common.util.TimestampAdjuster;

/** The merged player code's name for media3's TimestampAdjuster, which it wraps. */
public final class AuthCallback {
    public final TimestampAdjuster adjuster;

    public AuthCallback(TimestampAdjuster adjuster) {
        this.adjuster = adjuster;
    }
}
