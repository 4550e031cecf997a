/*
 * Gson model of a JSON reply with "code", "result", "msg", an "output" object and two version
 * values. Each field maps to the JSON key named in its annotation and is read and written through
 * plain getters and setters. The nested "output" is decoded into Output.
 */
package com.brabera.ui.landing.infypojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfosysPojo {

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
    /**
     * Typed Object, so Gson keeps whatever JSON type arrives: a number becomes Double, an object a
     * map, an array a list.
     */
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

}
