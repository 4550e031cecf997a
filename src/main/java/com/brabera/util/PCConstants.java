/*
 * Holds the string keys, codes and shared values that other classes use to store preferences, pass
 * extras, compare server codes and track seat states. Most members are compile-time constants, and
 * fields declared inside the nested interfaces are implicitly public, static and final. A handful
 * of top-level fields are plain static variables that any class can overwrite, so they act as
 * process-wide state that lasts only as long as the process. Several names share one value, and
 * those names then address the same stored entry or compare equal.
 */
package com.brabera.util;

/**
 * Constants used across the application
 */

public class PCConstants {


    public static final String SHOULD_PASSWORD_FIELD_VISIBLE = "should_password_visible";
    public static final String EMAIL = "email";
    /**
     * Same text as SharedPreference.USER_NAME, so data stored under one constant is found under
     * the other.
     */
    public static final String NAME = "user_name";
    public static final String TITLE = "title";
    public static final String PHONE_NO = "mobile_no";
    public static final int TIME_OUT = 60000;


    /**
     * The interface only holds constants, so every member is implicitly public static final.
     * Values mix case, for example TRUECALLER is upper case while the others are lower or camel
     * case, and String.equals is case-sensitive, so stored values must match exactly.
     */
    public interface LoginType {
        String PVR = "pvr";
        String GUEST = "guest";
        String GOOGLE = "gplus";
        String FACEBOOK = "fb";
        String REGISTER_EMAIL = "registerEmail";
        String TRUECALLER = "TC";
    }

    /**
     * BOOK_LOYALTY has the same text as PaymentType.LOYALITY, so the two constants compare equal
     * with equals.
     */
    public static final String BOOK_BOOKING = "BOOKING";
    public static final String BOOK_FOOD = "FOOD";
    public static final String BOOK_GIFT_CARD = "GIFTCARD";
    public static final String BOOK_LOYALTY = "LOYALTY";

    public interface PaymentType {
        String CHOOSEMOVIE = "chooseMovie";
        String MYBOOKINGS = "myBookings";
        String SHOWSELECTION = "campaign";
        String CAMPAGION = "showselection";
        /**
         * Upper case like BOOK_LOYALTY, unlike the other values here, so an equals test against a
         * lower-case literal fails.
         */
        String LOYALITY = "LOYALTY";
        String GIFTCARD = "giftcard";
        String INTHEATRE = "inTheatre";
        String THEATER = "theatre";
        String ORDERSNACKS = "ordersnacks";
    }

    public static final String FUTURE_TICKET = "furtureticket";
    public static final String PAST_TICKET = "pastTicket";
    public static final String PREBOOK_TICKET = "prebookticket";


    public static final String IMAGE_FILE = "profile_image";
    public static final String VKAO = "campaign-VKAAO";
    public static final String CAMPAIGN = "campaign-EXPATS";
    /**
     * Not final and never initialised here, so it stays null until some class assigns it, and
     * every reader then sees the last value written.
     */
    public static String TRANSACTION_ID;

    /**
     * These are boxed Integer values, unboxed wherever an int is needed.
     */
    public static final Integer VIEW_PAGER_ROTATE_TIMING = 4;
    public static final Integer LETTER_SPACING = 0;

    public static final String IS_CALLED_FROM_ALL_THEATRES = "isCalledFromTheatres";
    public static final String IS_CALLED_FROM_MOVIE_ALERT = "isCalledFromMovieAlert";
    public static final String IS_CALLED_FROM_FNB = "isCalledFromFnB";
    public static final String IS_FROM = "isFrom";

    /**
     * ET and AT are mutable statics that start at 0 until some class assigns them.
     */
    public static int ET;
    public static int AT;
    public static String ProfileLoyalty = "";

    /**
     * Seat states use the consecutive codes 0 to 4, so each state has exactly one number. A new
     * state needs an unused value, or existing comparisons would also match it.
     */
    public static final int SEAT_NOT_ABAILABLE = 0;
    public static final int SEAT_AVAILABEL = 1;
    public static final int SEAT_BOOKED = 2;
    public static final int SEAT_SELECTED = 3;
    public static final int SEAT_SOCIAL_DISTANCING = 4;

    public static final String OXIGEN_ADD_AMOUNT = "oxigen_amount";
    public static final String ADD_AMOUNT = "addAmout";
    public static final String SHOULD_PAY = "should_pay";

    public static final String OTP = "otp";

    /**
     * Plain static counter starting at 0 and shared by every class that touches it, so one caller
     * resetting it changes what the others see.
     */
    public static int timerCounter = 0;

    /**
     * Holds a value at run time and is null until assigned, unlike IntentKey.CINEMA_ID, which is a
     * key name.
     */
    public static String CINEMA_ID;
    /**
     * These error codes are not final, so they are not compile-time constants and cannot be used
     * as case labels in a switch.
     */
    public static int ERROR_CODE_EXISTING_PHONE_NUMBER = 12010; //phone number already exists
    public static int ERROR_CODE_EXISTING_EMAIL_ID = 12009; //email already exists

    /**
     * The codes are the digit strings "0" to "6", not ints. A numeric code must first become its
     * string form to match, e.g. 3 becomes "3" to equal OFFER_TYPE.
     */
    public interface NotificationType {
        String NOTIFICATION_PROMOTIONAL = "0";
        String NOTIFICATION_IN_THEATER = "1";
        String BOOKING_TYPE = "2";
        String OFFER_TYPE = "3";
        String CAMPAIGN_TYPE = "4";
        String NOTIFICATION_TRAILER = "5";
        String OTHER_TYPE = "6";
    }

    /**
     * TICKET and FOOD are the texts of boolean false and true, while GIFT is "2". A
     * Boolean.toString result can match TICKET or FOOD but never GIFT.
     */
    public interface BookingType {
        String TICKET = "false";
        String GIFT = "2";
        String FOOD = "true";
    }

    /**
     * Key names for stored preferences. Some pairs share a value: LAT equals SAVED_LATITUDE and
     * LNG equals SAVED_LONGITUDE, so writing through one name overwrites what the other reads.
     */
    public interface SharedPreference {

        String APPLYUSEOFFER = "applyuseroffer";
        String USEOFFER = "useroffer";
        String USER_AGE = "user_age";
        String USER_IMAGE = "user_image";

        //SharedPreference for profile image
        String IMAGE_COUNT = "count";

        String CORPORATE_USER = "corporate_user";

        String LSM = "lsm";

        String PAYMENT_OPTION = "payment";
        String CHECK_BOX = "status";

        String ACTIVE = "ACTIVE";
        String IS_WHATSAPP = "is_whatsapp";
        String IS_HL = "is_HL";
        String IS_LY = "is_LY";
        String GENDER = "gender";
        String DOB = "dob";

        String FACEBOOK_USER_ID = "facebook_user_id";
        String LAT = "lat";
        String LNG = "lng";
        String IS_LOGIN = "is_login";
        String LOGIN_TYPE = "loginType";
        String USER_TOKEN = "user_token";
        String USER_ID = "user_id";
        String USER_EMAIL = "user_email";
        String USER_NUMBER = "user_number";
        String USER_CARD = "user_card";
        String USER_GENDER = "user_gender";
        String USER_NAME = "user_name";


        String SESSION_ID = "session_id";
        String AUTH_TOKEN = "auth_token";
        String GCM_TOKEN = "gcm_token";

        String TEMP_SELECTED_CITY_ID = "tempSelectedCityId";
        String SELECTED_CITY_ID = "selectedCityId";

        String TEMP_SELECTED_CITY_NAME = "tempSelectedCityName";
        String SELECTED_CITY_NAME = "selectedCityName";
        String SUBSCRIPTION_STATUS = "subscription_status";
        String EXPIRY_TIME = "expiry_time";

        String LOYALITY_STATUS = "loyality_status";
        String LOYALITY_POINT = "loyality_point";

        String SAVED_ADDRESS = "saved_address";
        String SAVED_LATITUDE = "lat";
        String SAVED_LONGITUDE = "lng";
        String ADDRESS_STATUS = "address_status";

        //String for first index to show when check booking api call
        String BOOKING_FIRST_INDEX = "booking_first_index";

        String IS_WF = "is_wf";
        String IS_HF = "is_hf";
        String IS_HM = "is_hm";
        String IS_FOOD = "is_food";
        String IS_REF = "is_ref";
        //String for session for checking the api call
        String API_CALL = "api_call";
        String API_CALL2 = "api_call2";

        String LOCATION_CHANGED = "locationChange";
        String PREFLANG = "preflang";
        String SUBS_OPEN = "subs_open";
        String IS_ONBOARDING = "is_onboarding";
        String doClear = "doclear";


        String AU = "au";
        String SVM = "svm";
        String MLIB = "mlib";
        String RM = "rm";
        String PS = "ps";
        String LS = "ls";
        String AR = "app_rate";
        String Pvr_New_Tag = "Pvr_New_Tag";
        String Pvr_tc = "Pvr_tc";

        String SHOW_PRESS = "press";
    }

    /**
     * A sender and any receiver must both use this exact action string for a broadcast to reach
     * the receiver.
     */
    public interface BroadCast {
        String ACTIVE_BROADCAST = "com.brabera.TimerBroadCast";
    }

    /**
     * Names for extras passed between screens; the sending and receiving code must use the same
     * constant.
     */
    public interface IntentKey {
        String MOVIE_IMAGE = "movieimage";

        String KOTAK_SATURDAY_DETAILS = "kotak_saturday_details";
        String TICKET_BOOKING_DETAILS = "ticket_booking_details";
        String TICKET_BOOKING_DETAILS_name = "ticket_booking_details_name";
        String TICKET_BOOKING_DETAILS_hocode = "ticket_booking_details_hocode";
        String SOUNDS_LIKE_A_PLAN_DATA = "sounds_like_a_plan";

        String ALL_CINEMA_CODE = "allCinemaCode";

        /**
         * DEFAULT_PAGE_NUMBER and CITY_ID both hold the text "1", so they compare equal with each
         * other.
         */
        String DEFAULT_PAGE_NUMBER = "1";
        String CITY_ID = "1";
        String SM = "show_messsage";
        String SU = "show_url";

        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String MOVIE_DATA = "moviedata";
        String GIFT_PURCHASE_SUMMARY = "gift_purchase_summary";
        String CHOOSE_MOVIE_DATA = "chooseMovieData";
        String CINEMALIST = "cinemalist";
        String NOTIFICATION_ID = "notificationID";
        String FOOD_ITEM = "food_item";
        String MOVIE_ID = "movieId";
        String MOVIE_NAME = "movieName";
        String MOVIE_FORMAT = "movieformat";
        String MASTER_MOVIE_ID = "masterMovieId";
        String CINEMA_ID = "cinemaID";
        String SHOW_ID = "showID";
        String TRANSACTION_ID = "transactionId";
        String PAYMENT_TYPE = "payment_type";
        String VKAO_ID = "vkaoId";
        String BOOKING_ID = "bookingId";
        String DATE = "date";
        String LANGUAGE = "language";
        String OFFER_ID = "offerId";
        String TITLE_HEADER = "title_header";
        String SHOW_LIST = "show_list";
        /**
         * Same value as YOUTUBE_URL, so both names put or get the same extra, and one overwrites
         * the other if both are set.
         */
        String MOVIE_LIST = "youtube_url";
        String CINEMA_NAME = "cinemaName";
        String RELEASE_DATE = "release_date";
        String QRCODE_URL = "qrcode_url";
        String IS_ADDED_ALERT = "isAddedAlert";
        String GIFT_CARD_DETAILS = "gift_card_details";
        String GENER = "gener";
        String BOOK_TYPE = "booktype";
        String YOUTUBE_URL = "youtube_url";
        String PAYMENT_TYPE_SELECTED = "payment_mode";
        String REMAING_TIME = "remaing_time";
        String IS_TRAILER="is_trailer";
        String SER_KEY="ser";
        String IS_SESSION_EXPIRE="is_session_expire";
        String transid = "transid";
        String cinemacode = "cinemacode";

        String ALERT_MOVIE_MOVIE_CODE = "alertMovie_movieCode";
        String ALERT_MOVIE_CITY = "alertMovie_city";
        String ALERT_MOVIE_CINEMA_CODE = "alertMovie_cinemaCode";

        String IS_COMING_SOON = "isComingSoon";
        String IS_MOVIE_DETAIL = "isMovieDetail";
        String FromCinema_TO_Food_Sound_like_a_Plan = "FromCinema_TO_Food_Sound_like_a_Plan";
        String CHANGE_LOCATION = "changelocation";


    }

    /**
     * The int codes are PRIVACY 0, TERM_OF_USE 1 and TC 2, so their numeric order differs from the
     * order they are declared in.
     */
    public interface TermConditionAndPrivacy {
        int TERM_OF_USE = 1;
        int PRIVACY = 0;
        int TC = 2;
    }

    /**
     * Tags naming screens. The values vary in case and spelling and matching is exact, so compare
     * through these constants rather than retyped literals.
     */
    public interface PCBackStackActivity {
        String LANDING_ACTIVITY = "landingActivity";
        String PCPRE_ACTIVITY = "PCPreBookActivity";
        String OPEN_ACTIVITY_NAME = "activity_name";
        String MAGAZINE_ACTIVITY = "magazineactivity";
        String PCSCAN_ACTIVITY = "PCCouponScan";
        String THEATER_ACTIVITY = "theatreActivity";
        String PREFERENCES_ACTIVITY = "preferencesActivity";
        String SPLASH_ACTIVITY = "splashActivity";
        String THEATER_DETAILS="theaterdetailsActivity";
        String LOYALITY_NONMEMBER_ACTIVITY="loyalitynonmemberactivity";
        String GIFT_CARD_ACTIVITY="giftCardActivity";
        String MYTICKET_ACTIVITY="myTicketActivity";
        String SOUND_LIKE_PLANE_ACTIVITY="soundlikeplan";
        String IN_SEAT_DINING="inSeatDining";
        String OFFER_ACTIVITY="offerActivity";
        String ORDER_SNACKS="ordersancks";
        String ORDER_SUMMARY="ordersummary";
        String LOYALITY_SPECIFICATION_ACTIVITY="loyalityspecificationactivity";
        String LOYALITY_UNLIMITED_ACTIVITY="loyalityunlimited";
        String VKAAO_PAGE="PCTheatreDemandActivity";
        String GRAB_ACTIVITY="GrabABiteActivity";
        String SOCIAL_INFORMATION="social_information";
    }

    /**
     * Two click codes, 1 and 2, that a listener tells apart by value.
     */
    public interface EnableLocationClickEvents {
        int ENABLE_LOCATION_BUTTON = 1;
        int NO_THANKS = 2;
    }

    /**
     * Three consecutive payment option codes: 101, 102 and 103.
     */
    public static final int BILLDESK = 101;
    public static final int PAYTM = 102;
    public static final int MOBIKWIK = 103;

    private static final int CAMERA_PHOTO_PICKED = 1;

    /**
     * The request codes 1111, 2222, 2 and 3 are all distinct, so a result handler that switches on
     * them can tell which request returned.
     */
    public static final int REQUEST_CAMERA = 1111;
    public static final int REQUEST_SELECT_FILE = 2222;

    public static final int ENABLE_GPS_LOCATION_REQUEST = 2;
    public static final int CHANGE_LOCATION_REQUEST = 3;

    public static String movieIdNew="";
    /**
     * Standard HTTP status codes for unauthorized and forbidden responses.
     */
    public static final int HTTP_SC_UNAUTHORIZED = 401;
    public static final int HTTP_SC_FORBIDDEN = 403;
    /**
     * Same value as Android's Activity.RESULT_OK, -1, so it matches the result code of a
     * successful activity return.
     */
    public static final int RESULT_OK = -1;
    /**
     * Two distinct server status codes, 10001 and 902, so a check for one never matches the other.
     */
    public static final int SUCCESS_CODE = 10001;
    public static final int SUCCESS_CODE_WITH_NO_DATA = 902;

    public static final String status="Success";
    public static final String paid="GOLD";
    public static final String APP_VERSION = "15.4";
    /**
     * Not final despite the constant-style naming, so any class can reassign it and later readers
     * see the change.
     */
    public static String FNB = "fnb";
}
