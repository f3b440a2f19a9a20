package filter;

/**
 * The catalogue filter: each field left null does not restrict the list. all asks for featured
 * wallpapers only, premium for premium (TRUE) or free (FALSE) ones, kind for one wallpaper type.
 */
public final class FilterState {
    public String categoryId;
    public Boolean premium;
    public Boolean all;
    public String sort;
    public String search;
    public String kind;

    public final FilterState copy() {
        FilterState copy = new FilterState();
        copy.categoryId = categoryId;
        copy.premium = premium;
        copy.all = all;
        copy.sort = sort;
        copy.search = search;
        copy.kind = kind;
        return copy;
    }
}
