package H4;

/** Stand-in for the Play services task Continuation (not served): turns a finished task into the next result. */
public interface a_2 {
    Object m(q_2 task);
}
