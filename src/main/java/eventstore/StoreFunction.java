package eventstore;

/** A step run against the event store's database or a cursor (datatransport's SQLiteEventStore.Function). */
public interface StoreFunction {
    Object apply(Object input);
}
