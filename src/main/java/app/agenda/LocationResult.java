/*
 * Immutable location search hit. coordinates holds either a "lat,lon" key or the bare name, as
 * built by LocationSearchTask.
 */
package app.agenda;

public final class LocationResult {

    public final String name;
    public final String region;
    public final String country;
    public final String coordinates;

    public LocationResult(String name, String region, String country, String coordinates) {
        this.name = name;
        this.region = region;
        this.country = country;
        this.coordinates = coordinates;
    }

    public String displayName() {
        StringBuilder sb = new StringBuilder(name);
        // The region is skipped when it is empty or equals the name ignoring case. Name Paris,
        // region Ile-de-France, country France gives "Paris, Ile-de-France, France", while region
        // "paris" would give "Paris, France".
        if (region != null && !region.isEmpty() && !region.equalsIgnoreCase(name)) {
            sb.append(", ").append(region);
        }
        if (country != null && !country.isEmpty()) {
            sb.append(", ").append(country);
        }
        return sb.toString();
    }
}
