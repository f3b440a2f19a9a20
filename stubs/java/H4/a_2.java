package H4;

/** Stand-in for the Play services task Continuation (Google's backend service: not rebuilt here): turns a finished task into the next result. */
public interface a_2 {
    Object m(q_2 task);
}
