/*
 * Serves fake responses from four tab-separated tables, read once when the server is built. Blank
 * lines and lines starting with '#' are skipped in those tables. The constructor also seeds the
 * download and favourite counters per wallpaper id, but serving only begins after start() or main
 * calls server.start(). Every request goes through handle, which picks a responder by path prefix
 * and turns any RuntimeException into a 500 carrying the exception text. Responders build JSON
 * with the nested Json writer (open/close and array/end must pair in order) or escaped XML/HTML
 * strings, and all write through send. The counters and favoritedBy are the only state that
 * changes while running; a favourite counts once per installId.
 */
package opus.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the outside servers the launcher talks to, on loopback only (JDK HttpServer, no dependency).
 * It answers from the small data files in stubs/server/data:
 * weather in the weatherapi.com shape (v1/forecast.json, v1/search.json, v1/history.json), the news API
 * (api/news), Google News-style RSS (rss, rss/topics/…, rss/headlines/section/geo/…), article pages with og:image,
 * the wallpaper catalogue (api/wallpapers…, with download and favourite counters kept while it runs), the media
 * files it names (media/…) and the icon set (icons/&lt;package&gt;.svg).
 * Start: java stubs/server/opus/stubs/StubServer.java [port]   (default 8089)
 */
public final class StubServer {

    final HttpServer server;
    final Path data;
    final List<String[]> cities, articles, wallpapers, icons;
    final Map<String, AtomicInteger> downloads = new ConcurrentHashMap<>(), favorites = new ConcurrentHashMap<>();
    final Map<String, java.util.Set<String>> favoritedBy = new ConcurrentHashMap<>();

    public StubServer(int port, Path data) throws IOException {
        this.data = data;
        cities = table("cities.tsv");
        articles = table("articles.tsv");
        wallpapers = table("wallpapers.tsv");
        icons = table("icons.tsv");
        for (String[] w : wallpapers) {
            downloads.put(w[0], new AtomicInteger(Integer.parseInt(w[6])));
            favorites.put(w[0], new AtomicInteger(Integer.parseInt(w[7])));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port with the data files beside this source. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer(0, Paths.get("stubs/server/data"));
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, Paths.get("stubs/server/data"));
        s.server.start();
        System.out.println("Stand-in server on " + s.baseUrl());
    }

    List<String[]> table(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(name), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t"));
        }
        return rows;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            if (path.equals("v1/forecast.json")) forecast(ex, q);
            else if (path.equals("v1/search.json")) search(ex, q);
            else if (path.equals("v1/history.json")) history(ex, q);
            else if (path.equals("api/news")) news(ex, q);
            else if (path.equals("rss") || path.startsWith("rss/")) rss(ex, path, q);
            else if (path.startsWith("article/")) article(ex, path.substring(8));
            else if (path.startsWith("api/wallpapers")) wallpapers(ex, path, q);
            else if (path.startsWith("media/")) file(ex, path.substring(6), "image/png");
            else if (path.startsWith("icons/") && path.endsWith(".svg")) icon(ex, path.substring(6, path.length() - 4));
            else send(ex, 404, "text/plain", "not found");
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    // ---- weather ----

    String[] city(String q) {
        if (q == null || q.isEmpty()) return null;
        String[] parts = q.split(",");
        if (parts.length == 2 && parts[0].trim().matches("-?[0-9.]+") && parts[1].trim().matches("-?[0-9.]+")) {
            double lat = Double.parseDouble(parts[0].trim()), lon = Double.parseDouble(parts[1].trim());
            String[] best = null;
            double bestDistance = Double.MAX_VALUE;
            for (String[] c : cities) {
                double d = Math.pow(Double.parseDouble(c[3]) - lat, 2) + Math.pow(Double.parseDouble(c[4]) - lon, 2);
                if (d < bestDistance) { bestDistance = d; best = c; }
            }
            return bestDistance < 4 ? best : null;
        }
        String name = q.split(",")[0].trim();
        for (String[] c : cities) if (c[0].equalsIgnoreCase(name)) return c;
        return null;
    }

    void noLocation(HttpExchange ex) throws IOException {
        send(ex, 400, "application/json", "{\"error\":{\"code\":1006,\"message\":\"No matching location found.\"}}");
    }

    /** Daily mean for the city on a date: its yearly mean, a season swing by latitude, and a small day-to-day wave. */
    static double dayMean(String[] c, LocalDate date) {
        double lat = Double.parseDouble(c[3]);
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 200) / 365.0) * Math.min(12, Math.abs(lat) / 4);
        if (lat < 0) season = -season;
        return Double.parseDouble(c[6]) + season + 2 * Math.sin(date.toEpochDay() / 2.3);
    }

    static String condition(String[] c, LocalDate date) {
        String[] all = c[8].split(",");
        return all[(int) Math.floorMod(date.toEpochDay(), all.length)];
    }

    /** Sunrise and sunset (local clock) from latitude, longitude and day of year. */
    static LocalTime[] sun(String[] c, LocalDate date, ZoneId zone) {
        double lat = Math.toRadians(Double.parseDouble(c[3])), lon = Double.parseDouble(c[4]);
        double decl = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (date.getDayOfYear() + 10) / 365.0));
        double cosH = -Math.tan(lat) * Math.tan(decl);
        double hours = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15.0;
        double noonUtc = 12 - lon / 15.0;
        int offset = zone.getRules().getOffset(date.atStartOfDay(zone).toInstant()).getTotalSeconds();
        double rise = noonUtc - hours + offset / 3600.0, set = noonUtc + hours + offset / 3600.0;
        return new LocalTime[]{clock(rise), clock(set)};
    }

    static LocalTime clock(double hours) {
        int minutes = (int) Math.round(((hours % 24) + 24) % 24 * 60) % (24 * 60);
        return LocalTime.of(minutes / 60, minutes % 60);
    }

    static final DateTimeFormatter AMPM = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    void forecast(HttpExchange ex, Map<String, String> q) throws IOException {
        String[] c = city(q.get("q"));
        if (c == null) { noLocation(ex); return; }
        int days = Math.max(1, Math.min(10, parseInt(q.get("days"), 1)));
        ZoneId zone = ZoneId.of(c[5]);
        ZonedDateTime now = ZonedDateTime.now(zone);
        LocalDate today = now.toLocalDate();
        // Unlike the real weather service, which reports observed values, the temperatures here
        // are made up. They come from dayMean plus a daily sine wave that peaks at 15:00 local
        // time.
        double mean = dayMean(c, today);
        double hourTemp = mean + 4 * Math.sin(2 * Math.PI * (now.getHour() - 9) / 24.0);
        int humidity = Integer.parseInt(c[7]);
        String condition = condition(c, today);
        LocalTime[] sunToday = sun(c, today, zone);
        boolean isDay = now.toLocalTime().isAfter(sunToday[0]) && now.toLocalTime().isBefore(sunToday[1]);
        Json j = new Json().open();
        j.key("location").open().field("name", c[0]).field("region", c[1]).field("country", c[2])
                .field("lat", Double.parseDouble(c[3])).field("lon", Double.parseDouble(c[4])).field("tz_id", c[5])
                .field("localtime_epoch", now.toEpochSecond()).field("localtime", now.format(STAMP)).close();
        // Several current values are the same for every city and hour: wind_dir is always "WSW",
        // gust_kph 15.5, pressure_mb 1012 and vis_km 10.
        j.key("current").open().field("temp_c", round(hourTemp)).field("feelslike_c", round(hourTemp - 1.5))
                .key("condition").open().field("text", condition).close().field("is_day", isDay ? 1 : 0)
                .field("humidity", humidity).field("uv", isDay ? 4 : 0).field("wind_kph", 8 + Math.floorMod(today.toEpochDay(), 12))
                .field("wind_degree", Math.floorMod(today.toEpochDay() * 37, 360)).field("wind_dir", "WSW")
                .field("gust_kph", 15.5).field("pressure_mb", 1012).field("vis_km", 10)
                .field("dewpoint_c", round(hourTemp - (100 - humidity) / 5.0)).field("heatindex_c", round(hourTemp))
                .field("windchill_c", round(hourTemp - 2));
        if ("yes".equals(q.get("aqi"))) {
            // The air-quality block has the same numbers for every city and date, where the real
            // service gives measured values.
            j.key("air_quality").open().field("pm2_5", 12.4).field("pm10", 20.1).field("o3", 48.0).field("no2", 14.2)
                    .field("us-epa-index", 1).close();
        }
        j.close();
        j.key("forecast").open().key("forecastday").array();
        for (int d = 0; d < days; d++) {
            LocalDate date = today.plusDays(d);
            double m = dayMean(c, date);
            String cond = condition(c, date);
            boolean wet = cond.toLowerCase(Locale.ROOT).contains("rain") || cond.toLowerCase(Locale.ROOT).contains("drizzle");
            boolean snow = cond.toLowerCase(Locale.ROOT).contains("snow");
            LocalTime[] s = sun(c, date, zone);
            j.open().field("date", date.toString()).field("date_epoch", date.atStartOfDay(zone).toEpochSecond());
            j.key("day").open().field("maxtemp_c", round(m + 4)).field("mintemp_c", round(m - 4)).field("avgtemp_c", round(m))
                    .field("daily_chance_of_rain", wet ? 80 : 10).field("daily_chance_of_snow", snow ? 70 : 0)
                    .key("condition").open().field("text", cond).close().close();
            j.key("astro").open().field("sunrise", s[0].format(AMPM)).field("sunset", s[1].format(AMPM))
                    .field("moonrise", s[1].plusMinutes(50).format(AMPM)).field("moonset", s[0].plusMinutes(40).format(AMPM))
                    .field("moon_phase", MOON[(int) Math.floorMod(date.toEpochDay() / 4, MOON.length)])
                    .field("moon_illumination", (int) Math.round(50 + 50 * Math.cos(2 * Math.PI * date.toEpochDay() / 29.53))).close();
            // Every hour of a day repeats that day's condition text, with wind_kph 10 and the
            // city's fixed humidity, so the hours differ only in temperature and is_day.
            j.key("hour").array();
            for (int h = 0; h < 24; h++) {
                ZonedDateTime at = date.atTime(h, 0).atZone(zone);
                boolean day = !at.toLocalTime().isBefore(s[0]) && at.toLocalTime().isBefore(s[1]);
                j.open().field("time_epoch", at.toEpochSecond()).field("time", at.format(STAMP))
                        .field("temp_c", round(m + 4 * Math.sin(2 * Math.PI * (h - 9) / 24.0)))
                        .key("condition").open().field("text", cond).close()
                        .field("chance_of_rain", wet ? 70 : 5).field("is_day", day ? 1 : 0)
                        .field("wind_kph", 10).field("humidity", humidity).close();
            }
            j.end().close();
        }
        j.end().close();
        if ("yes".equals(q.get("alerts"))) {
            j.key("alerts").open().key("alert").array();
            // Only a heat advisory can appear, and only when today's computed mean exceeds 30; the
            // real service lists whatever alerts are in force.
            if (dayMean(c, today) > 30) {
                j.open().field("headline", "Heat advisory for " + c[0]).field("event", "Heat Advisory")
                        .field("severity", "Moderate").field("desc", "Temperatures well above normal.").close();
            }
            j.end().close();
        }
        send(ex, 200, "application/json", j.close().toString());
    }

    static final String[] MOON = {"New Moon", "Waxing Crescent", "First Quarter", "Waxing Gibbous", "Full Moon",
            "Waning Gibbous", "Last Quarter", "Waning Crescent"};

    void search(HttpExchange ex, Map<String, String> q) throws IOException {
        String text = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        Json j = new Json().array();
        int id = 1;
        for (String[] c : cities) {
            if (text.length() >= 2 && c[0].toLowerCase(Locale.ROOT).contains(text)) {
                j.open().field("id", id).field("name", c[0]).field("region", c[1]).field("country", c[2])
                        .field("lat", Double.parseDouble(c[3])).field("lon", Double.parseDouble(c[4])).close();
            }
            id++;
        }
        send(ex, 200, "application/json", j.end().toString());
    }

    void history(HttpExchange ex, Map<String, String> q) throws IOException {
        String[] c = city(q.get("q"));
        if (c == null) { noLocation(ex); return; }
        LocalDate date;
        try {
            date = LocalDate.parse(q.getOrDefault("dt", ""));
        } catch (RuntimeException e) {
            send(ex, 400, "application/json", "{\"error\":{\"code\":1007,\"message\":\"Invalid date.\"}}");
            return;
        }
        double m = dayMean(c, date);
        Json j = new Json().open();
        j.key("location").open().field("name", c[0]).field("country", c[2]).close();
        j.key("forecast").open().key("forecastday").array().open().field("date", date.toString())
                .key("day").open().field("maxtemp_c", round(m + 4)).field("mintemp_c", round(m - 4)).field("avgtemp_c", round(m))
                .key("condition").open().field("text", condition(c, date)).close().close().close().end().close();
        send(ex, 200, "application/json", j.close().toString());
    }

    // ---- news ----

    List<String[]> articles(String country, String category, String language) {
        List<String[]> out = new ArrayList<>();
        for (String[] a : articles) {
            // The app names the country and language in English ("united states", "english"); RSS gives codes.
            if (country != null && !country.isEmpty() && !a[1].equalsIgnoreCase(country)
                    && !new Locale("", a[1]).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(country)) continue;
            if (category != null && !category.isEmpty() && !a[2].equalsIgnoreCase(category)) continue;
            if (language != null && !language.isEmpty() && !a[3].equalsIgnoreCase(language)
                    && !new Locale(a[3]).getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(language)) continue;
            out.add(a);
        }
        return out;
    }

    void news(HttpExchange ex, Map<String, String> q) throws IOException {
        Json j = new Json().open().field("success", true).key("data").array();
        for (String[] a : articles(q.get("country"), q.get("category"), q.get("language"))) {
            j.open().field("article_id", a[0]).field("source_id", a[4]).field("title", a[6])
                    .field("link", base(ex) + "article/" + a[0]).field("description", a[7]).field("pubDate", a[5])
                    .field("image_url", base(ex) + "media/image.png").close();
        }
        send(ex, 200, "application/json", j.end().close().toString());
    }

    static final Map<String, String> TOPICS = new HashMap<>();

    static {
        TOPICS.put("CAAqJggKIiBDQkFTRWdvSUwyMHZNRGRqTVhZU0FtVnVHZ0pKVGlnQVAB", "technology");
        TOPICS.put("CAAqJggKIiBDQkFTRWdvSUwyMHZNREpxYW5RU0FtVnVHZ0pKVGlnQVAB", "entertainment");
        TOPICS.put("CAAqJggKIiBDQkFTRWdvSUwyMHZNRFp1ZEdvU0FtVnVHZ0pKVGlnQVAB", "sports");
    }

    void rss(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        // Only the gl parameter and the topic id are read; other parameters of the news feed, such
        // as hl, are ignored. Items come from the local article table rather than live headlines.
        String country = q.getOrDefault("gl", "US");
        String category = "top";
        if (path.startsWith("rss/topics/")) {
            category = TOPICS.get(path.substring("rss/topics/".length()));
            if (category == null) { send(ex, 404, "text/plain", "unknown topic"); return; }
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>");
        b.append("<title>").append(xml(category)).append("</title>");
        DateTimeFormatter rfc = DateTimeFormatter.RFC_1123_DATE_TIME;
        for (String[] a : articles(country, category, null)) {
            b.append("<item><title>").append(xml(a[6] + " - " + a[4])).append("</title><link>").append(base(ex))
                    .append("article/").append(a[0]).append("</link><pubDate>")
                    .append(rfc.format(Instant.parse(a[5]).atZone(ZoneId.of("UTC")))).append("</pubDate><source>")
                    .append(xml(a[4])).append("</source><description>").append(xml(a[7])).append("</description></item>");
        }
        send(ex, 200, "application/rss+xml", b.append("</channel></rss>").toString());
    }

    void article(HttpExchange ex, String id) throws IOException {
        for (String[] a : articles) {
            if (a[0].equals(id)) {
                // Each article page is generated from the table row, and every one points og:image
                // at the same media/image.png.
                send(ex, 200, "text/html", "<html><head><title>" + xml(a[6]) + "</title><meta property=\"og:image\" content=\""
                        + base(ex) + "media/image.png\"></head><body><h1>" + xml(a[6]) + "</h1><p>" + xml(a[7]) + "</p></body></html>");
                return;
            }
        }
        send(ex, 404, "text/plain", "no such article");
    }

    // ---- wallpaper catalogue ----

    void wallpapers(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String[] parts = path.split("/");
        String method = ex.getRequestMethod();
        if (parts.length == 2 && path.equals("api/wallpapers")) {
            listWallpapers(ex, q);
        } else if (parts.length == 3 && parts[2].equals("categories")) {
            Json j = new Json().open().field("success", true).key("data").array();
            for (String name : new java.util.TreeSet<>(wallpapers.stream().map(w -> w[3]).toList())) {
                j.open().field("_id", slug(name)).field("name", name).field("slug", slug(name)).close();
            }
            send(ex, 200, "application/json", j.end().close().toString());
        } else if (parts.length == 3) {
            String[] w = wallpaper(parts[2]);
            if (w == null) { send(ex, 404, "application/json", "{\"success\":false,\"message\":\"Wallpaper not found\"}"); return; }
            Json j = new Json().open().field("success", true).key("data");
            send(ex, 200, "application/json", wallpaperJson(j, w, base(ex)).close().toString());
        } else if (parts.length == 4 && wallpaper(parts[2]) != null) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String installId = body.replaceAll("(?s).*\"installId\"\\s*:\\s*\"([^\"]*)\".*", "$1");
            if (installId.equals(body) || installId.isEmpty()) {
                send(ex, 400, "application/json", "{\"success\":false,\"message\":\"installId is required\"}");
                return;
            }
            int count;
            if (parts[3].equals("download") && method.equals("POST")) {
                count = downloads.get(parts[2]).incrementAndGet();
            } else if (parts[3].equals("favorite")) {
                java.util.Set<String> by = favoritedBy.computeIfAbsent(parts[2], k -> ConcurrentHashMap.newKeySet());
                boolean changed = method.equals("DELETE") ? by.remove(installId) : by.add(installId);
                AtomicInteger n = favorites.get(parts[2]);
                count = changed ? (method.equals("DELETE") ? n.decrementAndGet() : n.incrementAndGet()) : n.get();
            } else {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            send(ex, 200, "application/json", new Json().open().field("success", true).field("message", "ok")
                    .field("count", count).close().toString());
        } else {
            send(ex, 404, "application/json", "{\"success\":false,\"message\":\"Wallpaper not found\"}");
        }
    }

    void listWallpapers(HttpExchange ex, Map<String, String> q) throws IOException {
        List<String[]> list = new ArrayList<>();
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        for (String[] w : wallpapers) {
            if (q.get("category") != null && !q.get("category").isEmpty()
                    && !slug(w[3]).equals(slug(q.get("category")))) continue;
            if (q.get("isPremium") != null && !q.get("isPremium").equals(w[4])) continue;
            if (q.get("isFeatured") != null && !q.get("isFeatured").equals(w[5])) continue;
            if (q.get("type") != null && !q.get("type").isEmpty() && !q.get("type").equals(w[2])) continue;
            if (!search.isEmpty() && !(w[1] + "," + w[9]).toLowerCase(Locale.ROOT).contains(search)) continue;
            list.add(w);
        }
        String sort = q.getOrDefault("sortBy", "newest");
        if (sort.equals("downloads")) list.sort((a, b) -> downloads.get(b[0]).get() - downloads.get(a[0]).get());
        else if (sort.equals("favorites")) list.sort((a, b) -> favorites.get(b[0]).get() - favorites.get(a[0]).get());
        else list.sort((a, b) -> b[8].compareTo(a[8]));
        int limit = Math.max(1, parseInt(q.get("limit"), 20)), page = Math.max(1, parseInt(q.get("page"), 1));
        int pages = Math.max(1, (list.size() + limit - 1) / limit);
        Json j = new Json().open().field("success", true).key("data").array();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) wallpaperJson(j, list.get(i), base(ex));
        j.end().key("pagination").open().field("page", page).field("pages", pages).field("total", list.size())
                .field("limit", limit).close();
        send(ex, 200, "application/json", j.close().toString());
    }

    String[] wallpaper(String id) {
        for (String[] w : wallpapers) if (w[0].equals(id)) return w;
        return null;
    }

    Json wallpaperJson(Json j, String[] w, String base) {
        j.open().field("_id", w[0]).field("title", w[1]).field("slug", slug(w[1])).field("description", w[1])
                .field("type", w[2]).key("category").open().field("_id", slug(w[3])).field("name", w[3]).field("slug", slug(w[3])).close()
                .key("media").open().field("thumbnailUrl", base + "media/thumb.png").field("imageUrl", base + "media/image.png");
        if (w[2].equals("video")) j.field("videoUrl", base + "media/" + w[0] + ".mp4").field("duration", 8.0);
        if (w[2].equals("parallax")) {
            j.field("layerBgUrl", base + "media/image.png").field("layerMidUrl", base + "media/thumb.png")
                    .field("layerFgUrl", base + "media/thumb.png");
        }
        j.field("hasCustomStill", false).field("resolution", "1080x2400").close()
                .field("downloads", downloads.get(w[0]).get()).field("favorites", favorites.get(w[0]).get())
                .field("isPremium", Boolean.parseBoolean(w[4])).field("isActive", true).field("isFeatured", Boolean.parseBoolean(w[5]))
                .key("tags").array();
        for (String tag : w[9].split(",")) j.value(tag);
        return j.end().field("createdAt", w[8]).field("updatedAt", w[8]).close();
    }

    // ---- icons and files ----

    void icon(HttpExchange ex, String pkg) throws IOException {
        for (String[] i : icons) {
            if (i[0].equals(pkg)) {
                // No real app icon is served: the SVG is a circle filled with the row's colour and
                // shows the first character of its name.
                send(ex, 200, "image/svg+xml", "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 48 48\" width=\"48\" height=\"48\">"
                        + "<circle cx=\"24\" cy=\"24\" r=\"22\" fill=\"" + i[2] + "\"/><text x=\"24\" y=\"31\" font-size=\"20\" "
                        + "text-anchor=\"middle\" fill=\"#FFFFFF\">" + xml(i[1].substring(0, 1)) + "</text></svg>");
                return;
            }
        }
        send(ex, 404, "text/plain", "no icon for " + pkg);
    }

    void file(HttpExchange ex, String name, String type) throws IOException {
        Path p = data.resolve(name).normalize();
        if (!p.startsWith(data) || !Files.isRegularFile(p)) { send(ex, 404, "text/plain", "not found"); return; }
        byte[] body = Files.readAllBytes(p);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    // ---- helpers ----

    String base(HttpExchange ex) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static int parseInt(String s, int fallback) {
        try { return Integer.parseInt(s); } catch (RuntimeException e) { return fallback; }
    }

    static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small JSON writer: commas are put in as values follow each other. */
    static final class Json {
        final StringBuilder b = new StringBuilder();
        boolean first = true;

        Json sep() { if (!first) b.append(','); first = false; return this; }
        Json open() { sep().b.append('{'); first = true; return this; }
        Json close() { b.append('}'); first = false; return this; }
        Json array() { sep().b.append('['); first = true; return this; }
        Json end() { b.append(']'); first = false; return this; }
        Json key(String k) { sep().b.append('"').append(esc(k)).append("\":"); first = true; return this; }
        Json value(Object v) {
            sep();
            if (v instanceof String) b.append('"').append(esc((String) v)).append('"');
            else b.append(v);
            return this;
        }
        Json field(String k, Object v) { return key(k).value(v); }
        static String esc(String s) { return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n"); }
        @Override public String toString() { return b.toString(); }
    }
}
