package future;

/** A future completed from outside (androidx concurrent-futures' ResolvableFuture). */
public class ResolvableFuture {
    public Object value;
    public Throwable exception;

    public boolean set(Object value) {
        this.value = value;
        return true;
    }

    public boolean setException(Throwable exception) {
        this.exception = exception;
        return true;
    }
}
