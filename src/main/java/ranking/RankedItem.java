package ranking;

/** An entry that wraps the ranked item (VaultEntryComparator mode 7 orders by the item's rank). */
public final class RankedItem {
    public RankedItem item;
    public int rank;
}
