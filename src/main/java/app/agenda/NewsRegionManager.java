package app.agenda;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the persisted news country/language selection.
 *
 * <p>On first launch it seeds a default from the device's {@link Locale}. It also
 * provides the static per-country tables for default languages, country names,
 * language names and editions.
 */
public final class NewsRegionManager {

    // ---- SharedPreferences persistence --------------------------------------

    private static final String PREFS_NAME = "opus_news_prefs";
    private static final String KEY_COUNTRY = "news_country_code";
    private static final String KEY_LANGUAGE = "news_language_code";
    // Set when the user explicitly picked a region, so the one-time v1 correction
    // below leaves that pick alone.
    private static final String KEY_USER_PICKED = "news_region_user_picked";
    // Guard for the one-time v1 correction (see the constructor).
    private static final String KEY_ADOPTED_V1 = "news_region_adopted_v1";

    /**
     * Fallback region, used for unsupported device countries and for reads when a key is missing.
     */
    private static final String DEFAULT_COUNTRY = "US";
    private static final String DEFAULT_LANGUAGE = "en";

    // ---- Lifecycle -----------------------------------------------------------

    public final SharedPreferences prefs;
    public final ArrayList<Object> listeners = new ArrayList<>();

    public NewsRegionManager(Context ctx) {
        prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Only the country key marks the first run; the language key is always written together
        // with it.
        if (!prefs.contains(KEY_COUNTRY)) {
            // First run: seed from the device locale, falling back to US/en when the
            // device country is not supported.
            Locale loc = Locale.getDefault();
            // Locale.ENGLISH keeps case conversion independent of the device locale (e.g. the
            // Turkish dotless i). A locale with no country gives "", which is unsupported and
            // falls back to US.
            String country = loc.getCountry().toUpperCase(Locale.ENGLISH);
            if (!countryLanguages.containsKey(country)) {
                country = DEFAULT_COUNTRY;
            }
            String language = loc.getLanguage().toLowerCase(Locale.ENGLISH);
            // The device language is kept only if the country accepts it: fr_CA keeps "fr", while
            // de_CH first falls back to US and then to "en".
            if (!matchesLanguage(country, language)) {
                // Never null here, because by this point country is a key of countryLanguages.
                language = countryLanguages.get(country);
            }
            prefs.edit()
                    .putString(KEY_COUNTRY, country)
                    .putString(KEY_LANGUAGE, language)
                    .apply();
        } else if (!prefs.getBoolean(KEY_ADOPTED_V1, false)) {
            // One-time correction (gated by KEY_ADOPTED_V1): if the stored selection is
            // still the US/en default, the user never picked a region, and the device
            // locale maps to a different supported country, switch to that country.
            prefs.edit().putBoolean(KEY_ADOPTED_V1, true).apply();
            // The guard is written before the check, so the correction is tried at most once,
            // whether or not it changes anything.
            boolean userPicked = prefs.getBoolean(KEY_USER_PICKED, false);
            String storedCountry = getCountryCode();
            String storedLanguage = getLanguageCode();
            Locale loc = Locale.getDefault();
            String targetCountry = null;
            String targetLanguage = null;
            if (!userPicked && DEFAULT_COUNTRY.equals(storedCountry) && DEFAULT_LANGUAGE.equals(storedLanguage)
                    && loc != null) {
                String deviceCountry = loc.getCountry().toUpperCase(Locale.ENGLISH);
                // A US device leaves the default in place, and an unsupported device country
                // changes nothing.
                if (!DEFAULT_COUNTRY.equals(deviceCountry) && countryLanguages.containsKey(deviceCountry)) {
                    targetCountry = deviceCountry;
                    String deviceLanguage = loc.getLanguage().toLowerCase(Locale.ENGLISH);
                    targetLanguage = matchesLanguage(deviceCountry, deviceLanguage)
                            ? deviceLanguage
                            : countryLanguages.get(deviceCountry);
                }
            }
            // targetLanguage is always set together with targetCountry.
            if (targetCountry != null) {
                prefs.edit()
                        .putString(KEY_COUNTRY, targetCountry)
                        .putString(KEY_LANGUAGE, targetLanguage)
                        .apply();
            }
        }
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized fast path see a fully
     * built instance.
     */
    public static NewsRegionManager getInstance(Context context) {
        NewsRegionManager local = instance;
        if (local == null) {
            synchronized (NewsRegionManager.class) {
                local = instance;
                if (local == null) {
                    // The application context is used so the singleton does not hold on to the
                    // Context passed in.
                    local = new NewsRegionManager(context.getApplicationContext());
                    instance = local;
                }
            }
        }
        return local;
    }

    public static volatile NewsRegionManager instance;

    // ---- Region selection ----------------------------------------------------

    public String getCountryCode() {
        return prefs.getString(KEY_COUNTRY, DEFAULT_COUNTRY);
    }

    public String getLanguageCode() {
        return prefs.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
    }

    /** Lowercase country name; the lowercased country code as fallback. */
    public String getCountryName() {
        String name = countryNames.get(getCountryCode());
        // Reached only for a stored code missing from countryNames; e.g. "XX" gives "xx".
        return name != null ? name : getCountryCode().toLowerCase(Locale.ENGLISH);
    }

    // ---- Static tables -------------------------------------------------------

    /** Default language for each supported country code. */
    public static final Map<String, String> countryLanguages;
    static {
        HashMap<String, String> m = new HashMap<>();
        m.put("IN", "en"); // India
        m.put("US", "en"); // United States
        m.put("GB", "en"); // United Kingdom
        m.put("CA", "en"); // Canada
        m.put("AU", "en"); // Australia
        m.put("DE", "de"); // Deutschland
        m.put("FR", "fr"); // France
        m.put("ES", "es"); // España
        m.put("BR", "pt"); // Brasil
        m.put("JP", "ja"); // 日本 (Japan)
        m.put("KR", "ko"); // 한국 (South Korea)
        m.put("ID", "id"); // Indonesia
        m.put("MX", "es"); // Mexico
        m.put("NG", "en"); // Nigeria
        m.put("IT", "it"); // Italia
        m.put("TR", "tr"); // Türkiye
        m.put("BD", "bn"); // Bangladesh
        m.put("PK", "en"); // Pakistan
        m.put("KE", "en"); // Kenya
        m.put("PH", "en"); // Philippines
        m.put("RU", "ru"); // Россия
        m.put("AR", "es"); // Argentina
        m.put("CO", "es"); // Colombia
        m.put("ZA", "en"); // South Africa
        m.put("VE", "es"); // Venezuela
        m.put("TZ", "en"); // Tanzania
        countryLanguages = Collections.unmodifiableMap(m);
    }

    /** Lowercase country name, keyed by code. */
    public static final Map<String, String> countryNames;
    static {
        HashMap<String, String> m = new HashMap<>();
        m.put("IN", "india");
        m.put("US", "united states");
        m.put("GB", "united kingdom");
        m.put("CA", "canada");
        m.put("AU", "australia");
        m.put("DE", "germany");
        m.put("FR", "france");
        m.put("ES", "spain");
        m.put("BR", "brazil");
        m.put("JP", "japan");
        m.put("KR", "south korea");
        m.put("ID", "indonesia");
        m.put("MX", "mexico");
        m.put("NG", "nigeria");
        m.put("IT", "italy");
        m.put("TR", "turkey");
        m.put("BD", "bangladesh");
        m.put("PK", "pakistan");
        m.put("KE", "kenya");
        m.put("PH", "philippines");
        m.put("RU", "russia");
        m.put("AR", "argentina");
        m.put("CO", "colombia");
        m.put("ZA", "south africa");
        m.put("VE", "venezuela");
        m.put("TZ", "tanzania");
        countryNames = Collections.unmodifiableMap(m);
    }

    /** Human-readable language name, keyed by ISO language code. */
    public static final Map<String, String> languageNames;
    static {
        // Includes "hi" because matchesLanguage lets IN use it, although no country defaults to
        // it.
        HashMap<String, String> m = new HashMap<>();
        m.put("en", "english");
        m.put("hi", "hindi");
        m.put("de", "deutsch");
        m.put("fr", "français");
        m.put("es", "español");
        m.put("pt", "português");
        m.put("ja", "日本語");
        m.put("ko", "한국어");
        m.put("id", "indonesia");
        m.put("it", "italiano");
        m.put("tr", "türkçe");
        m.put("bn", "বাংলা");
        m.put("ru", "русский");
        languageNames = Collections.unmodifiableMap(m);
    }

    /** Edition (language tag, region, ctx) for each country code. */
    public static final Map<String, RegionEdition> regionEditions;
    static {
        // The third value has the form COUNTRY:language, e.g. "MX:es-419". MX, AR, CO and VE share
        // the "es-419" tag, while ES uses plain "es".
        HashMap<String, RegionEdition> m = new HashMap<>();
        m.put("IN", new RegionEdition("en-IN", "IN", "IN:en"));
        m.put("US", new RegionEdition("en-US", "US", "US:en"));
        m.put("GB", new RegionEdition("en-GB", "GB", "GB:en"));
        m.put("CA", new RegionEdition("en-CA", "CA", "CA:en"));
        m.put("AU", new RegionEdition("en-AU", "AU", "AU:en"));
        m.put("DE", new RegionEdition("de", "DE", "DE:de"));
        m.put("FR", new RegionEdition("fr", "FR", "FR:fr"));
        m.put("ES", new RegionEdition("es", "ES", "ES:es"));
        m.put("BR", new RegionEdition("pt-BR", "BR", "BR:pt-419"));
        m.put("JP", new RegionEdition("ja", "JP", "JP:ja"));
        m.put("KR", new RegionEdition("ko", "KR", "KR:ko"));
        m.put("ID", new RegionEdition("id", "ID", "ID:id"));
        m.put("MX", new RegionEdition("es-419", "MX", "MX:es-419"));
        m.put("NG", new RegionEdition("en-NG", "NG", "NG:en"));
        m.put("IT", new RegionEdition("it", "IT", "IT:it"));
        m.put("TR", new RegionEdition("tr", "TR", "TR:tr"));
        m.put("BD", new RegionEdition("bn", "BD", "BD:bn"));
        m.put("PK", new RegionEdition("en-PK", "PK", "PK:en"));
        m.put("KE", new RegionEdition("en-KE", "KE", "KE:en"));
        m.put("PH", new RegionEdition("en-PH", "PH", "PH:en"));
        m.put("RU", new RegionEdition("ru", "RU", "RU:ru"));
        m.put("AR", new RegionEdition("es-419", "AR", "AR:es-419"));
        m.put("CO", new RegionEdition("es-419", "CO", "CO:es-419"));
        m.put("ZA", new RegionEdition("en-ZA", "ZA", "ZA:en"));
        m.put("VE", new RegionEdition("es-419", "VE", "VE:es-419"));
        m.put("TZ", new RegionEdition("en-TZ", "TZ", "TZ:en"));
        regionEditions = Collections.unmodifiableMap(m);
    }

    /**
     * True if {@code language} is accepted for {@code countryCode}: IN also allows
     * "hi", CA allows "fr", DE and FR also allow "en"; any other country accepts only
     * its default language.
     */
    public static boolean matchesLanguage(String countryCode, String language) {
        // countryCode must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch (countryCode) {
            case "IN": return "en".equals(language) || "hi".equals(language);
            case "CA": return "en".equals(language) || "fr".equals(language);
            case "DE": return "de".equals(language) || "en".equals(language);
            case "FR": return "fr".equals(language) || "en".equals(language);
            // An unsupported country yields null from the map, so the result is false. language
            // must be non-null here.
            default:   return language.equals(countryLanguages.get(countryCode));
        }
    }
}
