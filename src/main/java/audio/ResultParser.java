package audio;

import android.content.Context;
import android.content.Intent;

import androidx.media3.exoplayer.audio.AudioCapabilities;

import playback.AudioAttributesHolder;

/** Reads the audio capabilities that an audio-route broadcast describes. */
public final class ResultParser {
    public static AudioCapabilities parse(Context context, Intent intent, AudioAttributesHolder attributes, ParserConfig config) {
        return AudioCapabilities.getCapabilities(context);
    }
}
