package decode;

import subtitle.SelectionRange;
import util.ResultConsumer;

/** Parses one sample of subtitle data into cues, handed to output. */
public interface SubtitleDecoder {
    void parse(byte[] data, int offset, int length, SelectionRange alignmentInfo, ResultConsumer output);
}
