/*
 * Holds a status response as code, result and msg, plus a nested Output whose fields start as
 * empty strings or false until the JSON supplies them. The nested classes are Serializable, so a
 * parsed response can travel in a Bundle or Intent extra.
 */
package com.brabera.ui.loyality;

import java.io.Serializable;

public class LoyalitySpecificationModel implements Serializable {
    public int code = 0;
    public String result = "";
    public String msg = "";
    public Output output;

    public class Output implements Serializable {
        public String[] f;
        public String audi = "";
        public String seats = "";
        public String a = "";
        public String cc = "";
        public String bi = "";
        public String it = "";
        public String m = "";
        public String ft = "";
        public String ms = "";
        public String t = "";
        public String tid = "";
        public boolean is_only_fd = false;
        public PP pp;
        public String[] ca;

        public class PP implements Serializable {
            public String id;
            public String name;
            public String c;
            public String tc;

        }
    }
}
