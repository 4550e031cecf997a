// Part of the stand-in for the app's back end: the start chain (splash configuration, movies grid).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** SPLASH_DYNAMIC_TEXT and MOVIE_FOR_YOU_URL; data in start.json. */
public final class StartApi implements Area {
    private static final JsonObject DATA = Json.load("start.json");

    @Override
    public void routes(Routes r) {
        r.on("/api/content/splashtxt", this::splash);
        r.on("/api/content/nowshowingnew2", this::nowShowing);
    }

    /** Flags of the city (defaults overridden per city) and a splash text counted from the catalogue. */
    private Reply splash(Req req) {
        JsonObject conf = DATA.getAsJsonObject("splash");
        JsonObject out = conf.getAsJsonObject("flags").deepCopy();
        String city = req.p("city", "");
        if (city.isEmpty()) {
            out.addProperty("sp", conf.get("noCityText").getAsString());
            return Reply.ok(out);
        }
        Catalogue cat = Catalogue.get();
        Catalogue.City c = cat.city(city);
        if (c == null) {
            throw new ApiError(12001, "We are not in " + city + " yet, please pick another city");
        }
        JsonObject own = conf.getAsJsonObject("cities").getAsJsonObject(c.id);
        if (own != null) {
            for (Map.Entry<String, JsonElement> e : own.entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
        }
        int movies = cat.nowShowing(city).size();
        out.addProperty("sp", conf.get("text").getAsString()
                .replace("{movies}", movies + (movies == 1 ? " movie" : " movies"))
                .replace("{city}", cat.cityName(city)));
        return Reply.ok(out);
    }

    /**
     * The movies with shows in the city, narrowed by the home filters when not "all": lang and
     * genre (the movie's), format or type (a show's); the city's filter lists; the movie with the
     * most shows. The catalogue has no special shows, so msps is empty and a special filter
     * leaves no movie. A home filter that leaves none answers an empty list, not "no data".
     * Unfiltered, the pre-bookable coming movies and the campaign cards follow the movies.
     */
    private Reply nowShowing(Req req) {
        String city = req.need("city");
        Catalogue cat = Catalogue.get();
        if (cat.city(city) == null) {
            throw new ApiError(12001, "We are not in " + city + " yet, please pick another city");
        }
        String lang = req.p("lang", "ALL"), genre = req.p("genre", "ALL");
        String format = req.p("format", req.p("type", "ALL")), special = req.p("special", "ALL");
        boolean filtered = !all(lang) || !all(genre) || !all(req.p("format", "ALL")) || !all(special);
        State.User user = req.user();
        List<JsonObject> mv = new ArrayList<>();
        Set<String> langs = new LinkedHashSet<>(), genres = new LinkedHashSet<>(), formats = new LinkedHashSet<>();
        Catalogue.Movie top = null;
        int topShows = 0;
        for (Catalogue.Movie m : cat.nowShowing(city)) {
            langs.addAll(m.languages);
            genres.addAll(m.genres);
            int shows = 0;
            for (Catalogue.Show s : cat.shows(city)) {
                if (s.movie == m) {
                    formats.add(s.format);
                    shows += all(format) || s.format.equalsIgnoreCase(format) ? 1 : 0;
                }
            }
            if (shows == 0 || !all(special) || !all(lang) && !has(m.languages, lang) || !all(genre) && !has(m.genres, genre)) {
                continue;
            }
            mv.add(datum(req, m, user));
            if (shows > topShows) {
                top = m;
                topShows = shows;
            }
        }
        if (mv.isEmpty() && !filtered) {
            throw new ApiError(11001, "No movies are showing in " + cat.cityName(city) + " right now");
        }
        if (!filtered) {
            for (Catalogue.Movie m : cat.comingSoon()) {
                if (m.prebook) {
                    mv.add(datum(req, m, user)); // a "PM" card: PREBOOK
                }
            }
            mv.addAll(HomeApi.campaignCards(req, city, user));
        }
        JsonObject rm = null;
        if (top != null) {
            rm = datum(req, top, user);
            rm.addProperty("rtt", "MOST SHOWS IN " + cat.cityName(city).toUpperCase(Locale.ENGLISH));
        }
        return Reply.okOutput(Json.obj("mv", mv, "rm", rm, "cp", new ArrayList<>(), "vban", "", "mlng", langs,
                "mgener", genres, "mf", formats, "msps", new ArrayList<>())).with("minversion", cat.minversion);
    }

    private static boolean all(String filter) {
        return filter.equalsIgnoreCase("ALL");
    }

    private static boolean has(List<String> values, String value) {
        for (String v : values) {
            if (v.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** A movie as the app's list item (ui.landing.dao.Datum keys); also for other areas' movie lists. */
    public static JsonObject datum(Req req, Catalogue.Movie m, State.User user) {
        int likes = 0;
        for (State.User u : State.users()) {
            if (u.likes.contains("m:" + m.id) || u.likes.contains("mw:" + m.id)) {
                likes++;
            }
        }
        boolean liked = user != null && (user.likes.contains("m:" + m.id) || user.likes.contains("mw:" + m.id));
        int newDays = DATA.get("newReleaseDays").getAsInt();
        return Json.obj("id", m.id, "n", m.name, "sh", m.censor + " \u2022 " + String.join(", ", m.languages),
                "grs", m.genres, "surl", m.trailer, "miv", req.url(m.imageV), "mih", req.url(m.imageH),
                "i", req.url(m.imageH), "mopeningdate", m.opening().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)),
                "ce", m.censor, "mcc", m.id, "txt", m.plot, "mf", m.formats.size() > 1 ? "true" : "false",
                "lc", String.valueOf(likes), "ul", String.valueOf(liked),
                "c", m.duration / 60 + "h " + m.duration % 60 + "m", "mfs", m.formats, "lng", m.languages.get(0),
                "imf", "", "t", "movie", "mty", m.released() ? "MT" : "PM",
                "rt", m.released() && m.opens > -newDays ? "NEW RELEASE" : "", "rtt", "");
    }
}
