// Part of the stand-in for the app's back end: sign-in, registration and passwords.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * USER_LOGIN_V2, OTP_RESEND_V2, OTP_VERIFY_V2, REGISTER_USER_EMAIL_V2, SOCIAL_LOGIN_URL,
 * GUEST_LOGIN, FORGOTPASSWORD, RESETPASSWORD, REFERESH_AUTH_TOKEN; users seeded from login.json. Every login or
 * registration request issues a new OTP for the mobile, and only the last one issued verifies.
 * Test hook "otp": the OTP pending for a mobile (or for "reset:" + mobile).
 */
public final class LoginApi implements Area {
    /** Registrations waiting for their OTP, by mobile. */
    private static final Map<String, Req> PENDING = new ConcurrentHashMap<>();
    /** Paths whose next request answers HTTP 401, as for an expired auth token (test hook "unauthorized"). */
    static final Set<String> EXPIRED = ConcurrentHashMap.newKeySet();

    @Override
    public void routes(Routes r) {
        r.on("/api/v2/user/login", this::login);
        r.on("/api/v2/user/sendotp", this::sendOtp);
        r.on("/api/v2/user/verify", this::verify);
        r.on("/api/v2/user/register", this::register);
        r.on("/api/user/social", this::social);
        r.on("/api/user/new/registerpay", this::guest);
        r.on("/api/user/forgotpassword", this::forgotPassword);
        r.on("/api/user/resetpassword", this::resetPassword);
        r.on("/generateToken", this::authToken);
        r.hook("otp", State::otp);
        r.hook("unauthorized", path -> {
            EXPIRED.add(path);
            return path;
        });
    }

    /** Sends an OTP; a password, when one is sent, must be the account's. */
    private Reply login(Req req) {
        String mobile = mobile(req);
        State.User u = State.byMobile(mobile);
        String password = req.p("password", "");
        if (!password.isEmpty() && u != null && !u.password.isEmpty() && !u.password.equals(password)) {
            throw new ApiError(12001, "The mobile number or password is wrong");
        }
        return otpSent(mobile, u);
    }

    /** OTP_RESEND_V2: the screens that send it (OTP login, registration) wait for otp_pass_require. */
    private Reply sendOtp(Req req) {
        String mobile = mobile(req);
        State.issueOtp(mobile);
        return Reply.ok(Json.obj("otp_pass_require", "true", "ph", mobile))
                .with("message", "We have sent an OTP to " + masked(mobile));
    }

    private static Reply otpSent(String mobile, State.User u) {
        State.issueOtp(mobile);
        boolean known = u != null && !u.name.isEmpty();
        return Reply.ok(Json.obj("otp_require", "true", "nu", known ? "false" : "true", "ph", mobile))
                .with("message", known ? "Welcome back " + u.name.split(" ")[0] + ", we have sent an OTP to " + masked(mobile)
                        : "New User: we have sent an OTP to " + masked(mobile) + " to register you");
    }

    /** token = SHA-512 of "mobile|otp" with the OTP issued last; signs the user in (new mobile: new user). */
    private Reply verify(Req req) {
        String mobile = mobile(req);
        String token = req.need("token");
        String otp = State.otp(mobile);
        if (otp == null) {
            throw new ApiError(12001, "Please ask for a new OTP");
        }
        if (!token.equalsIgnoreCase(sha512(mobile + "|" + otp))) {
            throw new ApiError(12001, "The OTP you entered is wrong, please try again");
        }
        State.clearOtp(mobile);
        State.User u = State.byMobile(mobile);
        if (u == null) {
            u = State.addUser(mobile);
        }
        Req registration = PENDING.remove(mobile);
        if (registration != null) {
            fill(registration, u);
        }
        State.newSession(u);
        return Reply.ok(session(u)).with("message", "You are signed in");
    }

    /**
     * Without an OTP: sends one (otp_pass_require). With one: token = SHA-512 of
     * "mobile|otp|email" with the OTP issued last; creates the account and signs it in. A mobile
     * whose account has the same social type and id (a returning social sign-in) gets an OTP too.
     */
    private Reply register(Req req) {
        String mobile = mobile(req);
        String name = req.need("name");
        String email = email(req);
        State.User u = State.byMobile(mobile);
        String socialType = req.p("social_type", "");
        if (u != null && !u.name.isEmpty() && !socialType.isEmpty() && u.socialType.equals(socialType)
                && u.socialId.equals(req.p("socialid", ""))) {
            // a returning social user: the OTP signs in the account (OTP_VERIFY_V2), unchanged
            State.issueOtp(mobile);
            return Reply.ok(Json.obj("otp_pass_require", "true", "ph", mobile))
                    .with("message", "Welcome back " + u.name.split(" ")[0] + ", we have sent an OTP to " + masked(mobile));
        }
        if (u != null && !u.name.isEmpty()) {
            throw new ApiError(12001, "This mobile number is already registered, please sign in");
        }
        for (State.User other : State.users()) {
            if (!other.guest && other != u && other.email.equalsIgnoreCase(email)) {
                throw new ApiError(12001, "This email is already registered, please sign in");
            }
        }
        String otp = req.p("otp", "");
        if (otp.isEmpty() || otp.equals("null")) {
            PENDING.put(mobile, req);
            State.issueOtp(mobile);
            return Reply.ok(Json.obj("otp_pass_require", "true", "ph", mobile))
                    .with("message", "We have sent an OTP to " + masked(mobile));
        }
        String pending = State.otp(mobile);
        if (pending == null || !req.need("token").equalsIgnoreCase(sha512(mobile + "|" + pending + "|" + email))) {
            throw new ApiError(12001, "The OTP you entered is wrong, please try again");
        }
        State.clearOtp(mobile);
        if (u == null) {
            u = State.addUser(mobile);
        }
        fill(req, u);
        State.newSession(u);
        return Reply.ok(session(u)).with("message", "Welcome " + name + ", you are registered");
    }

    /** A social sign-in: the known profile (by social id, email or mobile) or the one given, to finish registering. */
    private Reply social(Req req) {
        String type = req.need("social_type");
        if (!Arrays.asList("fb", "gplus", "TC").contains(type)) {
            throw new ApiError(12001, "This sign-in is not supported");
        }
        String socialId = req.need("socialid");
        req.need("accesstoken");
        String email = req.p("email", "");
        String mobile = req.p("mobile", "");
        State.User known = null;
        for (State.User u : State.users()) {
            if (!u.guest && known == null && ((u.socialType.equals(type) && u.socialId.equals(socialId))
                    || (!email.isEmpty() && u.email.equalsIgnoreCase(email)) || (!mobile.isEmpty() && u.mobile.equals(mobile)))) {
                known = u;
            }
        }
        if (known != null) {
            return Reply.ok(session(known)).with("message", "Welcome back " + known.name);
        }
        return Reply.ok(Json.obj("id", "", "un", req.p("name", ""), "em", email, "ph", mobile, "im", req.p("profile_pic", ""),
                "dob", req.p("dob", ""), "gender", req.p("gender", ""), "gd", req.p("gender", "")))
                .with("message", "Please complete your registration");
    }

    /** A guest account for a booking (one per mobile that has no registered account). */
    private Reply guest(Req req) {
        String mobile = mobile(req);
        String name = req.need("name");
        String email = email(req);
        if (State.byMobile(mobile) != null) {
            throw new ApiError(12001, "This mobile number is registered, please sign in to book");
        }
        State.User g = null;
        for (State.User u : State.users()) {
            if (u.guest && u.mobile.equals(mobile)) {
                g = u;
            }
        }
        if (g == null) {
            g = State.addUser(mobile);
            g.guest = true;
        }
        g.name = name;
        g.email = email;
        profile(req, g);
        State.newSession(g);
        return Reply.ok(session(g)).with("message", "You are booking as a guest");
    }

    /** Sends a reset code (an OTP under "reset:" + mobile) for the account of the mobile / email. */
    private Reply forgotPassword(Req req) {
        State.User u = account(req);
        State.issueOtp("reset:" + u.mobile);
        return Reply.ok(Json.obj("ph", u.mobile)).with("message", "We have sent a reset code to " + masked(u.mobile));
    }

    /** Checks the reset code (authcode), sets the new password and signs the user in. */
    private Reply resetPassword(Req req) {
        State.User u = account(req);
        String code = req.need("authcode");
        String password = req.need("password");
        String pending = State.otp("reset:" + u.mobile);
        if (pending == null || !pending.equals(code)) {
            throw new ApiError(12001, "The reset code is wrong");
        }
        if (password.length() < 6) {
            throw new ApiError(12001, "The password needs at least 6 characters");
        }
        State.clearOtp("reset:" + u.mobile);
        u.password = password;
        State.newSession(u);
        return Reply.ok(session(u)).with("message", "Your password has been changed");
    }

    /** REFERESH_AUTH_TOKEN (AuthUtil, on HTTP 401/403): a new auth token for the device that sends its details. */
    private Reply authToken(Req req) {
        req.need("platform");
        return Reply.ok(Json.obj("token", UUID.randomUUID().toString()));
    }

    /** The registered account named by "mobile" (or by "email" alone); both, when sent, must match it. */
    private static State.User account(Req req) {
        String mobile = req.p("mobile", "").trim();
        String email = req.p("email", "").trim();
        if (mobile.isEmpty() && email.isEmpty()) {
            throw new ApiError(12001, "Please enter your mobile number or email");
        }
        State.User found = null;
        for (State.User u : State.users()) {
            if (!u.guest && (mobile.isEmpty() || u.mobile.equals(mobile)) && (email.isEmpty() || u.email.equalsIgnoreCase(email))) {
                found = u;
            }
        }
        if (found == null) {
            throw new ApiError(12001, "We could not find an account with these details");
        }
        return found;
    }

    /** The signed-in user as the app's login data (ui.login.dao.Data keys). */
    static JsonObject session(State.User u) {
        return Json.obj("id", u.id, "sid", u.sid, "un", u.name, "ph", u.mobile, "em", u.email, "im", u.image,
                "dob", u.dob, "gender", u.gender, "gd", u.gender, "ms", u.married, "loyaltyStatus", u.loyaltyStatus,
                "preflang", u.prefLang, "wopt", String.valueOf(u.whatsapp), "corporateuser", u.corporate,
                "cid", u.city, "cn", Catalogue.get().cityName(u.city), "nu", "false");
    }

    /** The fields of a registration, applied when its OTP is verified. */
    private static void fill(Req req, State.User u) {
        u.name = req.need("name");
        u.email = email(req);
        u.password = req.p("password", "");
        profile(req, u);
        u.socialType = req.p("social_type", "");
        u.socialId = req.p("socialid", "");
    }

    private static void profile(Req req, State.User u) {
        u.city = req.p("city", u.city);
        u.dob = req.p("dob", u.dob);
        u.gender = req.p("gender", u.gender);
        u.image = req.p("profile_pic", u.image);
    }

    private static String mobile(Req req) {
        String mobile = req.need("mobile");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            throw new ApiError(12001, "Please enter a valid 10 digit mobile number");
        }
        return mobile;
    }

    private static String email(Req req) {
        String email = req.need("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(12001, "Please enter a valid email address");
        }
        return email;
    }

    private static String masked(String mobile) {
        return "XXXXXX" + mobile.substring(mobile.length() - 4);
    }

    /** Lowercase hex SHA-512 of the UTF-8 text, as ApiCall.getHash makes the tokens. */
    static String sha512(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
