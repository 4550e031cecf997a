/*
 * Reads the app's manifest meta-data at construction into four values that NVLogger consults. The
 * setters are private, so only the constructor changes them. If the package lookup fails, the
 * defaults stand: brand ID 0, no encoded bid, logging disabled ("yes") and no file output.
 */
package com.welmetix.welmetix.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class NVManifestWorker {

    final String TAG = "NV-MW";

    // bid
    private int nvBid = 0;
    private String nvBidE = null;
    /**
     * Always exactly "yes" or "no"; callers compare against those strings.
     */
    private String nvDisableLog = "yes";
    private String nvWriteLogFile = "no";

    public int getNvBid() {
        return nvBid;
    }
    private void setNvBid(int nvBid) {
        this.nvBid = nvBid;
    }

    public String getNvBidE() {
        return nvBidE;
    }
    private void setNvBidE(String nvBidE) {
        this.nvBidE = nvBidE;
    }

    public String getNvDisableLog() {
        return nvDisableLog;
    }
    private void setNvDisableLog(String nvDisableLog) {
        this.nvDisableLog = nvDisableLog;
    }

    public String getNvWriteLogFile() {
        return nvWriteLogFile;
    }

    private void setNvWriteLogFile(String nvWriteLogFile) {
        this.nvWriteLogFile = nvWriteLogFile;
    }

    public NVManifestWorker(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData != null ? appInfo.metaData : new Bundle();
            // Bundle.getInt yields 0 when the key is absent or not stored as an integer.
            setNvBid(bundle.getInt("welmetix_bid"));
            setNvBidE(bundle.getString("welmetix_bid_e"));
            String DisableLogs = bundle.getString("welmetix_disable_log");
            // Any non-empty value disables logging, even "no" or "false"; only an absent or empty
            // entry enables it.
            if (DisableLogs != null && !DisableLogs.isEmpty()) {
                setNvDisableLog("yes");
            } else {
                setNvDisableLog("no");
            }

            String WriteLogFile = bundle.getString("welmetix_write_debug_mode_log_file");
            // Only the exact value "yes" enables file output; "true" or "YES" become "no".
            if (WriteLogFile != null && !WriteLogFile.isEmpty() && WriteLogFile.equals("yes")) {
                setNvWriteLogFile(WriteLogFile);
            } else {
                setNvWriteLogFile("no");
            }
        } catch (PackageManager.NameNotFoundException e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, TAG, "Error1 = " + e, 0);
        }
    }
}
