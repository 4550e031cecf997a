// Part of the stand-in for the app's back end: privilege membership, the preference quiz, the profile and preferences, contact us.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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
 * LOYALITY_PROFILE, LOYALITY_HISTORY, LOYALITY_HEADER_POINTS, LOYALITY_FORM, FREE_LOYALITY_API,
 * LOYALITY_TICKETDETAIL, LOYALITY_PURCHASED_URL, QUIZ_MOVIES, QUIZ_SUBMIT, USER_INFO, EditProfile,
 * UploadImage (and the uploaded pictures), REMOVE_CARD, CONTACT_US; hooks "membership" (a paid
 * membership order for a user id: nothing in the app creates one), "quiz" (a mobile's answers) and
 * "contact" (the messages sent from an e-mail). Members are the users with a loyalty status; their
 * points, history and enrolment dates are seeded in loyalty.json, their vouchers are those of
 * pay.json (the payment area), used ones (PayApi) shown as redeemed. Likes come from COMMON_LIKE.
 */
public final class LoyaltyApi implements Area {
    private static final JsonObject DATA = Json.load("loyalty.json");
    private static final JsonObject PAY = Json.load("pay.json");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter DOB = DateTimeFormatter.ofPattern("dd MMM, yyyy", Locale.ENGLISH);

    /** A paid membership order. */
    public static final class Membership {
        public final String id;
        final String userId;
        public boolean paid;

        Membership(String id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    static final class Loyalty {
        final Map<String, LocalDate> since = new HashMap<>();
        final Map<String, String> anniversary = new HashMap<>();
        final Map<String, JsonObject> quiz = new HashMap<>();
        final Set<String> removedCards = new HashSet<>();
        final Map<String, byte[]> images = new HashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, Membership> orders = new LinkedHashMap<>();
    }

    private static Loyalty state() {
        return State.of(Loyalty.class);
    }

    /** The membership order with this booking id, or null (for the payment area). */
    public static Membership membership(String id) {
        return state().orders.get(id);
    }

    /** Whether the user removed this saved card (for the payment area). */
    public static boolean cardRemoved(String cardId) {
        return state().removedCards.contains(cardId);
    }

    @Override
    public void routes(Routes r) {
        r.on("/api/loyalty/profile", this::profile);
        r.on("/api/loyalty/transhistory", req -> Reply.out(history(member(req.user()))));
        r.on("/api/loyalty/home", this::home);
        r.on("/api/user/updateUserDetailsbyLoyalty", this::form);
        r.on("/api/loyalty/enroll", this::enroll);
        r.on("/api/loyalty/tckdetails", req -> Reply.ok(purchase(order(req))));
        r.on("/api/loyalty/loyaltypuchased", this::purchased);
        r.on("/api/loyalty/movies", this::quizMovies);
        r.on("/api/loyalty/setmoviedetails", this::quizSubmit);
        r.on("/api/user/getprefrenences", this::userInfo);
        r.on("/api/user/editprofile", this::editProfile);
        r.on("/api/user/uploadimage", this::upload);
        r.on("/api/user/image/*", req -> {
            byte[] b = state().images.get(req.seg(0));
            return b == null ? Reply.text(404, "no picture") : Reply.bytes("image/jpeg", b);
        });
        r.on("/api/payment/paytmex/removecard", this::removeCard);
        r.on("/api/contactus", this::contact);
        r.hook("membership", userId -> {
            Membership m = new Membership("LM" + (1001 + state().orders.size()), signedIn(State.user(userId)).id);
            state().orders.put(m.id, m);
            return m.id;
        });
        r.hook("quiz", mobile -> state().quiz.containsKey(mobile) ? state().quiz.get(mobile).toString() : null);
        r.hook("contact", email -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : state().messages) {
                if (m.get("email").getAsString().equalsIgnoreCase(email)) {
                    mine.add(m);
                }
            }
            return Json.arr(mine).toString();
        });
    }

    // ---- members ----

    private static State.User signedIn(State.User u) {
        if (u == null) {
            throw new ApiError(12011, "Please log in again");
        }
        return u;
    }

    private static State.User member(State.User u) {
        if (signedIn(u).loyaltyStatus.isEmpty()) {
            throw new ApiError(14001, "You are not a privilege member yet");
        }
        return u;
    }

    private static JsonObject seed(State.User u) {
        JsonElement e = DATA.getAsJsonObject("members").get(u.mobile);
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    private static LocalDate since(State.User u) {
        return state().since.computeIfAbsent(u.id,
                id -> seed(u).has("since") ? LocalDate.parse(seed(u).get("since").getAsString()) : LocalDate.now());
    }

    private static String points(State.User u) {
        return seed(u).has("points") ? seed(u).get("points").getAsString() : "0";
    }

    private static boolean used(String code) {
        return State.of(PayApi.Payments.class).used.contains("voucher:" + code);
    }

    /** The member's voucher groups; expiry as the app parses it, used vouchers redeemed ("R"). */
    private static List<JsonObject> vouchers(State.User u) {
        List<JsonObject> groups = new ArrayList<>();
        JsonElement mine = PAY.getAsJsonObject("vouchers").get(u.mobile);
        for (JsonElement e : mine == null ? new JsonArray() : mine.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            for (JsonElement v : g.getAsJsonArray("vouchers")) {
                JsonObject o = v.getAsJsonObject();
                o.addProperty("ex", LocalDate.parse(o.get("exf").getAsString(), DAY).atTime(23, 59)
                        .format(DateTimeFormatter.ofPattern("MMM dd yyyy hh:mma", Locale.US)));
                if (used(o.get("cd").getAsString())) {
                    o.addProperty("st", "R");
                }
            }
            groups.add(g);
        }
        return groups;
    }

    private static int validVouchers(State.User u) {
        int n = 0;
        for (JsonObject g : vouchers(u)) {
            for (JsonElement v : g.getAsJsonArray("vouchers")) {
                n += v.getAsJsonObject().get("st").getAsString().equals("V") ? 1 : 0;
            }
        }
        return n;
    }

    /** History rows, newest first: vouchers redeemed, then the seeded entries. */
    private static List<JsonObject> history(State.User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : vouchers(u)) {
            for (JsonElement v : g.getAsJsonArray("vouchers")) {
                JsonObject o = v.getAsJsonObject();
                if (o.get("st").getAsString().equals("R")) {
                    rows.add(Json.obj("ty", "t", "l1", "<b>" + o.get("nm").getAsString() + "</b> voucher redeemed",
                            "l2", "Voucher " + o.get("cd").getAsString(), "b", true));
                }
            }
        }
        if (seed(u).has("history")) {
            for (JsonElement e : seed(u).getAsJsonArray("history")) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private Reply profile(Req req) {
        State.User u = member(req.user());
        LocalDateTime now = LocalDateTime.now();
        return Reply.out(Json.obj("pt", points(u), "st", u.loyaltyStatus, "stf", since(u).format(DAY),
                "ct", now.format(DateTimeFormatter.ofPattern("MMM dd yyyy hh:mm a", Locale.US)),
                "sync_time", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "vou", vouchers(u), "his", history(u)));
    }

    private Reply home(Req req) {
        State.User u = req.user() != null ? req.user() : State.byMobile(req.p("mobile", ""));
        member(u);
        return Reply.out(Json.obj("pt", points(u), "vou", String.valueOf(validVouchers(u)), "lt", "true"));
    }

    /** Takes the enrolment form's name, e-mail, gender and birth date into the profile. */
    private static void takeForm(Req req, State.User u) {
        String email = req.need("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(14001, "Please enter a valid e-mail address");
        }
        u.name = (req.need("fname") + " " + req.p("lname", "")).trim();
        u.email = email;
        String g = req.p("gender", "");
        if (!g.isEmpty()) {
            u.gender = g.substring(0, 1).toUpperCase(Locale.ENGLISH) + g.substring(1).toLowerCase(Locale.ENGLISH);
        }
        String dob = date(req.p("dob", ""), "d/M/yyyy");
        if (dob != null) {
            u.dob = dob;
        }
    }

    /** A date the app sent in the given pattern as the profile shows it ("dd MMM, yyyy"); null if none. */
    private static String date(String value, String pattern) {
        try {
            return LocalDate.parse(value, DateTimeFormatter.ofPattern(pattern)).format(DOB);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Reply form(Req req) {
        State.User u = State.byMobile(req.need("mobile"));
        if (u == null) {
            throw new ApiError(14001, "No account is registered with this mobile number");
        }
        takeForm(req, u);
        return Reply.out(null);
    }

    private Reply enroll(Req req) {
        State.User u = signedIn(req.user());
        if (!u.loyaltyStatus.isEmpty()) {
            throw new ApiError(14001, "You are already a privilege member");
        }
        takeForm(req, u);
        u.loyaltyStatus = "MEMBER";
        state().since.put(u.id, LocalDate.now());
        return Reply.out(null).with("ls", true).with("msg", "Welcome to Privilege");
    }

    // ---- paid membership ----

    private static Membership order(Req req) {
        Membership m = membership(req.need("bookingid"));
        if (m == null) {
            throw new ApiError(12001, "This membership order was not found");
        }
        return m;
    }

    private static JsonObject purchase(Membership m) {
        JsonObject plan = DATA.getAsJsonObject("membership");
        State.User u = State.user(m.userId);
        String pp = preferredPayment(u);
        return Json.obj("oid", m.id, "id", m.id, "title", plan.get("name"), "m", plan.get("info"),
                "a", plan.get("amount"), "total", plan.get("amount"), "ft", "0.00", "rn", u.name, "rm", u.mobile, "em", u.email,
                "pp", pp.isEmpty() ? null : Json.obj("id", pp, "name", gatewayName(pp)));
    }

    /** The result of a paid membership: the buyer becomes a member. */
    private Reply purchased(Req req) {
        Membership m = order(req);
        if (!m.paid) {
            throw new ApiError(12001, "We have not received the payment for this membership");
        }
        State.User u = State.user(m.userId);
        if (u.loyaltyStatus.isEmpty()) {
            u.loyaltyStatus = "MEMBER";
            state().since.put(u.id, LocalDate.now());
        }
        return Reply.ok(purchase(m));
    }

    // ---- preference quiz ----

    private Reply quizMovies(Req req) {
        List<JsonObject> movies = new ArrayList<>();
        for (Catalogue.Movie m : Catalogue.get().movies) {
            movies.add(Json.obj("id", m.id, "mname", m.name, "i", req.url(m.imageV)));
        }
        List<String> pts = new ArrayList<>();
        for (String p : DATA.getAsJsonObject("quiz").get("partners").getAsString().split(",")) {
            String[] nameIcon = p.split("\\|");
            pts.add(nameIcon[0] + "|" + req.url(nameIcon[1]));
        }
        return Reply.out(Json.obj("movies", movies, "pts", String.join(",", pts),
                "tags", DATA.getAsJsonObject("quiz").get("tags")));
    }

    private Reply quizSubmit(Req req) {
        State.User u = signedIn(State.byMobile(req.need("mobile")));
        Set<String> movies = new LinkedHashSet<>();
        for (String id : req.need("mcodes").split(",")) {
            if (Catalogue.get().movie(id.trim()) == null) {
                throw new ApiError(14001, "Movie " + id + " is not in our list");
            }
            movies.add(id.trim());
        }
        if (movies.size() < 3) {
            throw new ApiError(14001, "Please pick at least three movies");
        }
        state().quiz.put(u.mobile, Json.obj("mcodes", String.join(",", movies),
                "mpartners", req.p("mpartners", ""), "mtags", req.p("mtags", "")));
        return Reply.out(null).with("msg", "Thanks, your preferences are saved");
    }

    // ---- profile and preferences ----

    private static String preferredPayment(State.User u) {
        for (String like : u.likes) {
            if (like.startsWith("p:") && !like.equals("p:0")) {
                return like.substring(2);
            }
        }
        return "";
    }

    private static String gatewayName(String id) {
        for (JsonElement g : PAY.getAsJsonArray("gateways")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(id)) {
                return g.getAsJsonObject().get("name").getAsString();
            }
        }
        return id;
    }

    /** A preference group: every entry under other, the liked ones (type:id in the likes) also under liked. */
    private static JsonObject group(State.User u, String type, Map<String, String> all) {
        List<JsonObject> liked = new ArrayList<>();
        List<JsonObject> other = new ArrayList<>();
        for (Map.Entry<String, String> e : all.entrySet()) {
            JsonObject o = Json.obj("id", e.getKey(), "na", e.getValue());
            other.add(o);
            if (u.likes.contains(type + ":" + e.getKey())) {
                liked.add(o);
            }
        }
        return Json.obj("liked", liked, "other", other);
    }

    private static JsonObject paymentOptions(State.User u) {
        Map<String, List<JsonObject>> pon = new LinkedHashMap<>();
        List<JsonObject> saved = new ArrayList<>();
        JsonElement cards = PAY.getAsJsonObject("savedCards").get(u.mobile);
        for (JsonElement e : cards == null ? new JsonArray() : cards.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (!cardRemoved(c.get("cardId").getAsString())) {
                saved.add(Json.obj("code", c.get("cardId"), "name", c.get("scheme"),
                        "txt", c.get("first6").getAsString() + "XXXXXX" + c.get("last4").getAsString()));
            }
        }
        pon.put("Saved Cards", saved);
        for (JsonElement e : PAY.getAsJsonArray("gateways")) {
            JsonObject g = e.getAsJsonObject();
            String key = DATA.getAsJsonObject("paymentGroups").get(g.get("pty").getAsString()).getAsString();
            pon.computeIfAbsent(key, k -> new ArrayList<>()).add(Json.obj("code", g.get("id"), "name", g.get("name")));
        }
        return Json.GSON.toJsonTree(pon).getAsJsonObject();
    }

    private Reply userInfo(Req req) {
        State.User u = signedIn(req.user());
        Map<String, String> genres = new LinkedHashMap<>();
        Map<String, String> languages = new LinkedHashMap<>();
        Map<String, String> cinemas = new LinkedHashMap<>();
        List<JsonObject> watchlist = new ArrayList<>();
        for (Catalogue.Movie m : Catalogue.get().movies) {
            m.genres.forEach(g -> genres.put(g, g));
            m.languages.forEach(l -> languages.put(l, l));
            if (u.likes.contains("mw:" + m.id)) {
                watchlist.add(Json.obj("movieId", m.id, "masterMovieId", m.id, "name", m.name, "miv", req.url(m.imageV),
                        "mih", req.url(m.imageH), "language", String.join(", ", m.languages), "censor", m.censor));
            }
        }
        for (Catalogue.Cinema c : Catalogue.get().cinemas(req.p("city", u.city))) {
            cinemas.put(c.id, c.name);
        }
        return Reply.ok(Json.obj("un", u.name, "em", u.email, "ph", u.mobile, "im", u.image, "dob", u.dob,
                "doa", state().anniversary.getOrDefault(u.id, ""), "g", u.gender, "ms", u.married,
                "cd", u.loyaltyStatus.isEmpty() ? "" : DATA.get("cardPrefix").getAsString() + u.mobile,
                "pp", preferredPayment(u), "wl", watchlist, "genre", group(u, "g", genres),
                "theater", group(u, "t", cinemas), "lang", group(u, "l", languages), "pon", paymentOptions(u)));
    }

    /** The saved profile as both screens read it: data (ProfileData) and output (the edit form). */
    private static Reply profileReply(Req req, State.User u) {
        return Reply.ok(Json.obj("un", u.name, "em", u.email, "ph", u.mobile, "im", u.image, "pp", preferredPayment(u)))
                .with("output", Json.obj("un", u.name, "ph", u.mobile, "dob", u.dob,
                        "doa", state().anniversary.getOrDefault(u.id, ""), "gd", u.gender, "ms", u.married,
                        "em", u.email, "im", u.image));
    }

    private Reply editProfile(Req req) {
        State.User u = signedIn(req.user());
        String email = req.p("email", u.email);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(14001, "Please enter a valid e-mail address");
        }
        String mobile = req.p("mobile", u.mobile);
        State.User other = State.byMobile(mobile);
        if (!mobile.matches("\\d{10}") || (other != null && other != u)) {
            throw new ApiError(14001, "This mobile number cannot be used for your account");
        }
        u.name = req.p("name", u.name);
        u.email = email;
        u.mobile = mobile;
        u.gender = req.p("gender", u.gender);
        u.married = req.p("mstatus", u.married);
        String dob = date(req.p("dob", ""), "d-M-yyyy");
        if (dob != null) {
            u.dob = dob;
        }
        String doa = date(req.p("doa", ""), "d-M-yyyy");
        if (doa != null || u.married.equalsIgnoreCase("Unmarried")) {
            state().anniversary.put(u.id, doa == null ? "" : doa);
        }
        return profileReply(req, u);
    }

    private Reply upload(Req req) {
        State.User u = signedIn(req.user());
        byte[] file = req.files().get("file");
        if (file == null || file.length == 0) {
            throw new ApiError(14001, "Please choose a picture to upload");
        }
        state().images.put(u.id, file);
        u.image = req.url("api/user/image/" + u.id + "/" + Integer.toHexString(java.util.Arrays.hashCode(file)));
        return profileReply(req, u);
    }

    private Reply removeCard(Req req) {
        State.User u = signedIn(req.user());
        String id = req.need("cardid");
        JsonElement cards = PAY.getAsJsonObject("savedCards").get(u.mobile);
        for (JsonElement e : cards == null ? new JsonArray() : cards.getAsJsonArray()) {
            if (e.getAsJsonObject().get("cardId").getAsString().equals(id) && state().removedCards.add(id)) {
                return Reply.out(null).with("msg", "Card removed");
            }
        }
        throw new ApiError(14001, "This card is not saved on your account");
    }

    // ---- contact us ----

    private Reply contact(Req req) {
        String comment = req.need("comment").trim();
        String email = req.need("email");
        String mobile = req.need("mobile");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || !mobile.matches("\\d{10}")) {
            throw new ApiError(14001, "Please check your e-mail address and mobile number");
        }
        state().messages.add(Json.obj("ctype", req.p("ctype", "feedback"), "comment", comment, "email", email,
                "mobile", mobile, "at", LocalDateTime.now().toString()));
        return Reply.out(null).with("message", "We have received your message");
    }
}
