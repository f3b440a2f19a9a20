package l4;

/** Stand-in for a Play services connection callback type (Google's backend service: not rebuilt here). */
public interface g {
}
