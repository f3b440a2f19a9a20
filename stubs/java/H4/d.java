package H4;

/** Stand-in for the Play services task OnCompleteListener (not served): told when a task completes. */
public interface d {
    void u(q_2 task);
}
