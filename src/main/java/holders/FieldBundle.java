package holders;

/** Four loosely typed slots filled step by step (a builder for a metrics report, or a subscriber's context). */
public final class FieldBundle {
    public Object w;
    public Object x;
    public Object y;
    public Object z;
}
