/*
 * Holds a country list with the elapsedRealtime millisecond stamp that CountryCache measures
 * expiry from.
 */
package app.countrypicker;

import java.util.ArrayList;

public final class CountryCacheEntry {
    public final ArrayList countries;
    public final long cachedAt;

    public CountryCacheEntry(ArrayList countries, long cachedAt) {
        this.countries = countries;
        this.cachedAt = cachedAt;
    }
}
