package source;

/** An item emitted by a source into a mapping stage. */
public class SourceValue {
}
