// Part of the stand-in for the app's back end: home, movies, coming soon, details, alerts, likes,
// search, movie library, theatre on demand, pre-booking, campaigns, magazine and the More tab.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The ui-home endpoints; data in home.json, the rest from the catalogue and the users. */
public final class HomeApi implements Area {
    private static final JsonObject DATA = Json.load("home.json");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE;
    private static final int NEW_DAYS = Json.load("start.json").get("newReleaseDays").getAsInt();

    /** What the home area remembers. */
    static final class Home {
        /** user id -> movie id -> {city, cinema codes ("" = every cinema)} */
        final Map<String, Map<String, String[]>> alerts = new HashMap<>();
        final Set<String> subscribers = new HashSet<>();
        /** "user:explore movie id" */
        final Set<String> interested = new HashSet<>();
        final Map<String, JsonObject> preBookings = new LinkedHashMap<>();
        final List<JsonObject> screenings = new ArrayList<>();
    }

    @Override
    public void routes(Routes r) {
        r.on("/api/content/homepagebanner", this::stories);
        r.on("/api/content/useroffer", this::userOffer);
        r.on("/api/content/getgenre", this::genres);
        r.on("/api/user/setprefrenences", this::like);
        r.on("/api/content/comingsoon", this::comingSoon);
        r.on("/api/content/comingsoon/v2", this::comingSoonV2);
        r.on("/api/content/getmovie", this::movie);
        r.on("/api/content/getmoviedetail", this::movie);
        r.on("/api/v1/movie-alert/get-alert", this::alert);
        r.on("/api/v1/movie-alert/get-all-alert", this::alerts);
        r.on("/api/v1/movie-alert/set-alert", this::setAlert);
        r.on("/api/v1/movie-alert/delete-alert", this::deleteAlert);
        r.on("/api/content//search", this::search);
        r.on("/api/screening/get/movielibrary", this::library);
        r.on("/api/screening/save/booking", this::privateScreening);
        r.on("/api/content/vkaaonew", this::onDemand);
        r.on("/api/content/vkaao/user-movies", this::interested);
        r.on("/api/content/vkaao", this::page);
        r.on("/api/prebook/movie", this::preBook);
        r.on("/api/prebook/addbooking", this::addPreBooking);
        r.on("/api/content/campaignsessions", this::campaign);
        r.on("/allmagazines", this::magazines);
        r.on("/mgnusersubs", req -> subscription(req, false));
        r.on("/addmgnuser", req -> subscription(req, true));
        r.on("/api/history/nextbooking", this::nextBookings);
        r.on("/api/history/nextbookingstatus", this::nextBookingStatus);
        r.on("/api/user/optin", this::optin);
        r.on("/api/user/whatsapp/optin", req -> whatsapp(req, true));
        r.on("/api/user/whatsapp/opt-out", req -> whatsapp(req, false));
    }

    private static Home home() {
        return State.of(Home.class);
    }

    private static Catalogue.City city(Req req, String param) {
        Catalogue.City c = Catalogue.get().city(req.need(param));
        if (c == null) {
            throw new ApiError(12001, "We are not in " + req.p(param) + " yet, please pick another city");
        }
        return c;
    }

    private static Catalogue.Movie movie(String id) {
        Catalogue.Movie m = Catalogue.get().movie(id);
        if (m == null) {
            throw new ApiError(11001, "This movie is not available");
        }
        return m;
    }

    private static State.User signedIn(Req req) {
        State.User u = req.user();
        if (u == null) {
            throw new ApiError(12011, "Please log in again");
        }
        return u;
    }

    /** Booking stories of showing movies and trailer stories of coming ones; output null when none. */
    private Reply stories(Req req) {
        Catalogue cat = Catalogue.get();
        List<Catalogue.Movie> showing = cat.nowShowing(req.p("city", ""));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            Catalogue.Movie m = cat.movie(b.get("movie").getAsString());
            boolean booking = b.get("kind").getAsString().equals("booking");
            if (m == null || (booking ? !showing.contains(m) : m.released())) {
                continue;
            }
            out.add(Json.obj("bannerName", b.get("name").getAsString(), "imageUrl", req.url(m.imageV),
                    "mimgurl", req.url(m.imageH), "video", !booking, "videoUrl", booking ? null : m.trailer,
                    "booking", booking, "bookingRedirectUrl", booking ? "movie|" + m.name + "|" + m.id + "|" + m.languages.get(0) : null,
                    "bookingBtnName", booking ? b.get("button").getAsString() : null, "otherLinkRedirection", false));
        }
        return Reply.json(Json.obj("output", out.isEmpty() ? null : out));
    }

    /** The exclusive offer running in the city for a signed-in user. */
    private Reply userOffer(Req req) {
        signedIn(req);
        List<Catalogue.Movie> showing = Catalogue.get().nowShowing(req.need("city"));
        for (JsonElement e : DATA.getAsJsonArray("offers")) {
            JsonObject o = e.getAsJsonObject();
            List<String> movies = new ArrayList<>();
            for (JsonElement id : o.getAsJsonArray("movies")) {
                if (showing.contains(Catalogue.get().movie(id.getAsString()))) {
                    movies.add(id.getAsString());
                }
            }
            if (!movies.isEmpty()) {
                LocalDate today = Catalogue.get().today;
                DateTimeFormatter f = DateTimeFormatter.ofPattern("dd MM yyyy");
                return Reply.out(Json.obj("ty", o.get("ty").getAsString(), "v", o.get("code").getAsString(), "i", req.url(o.get("i").getAsString()),
                        "mc", String.join(",", movies), "cd", today.format(f), "end", today.plusDays(o.get("days").getAsInt()).format(f)));
            }
        }
        throw new ApiError(11001, "No offer for you right now");
    }

    /** Every genre of the catalogue's movies. */
    private Reply genres(Req req) {
        Set<String> names = new LinkedHashSet<>();
        for (Catalogue.Movie m : Catalogue.get().movies) {
            names.addAll(m.genres);
        }
        List<JsonObject> data = new ArrayList<>();
        for (String n : names) {
            data.add(Json.obj("id", n, "name", n));
        }
        return Reply.ok(data);
    }

    /** COMMON_LIKE: sets or clears the user's "type:id" preference. */
    private Reply like(Req req) {
        State.User u = signedIn(req);
        String key = req.need("type") + ":" + req.need("id");
        if (key.startsWith("p:")) {
            u.likes.removeIf(like -> like.startsWith("p:")); // one preferred payment option
        }
        if (Boolean.parseBoolean(req.need("is_like"))) {
            u.likes.add(key);
        } else {
            u.likes.remove(key);
        }
        return Reply.ok(Json.obj("id", req.p("id"), "is_like", u.likes.contains(key))).with("message", "Saved");
    }

    private static boolean matches(String filter, List<String> values) {
        if (filter == null || filter.isEmpty() || filter.equalsIgnoreCase("all")) {
            return true;
        }
        for (String f : filter.split(",")) {
            for (String v : values) {
                if (v.equalsIgnoreCase(f.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A coming movie as the coming-soon list item (ui.comingsoon.dao.Data). */
    private static JsonObject comingItem(Req req, Catalogue.Movie m, State.User user) {
        int likes = 0;
        for (State.User u : State.users()) {
            likes += u.likes.contains("m:" + m.id) ? 1 : 0;
        }
        boolean watch = user != null && (user.likes.contains("mw:" + m.id) || home().alerts.getOrDefault(user.id, new HashMap<>()).containsKey(m.id));
        return Json.obj("movieId", m.id, "masterMovieId", m.id, "name", m.name, "image", req.url(m.imageH),
                "miv", req.url(m.imageV), "mih", req.url(m.imageH), "language", String.join(", ", m.languages),
                "genre", String.join(" \u2022 ", m.genres), "censor", m.censor, "caption", m.plot,
                "date_caption", m.opening().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                "release", m.released(), "ul", watch, "prebook", m.prebook, "prebookId", m.prebook ? m.id : "",
                "like_count", String.valueOf(likes), "liked", String.valueOf(user != null && user.likes.contains("m:" + m.id)),
                "videoUrl", m.trailer);
    }

    /** COMINGSOON: lang is ALL, HINDI, ENGLISH or REGIONAL (neither of the two). */
    private Reply comingSoon(Req req) {
        city(req, "city");
        String lang = req.p("lang", "ALL");
        List<JsonObject> data = new ArrayList<>();
        for (Catalogue.Movie m : Catalogue.get().comingSoon()) {
            boolean hindi = matches("Hindi", m.languages), english = matches("English", m.languages);
            boolean regional = false;
            for (String l : m.languages) {
                regional |= !l.equalsIgnoreCase("Hindi") && !l.equalsIgnoreCase("English");
            }
            if (lang.equalsIgnoreCase("ALL") || (lang.equalsIgnoreCase("HINDI") && hindi)
                    || (lang.equalsIgnoreCase("ENGLISH") && english) || (lang.equalsIgnoreCase("REGIONAL") && regional)) {
                data.add(comingItem(req, m, req.user()));
            }
        }
        if (data.isEmpty()) {
            throw new ApiError(11001, "No movies coming soon in this language");
        }
        return Reply.ok(data);
    }

    /** COMINGSOONV2: coming movies of the chosen languages and genres, with both filter lists. */
    private Reply comingSoonV2(Req req) {
        city(req, "city");
        Set<String> languages = new LinkedHashSet<>(), genres = new LinkedHashSet<>();
        List<JsonObject> movies = new ArrayList<>();
        for (Catalogue.Movie m : Catalogue.get().comingSoon()) {
            languages.addAll(m.languages);
            genres.addAll(m.genres);
            if (matches(req.p("lang"), m.languages) && matches(req.p("genre"), m.genres)) {
                movies.add(comingItem(req, m, req.user()));
            }
        }
        return Reply.okOutput(Json.obj("movies", movies, "genre", genres, "language", languages));
    }

    /** MOVIE_DETAIL / MOVIE_DETAIL_LIBRARY. mid is "id-language" for showing movies, the id for "UP". */
    private Reply movie(Req req) {
        city(req, "city");
        Catalogue.Movie m = movie(req.need("mid"));
        String[] mid = req.p("mid").split("-", 2);
        String lang = mid.length > 1 && m.languages.contains(mid[1]) ? mid[1] : m.languages.get(0);
        State.User user = req.user();
        List<String> icons = new ArrayList<>();
        for (String f : m.formats) {
            icons.add(f.equals("2D") ? "D2" : f.equals("3D") ? "D3" : f.equals("4DX") ? "D4" : f);
        }
        int likes = 0;
        for (State.User u : State.users()) {
            likes += u.likes.contains("m:" + m.id) ? 1 : 0;
        }
        long days = java.time.temporal.ChronoUnit.DAYS.between(Catalogue.get().today, m.opening());
        return Reply.ok(Json.obj("id", m.id, "icons", icons, "multiLangs", m.languages, "ca", String.join(", ", m.cast),
                "d", m.director, "p", m.plot, "tag", String.join(",", m.tags), "genre", String.join(", ", m.genres),
                "mih", req.url(m.imageH), "miv", req.url(m.imageV), "l", m.duration / 60 + "h " + m.duration % 60 + "m",
                "lng", lang, "c", "(" + m.censor + ")", "t", m.trailer,
                "rt", m.opening().format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH)),
                "rtt", days > 0 ? "RELEASING IN " + days + (days == 1 ? " DAY" : " DAYS") : "",
                "sm", "Watch " + m.name + " at a cinema near you",
                "su", "https://www.tickets.example/moviesessions/CITYNAME/" + m.name.replace(' ', '-') + "/" + m.id,
                "il", user != null && user.likes.contains("m:" + m.id), "lc", String.valueOf(likes),
                "ul", user != null && user.likes.contains("mw:" + m.id)));
    }

    private static JsonObject alertItem(Req req, String movieId, String[] alert) {
        Catalogue.Movie m = Catalogue.get().movie(movieId);
        return Json.obj("moviecode", m.id, "movieName", m.name, "city", alert[0], "cinemaCodes", alert[1],
                "movieData", Json.obj("miv", req.url(m.imageV), "wit", req.url(m.imageH), "genre", String.join(", ", m.genres),
                        "date_caption", m.opening().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                        "release", m.released(), "language", String.join(", ", m.languages)));
    }

    private Reply alert(Req req) {
        State.User u = signedIn(req);
        String[] a = home().alerts.getOrDefault(u.id, new HashMap<>()).get(movie(req.need("mcode")).id);
        if (a == null) {
            throw new ApiError(11001, "No alert set for this movie");
        }
        return Reply.out(alertItem(req, req.p("mcode"), a));
    }

    private Reply alerts(Req req) {
        State.User u = signedIn(req);
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, String[]> e : home().alerts.getOrDefault(u.id, new HashMap<>()).entrySet()) {
            out.add(alertItem(req, e.getKey(), e.getValue()));
        }
        return Reply.out(out);
    }

    /** Cinema codes must be cinemas of the city (or their screens, "cinema-screen"); "" = all of them. */
    private Reply setAlert(Req req) {
        State.User u = signedIn(req);
        Catalogue.City c = city(req, "city");
        Catalogue.Movie m = movie(req.need("mcode"));
        if (m.released()) {
            throw new ApiError(14001, m.name + " is already showing");
        }
        String codes = req.p("cinemaCodes", "");
        List<Catalogue.Cinema> there = Catalogue.get().cinemas(c.id);
        if (!codes.isEmpty()) {
            String[] list = codes.split(",");
            if (list.length > 5) {
                throw new ApiError(14001, "Pick up to 5 cinemas");
            }
            for (String code : list) {
                Catalogue.Cinema cinema = Catalogue.get().cinema(code.split("-")[0].trim());
                if (cinema == null || !there.contains(cinema)) {
                    throw new ApiError(14001, "Cinema " + code + " is not in " + c.name);
                }
            }
        }
        home().alerts.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).put(m.id, new String[]{c.id, codes});
        return Reply.out(null).with("msg", "We will tell you when " + m.name + " opens for booking");
    }

    private Reply deleteAlert(Req req) {
        State.User u = signedIn(req);
        if (home().alerts.getOrDefault(u.id, new HashMap<>()).remove(req.need("mcode")) == null) {
            throw new ApiError(11001, "No alert set for this movie");
        }
        return Reply.out(null).with("msg", "Alert removed");
    }

    private static JsonObject searchMovie(Req req, Catalogue.Movie m, String type, long index) {
        return Json.obj("t", type, "id", m.id, "mid", m.id, "n", m.name, "n2", m.name, "l", m.languages.get(0),
                "languageId", index, "c", "(" + m.censor + ")", "length", m.duration / 60 + "h " + m.duration % 60 + "m",
                "genre", String.join(", ", m.genres), "im", req.url(m.imageH));
    }

    /** SEARCH_URL: everything of the city (m movies, t cinemas, lr latest releases); "c" = coming soon only. */
    private Reply search(Req req) {
        Catalogue cat = Catalogue.get();
        city(req, "city");
        List<JsonObject> coming = new ArrayList<>();
        for (Catalogue.Movie m : cat.comingSoon()) {
            coming.add(searchMovie(req, m, "C", coming.size()));
        }
        if (req.p("searchFilter", "").equalsIgnoreCase("c")) {
            return Reply.ok(coming);
        }
        List<JsonObject> movies = new ArrayList<>(), latest = new ArrayList<>(), cinemas = new ArrayList<>();
        for (Catalogue.Movie m : cat.nowShowing(req.p("city"))) {
            JsonObject item = searchMovie(req, m, "M", movies.size());
            movies.add(item);
            if (m.opens > -NEW_DAYS) {
                latest.add(item);
            }
        }
        for (Catalogue.Movie m : cat.comingSoon()) {
            movies.add(searchMovie(req, m, m.prebook ? "PM" : "C", movies.size()));
        }
        for (Catalogue.Cinema c : cat.cinemas(req.p("city"))) {
            cinemas.add(Json.obj("t", "T", "id", c.id, "n", c.name, "ad", c.address, "lat", c.lat, "lng", c.lng));
        }
        return Reply.ok(Json.obj("m", movies, "t", cinemas, "lr", latest));
    }

    /** MOVIE_LIBRARY: the library's movies, for a city the app names. */
    private Reply library(Req req) {
        Catalogue.City c = city(req, "cityname");
        JsonObject lib = DATA.getAsJsonObject("library");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : lib.getAsJsonArray("movies")) {
            Catalogue.Movie m = movie(id.getAsString());
            out.add(Json.obj("mid", m.id, "mn", m.name, "mb", "B" + m.id, "lan", m.languages.get(0), "mcode", m.id,
                    "gen", m.genres.get(0), "city", c.name, "yr", String.valueOf(m.opening().getYear()),
                    "mih", req.url(m.imageH), "miv", req.url(m.imageV), "p", m.plot,
                    "st", lib.get("st").getAsString(), "et", lib.get("et").getAsString(), "du", String.valueOf(m.duration)));
        }
        return Reply.out(out);
    }

    /** PRIVATE_SCREEN: a screening request for a date from tomorrow on, for 1 to 300 guests. */
    private Reply privateScreening(Req req) {
        Catalogue.City c = city(req, "city");
        LocalDate date;
        int guests;
        try {
            date = LocalDate.parse(req.need("date"), DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            guests = Integer.parseInt(req.need("guests"));
        } catch (RuntimeException e) {
            throw new ApiError(14001, "Enter the date as dd-mm-yyyy and the number of guests");
        }
        if (!date.isAfter(Catalogue.get().today) || guests < 1 || guests > 300) {
            throw new ApiError(14001, "Pick a date from tomorrow on, for 1 to 300 guests");
        }
        String ref = "PS" + (1001 + home().screenings.size());
        home().screenings.add(Json.obj("ref", ref, "city", c.id, "movie", req.need("movie"), "date", date.toString(),
                "time", req.need("time"), "guests", guests, "name", req.need("name"), "mobile", req.need("mobile"), "email", req.need("email")));
        return Reply.out(Json.obj("ref", ref)).with("msg", "Request " + ref + " received; we will call you to confirm");
    }

    /** VkaaoNowPlaying: showing movies, the explore list (interest marked) and the user's interests. */
    private Reply onDemand(Req req) {
        Catalogue.City c = city(req, "city");
        State.User user = req.user();
        List<JsonObject> ns = new ArrayList<>(), ex = new ArrayList<>();
        for (Catalogue.Movie m : Catalogue.get().nowShowing(c.id)) {
            ns.add(StartApi.datum(req, m, user));
        }
        List<String> mine = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("explore")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            boolean in = user != null && home().interested.contains(user.id + ":" + o.get("id").getAsString());
            if (in) {
                mine.add(o.get("id").getAsString());
            }
            o.addProperty("interested", in);
            o.addProperty("imageurl", req.url(o.get("imageurl").getAsString()));
            o.addProperty("vkaao_url", "https://www.vkaao.com/movie/" + o.get("id").getAsString());
            ex.add(o);
        }
        return Reply.okOutput(Json.obj("ns", ns, "pb", new ArrayList<>(), "ex", ex, "um", String.join(",", mine)));
    }

    private Reply interested(Req req) {
        State.User u = signedIn(req);
        String id = req.need("mcode");
        boolean known = false;
        for (JsonElement e : DATA.getAsJsonArray("explore")) {
            known |= e.getAsJsonObject().get("id").getAsString().equals(id);
        }
        if (!known) {
            throw new ApiError(14001, "Unknown movie");
        }
        if (Boolean.parseBoolean(req.need("set"))) {
            home().interested.add(u.id + ":" + id);
        } else {
            home().interested.remove(u.id + ":" + id);
        }
        return Reply.out(null);
    }

    private Reply page(Req req) {
        JsonObject p = DATA.getAsJsonObject("pages").getAsJsonObject(req.p("cid", ""));
        if (p == null) {
            throw new ApiError(11001, "This page is not available");
        }
        return Reply.json(Json.obj("code", Reply.OK, "output", Json.obj("de", p.get("de").getAsString(),
                "i", req.url(p.get("i").getAsString()), "u", p.get("u").getAsString())));
    }

    private static int preCost(String cinemaId) {
        JsonObject prices = DATA.getAsJsonObject("prebook").getAsJsonObject("pricePaise");
        return (prices.has(cinemaId) ? prices.get(cinemaId) : prices.get("default")).getAsInt();
    }

    private static Catalogue.Movie preBookable(String id) {
        Catalogue.Movie m = movie(id);
        if (!m.prebook || m.released()) {
            throw new ApiError(14001, m.name + " cannot be pre-booked");
        }
        return m;
    }

    /** PREBOOK: the first days from the opening and the city's cinemas with their pre-booking price. */
    private Reply preBook(Req req) {
        Catalogue.City c = city(req, "city");
        Catalogue.Movie m = preBookable(req.need("premovieid"));
        State.User user = req.user();
        List<JsonObject> dates = new ArrayList<>(), cinemas = new ArrayList<>();
        for (int i = 0; i < DATA.getAsJsonObject("prebook").get("days").getAsInt(); i++) {
            LocalDate d = m.opening().plusDays(i);
            dates.add(Json.obj("d", d.format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH)),
                    "dy", d.format(DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH)), "ts", d.format(ISO), "selected", false));
        }
        for (Catalogue.Cinema cin : Catalogue.get().cinemas(c.id)) {
            cinemas.add(Json.obj("cinemaId", cin.id, "cinemaName", cin.name, "cinemaPreCost", String.valueOf(preCost(cin.id)),
                    "liked", String.valueOf(user != null && user.likes.contains("t:" + cin.id)), "recent", "false", "selected", false));
        }
        return Reply.ok(Json.obj("mih", req.url(m.imageH), "availDates", dates, "cinemas", cinemas));
    }

    /** POST_PREBOOK: the ticket price is the dearest chosen cinema's, the total price times seats. */
    private Reply addPreBooking(Req req) {
        State.User u = signedIn(req);
        Catalogue.City c = city(req, "cityName");
        Catalogue.Movie m = preBookable(req.need("prebookid"));
        int seats, price = 0;
        try {
            seats = Integer.parseInt(req.need("noOfSeats"));
        } catch (NumberFormatException e) {
            throw new ApiError(14001, "Pick the number of seats");
        }
        List<String> cinemaIds = Arrays.asList(req.need("cinemaIds").split(","));
        for (String id : cinemaIds) {
            Catalogue.Cinema cin = Catalogue.get().cinema(id);
            if (cin == null || !Catalogue.get().cinemas(c.id).contains(cin)) {
                throw new ApiError(14001, "Pick cinemas of " + c.name);
            }
            price = Math.max(price, preCost(id));
        }
        for (String d : req.need("datesSelected").split(",")) {
            if (LocalDate.parse(d).isBefore(m.opening())) {
                throw new ApiError(14001, "Pick dates from " + m.opening());
            }
        }
        if (seats < 1 || seats > 10 || !req.need("ticketPrice").equals(String.valueOf(price))
                || !req.need("totalAmount").equals(String.valueOf(price * seats))) {
            throw new ApiError(14001, "The price has changed, please try again");
        }
        String id = String.valueOf(7001 + home().preBookings.size());
        home().preBookings.put(id, Json.obj("pkBookingId", id, "userid", u.id, "city", c.id, "movie", m.id,
                "cinemaIds", cinemaIds, "dates", req.p("datesSelected"), "showTime", req.need("showTime"),
                "seats", seats, "ticketPrice", price, "totalAmount", price * seats, "status", "PENDING"));
        return Reply.ok(Json.obj("pkBookingId", id));
    }

    /** A pre-booking made through POST_PREBOOK (for the area that bills it); null when unknown. */
    public static JsonObject preBooking(String id) {
        return home().preBookings.get(id);
    }

    /**
     * The home cards (MOVIE_FOR_YOU_URL) of the campaigns with a movie showing in the city: a card
     * of type campaign-EXPATS, which ItemDraw opens on the campaign's sessions (CAMPAIGN_DETAIL);
     * then a card for each page with a "card" (campaign-VKAAO, campaign-PPP), opened on the page.
     */
    public static List<JsonObject> campaignCards(Req req, String city, State.User user) {
        List<JsonObject> cards = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : DATA.getAsJsonObject("campaigns").entrySet()) {
            JsonObject camp = e.getValue().getAsJsonObject();
            for (Catalogue.Movie m : Catalogue.get().nowShowing(city)) {
                if (camp.getAsJsonArray("movies").contains(new JsonPrimitive(m.id))) {
                    JsonObject card = StartApi.datum(req, m, user);
                    String image = req.url(camp.get("i").getAsString());
                    card.addProperty("id", e.getKey());
                    card.addProperty("n", camp.get("name").getAsString());
                    card.addProperty("t", "campaign-EXPATS");
                    card.addProperty("mf", "false");
                    card.addProperty("mih", image);
                    card.addProperty("i", image);
                    cards.add(card);
                    break;
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : DATA.getAsJsonObject("pages").entrySet()) {
            JsonObject page = e.getValue().getAsJsonObject();
            if (page.has("card")) {
                JsonObject card = page.getAsJsonObject("card").deepCopy();
                String image = req.url(page.get("i").getAsString());
                card.addProperty("id", e.getKey());
                card.addProperty("miv", image);
                card.addProperty("mih", image);
                card.addProperty("i", image);
                cards.add(card);
            }
        }
        return cards;
    }

    /** CAMPAIGN_DETAIL: the campaign movies' shows in the city on the date (the first with shows by default). */
    private Reply campaign(Req req) {
        Catalogue cat = Catalogue.get();
        Catalogue.City c = city(req, "city");
        JsonObject camp = DATA.getAsJsonObject("campaigns").getAsJsonObject(req.need("cid"));
        if (camp == null) {
            throw new ApiError(11001, "This campaign has ended");
        }
        Set<String> movies = new HashSet<>();
        camp.getAsJsonArray("movies").forEach(e -> movies.add(e.getAsString()));
        Map<LocalDate, List<Catalogue.Show>> byDate = new java.util.TreeMap<>();
        for (Catalogue.Show s : cat.shows(c.id)) {
            if (movies.contains(s.movie.id)) {
                byDate.computeIfAbsent(s.date, k -> new ArrayList<>()).add(s);
            }
        }
        if (byDate.isEmpty()) {
            throw new ApiError(11001, "No shows of this campaign in " + c.name);
        }
        String date = req.p("date", "");
        LocalDate day = date.isEmpty() ? byDate.keySet().iterator().next() : LocalDate.parse(date);
        List<JsonObject> bd = new ArrayList<>();
        for (LocalDate d : byDate.keySet()) {
            bd.add(Json.obj("d", String.valueOf(d.getDayOfMonth()), "w", d.getDayOfWeek().toString().substring(0, 3), "dt", d.format(ISO)));
        }
        // per movie, the shows of each cinema in each language, headed by that language
        Map<Catalogue.Movie, Map<String, JsonObject>> grouped = new LinkedHashMap<>();
        for (Catalogue.Show s : byDate.getOrDefault(day, new ArrayList<>())) {
            grouped.computeIfAbsent(s.movie, k -> new LinkedHashMap<>()).computeIfAbsent(s.cinema.id + "|" + s.language,
                    k -> Json.obj("cinemaId", s.cinema.id, "name", s.cinema.name, "ln", s.language, "s", new JsonArray()))
                    .getAsJsonArray("s").add(Json.obj("t", s.start().format(ShowsApi.SHOW_TIME), "c", s.format, "cl", "2E7D32", "s", 1, "si", String.valueOf(s.id),
                            "sn", s.screen.id, "et", s.start().plusMinutes(s.movie.duration).toLocalTime().toString()));
        }
        List<JsonObject> m = new ArrayList<>();
        for (Map.Entry<Catalogue.Movie, Map<String, JsonObject>> e : grouped.entrySet()) {
            m.add(Json.obj("n", e.getKey().name, "a", e.getKey().censor.equals("A"), "l", Json.arr(e.getValue().values())));
        }
        if (m.isEmpty()) {
            throw new ApiError(11001, "No shows of this campaign on " + day);
        }
        return Reply.ok(Json.obj("i", req.url(camp.get("i").getAsString()), "bd", bd, "m", m));
    }

    /** GET_MAGAZINE_URL: the editions, newest first; edition is its date in epoch milliseconds. */
    private Reply magazines(Req req) {
        JsonObject mag = DATA.getAsJsonObject("magazine");
        List<String> banners = new ArrayList<>();
        mag.getAsJsonArray("banners").forEach(e -> banners.add(req.url(e.getAsString())));
        List<JsonObject> editions = new ArrayList<>();
        for (JsonElement e : mag.getAsJsonArray("editions")) {
            JsonObject o = e.getAsJsonObject();
            long ms = Catalogue.get().today.minusDays(o.get("daysAgo").getAsInt()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            String file = req.url(o.get("file").getAsString());
            editions.add(Json.obj("mname", o.get("mname").getAsString(), "edition", String.valueOf(ms),
                    "description", o.get("description").getAsString(), "pdfurl", file, "downloadurl", file,
                    "coverimgurl", req.url(o.get("cover").getAsString()), "highlightimgurl", req.url(o.get("cover").getAsString())));
        }
        return Reply.json(Json.obj("result", "success", "output", Json.obj("banners", String.join(",", banners), "magazineVOs", editions)));
    }

    /** CHECK_MAGAZINE_SUBS / SUBSCRIBE_MAGAZINE, by e-mail. */
    private Reply subscription(Req req, boolean subscribe) {
        String email = req.need("email").toLowerCase(Locale.ENGLISH);
        if (subscribe) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError(14001, "Enter a valid e-mail address");
            }
            home().subscribers.add(email);
        }
        return Reply.json(Json.obj("result", "success", "msg", subscribe ? "You are subscribed to the magazine" : "",
                "output", Json.obj("ifSubscribed", home().subscribers.contains(email))));
    }

    /** The user's paid ticket bookings whose show has not started, soonest first. */
    private static List<ShowsApi.Transaction> upcoming(State.User u) {
        List<ShowsApi.Transaction> out = new ArrayList<>();
        for (Map.Entry<String, TicketsApi.Booking> e : State.of(TicketsApi.Bookings.class).byId.entrySet()) {
            ShowsApi.Transaction t = ShowsApi.booking(e.getKey());
            if (u.id.equals(e.getValue().userId) && t != null && t.confirmed && !t.cancelled
                    && t.show.start().isAfter(java.time.LocalDateTime.now())) {
                out.add(t);
            }
        }
        out.sort((a, b) -> a.show.start().compareTo(b.show.start()));
        return out;
    }

    /** NEXT_BOOKING_: one entry per upcoming booking (the More tab shows their count). */
    private Reply nextBookings(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (ShowsApi.Transaction t : upcoming(signedIn(req))) {
            out.add(Json.obj("bookingid", t.bookingId, "movie", t.show.movie.name, "cinema", t.show.cinema.name,
                    "date", t.show.date.format(ISO), "time", t.show.time));
        }
        return Reply.out(out);
    }

    /** NEXT_BOOKING_STATUS: the drawer's line about the next show. */
    private Reply nextBookingStatus(Req req) {
        List<ShowsApi.Transaction> next = upcoming(signedIn(req));
        return Reply.ok(Json.obj("s", next.isEmpty() ? "No upcoming bookings"
                : "Next: " + next.get(0).show.movie.name + ", " + next.get(0).show.date.format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH)) + " " + next.get(0).show.time));
    }

    private Reply optin(Req req) {
        return Reply.out(String.valueOf(signedIn(req).whatsapp));
    }

    private Reply whatsapp(Req req, boolean on) {
        signedIn(req).whatsapp = on;
        return Reply.out(String.valueOf(on));
    }
}
