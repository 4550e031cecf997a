/*
 * Gson model of the cinema-information response. The envelope carries status, code and message,
 * and Data holds the cinema's fields with a nested PIData list. Nothing here has a setter, and
 * every getter returns the parsed value as it is, including null for keys missing from the JSON.
 */
package com.brabera.ui.showbookingdetail.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Cinema information: {status, code, message, data}. data.pi lists the cinema's managers.
 */
public class CinemaDetails {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the response has no data object, so code that reads the cinema fields needs a null
     * check here first.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Gson maps each short JSON key to the field of the same name, except the two air-quality
     * fields: their keys "aQI_IN" and "aQI_OUT" differ in case from the Java names.
     */
    public static class Data {
        @SerializedName("cn")
        @Expose
        private String cn;
        @SerializedName("add")
        @Expose
        private String add;
        @SerializedName("dis")
        @Expose
        private String dis;
        @SerializedName("lat")
        @Expose
        private String lat;
        @SerializedName("lng")
        @Expose
        private String lng;
        /**
         * Null when the key is absent, since the field has no initializer; an empty JSON array
         * gives an empty list.
         */
        @SerializedName("pi")
        @Expose
        private List<PIData> pi;
        @SerializedName("aQI_IN")
        @Expose
        private String AQI_IN;
        @SerializedName("aQI_OUT")
        @Expose
        private String AQI_OUT;
        /**
         * Primitive flags, so a missing key reads as false rather than null.
         */
        @SerializedName("hc")
        @Expose
        private boolean hc;
        @SerializedName("chf")
        @Expose
        private boolean chf;
        @SerializedName("csc")
        @Expose
        private String csc;
        @SerializedName("hsc")
        @Expose
        private String hsc;

        public String getCn() {
            return cn;
        }

        public String getAdd() {
            return add;
        }

        public String getDis() {
            return dis;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public List<PIData> getPi() {
            return pi;
        }

        public String getAQI_IN() {
            return AQI_IN;
        }

        public String getAQI_OUT() {
            return AQI_OUT;
        }

        public boolean getHc() {
            return hc;
        }

        public boolean getChf() {
            return chf;
        }

        public String getCsc() {
            return csc;
        }

        public String getHsc() {
            return hsc;
        }
    }

    public static class PIData {
        @SerializedName("nm")
        @Expose
        private String nm;
        @SerializedName("dg")
        @Expose
        private String dg;

        public String getNm() {
            return nm;
        }

        public String getDg() {
            return dg;
        }
    }
}
