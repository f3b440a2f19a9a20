package playback;

import android.media.MediaCodec;

import java.io.IOException;

import adapter.AutoOffTimer;
import adapter.HorizontalLayoutManager;
import adapter.OnboardingStep;

/**
 * The synchronous media codec adapter factory of the merged player code, and the adapter it makes:
 * a decoder for the format's MIME type, driven on the caller's thread.
 */
public final class ArtLoaderTask implements HorizontalLayoutManager, OnboardingStep {
    public final int flags;
    public MediaCodec codec;

    public ArtLoaderTask(int flags) {
        this.flags = flags;
    }

    @Override
    public OnboardingStep createAdapter(AutoOffTimer configuration) throws IOException {
        ArtLoaderTask adapter = new ArtLoaderTask(flags);
        adapter.codec = MediaCodec.createDecoderByType(configuration.format.sampleMimeType);
        return adapter;
    }
}
