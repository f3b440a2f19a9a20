package audio;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import androidx.media3.common.audio.AudioProcessor.AudioFormat;
import androidx.media3.common.audio.AudioProcessor.UnhandledAudioFormatException;
import androidx.media3.common.audio.BaseAudioProcessor;

/**
 * Remaps 16-bit channels: onConfigure checks the format and map, onFlush activates the map, queueInput
 * copies samples.
 * Duplicate indices are allowed, so {0,0} writes channel 0 twice.
 */
public final class ChannelMappingProcessor extends BaseAudioProcessor {

    public int[] channelMap;

    public int[] activeChannelMap;

    @Override
    public final AudioFormat onConfigure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        int[] channels = this.channelMap;
        if (channels == null) {
            return AudioFormat.NOT_SET;
        }
        int encoding = inputAudioFormat.encoding;
        int channelCount = inputAudioFormat.channelCount;
        // Only encoding 2 is accepted; any other encoding throws.
        if (encoding != 2) {
            throw new UnhandledAudioFormatException(inputAudioFormat);
        }
        // The identity map on the same channel count leaves changed false, e.g. {0,1} on two
        // channels returns AudioFormat.NOT_SET.
        boolean changed = channelCount != channels.length;
        int i = 0;
        while (i < channels.length) {
            int channel = channels[i];
            if (channel >= channelCount) {
                throw new UnhandledAudioFormatException(inputAudioFormat);
            }
            changed |= channel != i;
            i++;
        }
        return changed ? new AudioFormat(inputAudioFormat.sampleRate, channels.length, 2) : AudioFormat.NOT_SET;
    }

    @Override
    public final void onFlush() {
        // A map set after configuration takes effect only once onFlush copies it here.
        this.activeChannelMap = this.channelMap;
    }

    @Override
    public final void onReset() {
        this.activeChannelMap = null;
        this.channelMap = null;
    }

    @Override
    public final void queueInput(ByteBuffer inputBuffer) {
        int[] channels = this.activeChannelMap;
        // Throws NullPointerException if no map has been activated.
        channels.getClass();
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        int outputSize = ((limit - position) / inputAudioFormat.bytesPerFrame) * this.outputAudioFormat.bytesPerFrame;
        ByteBuffer outputBuffer = replaceOutputBuffer(outputSize);
        // Copies one 16-bit sample per mapped channel for every input frame.
        while (position < limit) {
            for (int channel : channels) {
                // Reads at channel*2 bytes into the frame, so channel 3 reads offset 6.
                outputBuffer.putShort(inputBuffer.getShort((channel * 2) + position));
            }
            position += inputAudioFormat.bytesPerFrame;
        }
        ((Buffer) inputBuffer).position(limit);
        ((Buffer) outputBuffer).flip();
    }
}
