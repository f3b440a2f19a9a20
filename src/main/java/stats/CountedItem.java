package stats;

/** An item with how often it was counted (VaultEntryComparator mode 4 orders by it, highest first). */
public final class CountedItem {
    public int count;
}
