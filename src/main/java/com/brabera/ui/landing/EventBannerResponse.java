/*
 * Models a JSON reply for an event banner as Gson would read it: each field carries
 * @SerializedName, so the JSON key, not the field name, decides the mapping. A top-level status
 * part (code, result, msg, version, minversion) wraps an Output object holding the banner's image
 * and video URLs and its start and end strings. @Expose only matters when Gson is built with
 * excludeFieldsWithoutExposeAnnotation; here every field carries it, so no field is left out
 * either way.
 */
package com.brabera.ui.landing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventBannerResponse {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("output")
    @Expose
    private Output output;
    @SerializedName("version")
    @Expose
    private Object version;
    @SerializedName("minversion")
    @Expose
    private Object minversion;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Output getOutput() {
        return output;
    }

    public void setOutput(Output output) {
        this.output = output;
    }

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public Object getMinversion() {
        return minversion;
    }

    public void setMinversion(Object minversion) {
        this.minversion = minversion;
    }


    /**
     * A non-static inner class, so building an Output directly in Java needs an enclosing
     * EventBannerResponse instance.
     */
    public class Output {

        @SerializedName("wimgurl")
        @Expose
        private String wimgurl;
        @SerializedName("videourl")
        @Expose
        private String videourl;
        @SerializedName("start")
        @Expose
        private String start;
        @SerializedName("end")
        @Expose
        private String end;
        @SerializedName("mimgurl")
        @Expose
        private String mimgurl;

        public String getWimgurl() {
            return wimgurl;
        }

        public void setWimgurl(String wimgurl) {
            this.wimgurl = wimgurl;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getMimgurl() {
            return mimgurl;
        }

        public void setMimgurl(String mimgurl) {
            this.mimgurl = mimgurl;
        }

    }
}
