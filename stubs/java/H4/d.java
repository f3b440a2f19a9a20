package H4;

/** Stand-in for the Play services task OnCompleteListener (Google's backend service: not rebuilt here): told when a task completes. */
public interface d {
    void u(q_2 task);
}
