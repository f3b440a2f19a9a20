package extractor;

/** Gives the output of the track with the given id and type. */
public interface TrackProvider {
    SampleSink track(int id, int type);
}
