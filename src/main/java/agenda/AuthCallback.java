package agenda;

/** A screen that shows the pager's pages; the files that name it ask it for no members. */
public interface AuthCallback {
}
