package l4;

/** Stand-in for a Play services connection callback type (not served). */
public interface g {
}
