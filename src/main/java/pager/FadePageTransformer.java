package pager;

/** The clock the crash-report settings are read against. */
public interface FadePageTransformer {
}
