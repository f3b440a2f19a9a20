/*
 * Defines the five category keys, their fixed display order in ALL, and a lookup from each key to
 * its display label.
 */
package zennotec.launcher.opus.ui.discovery.models;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * News categories and their display labels.
 */
public final class DiscoveryCategory {

    public static final String TOP          = "top";
    public static final String TECHNOLOGY   = "technology";
    public static final String SPORTS       = "sports";
    public static final String ENTERTAINMENT = "entertainment";
    public static final String LOCAL        = "local";

    /** Ordered list of all categories. */
    public static final List<String> ALL = Collections.unmodifiableList(
            Arrays.asList(TOP, TECHNOLOGY, SPORTS, ENTERTAINMENT, LOCAL));

    /**
     * The LinkedHashMap is filled in the same order as ALL, and the unmodifiable wrapper makes the
     * table read-only once the class has loaded.
     */
    private static final java.util.Map<String, String> LABELS;
    static {
        java.util.Map<String, String> m = new java.util.LinkedHashMap<>();
        m.put(TOP,           "Top");
        m.put(TECHNOLOGY,    "Technology");
        m.put(SPORTS,        "Sports");
        m.put(ENTERTAINMENT, "Entertainment");
        m.put(LOCAL,         "Local");
        LABELS = Collections.unmodifiableMap(m);
    }

    /** Returns the display label for a category, or the category itself when unknown. */
    public static String labelFor(String category) {
        // An unknown key falls back to itself, so labelFor("science") returns "science". A null
        // key returns null.
        String l = LABELS.get(category);
        return l != null ? l : category;
    }

    private DiscoveryCategory() {}
}
