// Part of the stand-in for the app's back end: gift cards.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GET_GIFTCARD, SPECIAL_GIFT, SAVE_GIFTCARD, PURCHASE_GIFTCARD_DETAIL, YOUR_CARD and
 * GIFT_CARD_HISTORY, from tickets.json's gift cards (amounts in paise as the app reads them) and
 * the orders kept here. An order is checked against the catalogue (card, amount, count, limit,
 * recipient, address for cards sent by post); it counts as bought once paid (Order.paid, set by the
 * payment area or the test hook "paid").
 */
public final class GiftCardApi implements Area {
    private static final JsonObject DATA = Json.load("tickets.json").getAsJsonObject("giftcards");

    /** A gift card order. */
    public static final class Order {
        public final String id;
        public final String userId;
        /** ECARD, PCARD or SCARD (festival combos). */
        public final String channel;
        public final List<JsonObject> lines = new ArrayList<>();
        public String name, mobile, email, message, address, pincode, title, image;
        public double cards, delivery;
        public boolean paid;
        LocalDateTime placed = LocalDateTime.now();

        Order(String id, String userId, String channel) {
            this.id = id;
            this.userId = userId;
            this.channel = channel;
        }

        public String total() {
            return TicketsApi.money(cards + delivery);
        }
    }

    static final class Orders {
        final Map<String, Order> byId = new LinkedHashMap<>();
        int next = 1;
    }

    /** The order with this id, or null. */
    public static Order order(String id) {
        return id == null ? null : State.of(Orders.class).byId.get(id);
    }

    static boolean owner(String id, String userId) {
        Order o = order(id);
        return o != null && o.paid && o.userId.equals(userId);
    }

    @Override
    public void routes(Routes r) {
        r.on("/getgiftcard1", this::catalogue);
        r.on("/specialgiftcard", this::combos);
        r.on("/api/giftcard/savegiftcard", this::save);
        r.on("/api/giftcard/purchasedetails", this::details);
        r.on("/api/giftcard/giftcardpurchased", this::purchased);
        r.on("/api/history/giftcard", this::history);
    }

    /** Every card and amount: ui.giftcard.dao.GiftCard entries under data.giftCards. */
    private Reply catalogue(Req req) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("cards")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement v : c.getAsJsonArray("values")) {
                cards.add(Json.obj("giftValue", String.valueOf(v.getAsInt() * 100), "allowedCount", c.get("allowedCount").getAsString(),
                        "channel", c.get("channel").getAsString(), "alias", c.get("alias").getAsString(),
                        "type", c.get("type").getAsString(), "display", c.get("display").getAsString(),
                        "newImageUrl", req.url(c.get("image").getAsString()), "imageUrl", req.url(c.get("image").getAsString()),
                        "pkGiftId", c.get("pkGiftId").getAsInt(), "ct", 0));
            }
        }
        return Reply.ok(Json.obj("giftCards", cards, "c", DATA.get("info").getAsString(), "limit", DATA.get("limit").getAsString(),
                "promotional", DATA.getAsJsonArray("combos").size() > 0, "bannerUrl", req.url(DATA.get("banner").getAsString()),
                "deliveryCharge", (int) Double.parseDouble(DATA.get("deliveryCharge").getAsString())));
    }

    /** The festival combos: {result, code, msg, output: [ui.giftcard.dao.Output]}. */
    private Reply combos(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("combos")) {
            JsonObject c = e.getAsJsonObject();
            out.add(Json.obj("giftValue", String.valueOf(c.get("value").getAsInt() * 100), "allowedCount", c.get("allowedCount").getAsString(),
                    "imageUrl", req.url(c.get("image").getAsString()), "newImageUrl", req.url(c.get("image").getAsString()),
                    "type", c.get("type").getAsString(), "alias", c.get("alias").getAsString(), "channel", c.get("channel").getAsString(),
                    "pkGiftId", c.get("pkGiftId").getAsString(), "display", c.get("alias").getAsString(), "sku", c.get("pkGiftId").getAsString(),
                    "productDescription", c.get("description").getAsString(), "skuQuantity", c.get("allowedCount").getAsInt(),
                    "skuPrice", String.valueOf(c.get("value").getAsInt())));
        }
        return Reply.out(out);
    }

    /** The catalogue card of a channel matching an order line (alias, or the combo's type), or null. */
    private static JsonObject card(String channel, JsonObject line, String pkGiftId) {
        String key = channel.equals("SCARD") ? "combos" : "cards";
        for (JsonElement e : DATA.getAsJsonArray(key)) {
            JsonObject c = e.getAsJsonObject();
            boolean match = channel.equals("SCARD") ? c.get("pkGiftId").getAsString().equals(pkGiftId)
                    || c.get("type").getAsString().equals(str(line, "type"))
                    : c.get("alias").getAsString().equalsIgnoreCase(str(line, "alias"))
                    || str(line, "d").endsWith("xCUSTOMISED") && c.get("alias").getAsString().equals("CUSTOMISED");
            if (c.get("channel").getAsString().equals(channel) && match) {
                return c;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * Saves an order: cards (the app's GiftCards list: d amount or "500xCUSTOMISED", c count,
     * type, alias) of channel type, and the recipient; answers {data: {id, ta}}.
     */
    private Reply save(Req req) {
        State.User user = req.user();
        if (user == null) {
            throw new ApiError(12011, "Please log in to buy a gift card");
        }
        String channel = req.need("type").toUpperCase(Locale.ENGLISH);
        if (!List.of("ECARD", "PCARD", "SCARD").contains(channel)) {
            throw new ApiError(12001, "Unknown gift card type " + channel);
        }
        JsonArray lines = Json.GSON.fromJson(req.need("cards"), JsonArray.class);
        if (lines.size() == 0) {
            throw new ApiError(12001, "Please add at least one gift card.");
        }
        Orders all = State.of(Orders.class);
        Order o = new Order("GC" + (300000 + all.next), user.id, channel);
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject c = card(channel, line, req.p("pkGiftId", ""));
            int count = (int) number(str(line, "c"));
            int amount = (int) number(str(line, "d").replace("xCUSTOMISED", ""));
            if (c == null || count < 1 || count > Integer.parseInt(c.get("allowedCount").getAsString())) {
                throw new ApiError(12001, "This gift card cannot be ordered: " + str(line, "d") + " x " + str(line, "c"));
            }
            boolean known = false;
            if (c.has("values")) {
                for (JsonElement v : c.getAsJsonArray("values")) {
                    known |= v.getAsInt() == amount;
                }
                known |= c.get("alias").getAsString().equals("CUSTOMISED") && amount >= 150 && amount <= 5000 && amount % 50 == 0;
            } else {
                known = c.get("value").getAsInt() == amount;
            }
            if (!known) {
                throw new ApiError(12001, "Rs. " + amount + " is not an amount of " + c.get("alias").getAsString());
            }
            o.cards += (double) amount * count;
            o.lines.add(Json.obj("n", amount + " x " + count, "v", TicketsApi.money((double) amount * count), "c", count));
            o.title = c.has("display") ? c.get("display").getAsString() : c.get("alias").getAsString();
            o.image = req.url(c.get("image").getAsString());
        }
        if (o.cards > Double.parseDouble(DATA.get("limit").getAsString())) {
            throw new ApiError(12001, "You can buy gift cards of at most " + DATA.get("limit").getAsString() + " Rs.");
        }
        o.name = req.need("name");
        o.mobile = req.need("mobile");
        o.email = req.need("email");
        o.message = req.p("message", "");
        if (!o.mobile.matches("[6-9][0-9]{9}") || !o.email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(12001, "Please check the recipient's mobile number and e-mail");
        }
        if (!channel.equals("ECARD")) {
            o.address = req.p("address", "").trim();
            o.pincode = req.p("pincode", "").trim();
            if (o.address.isEmpty()) {
                throw new ApiError(12001, "Please enter the delivery address");
            }
            if (!o.pincode.matches("[1-9][0-9]{5}")) {
                throw new ApiError(12001, "Please enter a valid 6-digit pincode");
            }
            o.delivery = Double.parseDouble(DATA.get("deliveryCharge").getAsString());
        }
        all.next++;
        all.byId.put(o.id, o);
        return Reply.ok(Json.obj("id", o.id, "ta", o.total(), "gcOrderId", o.id, "cardType", channel,
                "totalAmount", (int) (o.cards + o.delivery), "rName", o.name, "phoneNumber", o.mobile,
                "delAddress", o.address == null ? "" : o.address, "pincode", o.pincode == null ? "" : o.pincode,
                "personalMessage", o.message, "deliveryCharge", (int) o.delivery));
    }

    /** An order of the user as PurchaseData (summary before payment, result after). */
    private static JsonObject purchase(Order o) {
        return Json.obj("a", o.total(), "oid", o.id, "id", o.id, "ch", o.channel, "title", o.title, "img", o.image,
                "rn", o.name, "rnm", o.name, "m", o.mobile, "rm", o.mobile, "em", o.email, "rem", o.email,
                "pm", o.message, "da", o.address == null ? "" : o.address, "p", o.pincode == null ? "" : o.pincode,
                "dc", o.delivery > 0 ? "Rs. " + TicketsApi.money(o.delivery) : "", "fn", o.lines, "total", o.total(),
                "dis", "", "dm", "", "kd", "", "kpd", "", "cdm", "", "pv", false, "sd", false, "is_only_fd", false);
    }

    private Reply details(Req req) {
        State.User user = req.user();
        Order o = order(req.need("gcorderid"));
        if (o == null || user == null || !o.userId.equals(user.id)) {
            throw new ApiError(12001, "No gift card order " + req.p("gcorderid"));
        }
        return Reply.ok(purchase(o));
    }

    /** The result of a paid order. */
    private Reply purchased(Req req) {
        Order o = order(req.need("gcorderid"));
        if (o == null || !o.paid) {
            throw new ApiError(12001, "We have not received the payment for this gift card");
        }
        return Reply.ok(purchase(o));
    }

    /** The user's paid gift cards, newest first. */
    private Reply history(Req req) {
        State.User user = req.user();
        if (user == null) {
            throw new ApiError(12011, "Please log in to see your gift cards");
        }
        List<JsonObject> gc = new ArrayList<>();
        for (Order o : State.of(Orders.class).byId.values()) {
            if (o.paid && o.userId.equals(user.id)) {
                gc.add(0, Json.obj("id", "ID: " + o.id, "ta", "Rs. " + o.total(), "r", o.name, "d", o.placed.toString(),
                        "dn", o.placed.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                        "tn", o.placed.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH))));
            }
        }
        return Reply.ok(Json.obj("gc", gc));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
