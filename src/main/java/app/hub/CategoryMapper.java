package app.hub;

/**
 * Normalizes the category names read from the category cache to the built-in category names.
 */
public final class CategoryMapper {
    private CategoryMapper() {
    }

    /** The built-in category matching the name (case and surrounding spaces ignored), or null. */
    public static String normalize(String category) {
        if (category == null || category.trim().isEmpty()) {
            return null;
        }
        for (String name : CategoryCatalog.getOrderedCategories()) {
            if (name.equalsIgnoreCase(category.trim())) {
                return name;
            }
        }
        return null;
    }
}
