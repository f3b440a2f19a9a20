package D4;

/** A consent setting's state. */
public enum D0_2 {
    UNINITIALIZED, POLICY, DENIED, GRANTED
}
