/*
 * Paging details of a list reply; absent fields read as 0.
 */
package zennotec.launcher.opus.network.models;

public final class PaginationMeta {

    public int page;
    public int pages;
    public int total;
    public int limit;
}
