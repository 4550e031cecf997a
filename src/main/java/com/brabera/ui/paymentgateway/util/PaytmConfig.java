/*
 * Holds Paytm payment settings as mutable static fields: checksum service URLs, channel, industry
 * type, merchant credentials, website and a service flag. The static initializer runs once, when
 * the class is initialized, and overwrites these by matching the environment string from
 * ProjectConfig.getProjectEnv() against DEV, STAG and PROD; if none match, the field defaults
 * stay.
 */
package com.brabera.ui.paymentgateway.util;

import com.brabera.Pvrlog;
import com.brabera.config.ProjectConfig;
import com.brabera.config.ProjectEnvironment;
import com.brabera.util.PCApi;

public class PaytmConfig {

    public static String THEME = "merchant";

    /**
     * Built once at class initialization, so these URLs keep whatever PCApi.BASE_URL held then.
     */
    public static String CHECKSUMGEN_URL = PCApi.BASE_URL + "paytm/getChecksum";
    public static String CHECKSUMVAL_URL = PCApi.BASE_URL + "paytm/validateChecksum";

    public static String PAYTM_CHANNEL_ID = "WAP";
    public static String INDUSTRY_TYPE_ID = "Retail";

    public static String PAYTM_MERCHANT_kEY = "YOUR_DEV_MERCHANT_KEY";
    public static String PAYTM_MERCHANT_ID = "YOUR_DEV_MERCHANT_ID";

    /**
     * Only the PROD branch sets this to true.
     */
    public static boolean IS_PAYTM_SERVICE = false;

    /**
     * Has no default and stays null unless one of the three environments matches.
     */
    public static String WEBSITE;

    // Selects the Paytm credentials for the current build environment
    static{
        ProjectEnvironment projectEnv = ProjectConfig.getProjectEnv();
        if (projectEnv.environment.equals(ProjectEnvironment.DEV.environment)) {
            WEBSITE = "YOUR_DEV_WEBSITE";
            PAYTM_CHANNEL_ID = "WAP";
            INDUSTRY_TYPE_ID = "Retail";
            PAYTM_MERCHANT_kEY = "YOUR_DEV_MERCHANT_KEY";
            PAYTM_MERCHANT_ID = "YOUR_DEV_MERCHANT_ID";
            IS_PAYTM_SERVICE = false;
        }else if(projectEnv.environment.equals(ProjectEnvironment.STAG.environment)){
            Pvrlog.write("==stag env==", "stag");
            WEBSITE = "YOUR_STAG_WEBSITE";
            PAYTM_CHANNEL_ID = "WAP";
            INDUSTRY_TYPE_ID = "Retail";
            PAYTM_MERCHANT_kEY = "YOUR_STAG_MERCHANT_KEY";
            PAYTM_MERCHANT_ID = "YOUR_STAG_MERCHANT_ID";
            IS_PAYTM_SERVICE = false;
        }else if(projectEnv.environment.equals(ProjectEnvironment.PROD.environment)){
            WEBSITE = "YOUR_PROD_WEBSITE";
            // PROD alone changes the channel and industry type; DEV and STAG reassign the
            // defaults.
            PAYTM_CHANNEL_ID = "WEB";
            INDUSTRY_TYPE_ID = "Retail104";
            PAYTM_MERCHANT_kEY = "YOUR_PROD_MERCHANT_KEY";
            PAYTM_MERCHANT_ID = "YOUR_PROD_MERCHANT_ID";
            IS_PAYTM_SERVICE = true;
        }
    }
}
