package app.pager;

/** The executor handle the main-thread dispatcher is created with; kind selects its variant. */
public final class FadePageTransformer {
    public final int kind;

    public FadePageTransformer(int kind) {
        this.kind = kind;
    }
}
