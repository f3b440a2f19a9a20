package H4;

/**
 * Follows a pager: scroll state ({@link #c}), selected page ({@link #e}) and scroll position
 * ({@link #l}).
 */
public interface f_2 {
    void c(int state);

    void e(int position);

    void l(int position, float offset);
}
