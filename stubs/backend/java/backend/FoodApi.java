// Part of the stand-in for the app's back end: food menus, food orders, in-seat dining and feedback.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * SELECT_FOOD_URL, GET_RECOMMENDATION_FOOD, SAVE_SELECTED__FOOD_URL, SAVE_FOOD, TICKETS_FOR_FOOD,
 * GETOUTLET, SAVE_FOOD_SERVICE, CHOOSE_SERVICE and FOOD_FEEDBACK. The menu (food.json) is served at
 * every cinema of the catalogue that has food, its cafe items only where food.json names a cafe.
 * Food on a ticket is kept per transaction; a food-only order gets its own booking id (order()).
 */
public final class FoodApi implements Area {
    private static final JsonObject DATA = Json.load("food.json");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** One ordered item: price in rupees ("180.00") of one piece. */
    public static final class Line {
        public final String id;
        public final String name;
        public final String ho;
        public final int qty;
        public final String price;

        Line(JsonObject item, int qty) {
            this.id = item.get("id").getAsString();
            this.name = item.get("h").getAsString();
            this.ho = item.get("ho").getAsString();
            this.qty = qty;
            this.price = item.get("dp").getAsString();
        }
    }

    /** A food-only order (SAVE_FOOD). */
    public static final class Order {
        public final String bookingId;
        public final String transId;
        public final Catalogue.Cinema cinema;
        public final String userId;
        public final List<Line> lines;
        /** Total in rupees ("470.00"). */
        public final String total;
        /** The ticket it goes with ("" for none), and where it is served. */
        public String ticketBooking = "";
        public String type = "";
        public String audi = "";
        public String seat = "";
        public String pickupDate = "";
        public String serviceType = "";
        /** Set by the payment/booking areas once paid. */
        public boolean confirmed;
        public JsonObject feedback;

        Order(String bookingId, String transId, Catalogue.Cinema cinema, String userId, List<Line> lines, String total) {
            this.bookingId = bookingId;
            this.transId = transId;
            this.cinema = cinema;
            this.userId = userId;
            this.lines = lines;
            this.total = total;
        }

        /** What the order costs: its items and, when it is delivered to the seat, the delivery charge. */
        public String amount() {
            return TicketsApi.money(Double.parseDouble(total) + delivery(serviceType));
        }
    }

    static final class Food {
        final Map<String, Order> orders = new LinkedHashMap<>();
        /** Food on a ticket transaction (SAVE_SELECTED__FOOD_URL) and its service type, by transaction id. */
        final Map<String, List<Line>> ticketFood = new HashMap<>();
        final Map<String, String> ticketService = new HashMap<>();
        /** Who a ticket booking belongs to, as seen by the food screen (booking id -> user id). */
        final Map<String, String> holders = new HashMap<>();
        int next = 1;
    }

    /** The food-only order with this booking or transaction id, or null. */
    public static Order order(String id) {
        for (Order o : State.of(Food.class).orders.values()) {
            if (o.bookingId.equals(id) || o.transId.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The food added to a ticket transaction (empty when none). */
    public static List<Line> ticketFood(String transId) {
        return State.of(Food.class).ticketFood.getOrDefault(transId, new ArrayList<>());
    }

    /** food.json's seat delivery charge (rupees) for an in-seat service type; 0 for the others and for none. */
    public static double delivery(String serviceType) {
        JsonObject inseat = DATA.getAsJsonObject("services").getAsJsonObject("inseat");
        for (JsonElement l : inseat.getAsJsonArray("l")) {
            if (l.getAsJsonObject().get("id").getAsString().equals(serviceType)) {
                return inseat.get("charge").getAsDouble();
            }
        }
        return 0;
    }

    /** The food service type chosen for a ticket transaction ("" when none). */
    public static String ticketService(String transId) {
        return State.of(Food.class).ticketService.getOrDefault(transId, "");
    }

    @Override
    public void routes(Routes r) {
        r.on("/api/food/getfoods", this::menu);
        r.on("/api/food/getrecommendations", this::recommendations);
        r.on("/api/trans/setfood", this::ticketFood);
        r.on("/api/food/savefoods", this::saveOrder);
        r.on("/api/trans/ticketsForFood", this::ticketsForFood);
        r.on("/api/food/getfoods-outlet", this::outlets);
        r.on("/api/food/getFoodServiceType", this::services);
        r.on("/api/food/saveFoodServiceType", this::chooseService);
        r.on("/api/food/feedback", this::feedback);
    }

    // ---- menu ----

    /** The menu of a cinema; with a ticket or a seat code also what ordering to the seat needs. */
    private Reply menu(Req req) {
        Catalogue.Cinema cin = foodCinema(req.need("ccode"));
        ShowsApi.Transaction ticket = ShowsApi.booking(req.p("bookingid", req.p("cbookid", "")));
        if (ticket != null && ticket.show.cinema == cin && req.user() != null) {
            State.of(Food.class).holders.put(ticket.bookingId, req.user().id);
        } else if (ticket != null && ticket.show.cinema != cin) {
            ticket = null;
        }
        String info = "";
        if (req.p("type", "").equals("AUDI")) {
            Catalogue.Screen screen = screen(cin, req.need("audi"));
            String seat = req.need("seat");
            if (!seats(screen).contains(seat)) {
                throw new ApiError(12001, "Seat " + seat + " is not in " + screen.name + " of " + cin.name);
            }
            info = "Your order will be served at seat <b>" + seat + "</b>, " + screen.name;
        } else if (ticket != null) {
            info = "Ordering for <b>" + ticket.show.movie.name + "</b> at " + ticket.show.time;
        }
        int max = ticket != null ? DATA.get("perSeat").getAsInt() * ticket.seats.size() : DATA.get("maxItems").getAsInt();
        String closed = "";
        if (ticket != null && LocalDateTime.now().isAfter(ticket.show.start().plusMinutes(DATA.get("closeAfterStart").getAsInt()))) {
            closed = "Ordering closed";
        }
        boolean inseat = contains("inseat", cin.id) && (ticket != null || !info.isEmpty());
        return Reply.ok(Json.obj("r", menu(cin), "st", ticket == null ? "" : ticket.show.date.format(DAY) + " " + ticket.show.time,
                "c", info, "h1", "Hungry?", "h2", "Order snacks at " + cin.name, "aqt", String.valueOf(max),
                "nams", "You can order up to " + max + " items at a time", "ins", inseat, "fimg", "", "na", closed, "ra", "false"));
    }

    /** Up to three menu items the cart lacks: first one of each category it lacks. */
    private Reply recommendations(Req req) {
        Catalogue.Cinema cin = foodCinema(req.need("ccode"));
        Set<String> inCart = new LinkedHashSet<>(), categories = new LinkedHashSet<>();
        for (String part : req.p("fb_itemStrDescription", "").split("#")) {
            String[] f = part.split("\\|");
            if (f.length > 1) {
                inCart.add(f[1]);
            }
        }
        List<JsonObject> menu = menu(cin), first = new ArrayList<>(), rest = new ArrayList<>();
        for (JsonObject item : menu) {
            if (inCart.contains(item.get("id").getAsString())) {
                categories.add(item.get("ct").getAsString());
            }
        }
        for (JsonObject item : menu) {
            if (!inCart.contains(item.get("id").getAsString())) {
                (categories.add(item.get("ct").getAsString()) ? first : rest).add(item);
            }
        }
        first.addAll(rest);
        List<JsonObject> r = inCart.isEmpty() ? new ArrayList<>() : first.subList(0, Math.min(3, first.size()));
        return Reply.ok(Json.obj("r", r, "ra", String.valueOf(!r.isEmpty()), "st", req.p("showtime", ""), "c", "",
                "aqt", "", "ins", false, "na", ""));
    }

    /** The food outlets of a cinema. */
    private Reply outlets(Req req) {
        Catalogue.Cinema cin = foodCinema(req.need("ccode"));
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject item : menu(cin)) {
            names.add(item.get("fout").getAsString());
        }
        List<JsonObject> output = new ArrayList<>();
        for (String name : names) {
            output.add(Json.obj("fout", name, "foutimg", ""));
        }
        return Reply.out(output);
    }

    // ---- orders ----

    /** Food added to a ticket being booked; replaces what the transaction held. */
    private Reply ticketFood(Req req) {
        ShowsApi.Transaction t = ShowsApi.transaction(req.need("transid"));
        if (t == null || !t.live() || t.confirmed) {
            throw new ApiError(12020, "Your session has expired, please start again");
        }
        Catalogue.Cinema cin = foodCinema(req.need("cinemacode"));
        if (t.show.cinema != cin) {
            throw new ApiError(12001, "This booking is not at " + cin.name);
        }
        List<Line> lines = lines(cin, req.p("foods", ""));
        int max = DATA.get("perSeat").getAsInt() * t.seats.size();
        if (count(lines) > max) {
            throw new ApiError(12001, "You can order up to " + max + " items at a time");
        }
        Food food = State.of(Food.class);
        food.ticketFood.put(t.id, lines);
        if (req.user() != null && t.bookingId != null) {
            food.holders.put(t.bookingId, req.user().id);
        }
        return Reply.ok(Json.obj("bi", t.bookingId, "tid", t.id, "ft", total(lines)));
    }

    /** A food-only order: the items must be on the menu at its prices and add up to fb_totalprice. */
    private Reply saveOrder(Req req) {
        Catalogue.Cinema cin = foodCinema(req.need("cinemacode"));
        State.User user = req.user();
        if (user == null) {
            throw new ApiError(12011, "Please log in to order food");
        }
        String ticket = req.p("cbookid", "");
        ShowsApi.Transaction booking = ShowsApi.booking(ticket);
        if (!ticket.isEmpty() && (booking == null || booking.show.cinema != cin || !booking.live())) {
            throw new ApiError(12001, "This ticket is not booked at " + cin.name);
        }
        List<Line> lines = lines(cin, req.need("fb_itemStrDescription"));
        int max = booking != null ? DATA.get("perSeat").getAsInt() * booking.seats.size() : DATA.get("maxItems").getAsInt();
        if (count(lines) > max) {
            throw new ApiError(12001, "You can order up to " + max + " items at a time");
        }
        String total = total(lines);
        if (Math.round(Double.parseDouble(total) * 100) != (long) number(req.need("fb_totalprice"))) {
            throw new ApiError(12001, "The order total does not match its items, please order again");
        }
        Food food = State.of(Food.class);
        int n = 200000 + food.next++;
        Order o = new Order("F" + n, "FT" + n, cin, user.id, lines, total);
        o.ticketBooking = ticket;
        o.type = req.p("type", "");
        o.audi = req.p("audi", "");
        o.seat = req.p("seat", "");
        o.pickupDate = req.p("pickupdate", "");
        food.orders.put(o.bookingId, o);
        return Reply.ok(Json.obj("bi", o.bookingId, "tid", o.transId, "pktransid", o.bookingId, "ft", total));
    }

    /** The user's paid tickets whose show has not ended, at cinemas that serve food. */
    private Reply ticketsForFood(Req req) {
        State.User user = req.user();
        if (user == null) {
            throw new ApiError(12011, "Please log in to order food");
        }
        Map<String, String> holders = State.of(Food.class).holders;
        List<JsonObject> c = new ArrayList<>();
        for (String bookingId : holders.keySet()) {
            ShowsApi.Transaction t = ShowsApi.booking(bookingId);
            if (t != null && t.confirmed && t.live() && user.id.equals(holders.get(bookingId)) && t.show.cinema.food
                    && t.show.start().plusMinutes(t.show.movie.duration).isAfter(LocalDateTime.now())) {
                Catalogue.Show s = t.show;
                String seats = String.join(",", t.seats.keySet());
                c.add(Json.obj("m", s.movie.name, "c", s.cinema.name, "cid", s.cinema.id,
                        "t", s.date.format(DateTimeFormatter.ofPattern("EEE, dd MMM", Locale.ENGLISH)) + " " + s.time,
                        "ct", s.time, "audi", s.screen.name, "seats", seats, "qr", "", "it", String.valueOf(t.seats.size()),
                        "ft", t.amount, "food", new ArrayList<>(), "f", new ArrayList<>(), "ca", new ArrayList<>(),
                        "qrc", t.bookingId, "bi", t.bookingId, "bio", t.bookingId, "bd", s.date.format(DAY), "g", s.movie.genres,
                        "isOnlyFd", "0", "cbi", "", "tu", "", "ms", "", "md", s.date.format(DAY)));
            }
        }
        if (c.isEmpty()) {
            return Reply.ok(Json.obj("c", c)).with("code", 11001).with("message", "You have no upcoming tickets");
        }
        return Reply.ok(Json.obj("c", c));
    }

    // ---- service type and feedback ----

    private Reply services(Req req) {
        return Reply.ok(services(foodCinema(req.need("cinemacode"))));
    }

    /** food.json's service types, the in-seat one with its charge; no in-seat options where the cinema does not deliver to seats. */
    private static JsonObject services(Catalogue.Cinema cin) {
        JsonObject services = DATA.getAsJsonObject("services").deepCopy();
        JsonObject inseat = services.getAsJsonObject("inseat");
        inseat.addProperty("c", "Rs " + inseat.remove("charge").getAsInt() + " per order");
        if (!contains("inseat", cin.id)) {
            services.getAsJsonObject("inseat").add("l", Json.arr(new ArrayList<>()));
        }
        return services;
    }

    /** Stores the service type on a food order (FOOD, GIFTCARD: transid = its booking id) or a ticket (BOOKING). */
    private Reply chooseService(Req req) {
        String type = req.need("service_type");
        String transId = req.need("transid");
        Catalogue.Cinema cin;
        Order order = null;
        if (req.need("booktype").equals("BOOKING")) {
            ShowsApi.Transaction t = ShowsApi.transaction(transId);
            if (t == null || !t.live()) {
                throw new ApiError(12020, "Your session has expired, please start again");
            }
            cin = t.show.cinema;
        } else {
            order = order(transId);
            if (order == null) {
                throw new ApiError(12001, "No food order " + transId);
            }
            cin = order.cinema;
        }
        JsonObject services = services(cin);
        boolean offered = false;
        for (String kind : new String[]{"inseat", "self"}) {
            for (JsonElement l : services.getAsJsonObject(kind).getAsJsonArray("l")) {
                offered |= l.getAsJsonObject().get("id").getAsString().equals(type);
            }
        }
        if (!offered) {
            throw new ApiError(12001, "This service is not offered at " + cin.name);
        }
        if (order != null) {
            order.serviceType = type;
        } else {
            State.of(Food.class).ticketService.put(transId, type);
        }
        return Reply.ok(Json.obj("service_type", type));
    }

    /** Ratings 1-5 of a food order of the user, once. */
    private Reply feedback(Req req) {
        Order order = order(req.need("pktransid"));
        State.User user = req.user();
        if (order == null || user == null || !order.userId.equals(user.id)) {
            throw new ApiError(12001, "No such food order");
        }
        if (order.feedback != null) {
            throw new ApiError(12001, "You have already rated this order");
        }
        JsonObject feedback = Json.obj("comments", req.p("comments", ""));
        for (String name : new String[]{"qa", "service", "cleanliness", "friendliness"}) {
            double rating = number(req.p(name, "0"));
            if (rating < 0 || rating > 5) {
                throw new ApiError(12001, "Ratings go from 1 to 5");
            }
            feedback.addProperty(name, (int) rating);
        }
        order.feedback = feedback;
        return Reply.out(order.bookingId).with("msg", "Thank you for rating your order!");
    }

    // ---- helpers ----

    private static Catalogue.Cinema foodCinema(String id) {
        Catalogue.Cinema cin = Catalogue.get().cinema(id);
        if (cin == null) {
            throw new ApiError(11001, "This cinema is not in our list");
        }
        if (!cin.food) {
            throw new ApiError(11001, "Food and beverages are not served at " + cin.name);
        }
        return cin;
    }

    /** The menu items of the cinema, as the app's FoodItemDao. */
    private static List<JsonObject> menu(Catalogue.Cinema cin) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (item.get("fout").getAsString().equals("CINEMA") || contains("cafe", cin.id)) {
                double dp = Double.parseDouble(item.get("dp").getAsString()), op = Double.parseDouble(item.get("op").getAsString());
                item.addProperty("dis", op > dp ? Math.round(100 * (op - dp) / op) + "% OFF" : "");
                item.addProperty("count", "0");
                item.addProperty("i", "");
                item.addProperty("si", "");
                item.addProperty("iw", "");
                list.add(item);
            }
        }
        return list;
    }

    /** Parses "name|id|quantity|pricePaise|ho#..." against the cinema's menu. */
    private static List<Line> lines(Catalogue.Cinema cin, String foods) {
        Map<String, JsonObject> menu = new HashMap<>();
        for (JsonObject item : menu(cin)) {
            menu.put(item.get("id").getAsString(), item);
        }
        List<Line> lines = new ArrayList<>();
        for (String part : foods.split("#")) {
            if (part.isEmpty()) {
                continue;
            }
            String[] f = part.split("\\|");
            JsonObject item = f.length > 3 ? menu.get(f[1]) : null;
            if (item == null) {
                throw new ApiError(12001, "This item is not on the menu at " + cin.name);
            }
            int qty = (int) number(f[2]);
            if (qty < 1 || qty > 10) {
                throw new ApiError(12001, "Please order 1 to 10 of " + item.get("h").getAsString());
            }
            if (Math.round(Double.parseDouble(item.get("dp").getAsString()) * 100) != (long) number(f[3])) {
                throw new ApiError(12001, "The price of " + item.get("h").getAsString() + " has changed, please order again");
            }
            lines.add(new Line(item, qty));
        }
        if (foods.length() > 0 && lines.isEmpty()) {
            throw new ApiError(12001, "Please select at least one item");
        }
        return lines;
    }

    private static int count(List<Line> lines) {
        int n = 0;
        for (Line l : lines) {
            n += l.qty;
        }
        return n;
    }

    private static String total(List<Line> lines) {
        double sum = 0;
        for (Line l : lines) {
            sum += l.qty * Double.parseDouble(l.price);
        }
        return String.format(Locale.ENGLISH, "%.2f", sum);
    }

    private static boolean contains(String list, String cinemaId) {
        for (JsonElement e : DATA.getAsJsonArray(list)) {
            if (e.getAsString().equals(cinemaId)) {
                return true;
            }
        }
        return false;
    }

    private static Catalogue.Screen screen(Catalogue.Cinema cin, String audi) {
        for (Catalogue.Screen s : cin.screens) {
            if (String.valueOf(s.id).equals(audi) || s.name.equalsIgnoreCase(audi)) {
                return s;
            }
        }
        throw new ApiError(12001, "There is no audi " + audi + " at " + cin.name);
    }

    private static Set<String> seats(Catalogue.Screen screen) {
        Set<String> seats = new LinkedHashSet<>();
        for (Catalogue.Area a : Catalogue.get().layouts.get(screen.layout).areas) {
            for (Catalogue.Row row : Catalogue.rows(a)) {
                seats.addAll(row.seats);
            }
        }
        return seats;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            throw new ApiError(12001, "'" + s + "' is not a number");
        }
    }
}
