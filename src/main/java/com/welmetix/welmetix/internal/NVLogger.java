/*
 * Routes SDK log calls through manifest and build checks to optional server reporting and a daily
 * log file. Each nv_log overload resolves a context and calls startConfiguringLogs. That method
 * rebuilds the shared static NVManifestWorker, decides whether to call the LogLevel handler, and
 * may start a thread for writeNvLogFile. Every handler needs non-null params, a manifest disable
 * flag other than "yes" and the IsStopServerLogs preference before sendToServer queues a
 * SendLogsToServer task. Only WTF also prints to Logcat.
 */
package com.welmetix.welmetix.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.api.SendLogsToServer;
import com.welmetix.welmetix.utilities.NVUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class NVLogger {

    /**
     * Process-wide switch for file output. The only assignments in this class set it to true, so
     * once one call enables it, every later call that has a context goes on to the permission
     * check and file write.
     */
    private static boolean IS_WRITE_LOG_FILE = false;
    /**
     * Manifest settings from the most recent call that had a context, replaced on each such call.
     * The handlers dereference it directly, so it must be set before a handler is reached with
     * non-null params.
     */
    private static NVManifestWorker mw;

    public NVLogger() {
        super();
    }

    /**
     * Log statements
     */
    public enum LogLevel {
        /**
         * Sends only when params is non-null, the manifest disable flag is not "yes", and the
         * "WelmeTix" preferences hold IsStopServerLogs equal to "1". A missing key leaves
         * isAllowed at 0, so nothing is sent until that key is written. A null context falls back
         * to WelmeTixApiCore.context2; if both are null, no preferences are read and nothing is
         * sent. Because params is tested first, a null params returns before mw is touched.
         */
        ERROR {
            void log(Context context, String TAG, String MSG, JSONObject params) {
                if (params != null && !mw.getNvDisableLog().equals("yes")) {
                    int isAllowed = 0;
                    if (context == null)
                        context = WelmeTixApiCore.context2;
                    SharedPreferences preferences = null;
                    if (context != null)
                        preferences = context.getSharedPreferences("WelmeTix", Context.MODE_PRIVATE);

                    if (preferences != null && preferences.contains("IsStopServerLogs")) {
                        String value = preferences.getString("IsStopServerLogs", "1");
                        isAllowed = (value != null && value.equals("1")) ? 1 : 0;
                    }

                    if (isAllowed == 1) {
                        sendToServer(params, TAG, MSG, context);
                    }
                }
            }
        },
        /**
         * Same gate and send path as ERROR; nothing is printed locally at this level.
         */
        INFO {
            @Override
            void log(Context context, String TAG, String MSG, JSONObject params) {
                if (params != null && !mw.getNvDisableLog().equals("yes")) {
                    int isAllowed = 0;
                    if (context == null)
                        context = WelmeTixApiCore.context2;
                    SharedPreferences preferences = null;
                    if (context != null)
                        preferences = context.getSharedPreferences("WelmeTix", Context.MODE_PRIVATE);

                    if (preferences != null && preferences.contains("IsStopServerLogs")) {
                        String value = preferences.getString("IsStopServerLogs", "1");
                        isAllowed = (value != null && value.equals("1")) ? 1 : 0;
                    }

                    if (isAllowed == 1) {
                        sendToServer(params, TAG, MSG, context);
                    }
                }
            }
        },
        VERBOSE {
            @Override
            void log(Context context, String TAG, String MSG, JSONObject params) {
                if (params != null && !mw.getNvDisableLog().equals("yes")) {
                    int isAllowed = 0;
                    if (context == null)
                        context = WelmeTixApiCore.context2;
                    SharedPreferences preferences = null;
                    if (context != null)
                        preferences = context.getSharedPreferences("WelmeTix", Context.MODE_PRIVATE);

                    if (preferences != null && preferences.contains("IsStopServerLogs")) {
                        String value = preferences.getString("IsStopServerLogs", "1");
                        isAllowed = (value != null && value.equals("1")) ? 1 : 0;
                    }

                    if (isAllowed == 1) {
                        sendToServer(params, TAG, MSG, context);
                    }
                }
            }
        },
        DEBUG {
            @Override
            void log(Context context, String TAG, String MSG, JSONObject params) {
                if (params != null && !mw.getNvDisableLog().equals("yes")) {
                    int isAllowed = 0;
                    if (context == null)
                        context = WelmeTixApiCore.context2;
                    SharedPreferences preferences = null;
                    if (context != null)
                        preferences = context.getSharedPreferences("WelmeTix", Context.MODE_PRIVATE);

                    if (preferences != null && preferences.contains("IsStopServerLogs")) {
                        String value = preferences.getString("IsStopServerLogs", "1");
                        isAllowed = (value != null && value.equals("1")) ? 1 : 0;
                    }

                    if (isAllowed == 1) {
                        sendToServer(params, TAG, MSG, context);
                    }
                }
            }
        },
        WARN {
            @Override
            void log(Context context, String TAG, String MSG, JSONObject params) {
                if (params != null && !mw.getNvDisableLog().equals("yes")) {
                    int isAllowed = 0;
                    if (context == null)
                        context = WelmeTixApiCore.context2;
                    SharedPreferences preferences = null;
                    if (context != null)
                        preferences = context.getSharedPreferences("WelmeTix", Context.MODE_PRIVATE);

                    if (preferences != null && preferences.contains("IsStopServerLogs")) {
                        String value = preferences.getString("IsStopServerLogs", "1");
                        isAllowed = (value != null && value.equals("1")) ? 1 : 0;
                    }

                    if (isAllowed == 1) {
                        sendToServer(params, TAG, MSG, context);
                    }
                }
            }
        },
        /**
         * The console line is printed before any gate, so it appears even when params is null or
         * the manifest disables logging.
         */
        WTF {
            @Override
            void log(Context context, String TAG, String MSG, JSONObject params) {
                Log.wtf("WelmeTix", "{" + TAG + "} " + MSG + "");
                if (params != null && !mw.getNvDisableLog().equals("yes")) {
                    int isAllowed = 0;
                    if (context == null)
                        context = WelmeTixApiCore.context2;
                    SharedPreferences preferences = null;
                    if (context != null)
                        preferences = context.getSharedPreferences("WelmeTix", Context.MODE_PRIVATE);

                    if (preferences != null && preferences.contains("IsStopServerLogs")) {
                        String value = preferences.getString("IsStopServerLogs", "1");
                        isAllowed = (value != null && value.equals("1")) ? 1 : 0;
                    }

                    if (isAllowed == 1) {
                        sendToServer(params, TAG, MSG, context);
                    }
                }
            }
        };

        /**
         * Each constant implements this; a null context is replaced by WelmeTixApiCore.context2
         * inside the handler.
         */
        abstract void log(Context context, String TAG, String MSG, JSONObject params);
    }

    /**
     * Handle Print logs via Android device console If you will pass context then it will be used otherwise application context will be used.
     *
     * @param level   -> Type of log output print according to severity
     * @param TAG     -> Tag for log identification.
     * @param MSG     -> Log message
     * @param logMode > 1- data showed to users 0- data hide to users
     */
    public static void nv_log(LogLevel level, String TAG, String MSG, int logMode) {
        // Uses WelmeTixApiCore.context2. If that is null too, the call takes the no-context
        // branch and skips manifest checks and file output.
        Context context = WelmeTixApiCore.context2;
        startConfiguringLogs(context, level, TAG, MSG, logMode, null);
    }

    /**
     * A null context is replaced before routing, so passing null behaves like the context-free
     * overload.
     */
    public static void nv_log(Context context, LogLevel level, String TAG, String MSG, int logMode) {
        context = context == null ? WelmeTixApiCore.context2 : context;
        startConfiguringLogs(context, level, TAG, MSG, logMode, null);
    }

    /**
     * param Same as above but it takes parameters as JSONObject.
     */
    public static void nv_log(LogLevel level, String TAG, String MSG, int logMode, JSONObject params) {
        // Forwards params so the handler may reach the server. The overloads without params pass
        // null, which limits them to WTF's console output.
        Context context = WelmeTixApiCore.context2;
        startConfiguringLogs(context, level, TAG, MSG, logMode, params);
    }

    public static void nv_log(Context context, LogLevel level, String TAG, String MSG, int logMode, JSONObject params) {
        context = context == null ? WelmeTixApiCore.context2 : context;
        startConfiguringLogs(context, level, TAG, MSG, logMode, params);
    }

    /**
     * Decides whether, and with which message, LEVEL.log runs, then separately whether a file
     * write starts. Example: a package not starting with "com.tnpnv_", logMode 0, a debuggable
     * build and no welmetix_disable_log entry give a handler call with MSG. If
     * welmetix_write_debug_mode_log_file is also "yes", the file switch is set. Any logMode other
     * than 0 or 1 logs nothing.
     */
    private static void startConfiguringLogs(final Context context, final LogLevel LEVEL, final String TAG, final String MSG, int LOG_MODE, JSONObject PARAMS) {
        // Without a context no worker is built and no file write starts. Params reach the handler
        // only if an earlier call already set mw.
        if (context != null) {
            // Rebuilt on every call that has a context. The handlers and the file thread read this
            // static.
            mw = new NVManifestWorker(context);
            try {
                String packageName = new NVUtils(context).getAppPackageName();
                // Packages with this prefix log regardless of logMode and the debuggable check;
                // the handler still applies its own gate.
                if (packageName.startsWith("com.tnpnv_")) {
                    LEVEL.log(context, TAG, MSG, PARAMS);
                    if (mw.getNvWriteLogFile().equals("yes")) {
                        IS_WRITE_LOG_FILE = true;
                    }
                } else {
                    // log the msg
                    if (LOG_MODE == 1) {
                        LEVEL.log(context, TAG, MSG, PARAMS);
                    } else if (LOG_MODE == 0) {
                        if (mw.getNvDisableLog() != null && mw.getNvDisableLog().equals("no")) {
                            // Non-debuggable builds lack FLAG_DEBUGGABLE, so mode-0 messages are
                            // dropped there even when the manifest enables logging.
                            int isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) ? 1 : 0);
                            if (isDebuggable != 0) {
                                LEVEL.log(context, TAG, MSG, PARAMS);
                                if (mw.getNvWriteLogFile().equals("yes")) {
                                    IS_WRITE_LOG_FILE = true;
                                }
                            }
                        } else {
                            // The handler then sends nothing, because the same flag reads "yes"
                            // inside it; only WTF shows this text, on Logcat.
                            LEVEL.log(context, TAG, "Logs are disabled from Manifest File.", PARAMS);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure in the checks above, such as in the package-name lookup, still logs
                // the original message.
                LEVEL.log(context, TAG, MSG, PARAMS);
            }
            if (IS_WRITE_LOG_FILE) {
                // The storage permission check must also return 0; otherwise the switch stays set
                // but nothing is written.
                if (NVConfig.NVPermissionChecker.checkStoragePermission(context) == 0) {
                    // Disk I/O runs off the caller's thread. mw is read when the thread runs, so
                    // the brand ID comes from whichever worker is current at that moment.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            writeNvLogFile(context, TAG, MSG, mw.getNvBid());
                        }
                    }).start();
                }
            }
        } else {
            // The handler falls back to WelmeTixApiCore.context2 itself.
            LEVEL.log(null, TAG, MSG, mw == null ? null : PARAMS);
        }
    }

    /**
     * Appends one line per call to /Android/data/<package>/nv_logs_<BID>/nv_<yyyy-MM-dd>.txt under
     * external storage, giving one file per day and brand ID. The method is synchronized, so
     * concurrent writer threads do not interleave file creation and appends.
     */
    @SuppressLint("SimpleDateFormat")
    private static synchronized void writeNvLogFile(Context context, String tag, String msg, int BID) {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String formattedDate = df.format(c.getTime());
            SimpleDateFormat da = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
            String date = da.format(c.getTime());
            String secondaryStoragesStorages = Environment.getExternalStorageDirectory().toString();
            File filepath = new File(secondaryStoragesStorages, "/Android/data/" + context.getPackageName());
            File file2;
            if (!filepath.exists()) {
                // mkdir creates only the last path segment. If it fails, the exists check below
                // skips the write.
                filepath.mkdir();
            }
            if (filepath.exists()) {
                String folderName = "nv_logs_" + BID;
                // create folder named nv_logs_ + BID
                file2 = new File(filepath, folderName);
                if (!file2.exists()) {
                    file2.mkdir();
                }
                String fileName = "nv_" + formattedDate + ".txt";
                File file = new File(file2 + "/" + fileName);
                // An existing file gets the line prefixed with a newline, while a new file starts
                // without one, so a file never begins with a blank line.
                if (file.exists()) {
                    if (file.exists()) {
                        String line = "";
                        try {
                            line = "\n[" + date + "]  " + tag + "  :  " + msg + "";
                            BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
                            buf.write(line);
                            buf.flush();
                            buf.close();
                        } catch (Exception e) {
                            // Reported straight to the handler, so no further file write starts.
                            LogLevel.ERROR.log(context, "NV-L", "Unable to read the nv_logsDebug.txt file.", null);
                        }


                    }
                } else {
                    try {
                        file.createNewFile();
                        BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
                        String line = "[" + date + "]  " + tag + "  :  " + msg + "";
                        buf.write(line);
                        buf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // With null params this ERROR call neither sends nor prints, so the
                        // failure is visible only through printStackTrace.
                        LogLevel.ERROR.log(context, "NV-L", "Error1 = " + e, null);
                    }
                }
            }
        } catch (Exception e) {
            LogLevel.ERROR.log(context, "NV-L", "Error2 = " + e, null);
        }
    }

    /**
     * Adds BrandID, Tag and Message to the caller's params object in place, then queues
     * SendLogsToServer on AsyncTask's thread-pool executor, so several sends can run in parallel.
     */
    private static void sendToServer(JSONObject params, String TAG, String MSG, Context context) {
        try {
            // bid
            int bid = 0;
            if (mw != null)
                bid = mw.getNvBid();
            // Example: with no welmetix_bid entry the manifest gives 0, so a stored "bid"
            // preference of 42 is used. If both are 0, the server receives BrandID 0.
            bid = (bid == 0 && context != null) ? (context.getSharedPreferences("WelmeTix", Context.MODE_PRIVATE)).getInt("bid", 0) : bid;
            params.put("BrandID", bid);
            params.put("Tag", TAG);
            params.put("Message", MSG);

            // create server task for logs
            SendLogsToServer serverLogTask = new SendLogsToServer(context, params);
            serverLogTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // Reported with logMode 0 and no params, so the resulting handler call cannot reach
            // sendToServer again.
            nv_log(LogLevel.ERROR, "NV-L", "Error3 = " + e, 0);
        }
    }
}
