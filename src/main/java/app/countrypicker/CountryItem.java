package app.countrypicker;

/** One row of the news region picker: a country and language pair with its flag and name. */
public final class CountryItem {
    public final String countryCode;
    public final String languageCode;
    public final String flag;
    public final String name;

    public CountryItem(String countryCode, String languageCode, String flag, String name) {
        this.countryCode = countryCode;
        this.languageCode = languageCode;
        this.flag = flag;
        this.name = name;
    }
}
