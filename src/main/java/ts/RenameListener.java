package ts;

/** Hands out track ids to the readers of a transport stream, one per program and stream type. */
public final class RenameListener {
    public final int programNumber;
    public final int firstTrackId;
    public final int trackIdIncrement;
    public int nextTrackId;

    public RenameListener(int programNumber, int firstTrackId, int trackIdIncrement) {
        this.programNumber = programNumber;
        this.firstTrackId = firstTrackId;
        this.trackIdIncrement = trackIdIncrement;
        this.nextTrackId = firstTrackId;
    }

    public int next() {
        int id = nextTrackId;
        nextTrackId += trackIdIncrement;
        return id;
    }
}
