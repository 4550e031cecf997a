// Part of the stand-in for the app's back end: payment options, offers, vouchers and the gateways.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * PAYMENT_OPTION_URL, PAYTMPG_SAVE, the payment-time offers (VOUCHER_GRAMM, HYATT_OTP, HYATT_PAYMENT,
 * MCOUPON, STAR_PASS, MILES_N_MORE, KOTAK_SATURDAY, PROMOCARD_DISCOUNT, REDEEM_PAYMENT_URL,
 * LOYALITY_VOUCHERS, LOYALITY_PROMO), COD_PAYMENT, the gateway initiations (PAYTMPG_HMAC, paytm/*,
 * EPAY_*, TEZ_INIT, phonepe/signature, paypal/signature, UPI_SEND_TOKEN, JUSPAYCC, citursPay,
 * airtelPay, MOBIKWIK_*, OXIGEN_*, BANK_LIST, BANK_OPTION_URL) and their statuses, OFFER and
 * OFFER_DETAIL; pay.json has the methods, offers, codes and cards. The amount due is the booking's
 * bill (TicketsApi), food order (FoodApi), gift card order (GiftCardApi), membership (LoyaltyApi) or
 * pre-booking (HomeApi) less what was redeemed here. The gateways are billing: their pages (/gateway/*) and wallets never
 * pay, so a booking is paid only by an offer or voucher that covers it, by paying at the counter,
 * or by a test's own call of the hook "paid" (TicketsApi); the hook "payment" tells paid or unpaid.
 */
public final class PayApi implements Area {
    private static final JsonObject DATA = Json.load("pay.json");

    /** What was redeemed (by booking id, and "gc:" + gift card), codes used, wallets opened. */
    static final class Payments {
        final Map<String, Double> redeemed = new HashMap<>();
        final Set<String> used = new HashSet<>();
        /** MobiKwik wallets opened, as "mobikwik:" + mobile. */
        final Set<String> wallets = new HashSet<>();
    }

    /** A booking of any book type: what it still has to pay and how to mark it paid. */
    private static final class Due {
        final String id;
        final double amount;
        final boolean paid;
        final Runnable markPaid;

        Due(String id, double gross, boolean net, boolean paid, Runnable markPaid) {
            this.id = id;
            this.amount = Math.max(0, net ? gross : gross - redeemed(id));
            this.paid = paid;
            this.markPaid = markPaid;
        }
    }

    /** What the offers and vouchers of this area took off a booking (rupees). */
    public static double redeemed(String bookingId) {
        return payments().redeemed.getOrDefault(bookingId, 0.0);
    }

    private static Payments payments() {
        return State.of(Payments.class);
    }

    @Override
    public void routes(Routes r) {
        r.on("/api/trans/getpaymode", this::options);
        r.on("/api/payment/paytmex/savedcard", this::savedCards);
        r.on("/api/deals/mobile", req -> Reply.ok(deals(req)));
        r.on("/api/deals/mdetail", this::deal);
        r.on("/api/payment/gyft", this::giftVoucher);
        r.on("/api/payment/hyatt/otp", req -> {
            due(req);
            if (!has(DATA.getAsJsonObject("hyatt").getAsJsonArray("mobiles"), req.need("mobile"))) {
                throw new ApiError(14001, "This mobile is not registered with a Hyatt membership");
            }
            State.issueOtp("hyatt:" + req.need("mobile"));
            return Reply.ok(Json.obj("p", "false")).with("message", "OTP sent");
        });
        r.on("/api/payment/hyatt", this::hyatt);
        r.on("/api/payment/mcoupon", req -> coupons(req, "mCoupons", "mcoupons"));
        r.on("/api/payment/starpass", req -> coupons(req, "starpasses", "starpasses"));
        r.on("/api/payment/milesnmore", this::miles);
        r.on("/api/payment/kotaksat", this::kotak);
        r.on("/api/payment/promocard-discount", this::bankOffer);
        r.on("/api/payment/qccard", this::giftCard);
        r.on("/api/loyalty/getcoupons", this::vouchers);
        r.on("/api/payment/loyaltypromo", this::voucher);
        r.on("/api/payment/cod", this::cod);
        r.on("/api/payment/paytmex/hmac", this::paytmPg);
        r.on("/api/payment/paytmex/nbbanks", req -> Reply.ok(DATA.get("banks")));
        r.on("/api/payment/mobikwik/nbbanks", req -> Reply.ok(DATA.get("banks")));
        r.on("/api/payment/paytm/hmac", req -> Reply.out(paytmForm(req, due(req))));
        // The balance is always 0 here, whatever mobile or wallet is asked about, where a real
        // Paytm wallet reports what it actually holds.
        r.on("/api/payment/paytm/balance", req -> Reply.out(Json.obj("b", money(0))));
        r.on("/api/payment/paytm/resend", req -> otpSent("paytm:" + req.need("mobile")));
        r.on("/api/payment/paytm/otpvalidate", req -> {
            State.User u = user(req);
            checkOtp("paytm:" + u.mobile, req);
            // The same fixed zero balance is returned after a valid OTP, so a Paytm wallet in this
            // stub never has money to pay with.
            return Reply.out(Json.obj("b", money(0)));
        });
        r.on("/api/payment/paytm/withdraw", req -> walletPay(due(req), "Your Paytm wallet does not have enough balance"));
        r.on("/api/payment/epay/epayhmac", req -> Reply.out(Json.obj("amount", money(due(req).amount))));
        r.on("/api/payment/epay/epayotp", req -> {
            due(req);
            return otpSent("epay:" + user(req).mobile);
        });
        r.on("/api/payment/epay/paydone", req -> {
            checkOtp("epay:" + user(req).mobile, req);
            return walletPay(due(req), "ePayLater did not approve this payment");
        });
        r.on("/api/payment/tez/init", req -> Reply.out(Json.obj("amount", money(due(req).amount))));
        // No collect request reaches the given VPA here: the reply only claims one was sent,
        // whereas a real UPI collect request appears in the payer's UPI app for approval.
        r.on("/api/payment/tez/token", req -> Reply.out("A payment request was sent to " + req.need("cust_vpa")
                + ", approve it in your UPI app"));
        r.on("/api/payment/tez/checkstatus", req -> Reply.out(Json.obj("p", String.valueOf(due(req).paid))));
        r.on("/api/payment/phonepe/paydone", req -> Reply.out(Json.obj("p", String.valueOf(due(req).paid))));
        r.on("/api/payment/paypal/paydone", req -> Reply.out(Json.obj("p", String.valueOf(due(req).paid))));
        r.on("/api/payment/tez/gtstatus", this::upiStatus);
        r.on("/api/payment/paytmex/upistatus", this::upiStatus);
        r.on("/api/payment/phonepe/signature", this::phonePe);
        r.on("/api/payment/paypal/signature", req -> {
            due(req);
            return Reply.out(Json.obj("approvedURL", req.url("gateway/paypal")));
        });
        r.on("/api/payment/juspay/signature", this::cardGateway);
        r.on("/api/payment/citrus/hmac", this::cardGateway);
        r.on("/api/payment/airtel/airtelhmac", this::airtel);
        r.on("/api/payment/mobikwik/otp", req -> {
            due(req);
            return otpSent("mobikwik:" + req.need("mobile"));
        });
        r.on("/api/payment/mobikwik/createwallet", this::mobikwikWallet);
        r.on("/api/payment/mobikwik/pay", this::mobikwikPay);
        r.on("/api/payment/mobikwik/checksum", this::mobikwikAddMoney);
        r.on("/api/payment/oxigen/balance", req -> {
            due(req);
            otpSent("oxigen:" + req.need("mobile"));
            return Reply.ok(Json.obj("responseCode", "0"));
        });
        r.on("/api/payment/oxigen/create", req -> {
            due(req);
            return Reply.ok(Json.obj("responseCode", "0")).with("message", "Your Oxigen wallet is ready");
        });
        r.on("/api/payment/oxigen/pay", this::oxigenPay);
        r.on("/gateway/*", this::gatewayPage);
        r.hook("payment", id -> {
            ShowsApi.Transaction t = ShowsApi.booking(id);
            FoodApi.Order o = FoodApi.order(id);
            GiftCardApi.Order g = GiftCardApi.order(id);
            JsonObject pre = HomeApi.preBooking(id);
            LoyaltyApi.Membership m = LoyaltyApi.membership(id);
            return (t != null && t.confirmed) || (o != null && o.confirmed) || (g != null && g.paid) || (m != null && m.paid)
                    || (pre != null && "PAID".equals(pre.get("status").getAsString())) ? "paid" : "unpaid";
        });
    }

    // ---- bookings and money ----

    private static Due due(Req req) {
        String id = req.need("bookingid");
        ShowsApi.Transaction t = ShowsApi.booking(id);
        if (t != null) {
            return new Due(id, Double.parseDouble(TicketsApi.bill(req, t, TicketsApi.state(id)).get("a").getAsString()),
                    true, t.confirmed, () -> t.confirmed = true);
        }
        FoodApi.Order o = FoodApi.order(id);
        if (o != null) {
            return new Due(id, Double.parseDouble(o.amount()), false, o.confirmed, () -> o.confirmed = true);
        }
        GiftCardApi.Order g = GiftCardApi.order(id);
        if (g != null) {
            return new Due(id, Double.parseDouble(g.total()), false, g.paid, () -> g.paid = true);
        }
        LoyaltyApi.Membership m = LoyaltyApi.membership(id);
        if (m != null) {
            return new Due(id, Double.parseDouble(Json.load("loyalty.json").getAsJsonObject("membership").get("amount").getAsString()),
                    false, m.paid, () -> m.paid = true);
        }
        JsonObject pre = HomeApi.preBooking(id);
        if (pre != null) {
            return new Due(id, pre.get("totalAmount").getAsDouble() / 100, false, "PAID".equals(pre.get("status").getAsString()),
                    () -> pre.addProperty("status", "PAID"));
        }
        throw new ApiError(12001, "This booking was not found");
    }

    private static Due unpaid(Req req) {
        Due d = due(req);
        if (d.paid) {
            throw new ApiError(12001, "This booking is already paid");
        }
        return d;
    }

    /**
     * Takes value off the booking; when it covers what is due the booking is paid. Answers data
     * {p, it (now due), ft (due before), di (taken off), txt}.
     */
    private static JsonObject redeem(Due d, double value, String txt) {
        double off = Math.min(value, d.amount);
        payments().redeemed.merge(d.id, off, Double::sum);
        boolean covered = off >= d.amount;
        if (covered) {
            d.markPaid.run();
        }
        return Json.obj("p", String.valueOf(covered), "it", money(d.amount - off), "ft", money(d.amount), "di", money(off),
                "txt", txt, "invalid_coupons", new ArrayList<>());
    }

    private static String money(double v) {
        return TicketsApi.money(v);
    }

    private static State.User user(Req req) {
        State.User u = req.user();
        if (u == null) {
            throw new ApiError(12011, "Please log in again");
        }
        return u;
    }

    private static boolean has(com.google.gson.JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** The wallets' OTP answer: output is an object (PaytmHmacModel reads it as one), msg the text the user sees. */
    private static Reply otpSent(String key) {
        State.issueOtp(key);
        String mobile = key.substring(key.indexOf(':') + 1);
        return Reply.out(Json.obj("mobile", mobile)).with("message", "An OTP was sent to " + mobile).with("status", "Success");
    }

    private static void checkOtp(String key, Req req) {
        String otp = State.otp(key);
        if (otp == null || !otp.equals(req.need("otp"))) {
            throw new ApiError(14001, "The OTP is not valid");
        }
        State.clearOtp(key);
    }

    /** A wallet has no money here (its add-money pages never pay), so only a paid booking passes. */
    private static Reply walletPay(Due d, String message) {
        if (!d.paid) {
            throw new ApiError(14001, message);
        }
        return Reply.out(Json.obj("p", "true"));
    }

    // ---- payment options ----

    private Reply options(Req req) {
        String type = req.need("booktype");
        return Reply.ok(Json.obj("gateway", forType(DATA.getAsJsonArray("gateways"), type),
                "offers", forType(DATA.getAsJsonArray("offers"), type)));
    }

    private static List<JsonObject> forType(com.google.gson.JsonArray all, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (has(o.remove("for").getAsJsonArray(), type)) {
                list.add(o);
            }
        }
        return list;
    }

    private static List<JsonObject> cards(Req req, State.User u, boolean paytmShape) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement mine = DATA.getAsJsonObject("savedCards").get(u.mobile);
        for (JsonElement e : mine == null ? new com.google.gson.JsonArray() : mine.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (LoyaltyApi.cardRemoved(c.get("cardId").getAsString())) {
                continue;
            }
            String id = c.get("cardId").getAsString(), first6 = c.get("first6").getAsString(), last4 = c.get("last4").getAsString();
            list.add(paytmShape
                    ? Json.obj("cardDetails", Json.obj("cardId", id, "firstSixDigit", first6, "lastFourDigit", last4),
                            "iconUrl", req.url("images/cards/" + c.get("scheme").getAsString().toLowerCase(Locale.ENGLISH) + ".png"))
                    : Json.obj("cardId", id, "cardNumber", first6 + "XXXXXX" + last4, "cardScheme", c.get("scheme").getAsString()));
        }
        return list;
    }

    private Reply savedCards(Req req) {
        return Reply.ok(cards(req, user(req), false));
    }

    private static List<JsonObject> deals(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("deals")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("i", req.url(d.get("i").getAsString()));
            d.addProperty("i2", req.url(d.get("i2").getAsString()));
            list.add(d);
        }
        return list;
    }

    private Reply deal(Req req) {
        for (JsonObject d : deals(req)) {
            if (d.get("id").getAsString().equals(req.need("id"))) {
                return Reply.ok(d);
            }
        }
        throw new ApiError(11001, "This offer is no longer available");
    }

    // ---- payment-time offers ----

    private Reply giftVoucher(Req req) {
        Due d = unpaid(req);
        String code = req.need("promocode").toUpperCase(Locale.ENGLISH);
        JsonElement value = DATA.getAsJsonObject("giftVouchers").get(code);
        if (value == null || !payments().used.add("gv:" + code)) {
            throw new ApiError(14001, "The voucher " + code + " is not valid or already used");
        }
        return Reply.ok(redeem(d, value.getAsDouble(), "Voucher " + code + " redeemed"));
    }

    private Reply hyatt(Req req) {
        Due d = unpaid(req);
        checkOtp("hyatt:" + req.need("mobile"), req);
        if (!payments().used.add("hyatt:" + d.id)) {
            throw new ApiError(14001, "The Hyatt offer is already applied to this booking");
        }
        int percent = DATA.getAsJsonObject("hyatt").get("percent").getAsInt();
        return Reply.ok(redeem(d, d.amount * percent / 100, percent + "% Hyatt member discount"));
    }

    /**
     * M-coupons and star passes: each valid, unused code pays for one seat; unknown or used codes
     * answer 14001 with data.invalid_coupons.
     */
    private Reply coupons(Req req, String param, String kind) {
        Due d = unpaid(req);
        ShowsApi.Transaction t = ShowsApi.booking(d.id);
        if (t == null) {
            throw new ApiError(14002, "Coupons pay for tickets only");
        }
        List<JsonObject> invalid = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (String c : req.need(param).split(",")) {
            String code = c.trim().toUpperCase(Locale.ENGLISH);
            if (!DATA.getAsJsonObject(kind).has(code) || payments().used.contains(kind + ":" + code) || codes.contains(code)) {
                invalid.add(Json.obj("id", code, "msg", "not valid or already used"));
            } else {
                codes.add(code);
            }
        }
        if (!invalid.isEmpty() || codes.size() > t.seats.size()) {
            return Reply.error(14001, invalid.isEmpty() ? "Use at most one coupon per ticket" : "Some coupons are not valid")
                    .with("data", Json.obj("invalid_coupons", invalid));
        }
        double perSeat = d.amount / t.seats.size();
        for (String code : codes) {
            payments().used.add(kind + ":" + code);
        }
        return Reply.ok(redeem(d, perSeat * codes.size(), codes.size() + " ticket(s) paid by coupon"));
    }

    private Reply miles(Req req) {
        Due d = unpaid(req);
        for (JsonElement e : DATA.getAsJsonArray("miles")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("card").getAsString().equals(req.need("milesCardNo")) && card.get("pin").getAsString().equals(req.need("milesPinNo"))) {
                if (!payments().used.add("miles:" + card.get("card").getAsString() + ":" + d.id)) {
                    throw new ApiError(14001, "Miles are already redeemed on this booking");
                }
                return Reply.ok(redeem(d, card.get("value").getAsDouble(), "Miles redeemed"));
            }
        }
        throw new ApiError(14001, "The card number or PIN is not valid");
    }

    private Reply kotak(Req req) {
        unpaid(req);
        String card = req.need("cardNo").replace(" ", "");
        if (card.length() < 12 || !has(DATA.getAsJsonArray("kotakBins"), card.substring(0, 6))) {
            throw new ApiError(14001, "This card is not eligible for the Kotak offer");
        }
        return Reply.ok(Json.obj("type", card.startsWith("4") ? "CREDIT" : "DEBIT", "cnumber", card));
    }

    /** A card's bank offer: result "dialog" with the offer when the card has one. */
    private Reply bankOffer(Req req) {
        Due d = unpaid(req);
        String card = req.p("cardNo", "").replace(" ", "");
        for (JsonElement e : DATA.getAsJsonArray("bankOffers")) {
            JsonObject o = e.getAsJsonObject();
            if (card.startsWith(o.get("bin").getAsString())) {
                double off = Math.min(d.amount, o.get("off").getAsDouble());
                return Reply.json(Json.obj("result", "dialog", "code", Reply.OK, "msg", o.get("text").getAsString() + ". Proceed?",
                        "output", Json.obj("text", o.get("text").getAsString(), "amount", money(d.amount - off), "f", new ArrayList<>())));
            }
        }
        return Reply.json(Json.obj("result", "failure", "code", 14001, "msg", "This card has no bank offer"));
    }

    private Reply giftCard(Req req) {
        Due d = unpaid(req);
        for (JsonElement e : DATA.getAsJsonArray("giftCards")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("number").getAsString().equals(req.need("gccardnum")) && c.get("pin").getAsString().equals(req.need("gcpinnum"))) {
                double balance = c.get("balance").getAsDouble() - payments().redeemed.getOrDefault("gc:" + c.get("number").getAsString(), 0.0);
                if (balance <= 0) {
                    throw new ApiError(14001, "This gift card has no balance left");
                }
                JsonObject data = redeem(d, balance, "Gift card redeemed");
                payments().redeemed.merge("gc:" + c.get("number").getAsString(), Double.parseDouble(data.get("di").getAsString()), Double::sum);
                data.addProperty("p", Boolean.parseBoolean(data.get("p").getAsString()));
                return Reply.ok(data);
            }
        }
        throw new ApiError(14001, "The gift card number or PIN is not valid");
    }

    private static com.google.gson.JsonArray voucherGroups(State.User u) {
        JsonElement mine = DATA.getAsJsonObject("vouchers").get(u.mobile);
        return mine == null ? new com.google.gson.JsonArray() : mine.getAsJsonArray();
    }

    /** The member's valid vouchers not used yet. */
    private Reply vouchers(Req req) {
        State.User u = State.byMobile(req.need("mobile"));
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement e : u == null ? new com.google.gson.JsonArray() : voucherGroups(u)) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            com.google.gson.JsonArray left = new com.google.gson.JsonArray();
            for (JsonElement v : g.getAsJsonArray("vouchers")) {
                if (!payments().used.contains("voucher:" + v.getAsJsonObject().get("cd").getAsString())) {
                    left.add(v);
                }
            }
            g.add("vouchers", left);
            if (left.size() > 0) {
                groups.add(g);
            }
        }
        return Reply.json(Json.obj("result", "success", "code", Reply.OK, "msg", "Success", "output", groups));
    }

    private Reply voucher(Req req) {
        Due d = unpaid(req);
        String code = req.need("promocode");
        for (JsonElement e : voucherGroups(user(req))) {
            for (JsonElement v : e.getAsJsonObject().getAsJsonArray("vouchers")) {
                if (v.getAsJsonObject().get("cd").getAsString().equalsIgnoreCase(code)) {
                    if (!payments().used.add("voucher:" + v.getAsJsonObject().get("cd").getAsString())) {
                        throw new ApiError(14001, "This voucher is already used");
                    }
                    JsonObject data = redeem(d, v.getAsJsonObject().get("amt").getAsDouble(), "Voucher redeemed");
                    return Reply.out(Json.obj("p", data.get("p"), "am", data.get("it"), "di", data.get("di"),
                            "msg", "Voucher " + code + " redeemed"));
                }
            }
        }
        throw new ApiError(14001, "This voucher is not valid");
    }

    // ---- paying ----

    /** Paying at the counter completes the order; it is offered for food orders. */
    private Reply cod(Req req) {
        Due d = due(req);
        if (FoodApi.order(d.id) == null) {
            throw new ApiError(14001, "Paying at the counter is for food orders only");
        }
        d.markPaid.run();
        return Reply.out(Json.obj("p", "true"));
    }

    /**
     * Random hex that has no relation to the merchant, amount or booking, handed out wherever a
     * gateway expects an HMAC or checksum; real Paytm and PhonePe checksums are hashes computed
     * over the request fields with a merchant key and are checked by the gateway.
     */
    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private Reply paytmPg(Req req) {
        Due d = unpaid(req);
        JsonObject m = DATA.getAsJsonObject("merchant");
        String amount = money(d.amount);
        return Reply.ok(Json.obj("callingurl", req.url("gateway/paytm"), "hmackey", token(), "currency", m.get("currency").getAsString(),
                "amount", amount, "mid", m.get("mid").getAsString(), "cardlist", cards(req, user(req), true),
                "deepLink", "upi://pay?pa=" + m.get("mid").getAsString().toLowerCase(Locale.ENGLISH) + "@upi&pn="
                        + m.get("name").getAsString().replace(" ", "%20") + "&tr=" + d.id + "&am=" + amount + "&cu=INR"));
    }

    private static JsonObject paytmForm(Req req, Due d) {
        JsonObject m = DATA.getAsJsonObject("merchant");
        return Json.obj("mid", m.get("mid").getAsString(), "bookingid", d.id, "cust_id", req.p("userid", ""),
                "amount", money(d.amount), "industry_type", m.get("industry").getAsString(),
                "paytm_website", m.get("website").getAsString(), "hmackey", token(),
                "forwardurl", req.url("gateway/paytm/paytmmobresp"), "callingurl", req.url("gateway/paytm"));
    }

    /** UPI collect and intent: nothing approves the request here, so it stays pending. */
    private Reply upiStatus(Req req) {
        return Reply.out(Json.obj("p", due(req).paid ? "PAID" : "PENDING"));
    }

    private Reply phonePe(Req req) {
        Due d = unpaid(req);
        String payload = Json.GSON.toJson(Json.obj("merchantId", DATA.getAsJsonObject("merchant").get("mid").getAsString(),
                "merchantTransactionId", d.id, "amount", Math.round(d.amount * 100), "redirectUrl", req.url("gateway/phonepe")));
        String bs = Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8));
        // The "ch" value is a random token with a fixed "###1" suffix, not a hash of the encoded
        // payload as in PhonePe's real signature, so nothing here ties it to "bs".
        return Reply.out(Json.obj("bs", bs, "ch", token() + "###1", "api", "/pg/v1/pay"));
    }

    private Reply cardGateway(Req req) {
        Due d = unpaid(req);
        return Reply.ok(Json.obj("currency", DATA.getAsJsonObject("merchant").get("currency").getAsString(), "bookid", d.id,
                "amount", money(d.amount), "forwardurl", req.url("gateway/cards/payresp"), "hmackey", token(),
                "callingurl", req.url("gateway/cards")));
    }

    private Reply airtel(Req req) {
        Due d = unpaid(req);
        JsonObject m = DATA.getAsJsonObject("merchant");
        return Reply.out(Json.obj("mid", m.get("mid").getAsString(), "bookid", d.id, "forwardurl", req.url("gateway/airtel/airtelmobresp"),
                "amount", money(d.amount), "txndate", java.time.LocalDate.now().toString(), "currency", m.get("currency").getAsString(),
                "hmackey", token(), "callingurl", req.url("gateway/airtel")));
    }

    private Reply mobikwikWallet(Req req) {
        unpaid(req);
        String otp = State.otp("mobikwik:" + req.need("mobile"));
        if (otp == null || !otp.equals(req.need("otp"))) {
            throw new ApiError(14001, "The OTP is not valid");
        }
        payments().wallets.add("mobikwik:" + req.need("mobile"));
        return Reply.ok(Json.obj("mobile", req.need("mobile"))).with("message", "Your MobiKwik wallet is ready");
    }

    /**
     * A wallet payment with the OTP: 159 no wallet for the number, 33 not enough balance (wallets
     * are only filled through the add-money pages, which never pay here), 0 SUCCESS once paid.
     */
    private Reply mobikwikPay(Req req) {
        Due d = due(req);
        String mobile = req.need("mobile");
        String otp = State.otp("mobikwik:" + mobile);
        if (otp == null || !otp.equals(req.need("otp"))) {
            return Reply.ok(Json.obj("statuscode", "164", "statusdescription", "The OTP is not valid", "status", "FAILURE"));
        }
        if (d.paid) {
            return Reply.ok(Json.obj("statuscode", "0", "statusdescription", "Paid", "status", "SUCCESS"));
        }
        if (!payments().wallets.contains("mobikwik:" + mobile)) {
            return Reply.ok(Json.obj("statuscode", "159", "statusdescription", "No MobiKwik wallet is linked to " + mobile + ". Create one?", "status", "FAILURE"));
        }
        return Reply.ok(Json.obj("statuscode", "33", "statusdescription", "Your MobiKwik wallet does not have enough balance", "status", "FAILURE"));
    }

    private Reply mobikwikAddMoney(Req req) {
        Due d = unpaid(req);
        JsonObject m = DATA.getAsJsonObject("merchant");
        return Reply.ok(Json.obj("checksum", token(), "merchantname", m.get("name").getAsString(), "merchantid", m.get("mid").getAsString(),
                "amount", money(d.amount), "redirecturl", req.url("gateway/mobikwik/mobimobresp"), "callingurl", req.url("gateway/mobikwik")));
    }

    /** Oxigen pays only from its wallet page (responseCode 100 with its address), which never pays here. */
    private Reply oxigenPay(Req req) {
        Due d = due(req);
        checkOtp("oxigen:" + req.need("mobile"), req);
        return Reply.ok(d.paid ? Json.obj("responseCode", "0") : Json.obj("responseCode", "100", "loadurl", req.url("gateway/oxigen")));
    }

    /**
     * The gateways' pages: none can take a payment here, so each answers its app's return address
     * with result=fail.
     */
    private Reply gatewayPage(Req req) {
        Map<String, String> answer = Map.of("paytm", "paytmmobresp", "cards", "payresp", "airtel", "airtelmobresp",
                "mobikwik", "mobimobresp", "paypal", "paypalmobresp", "oxigen", "oximobresp", "phonepe", "payresp");
        String gateway = req.seg(0);
        String back = req.url("gateway/" + gateway + "/" + answer.getOrDefault(gateway, "payresp")
                + "?result=fail&errorStatus=Payment+not+completed");
        return Reply.html("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + back + "\"></head>"
                + "<body>The payment was not completed.</body></html>");
    }
}
