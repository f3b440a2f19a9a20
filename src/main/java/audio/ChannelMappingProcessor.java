package audio;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Remaps 16-bit channels: g checks the format and map, h activates the map, e copies samples.
 * Duplicate indices are allowed, so {0,0} writes channel 0 twice.
 */
public final class ChannelMappingProcessor extends t0.e_2 {

    public int[] channelMap;

    public int[] activeChannelMap;

    @Override
    public final t0.b_2 g(t0.b_2 inputAudioFormat) throws t0.c_2 {
        int[] channels = this.channelMap;
        if (channels == null) {
            return t0.b_2.e;
        }
        int encoding = inputAudioFormat.c;
        int channelCount = inputAudioFormat.b;
        // Only encoding 2 is accepted; any other encoding throws.
        if (encoding != 2) {
            throw new t0.c_2(inputAudioFormat);
        }
        // The identity map on the same channel count leaves changed false, e.g. {0,1} on two
        // channels returns t0.b_2.e.
        boolean changed = channelCount != channels.length;
        int i = 0;
        while (i < channels.length) {
            int channel = channels[i];
            if (channel >= channelCount) {
                throw new t0.c_2(inputAudioFormat);
            }
            changed |= channel != i;
            i++;
        }
        return changed ? new t0.b_2(inputAudioFormat.a, channels.length, 2) : t0.b_2.e;
    }

    @Override
    public final void h() {
        // A map set after configuration takes effect only once h copies it here.
        this.activeChannelMap = this.channelMap;
    }

    @Override
    public final void j() {
        this.activeChannelMap = null;
        this.channelMap = null;
    }

    @Override
    public final void e(ByteBuffer inputBuffer) {
        int[] channels = this.activeChannelMap;
        // Throws NullPointerException if no map has been activated.
        channels.getClass();
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        int outputSize = ((limit - position) / b.d) * this.c.d;
        ByteBuffer outputBuffer = k(outputSize);
        // Copies one 16-bit sample per mapped channel for every input frame.
        while (position < limit) {
            for (int channel : channels) {
                // Reads at channel*2 bytes into the frame, so channel 3 reads offset 6.
                outputBuffer.putShort(inputBuffer.getShort((channel * 2) + position));
            }
            position += b.d;
        }
        ((Buffer) inputBuffer).position(limit);
        ((Buffer) outputBuffer).flip();
    }
}
