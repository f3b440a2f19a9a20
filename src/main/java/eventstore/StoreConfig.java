package eventstore;

/** Limits of the event store (datatransport's EventStoreConfig): maximum size in bytes and largest inline payload. */
public final class StoreConfig {
    public static final StoreConfig f = new StoreConfig(10485760L, 81920);

    public final long a;
    public final int e;

    public StoreConfig(long maxStorageSizeInBytes, int maxBlobByteSizePerRow) {
        this.a = maxStorageSizeInBytes;
        this.e = maxBlobByteSizePerRow;
    }
}
