// Part of the stand-in for the app's back end: an error answered in the envelope with a code.
package backend;

/**
 * Thrown by an endpoint to answer HTTP 200 with {status: "Failure", result: "failure", code,
 * message, msg}, which both envelope readers of the app understand. Codes as PCApiErrorHandler
 * reads them: 11001-11999 "no data" view, 12001-12999 alert (not 12008/12011/12020 unless meant),
 * 14001-15999 alert.
 */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
