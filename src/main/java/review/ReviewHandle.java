package review;

/** A granted in-app review request (Play's ReviewInfo). */
public final class ReviewHandle {
}
