package app.anim;

/** A callback run once an animation has finished. */
public interface FeedCache {
    void execute();
}
