package subtitle;

/** Options for which part of a subtitle sample to parse; none are read yet. */
public final class SelectionRange {
}
