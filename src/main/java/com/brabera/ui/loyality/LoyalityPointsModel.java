/*
 * Loyalty points response: top-level status code, result text, message and version fields, with
 * the payload in Output, which holds short-keyed strings plus voucher and history lists. Both
 * classes are Serializable, so instances can be put into an Intent or Bundle as extras.
 */
package com.brabera.ui.loyality;

import java.io.Serializable;
import java.util.ArrayList;

public class LoyalityPointsModel implements Serializable {
    public int code = 0;
    public String result = "";
    public String msg = "";
    public String version = "";
    public String minversion = "";
    public Output output;


    public class Output implements Serializable {
        public String pt = "";
        public String qr = "";
        public String ex = "";
        public String st = "";
        public String ct = "";
        public String stf = "";
        public String sync_time = "";
        public ArrayList<VoucherOutputVo> vou;
        public ArrayList<HistoryVO> his;


    }


}
