// Part of the stand-in for the app's back end: cinemas, show times, seat maps and the booking transaction.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * ALL_THEATRES, THEATRES_DETAILS, NEARCINE_THEATER, CINEMA_DETAILS, MOVIE_SHOW_SELECTION,
 * MOVIE_THEATER, GET_SEAT_LAYOUT, INIT_TRANS, RESERVE_SEAT, EXTEND_TRANSCATION,
 * CANCEL_TRANSCATION, GET_CCSEAT_LAYOUT and IN_THEATRE, from the catalogue and the transactions
 * below; data in shows.json (session minutes, seat limit, CineChef venues). A seat is taken while
 * a transaction holds it: until the session expires, for good once the booking is confirmed, and
 * free again when the transaction is cancelled.
 */
public final class ShowsApi implements Area {
    private static final JsonObject DATA = Json.load("shows.json");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** A show's time as the show lists give it ("01:20 PM"): the seat map parses it with the day as "yyyy-MM-dd hh:mm aa". */
    static final DateTimeFormatter SHOW_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    /** One booking transaction (INIT_TRANS), its held seats and booking id (RESERVE_SEAT). */
    public static final class Transaction {
        public final String id;
        public final Catalogue.Show show;
        /** Seat names ("A12") and their price codes, in the order reserved. */
        public final Map<String, String> seats = new LinkedHashMap<>();
        public String bookingId;
        /** Ticket total in rupees, e.g. "440.00". */
        public String amount = "0.00";
        public LocalDateTime expires;
        /** Set by the payment/booking areas once the booking is paid; its seats then stay taken. */
        public boolean confirmed;
        public boolean cancelled;
        /** The booking a show or seat change (INIT_TRANS oldBookingId) replaces; its seats count as free here. */
        public Transaction replaces;

        Transaction(String id, Catalogue.Show show) {
            this.id = id;
            this.show = show;
        }

        /** Holds its seats: not cancelled, and confirmed or within its session. */
        public boolean live() {
            return !cancelled && (confirmed || LocalDateTime.now().isBefore(expires));
        }
    }

    static final class Transactions {
        final Map<String, Transaction> byId = new LinkedHashMap<>();
        int next = 1;
    }

    /** The transaction with this id, or null. */
    public static Transaction transaction(String id) {
        return id == null ? null : State.of(Transactions.class).byId.get(id);
    }

    /** The transaction that got this booking id, or null. */
    public static Transaction booking(String bookingId) {
        for (Transaction t : State.of(Transactions.class).byId.values()) {
            if (bookingId != null && bookingId.equals(t.bookingId)) {
                return t;
            }
        }
        return null;
    }

    @Override
    public void routes(Routes r) {
        r.on("/api/content/alltheater", this::allTheatres);
        r.on("/api/content/csessionsfilters", this::theatreShows);
        r.on("/api/content/nearcinetheater", this::nearCinemas);
        r.on("/api/content/cinedetail/*", this::cinemaDetails);
        r.on("/api/content/msessionsnewfilters", this::movieShows);
        r.on("/api/content/movietheater", this::otherMovies);
        r.on("/api/trans/getseatlayoutnew/*", this::seatLayout);
        r.on("/api/trans/initTrans/*", this::initTrans);
        r.on("/api/trans/reserveseats", this::reserveSeats);
        r.on("/api/trans/extendtrans", this::extendTrans);
        r.on("/canceltrans", this::cancelTrans);
        r.on("/api/trans/getseatlayoutstatic/*", this::cineChefLayout);
        r.on("/v2/ticket/myTicket", this::inTheatre);
        r.hook("taken", show -> String.join(",", taken(Catalogue.get().show(show))));
    }

    // ---- cinemas ----

    /** The cinemas of the city, nearest first when lat/lng are sent, narrowed by searchtxt. */
    private Reply allTheatres(Req req) {
        Catalogue cat = Catalogue.get();
        String search = req.p("searchtxt", "").trim().toLowerCase(Locale.ENGLISH);
        State.User user = req.user();
        List<Catalogue.Cinema> list = new ArrayList<>();
        for (Catalogue.Cinema c : cat.cinemas(req.need("city"))) {
            if ((c.name + " " + c.address).toLowerCase(Locale.ENGLISH).contains(search)) {
                list.add(c);
            }
        }
        double lat = number(req.p("lat")), lng = number(req.p("lng"));
        if (lat != 0 || lng != 0) {
            list.sort((a, b) -> Double.compare(km(lat, lng, a), km(lat, lng, b)));
        }
        List<JsonObject> c = new ArrayList<>();
        for (Catalogue.Cinema cin : list) {
            Set<String> movies = new LinkedHashSet<>();
            int shows = 0;
            for (Catalogue.Show s : cat.shows) {
                if (s.cinema == cin && s.date.equals(cat.today)) {
                    movies.add(s.movie.name);
                    shows++;
                }
            }
            List<JsonObject> m = new ArrayList<>();
            for (String name : movies) {
                m.add(Json.obj("n", name));
            }
            c.add(Json.obj("cId", cin.id, "n", cin.name, "lat", cin.lat, "lang", cin.lng, "d", distance(lat, lng, cin),
                    "l", String.valueOf(user != null && user.likes.contains("t:" + cin.id)), "ad", cin.address,
                    "mc", "", "sc", String.valueOf(shows), "hc", cin.wheelchair, "par", cin.parking, "fo", cin.food,
                    "me", false, "m", m, "childs", new ArrayList<>()));
        }
        return Reply.ok(Json.obj("c", c));
    }

    /** The show times at one cinema on a date ("" = the first booking day), by movie and language. */
    private Reply theatreShows(Req req) {
        Catalogue cat = Catalogue.get();
        Catalogue.Cinema cin = cinema(req.need("cid"));
        LocalDate date = date(req.p("date", ""));
        State.User user = req.user();
        List<JsonObject> mvs = new ArrayList<>();
        Set<String> lngs = new LinkedHashSet<>(), fmts = new LinkedHashSet<>();
        int count = 0;
        for (Catalogue.Movie m : cat.movies) {
            List<Catalogue.Show> shows = new ArrayList<>();
            for (Catalogue.Show s : cat.shows) {
                if (s.cinema == cin && s.movie == m && s.date.equals(date) && matches(req, s)) {
                    shows.add(s);
                    lngs.add(s.language);
                    fmts.add(s.format);
                }
            }
            if (!shows.isEmpty()) {
                count += shows.size();
                mvs.add(Json.obj("mn", m.name, "isOpen", mvs.isEmpty(), "adlt", m.censor.equals("A"),
                        "mih", req.url(m.imageH), "ml", byLanguage(shows)));
            }
        }
        JsonObject child = Json.obj("id", cin.id, "name", cin.name, "ccn", cin.name, "ccid", cin.id, "mdc", false, "mdt", "",
                "hc", cin.wheelchair, "sc", count, "mvs", mvs, "at", "");
        return Reply.ok(Json.obj("id", cin.id, "cn", cin.name, "mc", false, "hc", cin.wheelchair,
                "childs", mvs.isEmpty() ? new ArrayList<>() : List.of(child), "fmts", fmts, "lngs", lngs, "bd", bookingDays(),
                "cd", now(), "btnc", "", "mih", "", "ina", "", "oua", "", "addr", cin.address, "ph", cin.phone,
                "em", cin.email, "d", distance(number(req.p("lat")), number(req.p("lng")), cin), "lat", cin.lat,
                "lang", cin.lng, "like", String.valueOf(user != null && user.likes.contains("t:" + cin.id)),
                "s", cin.name, "gfd", "", "gfe", "", "me", false, "par", cin.parking, "fo", cin.food));
    }

    /** The other cinemas of the same city, nearest to this one first. */
    private Reply nearCinemas(Req req) {
        Catalogue cat = Catalogue.get();
        Catalogue.Cinema cin = cinema(req.need("cid"));
        double lat = number(cin.lat), lng = number(cin.lng);
        List<Catalogue.Cinema> list = new ArrayList<>();
        for (Catalogue.Cinema c : cat.cinemas) {
            if (c != cin && c.city.equals(cin.city)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Double.compare(km(lat, lng, a), km(lat, lng, b)));
        List<JsonObject> c = new ArrayList<>();
        for (Catalogue.Cinema near : list) {
            Set<Catalogue.Movie> movies = new LinkedHashSet<>();
            int shows = 0;
            for (Catalogue.Show s : cat.shows) {
                if (s.cinema == near && s.date.equals(cat.today)) {
                    movies.add(s.movie);
                    shows++;
                }
            }
            c.add(Json.obj("cId", near.id, "n", near.name, "mc", String.valueOf(movies.size()), "lat", near.lat,
                    "lang", near.lng, "d", distance(lat, lng, near), "sc", String.valueOf(shows)));
        }
        return Reply.out(Json.obj("c", c));
    }

    private Reply cinemaDetails(Req req) {
        Catalogue.Cinema cin = cinema(req.seg(0).isEmpty() ? req.need("id") : req.seg(0));
        int wheelchair = 0;
        for (Catalogue.Screen screen : cin.screens) {
            for (Catalogue.Area a : Catalogue.get().layouts.get(screen.layout).areas) {
                wheelchair += a.wheelchair.size();
            }
        }
        return Reply.ok(Json.obj("cn", cin.name, "add", cin.address, "dis", distance(number(req.p("lat")), number(req.p("lng")), cin),
                "lat", cin.lat, "lng", cin.lng, "pi", new ArrayList<>(), "aQI_IN", "", "aQI_OUT", "",
                "hc", cin.wheelchair, "chf", false, "csc", "0", "hsc", String.valueOf(wheelchair)));
    }

    // ---- shows of a movie ----

    /** The shows of a movie in the city on a date ("" = the first booking day), by cinema. */
    private Reply movieShows(Req req) {
        Catalogue cat = Catalogue.get();
        String city = req.need("city");
        Catalogue.Movie m = cat.movie(req.need("mid"));
        if (m == null || cat.city(city) == null) {
            throw new ApiError(11001, "This movie is not showing in your city");
        }
        LocalDate date = date(req.p("date", ""));
        State.User user = req.user();
        Map<Catalogue.Cinema, List<Catalogue.Show>> byCinema = new LinkedHashMap<>();
        Set<String> lngs = new LinkedHashSet<>(), icons = new LinkedHashSet<>(), types = new LinkedHashSet<>();
        for (Catalogue.Show s : cat.shows(city)) {
            if (s.movie == m && s.date.equals(date)) {
                lngs.add(s.language);
                icons.add(s.format);
                types.addAll(s.cinema.types);
                if (matches(req, s)) {
                    byCinema.computeIfAbsent(s.cinema, k -> new ArrayList<>()).add(s);
                }
            }
        }
        List<JsonObject> listing = new ArrayList<>();
        for (Map.Entry<Catalogue.Cinema, List<Catalogue.Show>> e : byCinema.entrySet()) {
            Catalogue.Cinema cin = e.getKey();
            JsonObject child = Json.obj("childId", cin.id, "childCinemaName", cin.name, "childCinemaCount", e.getValue().size(),
                    "isOpen", true, "at", "", "shows", byLanguage(e.getValue()));
            listing.add(Json.obj("cid", cin.id, "cn", cin.name, "sc", e.getValue().size(), "mc", false, "hc", cin.wheelchair,
                    "childs", List.of(child), "mmd", false, "mdc", false, "mds", false, "mdt", ""));
        }
        int likes = 0;
        for (State.User u : State.users()) {
            likes += u.likes.contains("m:" + m.id) ? 1 : 0;
        }
        return Reply.ok(Json.obj("movieId", m.id, "name", m.name, "genre", String.join(", ", m.genres),
                "language", String.join(", ", m.languages), "certificate", m.censor,
                "length", m.duration / 60 + "h " + m.duration % 60 + "m", "image", List.of(req.url(m.imageH)),
                "mih", req.url(m.imageH), "videoUrl", m.trailer, "isAdult", m.censor.equals("A"), "rt", "",
                "btnc", "", "su", "", "sm", "", "likeCount", String.valueOf(likes),
                "userLiked", String.valueOf(user != null && user.likes.contains("m:" + m.id)),
                "lngs", lngs, "icons", icons, "ct", types, "sps", new ArrayList<>(), "cd", now(),
                "bookingDays", bookingDays(), "showsListing", listing));
    }

    /** The other movies showing at the listed cinemas (cid: comma list), not the one shown. */
    private Reply otherMovies(Req req) {
        Catalogue cat = Catalogue.get();
        Set<String> cinemas = new HashSet<>(java.util.Arrays.asList(req.need("cid").split(",")));
        Catalogue.Movie current = cat.movie(req.p("mid"));
        Set<Catalogue.Movie> movies = new LinkedHashSet<>();
        for (Catalogue.Show s : cat.shows) {
            if (cinemas.contains(s.cinema.id) && s.movie != current) {
                movies.add(s.movie);
            }
        }
        List<JsonObject> m = new ArrayList<>();
        for (Catalogue.Movie movie : movies) {
            m.add(Json.obj("i", req.url(movie.imageV), "n", movie.name, "m", movie.id));
        }
        return Reply.out(Json.obj("m", m));
    }

    // ---- seats and transactions ----

    /** The seat map of a show: area headers and rows, taken seats as status 2. */
    private Reply seatLayout(Req req) {
        Catalogue.Show show = show(req.seg(0), req.seg(1));
        Set<String> taken = taken(show);
        List<JsonObject> rows = new ArrayList<>();
        Map<String, JsonObject> prices = new LinkedHashMap<>();
        boolean wheelchair = false;
        for (Catalogue.Area a : show.layout().areas) {
            prices.put(a.code, Json.obj("priceCode", a.priceCode, "description", a.name, "price", a.price));
            rows.add(Json.obj("n", a.name + " - \u20b9" + a.price, "c", a.colour, "s", new ArrayList<>()));
            for (Catalogue.Row row : Catalogue.rows(a)) {
                List<JsonObject> s = new ArrayList<>();
                for (String seat : row.seats) {
                    boolean hc = seat != null && a.wheelchair.contains(seat);
                    wheelchair |= hc;
                    s.add(seat == null ? Json.obj("b", "", "s", 0, "sn", "", "c", "")
                            : Json.obj("b", seat, "s", taken.contains(seat) ? 2 : 1, "sn", seat, "c", a.code,
                            "st", hc ? 1 : 0, "hc", hc, "bu", false, "cos", false));
                }
                rows.add(Json.obj("n", row.name, "s", s));
            }
        }
        return Reply.ok(Json.obj("rows", rows, "priceList", prices, "showId", String.valueOf(show.id),
                "cinemaCode", show.cinema.id, "bm", "", "hc", wheelchair,
                "hcm", wheelchair ? "Wheelchair seats are kept for guests who need them" : "", "bu", false,
                "cos", false, "ca_a", false, "tnc", "", "sd", false));
    }

    /** Opens a transaction on a show that has not started; its session runs shows.json's minutes. */
    private Reply initTrans(Req req) {
        Catalogue.Show show = show(req.seg(0), req.seg(1));
        if (!show.start().isAfter(LocalDateTime.now())) {
            throw new ApiError(12002, "This show has already started, please pick another one");
        }
        Transactions all = State.of(Transactions.class);
        Transaction t = new Transaction("T" + (100000 + all.next++), show);
        JsonObject session = DATA.getAsJsonObject("session");
        t.expires = LocalDateTime.now().plusMinutes(session.get("et").getAsInt());
        t.replaces = booking(req.p("oldBookingId"));
        all.byId.put(t.id, t);
        return Reply.out(Json.obj("transid", t.id, "et", session.get("et").getAsInt(), "at", session.get("at").getAsInt()));
    }

    /** Holds the seats for the transaction if all are free and priced as their area; gives the booking id. */
    private Reply reserveSeats(Req req) {
        JsonObject r = req.json("reserve");
        Transaction t = transaction(r.has("transid") ? r.get("transid").getAsString() : null);
        if (t == null || !t.live()) {
            throw new ApiError(12020, "Your session has expired, please start again");
        }
        if (!t.show.cinema.id.equals(r.get("cinemacode").getAsString()) || t.show.id != r.get("sessionid").getAsInt()) {
            throw new ApiError(12001, "The seats are not of this show");
        }
        JsonArray seats = r.getAsJsonArray("seats");
        int max = DATA.get("maxSeats").getAsInt();
        if (seats == null || seats.size() == 0 || seats.size() > max) {
            throw new ApiError(12003, "Please select between 1 and " + max + " seats");
        }
        Map<String, Catalogue.Area> areaOf = new HashMap<>();
        for (Catalogue.Area a : t.show.layout().areas) {
            for (Catalogue.Row row : Catalogue.rows(a)) {
                for (String seat : row.seats) {
                    areaOf.put(seat, a);
                }
            }
        }
        Set<String> taken = taken(t.show);
        taken.removeAll(t.seats.keySet());
        if (t.replaces != null) {
            taken.removeAll(t.replaces.seats.keySet());
        }
        Map<String, String> chosen = new LinkedHashMap<>();
        double total = 0;
        for (JsonElement e : seats) {
            String seat = e.getAsJsonObject().get("seatBookingId").getAsString();
            Catalogue.Area a = areaOf.get(seat);
            if (a == null || seat == null || !a.priceCode.equals(e.getAsJsonObject().get("priceCode").getAsString())) {
                throw new ApiError(12001, "Seat " + seat + " is not on this seat map");
            }
            if (taken.contains(seat) || chosen.containsKey(seat)) {
                throw new ApiError(12004, "Seat " + seat + " was just taken, please pick another seat");
            }
            chosen.put(seat, a.priceCode);
            total += Double.parseDouble(a.price);
        }
        t.seats.clear();
        t.seats.putAll(chosen);
        t.amount = String.format(Locale.ENGLISH, "%.2f", total);
        if (t.bookingId == null) {
            t.bookingId = "B" + t.id.substring(1);
        }
        return Reply.ok(Json.obj("bookingid", t.bookingId, "fc", t.show.cinema.food, "fnbPrice", "0", "usedFnb", "0"));
    }

    /** Starts the session of a live, unconfirmed transaction again. */
    private Reply extendTrans(Req req) {
        Transaction t = transaction(req.need("transid"));
        if (t == null || !t.live() || t.confirmed || !t.show.cinema.id.equals(req.need("cinemacode"))) {
            throw new ApiError(12020, "Your session has expired, please start again");
        }
        JsonObject session = DATA.getAsJsonObject("session");
        int et = session.get("et").getAsInt(), at = session.get("at").getAsInt();
        // the app times an extended session as et minutes, then a warning of et - at minutes
        t.expires = LocalDateTime.now().plusMinutes(2L * et - at);
        return Reply.ok(Json.obj("et", et, "at", at));
    }

    /** Ends an unconfirmed transaction, which frees its seats. */
    private Reply cancelTrans(Req req) {
        Transaction t = transaction(req.need("transid"));
        if (t == null || !t.show.cinema.id.equals(req.need("cinemacode"))) {
            throw new ApiError(12001, "No such transaction");
        }
        if (t.confirmed) {
            throw new ApiError(12001, "This booking is confirmed; cancel it from My Bookings");
        }
        t.cancelled = true;
        return Reply.out("Transaction cancelled");
    }

    /** The audis of a CineChef venue (shows.json names its cinema) with every seat free to deliver to. */
    private Reply cineChefLayout(Req req) {
        JsonElement venue = DATA.getAsJsonObject("cinechef").get(req.seg(0));
        Catalogue.Cinema cin = Catalogue.get().cinema(venue == null ? req.seg(0) : venue.getAsString());
        if (cin == null || !cin.food) {
            throw new ApiError(11001, "In-seat dining is not served at this cinema");
        }
        List<JsonObject> audi = new ArrayList<>();
        for (Catalogue.Screen screen : cin.screens) {
            List<JsonObject> rows = new ArrayList<>();
            for (Catalogue.Area a : Catalogue.get().layouts.get(screen.layout).areas) {
                for (Catalogue.Row row : Catalogue.rows(a)) {
                    List<JsonObject> s = new ArrayList<>();
                    for (String seat : row.seats) {
                        s.add(seat == null ? Json.obj("b", "", "s", 0, "sn", "") : Json.obj("b", seat, "s", 1, "sn", seat, "c", a.code));
                    }
                    rows.add(Json.obj("n", row.name, "s", s));
                }
            }
            audi.add(Json.obj("sn", screen.name, "rows", rows));
        }
        return Reply.ok(Json.obj("audi", audi));
    }

    /** The booking of a transaction as the in-theatre screen shows it. */
    private Reply inTheatre(Req req) {
        Transaction t = transaction(req.need("transactionId"));
        if (t == null || t.bookingId == null || t.cancelled) {
            throw new ApiError(11001, "No booking for this transaction");
        }
        Catalogue.Show s = t.show;
        String time = s.date.format(DateTimeFormatter.ofPattern("EEE, dd MMM", Locale.ENGLISH)) + " " + s.time;
        // privilege points of a paid booking of a member who has not opted out (RESET_PRIVILEGE)
        TicketsApi.Booking b = State.of(TicketsApi.Bookings.class).byId.get(t.bookingId);
        State.User owner = b == null ? null : State.user(b.userId);
        int points = owner != null && t.confirmed && b.privilege && !owner.loyaltyStatus.isEmpty()
                ? (int) (Double.parseDouble(t.amount) * DATA.get("pointsPer100Rupees").getAsInt() / 100) : 0;
        return Reply.ok(Json.obj("mt", "Enjoy " + s.movie.name, "ct", "Your show at " + s.cinema.name + ", " + s.screen.name
                        + " starts at " + s.time, "fb", String.valueOf(s.cinema.food), "m", s.movie.name, "c", s.cinema.name,
                "cid", s.cinema.id, "t", time, "audi", s.screen.name, "seats", String.join(",", t.seats.keySet()),
                "bi", t.bookingId, "bd", s.date.format(DAY), "bio", t.bookingId, "qr", "", "qrc", t.bookingId,
                "it", String.valueOf(t.seats.size()), "ft", t.amount, "bt", t.amount, "md", s.date.format(DAY),
                "fbi", "", "fbd", "", "isOnlyFd", "0", "cen", s.movie.censor, "moviePoster", req.url(s.movie.imageV),
                "fmt", s.format, "lg", s.language, "tu", "", "ms", "", "fms", "", "tim", s.time, "fc", 0,
                "ltd", s.cinema.lat, "lngt", s.cinema.lng, "fs", "", "st", s.time, "f", new ArrayList<>(),
                "ca", new ArrayList<>(), "g", s.movie.genres, "pe", String.valueOf(points)));
    }

    // ---- helpers ----

    /** Seat names held by live transactions of the show. */
    static Set<String> taken(Catalogue.Show show) {
        Set<String> taken = new LinkedHashSet<>();
        for (Transaction t : State.of(Transactions.class).byId.values()) {
            if (t.show == show && t.live()) {
                taken.addAll(t.seats.keySet());
            }
        }
        return taken;
    }

    private static Catalogue.Cinema cinema(String id) {
        Catalogue.Cinema cin = Catalogue.get().cinema(id);
        if (cin == null) {
            throw new ApiError(11001, "This cinema is not in our list");
        }
        return cin;
    }

    private static Catalogue.Show show(String cinema, String id) {
        Catalogue.Show show = Catalogue.get().show(id);
        if (show == null || !show.cinema.id.equals(cinema)) {
            throw new ApiError(11001, "This show is no longer available");
        }
        return show;
    }

    private static LocalDate date(String param) {
        try {
            return param.isEmpty() ? Catalogue.get().today : LocalDate.parse(param, DAY);
        } catch (RuntimeException e) {
            throw new ApiError(12001, "date is not valid");
        }
    }

    /** The filters the show lists send: lang, format, cinetype, time "9:00-22:00", price "300-800", hc. */
    private static boolean matches(Req req, Catalogue.Show s) {
        String lang = req.p("lang", "ALL"), format = req.p("format", "ALL"), type = req.p("cinetype", "ALL");
        String time = req.p("time", "ALL"), price = req.p("price", "ALL"), hc = req.p("hc", "ALL");
        if (!lang.equalsIgnoreCase("ALL") && !lang.equalsIgnoreCase(s.language)
                || !format.equalsIgnoreCase("ALL") && !format.equalsIgnoreCase(s.format)
                || !type.equalsIgnoreCase("ALL") && !s.cinema.types.contains(type)
                || !hc.equalsIgnoreCase("ALL") && !s.cinema.wheelchair) {
            return false;
        }
        if (!time.equalsIgnoreCase("ALL")) {
            String[] t = time.split("-");
            LocalTime start = LocalTime.parse(s.time);
            if (start.getHour() < hour(t[0]) || start.getHour() >= hour(t[1])) {
                return false;
            }
        }
        if (!price.equalsIgnoreCase("ALL")) {
            String[] p = price.split("-");
            for (Catalogue.Area a : s.layout().areas) {
                double v = Double.parseDouble(a.price);
                if (v >= number(p[0]) && v <= number(p[1])) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /** Shows grouped by language and format, as the lists' ShowDetailDao {lng, tx, s: [ShowDao]}. */
    private static List<JsonObject> byLanguage(List<Catalogue.Show> shows) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (Catalogue.Show s : shows) {
            groups.computeIfAbsent(s.language + "|" + s.format, k -> new ArrayList<>()).add(showDao(s));
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
            String[] k = e.getKey().split("\\|");
            list.add(Json.obj("lng", k[0], "tx", k[1], "lk", "", "s", e.getValue()));
        }
        return list;
    }

    /** One show: status 1 free, 2 filling fast (a fifth or less left), 3 house full, 0 started. */
    private static JsonObject showDao(Catalogue.Show s) {
        int total = 0;
        List<JsonObject> prs = new ArrayList<>();
        for (Catalogue.Area a : s.layout().areas) {
            for (Catalogue.Row row : Catalogue.rows(a)) {
                for (String seat : row.seats) {
                    total += seat == null ? 0 : 1;
                }
            }
            prs.add(Json.obj("n", a.name, "p", a.price, "bv", "0", "bp", a.price));
        }
        int free = total - taken(s).size();
        boolean started = !s.start().isAfter(LocalDateTime.now());
        int status = started ? 0 : free == 0 ? 3 : free * 5 <= total ? 2 : 1;
        String[] colour = {"CCCCCC", "77be06", "ff7e00", "d0021b"};
        String[] heading = {"Show started", "Available", "Filling fast", "House full"};
        return Json.obj("showId", String.valueOf(s.id), "sn", s.screen.id, "showTime", s.start().format(SHOW_TIME), "status", status,
                "colorCode", colour[status], "ba", false, "et", s.start().plusMinutes(s.movie.duration).toLocalTime().toString(),
                "as", String.valueOf(free), "subHeading", heading[status], "mc", s.movie.id,
                "sd", s.start().atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(),
                "hc", s.cinema.wheelchair, "comm", "", "txt", "", "prs", prs, "at", "");
    }

    private static List<JsonObject> bookingDays() {
        List<JsonObject> days = new ArrayList<>();
        for (LocalDate d : Catalogue.get().dates()) {
            days.add(Json.obj("date", d.format(DAY), "day", String.valueOf(d.getDayOfMonth()),
                    "weekday", d.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH),
                    "weekdayF", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH), "selected", days.isEmpty()));
        }
        return days;
    }

    /** The cinema's clock as the app reads "cd": ddMMyyyyHHmmss. */
    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddMMyyyyHHmmss"));
    }

    private static int hour(String hhmm) {
        return Integer.parseInt(hhmm.trim().split(":")[0]);
    }

    private static double number(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "3.4 km" from lat/lng to the cinema; "" without a location. */
    private static String distance(double lat, double lng, Catalogue.Cinema c) {
        return lat == 0 && lng == 0 ? "" : String.format(Locale.ENGLISH, "%.1f km", km(lat, lng, c));
    }

    private static double km(double lat, double lng, Catalogue.Cinema c) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(number(c.lat));
        double dla = la2 - la1, dlo = Math.toRadians(number(c.lng) - lng);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
