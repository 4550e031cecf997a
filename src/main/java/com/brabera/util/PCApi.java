/*
 * Holds the HTTP endpoint addresses the app calls as public static strings, each built once when
 * the class initializes by joining a base address to a path. Most endpoints come from nUrl through
 * one of three prefixes: OldApiUrl followed by a path that starts with a slash, NEW_BASE_URL for
 * content routes, or NEW_BASE_URL1 for transaction, food and screening routes under /api/. A
 * second group is joined to BASE_URL, which this class declares without a value. Java runs field
 * initializers and the static block in the order they appear, so the environment call sits between
 * the prefix fields and the constants that use them. getLoyaltyQr is the only method, and it
 * builds a chart-image address from its two arguments.
 */
package com.brabera.util;

import com.brabera.config.ProjectConfig;

public class PCApi {

    /**
     * This is the only endpoint written as a plain literal, so it is a compile-time constant. Java
     * copies its value into any class that reads it, and reading it does not trigger this class's
     * initialization or the environment call below.
     */
    public static final String OZONE_CHECK_NETWORK = "http://app.ozone-wifi.in/api/checkNetwork.php";
    /**
     * BASE_URL has no initializer, so it is null until something assigns it. Each constant built
     * from it below copies whatever it holds when initialization reaches that line, and Java
     * string concatenation renders a null as the text null.
     */
    public static String BASE_URL;

    /**
     * nUrl is the root of the three prefixes below. It is not final, but reassigning it later
     * changes neither those prefixes nor any constant, because each was concatenated only once, at
     * class initialization.
     */
    public static String nUrl = "https://api.cinema-app.example/CinemaCMS";

    public static String NEW_BASE_URL = nUrl + "/api/content/";
    /**
     * This prefix stops at /api/, so each user adds the next segment itself, as in
     * "trans/initTrans/" or "screening/save/booking".
     */
    public static String NEW_BASE_URL1 = nUrl + "/api/";
    /**
     * OldApiUrl is nUrl with no trailing slash, which is why every path joined to it begins with
     * "/".
     */
    public static String OldApiUrl = nUrl;

    // Load the project environment before the endpoint URLs below are built
    static {
        // Static initializers run top to bottom, so nUrl and the three prefixes are already fixed
        // when this call runs. Only the constants declared after this block can reflect a field
        // the call sets, such as BASE_URL or OldApiUrl.
        ProjectConfig.getProjectEnv();
    }

    /**
     * These static finals are built from the non-final OldApiUrl, so they are not compile-time
     * constants. Each is computed once during class initialization, and other classes read it from
     * this class instead of keeping a copied value.
     */
    public static final String VkaaoNowPlaying = OldApiUrl + "/api/content/vkaaonew";
    public static final String SET_INTERESTED = OldApiUrl + "/api/content/vkaao/user-movies";
    public static final String WHATSAPP_OPTIN = OldApiUrl + "/api/user/whatsapp/optin";
    public static final String WHATSAPP_OPTOUT = OldApiUrl + "/api/user/whatsapp/opt-out";
    public static final String OPTIN_API = OldApiUrl + "/api/user/optin";
    public static final String INFYENROLL = OldApiUrl + "/infosysverify";
    public static final String NEXT_BOOKING_STATUS = OldApiUrl + "/api/history/nextbookingstatus";

    public static final String GET_MAGAZINE_URL = OldApiUrl + "/allmagazines";
    public static final String CHECK_MAGAZINE_SUBS = OldApiUrl + "/mgnusersubs";
    public static final String SUBSCRIBE_MAGAZINE = OldApiUrl + "/addmgnuser";
    public static final String MOVIE_DETAIL = NEW_BASE_URL + "getmovie";
    public static final String MOVIE_DETAIL_LIBRARY = NEW_BASE_URL + "getmoviedetail";

    public static final String ALL_CITIES = NEW_BASE_URL + "cities";
    public static final String MOVIE_SHOW_SELECTION = NEW_BASE_URL + "msessionsnewfilters";

    public static final String MOVIE_FOR_YOU_URL = NEW_BASE_URL + "nowshowingnew2";

    public static final String VKAO_URL = NEW_BASE_URL + "vkaao";
    public static final String CAMPAIGN_DETAIL = NEW_BASE_URL + "campaignsessions";
    public static final String QUIZ_MOVIES = OldApiUrl + "/api/loyalty/movies";
    public static final String HOME_BANNER_DATA = OldApiUrl + "/api/content/gethomepagepromotion";
    public static final String MOVIE_FORMAT = NEW_BASE_URL + "specialcine";

    // movie alert

    public static final String GET_SINGLE_ALERT_MOVIE = OldApiUrl + "/api/v1/movie-alert/get-alert";
    /**
     * The movie-alert routes sit under a v1 segment, unlike most routes here, which carry no
     * version. The get, set, get-all and delete routes share the prefix OldApiUrl +
     * "/api/v1/movie-alert/".
     */
    public static final String SET_MOVIE_ALERT = OldApiUrl + "/api/v1/movie-alert/set-alert";
    public static final String GET_ALL_ALERT_MOVIES = OldApiUrl + "/api/v1/movie-alert/get-all-alert";
    public static final String DELETE_ALERT_MOVIE = OldApiUrl + "/api/v1/movie-alert/delete-alert";
    public static final String QUIZ_SUBMIT = OldApiUrl + "/api/loyalty/setmoviedetails";
    public static final String LOYALITY_JOINNOW = OldApiUrl + "/api/loyalty/join";
    public static final String LOYALITY_CONTENT = OldApiUrl + "/api/loyalty/content";
    public static final String RESET_PRIVILEGE = OldApiUrl + "/api/trans/resetprivilege";
    public static final String LOYALITY_FORM = OldApiUrl + "/api/user/updateUserDetailsbyLoyalty";
    public static final String NEXT_BOOKING_ = OldApiUrl + "/api/history/nextbooking";

    public static final String LOYALITY_TICKETDETAIL = OldApiUrl + "/api/loyalty/tckdetails";
    public static final String USEOFFER = NEW_BASE_URL + "useroffer";
    public static final String LOYALITY_POINTS = OldApiUrl + "/api/loyalty/getpoints";

    public static final String HOME_BANNER_PORMOTION = OldApiUrl + "/api/content/homepagebanner";
    public static final String LOYALITY_PURCHASED_URL = OldApiUrl + "/api/loyalty/loyaltypuchased";
    public static final String LOYALITY_HISTORY = OldApiUrl + "/api/loyalty/transhistory";
    public static final String LOYALITY_HEADER_POINTS = OldApiUrl + "/api/loyalty/home";

    public static final String LOYALITY_VOUCHERS = OldApiUrl + "/api/loyalty/getcoupons";
    public static final String LOYALITY_PROFILE = OldApiUrl + "/api/loyalty/profile";
    public static final String LOYALITY_PROMO = OldApiUrl + "/api/payment/loyaltypromo";
    /**
     * LOYALITY_IMAGE ends in a slash, so whatever is joined after it becomes the last path
     * segment.
     */
    public static final String LOYALITY_IMAGE = OldApiUrl + "/loyalty/memberqr/";
    public static final String FREE_LOYALITY_API = OldApiUrl + "/api/loyalty/enroll";


    public static String getLoyaltyQr(String data, String size) {
        return "https://chart.googleapis.com/chart?cht=qr&chl=" + data + "&chld=H%7C1&chs=" + size;
    }

    public static final String Kotak_Contact = OldApiUrl + "/loyalty/kotak/contact";


    /**
     * GET_SEAT_LAYOUT and INIT_TRANS end in a slash, so anything joined after them lands as a
     * final path segment. With nUrl as shown, GET_SEAT_LAYOUT is
     * ".../CinemaCMS/api/trans/getseatlayoutnew/".
     */
    public static final String GET_SEAT_LAYOUT = NEW_BASE_URL1 + "trans/getseatlayoutnew/";
    public static final String INIT_TRANS = NEW_BASE_URL1 + "trans/initTrans/";
    public static final String PCROLLBACK_API = OldApiUrl + "/api/payment/pcrollback";
    public static final String GETOUTLET = OldApiUrl + "/api/food/getfoods-outlet";
    public static final String CHECKUSERLOCATION = OldApiUrl + "/api/content/checkuserlocation";

    //PRIVATE SCREENNING
    public static final String PRIVATE_SCREEN = NEW_BASE_URL1 + "screening/save/booking";
    /**
     * The private screening routes share NEW_BASE_URL1 + "screening/" and differ only in their
     * last segments.
     */
    public static final String MOVIE_LIBRARY = NEW_BASE_URL1 + "screening/get/movielibrary";


    public static final String LIST_THEATRE = NEW_BASE_URL + "cinemas";
    public static final String CINEMA_D = NEW_BASE_URL + "cinetxt/";
    public static final String REGISTER_USER_EMAIL = OldApiUrl + "/api/user/new/register";
    public static final String USER_LOGIN = OldApiUrl + "/api/user/new/login";
    public static final String FORGOTPASSWORD = OldApiUrl + "/api/user/forgotpassword";
    public static final String RESETPASSWORD = OldApiUrl + "/api/user/resetpassword";
    public static final String OTP_VERIFY = OldApiUrl + "/api/user/mVerify";
    public static final String OTP_RESEND = OldApiUrl + "/api/user/new/resendotp";

    /**
     * The four v2 user routes sit under /api/v2/user/, while their counterparts above sit under
     * /api/user/ or /api/user/new/. Both sets stay defined side by side.
     */
    public static final String OTP_RESEND_V2 = OldApiUrl + "/api/v2/user/sendotp";

    public static final String USER_LOGIN_V2 = OldApiUrl + "/api/v2/user/login";

    public static final String OTP_VERIFY_V2 = OldApiUrl + "/api/v2/user/verify";

    public static final String REGISTER_USER_EMAIL_V2 = OldApiUrl + "/api/v2/user/register";

    public static final String SOCIAL_LOGIN_URL = OldApiUrl + "/api/user/social";
    public static final String GUEST_LOGIN = OldApiUrl + "/api/user/new/registerpay";
    public static final String GUEST_OTP = OldApiUrl + "/api/user/verifyotp";


    public static final String SELECT_FOOD_URL = OldApiUrl + "/api/food/getfoods";
    public static final String GET_RECOMMENDATION_FOOD = OldApiUrl + "/api/food/getrecommendations";
    public static final String SAVE_FOOD = OldApiUrl + "/api/food/savefoods";
    public static final String GET_GIFTCARD = OldApiUrl + "/getgiftcard1";
    public static final String SPECIAL_GIFT = OldApiUrl + "/specialgiftcard";
    public static final String PURCHASE_GIFTCARD = OldApiUrl + "/purchasegiftcard";
    public static final String SAVE_GIFTCARD = OldApiUrl + "/api/giftcard/savegiftcard";
    public static final String PURCHASE_GIFTCARD_DETAIL = OldApiUrl + "/api/giftcard/purchasedetails";
    /**
     * This differs from GET_SEAT_LAYOUT only in its last segment, getseatlayoutstatic/, and it
     * also ends in a slash for an appended segment.
     */
    public static final String GET_CCSEAT_LAYOUT = NEW_BASE_URL1 + "trans/getseatlayoutstatic/";
    public static final String RESERVE_SEAT = NEW_BASE_URL1 + "trans/reserveseats";

    //RESCHEDULE CHECK
    public static final String RESHEDULE_CHECK = NEW_BASE_URL1 + "trans/reschedule-check";

    public static final String SAVE_SELECTED__FOOD_URL = NEW_BASE_URL1 + "trans/setfood";
    public static final String SAVE_SELECTED__Ticket_URL = NEW_BASE_URL1 + "trans/tckdetails";
    public static final String SAVE_SELECTED__Ticket_URL_CanceL = NEW_BASE_URL1 + "trans/pctckdetails";
    public static final String SAVE_SELECTED_FOOD_Ticket_URL = NEW_BASE_URL1 + "food/fooddetails";
    public static final String PVR_DONATION_URL = NEW_BASE_URL1 + "trans/setdonation";
    public static final String SET_INSURANCE = NEW_BASE_URL1 + "trans/setinsurance";
    /**
     * paytmCheckSumGen and paytmCheckSumValidation hold the same bare /api/payment/ prefix as
     * paypalPay and paytmPay below. Unlike those two they are not final, so any class can reassign
     * them at run time, and the rest of the path is whatever gets appended to the prefix.
     */
    public static String paytmCheckSumGen = OldApiUrl + "/api/payment/";
    public static String paytmCheckSumValidation = OldApiUrl + "/api/payment/";
    public static final String FOOD_FEEDBACK = OldApiUrl + "/api/food/feedback";
    public static final String CHANGESHOW = OldApiUrl + "/api/food/changeshow";
    public static final String FOODSTATUS = OldApiUrl + "/api/history/foodstatus";
    public static final String COD_PAYMENT = OldApiUrl + "/api/payment/cod";
    public static final String HYATT_PAYMENT = OldApiUrl + "/api/payment/hyatt";
    public static final String HYATT_OTP = OldApiUrl + "/api/payment/hyatt/otp";
    public static final String CANCEL_BOOKING = OldApiUrl + "/api/trans/canceluserbooking";
    public static final String Partical_CANCEL_BOOKING = OldApiUrl + "/api/trans/partialcanceluserbooking";
    public static final String MSESSION_SEATCHANGE = OldApiUrl + "/api/content/msessionsseatchange";
    public static final String MSESSION_PARTIALCANCELLATION = OldApiUrl + "/api/content/msessionspartialcancelation";
    public static final String JUSPAYCC = OldApiUrl + "/api/payment/juspay/signature";
    public static final String citursPay = OldApiUrl + "/api/payment/citrus/hmac";
    public static final String airtelPay = OldApiUrl + "/api/payment/airtel/airtelhmac";
    public static final String paypalPay = OldApiUrl + "/api/payment/";
    public static final String paytmPay = OldApiUrl + "/api/payment/";
    /**
     * phonepe_checksum also ends at a slash, so it too is only a prefix for a further segment.
     */
    public static final String phonepe_checksum = OldApiUrl + "/api/payment/phonepe/";
    public static final String CHECK_STATUS = OldApiUrl + "/api/payment/tez/checkstatus";
    public static final String REDEEM_PAYMENT_URL = OldApiUrl + "/api/payment/qccard";
    public static final String UPI_SEND_TOKEN = OldApiUrl + "/api/payment/tez/token";
    public static final String TEZ_INIT = OldApiUrl + "/api/payment/tez/init";
    public static final String UPI_STATUS = OldApiUrl + "/api/payment/tez/gtstatus";
    public static final String TICKET_BOOKING_URL = OldApiUrl + "/api/trans/ticketBooked";
    public static final String TICKET_BOOKING_SINGLE_URL = OldApiUrl + "/api/history/myticketsingle";
    public static final String CANCEL_TRANSCATION = OldApiUrl + "/canceltrans";
    public static final String PROMOCODE = OldApiUrl + "/api/payment/promocode";
    public static final String VOUCHER_GRAMM = OldApiUrl + "/api/payment/gyft";
    public static final String MCOUPON = OldApiUrl + "/api/payment/mcoupon";
    public static final String STAR_PASS = OldApiUrl + "/api/payment/starpass";
    public static final String MILES_N_MORE = OldApiUrl + "/api/payment/milesnmore";
    public static final String PAYMENT_OPTION_URL = OldApiUrl + "/api/trans/getpaymode";
    public static final String KOTAK_SATURDAY = OldApiUrl + "/api/payment/kotaksat";
    /**
     * CINEMA_DETAILS ends in a slash, like CINEMA_D above, so an appended value becomes the final
     * path segment.
     */
    public static final String CINEMA_DETAILS = OldApiUrl + "/api/content/cinedetail/";
    public static final String EXTEND_TRANSCATION = OldApiUrl + "/api/trans/extendtrans";
    public static final String SEARCH_URL = NEW_BASE_URL + "/search";
    public static final String TICKETS_FOR_FOOD = OldApiUrl + "/api/trans/ticketsForFood";
    public static final String YOUR_CARD = OldApiUrl + "/api/giftcard/giftcardpurchased";


    public static final String USER_INFO = OldApiUrl + "/api/user/getprefrenences";
    public static final String UploadImage = OldApiUrl + "/api/user/uploadimage";
    public static final String EditProfile = OldApiUrl + "/api/user/editprofile";

    public static final String EDITPREF = OldApiUrl + "/api/user/setprefrenences2";
    public static final String COMMON_LIKE = OldApiUrl + "/api/user/setprefrenences";

    public static final String ALL_THEATRES = NEW_BASE_URL + "alltheater";
    public static final String RESEND_CONFIRM = OldApiUrl + "/resendconfirm";
    public static final String THEATRES_DETAILS = OldApiUrl + "/api/content/csessionsfilters";
    public static final String GETCODE = OldApiUrl + "/api/content/getccode";
    public static final String NEARCINE_THEATER = OldApiUrl + "/api/content/nearcinetheater";
    public static final String MOVIE_THEATER = OldApiUrl + "/api/content/movietheater";
    public static final String SAVE_FOOD_SERVICE = OldApiUrl + "/api/food/getFoodServiceType";
    public static final String CHOOSE_SERVICE = OldApiUrl + "/api/food/saveFoodServiceType";
    public static final String COMINGSOON = NEW_BASE_URL + "comingsoon";
    public static final String COMINGSOONV2 = NEW_BASE_URL + "comingsoon/v2";
    public static final String MY_TICKET_URL_NEW = OldApiUrl + "/api/history/history-new/myticket";
    public static final String MY_TICKET_URL = OldApiUrl + "/api/history/myticket";
    public static final String GIFT_CARD_HISTORY = OldApiUrl + "/api/history/giftcard";
    public static final String SPLASH_DYNAMIC_TEXT = NEW_BASE_URL + "splashtxt";

    public static final String OFFER = OldApiUrl + "/api/deals/mobile";
    public static final String OFFER_DETAIL = OldApiUrl + "/api/deals/mdetail";


    public static final String FETCH_ALL_GENRE_URL = NEW_BASE_URL + "getgenre";

    public static final String CONTACT_US = OldApiUrl + "/api/contactus";
    public static final String FEEDBACK_DISMISS = OldApiUrl + "/api/food/feed/dismiss";
    public static final String FEEDBACK_API = OldApiUrl + "/api/food/feed";

    public static final String TRANS_HISTORY = OldApiUrl + "/api/loyalty/transhistorynew";

    //PROMOCARD

    public static final String PROMOCARD_DISCOUNT = OldApiUrl + "/api/payment/promocard-discount";


    /**
     * BASE_URL paths start without a slash, so the joined address has a separator only if BASE_URL
     * itself ends with one.
     */
    public static final String VERIFY_GUEST_OTP = BASE_URL + "verifyGuestOtp";


    /**
     * The ":movieId" text stays in the string as written, because nothing in this class
     * substitutes it. MOVIE_FORMAT_URL below is the same path with the placeholder removed, ending
     * in a slash.
     */
    public static final String LOGIN_URL = BASE_URL + "movies/selectFormat/:movieId";
    public static final String MOVIE_FORMAT_URL = BASE_URL + "movies/selectFormat/";
    public static final String SOUND_LIKE_A_PLAN_URL = BASE_URL + "v2/booking/soundLikeAPlan";
    public static final String REFERESH_AUTH_TOKEN = BASE_URL + "generateToken";
    public static final String APPLY_COUPON_URL = BASE_URL + "booking/applyCoupon";
    public static final String REMOVE_COUPON_URL = BASE_URL + "booking/removeCoupon/";


    public static final String MOVIE_LIKE_UNLIKE_URL = BASE_URL + "movies/likeMovies";
    public static final String GENRE_LIKE_UNLIKE_URL = BASE_URL + "genre/likeGenre";
    public static final String CHANGE_LOCATION = BASE_URL + "location/listcity/";
    /**
     * SAVE_CITY sits among the BASE_URL constants but is built from NEW_BASE_URL, which gives
     * ".../CinemaCMS/api/content/setcity" with nUrl as shown.
     */
    public static final String SAVE_CITY = NEW_BASE_URL + "setcity";
    public static final String PRIVACY_URL = BASE_URL + "staticPages/privacy.html";
    public static final String THEATRE_LIKE = BASE_URL + "theater/likeTheater";
    /**
     * IN_THEATRE ends with "?transactionId=", so a value appended to it becomes that query
     * parameter's value.
     */
    public static final String IN_THEATRE = BASE_URL + "v2/ticket/myTicket?transactionId=";

    //EPAY
    public static final String EPAY_HMAC = OldApiUrl + "/api/payment/epay/epayhmac";
    public static final String EPAY_OTP = OldApiUrl + "/api/payment/epay/epayotp";
    public static final String EPAY_DONE = OldApiUrl + "/api/payment/epay/paydone";


    //PRE-BOOKING
    public static final String PREBOOK = OldApiUrl + "/api/prebook/movie";
    /**
     * The pre-booking routes share OldApiUrl + "/api/prebook/", covering the movie lookup, adding
     * a booking, ticket details and the booked ticket.
     */
    public static final String POST_PREBOOK = OldApiUrl + "/api/prebook/addbooking";
    public static final String PRE_TKT_DETAILS = OldApiUrl + "/api/prebook/tckdetails";
    public static final String PRE_TKT_BOOKED = OldApiUrl + "/api/prebook/prebooktck";

    //PAYTMPG

    public static final String PAYTMPG_HMAC = OldApiUrl + "/api/payment/paytmex/hmac";

    /**
     * The paytmex routes share OldApiUrl + "/api/payment/paytmex/", except BIN_DISCOUNT, which
     * sits directly under /api/payment/.
     */
    public static final String PAYTMPG_RESCHEDULE = OldApiUrl + "/api/payment/paytmex/reschedule";

    public static final String PAYTMUPI_STATUS = OldApiUrl + "/api/payment/paytmex/upistatus";

    public static final String BANK_LIST = OldApiUrl + "/api/payment/paytmex/nbbanks";

    public static final String BIN_DISCOUNT = OldApiUrl + "/api/payment/bin-discount-foodvoucher";

    public static final String REMOVE_CARD = OldApiUrl + "/api/payment/paytmex/removecard";

    public static final String PAYTMPG_SAVE = OldApiUrl + "/api/payment/paytmex/savedcard";

    public static final String MOBIKWIK_RECEIVE_OTP_URL = OldApiUrl + "/api/payment/mobikwik/otp";
    public static final String MOBIKWIK_QUERY_WALLET_URL = OldApiUrl + "/api/payment/mobikwik/pay";
    public static final String MOBIKWIK_CREATE_WALLET_URL = OldApiUrl + "/api/payment/mobikwik/createwallet";
    /**
     * Mobikwik routes use two bases. OTP, pay, create wallet, checksum and the net-banking list
     * come from OldApiUrl, while debit and balance come from BASE_URL and therefore depend on its
     * value at this point of initialization.
     */
    public static final String MOBIKWIK__DEBIT_WALLET_URL = BASE_URL + "mobikwik/debitWallet";
    public static final String MOBIKWIK_CHECK_BALANCE_URL = BASE_URL + "mobikwik/checkBalance";
    public static final String MOBIKWIK_ADD_MONEY_URL = OldApiUrl + "/api/payment/mobikwik/checksum";
    public static final String BANK_OPTION_URL = OldApiUrl + "/api/payment/mobikwik/nbbanks";

    /**
     * These five Oxigen constants are final and built from BASE_URL. The three after them use
     * OldApiUrl and are not final, so they can be reassigned at run time.
     */
    public static final String OXIGEN_VERIFY_WALLET_URL = BASE_URL + "oxigen/verifyWallet";
    public static final String OXIGEN_REQUEST_OTP_URL = BASE_URL + "oxigen/sendOtp";
    public static final String OXIGEN_LOGIN_URL = BASE_URL + "oxigen/login";
    public static final String OXIGEN_WALLET_BALANCE_URL = BASE_URL + "oxigen/getBalance";
    public static final String OXIGEN_MAKE_PAYMENT_URL = BASE_URL + "oxigen/payment";

    public static String OXIGEN_CHECKBALANCE = OldApiUrl + "/api/payment/oxigen/balance";
    public static String OXIGEN_CREATE_WALLET_URL = OldApiUrl + "/api/payment/oxigen/create";
    public static String OXIGEN_PAY = OldApiUrl + "/api/payment/oxigen/pay";

    public static final String UPDATE_NOTIFY_ID = BASE_URL + "updateNotifyId";

    /**
     * This ends with "?booking_id=", so an appended booking id becomes the query value.
     */
    public static final String GET_GIFTCARD_PURCHASE_DETAILS = BASE_URL + "qwikcilver/purchaseDetails?booking_id=";
    public static final String SHARE_TICKET = BASE_URL + "shareTicket";

    /**
     * LOGOUT, like UPDATE_NOTIFY_ID and SHARE_TICKET above, is fixed from BASE_URL when
     * initialization reaches its line. Assigning BASE_URL afterwards does not change it.
     */
    public static final String LOGOUT = BASE_URL + "logout";

}
