package callbacks;

/** The callback a transport send reports to; kind says whose send it was. */
public final class ResultHandler {
    public final int kind;

    public ResultHandler(int kind) {
        this.kind = kind;
    }
}
