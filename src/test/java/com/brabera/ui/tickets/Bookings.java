package com.brabera.ui.tickets;

import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.brabera.util.PaymentIntentData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.concurrent.ThreadLocalRandom;

/**
 * For the tickets tests: a signed-in user and bookings made through the back-end stand-in's
 * endpoints, the way the screens before the order summary make them (show list, seat map, food).
 */
public final class Bookings {
    private Bookings() {
    }

    public static JsonObject post(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start() + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** A new user (a guest with a fresh mobile), signed in on the app; returns the user id. */
    public static String signIn() throws Exception {
        String mobile = "9" + (100000000 + ThreadLocalRandom.current().nextInt(899999999));
        String id = post("/api/user/new/registerpay?mobile=" + mobile + "&name=Ria+Sen&email=ria" + mobile + "@example.com")
                .getAsJsonObject("data").get("id").getAsString();
        PCApplication.getPreference().putBoolean("is_login", true);
        PCApplication.getPreference().putString("user_id", id);
        PCApplication.getPreference().putString("user_number", mobile);
        return id;
    }

    /**
     * Seats reserved on tomorrow's show of movie 1003 at cinema 101 (a show the other parts' tests
     * leave alone), as the seat map hands them on.
     */
    public static PaymentIntentData reserve(String... seats) throws Exception {
        String show = null;
        for (com.google.gson.JsonElement c : post("/api/content/msessionsnewfilters?city=1&mid=1003&date=" + LocalDate.now().plusDays(1))
                .getAsJsonObject("data").getAsJsonArray("showsListing")) {
            if (c.getAsJsonObject().get("cid").getAsString().equals("101")) {
                show = c.getAsJsonObject().getAsJsonArray("childs").get(0).getAsJsonObject().getAsJsonArray("shows").get(0)
                        .getAsJsonObject().getAsJsonArray("s").get(0).getAsJsonObject().get("showId").getAsString();
            }
        }
        String trans = post("/api/trans/initTrans/101/" + show).getAsJsonObject("output").get("transid").getAsString();
        StringBuilder list = new StringBuilder();
        for (String s : seats) {
            list.append(list.length() > 0 ? "," : "").append("{\"seatBookingId\":\"").append(s).append("\",\"priceCode\":\"")
                    .append(priceCode(show, s)).append("\"}");
        }
        String reserve = "{\"transid\":\"" + trans + "\",\"cinemacode\":\"101\",\"sessionid\":" + show + ",\"seats\":[" + list + "]}";
        String booking = post("/api/trans/reserveseats?reserve=" + enc(reserve)).getAsJsonObject("data").get("bookingid").getAsString();
        PaymentIntentData data = new PaymentIntentData();
        data.setCinemaID("101");
        data.setShowID(show);
        data.setTransactionID(trans);
        data.setBookingID(booking);
        data.setPaymentType("movie");
        data.setName("Harbour Lights: Andheri");
        data.setSelectedSeats(seats.length);
        return data;
    }

    /** The price code of a seat on the show's seat map. */
    private static String priceCode(String show, String seat) throws Exception {
        JsonObject layout = post("/api/trans/getseatlayoutnew/101/" + show).getAsJsonObject("data");
        for (com.google.gson.JsonElement row : layout.getAsJsonArray("rows")) {
            for (com.google.gson.JsonElement s : row.getAsJsonObject().getAsJsonArray("s")) {
                if (seat.equals(s.getAsJsonObject().get("b").getAsString())) {
                    String area = s.getAsJsonObject().get("c").getAsString();
                    return layout.getAsJsonObject("priceList").getAsJsonObject(area).get("priceCode").getAsString();
                }
            }
        }
        throw new IllegalArgumentException("no seat " + seat);
    }

    /** Food added to the booking as the food screen adds it ("name|id|qty|paise" items). */
    public static void addFood(PaymentIntentData booking, String items) throws Exception {
        post("/api/trans/setfood?cinemacode=101&transid=" + booking.getTransactionID() + "&bookingid=" + booking.getBookingID()
                + "&userid=" + PCApplication.getPreference().getString("user_id") + "&foods=" + enc(items));
    }

    /** A paid e-gift card order of count Rs 500 cards for the user; its order id. */
    public static String paidGiftCardOrder(String user, int count) throws Exception {
        String order = post("/api/giftcard/savegiftcard?userid=" + user + "&type=ECARD&cards="
                + enc("[{\"d\":\"500\",\"c\":\"" + count + "\",\"type\":\"GENERIC\",\"alias\":\"Movie\"}]")
                + "&name=Neel+Shah&mobile=9811122233&email=neel%40example.com").getAsJsonObject("data").get("id").getAsString();
        pay(order);
        return order;
    }

    /** A saved, unpaid food-only order of the user (4 colas at cinema 101); its booking id. */
    public static String foodOrder(String user) throws Exception {
        return post("/api/food/savefoods?cinemacode=101&userid=" + user + "&fb_totalprice=48000&fb_itemStrDescription="
                + enc("Cola (500 ml)|511|4|12000")).getAsJsonObject("data").get("bi").getAsString();
    }

    /** That food order paid, listed in the user's bookings; its booking id. */
    public static String paidFoodOrder(String user) throws Exception {
        String order = foodOrder(user);
        post("/api/food/fooddetails?pktransid=" + order + "&userid=" + user);
        pay(order);
        return order;
    }

    /** The test's own payment of a booking or order (billing stays unpaid otherwise). */
    public static void pay(String bookingId) {
        TestBackend.hook("paid", bookingId);
    }
}
