package reactive;

/** A value produced by a Mapper. */
public class MappedValue {
}
