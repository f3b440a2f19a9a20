/*
 * Sorts usage records by count, highest first.
 */
package itemtouch;

import app.agenda.UsageRecord;

import java.util.Comparator;

/**
 * Orders app usage records, most used first.
 */
public final class RecordComparator implements Comparator<UsageRecord> {

    public final int kind;

    public RecordComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(UsageRecord first, UsageRecord second) {
        // The arguments are swapped to get descending order, equal counts compare as 0, and
        // Integer.compare avoids the overflow that subtraction could cause.
        return Integer.compare(second.count, first.count);
    }
}
