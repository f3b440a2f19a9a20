package reactive;

import source.SourceValue;

/** Maps one source item to the value handed downstream. */
public interface Mapper {
    MappedValue apply(SourceValue value);
}
