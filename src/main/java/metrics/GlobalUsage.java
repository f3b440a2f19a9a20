/*
 * Wraps the store-wide storage usage in one immutable holder.
 */
package metrics;

/** Store-wide metrics (datatransport's GlobalMetrics). */
public final class GlobalUsage {
    public final StorageUsage storage;

    public GlobalUsage(StorageUsage storage) {
        this.storage = storage;
    }
}
