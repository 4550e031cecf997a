// Part of the stand-in for the app's back end: what it remembers between requests (in memory).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users (seeded from login.json), their sessions, the OTPs issued, and one state object per area.
 * Endpoints run one at a time while holding the State.class lock; code outside an endpoint (a
 * test) goes through these synchronized methods or takes the same lock.
 */
public final class State {
    /** A user account. Ids are the "userid" params the app sends after login (data.id). */
    public static final class User {
        public final String id;
        public String mobile = "";
        public String name = "";
        public String email = "";
        public String password = "";
        public String dob = "";
        public String gender = "";
        public String married = "";
        public String image = "";
        /** The city last saved (SAVE_CITY): a city id or a sub-city name; "" when none. */
        public String city = "";
        public String prefLang = "";
        public String loyaltyStatus = "";
        public String socialType = "";
        public String socialId = "";
        public boolean guest;
        public boolean corporate;
        public boolean whatsapp;
        /** Likes and preferences as "&lt;type&gt;:&lt;id&gt;", types as COMMON_LIKE sends them (m, mw, g, t, l, p). */
        public final Set<String> likes = new HashSet<>();
        /** Session id of the last login ("" before the first). */
        public String sid = "";

        User(String id) {
            this.id = id;
        }
    }

    private static final Map<String, User> USERS = new LinkedHashMap<>();
    private static final Map<String, String> OTPS = new HashMap<>();
    private static final Map<Class<?>, Object> AREAS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextUser = 100001;

    static {
        for (JsonElement e : Json.load("login.json").getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(o.get("mobile").getAsString());
            u.name = o.get("name").getAsString();
            u.email = o.get("email").getAsString();
            u.password = o.get("password").getAsString();
            u.dob = o.get("dob").getAsString();
            u.gender = o.get("gender").getAsString();
            u.married = o.get("married").getAsString();
            u.city = o.get("city").getAsString();
            u.loyaltyStatus = o.get("loyaltyStatus").getAsString();
            u.prefLang = o.get("prefLang").getAsString();
        }
    }

    private State() {
    }

    /** The user with this id, or null (also for null or ""). */
    public static synchronized User user(String id) {
        return id == null ? null : USERS.get(id);
    }

    /** The registered (non-guest) user with this mobile, or null. */
    public static synchronized User byMobile(String mobile) {
        for (User u : USERS.values()) {
            if (!u.guest && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public static synchronized List<User> users() {
        return new ArrayList<>(USERS.values());
    }

    /** A new user with a fresh id. */
    public static synchronized User addUser(String mobile) {
        User u = new User(String.valueOf(nextUser++));
        u.mobile = mobile;
        USERS.put(u.id, u);
        return u;
    }

    /** Starts a new session for the user (a login) and returns its id. */
    public static synchronized String newSession(User u) {
        u.sid = "S" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        return u.sid;
    }

    /**
     * Issues a new 6-digit OTP under key (a mobile, or e.g. "reset:" + mobile); it replaces any
     * earlier one, so only the last one issued verifies.
     */
    public static synchronized String issueOtp(String key) {
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        OTPS.put(key, otp);
        System.out.println("[backend] OTP for " + key + ": " + otp);
        return otp;
    }

    /** The OTP pending under key, or null. Tests read it through TestBackend.otp. */
    public static synchronized String otp(String key) {
        return OTPS.get(key);
    }

    /** Drops the pending OTP once it has been used. */
    public static synchronized void clearOtp(String key) {
        OTPS.remove(key);
    }

    /**
     * The state object of an area, made once with its no-argument constructor: e.g.
     * State.of(Bookings.class) with "static final class Bookings { final Map&lt;String, Booking&gt; byId = new HashMap&lt;&gt;(); }".
     */
    public static synchronized <T> T of(Class<T> type) {
        Object o = AREAS.get(type);
        if (o == null) {
            try {
                java.lang.reflect.Constructor<T> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                o = c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(type + " needs a no-argument constructor", e);
            }
            AREAS.put(type, o);
        }
        return type.cast(o);
    }
}
