package adapter;

import androidx.media3.common.Format;

/** The configuration a media codec adapter is created for: the format it decodes. */
public final class AutoOffTimer {
    public final Format format;

    public AutoOffTimer(Format format) {
        this.format = format;
    }
}
