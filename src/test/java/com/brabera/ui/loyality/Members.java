/*
 * Provides signed-in users for the loyalty tests. signInAsha writes the seeded member's session
 * straight into the app preferences. registerNew creates a fresh account over HTTP: a first POST
 * to the register endpoint makes the server issue an OTP, which is read from TestBackend. A second
 * POST repeats the query with that OTP and a SHA-512 token to complete registration and obtain the
 * user id. Both paths finish by writing the same preferences a login leaves, including city "1"
 * and a loyality_status of "MEMBER" or "".
 */
package com.brabera.ui.loyality;

import com.brabera.application.PCApplication;
import com.brabera.testsupport.TestBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ThreadLocalRandom;

/**
 * For the loyalty, quiz and profile tests: the seeded member Asha Rao, or a newly registered user
 * (not a member), signed in on the app as a login leaves it.
 */
public final class Members {
    /**
     * This is the number the seeded backend account uses for Asha Rao.
     */
    public static final String ASHA = "9876543210";

    private Members() {
    }

    public static JsonObject post(String pathAndQuery) throws Exception {
        // TestBackend.start() supplies the base URL; the request has no body, only the query.
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start() + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        // The whole response is read as UTF-8 and must be a JSON object. getInputStream throws on
        // an HTTP error status, so a failing request fails the test.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void signIn(String id, String mobile, String name, String email) {
        PCApplication.getPreference().putBoolean("is_login", true);
        PCApplication.getPreference().putString("user_id", id);
        PCApplication.getPreference().putString("user_number", mobile);
        PCApplication.getPreference().putString("user_name", name);
        PCApplication.getPreference().putString("user_email", email);
        // Every signed-in user here gets city "1", so screens that need a city go straight on.
        PCApplication.getPreference().putString("selectedCityId", "1");
    }

    /** Signs the member Asha Rao in. */
    public static void signInAsha() {
        signIn("100001", ASHA, "Asha Rao", "asha.rao@example.com");
        PCApplication.getPreference().putString("loyality_status", "MEMBER");
    }

    /** Registers a new user (OTP as the server issued it) and signs them in; returns the mobile. */
    public static String registerNew() throws Exception {
        // nextInt(899999999) yields 0 to 899999998; adding 100000000 gives a nine-digit number, so
        // the mobile is always ten digits starting with 8. For example, 0 gives "8100000000".
        String mobile = "8" + (100000000 + ThreadLocalRandom.current().nextInt(899999999));
        String email = "ria" + mobile + "@example.com";
        // The dob "10 Jan, 1995" is URL-encoded with + for spaces and %2C for the comma; the
        // enrolment form later shows it prefilled.
        String query = "/api/v2/user/register?mobile=" + mobile + "&name=Ria+Sen&dob=10+Jan%2C+1995&gender=Female&email="
                + URLEncoder.encode(email, "UTF-8");
        post(query);
        String otp = TestBackend.otp(mobile);
        // The token is SHA-512 over "mobile|otp|email". The 64-byte digest is read as an unsigned
        // BigInteger and zero-padded to 128 hex digits, so leading zero bytes are kept.
        String token = String.format("%0128x", new BigInteger(1, MessageDigest.getInstance("SHA-512")
                .digest((mobile + "|" + otp + "|" + email).getBytes(StandardCharsets.UTF_8))));
        String id = post(query + "&otp=" + otp + "&token=" + token).getAsJsonObject("data").get("id").getAsString();
        signIn(id, mobile, "Ria Sen", email);
        // An empty loyality_status marks the new user as not yet a member.
        PCApplication.getPreference().putString("loyality_status", "");
        return mobile;
    }
}
