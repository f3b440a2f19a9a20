package H4;

/** Stand-in for the Play services task-completion source (Google's backend service: not rebuilt here): completes once with an error. */
public class i_2 {
    public Exception exception;
    public final q_2 a = new q_2(); // the task this source completes

    /** Sets the error unless the task already completed; true when this call completed it. */
    public synchronized boolean b(Exception e) {
        if (exception != null) {
            return false;
        }
        exception = e;
        return true;
    }
}
