package H4;

/** Stand-in for the Play services task SuccessContinuation (Google's backend service: not rebuilt here): continues a task with its result (v), giving the next task. */
public interface h_2 {
    q_2 v(Object result);
}
