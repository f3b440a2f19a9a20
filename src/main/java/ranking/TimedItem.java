package ranking;

/** An item with its time stamp (VaultEntryComparator mode 8 orders by it, oldest first). */
public final class TimedItem {
    public long timestamp;
}
