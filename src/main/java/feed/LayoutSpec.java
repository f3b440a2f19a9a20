package feed;

/** Marks an object that loads content for a feed. */
public interface LayoutSpec {
}
