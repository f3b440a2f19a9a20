package scoring;

/** A scored entry: score and weight, tie-broken by two keys (VaultEntryComparator modes 13 and 14). */
public final class ClickListener {
    public int score;
    public int weight;
    public String primaryKey;
    public String secondaryKey;
}
