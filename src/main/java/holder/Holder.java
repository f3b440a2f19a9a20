package holder;

/** Holds the session that DispatchTask opcode 24 shows a theme in. */
public final class Holder {
    public Object session;
}
