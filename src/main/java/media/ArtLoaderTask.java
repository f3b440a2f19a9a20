package media;

/** Identifies a media period: its uid and the sequence number of its window. */
public final class ArtLoaderTask {
    public final Object uid;
    public final long sequenceNumber;

    public ArtLoaderTask(Object uid, long sequenceNumber) {
        this.uid = uid;
        this.sequenceNumber = sequenceNumber;
    }

    /** The same period under another uid. */
    public ArtLoaderTask withUid(Object newUid) {
        return new ArtLoaderTask(newUid, sequenceNumber);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ArtLoaderTask)) return false;
        ArtLoaderTask id = (ArtLoaderTask) other;
        return sequenceNumber == id.sequenceNumber && java.util.Objects.equals(uid, id.uid);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(uid, sequenceNumber);
    }
}
