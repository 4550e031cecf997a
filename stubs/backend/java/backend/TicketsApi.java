// Part of the stand-in for the app's back end: order summaries, bookings, cancellations and sharing.
package backend;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

/**
 * SAVE_SELECTED__Ticket_URL, SAVE_SELECTED__Ticket_URL_CanceL, SAVE_SELECTED_FOOD_Ticket_URL,
 * PVR_DONATION_URL, CHANGESHOW, PROMOCODE, PCROLLBACK_API, TICKET_BOOKING_URL, TICKET_BOOKING_SINGLE_URL,
 * PRE_TKT_DETAILS, PRE_TKT_BOOKED, FOODSTATUS, MY_TICKET_URL_NEW, CANCEL_BOOKING, Partical_CANCEL_BOOKING, RESHEDULE_CHECK,
 * MSESSION_SEATCHANGE, MSESSION_PARTIALCANCELLATION, RESET_PRIVILEGE, RESEND_CONFIRM, FEEDBACK_API and
 * SHARE_TICKET, and the QR images of the tickets. The bill of a booking is computed
 * from its transaction (ShowsApi: seats and their prices), the food on it (FoodApi) and the choices
 * kept here (donation, promo code, cancelled seats); tickets.json has the fees, the donation per seat,
 * the cancellation rule and the promo codes. A booking is the user's once its summary or ticket is
 * asked for with their userid; its ticket is issued only once it is paid (Transaction.confirmed /
 * Order.confirmed, set by the payment area, or the test hook "paid").
 */
public final class TicketsApi implements Area {
    private static final JsonObject DATA = Json.load("tickets.json");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE, dd MMM", Locale.ENGLISH);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** What the user chose on a booking, by booking id. */
    static final class Booking {
        String userId;
        /** Donation choice: null until made. */
        Boolean donate;
        String promo = "";
        final Set<String> cancelledSeats = new LinkedHashSet<>();
        boolean cancelled;
        /** Replaced by a show or seat change. */
        boolean rescheduled;
        double refunded;
        LocalDateTime booked;
        /** Earns privilege points (RESET_PRIVILEGE opts out and in again). */
        boolean privilege = true;
        /** The show a food order to a seat in an audi goes with, once switched (CHANGESHOW). */
        Catalogue.Show show;
    }

    static final class Bookings {
        final Map<String, Booking> byId = new LinkedHashMap<>();
    }

    static Booking state(String bookingId) {
        return State.of(Bookings.class).byId.computeIfAbsent(bookingId, k -> new Booking());
    }

    @Override
    public void routes(Routes r) {
        r.on("/api/trans/tckdetails", this::summary);
        r.on("/api/trans/pctckdetails", this::cancelSummary);
        r.on("/api/food/fooddetails", this::foodSummary);
        r.on("/api/prebook/tckdetails", this::preBookSummary);
        r.on("/api/prebook/prebooktck", this::preBookTicket);
        r.on("/api/trans/setdonation", this::donation);
        r.on("/api/food/changeshow", this::changeShow);
        r.on("/api/payment/promocode", this::promo);
        r.on("/api/payment/pcrollback", this::rollback);
        r.on("/api/trans/ticketBooked", this::ticket);
        r.on("/api/history/myticketsingle", this::ticket);
        r.on("/api/history/foodstatus", this::foodStatus);
        r.on("/api/history/history-new/myticket", this::myTickets);
        r.on("/api/trans/canceluserbooking", this::cancel);
        r.on("/api/trans/partialcanceluserbooking", this::cancel);
        r.on("/api/trans/reschedule-check", this::rescheduleCheck);
        r.on("/api/content/msessionsseatchange", this::seatChange);
        r.on("/api/content/msessionspartialcancelation", this::seatChange);
        r.on("/resendconfirm", this::resend);
        r.on("/api/trans/resetprivilege", this::privilege);
        r.on("/api/food/feed", this::feed);
        r.on("/shareTicket", this::share);
        r.on("/qr/*", this::qr);
        r.hook("paid", id -> {
            ShowsApi.Transaction t = ShowsApi.booking(id);
            FoodApi.Order o = FoodApi.order(id);
            GiftCardApi.Order g = GiftCardApi.order(id);
            LoyaltyApi.Membership m = LoyaltyApi.membership(id);
            if (t != null) {
                t.confirmed = true;
            } else if (o != null) {
                o.confirmed = true;
            } else if (g != null) {
                g.paid = true;
            } else if (m != null) {
                m.paid = true;
            }
            return String.valueOf(t != null || o != null || g != null || m != null);
        });
    }

    // ---- the bill ----

    /** One price line: n label, v amount, c count, it its items. */
    private static JsonObject line(String n, double v, int c, List<JsonObject> it) {
        return Json.obj("n", n, "v", money(v), "c", c, "it", it);
    }

    /** The seats still booked, in order. */
    private static List<String> seats(ShowsApi.Transaction t, Booking b) {
        List<String> seats = new ArrayList<>(t.seats.keySet());
        seats.removeAll(b.cancelledSeats);
        return seats;
    }

    private static double seatPrice(ShowsApi.Transaction t, String seat) {
        for (Catalogue.Area a : t.show.layout().areas) {
            if (a.priceCode.equals(t.seats.get(seat))) {
                return Double.parseDouble(a.price);
            }
        }
        return 0;
    }

    /** The summary record of a ticket booking: show, seats, food, price lines and totals. */
    static JsonObject bill(Req req, ShowsApi.Transaction t, Booking b) {
        Catalogue.Show s = t.show;
        List<String> seats = seats(t, b);
        List<JsonObject> seatLines = new ArrayList<>(), seatList = new ArrayList<>(), foodLines = new ArrayList<>();
        double tickets = 0, food = 0;
        Set<String> wheelchair = new LinkedHashSet<>();
        for (Catalogue.Area a : s.layout().areas) {
            wheelchair.addAll(a.wheelchair);
        }
        for (String seat : seats) {
            tickets += seatPrice(t, seat);
            seatLines.add(Json.obj("n", seat, "v", money(seatPrice(t, seat))));
            seatList.add(Json.obj("n", seat, "v", wheelchair.contains(seat) ? "1" : "0"));
        }
        int items = 0;
        for (FoodApi.Line l : FoodApi.ticketFood(t.id)) {
            food += Double.parseDouble(l.price) * l.qty;
            items += l.qty;
            foodLines.add(Json.obj("n", l.name + " x " + l.qty, "v", money(Double.parseDouble(l.price) * l.qty)));
        }
        double fees = Double.parseDouble(DATA.get("feePerSeat").getAsString()) * seats.size();
        double donation = seats.size() * DATA.get("donationPaise").getAsInt() / 100;
        double delivery = items > 0 ? FoodApi.delivery(FoodApi.ticketService(t.id)) : 0;
        double gross = tickets + food + delivery + fees;
        double discount = discount(b.promo, gross);
        List<JsonObject> f = new ArrayList<>();
        f.add(line("Tickets", tickets, seats.size(), seatLines));
        if (items > 0) {
            f.add(line("Food & Beverages", food, items, foodLines));
        }
        if (delivery > 0) {
            f.add(line("Seat delivery", delivery, 0, new ArrayList<>()));
        }
        f.add(line("Taxes & Fees", fees, 0, new ArrayList<>()));
        if (discount > 0) {
            f.add(line("Discount", discount, 0, new ArrayList<>()));
        }
        if (Boolean.TRUE.equals(b.donate)) {
            f.add(line("Being Human", donation, 0, new ArrayList<>()));
        }
        double a = gross - discount + (Boolean.TRUE.equals(b.donate) ? donation : 0);
        // a show or seat change (INIT_TRANS oldBookingId) is paid with what the old booking cost, and
        // what offers and vouchers took at payment (PayApi) is paid already
        double credit = 0;
        Booking old = t.replaces == null ? null : state(t.replaces.bookingId);
        if (old != null && t.replaces.confirmed && (!old.cancelled || old.rescheduled)) {
            credit = Double.parseDouble(bill(req, t.replaces, old).get("a").getAsString());
            f.add(line("Previous Booking Amount", credit, 0, new ArrayList<>()));
        }
        double redeemed = PayApi.redeemed(t.bookingId);
        if (redeemed > 0) {
            f.add(line("Redeemed", redeemed, 0, new ArrayList<>()));
            credit += redeemed;
        }
        JsonObject cancel = DATA.getAsJsonObject("cancel");
        int percent = cancel.get("ticketRefundPercent").getAsInt();
        return Json.obj("bi", t.bookingId, "tid", t.id, "pktransid", t.bookingId, "m", s.movie.name, "mn", s.movie.name,
                "c", s.cinema.name, "cid", s.cinema.id, "t", s.time, "st", s.time, "tim", s.start().format(STAMP), "md", s.date.format(DAY),
                "typ", "BOOKING", "cen", "(" + s.movie.censor + ")", "lg", s.language, "fmt", s.format, "audi", s.screen.name,
                "seats", String.join(", ", seats), "seat", seatList, "noSeats", seats.size(),
                "donation_amt", DATA.get("donationPaise").getAsInt(), "im", req.url(s.movie.imageV),
                "moviePoster", req.url(s.movie.imageV), "mc", s.movie.id, "pe", "", "cv", false, "bnd", "",
                "a", money(Math.max(0, a - credit)), "all", money(Math.max(0, gross - discount + donation - credit)),
                "ft", money(a), "amount", money(a), "it", discount > 0 || credit > 0 ? "Rs. " + money(gross) : "", "tax", money(fees), "conv", "0.00", "fc", items,
                "f", f, "mf", new ArrayList<>(), "ca", new ArrayList<>(), "food", foodOf(t.id),
                "ca_a", cancellable(t), "ca_tm", cancel.get("text").getAsString(),
                "ca_rf1", Json.obj("n", percent + "%", "v", "Rs. " + money(tickets * percent / 100)),
                "ca_rf2", Json.obj("n", "100%", "v", "Rs. " + money(food)),
                "bd", (b.booked != null ? b.booked : LocalDateTime.now()).format(STAMP),
                "ltd", s.cinema.lat, "lngt", s.cinema.lng, "cityName", Catalogue.get().cityName(s.cinema.city));
    }

    private static List<JsonObject> foodOf(String transId) {
        List<JsonObject> food = new ArrayList<>();
        for (FoodApi.Line l : FoodApi.ticketFood(transId)) {
            food.add(Json.obj("dp", Double.parseDouble(l.price) * 100, "qt", l.qty, "h", l.name, "ho", l.ho));
        }
        return food;
    }

    /** A paid booking may be cancelled until the rule's minutes before its show. */
    private static boolean cancellable(ShowsApi.Transaction t) {
        int minutes = DATA.getAsJsonObject("cancel").get("beforeMinutes").getAsInt();
        return LocalDateTime.now().plusMinutes(minutes).isBefore(t.show.start());
    }

    private static double discount(String code, double gross) {
        for (com.google.gson.JsonElement e : DATA.getAsJsonArray("promos")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("code").getAsString().equalsIgnoreCase(code)) {
                return p.has("off") ? Math.min(gross, Double.parseDouble(p.get("off").getAsString()))
                        : gross * p.get("percent").getAsInt() / 100;
            }
        }
        return 0;
    }

    static String money(double v) {
        return String.format(Locale.ENGLISH, "%.2f", v);
    }

    // ---- order summaries ----

    /** The transaction of a live (unpaid, in session) booking of this user, or the error the app shows. */
    private static ShowsApi.Transaction open(Req req, String transId) {
        ShowsApi.Transaction t = ShowsApi.transaction(transId);
        if (t == null || t.bookingId == null || !t.live()) {
            throw new ApiError(12020, "Your session has expired, please start again");
        }
        Booking b = state(t.bookingId);
        State.User user = req.user();
        if (user == null) {
            throw new ApiError(12011, "Please log in to continue");
        }
        if (b.userId != null && !b.userId.equals(user.id)) {
            throw new ApiError(12001, "This booking belongs to another user");
        }
        b.userId = user.id;
        return t;
    }

    private Reply summary(Req req) {
        ShowsApi.Transaction t = open(req, req.need("transid"));
        if (!t.show.cinema.id.equals(req.need("cinemacode"))) {
            throw new ApiError(12001, "This booking is not at this cinema");
        }
        return Reply.ok(bill(req, t, state(t.bookingId)));
    }

    /** The paid, not cancelled booking of the user that may still be changed, or the error the app shows. */
    private static ShowsApi.Transaction changeable(Req req, String bookingId) {
        ShowsApi.Transaction t = ShowsApi.booking(bookingId);
        State.User user = req.user();
        Booking b = t == null ? null : state(t.bookingId);
        if (t == null || !t.confirmed || user == null || !user.id.equals(b.userId) || b.cancelled) {
            throw new ApiError(12001, "No booking " + bookingId);
        }
        if (!cancellable(t)) {
            throw new ApiError(12001, DATA.getAsJsonObject("cancel").get("text").getAsString() + "; this show is too close");
        }
        return t;
    }

    /** The seats named in cancelSeats (names, or a number of seats from the end); fewer than the booking has. */
    private static List<String> going(ShowsApi.Transaction t, String which) {
        List<String> seats = seats(t, state(t.bookingId));
        List<String> going = new ArrayList<>();
        if (which.matches("\\d+")) {
            going.addAll(seats.subList(Math.max(0, seats.size() - Integer.parseInt(which)), seats.size()));
        } else {
            for (String s : which.split("[,\\s]+")) {
                if (seats.contains(s)) {
                    going.add(s);
                }
            }
        }
        if (going.isEmpty() || going.size() >= seats.size()) {
            throw new ApiError(12001, "Please pick fewer seats than the booking has");
        }
        return going;
    }

    private static double refund(ShowsApi.Transaction t, List<String> seats) {
        double refund = 0;
        for (String s : seats) {
            refund += seatPrice(t, s) * DATA.getAsJsonObject("cancel").get("ticketRefundPercent").getAsInt() / 100;
        }
        return refund;
    }

    /** The summary of a partial cancellation: the seats that go, their price and the refund (a). */
    private Reply cancelSummary(Req req) {
        ShowsApi.Transaction t = changeable(req, req.need("bookingid"));
        List<String> going = going(t, req.need("cancelSeat"));
        Booking view = new Booking();
        view.cancelledSeats.addAll(t.seats.keySet());
        view.cancelledSeats.removeAll(going);
        view.booked = state(t.bookingId).booked;
        JsonObject r = bill(req, t, view);
        double tickets = 0;
        List<JsonObject> seatLines = new ArrayList<>();
        for (String s : going) {
            tickets += seatPrice(t, s);
            seatLines.add(Json.obj("n", s, "v", money(seatPrice(t, s))));
        }
        double refund = refund(t, going);
        r.add("f", Json.tree(List.of(line("Tickets", tickets, going.size(), seatLines),
                line("Cancellation charges", tickets - refund, 0, new ArrayList<>()))));
        r.addProperty("it", "Rs. " + money(tickets));
        r.addProperty("a", money(refund));
        r.addProperty("all", money(refund));
        r.addProperty("ft", money(refund));
        return Reply.ok(r);
    }

    /** A pre-booking (POST_PREBOOK, HomeApi) of the user as its summary and ticket show it; amounts in rupees. */
    private static JsonObject preBookRecord(Req req, String id) {
        JsonObject pre = HomeApi.preBooking(id);
        State.User user = req.user();
        if (pre == null || user == null || !pre.get("userid").getAsString().equals(user.id)) {
            throw new ApiError(12001, "No pre-booking " + id);
        }
        state(id).userId = user.id;
        Catalogue.Movie m = Catalogue.get().movie(pre.get("movie").getAsString());
        List<String> cinemas = new ArrayList<>();
        for (com.google.gson.JsonElement c : pre.getAsJsonArray("cinemaIds")) {
            cinemas.add(Catalogue.get().cinema(c.getAsString()).name);
        }
        int seats = pre.get("seats").getAsInt();
        double total = pre.get("totalAmount").getAsDouble() / 100;
        List<JsonObject> seatLines = List.of(Json.obj("n", "Pre-booked seats x " + seats, "v", money(total)));
        String paid = pre.get("status").getAsString();
        return Json.obj("bi", id, "bio", id, "tid", "", "m", m.name, "mn", m.name, "c", String.join("#", cinemas),
                "cc", String.join(", ", cinemas), "md", pre.get("dates").getAsString().replace(",", "#"),
                "t", pre.get("showTime").getAsString(), "rd", "Opens " + m.opening().format(DAY), "typ", "PREBOOK",
                "cen", "(" + m.censor + ")", "lg", String.join(", ", m.languages), "fmt", String.join(", ", m.formats),
                "audi", "", "st", "", "seats", String.valueOf(seats), "seat", new ArrayList<>(), "noSeats", seats,
                "im", req.url(m.imageV), "moviePoster", req.url(m.imageV), "mc", m.id, "pe", "", "cv", false,
                "a", money(total), "all", money(total), "ft", money(total), "amount", money(total), "it", "",
                "tax", "0.00", "conv", "0.00", "f", List.of(line("Tickets", total, seats, seatLines)),
                "ca_a", false, "ca_d", "false", "is_only_fd", "false", "qr", "", "qrc", id, "fc", 0,
                "vs", new ArrayList<>(), "bd", LocalDateTime.now().format(STAMP), "status", paid);
    }

    private Reply preBookSummary(Req req) {
        return Reply.ok(preBookRecord(req, req.need("prebookid")));
    }

    /** The ticket of a paid pre-booking. */
    private Reply preBookTicket(Req req) {
        JsonObject r = preBookRecord(req, req.need("bookingid"));
        if (!"PAID".equals(r.get("status").getAsString())) {
            throw new ApiError(12001, "We have not received the payment for this pre-booking");
        }
        return Reply.ok(r).with("output", Json.obj("food", new ArrayList<>()));
    }

    /** A food-only order's summary (pktransid = its booking id). */
    private Reply foodSummary(Req req) {
        FoodApi.Order o = FoodApi.order(req.need("pktransid"));
        State.User user = req.user();
        if (o == null || user == null || !o.userId.equals(user.id)) {
            throw new ApiError(12001, "No such food order");
        }
        state(o.bookingId).userId = user.id;
        return Reply.ok(foodRecord(o)).with("message", "");
    }

    /** A food-only order as the summary and the ticket show it. */
    private static JsonObject foodRecord(FoodApi.Order o) {
        List<JsonObject> f = new ArrayList<>(), food = new ArrayList<>();
        int items = 0;
        for (FoodApi.Line l : o.lines) {
            f.add(Json.obj("n", l.name + " x " + l.qty, "v", money(Double.parseDouble(l.price) * l.qty), "c", l.qty));
            food.add(Json.obj("dp", Double.parseDouble(l.price) * 100, "qt", l.qty, "h", l.name, "ho", l.ho));
            items += l.qty;
        }
        double delivery = FoodApi.delivery(o.serviceType);
        if (delivery > 0) {
            f.add(Json.obj("n", "Seat delivery", "v", money(delivery), "c", 1));
        }
        String amount = o.amount();
        ShowsApi.Transaction ticket = ShowsApi.booking(o.ticketBooking);
        Booking b = state(o.bookingId);
        Catalogue.Show show = ticket != null ? ticket.show : b.show;
        List<JsonObject> vs = new ArrayList<>();
        String[] steps = {"Order placed", "Being prepared", "On its way", "Served"};
        for (int i = 0; i < steps.length; i++) {
            vs.add(Json.obj("txt", steps[i], "ac", o.confirmed && i == 0));
        }
        return Json.obj("bi", o.bookingId, "bio", o.bookingId, "tid", o.transId, "pktransid", o.bookingId,
                "c", o.cinema.name, "cid", o.cinema.id, "mn", show != null ? show.movie.name : "",
                "m", show != null ? show.movie.name : "", "audi", o.audi, "seats", o.seat,
                "md", (b.booked != null ? b.booked : LocalDateTime.now()).format(DAY), "t", show != null ? show.time : "",
                "cen", show != null ? "(" + show.movie.censor + ")" : "", "lg", show != null ? show.language : "",
                "fmt", show != null ? show.format : "",
                "typ", o.type.isEmpty() ? "FOOD" : o.type, "is_only_fd", "true", "fc", items, "f", f, "food", food, "vs", vs,
                "a", amount, "ft", amount, "amount", amount, "it", "", "pe", "", "mc", "", "ca_d", String.valueOf(b.cancelled),
                "ca_a", false, "cv", false, "fst", 0, "qr", "", "qrc", o.bookingId, "seat", new ArrayList<>(),
                "bd", (b.booked != null ? b.booked : LocalDateTime.now()).format(STAMP), "tax", "0.00", "conv", "0.00");
    }

    private Reply donation(Req req) {
        ShowsApi.Transaction t = ShowsApi.transaction(req.need("transid"));
        if (t == null || !req.need("bookingid").equals(t.bookingId) || !t.live() || t.confirmed) {
            throw new ApiError(12020, "Your session has expired, please start again");
        }
        state(t.bookingId).donate = Boolean.parseBoolean(req.need("isDonate"));
        return Reply.out("Donation " + (state(t.bookingId).donate ? "added" : "removed"));
    }

    /**
     * "Watching another show in this audi?": moves an unpaid food order to a seat in an audi on to
     * the next show of that audi that has not started.
     */
    private Reply changeShow(Req req) {
        FoodApi.Order o = FoodApi.order(req.need("transid"));
        if (o == null || o.confirmed || !o.type.equalsIgnoreCase("AUDI")) {
            throw new ApiError(12001, "Only an unpaid order to a seat in an audi can switch show");
        }
        Booking b = state(o.bookingId);
        Catalogue.Show next = null;
        for (Catalogue.Show s : Catalogue.get().shows) {
            if (s.cinema == o.cinema && s.screen.name.equalsIgnoreCase(o.audi) && s.start().isAfter(LocalDateTime.now())
                    && (b.show == null || s.start().isAfter(b.show.start()))
                    && (next == null || s.start().isBefore(next.start()))) {
                next = s;
            }
        }
        if (next == null) {
            throw new ApiError(12001, "There is no later show in " + o.audi);
        }
        b.show = next;
        return Reply.out("Your order goes with " + next.movie.name + " at " + next.time);
    }

    /**
     * A promo code on an unpaid booking (tickets.json's codes; a minimum bill may apply): answers
     * p ("true" when the code takes the whole bill, which pays it), it the amount now due, ft the
     * amount before the code and di what it took off.
     */
    private Reply promo(Req req) {
        ShowsApi.Transaction t = ShowsApi.booking(req.need("bookingid"));
        if (t == null || !t.live() || t.confirmed) {
            throw new ApiError(12020, "Your session has expired, please start again");
        }
        String code = req.need("promocode").trim();
        Booking b = state(t.bookingId);
        for (com.google.gson.JsonElement e : DATA.getAsJsonArray("promos")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("code").getAsString().equalsIgnoreCase(code)) {
                String before = b.promo;
                b.promo = "";
                double due = Double.parseDouble(bill(req, t, b).get("a").getAsString());
                if (due < Double.parseDouble(p.get("minimum").getAsString())) {
                    b.promo = before;
                    throw new ApiError(14001, "This code needs a bill of at least Rs. " + p.get("minimum").getAsString());
                }
                b.promo = code;
                double now = Double.parseDouble(bill(req, t, b).get("a").getAsString());
                if (now <= 0) {
                    t.confirmed = true;
                }
                return Reply.ok(Json.obj("p", String.valueOf(now <= 0), "it", money(now), "ft", money(due),
                        "di", money(due - now), "txt", "Code " + code.toUpperCase(Locale.ENGLISH) + " applied",
                        "invalid_coupons", new ArrayList<>()));
            }
        }
        throw new ApiError(14001, "The code " + code + " is not valid");
    }

    private Reply rollback(Req req) {
        ShowsApi.Transaction t = ShowsApi.booking(req.need("bookingid"));
        if (t == null || t.confirmed) {
            throw new ApiError(12001, "No offer to remove on this booking");
        }
        state(t.bookingId).promo = "";
        return Reply.out("Offer removed");
    }

    // ---- tickets ----

    /**
     * The ticket of a paid booking of the user (ticketBooked after the payment, myticketsingle
     * from My bookings): the summary record plus the QR and the cancellation state, and an
     * "output" with its food.
     */
    private Reply ticket(Req req) {
        String id = req.need("bookingid");
        State.User user = req.user();
        if (user == null) {
            throw new ApiError(12011, "Please log in to see your tickets");
        }
        FoodApi.Order o = FoodApi.order(id);
        if (o != null) {
            if (!o.confirmed || !o.userId.equals(user.id)) {
                throw new ApiError(12001, "We have not received the payment for this order");
            }
            Booking b = state(o.bookingId);
            if (b.booked == null) {
                b.booked = LocalDateTime.now();
            }
            b.userId = o.userId;
            JsonObject r = foodRecord(o);
            return Reply.ok(r).with("output", Json.obj("food", r.get("food")));
        }
        ShowsApi.Transaction t = ShowsApi.booking(id);
        Booking b = t == null ? null : state(t.bookingId);
        if (t == null || b.userId != null && !b.userId.equals(user.id)) {
            throw new ApiError(12001, "No booking " + id);
        }
        if (!t.confirmed) {
            throw new ApiError(12001, "We have not received the payment for this booking");
        }
        b.userId = user.id;
        if (b.booked == null) {
            b.booked = LocalDateTime.now();
        }
        if (t.replaces != null && !state(t.replaces.bookingId).cancelled) {
            // the booking it changed is over: its seats are free, it shows as rescheduled
            state(t.replaces.bookingId).cancelled = true;
            state(t.replaces.bookingId).rescheduled = true;
            t.replaces.cancelled = true;
        }
        JsonObject r = ticketRecord(req, t, b);
        return Reply.ok(r).with("output", Json.obj("food", r.get("food")));
    }

    /** A paid ticket booking as its ticket and My bookings show it. */
    static JsonObject ticketRecord(Req req, ShowsApi.Transaction t, Booking b) {
        JsonObject r = bill(req, t, b);
        List<String> seats = seats(t, b);
        Catalogue.Show s = t.show;
        r.addProperty("bio", t.bookingId);
        r.addProperty("qr", req.url("qr/" + t.bookingId));
        r.addProperty("qrc", t.bookingId);
        r.addProperty("is_only_fd", "false");
        r.addProperty("ca_d", String.valueOf(b.cancelled));
        r.addProperty("ca_a", !b.cancelled && cancellable(t));
        r.addProperty("ca_r", "Rs. " + money(b.refunded));
        r.addProperty("ca_msg", b.cancelled ? "Your booking is cancelled"
                : "Cancel this booking? " + DATA.getAsJsonObject("cancel").get("text").getAsString() + ".");
        r.addProperty("ct", untilShow(s));
        r.addProperty("partialCancellationAllowed", !b.cancelled && seats.size() > 1 && cancellable(t));
        r.addProperty("showChangeAllowed", !b.cancelled && cancellable(t));
        r.addProperty("seatChangeAllowed", !b.cancelled && cancellable(t));
        r.addProperty("bt", String.valueOf(b.cancelled));
        r.addProperty("resch", b.rescheduled ? "RESCHEDULED" : "");
        r.addProperty("sto", "");
        r.addProperty("tu", req.url("qr/" + t.bookingId));
        r.addProperty("ms", "My tickets for " + s.movie.name + " at " + s.cinema.name + ", " + s.date.format(DAY) + " " + s.time
                + ", seats " + String.join(", ", seats));
        r.add("vs", Json.arr(new ArrayList<>()));
        return r;
    }

    /** "Starts in 2 days" / "Starts in 3 hrs" / "Started". */
    private static String untilShow(Catalogue.Show s) {
        long minutes = java.time.Duration.between(LocalDateTime.now(), s.start()).toMinutes();
        return minutes <= 0 ? "Started" : minutes >= 24 * 60 ? "Starts in " + minutes / (24 * 60) + " day(s)"
                : minutes >= 60 ? "Starts in " + minutes / 60 + " hrs" : "Starts in " + minutes + " min";
    }

    /** The progress of a food order (or the food of a ticket) as its ticket record. */
    private Reply foodStatus(Req req) {
        String id = req.need("bookid");
        FoodApi.Order o = FoodApi.order(id);
        if (o != null) {
            return Reply.out(foodRecord(o));
        }
        ShowsApi.Transaction t = ShowsApi.booking(id);
        if (t == null || !t.confirmed) {
            throw new ApiError(12001, "No order " + id);
        }
        return Reply.out(ticketRecord(req, t, state(t.bookingId)));
    }

    /**
     * The user's paid bookings: c those whose show has not ended (cancelled ones too), p the
     * past ones, and datum a movie to book when there are none.
     */
    private Reply myTickets(Req req) {
        State.User user = req.user();
        if (user == null) {
            throw new ApiError(12011, "Please log in to see your tickets");
        }
        List<JsonObject> c = new ArrayList<>(), p = new ArrayList<>(), pb = new ArrayList<>();
        for (Map.Entry<String, Booking> e : State.of(Bookings.class).byId.entrySet()) {
            Booking b = e.getValue();
            if (!user.id.equals(b.userId)) {
                continue;
            }
            ShowsApi.Transaction t = ShowsApi.booking(e.getKey());
            FoodApi.Order o = FoodApi.order(e.getKey());
            JsonObject pre = HomeApi.preBooking(e.getKey());
            if (pre != null && "PAID".equals(pre.get("status").getAsString())) {
                pb.add(preBookRecord(req, e.getKey()));
            }
            if ((t != null && t.confirmed || o != null && o.confirmed) && b.booked == null) {
                b.booked = LocalDateTime.now();
            }
            if (t != null && t.confirmed) {
                boolean ended = t.show.start().plusMinutes(t.show.movie.duration).isBefore(LocalDateTime.now());
                (ended ? p : c).add(ticketRecord(req, t, b));
            } else if (o != null && o.confirmed) {
                c.add(foodRecord(o));
            }
        }
        Catalogue cat = Catalogue.get();
        List<Catalogue.Movie> showing = cat.nowShowing(req.p("city", user.city));
        Catalogue.Movie suggest = showing.isEmpty() ? cat.movies.get(0) : showing.get(0);
        return Reply.ok(Json.obj("c", c, "p", p, "pb", pb, "datum", StartApi.datum(req, suggest, user)));
    }

    /**
     * Cancels a paid booking of the user before the rule's time: all of it, or cancelSeats (a
     * number of seats from the end, or the seat names); the seats are freed and the refund is the
     * rule's share of their price plus the food when the whole booking goes.
     */
    private Reply cancel(Req req) {
        ShowsApi.Transaction t = changeable(req, req.need("bookingid"));
        Booking b = state(t.bookingId);
        List<String> going = req.path.contains("partial") ? going(t, req.p("cancelSeats", "")) : seats(t, b);
        double refund = refund(t, going);
        if (!req.path.contains("partial")) {
            for (FoodApi.Line l : FoodApi.ticketFood(t.id)) {
                refund += Double.parseDouble(l.price) * l.qty;
            }
            b.cancelled = true;
            t.cancelled = true;
        } else {
            b.cancelledSeats.addAll(going);
            t.seats.keySet().removeAll(going);
        }
        b.refunded += refund;
        JsonObject r = ticketRecord(req, t, b);
        r.addProperty("ca_r", "Rs. " + money(refund));
        return Reply.out(r);
    }

    /** A show change may start while the booking can still be cancelled. */
    private Reply rescheduleCheck(Req req) {
        ShowsApi.Transaction t = changeable(req, req.need("oldBookingid"));
        return Reply.out(Json.obj("mid", t.show.movie.id, "city", t.show.cinema.city));
    }

    /** The show of a booking for a seat change or a partial cancellation: {code, output: {sh, cid, cn}}. */
    private Reply seatChange(Req req) {
        ShowsApi.Transaction t = changeable(req, req.need("bookingid"));
        Catalogue.Show s = t.show;
        return Reply.out(Json.obj("sh", Json.obj("showId", String.valueOf(s.id), "sn", s.screen.id, "showTime", s.start().format(ShowsApi.SHOW_TIME),
                "status", 1, "mc", s.movie.id, "et", s.start().plusMinutes(s.movie.duration).toLocalTime().toString(),
                "sd", s.start().atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()),
                "cid", s.cinema.id, "cn", s.cinema.name));
    }

    /**
     * Sends the confirmation of a paid booking or gift card again (the SMS stand-in prints it);
     * data.c lists the booking's cinema (none for a gift card), as ui.theatres.dao.Data reads it.
     */
    private Reply resend(Req req) {
        String id = req.need("bookingid");
        State.User user = req.user();
        boolean mine = user != null && user.id.equals(State.of(Bookings.class).byId.getOrDefault(id, new Booking()).userId);
        List<JsonObject> cinemas = new ArrayList<>();
        if (req.p("type", "").equalsIgnoreCase("GIFTCARD")) {
            mine = user != null && GiftCardApi.owner(id, user.id);
        } else if (mine && ShowsApi.booking(id) != null) {
            Catalogue.Cinema cinema = ShowsApi.booking(id).show.cinema;
            cinemas.add(Json.obj("cId", cinema.id, "n", cinema.name));
        }
        if (!mine) {
            throw new ApiError(12001, "No booking " + id);
        }
        System.out.println("[backend] confirmation of " + id + " sent again to " + user.mobile);
        return Reply.ok(Json.obj("c", cinemas)).with("message", "Your confirmation has been sent again to " + user.mobile);
    }

    /** Opts a paid booking of the mobile's user out of (pr false) or back into privilege points. */
    private Reply privilege(Req req) {
        ShowsApi.Transaction t = ShowsApi.booking(req.need("bookingid"));
        State.User user = State.byMobile(req.need("mobile"));
        Booking b = t == null ? null : state(t.bookingId);
        if (t == null || !t.confirmed || user == null || !user.id.equals(b.userId)) {
            throw new ApiError(12001, "No booking " + req.p("bookingid"));
        }
        b.privilege = Boolean.parseBoolean(req.need("pr"));
        return Reply.out(ticketRecord(req, t, b));
    }

    /** Rates a paid food order of the user once: qa the food, service the delivery (1-5), comments. */
    private Reply feed(Req req) {
        FoodApi.Order o = FoodApi.order(req.need("pktransid"));
        State.User user = req.user();
        if (o == null || !o.confirmed || user == null || !o.userId.equals(user.id)) {
            throw new ApiError(12001, "No such food order");
        }
        if (o.feedback != null) {
            throw new ApiError(12001, "You have already rated this order");
        }
        int qa = Integer.parseInt(req.p("qa", "0")), service = Integer.parseInt(req.p("service", "0"));
        if (qa < 0 || qa > 5 || service < 0 || service > 5) {
            throw new ApiError(12001, "Ratings go from 1 to 5");
        }
        o.feedback = Json.obj("qa", qa, "service", service, "comments", req.p("comments", ""));
        return Reply.out(o.bookingId).with("feed", Json.obj("qa", qa > 0 ? String.valueOf(qa) : "",
                "ds", service > 0 ? String.valueOf(service) : "", "cm", req.p("comments", "")));
    }

    /** Shares a paid ticket to e-mails and mobiles (JSON body); invalid e-mails answer 14001. */
    private Reply share(Req req) {
        String id = req.need("booking_id");
        ShowsApi.Transaction t = ShowsApi.booking(id);
        if (t == null || !t.confirmed || state(id).cancelled) {
            throw new ApiError(12001, "No booking " + id);
        }
        List<String> emails = list(req.p("email", "")), mobiles = list(req.p("mobile_no", ""));
        if (emails.isEmpty() && mobiles.isEmpty()) {
            throw new ApiError(12001, "Please enter an e-mail or a mobile number");
        }
        List<JsonObject> invalid = new ArrayList<>();
        for (String e : emails) {
            if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                invalid.add(Json.obj("email", e));
            }
        }
        if (!invalid.isEmpty()) {
            return Reply.ok(Json.obj("invalidEmail", invalid)).with("status", "Failure").with("code", 14001)
                    .with("message", "Some e-mail addresses are not valid");
        }
        System.out.println("[backend] ticket " + id + " shared with " + emails + " " + mobiles);
        return Reply.ok(Json.obj("invalidEmail", new ArrayList<>()));
    }

    private static List<String> list(String commaList) {
        List<String> l = new ArrayList<>(Arrays.asList(commaList.trim().split("\\s*,\\s*")));
        l.removeIf(String::isEmpty);
        return l;
    }

    /** The QR code (PNG) of a booking id. */
    private Reply qr(Req req) {
        try {
            BitMatrix m = new QRCodeWriter().encode(req.seg(0), BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Reply.bytes("image/png", out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new ApiError(12001, "No QR code for " + req.seg(0));
        }
    }
}
