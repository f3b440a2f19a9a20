/*
 * Identifies a media period by its uid plus a window sequence number; two ids are equal only when
 * both parts match, which makes them usable as hash keys.
 */
package source;

/** Identifies a media period within the timeline. */
public final class PeriodId {
    public final Object periodUid;
    public final long windowSequenceNumber;

    public PeriodId(Object periodUid, long windowSequenceNumber) {
        this.periodUid = periodUid;
        this.windowSequenceNumber = windowSequenceNumber;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PeriodId && periodUid.equals(((PeriodId) other).periodUid)
                && windowSequenceNumber == ((PeriodId) other).windowSequenceNumber;
    }

    @Override
    public int hashCode() {
        // The long is cast to int, so only its low 32 bits add to the hash.
        return periodUid.hashCode() * 31 + (int) windowSequenceNumber;
    }
}
